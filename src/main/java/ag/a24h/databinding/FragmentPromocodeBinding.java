/*
 * Binds the promo code layout to typed view references. Both inflate overloads build the tree from
 * R.layout.fragment_promocode and pass it to bind. bind looks up the exit and next buttons, the
 * cursor container and the value text by id, then wraps them with the root in one object whose
 * fields never change. Callers can also call bind directly on a tree they inflated themselves, so
 * every path goes through bind. A layout lacking any of the four ids therefore fails the same way,
 * with a NullPointerException that names the first missing id.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.a24h.widgets.H24tvButton;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPromocodeBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final H24tvButton btnExit;

  @NonNull
  public final H24tvButton btnNext;

  @NonNull
  public final RelativeLayout cursor;

  /**
   * Holds the same object that getRoot returns, because bind casts the root view itself instead of
   * searching for a child.
   */
  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView value;

  /**
   * Private, so bind is the only way to get an instance, and each field is known to be non-null by
   * the time it runs.
   */
  private FragmentPromocodeBinding(@NonNull FrameBaseLayout rootView,
      @NonNull H24tvButton btnExit, @NonNull H24tvButton btnNext, @NonNull RelativeLayout cursor,
      @NonNull FrameBaseLayout main, @NonNull TextView value) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.btnNext = btnNext;
    this.cursor = cursor;
    this.main = main;
    this.value = value;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromocodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromocodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attach is false lets the inflater take layout parameters from it
    // without adding the view. The view is added by hand below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_promocode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromocodeBinding bind(@NonNull View rootView) {
    int id;
    // id is set again before each lookup, so when a break leaves this block it still holds the id
    // that was not found. For example, with btnNext and value both absent, the message names
    // btnNext.
    missingId: {
      id = R.id.btnExit;
      H24tvButton btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btnNext;
      H24tvButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.cursor;
      RelativeLayout cursor = ViewBindings.findChildViewById(rootView, id);
      if (cursor == null) {
        break missingId;
      }

      // This cast runs only after the first three lookups succeed. If the root is not a
      // FrameBaseLayout, a ClassCastException is thrown here instead of the missing-id error.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new FragmentPromocodeBinding((FrameBaseLayout) rootView, btnExit, btnNext, cursor,
          main, value);
    }
    // getResourceName turns the numeric id back into its package:type/entry form, so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
