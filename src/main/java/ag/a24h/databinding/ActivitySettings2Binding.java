/*
 * Binds the activity_settings2 layout, whose root is a RelativeLayout. inflate creates the tree,
 * and bind resolves five children by id in a fixed order. It returns a binding only when all of
 * them are found and otherwise throws with the first missing view's resource name.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySettings2Binding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot; mainView is a separate child
   * found by id, not this root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout mainView;

  @NonNull
  public final RelativeLayout packetPrice;

  @NonNull
  public final TextView packetPrices;

  @NonNull
  public final TextView packetTime;

  @NonNull
  public final TextView title;

  private ActivitySettings2Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout mainView, @NonNull RelativeLayout packetPrice,
      @NonNull TextView packetPrices, @NonNull TextView packetTime, @NonNull TextView title) {
    this.rootView = rootView;
    this.mainView = mainView;
    this.packetPrice = packetPrice;
    this.packetPrices = packetPrices;
    this.packetTime = packetTime;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettings2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater so the root is not attached there, letting parent shape only the
   * layout parameters. The root is added to parent afterwards only when attachToParent is true,
   * and that path needs a non-null parent.
   */
  @NonNull
  public static ActivitySettings2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_settings2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettings2Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order main_view, packet_price, packetPrices, packetTime, title, and id is
    // updated before each one so a break leaves it on the absent view.
    missingId: {
      id = R.id.main_view;
      RelativeLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.packet_price;
      RelativeLayout packetPrice = ViewBindings.findChildViewById(rootView, id);
      if (packetPrice == null) {
        break missingId;
      }

      id = R.id.packetPrices;
      TextView packetPrices = ViewBindings.findChildViewById(rootView, id);
      if (packetPrices == null) {
        break missingId;
      }

      id = R.id.packetTime;
      TextView packetTime = ViewBindings.findChildViewById(rootView, id);
      if (packetTime == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivitySettings2Binding((RelativeLayout) rootView, mainView, packetPrice,
          packetPrices, packetTime, title);
    }
    // getResourceName turns the numeric id into its readable resource name for the message; this
    // line is reached only through one of the breaks above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
