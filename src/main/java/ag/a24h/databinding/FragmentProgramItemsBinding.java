/*
 * Binds the fragment_program_items layout, whose single required child is a ListHorizontal; the
 * FrameBaseLayout root is also exposed as main. bind casts the root first and then checks the list
 * by id, throwing a NullPointerException that names the id if the list is absent.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;
import ag.common.widget.ListHorizontal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentProgramItemsBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final ListHorizontal productList;

  private FragmentProgramItemsBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameBaseLayout main, @NonNull ListHorizontal productList) {
    this.rootView = rootView;
    this.main = main;
    this.productList = productList;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgramItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgramItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_program_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramItemsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any id is assigned, so a wrong root type fails with
      // ClassCastException rather than the named-id error.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.productList;
      // Unlike fragment_program, this layout writes the id productList in camel case.
      ListHorizontal productList = ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      return new FragmentProgramItemsBinding((FrameBaseLayout) rootView, main, productList);
    }
    // Only the productList lookup can break out, so this message always names productList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
