/*
 * Binds the fragment_program layout, exposing two images, three text fields, a LinearLayout
 * product list and the FrameBaseLayout root, again as main. inflate creates the tree and hands its
 * root to bind, which looks up six children by id in a fixed sequence. The first one not found
 * ends binding with a NullPointerException naming its resource, and the holder is built only when
 * all six resolve.
 */
package ag.a24h.databinding;

import ag.a24h.R;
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

public final class FragmentProgramBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final ImageView big;

  /**
   * Points at the root view, the same object getRoot returns.
   */
  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final ImageView preview;

  @NonNull
  public final TextView prodDescr;

  @NonNull
  public final TextView prodName;

  @NonNull
  public final TextView prodProp;

  @NonNull
  public final LinearLayout productList;

  private FragmentProgramBinding(@NonNull FrameBaseLayout rootView, @NonNull ImageView big,
      @NonNull FrameBaseLayout main, @NonNull ImageView preview, @NonNull TextView prodDescr,
      @NonNull TextView prodName, @NonNull TextView prodProp, @NonNull LinearLayout productList) {
    this.rootView = rootView;
    this.big = big;
    this.main = main;
    this.preview = preview;
    this.prodDescr = prodDescr;
    this.prodName = prodName;
    this.prodProp = prodProp;
    this.productList = productList;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order big, preview, prodDescr, prodName, prodProp, product_list. For
    // example, if prodName is absent, id holds R.id.prodName at the break and prodProp and
    // product_list are never checked.
    missingId: {
      id = R.id.big;
      ImageView big = ViewBindings.findChildViewById(rootView, id);
      if (big == null) {
        break missingId;
      }

      // The root cast sits between lookups and does not set id; a root that is not a
      // FrameBaseLayout throws ClassCastException here.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.preview;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.prodDescr;
      TextView prodDescr = ViewBindings.findChildViewById(rootView, id);
      if (prodDescr == null) {
        break missingId;
      }

      id = R.id.prodName;
      TextView prodName = ViewBindings.findChildViewById(rootView, id);
      if (prodName == null) {
        break missingId;
      }

      id = R.id.prodProp;
      TextView prodProp = ViewBindings.findChildViewById(rootView, id);
      if (prodProp == null) {
        break missingId;
      }

      // The field is named productList while the layout id is product_list, so search the layout
      // for product_list.
      id = R.id.product_list;
      LinearLayout productList = ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      return new FragmentProgramBinding((FrameBaseLayout) rootView, big, main, preview, prodDescr,
          prodName, prodProp, productList);
    }
    // Reached only through a break, so the reported name is always the id that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
