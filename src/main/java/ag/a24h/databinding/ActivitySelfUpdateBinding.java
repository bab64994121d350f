/*
 * Binds the activity_self_update layout. inflate builds the tree, and bind looks up four children
 * by id and fills the main field with the root view itself. Construction either yields all
 * references or throws, naming the first missing id.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.a24h.widgets.H24tvButton;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySelfUpdateBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final TextView appUpdate;

  @NonNull
  public final H24tvButton btnClose;

  @NonNull
  public final H24tvButton btnNext;

  /**
   * Refers to the same object as rootView; bind sets it by casting the root, not by an id lookup.
   */
  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView welcomeText;

  private ActivitySelfUpdateBinding(@NonNull FrameBaseLayout rootView, @NonNull TextView appUpdate,
      @NonNull H24tvButton btnClose, @NonNull H24tvButton btnNext, @NonNull FrameBaseLayout main,
      @NonNull TextView welcomeText) {
    this.rootView = rootView;
    this.appUpdate = appUpdate;
    this.btnClose = btnClose;
    this.btnNext = btnNext;
    this.main = main;
    this.welcomeText = welcomeText;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelfUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so parent only contributes layout parameters, then adds the root
   * manually. attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static ActivitySelfUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_self_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelfUpdateBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break out of this labeled block leaves it pointing at the
    // missing view. The code after the block turns that id into a resource name for the exception.
    missingId: {
      id = R.id.app_update;
      TextView appUpdate = ViewBindings.findChildViewById(rootView, id);
      if (appUpdate == null) {
        break missingId;
      }

      id = R.id.btnClose;
      H24tvButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnNext;
      H24tvButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // No lookup and no break happen here because main is the root. id therefore still holds
      // btnNext's id until the next step reassigns it.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.welcomeText;
      TextView welcomeText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeText == null) {
        break missingId;
      }

      return new ActivitySelfUpdateBinding((FrameBaseLayout) rootView, appUpdate, btnClose, btnNext,
          main, welcomeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
