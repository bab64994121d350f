/*
 * Binds the base activity layout to one holder: a FrameLayout root with FrameLayout children back,
 * focus, home, home_view and main_view_container, plus an ImageView logo. The inflate overloads
 * create the tree and delegate to bind, which checks each child by id and throws, naming the first
 * one absent. Unlike the other children, baseMainView is not looked up: it is the root itself, so
 * getRoot() and baseMainView return the same object.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityBaseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout back;

  @NonNull
  public final FrameLayout baseMainView;

  @NonNull
  public final FrameLayout focus;

  @NonNull
  public final FrameLayout home;

  @NonNull
  public final FrameLayout homeView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final FrameLayout mainViewContainer;

  private ActivityBaseBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout back,
      @NonNull FrameLayout baseMainView, @NonNull FrameLayout focus, @NonNull FrameLayout home,
      @NonNull FrameLayout homeView, @NonNull ImageView logo,
      @NonNull FrameLayout mainViewContainer) {
    this.rootView = rootView;
    this.back = back;
    this.baseMainView = baseMainView;
    this.focus = focus;
    this.home = home;
    this.homeView = homeView;
    this.logo = logo;
    this.mainViewContainer = mainViewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater resolve layout params while attaching is left to the next
    // step, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.back;
      FrameLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The root itself serves as baseMainView, so no id lookup is made and nothing can be missing
      // here. This cast also means a root that is not a FrameLayout fails with ClassCastException
      // at this point, after back is found and before focus is looked up.
      FrameLayout baseMainView = (FrameLayout) rootView;

      id = R.id.focus;
      FrameLayout focus = ViewBindings.findChildViewById(rootView, id);
      if (focus == null) {
        break missingId;
      }

      id = R.id.home;
      FrameLayout home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.home_view;
      FrameLayout homeView = ViewBindings.findChildViewById(rootView, id);
      if (homeView == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.main_view_container;
      FrameLayout mainViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainViewContainer == null) {
        break missingId;
      }

      return new ActivityBaseBinding((FrameLayout) rootView, back, baseMainView, focus, home,
          homeView, logo, mainViewContainer);
    }
    // The message carries the full resource name of the id that broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
