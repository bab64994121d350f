/*
 * Binds the dilaog_open_url layout to typed references for its exit button, loading spinner,
 * message and title text, and two image views. Callers either inflate through one of the two
 * inflate overloads, which both end in bind, or pass an already inflated root straight to bind.
 * bind resolves every child once and hands them to the private constructor, so each public field
 * is final and non-null for the life of the binding. A layout lacking any child fails at bind
 * time, not on first use.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;
import ag.common.widget.LoadingSpinner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DilaogOpenUrlBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; bind stores the same object in main.
   */
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final LoadingSpinner loader;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView purchase;

  @NonNull
  public final ImageView qrcode;

  @NonNull
  public final TextView title;

  private DilaogOpenUrlBinding(@NonNull FrameBaseLayout rootView, @NonNull Button btnExit,
      @NonNull LoadingSpinner loader, @NonNull FrameBaseLayout main, @NonNull TextView message,
      @NonNull ImageView purchase, @NonNull ImageView qrcode, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.loader = loader;
    this.main = main;
    this.message = message;
    this.purchase = purchase;
    this.qrcode = qrcode;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DilaogOpenUrlBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DilaogOpenUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own, so the parent only supplies layout params and the add
    // is done by hand below; parent must be non-null whenever attachToParent is true, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.dilaog_open_url, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DilaogOpenUrlBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.btnExit;
      Button btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.loader;
      LoadingSpinner loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // The root itself serves as main, so it is cast rather than searched for among the children;
      // a root that is not a FrameBaseLayout throws ClassCastException here.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.purchase;
      ImageView purchase = ViewBindings.findChildViewById(rootView, id);
      if (purchase == null) {
        break missingId;
      }

      id = R.id.qrcode;
      ImageView qrcode = ViewBindings.findChildViewById(rootView, id);
      if (qrcode == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DilaogOpenUrlBinding((FrameBaseLayout) rootView, btnExit, loader, main, message,
          purchase, qrcode, title);
    }
    // Reached only through a break, with id holding the last id tried; if loader and title are
    // both absent, loader is checked first, so its name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
