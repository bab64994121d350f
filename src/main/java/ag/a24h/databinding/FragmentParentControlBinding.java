/*
 * Binds the fragment_parent_control layout to a description TextView, two RecyclerViews (mainList
 * and subList) and a restriction_type LinearLayout. inflate creates the views and delegates to
 * bind. bind checks the four IDs in order and throws, naming the first one missing. This binding
 * has no main field, so the FrameBaseLayout root is reachable only through getRoot.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentParentControlBinding implements ViewBinding {
  /**
   * The only reference to the root, since this layout exposes no main field.
   */
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final RecyclerView mainList;

  @NonNull
  public final LinearLayout restrictionType;

  @NonNull
  public final RecyclerView subList;

  /**
   * mainList and subList share a type, so the constructor can't tell them apart by type; callers
   * must pass them in declared order.
   */
  private FragmentParentControlBinding(@NonNull FrameBaseLayout rootView,
      @NonNull TextView description, @NonNull RecyclerView mainList,
      @NonNull LinearLayout restrictionType, @NonNull RecyclerView subList) {
    this.rootView = rootView;
    this.description = description;
    this.mainList = mainList;
    this.restrictionType = restrictionType;
    this.subList = subList;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParentControlBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParentControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_parent_control, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParentControlBinding bind(@NonNull View rootView) {
    int id;
    // id is reset before each lookup, so after a break it names the view that was not found, for
    // instance subList if the first three lookups succeed.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.mainList;
      RecyclerView mainList = ViewBindings.findChildViewById(rootView, id);
      if (mainList == null) {
        break missingId;
      }

      id = R.id.restriction_type;
      LinearLayout restrictionType = ViewBindings.findChildViewById(rootView, id);
      if (restrictionType == null) {
        break missingId;
      }

      id = R.id.subList;
      RecyclerView subList = ViewBindings.findChildViewById(rootView, id);
      if (subList == null) {
        break missingId;
      }

      // The root is cast to FrameBaseLayout only here, so a root of another type fails with
      // ClassCastException after all four lookups have succeeded.
      return new FragmentParentControlBinding((FrameBaseLayout) rootView, description, mainList,
          restrictionType, subList);
    }
    // Runs only after a break, building the message from the failed ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
