/*
 * Binds the holder_v4_guide_big2 layout, a LinearLayout root with eight required descendants:
 * three image views, two text views, two RelativeLayouts and one LinearLayout. inflate always
 * inflates detached, attaches only if asked, then calls bind. bind looks the eight ids up one
 * after another. It either returns a binding holding all of them or throws for the first id not
 * found. The binding keeps only these view references and holds no other state.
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

public final class HolderV4GuideBig2Binding implements ViewBinding {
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
  public final RelativeLayout layTop;

  @NonNull
  public final LinearLayout lineSee;

  @NonNull
  public final RelativeLayout triangle;

  /**
   * The constructor is private, so instances come only from bind, which has checked that every
   * argument is non-null before calling it.
   */
  private HolderV4GuideBig2Binding(@NonNull LinearLayout rootView, @NonNull ImageView channelView,
      @NonNull ImageView channelViewSelect, @NonNull TextView guideName,
      @NonNull TextView guideTime, @NonNull ImageView guideView, @NonNull RelativeLayout layTop,
      @NonNull LinearLayout lineSee, @NonNull RelativeLayout triangle) {
    this.rootView = rootView;
    this.channelView = channelView;
    this.channelViewSelect = channelViewSelect;
    this.guideName = guideName;
    this.guideTime = guideTime;
    this.guideView = guideView;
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
  public static HolderV4GuideBig2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderV4GuideBig2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToParent false still gives the root that parent's layout
    // params. Attaching is left to the next line, so true with a null parent is not allowed.
    View root = inflater.inflate(R.layout.holder_v4_guide_big2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderV4GuideBig2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.channelView;
      ImageView channelView = ViewBindings.findChildViewById(rootView, id);
      if (channelView == null) {
        // A null here jumps straight past the remaining lookups and the return to the throw below.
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

      // This is the last lookup. If only triangle is absent, id is R.id.triangle when the block
      // exits, and the exception names it.
      id = R.id.triangle;
      RelativeLayout triangle = ViewBindings.findChildViewById(rootView, id);
      if (triangle == null) {
        break missingId;
      }

      // This is reached only when all eight lookups succeeded. The root cast requires a
      // LinearLayout root.
      return new HolderV4GuideBig2Binding((LinearLayout) rootView, channelView, channelViewSelect,
          guideName, guideTime, guideView, layTop, lineSee, triangle);
    }
    // getResourceName turns the numeric id into a package:id/entry string, so the message names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
