/*
 * Gives typed access to the views of the dialog_deeplink_exit layout. The inflate overloads create
 * the tree and pass it to bind. bind looks up content1, dialog, list_focus and title, and builds
 * the binding only when all four exist. The root must be a FrameLayout and is reachable both
 * through getRoot() and as main1.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogDeeplinkExitBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout content1;

  @NonNull
  public final FrameLayout dialog;

  @NonNull
  public final FrameLayout listFocus;

  /**
   * Same object as the root, obtained by a cast in bind rather than a child lookup.
   */
  @NonNull
  public final FrameLayout main1;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after all lookups succeed, so every field is non-null.
   */
  private DialogDeeplinkExitBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout content1, @NonNull FrameLayout dialog, @NonNull FrameLayout listFocus,
      @NonNull FrameLayout main1, @NonNull TextView title) {
    this.rootView = rootView;
    this.content1 = content1;
    this.dialog = dialog;
    this.listFocus = listFocus;
    this.main1 = main1;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeeplinkExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeeplinkExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the inflater returns the layout root; the parent only shapes the
    // layout parameters, and attaching is done below.
    View root = inflater.inflate(R.layout.dialog_deeplink_exit, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeeplinkExitBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // A break leaves id holding the id that was not found; for example, a layout without
    // list_focus is reported as list_focus even though title was never checked.
    missingId: {
      id = R.id.content1;
      LinearLayout content1 = ViewBindings.findChildViewById(rootView, id);
      if (content1 == null) {
        break missingId;
      }

      id = R.id.dialog;
      FrameLayout dialog = ViewBindings.findChildViewById(rootView, id);
      if (dialog == null) {
        break missingId;
      }

      id = R.id.list_focus;
      FrameLayout listFocus = ViewBindings.findChildViewById(rootView, id);
      if (listFocus == null) {
        break missingId;
      }

      // ClassCastException here if the root is not a FrameLayout.
      FrameLayout main1 = (FrameLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogDeeplinkExitBinding((FrameLayout) rootView, content1, dialog, listFocus,
          main1, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
