/*
 * Wraps the presenter_big_people layout and gives typed access to two FrameLayouts, an ImageView
 * and a TextView under a FrameLayout root. Callers inflate through either overload or bind an
 * existing tree. bind checks the four children in the order border, btn_fav, prs_icon, title and
 * builds the binding only when all of them are found.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the presenter_big_people.xml layout file.
 */
public final class PresenterBigPeopleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout border;

  @NonNull
  public final FrameLayout btnFav;

  @NonNull
  public final ImageView prsIcon;

  @NonNull
  public final TextView title;

  private PresenterBigPeopleBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout border,
      @NonNull FrameLayout btnFav, @NonNull ImageView prsIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.border = border;
    this.btnFav = btnFav;
    this.prsIcon = prsIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresenterBigPeopleBinding inflate(@NonNull LayoutInflater inflater) {
    // The short overload inflates with no parent, so no container layout params are generated for
    // the root and it is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresenterBigPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.presenter_big_people, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresenterBigPeopleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.border;
      // The search covers the descendants of rootView. A null result sends control past the
      // labeled block with id still set to this resource.
      FrameLayout border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.btn_fav;
      FrameLayout btnFav = ViewBindings.findChildViewById(rootView, id);
      if (btnFav == null) {
        break missingId;
      }

      id = R.id.prs_icon;
      ImageView prsIcon = ViewBindings.findChildViewById(rootView, id);
      if (prsIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PresenterBigPeopleBinding((FrameLayout) rootView, border, btnFav, prsIcon, title);
    }
    // getResourceName turns the int id into its full resource name, for example one ending in
    // id/btn_fav when that view is missing, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
