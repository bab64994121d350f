/*
 * Binds the dialog_phone_sms layout to fourteen looked-up views plus its FrameBaseLayout root.
 * inflate always inflates unattached, attaches by hand if asked, and passes the tree to bind. bind
 * resolves the ids in alphabetical order of the field names and aborts at the first one not found.
 * Only after all fourteen succeed does it call the private constructor. That constructor copies
 * each reference into a final field, and main is the same view as the private root.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;
import ag.common.widget.LoadingSpinner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogPhoneSmsBinding implements ViewBinding {
  /**
   * Returned by getRoot and identical to main, since bind takes both from the same cast of the
   * root view.
   */
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final ImageView done;

  @NonNull
  public final FrameLayout inputPhone;

  @NonNull
  public final LoadingSpinner loader;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView messageTextResult;

  @NonNull
  public final ImageView phoneImage;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View rectangle2;

  @NonNull
  public final FrameLayout result;

  @NonNull
  public final TextView support;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  @NonNull
  public final TextView value2;

  /**
   * Takes sixteen arguments in field order; bind passes the root for both rootView and main.
   */
  private DialogPhoneSmsBinding(@NonNull FrameBaseLayout rootView, @NonNull Button btnExit,
      @NonNull Button btnNext, @NonNull Button buttonClose, @NonNull ImageView done,
      @NonNull FrameLayout inputPhone, @NonNull LoadingSpinner loader,
      @NonNull FrameBaseLayout main, @NonNull TextView messageTextResult,
      @NonNull ImageView phoneImage, @NonNull View rectangle2, @NonNull FrameLayout result,
      @NonNull TextView support, @NonNull TextView title, @NonNull TextView value,
      @NonNull TextView value2) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.btnNext = btnNext;
    this.buttonClose = buttonClose;
    this.done = done;
    this.inputPhone = inputPhone;
    this.loader = loader;
    this.main = main;
    this.messageTextResult = messageTextResult;
    this.phoneImage = phoneImage;
    this.rectangle2 = rectangle2;
    this.result = result;
    this.support = support;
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
  public static DialogPhoneSmsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhoneSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from adding the view; a non-null parent still supplies
    // layout params for the root.
    View root = inflater.inflate(R.layout.dialog_phone_sms, parent, false);
    // attachToParent true with a null parent fails at addView, so callers that attach must pass a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhoneSmsBinding bind(@NonNull View rootView) {
    // Updated before each lookup; when a lookup fails, the break leaves this holding the id for
    // the message.
    int id;
    missingId: {
      // Resource ids mix styles: btnExit keeps its name as a field, while button_close and
      // rectangle_2 become buttonClose and rectangle2.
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

      id = R.id.button_close;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.done;
      ImageView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.inputPhone;
      FrameLayout inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.loader;
      // LoadingSpinner is a custom class; a view with this id but of another type fails with
      // ClassCastException at this assignment.
      LoadingSpinner loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // main is not looked up; it is the root itself, and a root that is not a FrameBaseLayout
      // throws ClassCastException here.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.messageTextResult;
      TextView messageTextResult = ViewBindings.findChildViewById(rootView, id);
      if (messageTextResult == null) {
        break missingId;
      }

      id = R.id.phoneImage;
      ImageView phoneImage = ViewBindings.findChildViewById(rootView, id);
      if (phoneImage == null) {
        break missingId;
      }

      id = R.id.rectangle_2;
      View rectangle2 = ViewBindings.findChildViewById(rootView, id);
      if (rectangle2 == null) {
        break missingId;
      }

      id = R.id.result;
      FrameLayout result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      id = R.id.support;
      TextView support = ViewBindings.findChildViewById(rootView, id);
      if (support == null) {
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

      // Reached only when every lookup above returned non-null.
      return new DialogPhoneSmsBinding((FrameBaseLayout) rootView, btnExit, btnNext, buttonClose,
          done, inputPhone, loader, main, messageTextResult, phoneImage, rectangle2, result,
          support, title, value, value2);
    }
    // Resolves the id into a name of the form package:id/entry, e.g. ending in id/rectangle_2 when
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
