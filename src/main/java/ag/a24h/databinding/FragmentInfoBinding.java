/*
 * Binds fragment_info's FrameBaseLayout root to two LinearLayout groups and six TextViews, with
 * main aliasing the root. inflate turns the layout into views and hands the root to bind, which
 * checks eight ids in field order. On success every field is non-null and final for the binding's
 * lifetime. On the first failure bind throws with that id's resource name.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentInfoBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final TextView imdbVal;

  @NonNull
  public final LinearLayout imdbView;

  @NonNull
  public final TextView kpVal;

  @NonNull
  public final LinearLayout kpView;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView prodAge;

  @NonNull
  public final TextView prodDescription;

  @NonNull
  public final TextView prodInfo;

  @NonNull
  public final TextView prodName;

  /**
   * Private, so instances come only from bind, which guarantees each argument was found before it
   * gets here.
   */
  private FragmentInfoBinding(@NonNull FrameBaseLayout rootView, @NonNull TextView imdbVal,
      @NonNull LinearLayout imdbView, @NonNull TextView kpVal, @NonNull LinearLayout kpView,
      @NonNull FrameBaseLayout main, @NonNull TextView prodAge, @NonNull TextView prodDescription,
      @NonNull TextView prodInfo, @NonNull TextView prodName) {
    this.rootView = rootView;
    this.imdbVal = imdbVal;
    this.imdbView = imdbView;
    this.kpVal = kpVal;
    this.kpView = kpView;
    this.main = main;
    this.prodAge = prodAge;
    this.prodDescription = prodDescription;
    this.prodInfo = prodInfo;
    this.prodName = prodName;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_info, parent, false);
    if (attachToParent) {
      // parent is dereferenced when attachToParent is true, so a non-null parent is required in
      // that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Order matters only for the error: if both kpVal and prodName are absent, id holds kpVal when
    // the break happens, so the message names kpVal.
    missingId: {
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

      // The main alias sits between the kpView and prodAge lookups, so a non-FrameBaseLayout root
      // throws ClassCastException only after the four rating views were found.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.prodAge;
      TextView prodAge = ViewBindings.findChildViewById(rootView, id);
      if (prodAge == null) {
        break missingId;
      }

      id = R.id.prodDescription;
      TextView prodDescription = ViewBindings.findChildViewById(rootView, id);
      if (prodDescription == null) {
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

      return new FragmentInfoBinding((FrameBaseLayout) rootView, imdbVal, imdbView, kpVal, kpView,
          main, prodAge, prodDescription, prodInfo, prodName);
    }
    // The int id is mapped back to its resource name so the thrown message identifies the absent
    // view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
