/*
 * Binds fragment_guide, whose root is a plain FrameLayout rather than a FrameBaseLayout, to four
 * TextViews. inflate creates the tree, and bind looks up guide_title, prodAge, prodTime and
 * prodTitle in that order. It returns a holder only when all four exist. There is no main field,
 * so the root is reached only through getRoot().
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView guideTitle;

  @NonNull
  public final TextView prodAge;

  @NonNull
  public final TextView prodTime;

  @NonNull
  public final TextView prodTitle;

  private FragmentGuideBinding(@NonNull FrameLayout rootView, @NonNull TextView guideTitle,
      @NonNull TextView prodAge, @NonNull TextView prodTime, @NonNull TextView prodTitle) {
    this.rootView = rootView;
    this.guideTitle = guideTitle;
    this.prodAge = prodAge;
    this.prodTime = prodTime;
    this.prodTitle = prodTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false resolves the root's layout params against the parent
    // without adding it; attachToParent then adds it once by hand.
    View root = inflater.inflate(R.layout.fragment_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuideBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // The first null lookup jumps past the return to the throw below, so no partly filled binding
    // can ever be built.
    missingId: {
      id = R.id.guide_title;
      TextView guideTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideTitle == null) {
        break missingId;
      }

      id = R.id.prodAge;
      TextView prodAge = ViewBindings.findChildViewById(rootView, id);
      if (prodAge == null) {
        break missingId;
      }

      id = R.id.prodTime;
      TextView prodTime = ViewBindings.findChildViewById(rootView, id);
      if (prodTime == null) {
        break missingId;
      }

      id = R.id.prodTitle;
      TextView prodTitle = ViewBindings.findChildViewById(rootView, id);
      if (prodTitle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all lookups succeeded, so a missing child
      // is reported before a wrong root type.
      return new FragmentGuideBinding((FrameLayout) rootView, guideTitle, prodAge, prodTime,
          prodTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
