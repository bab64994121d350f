/*
 * Gives typed access to the fragment_epg_playback layout, whose required children are back and
 * epg_container under a FrameBaseLayout root. inflate creates the tree and passes it to bind,
 * which checks both ids in turn and then builds the instance. If either view is absent, bind
 * throws a NullPointerException naming that id instead of returning.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentEpgPlaybackBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameLayout back;

  @NonNull
  public final LinearLayout epgContainer;

  /**
   * Same object as rootView, assigned by cast in bind rather than by lookup.
   */
  @NonNull
  public final FrameBaseLayout main;

  private FragmentEpgPlaybackBinding(@NonNull FrameBaseLayout rootView, @NonNull FrameLayout back,
      @NonNull LinearLayout epgContainer, @NonNull FrameBaseLayout main) {
    this.rootView = rootView;
    this.back = back;
    this.epgContainer = epgContainer;
    this.main = main;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpgPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root keeps only the layout params given in the layout itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpgPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sees the parent for layout params but does not attach. attachToParent true
    // requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_epg_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEpgPlaybackBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // back is checked first, so if both children are absent the error names back.
      id = R.id.back;
      FrameLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.epg_container;
      LinearLayout epgContainer = ViewBindings.findChildViewById(rootView, id);
      if (epgContainer == null) {
        break missingId;
      }

      FrameBaseLayout main = (FrameBaseLayout) rootView;

      return new FragmentEpgPlaybackBinding((FrameBaseLayout) rootView, back, epgContainer, main);
    }
    // id holds whichever of the two lookups failed, turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
