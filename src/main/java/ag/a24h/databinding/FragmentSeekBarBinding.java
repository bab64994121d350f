/*
 * Binds the seek bar layout to typed fields. The layout has five image views, each paired with a
 * CardView, plus a no-archive text and two FrameLayouts, all on a FrameBaseLayout root. inflate
 * creates the tree from R.layout.fragment_seek_bar and passes it to bind. bind casts the root,
 * then resolves the twelve children one by one in a fixed order and stops at the first that is
 * absent. Once all are found, it returns an object whose fields are set once and never change. A
 * missing id becomes a NullPointerException naming that id, so a layout change that drops or
 * renames any of these views fails here, not later at use.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSeekBarBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  /**
   * Holds the same object as getRoot, since bind assigns the cast root view to it.
   */
  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final ImageView mainFirst;

  @NonNull
  public final CardView mainFirstCard;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final CardView mainImageCard;

  @NonNull
  public final ImageView mainLast;

  @NonNull
  public final CardView mainLastCard;

  @NonNull
  public final ImageView mainNext;

  @NonNull
  public final CardView mainNextCard;

  @NonNull
  public final ImageView mainPrev;

  @NonNull
  public final CardView mainPrevCard;

  @NonNull
  public final TextView noArchive;

  @NonNull
  public final FrameLayout screenShorts;

  @NonNull
  public final FrameLayout timeLineFocus;

  /**
   * Private, so only bind builds instances. Parameters follow the same order as the lookups, with
   * each image view before its card.
   */
  private FragmentSeekBarBinding(@NonNull FrameBaseLayout rootView, @NonNull FrameBaseLayout main,
      @NonNull ImageView mainFirst, @NonNull CardView mainFirstCard,
      @NonNull ImageView mainImage, @NonNull CardView mainImageCard,
      @NonNull ImageView mainLast, @NonNull CardView mainLastCard, @NonNull ImageView mainNext,
      @NonNull CardView mainNextCard, @NonNull ImageView mainPrev, @NonNull CardView mainPrevCard,
      @NonNull TextView noArchive, @NonNull FrameLayout screenShorts,
      @NonNull FrameLayout timeLineFocus) {
    this.rootView = rootView;
    this.main = main;
    this.mainFirst = mainFirst;
    this.mainFirstCard = mainFirstCard;
    this.mainImage = mainImage;
    this.mainImageCard = mainImageCard;
    this.mainLast = mainLast;
    this.mainLastCard = mainLastCard;
    this.mainNext = mainNext;
    this.mainNextCard = mainNextCard;
    this.mainPrev = mainPrev;
    this.mainPrevCard = mainPrevCard;
    this.noArchive = noArchive;
    this.screenShorts = screenShorts;
    this.timeLineFocus = timeLineFocus;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSeekBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. addView below attaches the view and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_seek_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSeekBarBinding bind(@NonNull View rootView) {
    // Cast before any lookup, so a root that is not a FrameBaseLayout throws ClassCastException
    // before any id is checked.
    FrameBaseLayout main = (FrameBaseLayout) rootView;
    int id;
    // Lookups run first, first card, image, image card, last, last card, next, next card, prev,
    // prev card, no_archive, screen_shorts, time_line_focus. For example, if main_last and
    // no_archive are both missing, the error names main_last, because the block breaks there.
    missingId: {
      id = R.id.main_first;
      ImageView mainFirst = ViewBindings.findChildViewById(rootView, id);
      if (mainFirst == null) {
        break missingId;
      }

      // Each card is looked up by its own id, separately from its image view, so both must exist
      // even when one is nested in the other.
      id = R.id.main_first_card;
      CardView mainFirstCard = ViewBindings.findChildViewById(rootView, id);
      if (mainFirstCard == null) {
        break missingId;
      }

      id = R.id.main_image;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.main_image_card;
      CardView mainImageCard = ViewBindings.findChildViewById(rootView, id);
      if (mainImageCard == null) {
        break missingId;
      }

      id = R.id.main_last;
      ImageView mainLast = ViewBindings.findChildViewById(rootView, id);
      if (mainLast == null) {
        break missingId;
      }

      id = R.id.main_last_card;
      CardView mainLastCard = ViewBindings.findChildViewById(rootView, id);
      if (mainLastCard == null) {
        break missingId;
      }

      id = R.id.main_next;
      ImageView mainNext = ViewBindings.findChildViewById(rootView, id);
      if (mainNext == null) {
        break missingId;
      }

      id = R.id.main_next_card;
      CardView mainNextCard = ViewBindings.findChildViewById(rootView, id);
      if (mainNextCard == null) {
        break missingId;
      }

      id = R.id.main_prev;
      ImageView mainPrev = ViewBindings.findChildViewById(rootView, id);
      if (mainPrev == null) {
        break missingId;
      }

      id = R.id.main_prev_card;
      CardView mainPrevCard = ViewBindings.findChildViewById(rootView, id);
      if (mainPrevCard == null) {
        break missingId;
      }

      // A view with this id that is not a TextView fails with ClassCastException at this
      // assignment instead of with the missing-id error.
      id = R.id.no_archive;
      TextView noArchive = ViewBindings.findChildViewById(rootView, id);
      if (noArchive == null) {
        break missingId;
      }

      id = R.id.screen_shorts;
      FrameLayout screenShorts = ViewBindings.findChildViewById(rootView, id);
      if (screenShorts == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the return below means all twelve children were
      // found.
      id = R.id.time_line_focus;
      FrameLayout timeLineFocus = ViewBindings.findChildViewById(rootView, id);
      if (timeLineFocus == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as main, and both refer to the same view.
      return new FragmentSeekBarBinding((FrameBaseLayout) rootView, main, mainFirst, mainFirstCard,
          mainImage, mainImageCard, mainLast, mainLastCard, mainNext, mainNextCard, mainPrev,
          mainPrevCard, noArchive, screenShorts, timeLineFocus);
    }
    // Reached only through a break. id holds the last id that was assigned, which is the one whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
