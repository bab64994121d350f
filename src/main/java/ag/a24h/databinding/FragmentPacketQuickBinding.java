/*
 * Binds the fragment_packet_quick layout to a description TextView and a ListVertical named
 * tariffs. The FrameBaseLayout root is exposed both as main and through getRoot. inflate creates
 * the views and delegates to bind. bind throws a NullPointerException naming the first required ID
 * it can't find among the root's descendants.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;
import ag.common.widget.ListVertical;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPacketQuickBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final ListVertical tariffs;

  private FragmentPacketQuickBinding(@NonNull FrameBaseLayout rootView,
      @NonNull TextView description, @NonNull FrameBaseLayout main, @NonNull ListVertical tariffs) {
    this.rootView = rootView;
    this.description = description;
    this.main = main;
    this.tariffs = tariffs;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPacketQuickBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root keeps no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPacketQuickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; attaching happens separately below, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_packet_quick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPacketQuickBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being searched, so the code after the block can report exactly which
    // lookup failed.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // Taken from the root between the two lookups, and it never breaks the block. A missing
      // tariffs view is therefore still reported as tariffs.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.tariffs;
      ListVertical tariffs = ViewBindings.findChildViewById(rootView, id);
      if (tariffs == null) {
        break missingId;
      }

      return new FragmentPacketQuickBinding((FrameBaseLayout) rootView, description, main, tariffs);
    }
    // Only a break reaches this line; a successful bind returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
