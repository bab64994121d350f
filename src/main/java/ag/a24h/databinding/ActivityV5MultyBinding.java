/*
 * Binds the activity_v5_multy layout, whose root is a FrameBaseLayout, to sixteen typed child
 * views. These include text and image views, three LinearLayout containers, a ProgressBar, a
 * Button and two InvertImageButton controls. inflate creates the tree and passes it to bind, which
 * resolves each child by id in a fixed order and builds one instance holding all of them. If any
 * child is absent, bind throws before construction, so a returned binding has every field set.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.views.InvertImageButton;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityV5MultyBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. No public field refers to the root here; every
   * field is a descendant found by id.
   */
  @NonNull
  private final FrameBaseLayout rootView;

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
  public final ProgressBar pbMainLoading;

  @NonNull
  public final InvertImageButton playButton;

  @NonNull
  public final TextView prodAge;

  @NonNull
  public final TextView prodInfo;

  /**
   * Found under the id product_list, whose spelling differs from the field name. The lookup in
   * bind refers to R.id.product_list directly, so renaming that id breaks this binding at compile
   * time.
   */
  @NonNull
  public final LinearLayout productList;

  @NonNull
  public final TextView videoName;

  /**
   * Takes the root and all sixteen children in declaration order. It is private, so bind is the
   * only way to obtain an instance, and its null checks always run first.
   */
  private ActivityV5MultyBinding(@NonNull FrameBaseLayout rootView,
      @NonNull InvertImageButton favProduct, @NonNull TextView favText,
      @NonNull ImageView globalImage, @NonNull ImageView imageMain, @NonNull TextView imdbVal,
      @NonNull LinearLayout imdbView, @NonNull TextView kpVal, @NonNull LinearLayout kpView,
      @NonNull ImageView logo, @NonNull Button moreButtonProduct,
      @NonNull ProgressBar pbMainLoading, @NonNull InvertImageButton playButton,
      @NonNull TextView prodAge, @NonNull TextView prodInfo, @NonNull LinearLayout productList,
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
    this.pbMainLoading = pbMainLoading;
    this.playButton = playButton;
    this.prodAge = prodAge;
    this.prodInfo = prodInfo;
    this.productList = productList;
    this.videoName = videoName;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityV5MultyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachment disabled, so parent only informs layout parameters, then calls
   * addView itself when attachToParent is true. A null parent with true fails there.
   */
  @NonNull
  public static ActivityV5MultyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_v5_multy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityV5MultyBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the view's identifier, so breaking out of this labeled
    // block on a null result leaves id naming the absent view. The checks stop at the first gap,
    // so later views are not looked up.
    missingId: {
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

      id = R.id.pbMainLoading;
      ProgressBar pbMainLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbMainLoading == null) {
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

      id = R.id.product_list;
      LinearLayout productList = ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.videoName;
      TextView videoName = ViewBindings.findChildViewById(rootView, id);
      if (videoName == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups returned non-null. The cast requires the root to be
      // a FrameBaseLayout; otherwise a ClassCastException occurs instead of the missing-view
      // error.
      return new ActivityV5MultyBinding((FrameBaseLayout) rootView, favProduct, favText,
          globalImage, imageMain, imdbVal, imdbView, kpVal, kpView, logo, moreButtonProduct,
          pbMainLoading, playButton, prodAge, prodInfo, productList, videoName);
    }
    // getResourceName converts the stored numeric id into a readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
