/*
 * Gives typed access to the views of the fragment_settings_support2 layout: a FrameBaseLayout root
 * with three required FrameLayout children. inflate creates the tree and defers to bind, which
 * resolves the children one by one. bind returns a binding only when all of them exist, and
 * otherwise throws a NullPointerException naming the first missing id.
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

public final class FragmentSettingsSupport2Binding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  /**
   * This is the first child bind resolves, so it is the one reported when several are absent.
   */
  @NonNull
  public final FrameLayout generalValueContent;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final FrameLayout supportContainer;

  @NonNull
  public final FrameLayout supportFocus;

  private FragmentSettingsSupport2Binding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameLayout generalValueContent, @NonNull FrameBaseLayout main,
      @NonNull FrameLayout supportContainer, @NonNull FrameLayout supportFocus) {
    this.rootView = rootView;
    this.generalValueContent = generalValueContent;
    this.main = main;
    this.supportContainer = supportContainer;
    this.supportFocus = supportFocus;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsSupport2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsSupport2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout root, not the parent, is returned. The
    // optional attach step follows and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_settings_support2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsSupport2Binding bind(@NonNull View rootView) {
    // On a missing child, 'id' holds its id for the error below.
    int id;
    missingId: {
      // This lookup runs before the root cast below. If generalValueContent is missing, that error
      // is thrown even when the root is also of the wrong type.
      id = R.id.generalValueContent;
      FrameLayout generalValueContent = ViewBindings.findChildViewById(rootView, id);
      if (generalValueContent == null) {
        break missingId;
      }

      // Unchecked cast. main and rootView end up as the same object, and a root that is not a
      // FrameBaseLayout throws ClassCastException here.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.support_container;
      FrameLayout supportContainer = ViewBindings.findChildViewById(rootView, id);
      if (supportContainer == null) {
        break missingId;
      }

      id = R.id.support_focus;
      FrameLayout supportFocus = ViewBindings.findChildViewById(rootView, id);
      if (supportFocus == null) {
        break missingId;
      }

      // Runs only when all three lookups found a view. Every failed lookup leaves the block by a
      // break to the throw.
      return new FragmentSettingsSupport2Binding((FrameBaseLayout) rootView,
          generalValueContent, main, supportContainer, supportFocus);
    }
    // For example, if support_container is found but support_focus is not, id still equals
    // R.id.support_focus, and its resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
