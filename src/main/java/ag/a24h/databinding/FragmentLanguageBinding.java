/*
 * Binds fragment_language: a FrameBaseLayout root with a description TextView and a mainList
 * RecyclerView. inflate turns the layout into views and passes the root to bind. bind finds
 * description, then mainList, and uses the root as main. It either returns the filled holder or
 * throws with the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLanguageBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final RecyclerView mainList;

  private FragmentLanguageBinding(@NonNull FrameBaseLayout rootView, @NonNull TextView description,
      @NonNull FrameBaseLayout main, @NonNull RecyclerView mainList) {
    this.rootView = rootView;
    this.description = description;
    this.main = main;
    this.mainList = mainList;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's root gets params from parent without being added; addView below does the
    // attaching only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLanguageBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The root cast sits between the two lookups: a missing description is reported before a bad
      // root type, while a missing mainList is reported only if the cast succeeded.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.mainList;
      RecyclerView mainList = ViewBindings.findChildViewById(rootView, id);
      if (mainList == null) {
        break missingId;
      }

      return new FragmentLanguageBinding((FrameBaseLayout) rootView, description, main, mainList);
    }
    // Here id is either description or mainList, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
