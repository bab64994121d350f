/*
 * Binds the time-out dialog layout to typed view fields. Both inflate methods inflate the layout
 * and pass its root to bind, which resolves the required children and either builds the instance
 * or throws naming the first missing id. main1 and the private rootView refer to the same root
 * FrameLayout.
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

public final class DialogTimeOutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout content1;

  @NonNull
  public final FrameLayout dialog;

  @NonNull
  public final FrameLayout listFocus;

  @NonNull
  public final FrameLayout main1;

  @NonNull
  public final TextView title;

  private DialogTimeOutBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout content1,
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
  public static DialogTimeOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimeOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand, so root stays the layout's own root; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_time_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimeOutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error below.
    int id;
    // The order of lookups decides which id the error names: with both dialog and title missing,
    // the block exits at dialog.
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

      // The layout id is list_focus while the field is listFocus; only the id has to exist in the
      // layout.
      id = R.id.list_focus;
      FrameLayout listFocus = ViewBindings.findChildViewById(rootView, id);
      if (listFocus == null) {
        break missingId;
      }

      // main1 is the root itself, so it is taken by cast rather than looked up among the children.
      // A root that is not a FrameLayout fails here with ClassCastException, before title is
      // checked.
      FrameLayout main1 = (FrameLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is passed twice: as rootView to back getRoot, and as main1.
      return new DialogTimeOutBinding((FrameLayout) rootView, content1, dialog, listFocus, main1,
          title);
    }
    // Converts the int id saved at the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
