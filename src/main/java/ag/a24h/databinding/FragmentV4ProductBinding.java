/*
 * Binds the fragment_v4_product layout to typed fields. inflate builds the view tree from the
 * layout resource and passes the root to bind. bind looks up twenty children by id in a fixed
 * order and stops at the first one absent, reporting its resource name in a NullPointerException.
 * On success the private constructor sets all twenty-one public fields once, with main holding the
 * same object as the root. Callers reach the widgets through these fields and the root through
 * getRoot.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentV4ProductBinding implements ViewBinding {
  /**
   * The root is kept private and is exposed only through getRoot; the public main field refers to
   * the same object.
   */
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final TextView emptyList;

  @NonNull
  public final InvertImageButton favProduct;

  @NonNull
  public final TextView favText;

  @NonNull
  public final ImageView globalImage;

  @NonNull
  public final RelativeLayout imageLine;

  @NonNull
  public final TextView imdbVal;

  @NonNull
  public final LinearLayout imdbView;

  @NonNull
  public final LinearLayout infoRate;

  @NonNull
  public final TextView kpVal;

  @NonNull
  public final LinearLayout kpView;

  /**
   * This field is not found by lookup. It is the root cast to FrameBaseLayout, so it is never a
   * separate child view.
   */
  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final Button moreButtonProduct;

  @NonNull
  public final ProgressBar pbProductLoading;

  @NonNull
  public final InvertImageButton playButton;

  @NonNull
  public final LinearLayout playButtonContainer;

  @NonNull
  public final TextView playButtonText;

  @NonNull
  public final TextView prodAge;

  @NonNull
  public final TextView prodInfo;

  @NonNull
  public final TextView prodName;

  @NonNull
  public final LinearLayout productList;

  /**
   * Only bind calls this constructor, after every lookup succeeded, so none of the arguments is
   * null.
   */
  private FragmentV4ProductBinding(@NonNull FrameBaseLayout rootView,
      @NonNull TextView emptyList, @NonNull InvertImageButton favProduct,
      @NonNull TextView favText, @NonNull ImageView globalImage, @NonNull RelativeLayout imageLine,
      @NonNull TextView imdbVal, @NonNull LinearLayout imdbView, @NonNull LinearLayout infoRate,
      @NonNull TextView kpVal, @NonNull LinearLayout kpView, @NonNull FrameBaseLayout main,
      @NonNull ImageView mainImage, @NonNull Button moreButtonProduct,
      @NonNull ProgressBar pbProductLoading, @NonNull InvertImageButton playButton,
      @NonNull LinearLayout playButtonContainer, @NonNull TextView playButtonText,
      @NonNull TextView prodAge, @NonNull TextView prodInfo, @NonNull TextView prodName,
      @NonNull LinearLayout productList) {
    this.rootView = rootView;
    this.emptyList = emptyList;
    this.favProduct = favProduct;
    this.favText = favText;
    this.globalImage = globalImage;
    this.imageLine = imageLine;
    this.imdbVal = imdbVal;
    this.imdbView = imdbView;
    this.infoRate = infoRate;
    this.kpVal = kpVal;
    this.kpView = kpView;
    this.main = main;
    this.mainImage = mainImage;
    this.moreButtonProduct = moreButtonProduct;
    this.pbProductLoading = pbProductLoading;
    this.playButton = playButton;
    this.playButtonContainer = playButtonContainer;
    this.playButtonText = playButtonText;
    this.prodAge = prodAge;
    this.prodInfo = prodInfo;
    this.prodName = prodName;
    this.productList = productList;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentV4ProductBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so the root comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentV4ProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The parent only guides the layout params, and
    // addView below does the attaching, so a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_v4_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentV4ProductBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this order, and the first absent view ends the search. For example, if both
      // prodAge and prodName were missing, the message would name prodAge, because it is checked
      // first.
      id = R.id.empty_list;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and returns null when no view has the id.
      TextView emptyList = ViewBindings.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }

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

      id = R.id.imageLine;
      RelativeLayout imageLine = ViewBindings.findChildViewById(rootView, id);
      if (imageLine == null) {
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

      id = R.id.infoRate;
      LinearLayout infoRate = ViewBindings.findChildViewById(rootView, id);
      if (infoRate == null) {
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

      // This cast sits among the lookups. A root of the wrong type throws ClassCastException
      // before mainImage and the later views are checked, and that exception does not become the
      // missing-view message.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.mainImage;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.moreButtonProduct;
      Button moreButtonProduct = ViewBindings.findChildViewById(rootView, id);
      if (moreButtonProduct == null) {
        break missingId;
      }

      id = R.id.pbProductLoading;
      ProgressBar pbProductLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbProductLoading == null) {
        break missingId;
      }

      id = R.id.playButton;
      InvertImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playButtonContainer;
      LinearLayout playButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (playButtonContainer == null) {
        break missingId;
      }

      id = R.id.playButtonText;
      TextView playButtonText = ViewBindings.findChildViewById(rootView, id);
      if (playButtonText == null) {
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

      id = R.id.prodName;
      TextView prodName = ViewBindings.findChildViewById(rootView, id);
      if (prodName == null) {
        break missingId;
      }

      id = R.id.product_list;
      LinearLayout productList = ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      // The same cast is repeated for the root field, so rootView and main end up as one object.
      return new FragmentV4ProductBinding((FrameBaseLayout) rootView, emptyList, favProduct,
          favText, globalImage, imageLine, imdbVal, imdbView, infoRate, kpVal, kpView, main,
          mainImage, moreButtonProduct, pbProductLoading, playButton, playButtonContainer,
          playButtonText, prodAge, prodInfo, prodName, productList);
    }
    // This line is reached only through a break. id still holds the last id tried, the absent one,
    // and getResourceName turns it into a name of the form package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
