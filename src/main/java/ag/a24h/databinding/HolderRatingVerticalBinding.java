/*
 * Builds a typed holder for the holder_rating_vertical layout: its LinearLayout root, a CardView
 * and two TextViews. Both inflate overloads end in bind, which is the only path that constructs an
 * instance. bind can also wrap a tree that was inflated elsewhere.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the holder_rating_vertical.xml layout file.
 */
public final class HolderRatingVerticalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView bg;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView value;

  private HolderRatingVerticalBinding(@NonNull LinearLayout rootView, @NonNull CardView bg,
      @NonNull TextView label, @NonNull TextView value) {
    this.rootView = rootView;
    this.bg = bg;
    this.label = label;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderRatingVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderRatingVerticalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it, but attachToRoot stays
    // false so inflate returns the layout's own root, which bind needs. The parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.holder_rating_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderRatingVerticalBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the resource that was
    // sought. For example, if label is absent, the message below names label's resource, not bg or
    // value.
    missingId: {
      id = R.id.bg;
      CardView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new HolderRatingVerticalBinding((LinearLayout) rootView, bg, label, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
