/*
 * Holds typed references to the views of the fragment_epg_channel layout, so callers reach them
 * without repeated id lookups. Either inflate overload builds the view tree and hands the root to
 * bind. bind can also be called on a tree that is already inflated. It finds each required child
 * by id, casts the root to FrameBaseLayout and passes everything to the private constructor. After
 * that the instance only stores the references and exposes the root through getRoot.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.a24h.widgets.VerticalList;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every public field is final and set once in the constructor, and bind never passes null, so each
 * reference stays valid as long as the binding exists.
 */
public final class FragmentEpgChannelBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final VerticalList channelList;

  @NonNull
  public final LinearLayout channelsView;

  @NonNull
  public final RelativeLayout closeState;

  @NonNull
  public final LinearLayout line1;

  @NonNull
  public final LinearLayout line2;

  /**
   * Same object as rootView: bind fills it by casting the root rather than by an id lookup, so it
   * can never be reported missing.
   */
  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView selectChannels;

  private FragmentEpgChannelBinding(@NonNull FrameBaseLayout rootView,
      @NonNull VerticalList channelList, @NonNull LinearLayout channelsView,
      @NonNull RelativeLayout closeState, @NonNull LinearLayout line1,
      @NonNull LinearLayout line2, @NonNull FrameBaseLayout main,
      @NonNull TextView selectChannels) {
    this.rootView = rootView;
    this.channelList = channelList;
    this.channelsView = channelsView;
    this.closeState = closeState;
    this.line1 = line1;
    this.line2 = line2;
    this.main = main;
    this.selectChannels = selectChannels;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpgChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpgChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater apply the parent's layout params
    // without attaching. Attaching is done by hand below, so attachToParent true needs a non-null
    // parent or addView throws.
    View root = inflater.inflate(R.layout.fragment_epg_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEpgChannelBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are absent the exception names the
      // first. With closeState missing, channelList and channelsView succeed, id becomes
      // R.id.closeState and the block exits.
      id = R.id.channelList;
      VerticalList channelList = ViewBindings.findChildViewById(rootView, id);
      if (channelList == null) {
        break missingId;
      }

      id = R.id.channelsView;
      LinearLayout channelsView = ViewBindings.findChildViewById(rootView, id);
      if (channelsView == null) {
        break missingId;
      }

      id = R.id.closeState;
      RelativeLayout closeState = ViewBindings.findChildViewById(rootView, id);
      if (closeState == null) {
        break missingId;
      }

      id = R.id.line1;
      LinearLayout line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      LinearLayout line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      // A root that is not a FrameBaseLayout makes this cast throw ClassCastException, and only
      // after the five lookups above have succeeded.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.selectChannels;
      TextView selectChannels = ViewBindings.findChildViewById(rootView, id);
      if (selectChannels == null) {
        break missingId;
      }

      return new FragmentEpgChannelBinding((FrameBaseLayout) rootView, channelList, channelsView,
          closeState, line1, line2, main, selectChannels);
    }
    // Reached only through a break, with id still holding the failed lookup. getResourceName gives
    // the full package:type/entry form, so the message ends in something like
    // <package>:id/closeState.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
