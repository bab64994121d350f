/*
 * Wraps the views of the dialog_play_list layout so callers reach them through typed fields
 * instead of repeated id lookups. Both inflate overloads build the view tree and pass its root to
 * bind. bind resolves each child by id, fails on the first one that is absent, and otherwise
 * constructs the holder. The root serves as both rootView and main, and all fields are final and
 * set once in the constructor.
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

public final class DialogPlayListBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final LinearLayout downArrow;

  @NonNull
  public final TextView episodesTitle;

  /**
   * Same object as the root returned by getRoot, because bind casts the root itself rather than
   * looking it up by id.
   */
  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final FrameLayout playListContainer;

  @NonNull
  public final FragmentContainerView playListFragment;

  @NonNull
  public final FrameLayout timeLineFocus;

  @NonNull
  public final ImageView top;

  /**
   * Private, so instances come only from bind, which passes views it has already found to be
   * non-null.
   */
  private DialogPlayListBinding(@NonNull FrameBaseLayout rootView,
      @NonNull LinearLayout downArrow, @NonNull TextView episodesTitle,
      @NonNull FrameBaseLayout main, @NonNull FrameLayout playListContainer,
      @NonNull FragmentContainerView playListFragment, @NonNull FrameLayout timeLineFocus,
      @NonNull ImageView top) {
    this.rootView = rootView;
    this.downArrow = downArrow;
    this.episodesTitle = episodesTitle;
    this.main = main;
    this.playListContainer = playListContainer;
    this.playListFragment = playListFragment;
    this.timeLineFocus = timeLineFocus;
    this.top = top;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlayListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToParent false, so the parent only supplies layout
   * parameters, and attaching is done afterwards by addView. When attachToParent is true, parent
   * must be non-null or addView throws.
   */
  @NonNull
  public static DialogPlayListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_play_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlayListBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here before searching, so leaving the labeled block by break
    // leaves the id of the view that was not found. For example, if down_arrow exists but
    // episodesTitle does not, id equals R.id.episodesTitle at the throw.
    int id;
    missingId: {
      id = R.id.down_arrow;
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself; a
      // null result means no view with this id exists below it.
      LinearLayout downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      id = R.id.episodesTitle;
      TextView episodesTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodesTitle == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so this throws ClassCastException if the
      // inflated root is not a FrameBaseLayout.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.play_list_container;
      FrameLayout playListContainer = ViewBindings.findChildViewById(rootView, id);
      if (playListContainer == null) {
        break missingId;
      }

      id = R.id.play_list_fragment;
      FragmentContainerView playListFragment = ViewBindings.findChildViewById(rootView, id);
      if (playListFragment == null) {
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

      return new DialogPlayListBinding((FrameBaseLayout) rootView, downArrow, episodesTitle, main,
          playListContainer, playListFragment, timeLineFocus, top);
    }
    // Turns the numeric id into its resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
