/*
 * Binds the restrictions layout, a description text and a RecyclerView, to typed fields on a
 * FrameBaseLayout root. inflate creates the tree from R.layout.fragment_restrictions and passes it
 * to bind, the single place where instances are built. bind looks up description, casts the root,
 * then looks up mainList, and returns an object holding all three. Each missing id stops the
 * process with a NullPointerException naming it.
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

public final class FragmentRestrictionsBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final RecyclerView mainList;

  /**
   * Private, so instances come only from bind with every view already resolved.
   */
  private FragmentRestrictionsBinding(@NonNull FrameBaseLayout rootView,
      @NonNull TextView description, @NonNull FrameBaseLayout main,
      @NonNull RecyclerView mainList) {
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
  public static FragmentRestrictionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRestrictionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. addView below attaches the view and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_restrictions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRestrictionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // Placed between the two lookups, so a root of the wrong type is detected only after
      // description is found, and before mainList is searched.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      // Because the value is assigned to a RecyclerView, a view with this id of another type fails
      // with ClassCastException rather than the missing-id error.
      id = R.id.mainList;
      RecyclerView mainList = ViewBindings.findChildViewById(rootView, id);
      if (mainList == null) {
        break missingId;
      }

      return new FragmentRestrictionsBinding((FrameBaseLayout) rootView, description, main,
          mainList);
    }
    // id names the lookup that returned null: description if it was missing, otherwise mainList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
