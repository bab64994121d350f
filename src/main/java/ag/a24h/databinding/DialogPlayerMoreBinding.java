/*
 * Binds the dialog_player_more layout to typed fields for a content LinearLayout, three
 * FrameLayouts and a title. bind looks up ids in order, fails on the first absent one, and uses
 * the root itself for main1. inflate just builds the tree and calls bind.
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

public final class DialogPlayerMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout content1;

  @NonNull
  public final FrameLayout dialog;

  @NonNull
  public final FrameLayout listFocus;

  /**
   * Refers to the same object as rootView.
   */
  @NonNull
  public final FrameLayout main1;

  @NonNull
  public final TextView title;

  private DialogPlayerMoreBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout content1,
      @NonNull FrameLayout dialog, @NonNull FrameLayout listFocus, @NonNull FrameLayout main1,
      @NonNull TextView title) {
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
  public static DialogPlayerMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, then adds the root to parent only when attachToParent is true, which
   * requires a non-null parent.
   */
  @NonNull
  public static DialogPlayerMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_player_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlayerMoreBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress, so on break it names the missing view; for example,
    // it holds R.id.list_focus if content1 and dialog were found but list_focus was not.
    int id;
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

      // Casts the root rather than searching for it, so this throws ClassCastException if the root
      // is not a FrameLayout; the cast happens before title is looked up.
      FrameLayout main1 = (FrameLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogPlayerMoreBinding((FrameLayout) rootView, content1, dialog, listFocus,
          main1, title);
    }
    // Resource name of the missing id, used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
