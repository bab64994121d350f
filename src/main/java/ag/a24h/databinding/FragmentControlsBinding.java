/*
 * Binds the fragment_controls layout, which has twenty required child views plus the root exposed
 * as main. The children are eleven FrameLayouts, one LinearLayout, four TextViews, three
 * ImageViews and one FragmentContainerView. Construction always runs through bind, called either
 * directly on an existing tree or from the inflate overloads. Bind searches the children one by
 * one and either constructs the object with all of them or throws for the first absent one. Fields
 * are final and set only in the private constructor, so a binding keeps pointing at the views of
 * the tree it was created from, and a re-inflated tree needs a new binding.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentControlsBinding implements ViewBinding {
  /**
   * rootView is private and only returned by getRoot(); main holds the same object publicly.
   */
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final FrameLayout controls;

  @NonNull
  public final FrameLayout controlsInner;

  @NonNull
  public final FrameLayout current;

  @NonNull
  public final TextView currentTimeView;

  @NonNull
  public final ImageView downArrow;

  @NonNull
  public final FrameLayout liveLine;

  @NonNull
  public final FrameBaseLayout main;

  /**
   * The only fragment-hosting slot in this layout; bind does not place a fragment in it.
   */
  @NonNull
  public final FragmentContainerView playerButtons;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final FrameLayout progressLine;

  @NonNull
  public final TextView timeEnd;

  @NonNull
  public final FrameLayout timeLineFocus;

  @NonNull
  public final FrameLayout timeLineView;

  @NonNull
  public final FrameLayout timeShow;

  @NonNull
  public final TextView timeStart;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final FrameLayout titles;

  @NonNull
  public final ImageView top;

  @NonNull
  public final ImageView topArrow;

  /**
   * Parameters are positional, and many share the type FrameLayout or TextView. Swapping two
   * arguments of the same type in a call would still compile but bind the wrong views.
   */
  private FragmentControlsBinding(@NonNull FrameBaseLayout rootView, @NonNull FrameLayout content,
      @NonNull LinearLayout contentContainer, @NonNull FrameLayout controls,
      @NonNull FrameLayout controlsInner, @NonNull FrameLayout current,
      @NonNull TextView currentTimeView, @NonNull ImageView downArrow,
      @NonNull FrameLayout liveLine, @NonNull FrameBaseLayout main,
      @NonNull FragmentContainerView playerButtons, @NonNull FrameLayout progress,
      @NonNull FrameLayout progressLine, @NonNull TextView timeEnd,
      @NonNull FrameLayout timeLineFocus, @NonNull FrameLayout timeLineView,
      @NonNull FrameLayout timeShow, @NonNull TextView timeStart, @NonNull TextView timeText,
      @NonNull FrameLayout titles, @NonNull ImageView top, @NonNull ImageView topArrow) {
    this.rootView = rootView;
    this.content = content;
    this.contentContainer = contentContainer;
    this.controls = controls;
    this.controlsInner = controlsInner;
    this.current = current;
    this.currentTimeView = currentTimeView;
    this.downArrow = downArrow;
    this.liveLine = liveLine;
    this.main = main;
    this.playerButtons = playerButtons;
    this.progress = progress;
    this.progressLine = progressLine;
    this.timeEnd = timeEnd;
    this.timeLineFocus = timeLineFocus;
    this.timeLineView = timeLineView;
    this.timeShow = timeShow;
    this.timeStart = timeStart;
    this.timeText = timeText;
    this.titles = titles;
    this.top = top;
    this.topArrow = topArrow;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation without a container; the caller attaches the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below rather than by the inflater. With attachToParent true, a
    // null parent makes addView fail.
    View root = inflater.inflate(R.layout.fragment_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentControlsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is rewritten before each of the twenty searches. When a search returns null and breaks,
    // the error code below can name exactly that view.
    missingId: {
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.controls;
      FrameLayout controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }

      id = R.id.controls_inner;
      FrameLayout controlsInner = ViewBindings.findChildViewById(rootView, id);
      if (controlsInner == null) {
        break missingId;
      }

      id = R.id.current;
      FrameLayout current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.current_time_view;
      TextView currentTimeView = ViewBindings.findChildViewById(rootView, id);
      if (currentTimeView == null) {
        break missingId;
      }

      id = R.id.down_arrow;
      ImageView downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      id = R.id.live_line;
      FrameLayout liveLine = ViewBindings.findChildViewById(rootView, id);
      if (liveLine == null) {
        break missingId;
      }

      // The root is cast to main after eight children were found. A root of another type throws
      // ClassCastException here, before the remaining twelve children are checked.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.player_buttons;
      FragmentContainerView playerButtons = ViewBindings.findChildViewById(rootView, id);
      if (playerButtons == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_line;
      FrameLayout progressLine = ViewBindings.findChildViewById(rootView, id);
      if (progressLine == null) {
        break missingId;
      }

      id = R.id.timeEnd;
      TextView timeEnd = ViewBindings.findChildViewById(rootView, id);
      if (timeEnd == null) {
        break missingId;
      }

      id = R.id.time_line_focus;
      FrameLayout timeLineFocus = ViewBindings.findChildViewById(rootView, id);
      if (timeLineFocus == null) {
        break missingId;
      }

      id = R.id.time_line_view;
      FrameLayout timeLineView = ViewBindings.findChildViewById(rootView, id);
      if (timeLineView == null) {
        break missingId;
      }

      id = R.id.time_show;
      FrameLayout timeShow = ViewBindings.findChildViewById(rootView, id);
      if (timeShow == null) {
        break missingId;
      }

      id = R.id.timeStart;
      TextView timeStart = ViewBindings.findChildViewById(rootView, id);
      if (timeStart == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.titles;
      FrameLayout titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      id = R.id.top;
      ImageView top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.top_arrow;
      ImageView topArrow = ViewBindings.findChildViewById(rootView, id);
      if (topArrow == null) {
        break missingId;
      }

      // The argument order here matches the constructor's parameter list one to one.
      return new FragmentControlsBinding((FrameBaseLayout) rootView, content, contentContainer,
          controls, controlsInner, current, currentTimeView, downArrow, liveLine, main,
          playerButtons, progress, progressLine, timeEnd, timeLineFocus, timeLineView, timeShow,
          timeStart, timeText, titles, top, topArrow);
    }
    // Example: if the layout lacks time_show, the lookups up to time_line_view succeed. id is
    // R.id.time_show when the break fires, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
