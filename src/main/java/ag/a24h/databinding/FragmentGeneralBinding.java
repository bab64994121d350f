/*
 * Binds the fragment_general layout to typed view references. inflate builds the view tree and
 * hands its root to bind, which looks up each required child by id. bind then either returns a
 * holder with every field set or throws, naming the first absent id. The root must be a
 * FrameBaseLayout, and main is that same root object, so getRoot() and main return one view.
 * Callers holding an already inflated tree can call bind directly.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentGeneralBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final ImageView box;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout displayType;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final RecyclerView mainList;

  @NonNull
  public final TextView udpDescription;

  private FragmentGeneralBinding(@NonNull FrameBaseLayout rootView, @NonNull ImageView box,
      @NonNull TextView description, @NonNull LinearLayout displayType,
      @NonNull FrameBaseLayout main, @NonNull RecyclerView mainList,
      @NonNull TextView udpDescription) {
    this.rootView = rootView;
    this.box = box;
    this.description = description;
    this.displayType = displayType;
    this.main = main;
    this.mainList = mainList;
    this.udpDescription = udpDescription;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the layout's root takes layout params from
    // it without being added; adding happens on the next lines, and parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_general, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGeneralBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Lookups run box, description, display_type, mainList, udp_description; id always holds the
    // id last tried, so with both description and mainList absent the message names description.
    missingId: {
      id = R.id.box;
      ImageView box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.display_type;
      LinearLayout displayType = ViewBindings.findChildViewById(rootView, id);
      if (displayType == null) {
        break missingId;
      }

      // main is the root itself, taken without a lookup, so it never reaches the missing-id path;
      // a root that is not a FrameBaseLayout throws ClassCastException here instead, after the
      // first three lookups succeed.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.mainList;
      RecyclerView mainList = ViewBindings.findChildViewById(rootView, id);
      if (mainList == null) {
        break missingId;
      }

      id = R.id.udp_description;
      TextView udpDescription = ViewBindings.findChildViewById(rootView, id);
      if (udpDescription == null) {
        break missingId;
      }

      return new FragmentGeneralBinding((FrameBaseLayout) rootView, box, description, displayType,
          main, mainList, udpDescription);
    }
    // getResourceName turns the int id back into its full resource name, so the error names the
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
