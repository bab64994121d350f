/*
 * Binds the holder_v4_epg_category layout and exposes its FrameLayout root plus an image view and
 * a text view found by id. Both inflate overloads end in bind. bind looks the two children up in
 * order and either builds the binding or throws, naming the first id it could not find.
 */
package ag.a24h.databinding;

import ag.a24h.R;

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

public final class HolderV4EpgCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView catImage;

  @NonNull
  public final TextView name;

  private HolderV4EpgCategoryBinding(@NonNull FrameLayout rootView, @NonNull ImageView catImage,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.catImage = catImage;
    this.name = name;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderV4EpgCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderV4EpgCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this point. The view is attached by the next step
    // when requested, and that step then needs a non-null parent.
    View root = inflater.inflate(R.layout.holder_v4_epg_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderV4EpgCategoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.catImage;
      ImageView catImage = ViewBindings.findChildViewById(rootView, id);
      if (catImage == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        // Example: catImage is found but this lookup returns null. id is then R.id.name when the
        // block is left, so the exception names the name view.
        break missingId;
      }

      return new HolderV4EpgCategoryBinding((FrameLayout) rootView, catImage, name);
    }
    // This is reached only through a break. getResourceName turns the id into a string of the form
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
