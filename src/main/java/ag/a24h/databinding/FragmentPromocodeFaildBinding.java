/*
 * Binds the promo code failure layout, a message text and one OK button, to typed fields. inflate
 * builds the tree from R.layout.fragment_promocode_faild and passes it to bind, which is also
 * callable on its own. bind casts the root, finds the two children by id, and returns an object
 * that exposes them together with the root as main. A missing child id ends in a
 * NullPointerException naming that id.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.a24h.widgets.H24tvButton;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPromocodeFaildBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView message;

  @NonNull
  public final H24tvButton settingsOk;

  private FragmentPromocodeFaildBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameBaseLayout main, @NonNull TextView message,
      @NonNull H24tvButton settingsOk) {
    this.rootView = rootView;
    this.main = main;
    this.message = message;
    this.settingsOk = settingsOk;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromocodeFaildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromocodeFaildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attaching is requested. The view is added by the explicit
    // addView call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_promocode_faild, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromocodeFaildBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root that is not a FrameBaseLayout throws
    // ClassCastException first.
    FrameBaseLayout main = (FrameBaseLayout) rootView;
    int id;
    missingId: {
      // message is checked before settings_ok. If both are missing, the error names message.
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.settings_ok;
      H24tvButton settingsOk = ViewBindings.findChildViewById(rootView, id);
      if (settingsOk == null) {
        break missingId;
      }

      return new FragmentPromocodeFaildBinding((FrameBaseLayout) rootView, main, message,
          settingsOk);
    }
    // id still holds the value from the failed lookup, because each step assigns it before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
