/*
 * Wraps the dialog_epg_play layout, whose single required child is the FrameLayout EpgFragment
 * under a FrameBaseLayout root. The inflate overloads create the tree and pass it to bind. bind
 * throws a NullPointerException naming the id if that child is absent.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogEpgPlayBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameLayout EpgFragment;

  private DialogEpgPlayBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameLayout EpgFragment) {
    this.rootView = rootView;
    this.EpgFragment = EpgFragment;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEpgPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEpgPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the layout root, not the parent, reaches bind; the manual attach
    // follows.
    View root = inflater.inflate(R.layout.dialog_epg_play, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEpgPlayBinding bind(@NonNull View rootView) {
    // With only one child to check, the error is thrown directly here, with no labeled block to
    // carry the id.
    int id = R.id.EpgFragment;
    FrameLayout EpgFragment = ViewBindings.findChildViewById(rootView, id);
    if (EpgFragment == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // ClassCastException here if the root is not a FrameBaseLayout.
    return new DialogEpgPlayBinding((FrameBaseLayout) rootView, EpgFragment);
  }
}
