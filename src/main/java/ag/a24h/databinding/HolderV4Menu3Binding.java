/*
 * Binds the holder_v4_menu3 layout: a RelativeLayout root with an icon ImageView and two
 * TextViews, menuName and title. Inflation always runs through bind. bind resolves the three ids
 * in order and either returns a binding holding all three views or throws for the first one
 * missing.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HolderV4Menu3Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView menuName;

  @NonNull
  public final TextView title;

  private HolderV4Menu3Binding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull TextView menuName, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.menuName = menuName;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderV4Menu3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderV4Menu3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached but with the parent's layout params. It is added only if
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.holder_v4_menu3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderV4Menu3Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.icon;
      // The lookup is typed by its assignment target, so a view with this id but an incompatible
      // type throws ClassCastException.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.menuName;
      TextView menuName = ViewBindings.findChildViewById(rootView, id);
      if (menuName == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        // A missing title is the last possible failure. Icon and menuName have already been found
        // at that point but are discarded.
        break missingId;
      }

      return new HolderV4Menu3Binding((RelativeLayout) rootView, icon, menuName, title);
    }
    // This is reached only via a break. The message carries the resource name of whichever id
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
