/*
 * Binds the fragment_epg_channels layout. inflate creates the tree and calls bind, which resolves
 * focus_category and title below the root and uses the root itself, cast to FrameBaseLayout, as
 * main. A missing child stops the build with a NullPointerException naming its id, so a returned
 * binding always holds all three views.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentEpgChannelsBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameLayout focusCategory;

  /**
   * Same object as the private rootView, obtained by a cast rather than a lookup.
   */
  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView title;

  private FragmentEpgChannelsBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameLayout focusCategory, @NonNull FrameBaseLayout main, @NonNull TextView title) {
    this.rootView = rootView;
    this.focusCategory = focusCategory;
    this.main = main;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpgChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpgChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps its layout params. With attachToParent
    // true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_epg_channels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEpgChannelsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // focus_category is checked before title, so if both are absent the error names
      // focus_category.
      id = R.id.focus_category;
      FrameLayout focusCategory = ViewBindings.findChildViewById(rootView, id);
      if (focusCategory == null) {
        break missingId;
      }

      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentEpgChannelsBinding((FrameBaseLayout) rootView, focusCategory, main, title);
    }
    // id still holds the lookup that failed. For example, R.id.title becomes its package:id/title
    // resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
