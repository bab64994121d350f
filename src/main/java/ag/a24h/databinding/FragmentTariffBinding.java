/*
 * Binds the fragment_tariff layout to typed fields. inflate builds the view tree from the layout
 * resource, adds it to a parent if asked, and hands the root to bind. bind looks up the
 * description text and the tariffs list by id and keeps them with the root. Lookups run once at
 * bind time, so the fields stay fixed for the binding's life.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.ListVertical;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTariffBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ListVertical tariffs;

  private FragmentTariffBinding(@NonNull FrameLayout rootView, @NonNull TextView description,
      @NonNull ListVertical tariffs) {
    this.rootView = rootView;
    this.description = description;
    this.tariffs = tariffs;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTariffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTariffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false only so the inflater can build layout params that suit it.
    // Adding happens below, and only when asked; parent must then be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_tariff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTariffBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tariffs;
      ListVertical tariffs = ViewBindings.findChildViewById(rootView, id);
      if (tariffs == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout. Any other root type throws
      // ClassCastException here, not the missing-view error.
      return new FragmentTariffBinding((FrameLayout) rootView, description, tariffs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
