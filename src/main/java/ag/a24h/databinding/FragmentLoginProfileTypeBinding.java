/*
 * Binds the profile-type layout, whose FrameBaseLayout root also serves as the main field,
 * together with a description text and a horizontal list. inflate leads into bind, which casts the
 * root first and then checks the two children in order. A missing child becomes a
 * NullPointerException naming the first absent id.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;
import ag.common.widget.ListHorizontal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLoginProfileTypeBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView profileDescription;

  @NonNull
  public final ListHorizontal profileListType;

  private FragmentLoginProfileTypeBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameBaseLayout main, @NonNull TextView profileDescription,
      @NonNull ListHorizontal profileListType) {
    this.rootView = rootView;
    this.main = main;
    this.profileDescription = profileDescription;
    this.profileListType = profileListType;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginProfileTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginProfileTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the call return the layout root that bind expects, and any
    // attaching to parent happens afterwards.
    View root = inflater.inflate(R.layout.fragment_login_profile_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginProfileTypeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type fails with ClassCastException
      // even when both children are present. The same object later fills both rootView and main.
      FrameBaseLayout rootViews = (FrameBaseLayout) rootView;

      id = R.id.profile_description;
      TextView profileDescription = ViewBindings.findChildViewById(rootView, id);
      if (profileDescription == null) {
        break missingId;
      }

      // This lookup is reached only once profile_description was found, so a layout missing both
      // views reports profile_description.
      id = R.id.profileListType;
      ListHorizontal profileListType = ViewBindings.findChildViewById(rootView, id);
      if (profileListType == null) {
        break missingId;
      }

      // rootView and rootViews are the same object, passed twice so that getRoot and main return
      // the identical view.
      return new FragmentLoginProfileTypeBinding((FrameBaseLayout) rootView, rootViews,
          profileDescription, profileListType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
