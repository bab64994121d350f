/*
 * Binds the dialog_play_sources layout, whose root is a plain FrameLayout, to typed fields for its
 * arrow, title, list container, focus frame and top image. bind resolves each id in order and
 * throws at the first absent one; inflate only creates the tree and delegates to bind.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogPlaySourcesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout downArrow;

  @NonNull
  public final TextView episodesTitle;

  @NonNull
  public final FrameLayout playListContainer;

  @NonNull
  public final FrameLayout timeLineFocus;

  @NonNull
  public final ImageView top;

  /**
   * Private; bind is the only caller and passes only views it has found.
   */
  private DialogPlaySourcesBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout downArrow, @NonNull TextView episodesTitle,
      @NonNull FrameLayout playListContainer, @NonNull FrameLayout timeLineFocus,
      @NonNull ImageView top) {
    this.rootView = rootView;
    this.downArrow = downArrow;
    this.episodesTitle = episodesTitle;
    this.playListContainer = playListContainer;
    this.timeLineFocus = timeLineFocus;
    this.top = top;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlaySourcesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds the root to parent afterwards when attachToParent is true; parent
   * must not be null in that case.
   */
  @NonNull
  public static DialogPlaySourcesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_play_sources, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlaySourcesBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so that breaking out leaves it naming the missing view.
    // If only top is absent, id ends as R.id.top.
    int id;
    missingId: {
      id = R.id.down_arrow;
      // Looks among the root's descendants; null means no view with this id exists below it.
      LinearLayout downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      id = R.id.episodesTitle;
      TextView episodesTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodesTitle == null) {
        break missingId;
      }

      id = R.id.play_list_container;
      FrameLayout playListContainer = ViewBindings.findChildViewById(rootView, id);
      if (playListContainer == null) {
        break missingId;
      }

      id = R.id.time_line_focus;
      FrameLayout timeLineFocus = ViewBindings.findChildViewById(rootView, id);
      if (timeLineFocus == null) {
        break missingId;
      }

      id = R.id.top;
      ImageView top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new DialogPlaySourcesBinding((FrameLayout) rootView, downArrow, episodesTitle, playListContainer, timeLineFocus, top);
    }
    // Maps the id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
