/*
 * Binds the holder_epg_channel layout, a RelativeLayout root with two text views and seven image
 * views. inflate builds the tree and hands it to bind. bind resolves all nine children by id one
 * after another and returns them with the root in an immutable holder. It returns only when every
 * child is found; the first absent one makes it throw with that child's resource name.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HolderEpgChannelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cnlName;

  @NonNull
  public final TextView cnlNumberView;

  @NonNull
  public final ImageView fav;

  /**
   * This field and favOn are looked up as fav_off and fav_on; the field names are camel-case forms
   * of those resource ids.
   */
  @NonNull
  public final ImageView favOff;

  @NonNull
  public final ImageView favOn;

  @NonNull
  public final ImageView lock;

  @NonNull
  public final ImageView lock2;

  @NonNull
  public final ImageView vImage;

  @NonNull
  public final ImageView vImageWhite;

  private HolderEpgChannelBinding(@NonNull RelativeLayout rootView, @NonNull TextView cnlName,
      @NonNull TextView cnlNumberView, @NonNull ImageView fav, @NonNull ImageView favOff,
      @NonNull ImageView favOn, @NonNull ImageView lock, @NonNull ImageView lock2,
      @NonNull ImageView vImage, @NonNull ImageView vImageWhite) {
    this.rootView = rootView;
    this.cnlName = cnlName;
    this.cnlNumberView = cnlNumberView;
    this.fav = fav;
    this.favOff = favOff;
    this.favOn = favOn;
    this.lock = lock;
    this.lock2 = lock2;
    this.vImage = vImage;
    this.vImageWhite = vImageWhite;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderEpgChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderEpgChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done below and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.holder_epg_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderEpgChannelBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the nine lookups, so leaving the block reports the view that
    // failed; with fav_on and lock both missing, the message ends in id/fav_on because fav_on is
    // sought first.
    missingId: {
      id = R.id.cnlName;
      TextView cnlName = ViewBindings.findChildViewById(rootView, id);
      if (cnlName == null) {
        break missingId;
      }

      id = R.id.cnlNumberView;
      TextView cnlNumberView = ViewBindings.findChildViewById(rootView, id);
      if (cnlNumberView == null) {
        break missingId;
      }

      id = R.id.fav;
      ImageView fav = ViewBindings.findChildViewById(rootView, id);
      if (fav == null) {
        break missingId;
      }

      // A failure here is reported under the resource name fav_off rather than the field name
      // favOff.
      id = R.id.fav_off;
      ImageView favOff = ViewBindings.findChildViewById(rootView, id);
      if (favOff == null) {
        break missingId;
      }

      id = R.id.fav_on;
      ImageView favOn = ViewBindings.findChildViewById(rootView, id);
      if (favOn == null) {
        break missingId;
      }

      id = R.id.lock;
      ImageView lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      id = R.id.lock2;
      ImageView lock2 = ViewBindings.findChildViewById(rootView, id);
      if (lock2 == null) {
        break missingId;
      }

      id = R.id.vImage;
      ImageView vImage = ViewBindings.findChildViewById(rootView, id);
      if (vImage == null) {
        break missingId;
      }

      id = R.id.vImageWhite;
      ImageView vImageWhite = ViewBindings.findChildViewById(rootView, id);
      if (vImageWhite == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root is cast without a check to
      // RelativeLayout.
      return new HolderEpgChannelBinding((RelativeLayout) rootView, cnlName, cnlNumberView, fav,
          favOff, favOn, lock, lock2, vImage, vImageWhite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
