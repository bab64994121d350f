/*
 * Wraps the search_top_container layout, giving typed access to two FrameLayouts, a LinearLayout
 * and a TextView inside a FrameLayout root. Either inflate overload or a direct bind call produces
 * an instance. bind resolves top_border, top_content, topSearch and top_title in that order and
 * returns a binding only when all four exist, so its fields are never null.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the search_top_container.xml layout file.
 */
public final class SearchTopContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout topBorder;

  @NonNull
  public final FrameLayout topContent;

  @NonNull
  public final LinearLayout topSearch;

  @NonNull
  public final TextView topTitle;

  private SearchTopContainerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout topBorder,
      @NonNull FrameLayout topContent, @NonNull LinearLayout topSearch,
      @NonNull TextView topTitle) {
    this.rootView = rootView;
    this.topBorder = topBorder;
    this.topContent = topContent;
    this.topSearch = topSearch;
    this.topTitle = topTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchTopContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchTopContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root. The parent then only
    // shapes layout params unless attachToParent adds the root to it, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.search_top_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchTopContainerBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, on a break, it names the view just missed. For
    // example, with top_border and top_content present but topSearch absent, the message names
    // topSearch's resource.
    missingId: {
      id = R.id.top_border;
      FrameLayout topBorder = ViewBindings.findChildViewById(rootView, id);
      if (topBorder == null) {
        break missingId;
      }

      id = R.id.top_content;
      FrameLayout topContent = ViewBindings.findChildViewById(rootView, id);
      if (topContent == null) {
        break missingId;
      }

      id = R.id.topSearch;
      LinearLayout topSearch = ViewBindings.findChildViewById(rootView, id);
      if (topSearch == null) {
        break missingId;
      }

      id = R.id.top_title;
      TextView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout last, after every child has been found.
      return new SearchTopContainerBinding((FrameLayout) rootView, topBorder, topContent, topSearch,
          topTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
