/*
 * Binds the fragment_number_channels layout to typed view fields. inflate builds the view tree
 * from the layout and passes its root to bind. bind looks up four required children by ID and
 * throws if any of them is absent. The root must be a FrameBaseLayout, and the same root object is
 * exposed both through getRoot and as the main field.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentNumberChannelsBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameLayout bg;

  @NonNull
  public final ImageView channelImage;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView channelNumber;

  @NonNull
  public final FrameBaseLayout main;

  private FragmentNumberChannelsBinding(@NonNull FrameBaseLayout rootView, @NonNull FrameLayout bg,
      @NonNull ImageView channelImage, @NonNull TextView channelName,
      @NonNull TextView channelNumber, @NonNull FrameBaseLayout main) {
    this.rootView = rootView;
    this.bg = bg;
    this.channelImage = channelImage;
    this.channelName = channelName;
    this.channelNumber = channelNumber;
    this.main = main;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNumberChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a parent and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNumberChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so a given parent only supplies layout params. Attaching
    // is done by hand below, which keeps the root view, not the parent, as the value handed to
    // bind.
    View root = inflater.inflate(R.layout.fragment_number_channels, parent, false);
    if (attachToParent) {
      // The parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNumberChannelsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its resource ID into id before searching. A break out of this block
    // therefore leaves id naming the first missing view in the order checked. For example, if bg
    // is found but channel_image is not, the exception names channel_image.
    missingId: {
      id = R.id.bg;
      FrameLayout bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.channel_image;
      ImageView channelImage = ViewBindings.findChildViewById(rootView, id);
      if (channelImage == null) {
        break missingId;
      }

      id = R.id.channel_name;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.channel_number;
      TextView channelNumber = ViewBindings.findChildViewById(rootView, id);
      if (channelNumber == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameBaseLayout; the
      // result can't be null, so it needs no check.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      return new FragmentNumberChannelsBinding((FrameBaseLayout) rootView, bg, channelImage,
          channelName, channelNumber, main);
    }
    // Reached only by a break; it turns the numeric ID into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
