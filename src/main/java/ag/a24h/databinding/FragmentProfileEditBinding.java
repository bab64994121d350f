/*
 * Binds the fragment_profile_edit layout: an add-profile frame, a plus frame, a content frame and
 * a focus frame, plus the root exposed again as main. bind resolves the four frames by id in
 * declaration order and builds the holder only when all are found. Otherwise the labeled block
 * breaks out and a NullPointerException reports the id that failed.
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

public final class FragmentProfileEditBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameLayout addProfile;

  /**
   * Alias of rootView, taken from the cast root inside bind rather than from a child lookup.
   */
  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final FrameLayout plus;

  @NonNull
  public final FrameLayout profileEditContent;

  @NonNull
  public final FrameLayout profileEditFocus;

  private FragmentProfileEditBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameLayout addProfile, @NonNull FrameBaseLayout main, @NonNull FrameLayout plus,
      @NonNull FrameLayout profileEditContent, @NonNull FrameLayout profileEditFocus) {
    this.rootView = rootView;
    this.addProfile = addProfile;
    this.main = main;
    this.plus = plus;
    this.profileEditContent = profileEditContent;
    this.profileEditFocus = profileEditFocus;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view by hand lets bind run on the layout's own
    // root, not on the parent that inflate would return when attaching.
    View root = inflater.inflate(R.layout.fragment_profile_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileEditBinding bind(@NonNull View rootView) {
    int id;
    // Example: if profile_edit_content is absent, addProfile and plus are found, id becomes
    // R.id.profile_edit_content, and the break skips profile_edit_focus, so the message names
    // profile_edit_content.
    missingId: {
      id = R.id.addProfile;
      FrameLayout addProfile = ViewBindings.findChildViewById(rootView, id);
      if (addProfile == null) {
        break missingId;
      }

      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.plus;
      FrameLayout plus = ViewBindings.findChildViewById(rootView, id);
      if (plus == null) {
        break missingId;
      }

      id = R.id.profile_edit_content;
      FrameLayout profileEditContent = ViewBindings.findChildViewById(rootView, id);
      if (profileEditContent == null) {
        break missingId;
      }

      id = R.id.profile_edit_focus;
      FrameLayout profileEditFocus = ViewBindings.findChildViewById(rootView, id);
      if (profileEditFocus == null) {
        break missingId;
      }

      return new FragmentProfileEditBinding((FrameBaseLayout) rootView, addProfile, main, plus,
          profileEditContent, profileEditFocus);
    }
    // The resource name makes the error readable, where a raw integer id would not be.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
