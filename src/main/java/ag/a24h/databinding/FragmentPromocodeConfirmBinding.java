/*
 * Binds the promo code confirmation layout, a message text plus accept and decline buttons, to
 * typed fields. The inflate overloads create the tree from R.layout.fragment_promocode_confirm and
 * always finish in bind. bind checks the three ids in a fixed order and returns an object whose
 * fields are set once. The main field and getRoot both refer to the root view. If a required id is
 * absent, a NullPointerException carries that id's resource name.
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

public final class FragmentPromocodeConfirmBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView message;

  @NonNull
  public final H24tvButton settingsAccept;

  @NonNull
  public final H24tvButton settingsDecline;

  private FragmentPromocodeConfirmBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameBaseLayout main, @NonNull TextView message,
      @NonNull H24tvButton settingsAccept, @NonNull H24tvButton settingsDecline) {
    this.rootView = rootView;
    this.main = main;
    this.message = message;
    this.settingsAccept = settingsAccept;
    this.settingsDecline = settingsDecline;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromocodeConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromocodeConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout parameters. When
    // attachToParent is true, addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_promocode_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromocodeConfirmBinding bind(@NonNull View rootView) {
    // Unlike the lookups, this cast runs before any of them, so a root of the wrong type fails
    // with ClassCastException even when all ids are present.
    FrameBaseLayout main = (FrameBaseLayout) rootView;
    int id;
    // Lookups go message, then settings_accept, then settings_decline. The first one that returns
    // null decides which name the error reports.
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.settings_accept;
      H24tvButton settingsAccept = ViewBindings.findChildViewById(rootView, id);
      if (settingsAccept == null) {
        break missingId;
      }

      id = R.id.settings_decline;
      H24tvButton settingsDecline = ViewBindings.findChildViewById(rootView, id);
      if (settingsDecline == null) {
        break missingId;
      }

      return new FragmentPromocodeConfirmBinding((FrameBaseLayout) rootView, main, message,
          settingsAccept, settingsDecline);
    }
    // Only reached through a break, when id holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
