/*
 * Binds the fragment_v4_vod_seek_bar layout, whose FrameBaseLayout root holds one required
 * TextSeekBar. inflate builds the tree and hands it to bind. bind casts the root, looks up
 * vodSeekBar by id and returns an immutable holder, or throws naming the id if the seek bar is
 * absent.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;
import ag.common.widget.TextSeekBar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentV4VodSeekBarBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  /**
   * Refers to the same object as rootView.
   */
  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextSeekBar vodSeekBar;

  private FragmentV4VodSeekBarBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameBaseLayout main, @NonNull TextSeekBar vodSeekBar) {
    this.rootView = rootView;
    this.main = main;
    this.vodSeekBar = vodSeekBar;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentV4VodSeekBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentV4VodSeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here; the view is attached below when asked, which requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_v4_vod_seek_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentV4VodSeekBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type fails with ClassCastException
      // rather than with the missing-view message.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.vodSeekBar;
      TextSeekBar vodSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (vodSeekBar == null) {
        break missingId;
      }

      return new FragmentV4VodSeekBarBinding((FrameBaseLayout) rootView, main, vodSeekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
