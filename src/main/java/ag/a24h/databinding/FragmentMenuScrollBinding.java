/*
 * Binds the scrolling menu layout, covering an account block of image, name and container, a
 * vertical menu list with its containers, two background layers and a settings icon. The
 * FrameBaseLayout root doubles as main. bind checks nine children in a fixed order and casts the
 * root partway through. It returns only when every check passes and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;
import ag.common.widget.ListVertical;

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

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The constructor is private, so instances come only from bind, and all ten public fields are
 * final and non-null once built.
 */
public final class FragmentMenuScrollBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  /**
   * CircleImageView comes from the de.hdodenhof circleimageview library, so the layout must
   * declare accountImg with that exact class for the typed field to match.
   */
  @NonNull
  public final CircleImageView accountImg;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final RelativeLayout accountNameView;

  /**
   * Holds the same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final ListVertical menuList;

  @NonNull
  public final LinearLayout menuListView;

  @NonNull
  public final LinearLayout menuMainView;

  @NonNull
  public final ImageView profileBackground;

  @NonNull
  public final RelativeLayout profileBackgroundGray;

  @NonNull
  public final ImageView settingsImage;

  private FragmentMenuScrollBinding(@NonNull FrameBaseLayout rootView,
      @NonNull CircleImageView accountImg, @NonNull TextView accountName,
      @NonNull RelativeLayout accountNameView, @NonNull FrameBaseLayout main,
      @NonNull ListVertical menuList, @NonNull LinearLayout menuListView,
      @NonNull LinearLayout menuMainView, @NonNull ImageView profileBackground,
      @NonNull RelativeLayout profileBackgroundGray, @NonNull ImageView settingsImage) {
    this.rootView = rootView;
    this.accountImg = accountImg;
    this.accountName = accountName;
    this.accountNameView = accountNameView;
    this.main = main;
    this.menuList = menuList;
    this.menuListView = menuListView;
    this.menuMainView = menuMainView;
    this.profileBackground = profileBackground;
    this.profileBackgroundGray = profileBackgroundGray;
    this.settingsImage = settingsImage;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false returns the layout root, not the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_menu_scroll, parent, false);
    // addView needs a non-null parent, so attachToParent true with no parent throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuScrollBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // id always holds the id of the lookup in progress, so a break reports the first gap in lookup
    // order. For example, if settingsImage and accountName are both missing, accountName is named
    // because it is checked earlier.
    missingId: {
      id = R.id.accountImg;
      CircleImageView accountImg = ViewBindings.findChildViewById(rootView, id);
      if (accountImg == null) {
        break missingId;
      }

      id = R.id.accountName;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.accountNameView;
      RelativeLayout accountNameView = ViewBindings.findChildViewById(rootView, id);
      if (accountNameView == null) {
        break missingId;
      }

      // The cast sits after the three account lookups. A missing account view is reported by name
      // even when the root has the wrong type, but a missing menuList or later view is reported
      // only after this cast succeeds.
      FrameBaseLayout rootViews = (FrameBaseLayout) rootView;

      id = R.id.menuList;
      ListVertical menuList = ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      id = R.id.menuListView;
      LinearLayout menuListView = ViewBindings.findChildViewById(rootView, id);
      if (menuListView == null) {
        break missingId;
      }

      id = R.id.menuMainView;
      LinearLayout menuMainView = ViewBindings.findChildViewById(rootView, id);
      if (menuMainView == null) {
        break missingId;
      }

      id = R.id.profileBackground;
      ImageView profileBackground = ViewBindings.findChildViewById(rootView, id);
      if (profileBackground == null) {
        break missingId;
      }

      id = R.id.profileBackgroundGray;
      RelativeLayout profileBackgroundGray = ViewBindings.findChildViewById(rootView, id);
      if (profileBackgroundGray == null) {
        break missingId;
      }

      id = R.id.settingsImage;
      ImageView settingsImage = ViewBindings.findChildViewById(rootView, id);
      if (settingsImage == null) {
        break missingId;
      }

      // The first argument and rootViews are the same cast root, so getRoot and main return one
      // view.
      return new FragmentMenuScrollBinding((FrameBaseLayout) rootView, accountImg, accountName,
          accountNameView, rootViews, menuList, menuListView, menuMainView, profileBackground,
          profileBackgroundGray, settingsImage);
    }
    // The message carries the full resource name of the id that failed, for example the menuList
    // entry when that list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
