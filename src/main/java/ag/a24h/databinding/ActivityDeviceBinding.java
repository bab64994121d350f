/*
 * Binds the device screen layout to one holder with a public final field per view: a
 * ConstraintLayout root with an exit button, a title and a description TextView, and a Grid named
 * deviceView. The inflate overloads create the tree and pass it to bind, which can also be used on
 * a tree inflated elsewhere. bind resolves the four children in order and throws, naming the first
 * absent one, rather than returning a partial holder.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.a24h.widgets.H24tvButton;
import ag.common.widget.Grid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final H24tvButton btnExit;

  @NonNull
  public final TextView deviceDescription;

  @NonNull
  public final TextView deviceTitle;

  @NonNull
  public final Grid deviceView;

  private ActivityDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull H24tvButton btnExit,
      @NonNull TextView deviceDescription, @NonNull TextView deviceTitle, @NonNull Grid deviceView) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.deviceDescription = deviceDescription;
    this.deviceTitle = deviceTitle;
    this.deviceView = deviceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attaching, when asked, is done next and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Each step sets id before its lookup, so at the break id names the missing view. If
    // device_title is absent, btnExit and device_description have been found, deviceView is never
    // checked, and the message names device_title.
    missingId: {
      id = R.id.btnExit;
      H24tvButton btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.device_description;
      TextView deviceDescription = ViewBindings.findChildViewById(rootView, id);
      if (deviceDescription == null) {
        break missingId;
      }

      id = R.id.device_title;
      TextView deviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceTitle == null) {
        break missingId;
      }

      id = R.id.deviceView;
      Grid deviceView = ViewBindings.findChildViewById(rootView, id);
      if (deviceView == null) {
        break missingId;
      }

      return new ActivityDeviceBinding((ConstraintLayout) rootView, btnExit, deviceDescription,
          deviceTitle, deviceView);
    }
    // getResourceName gives the id's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
