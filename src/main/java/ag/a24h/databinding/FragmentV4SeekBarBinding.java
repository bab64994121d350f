/*
 * Binds the fragment_v4_seek_bar layout. inflate builds the views, and bind takes the root as main
 * and finds the seekBar button by id. If the button is absent, it throws a NullPointerException
 * naming the id.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentV4SeekBarBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final Button seekBar;

  private FragmentV4SeekBarBinding(@NonNull FrameBaseLayout rootView, @NonNull FrameBaseLayout main,
      @NonNull Button seekBar) {
    this.rootView = rootView;
    this.main = main;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentV4SeekBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentV4SeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching happens below and requires a non-null
    // parent when the flag is true.
    View root = inflater.inflate(R.layout.fragment_v4_seek_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentV4SeekBarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // This cast comes before the only lookup, so a root of the wrong type fails with
      // ClassCastException before seekBar is searched for.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.seekBar;
      Button seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      return new FragmentV4SeekBarBinding((FrameBaseLayout) rootView, main, seekBar);
    }
    // There is a single lookup, so reaching this line always means the seekBar view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
