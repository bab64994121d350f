/*
 * Binds R.layout.fragment_payment_system to a description text view, a RecyclerView and the root
 * as main. inflate creates the tree and passes it to bind. bind resolves the two children by id
 * and throws a NullPointerException naming the first missing one. The root must be a
 * FrameBaseLayout, and getRoot and main return the same view.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPaymentSystemBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final RecyclerView mainList;

  private FragmentPaymentSystemBinding(@NonNull FrameBaseLayout rootView,
      @NonNull TextView description, @NonNull FrameBaseLayout main,
      @NonNull RecyclerView mainList) {
    this.rootView = rootView;
    this.description = description;
    this.main = main;
    this.mainList = mainList;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentSystemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root by hand below, so bind always gets the new
    // root. A null parent together with a true attachToParent fails at addView.
    View root = inflater.inflate(R.layout.fragment_payment_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentSystemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The root doubles as main. The cast throws ClassCastException if the layout root is not a
      // FrameBaseLayout.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.mainList;
      // mainList must be a RecyclerView. Only its presence is checked here, and no adapter or
      // layout manager is set.
      RecyclerView mainList = ViewBindings.findChildViewById(rootView, id);
      if (mainList == null) {
        break missingId;
      }

      return new FragmentPaymentSystemBinding((FrameBaseLayout) rootView, description, main,
          mainList);
    }
    // Reports description before mainList when both are absent, because the lookups run in that
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
