/*
 * Wraps the search_empty_container layout: a FrameLayout root and one LinearLayout reached as
 * searchResultEmpty. An instance is built only in bind, after that child is found, and both
 * inflate overloads route through it.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the search_empty_container.xml layout file.
 */
public final class SearchEmptyContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout searchResultEmpty;

  private SearchEmptyContainerBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout searchResultEmpty) {
    this.rootView = rootView;
    this.searchResultEmpty = searchResultEmpty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchEmptyContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchEmptyContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root so bind can cast it. Attaching
    // afterwards with addView gives the same tree as inflating attached, and it requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.search_empty_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchEmptyContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.searchResultEmpty;
      // With only one required child, a null here is the only way to reach the exception below, so
      // its message always names searchResultEmpty's resource.
      LinearLayout searchResultEmpty = ViewBindings.findChildViewById(rootView, id);
      if (searchResultEmpty == null) {
        break missingId;
      }

      return new SearchEmptyContainerBinding((FrameLayout) rootView, searchResultEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
