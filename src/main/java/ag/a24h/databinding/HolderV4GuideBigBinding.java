/*
 * Binds the holder_v4_guide_big layout, a LinearLayout root with nine required descendants: four
 * image views, two text views, two RelativeLayouts and one LinearLayout. Both inflate overloads
 * route through bind. bind checks the ids in a fixed order. It either returns a binding holding
 * every view or throws for the first id it did not find.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HolderV4GuideBigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView channelView;

  @NonNull
  public final ImageView channelViewSelect;

  @NonNull
  public final TextView guideName;

  @NonNull
  public final TextView guideTime;

  @NonNull
  public final ImageView guideView;

  @NonNull
  public final ImageView hd;

  @NonNull
  public final RelativeLayout layTop;

  @NonNull
  public final LinearLayout lineSee;

  @NonNull
  public final RelativeLayout triangle;

  /**
   * Only bind calls this private constructor, and only after every lookup returned non-null, so no
   * field is ever null.
   */
  private HolderV4GuideBigBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView channelView, @NonNull ImageView channelViewSelect,
      @NonNull TextView guideName, @NonNull TextView guideTime, @NonNull ImageView guideView,
      @NonNull ImageView hd, @NonNull RelativeLayout layTop, @NonNull LinearLayout lineSee,
      @NonNull RelativeLayout triangle) {
    this.rootView = rootView;
    this.channelView = channelView;
    this.channelViewSelect = channelViewSelect;
    this.guideName = guideName;
    this.guideTime = guideTime;
    this.guideView = guideView;
    this.hd = hd;
    this.layTop = layTop;
    this.lineSee = lineSee;
    this.triangle = triangle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderV4GuideBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderV4GuideBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params for that parent without attaching it.
    // Attachment follows only when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.holder_v4_guide_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderV4GuideBigBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.channelView;
      // findChildViewById looks among the root's descendants, not the root itself. A view with
      // this id anywhere below the root satisfies the lookup.
      ImageView channelView = ViewBindings.findChildViewById(rootView, id);
      if (channelView == null) {
        break missingId;
      }

      id = R.id.channelViewSelect;
      ImageView channelViewSelect = ViewBindings.findChildViewById(rootView, id);
      if (channelViewSelect == null) {
        break missingId;
      }

      id = R.id.guideName;
      TextView guideName = ViewBindings.findChildViewById(rootView, id);
      if (guideName == null) {
        break missingId;
      }

      id = R.id.guideTime;
      TextView guideTime = ViewBindings.findChildViewById(rootView, id);
      if (guideTime == null) {
        break missingId;
      }

      id = R.id.guideView;
      ImageView guideView = ViewBindings.findChildViewById(rootView, id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.hd;
      ImageView hd = ViewBindings.findChildViewById(rootView, id);
      if (hd == null) {
        // Example: channelView through guideView are found and hd is absent. The break leaves id
        // equal to R.id.hd, and the later lookups are never made.
        break missingId;
      }

      id = R.id.layTop;
      RelativeLayout layTop = ViewBindings.findChildViewById(rootView, id);
      if (layTop == null) {
        break missingId;
      }

      id = R.id.lineSee;
      LinearLayout lineSee = ViewBindings.findChildViewById(rootView, id);
      if (lineSee == null) {
        break missingId;
      }

      id = R.id.triangle;
      RelativeLayout triangle = ViewBindings.findChildViewById(rootView, id);
      if (triangle == null) {
        break missingId;
      }

      // All nine lookups passed to get here. The root cast throws ClassCastException if the layout
      // root is not a LinearLayout.
      return new HolderV4GuideBigBinding((LinearLayout) rootView, channelView,
          channelViewSelect, guideName, guideTime, guideView, hd, layTop, lineSee, triangle);
    }
    // This is reached only by a break. id then holds the failed lookup, and getResourceName gives
    // it as a package:id/entry string for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
