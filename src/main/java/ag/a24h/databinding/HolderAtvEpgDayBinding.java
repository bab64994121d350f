/*
 * Binds the holder_atv_epg_day layout, a LinearLayout root with two required text views. inflate
 * builds the tree and hands it to bind. bind looks up loading and then name by id and returns them
 * with the root in an immutable holder, or throws if either is missing.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HolderAtvEpgDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loading;

  @NonNull
  public final TextView name;

  private HolderAtvEpgDayBinding(@NonNull LinearLayout rootView, @NonNull TextView loading,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.loading = loading;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderAtvEpgDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderAtvEpgDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attaching happens below and needs a non-null parent
    // when requested.
    View root = inflater.inflate(R.layout.holder_atv_epg_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderAtvEpgDayBinding bind(@NonNull View rootView) {
    int id;
    // With loading found but name absent, the block is left with id set to R.id.name and the
    // message ends in id/name.
    missingId: {
      id = R.id.loading;
      TextView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new HolderAtvEpgDayBinding((LinearLayout) rootView, loading, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
