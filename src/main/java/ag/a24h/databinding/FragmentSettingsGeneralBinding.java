/*
 * Binds the fragment_settings_general layout to three FrameLayout children and its root. The
 * inflate methods create the tree and call bind. bind checks general_container, general_focus and
 * generalValueContent in that order and throws on the first one not found. Both main and getRoot
 * return the root cast to FrameBaseLayout.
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

public final class FragmentSettingsGeneralBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameLayout generalContainer;

  @NonNull
  public final FrameLayout generalFocus;

  @NonNull
  public final FrameLayout generalValueContent;

  @NonNull
  public final FrameBaseLayout main;

  /**
   * Private; bind is the only caller and passes rootView twice, once as the root and once as main.
   */
  private FragmentSettingsGeneralBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameLayout generalContainer, @NonNull FrameLayout generalFocus,
      @NonNull FrameLayout generalValueContent, @NonNull FrameBaseLayout main) {
    this.rootView = rootView;
    this.generalContainer = generalContainer;
    this.generalFocus = generalFocus;
    this.generalValueContent = generalValueContent;
    this.main = main;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. The addView below runs only when attachToParent is
    // true, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_settings_general, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsGeneralBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before every lookup so that, after a break, it names the absent view. For
    // instance, a layout lacking only generalValueContent passes two checks and then reports
    // generalValueContent.
    missingId: {
      id = R.id.general_container;
      FrameLayout generalContainer = ViewBindings.findChildViewById(rootView, id);
      if (generalContainer == null) {
        break missingId;
      }

      id = R.id.general_focus;
      FrameLayout generalFocus = ViewBindings.findChildViewById(rootView, id);
      if (generalFocus == null) {
        break missingId;
      }

      id = R.id.generalValueContent;
      FrameLayout generalValueContent = ViewBindings.findChildViewById(rootView, id);
      if (generalValueContent == null) {
        break missingId;
      }

      FrameBaseLayout main = (FrameBaseLayout) rootView;

      return new FragmentSettingsGeneralBinding((FrameBaseLayout) rootView, generalContainer,
          generalFocus, generalValueContent, main);
    }
    // Runs only after a break, since the block otherwise returns. The message is the fixed prefix
    // followed by the resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
