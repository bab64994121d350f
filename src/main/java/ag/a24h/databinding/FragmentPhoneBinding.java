/*
 * Binds R.layout.fragment_phone to typed fields for two buttons, two FrameLayout containers, a
 * plain View, three text views and the root as main. inflate creates the tree and defers to bind.
 * bind checks the children one by one in a fixed order and throws a NullPointerException naming
 * the first id it cannot find, so a partly bound object is never returned. The root must be a
 * FrameBaseLayout and is exposed as both getRoot and main.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPhoneBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final FrameLayout inputPhone;

  @NonNull
  public final FrameLayout keyboardConteiner;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final View rectangle2;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  @NonNull
  public final TextView value2;

  private FragmentPhoneBinding(@NonNull FrameBaseLayout rootView, @NonNull Button btnExit,
      @NonNull Button btnNext, @NonNull FrameLayout inputPhone,
      @NonNull FrameLayout keyboardConteiner, @NonNull FrameBaseLayout main,
      @NonNull View rectangle2, @NonNull TextView title, @NonNull TextView value,
      @NonNull TextView value2) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.btnNext = btnNext;
    this.inputPhone = inputPhone;
    this.keyboardConteiner = keyboardConteiner;
    this.main = main;
    this.rectangle2 = rectangle2;
    this.title = title;
    this.value = value;
    this.value2 = value2;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root that was inflated without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The root is added to parent by hand
    // afterwards, so bind receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_phone, parent, false);
    // When this is true, parent must be non-null, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it identifies the failing view for the
    // message.
    int id;
    missingId: {
      id = R.id.btnExit;
      Button btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.inputPhone;
      FrameLayout inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.keyboardConteiner;
      FrameLayout keyboardConteiner = ViewBindings.findChildViewById(rootView, id);
      if (keyboardConteiner == null) {
        break missingId;
      }

      // main is not looked up because it is the root. A root of any other type throws
      // ClassCastException here, before rectangle_2 and the text views are checked.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.rectangle_2;
      // rectangle2 is typed as plain View, so any view type under this id satisfies the lookup.
      View rectangle2 = ViewBindings.findChildViewById(rootView, id);
      if (rectangle2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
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

      return new FragmentPhoneBinding((FrameBaseLayout) rootView, btnExit, btnNext, inputPhone,
          keyboardConteiner, main, rectangle2, title, value, value2);
    }
    // For example, if both title and value are absent, only title is named, because lookups run in
    // the order btnExit, btnNext, inputPhone, keyboardConteiner, rectangle_2, title, value,
    // value2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
