/*
 * Wraps the fragment_epg_info layout: a FrameBaseLayout root and fourteen required child views of
 * text, image, button and layout types. inflate builds the tree and calls bind. bind looks up the
 * children one at a time and returns only if all fourteen are found, so no public field is ever
 * null. A failed lookup leaves the labelled block and is reported as a NullPointerException
 * carrying the resource name of the first absent id. getRoot and main return the same root object.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.views.InvertImageButton;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds no state beyond the final view references, so it can be rebuilt at any time by calling
 * bind again on the same root.
 */
public final class FragmentEpgInfoBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final TextView epgDescription;

  @NonNull
  public final TextView epgName;

  @NonNull
  public final InvertImageButton favProduct;

  @NonNull
  public final ImageView guidePrevView;

  @NonNull
  public final LinearLayout guideView;

  @NonNull
  public final TextView imdbVal;

  @NonNull
  public final LinearLayout imdbView;

  @NonNull
  public final TextView kpVal;

  @NonNull
  public final LinearLayout kpView;

  /**
   * Not looked up by id: bind assigns the root cast to FrameBaseLayout, so this is always the same
   * object getRoot returns.
   */
  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final InvertImageButton moreButton;

  @NonNull
  public final InvertImageButton playButton;

  @NonNull
  public final TextView prodAge;

  @NonNull
  public final TextView prodGenresYear;

  @NonNull
  public final LinearLayout rating;

  /**
   * Only bind calls this, after every lookup has returned non-null, so the constructor does no
   * checks of its own.
   */
  private FragmentEpgInfoBinding(@NonNull FrameBaseLayout rootView,
      @NonNull TextView epgDescription, @NonNull TextView epgName,
      @NonNull InvertImageButton favProduct, @NonNull ImageView guidePrevView,
      @NonNull LinearLayout guideView, @NonNull TextView imdbVal, @NonNull LinearLayout imdbView,
      @NonNull TextView kpVal, @NonNull LinearLayout kpView, @NonNull FrameBaseLayout main,
      @NonNull InvertImageButton moreButton, @NonNull InvertImageButton playButton,
      @NonNull TextView prodAge, @NonNull TextView prodGenresYear, @NonNull LinearLayout rating) {
    this.rootView = rootView;
    this.epgDescription = epgDescription;
    this.epgName = epgName;
    this.favProduct = favProduct;
    this.guidePrevView = guidePrevView;
    this.guideView = guideView;
    this.imdbVal = imdbVal;
    this.imdbView = imdbView;
    this.kpVal = kpVal;
    this.kpView = kpView;
    this.main = main;
    this.moreButton = moreButton;
    this.playButton = playButton;
    this.prodAge = prodAge;
    this.prodGenresYear = prodGenresYear;
    this.rating = rating;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpgInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so the root gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpgInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true the root is added by the next
    // line instead, and a null parent then throws from addView.
    View root = inflater.inflate(R.layout.fragment_epg_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEpgInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Each step writes the id before the lookup, so after a break id names exactly the view that
      // was not found. If epgDescription is absent, nothing further is checked.
      id = R.id.epgDescription;
      TextView epgDescription = ViewBindings.findChildViewById(rootView, id);
      if (epgDescription == null) {
        break missingId;
      }

      id = R.id.epgName;
      TextView epgName = ViewBindings.findChildViewById(rootView, id);
      if (epgName == null) {
        break missingId;
      }

      id = R.id.favProduct;
      // findChildViewById is generic, so the InvertImageButton cast happens at this assignment. A
      // view with this id of another class throws ClassCastException rather than taking the
      // missing-view path.
      InvertImageButton favProduct = ViewBindings.findChildViewById(rootView, id);
      if (favProduct == null) {
        break missingId;
      }

      id = R.id.guidePrevView;
      ImageView guidePrevView = ViewBindings.findChildViewById(rootView, id);
      if (guidePrevView == null) {
        break missingId;
      }

      id = R.id.guideView;
      LinearLayout guideView = ViewBindings.findChildViewById(rootView, id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.imdbVal;
      TextView imdbVal = ViewBindings.findChildViewById(rootView, id);
      if (imdbVal == null) {
        break missingId;
      }

      id = R.id.imdbView;
      LinearLayout imdbView = ViewBindings.findChildViewById(rootView, id);
      if (imdbView == null) {
        break missingId;
      }

      id = R.id.kpVal;
      TextView kpVal = ViewBindings.findChildViewById(rootView, id);
      if (kpVal == null) {
        break missingId;
      }

      id = R.id.kpView;
      LinearLayout kpView = ViewBindings.findChildViewById(rootView, id);
      if (kpView == null) {
        break missingId;
      }

      // The root cast comes after nine lookups. A root that is not a FrameBaseLayout fails here
      // with ClassCastException, not with the missing-view message.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.moreButton;
      InvertImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.playButton;
      InvertImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.prodAge;
      TextView prodAge = ViewBindings.findChildViewById(rootView, id);
      if (prodAge == null) {
        break missingId;
      }

      id = R.id.prodGenresYear;
      TextView prodGenresYear = ViewBindings.findChildViewById(rootView, id);
      if (prodGenresYear == null) {
        break missingId;
      }

      id = R.id.rating;
      LinearLayout rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list. Several neighbours share a
      // type, for example the three InvertImageButton and five TextView arguments, so a swap would
      // still compile.
      return new FragmentEpgInfoBinding((FrameBaseLayout) rootView, epgDescription, epgName,
          favProduct, guidePrevView, guideView, imdbVal, imdbView, kpVal, kpView, main, moreButton,
          playButton, prodAge, prodGenresYear, rating);
    }
    // Only reached by a break. For example, a missing rating view gives "Missing required view
    // with ID: " followed by its package:id/rating name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
