/*
 * Binds the fragment_code layout, exposing two buttons, an input frame, a plain View, three text
 * views and the root layout as main. Creation goes from inflate to bind. Bind searches the seven
 * children in a fixed order and stops at the first absent one, throwing with its resource name.
 * Otherwise it passes all of them to the private constructor, so every public field of a returned
 * instance is non-null.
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

public final class FragmentCodeBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final FrameLayout inputPhone;

  @NonNull
  public final FrameBaseLayout main;

  /**
   * Typed only as View, so callers get no widget-specific methods through this field.
   */
  @NonNull
  public final View rectangle2;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  @NonNull
  public final TextView value2;

  private FragmentCodeBinding(@NonNull FrameBaseLayout rootView, @NonNull Button btnExit,
      @NonNull Button btnNext, @NonNull FrameLayout inputPhone, @NonNull FrameBaseLayout main,
      @NonNull View rectangle2, @NonNull TextView title, @NonNull TextView value,
      @NonNull TextView value2) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.btnNext = btnNext;
    this.inputPhone = inputPhone;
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
  public static FragmentCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflation with no container; the caller must attach the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the branch below does. That branch requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run in the order btnExit, btnNext, inputPhone, rectangle_2, title, value, value2. If
    // both title and value are missing, only title is reported.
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

      // main is the root cast to FrameBaseLayout. Any other root type throws ClassCastException
      // here, after the first three lookups have succeeded.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.rectangle_2;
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

      return new FragmentCodeBinding((FrameBaseLayout) rootView, btnExit, btnNext, inputPhone, main,
          rectangle2, title, value, value2);
    }
    // id still holds the value set just before the failed lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
