/*
 * Holds typed references to the fourteen child views of the activity_v5_single layout, whose root
 * is a RelativeLayout. A caller can inflate the layout through either inflate overload, or pass an
 * already inflated tree to bind. Both routes end in bind, which looks up every id before it calls
 * the private constructor, so no instance exists with a view missing. The fields are final and set
 * once, so a binding stays tied to the tree it was built from.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.views.InvertImageButton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityV5SingleBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot, which narrows the return
   * type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final InvertImageButton favProduct;

  @NonNull
  public final TextView favText;

  @NonNull
  public final ImageView globalImage;

  @NonNull
  public final ImageView imageMain;

  @NonNull
  public final TextView imdbVal;

  @NonNull
  public final LinearLayout imdbView;

  @NonNull
  public final TextView kpVal;

  @NonNull
  public final LinearLayout kpView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final Button moreButtonProduct;

  @NonNull
  public final InvertImageButton playButton;

  @NonNull
  public final TextView prodAge;

  @NonNull
  public final TextView prodInfo;

  @NonNull
  public final TextView videoName;

  /**
   * Private, so bind is the only way to build an instance, and bind reaches this only after all
   * fourteen lookups have succeeded.
   */
  private ActivityV5SingleBinding(@NonNull RelativeLayout rootView,
      @NonNull InvertImageButton favProduct, @NonNull TextView favText,
      @NonNull ImageView globalImage, @NonNull ImageView imageMain, @NonNull TextView imdbVal,
      @NonNull LinearLayout imdbView, @NonNull TextView kpVal, @NonNull LinearLayout kpView,
      @NonNull ImageView logo, @NonNull Button moreButtonProduct,
      @NonNull InvertImageButton playButton, @NonNull TextView prodAge, @NonNull TextView prodInfo,
      @NonNull TextView videoName) {
    this.rootView = rootView;
    this.favProduct = favProduct;
    this.favText = favText;
    this.globalImage = globalImage;
    this.imageMain = imageMain;
    this.imdbVal = imdbVal;
    this.imdbView = imdbView;
    this.kpVal = kpVal;
    this.kpView = kpView;
    this.logo = logo;
    this.moreButtonProduct = moreButtonProduct;
    this.playButton = playButton;
    this.prodAge = prodAge;
    this.prodInfo = prodInfo;
    this.videoName = videoName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityV5SingleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams from, so the root's
    // layout attributes are not applied and the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityV5SingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated view rather than the
    // parent. The parent is still passed so the inflater can build the root's LayoutParams from
    // it.
    View root = inflater.inflate(R.layout.activity_v5_single, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityV5SingleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Views are checked in field order, so if both favText and logo are missing, the exception
      // names favText, the first one reached.
      id = R.id.favProduct;
      InvertImageButton favProduct = ViewBindings.findChildViewById(rootView, id);
      if (favProduct == null) {
        break missingId;
      }

      id = R.id.favText;
      TextView favText = ViewBindings.findChildViewById(rootView, id);
      if (favText == null) {
        break missingId;
      }

      id = R.id.globalImage;
      ImageView globalImage = ViewBindings.findChildViewById(rootView, id);
      if (globalImage == null) {
        break missingId;
      }

      id = R.id.imageMain;
      ImageView imageMain = ViewBindings.findChildViewById(rootView, id);
      if (imageMain == null) {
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

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.moreButtonProduct;
      Button moreButtonProduct = ViewBindings.findChildViewById(rootView, id);
      if (moreButtonProduct == null) {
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

      id = R.id.prodInfo;
      TextView prodInfo = ViewBindings.findChildViewById(rootView, id);
      if (prodInfo == null) {
        break missingId;
      }

      id = R.id.videoName;
      TextView videoName = ViewBindings.findChildViewById(rootView, id);
      if (videoName == null) {
        break missingId;
      }

      // The cast assumes the tree's root is a RelativeLayout. Any other root type throws
      // ClassCastException here, after every lookup has already succeeded.
      return new ActivityV5SingleBinding((RelativeLayout) rootView, favProduct, favText,
          globalImage, imageMain, imdbVal, imdbView, kpVal, kpView, logo, moreButtonProduct,
          playButton, prodAge, prodInfo, videoName);
    }
    // Reached only through a break, with id still holding the id that failed. getResourceName
    // turns it into the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is thrown rather than returned as null, so a caller gets either a complete binding
    // or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
