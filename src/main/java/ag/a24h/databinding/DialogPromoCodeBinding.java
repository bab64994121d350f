/*
 * Inflates or wraps a dialog layout and resolves its required child views into typed public
 * fields. Both inflate overloads end in bind, which looks the views up in a fixed order and passes
 * them to the private constructor, so an instance exists only once every lookup has succeeded. The
 * root view must be a FrameBaseLayout, and main is that same root object rather than a separate
 * child.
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

public final class DialogPromoCodeBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView placeholder;

  @NonNull
  public final FrameLayout rectangle2;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  private DialogPromoCodeBinding(@NonNull FrameBaseLayout rootView, @NonNull Button btnExit,
      @NonNull Button btnNext, @NonNull FrameBaseLayout main, @NonNull TextView placeholder,
      @NonNull FrameLayout rectangle2, @NonNull TextView title, @NonNull TextView value) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.btnNext = btnNext;
    this.main = main;
    this.placeholder = placeholder;
    this.rectangle2 = rectangle2;
    this.title = title;
    this.value = value;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPromoCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters can be built from it. Attaching is
    // done by hand below, so the inflater never adds the view itself. Passing true with a null
    // parent fails with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_promo_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPromoCodeBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block with id still holding the ID just tried,
    // so the code after the block reports the first missing view.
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

      // Nothing is looked up here: main is the root itself. The cast throws ClassCastException for
      // any other root type, even after the earlier lookups have passed.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.placeholder;
      TextView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.rectangle_2;
      FrameLayout rectangle2 = ViewBindings.findChildViewById(rootView, id);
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

      return new DialogPromoCodeBinding((FrameBaseLayout) rootView, btnExit, btnNext, main,
          placeholder, rectangle2, title, value);
    }
    // For example, a layout lacking only the value view reaches this line with id equal to
    // R.id.value. getResourceName turns that number into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
