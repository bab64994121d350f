/*
 * Wraps the keyboard_container layout, exposing its FrameLayout root, a nested FrameLayout, two
 * TextViews and a plain View. Inflation always goes through bind, which looks up four children in
 * order and stops at the first missing one. kbd is not looked up; it is the root itself, so kbd
 * and getRoot return the same object.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the keyboard_container.xml layout file.
 */
public final class KeyboardContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout inputKeyBoard;

  @NonNull
  public final FrameLayout kbd;

  @NonNull
  public final TextView placeholder;

  @NonNull
  public final View rectangle2;

  @NonNull
  public final TextView value;

  private KeyboardContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout inputKeyBoard, @NonNull FrameLayout kbd, @NonNull TextView placeholder,
      @NonNull View rectangle2, @NonNull TextView value) {
    this.rootView = rootView;
    this.inputKeyBoard = inputKeyBoard;
    this.kbd = kbd;
    this.placeholder = placeholder;
    this.rectangle2 = rectangle2;
    this.value = value;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root rather than the parent. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.keyboard_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardContainerBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the resource that was not found. For example, with placeholder present
    // but rectangle_2 absent, the exception names rectangle_2's resource.
    missingId: {
      id = R.id.inputKeyBoard;
      FrameLayout inputKeyBoard = ViewBindings.findChildViewById(rootView, id);
      if (inputKeyBoard == null) {
        break missingId;
      }

      // kbd is taken from the root rather than searched for, so it cannot fail and sets no id. A
      // root that is not a FrameLayout throws ClassCastException here.
      FrameLayout kbd = (FrameLayout) rootView;

      id = R.id.placeholder;
      TextView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.rectangle_2;
      View rectangle2 = ViewBindings.findChildViewById(rootView, id);
      if (rectangle2 == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new KeyboardContainerBinding((FrameLayout) rootView, inputKeyBoard, kbd, placeholder,
          rectangle2, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
