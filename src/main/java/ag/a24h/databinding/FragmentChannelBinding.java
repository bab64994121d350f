/*
 * Wraps the fragment_channel layout so callers reach its logo image, its number and title text
 * views and its root layout through typed final fields instead of repeated id lookups. Both
 * inflate overloads funnel into bind. Bind resolves every child once and either returns a fully
 * populated instance or throws, so a constructed object never holds a null view. The root doubles
 * as the main field, so getRoot() and main refer to the same FrameBaseLayout.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentChannelBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final ImageView channelLogo;

  @NonNull
  public final TextView channelNumber;

  @NonNull
  public final TextView channelTitle;

  @NonNull
  public final FrameBaseLayout main;

  private FragmentChannelBinding(@NonNull FrameBaseLayout rootView, @NonNull ImageView channelLogo,
      @NonNull TextView channelNumber, @NonNull TextView channelTitle,
      @NonNull FrameBaseLayout main) {
    this.rootView = rootView;
    this.channelLogo = channelLogo;
    this.channelNumber = channelNumber;
    this.channelTitle = channelTitle;
    this.main = main;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the view comes back detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attachment is done by hand below. A given
    // parent still supplies layout params for the root. When attachToParent is true, parent must
    // be non-null or addView fails.
    View root = inflater.inflate(R.layout.fragment_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching. Breaking out of this block therefore
    // leaves id naming the first absent view, checked in the order logo, number, title.
    missingId: {
      id = R.id.channelLogo;
      ImageView channelLogo = ViewBindings.findChildViewById(rootView, id);
      if (channelLogo == null) {
        break missingId;
      }

      id = R.id.channel_number;
      TextView channelNumber = ViewBindings.findChildViewById(rootView, id);
      if (channelNumber == null) {
        break missingId;
      }

      id = R.id.channel_title;
      TextView channelTitle = ViewBindings.findChildViewById(rootView, id);
      if (channelTitle == null) {
        break missingId;
      }

      // The root itself becomes main. The cast throws ClassCastException if the layout root is not
      // a FrameBaseLayout, and it is reached only after all three children were found.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      return new FragmentChannelBinding((FrameBaseLayout) rootView, channelLogo, channelNumber,
          channelTitle, main);
    }
    // Turns the numeric id into its resource name; for example, a layout lacking channel_title
    // yields a message ending in that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
