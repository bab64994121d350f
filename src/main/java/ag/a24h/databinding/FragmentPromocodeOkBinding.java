/*
 * Binds the promo code success layout, a message text and an OK button, to typed fields. inflate
 * creates the tree from R.layout.fragment_promocode_ok and delegates to bind, which callers may
 * also use on a tree they already hold. bind casts the root, finds both children by id, and builds
 * an object whose fields are fixed from then on. If either child is absent, it throws a
 * NullPointerException naming the missing id.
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

public final class FragmentPromocodeOkBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView message;

  @NonNull
  public final H24tvButton settingsOk;

  /**
   * Private and reached only from bind, once both lookups have returned non-null views.
   */
  private FragmentPromocodeOkBinding(@NonNull FrameBaseLayout rootView,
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
  public static FragmentPromocodeOkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromocodeOkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout parameters. Attaching happens
    // afterwards through addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_promocode_ok, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromocodeOkBinding bind(@NonNull View rootView) {
    // This cast comes before the lookups, so a wrong root type fails with ClassCastException and
    // no id is checked.
    FrameBaseLayout main = (FrameBaseLayout) rootView;
    int id;
    // Each break jumps past the return to the error code below, with id naming the view that was
    // not found.
    missingId: {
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

      return new FragmentPromocodeOkBinding((FrameBaseLayout) rootView, main, message,
          settingsOk);
    }
    // Converts the numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
