/*
 * Holds the views of the phone-login layout in ten final fields, next to the FrameBaseLayout root.
 * Both inflate methods end in bind, and callers that already hold an inflated view can call bind
 * directly. bind looks up each required id in a fixed order. It builds the instance only when
 * every lookup succeeds. The first absent view ends the search and becomes a NullPointerException
 * that carries that view's resource name, and the root must be a FrameBaseLayout for the final
 * cast to pass.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.a24h.widgets.H24tvButton;
import ag.common.widget.FrameBaseLayout;
import ag.common.widget.ListHorizontal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private, so bind is the only way to get an instance, and each field it fills
 * is final and non-null from then on.
 */
public final class FragmentLoginPhoneBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final RelativeLayout MainView;

  @NonNull
  public final LinearLayout keyBoard;

  @NonNull
  public final TextView mainTitle;

  @NonNull
  public final H24tvButton nextButton;

  @NonNull
  public final ListHorizontal numsButton;

  @NonNull
  public final TextView provider;

  @NonNull
  public final H24tvButton skipButton;

  @NonNull
  public final RelativeLayout textPhone;

  @NonNull
  public final TextView value;

  @NonNull
  public final TextView value2;

  private FragmentLoginPhoneBinding(@NonNull FrameBaseLayout rootView,
      @NonNull RelativeLayout MainView, @NonNull LinearLayout keyBoard,
      @NonNull TextView mainTitle, @NonNull H24tvButton nextButton,
      @NonNull ListHorizontal numsButton, @NonNull TextView provider,
      @NonNull H24tvButton skipButton, @NonNull RelativeLayout textPhone,
      @NonNull TextView value, @NonNull TextView value2) {
    this.rootView = rootView;
    this.MainView = MainView;
    this.keyBoard = keyBoard;
    this.mainTitle = mainTitle;
    this.nextButton = nextButton;
    this.numsButton = numsButton;
    this.provider = provider;
    this.skipButton = skipButton;
    this.textPhone = textPhone;
    this.value = value;
    this.value2 = value2;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflated root gets no layout params from a parent and stays
   * detached.
   */
  @NonNull
  public static FragmentLoginPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that inflate returns the layout's own root and not the
    // parent, which is the view bind needs. The parent still supplies layout params, and attaching
    // is done by hand just below.
    View root = inflater.inflate(R.layout.fragment_login_phone, parent, false);
    // attachToParent true needs a non-null parent, because with a null parent this addView call
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginPhoneBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the constructor, and id keeps
    // the value of the lookup that failed. If keyBoard and value are both absent, the search stops
    // at keyBoard and only that name reaches the message.
    missingId: {
      id = R.id.MainView;
      RelativeLayout MainView = ViewBindings.findChildViewById(rootView, id);
      if (MainView == null) {
        break missingId;
      }

      id = R.id.keyBoard;
      LinearLayout keyBoard = ViewBindings.findChildViewById(rootView, id);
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
      ListHorizontal numsButton = ViewBindings.findChildViewById(rootView, id);
      if (numsButton == null) {
        break missingId;
      }

      id = R.id.provider;
      TextView provider = ViewBindings.findChildViewById(rootView, id);
      if (provider == null) {
        break missingId;
      }

      id = R.id.skipButton;
      H24tvButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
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

      // The root is cast only after all ten lookups succeed, so a root of another type shows up as
      // a ClassCastException here and never as a missing-view error.
      return new FragmentLoginPhoneBinding((FrameBaseLayout) rootView, MainView, keyBoard,
          mainTitle, nextButton, numsButton, provider, skipButton, textPhone, value, value2);
    }
    // Turns the numeric id into its full package:type/entry resource name, so the message names
    // the layout entry and not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
