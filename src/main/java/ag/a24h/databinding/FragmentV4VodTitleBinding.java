/*
 * Binds the fragment_v4_vod_title layout: a FrameBaseLayout root with three required text views.
 * inflate produces the tree and passes it to bind. bind casts the root, looks up mainTitle,
 * prodAge and videoTitle in that order and wraps them in an immutable holder. The root is
 * reachable both through getRoot and through main.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentV4VodTitleBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView mainTitle;

  @NonNull
  public final TextView prodAge;

  @NonNull
  public final TextView videoTitle;

  private FragmentV4VodTitleBinding(@NonNull FrameBaseLayout rootView, @NonNull FrameBaseLayout main,
      @NonNull TextView mainTitle, @NonNull TextView prodAge, @NonNull TextView videoTitle) {
    this.rootView = rootView;
    this.main = main;
    this.mainTitle = mainTitle;
    this.prodAge = prodAge;
    this.videoTitle = videoTitle;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentV4VodTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentV4VodTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the addView call below, so a true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_v4_vod_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentV4VodTitleBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves this block with id still set to the view just sought, so only the
    // first absent view is reported; with prodAge and videoTitle both missing, the message names
    // prodAge.
    missingId: {
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.mainTitle;
      TextView mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      id = R.id.prodAge;
      TextView prodAge = ViewBindings.findChildViewById(rootView, id);
      if (prodAge == null) {
        break missingId;
      }

      id = R.id.videoTitle;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      return new FragmentV4VodTitleBinding((FrameBaseLayout) rootView, main, mainTitle, prodAge,
          videoTitle);
    }
    // getResourceName yields the full package:id/name form of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
