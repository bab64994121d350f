/*
 * Gives typed access to the fragment_channel_number layout: an image, a name text view, a number
 * text view, and the root layout exposed both as getRoot() and as main. The inflate overloads hand
 * the inflated tree to bind. Bind checks each child in turn and throws naming the first absent id,
 * so an instance exists only when all views were found.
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

public final class FragmentChannelNumberBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final ImageView cnlImage;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textNumber;

  private FragmentChannelNumberBinding(@NonNull FrameBaseLayout rootView,
      @NonNull ImageView cnlImage, @NonNull FrameBaseLayout main, @NonNull TextView textName,
      @NonNull TextView textNumber) {
    this.rootView = rootView;
    this.cnlImage = cnlImage;
    this.main = main;
    this.textName = textName;
    this.textNumber = textNumber;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent is given and nothing is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps attachment in this method while still
    // letting a given parent size the root. If attachToParent is true and parent is null, the call
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_channel_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelNumberBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so the code after the block reports the lookup that
    // failed.
    missingId: {
      id = R.id.cnlImage;
      ImageView cnlImage = ViewBindings.findChildViewById(rootView, id);
      if (cnlImage == null) {
        break missingId;
      }

      // The cast runs after only the image lookup. A wrong root type therefore surfaces as
      // ClassCastException before textName and textNumber are checked.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textNumber;
      TextView textNumber = ViewBindings.findChildViewById(rootView, id);
      if (textNumber == null) {
        break missingId;
      }

      return new FragmentChannelNumberBinding((FrameBaseLayout) rootView, cnlImage, main, textName,
          textNumber);
    }
    // Reached only by a break, when id holds the id of cnlImage, textName or textNumber, whichever
    // was missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
