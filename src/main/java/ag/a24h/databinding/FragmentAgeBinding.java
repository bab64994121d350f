/*
 * Maps the fragment_age layout onto typed fields: three ImageViews, a FrameLayout, a TextView and
 * the root itself as main. Views come from inflate, which routes through bind, or from a tree
 * supplied to bind directly. bind either returns a complete binding or throws a
 * NullPointerException naming the first required id that is missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAgeBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final ImageView ageImage;

  @NonNull
  public final ImageView hd;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout imageBg;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView number;

  private FragmentAgeBinding(@NonNull FrameBaseLayout rootView, @NonNull ImageView ageImage,
      @NonNull ImageView hd, @NonNull ImageView image, @NonNull FrameLayout imageBg,
      @NonNull FrameBaseLayout main, @NonNull TextView number) {
    this.rootView = rootView;
    this.ageImage = ageImage;
    this.hd = hd;
    this.image = image;
    this.imageBg = imageBg;
    this.main = main;
    this.number = number;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAgeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no container; the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attachToParent is true, because attaching is done by addView
    // below. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_age, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAgeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of these checks decides which id is reported: with both image and number
      // missing, image fails first and the message names it.
      id = R.id.age_image;
      ImageView ageImage = ViewBindings.findChildViewById(rootView, id);
      if (ageImage == null) {
        break missingId;
      }

      id = R.id.hd;
      ImageView hd = ViewBindings.findChildViewById(rootView, id);
      if (hd == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageBg;
      FrameLayout imageBg = ViewBindings.findChildViewById(rootView, id);
      if (imageBg == null) {
        break missingId;
      }

      // The root doubles as main, so it is cast rather than found by id.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      return new FragmentAgeBinding((FrameBaseLayout) rootView, ageImage, hd, image, imageBg, main,
          number);
    }
    // Only reached through a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
