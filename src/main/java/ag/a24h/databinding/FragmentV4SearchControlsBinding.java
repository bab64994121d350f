/*
 * Binds the fragment_v4_search_controls layout. inflate builds the views, and bind looks up by id,
 * in order, the charTypes horizontal list, the charsList grid, the grid_search frame, the
 * textSearch text and the voice button. The root is cast to FrameBaseLayout and stored both as the
 * root and as main. The first child not found stops binding, and its resource name goes into a
 * NullPointerException. On success every field is set once and never changes.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;
import ag.common.widget.Grid;
import ag.common.widget.ListHorizontal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentV4SearchControlsBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final ListHorizontal charTypes;

  @NonNull
  public final Grid charsList;

  @NonNull
  public final FrameLayout gridSearch;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView textSearch;

  @NonNull
  public final ImageButton voice;

  private FragmentV4SearchControlsBinding(@NonNull FrameBaseLayout rootView,
      @NonNull ListHorizontal charTypes, @NonNull Grid charsList, @NonNull FrameLayout gridSearch,
      @NonNull FrameBaseLayout main, @NonNull TextView textSearch, @NonNull ImageButton voice) {
    this.rootView = rootView;
    this.charTypes = charTypes;
    this.charsList = charsList;
    this.gridSearch = gridSearch;
    this.main = main;
    this.textSearch = textSearch;
    this.voice = voice;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentV4SearchControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentV4SearchControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false only lets the inflater shape layout params for it. The
    // explicit addView below does the attaching, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_v4_search_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentV4SearchControlsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.charTypes;
      ListHorizontal charTypes = ViewBindings.findChildViewById(rootView, id);
      if (charTypes == null) {
        break missingId;
      }

      id = R.id.charsList;
      Grid charsList = ViewBindings.findChildViewById(rootView, id);
      if (charsList == null) {
        break missingId;
      }

      id = R.id.grid_search;
      FrameLayout gridSearch = ViewBindings.findChildViewById(rootView, id);
      if (gridSearch == null) {
        break missingId;
      }

      // This cast sits between lookups. If the root is not a FrameBaseLayout, the
      // ClassCastException here stops binding before textSearch and voice are checked.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.textSearch;
      TextView textSearch = ViewBindings.findChildViewById(rootView, id);
      if (textSearch == null) {
        break missingId;
      }

      // voice is checked last, so it is reported only when all four earlier views were found.
      id = R.id.voice;
      ImageButton voice = ViewBindings.findChildViewById(rootView, id);
      if (voice == null) {
        break missingId;
      }

      // Every argument is non-null at this point, which matches the constructor's @NonNull
      // parameters.
      return new FragmentV4SearchControlsBinding((FrameBaseLayout) rootView, charTypes, charsList,
          gridSearch, main, textSearch, voice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
