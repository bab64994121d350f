/*
 * Binds fragment_login_code's FrameBaseLayout root to eleven required child views, among them
 * three H24tvButton buttons, a ListHorizontal, and several text and container views. inflate
 * builds the tree, and bind looks the children up in field order. bind returns a holder only when
 * every child is present; otherwise it throws with the resource name of the first absent id. No
 * main alias exists here, so the root is reached only through getRoot().
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.a24h.widgets.H24tvButton;
import ag.common.widget.FrameBaseLayout;
import ag.common.widget.ListHorizontal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLoginCodeBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final RelativeLayout MainView;

  @NonNull
  public final H24tvButton btnBack;

  @NonNull
  public final H24tvButton btnPassword;

  @NonNull
  public final TextView codeMessage;

  @NonNull
  public final FrameLayout keyBoard;

  @NonNull
  public final TextView mainTitle;

  @NonNull
  public final H24tvButton nextButton;

  @NonNull
  public final ListHorizontal numsButton;

  @NonNull
  public final RelativeLayout textPhone;

  @NonNull
  public final TextView value;

  @NonNull
  public final TextView value2;

  /**
   * The argument order must match the call in bind; many arguments share a type, so swapping two
   * TextViews such as value and value2 would still compile but bind the wrong views.
   */
  private FragmentLoginCodeBinding(@NonNull FrameBaseLayout rootView,
      @NonNull RelativeLayout MainView, @NonNull H24tvButton btnBack,
      @NonNull H24tvButton btnPassword, @NonNull TextView codeMessage,
      @NonNull FrameLayout keyBoard, @NonNull TextView mainTitle, @NonNull H24tvButton nextButton,
      @NonNull ListHorizontal numsButton, @NonNull RelativeLayout textPhone, @NonNull TextView value,
      @NonNull TextView value2) {
    this.rootView = rootView;
    this.MainView = MainView;
    this.btnBack = btnBack;
    this.btnPassword = btnPassword;
    this.codeMessage = codeMessage;
    this.keyBoard = keyBoard;
    this.mainTitle = mainTitle;
    this.nextButton = nextButton;
    this.numsButton = numsButton;
    this.textPhone = textPhone;
    this.value = value;
    this.value2 = value2;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is added to it below when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_login_code, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so it must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginCodeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Eleven checks run in order; if only value2 is missing, id still holds R.id.value2 at the
    // break, and with none missing the block returns and the throw is skipped.
    missingId: {
      id = R.id.MainView;
      RelativeLayout MainView = ViewBindings.findChildViewById(rootView, id);
      if (MainView == null) {
        break missingId;
      }

      id = R.id.btnBack;
      H24tvButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnPassword;
      H24tvButton btnPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnPassword == null) {
        break missingId;
      }

      id = R.id.codeMessage;
      TextView codeMessage = ViewBindings.findChildViewById(rootView, id);
      if (codeMessage == null) {
        break missingId;
      }

      id = R.id.keyBoard;
      FrameLayout keyBoard = ViewBindings.findChildViewById(rootView, id);
      if (keyBoard == null) {
        break missingId;
      }

      id = R.id.mainTitle;
      TextView mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      id = R.id.nextButton;
      H24tvButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.numsButton;
      // findChildViewById returns whatever type the assignment expects, so a view with this id
      // that is not a ListHorizontal throws ClassCastException here rather than the missing-view
      // error; the same holds for each typed lookup above.
      ListHorizontal numsButton = ViewBindings.findChildViewById(rootView, id);
      if (numsButton == null) {
        break missingId;
      }

      id = R.id.textPhone;
      RelativeLayout textPhone = ViewBindings.findChildViewById(rootView, id);
      if (textPhone == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = R.id.value2;
      TextView value2 = ViewBindings.findChildViewById(rootView, id);
      if (value2 == null) {
        break missingId;
      }

      // The root cast happens only after all eleven lookups, so a wrong root type is reported only
      // when every child is present.
      return new FragmentLoginCodeBinding((FrameBaseLayout) rootView, MainView, btnBack, btnPassword,
          codeMessage, keyBoard, mainTitle, nextButton, numsButton, textPhone, value, value2);
    }
    // The failed id is turned into its resource name so the message points at the exact absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
