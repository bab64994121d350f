/*
 * Binds fragment_keyboard to its FrameBaseLayout root and one RecyclerView, gridKeyboard. inflate
 * creates the tree, and bind finds gridKeyboard by id and aliases main to the root. bind then
 * returns the holder, or throws naming the id when the grid is absent.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentKeyboardBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final RecyclerView gridKeyboard;

  @NonNull
  public final FrameBaseLayout main;

  private FragmentKeyboardBinding(@NonNull FrameBaseLayout rootView,
      @NonNull RecyclerView gridKeyboard, @NonNull FrameBaseLayout main) {
    this.rootView = rootView;
    this.gridKeyboard = gridKeyboard;
    this.main = main;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves layout params here; attaching, if asked, happens in the next step
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKeyboardBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.gridKeyboard;
      RecyclerView gridKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (gridKeyboard == null) {
        break missingId;
      }

      // The cast follows the grid lookup, so a missing grid is reported first; main and rootView
      // end up as the same instance.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      return new FragmentKeyboardBinding((FrameBaseLayout) rootView, gridKeyboard, main);
    }
    // Only a missing gridKeyboard can reach this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
