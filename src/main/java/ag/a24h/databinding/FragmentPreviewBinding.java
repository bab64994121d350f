/*
 * Binds the fragment_preview layout, exposing a title, two images, two frame containers and the
 * root under the alias main. inflate builds the tree and passes its root to bind, which checks
 * five children by id in a fixed order and casts the root to FrameBaseLayout. The first child not
 * found stops binding with a NullPointerException naming its resource, so the layout and this
 * class must agree on every id.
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

public final class FragmentPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final TextView bigTitle;

  @NonNull
  public final ImageView fide;

  @NonNull
  public final FrameLayout hidePreview;

  /**
   * Holds the root itself, not a child; bind fills it from the same cast as rootView.
   */
  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final ImageView productPreview;

  @NonNull
  public final FrameLayout productPreviewContainer;

  private FragmentPreviewBinding(@NonNull FrameBaseLayout rootView, @NonNull TextView bigTitle,
      @NonNull ImageView fide, @NonNull FrameLayout hidePreview, @NonNull FrameBaseLayout main,
      @NonNull ImageView productPreview, @NonNull FrameLayout productPreviewContainer) {
    this.rootView = rootView;
    this.bigTitle = bigTitle;
    this.fide = fide;
    this.hidePreview = hidePreview;
    this.main = main;
    this.productPreview = productPreview;
    this.productPreviewContainer = productPreviewContainer;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order big_title, fide, hide_preview, productPreview,
    // productPreviewContainer. If fide is absent, id is R.id.fide at the break and the later views
    // are never looked up.
    missingId: {
      id = R.id.big_title;
      TextView bigTitle = ViewBindings.findChildViewById(rootView, id);
      if (bigTitle == null) {
        break missingId;
      }

      id = R.id.fide;
      ImageView fide = ViewBindings.findChildViewById(rootView, id);
      if (fide == null) {
        break missingId;
      }

      id = R.id.hide_preview;
      FrameLayout hidePreview = ViewBindings.findChildViewById(rootView, id);
      if (hidePreview == null) {
        break missingId;
      }

      // There is no lookup for main, so id keeps the value from hide_preview. This cast can only
      // fail with ClassCastException, not the named-id error.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.productPreview;
      ImageView productPreview = ViewBindings.findChildViewById(rootView, id);
      if (productPreview == null) {
        break missingId;
      }

      id = R.id.productPreviewContainer;
      FrameLayout productPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (productPreviewContainer == null) {
        break missingId;
      }

      return new FragmentPreviewBinding((FrameBaseLayout) rootView, bigTitle, fide, hidePreview,
          main, productPreview, productPreviewContainer);
    }
    // Reached only through a break, so id is always the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
