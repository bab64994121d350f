/*
 * Binds the browser filter screen to a holder with one public final field per child: a
 * FrameBaseLayout root holding state frames and images, a main FrameLayout, a loading ProgressBar
 * and two TextViews. Callers use an inflate overload to build the tree, or bind to wrap one that
 * already exists. Either way, bind checks all seven ids in turn and returns a holder only when
 * each view is present. A missing view ends the checks at once and becomes a NullPointerException
 * naming that view.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityBrowserFilterBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameLayout closeState;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final FrameLayout mainView;

  @NonNull
  public final ProgressBar pbGridLoading;

  @NonNull
  public final ImageView posState;

  @NonNull
  public final TextView selectGenre;

  /**
   * Reached only from bind, after every lookup has returned a non-null view, so each field is
   * non-null.
   */
  private ActivityBrowserFilterBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameLayout closeState, @NonNull TextView emptyText, @NonNull ImageView mainImage,
      @NonNull FrameLayout mainView, @NonNull ProgressBar pbGridLoading,
      @NonNull ImageView posState, @NonNull TextView selectGenre) {
    this.rootView = rootView;
    this.closeState = closeState;
    this.emptyText = emptyText;
    this.mainImage = mainImage;
    this.mainView = mainView;
    this.pbGridLoading = pbGridLoading;
    this.posState = posState;
    this.selectGenre = selectGenre;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowserFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and false: the root gets no parent-derived layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowserFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent with a null parent would fail at addView, so true must come with a parent.
    View root = inflater.inflate(R.layout.activity_browser_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowserFilterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Checks run in the order closeState, emptyText, mainImage, mainView, pbGridLoading, posState,
    // select_genre. If both mainImage and posState were absent, only mainImage would be reported,
    // because the block is left at the first miss.
    missingId: {
      id = R.id.closeState;
      FrameLayout closeState = ViewBindings.findChildViewById(rootView, id);
      if (closeState == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.mainImage;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.mainView;
      FrameLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.pbGridLoading;
      ProgressBar pbGridLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbGridLoading == null) {
        break missingId;
      }

      id = R.id.posState;
      ImageView posState = ViewBindings.findChildViewById(rootView, id);
      if (posState == null) {
        break missingId;
      }

      id = R.id.select_genre;
      TextView selectGenre = ViewBindings.findChildViewById(rootView, id);
      if (selectGenre == null) {
        break missingId;
      }

      return new ActivityBrowserFilterBinding((FrameBaseLayout) rootView, closeState, emptyText,
          mainImage, mainView, pbGridLoading, posState, selectGenre);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
