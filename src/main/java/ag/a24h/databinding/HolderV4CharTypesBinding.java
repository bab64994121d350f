/*
 * Wraps the holder_v4_char_types layout, whose root is a single Button, and gives typed access to
 * that Button. Callers either inflate the layout, which ends in bind, or pass an already inflated
 * view straight to bind.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class HolderV4CharTypesBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  private HolderV4CharTypesBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderV4CharTypesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderV4CharTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens on the next line and only on
    // request, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.holder_v4_char_types, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderV4CharTypesBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must itself be a Button, because any other view type fails this cast with a
    // ClassCastException.
    return new HolderV4CharTypesBinding((Button) rootView);
  }
}
