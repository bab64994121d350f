/*
 * Binds the restart playback layout, a single text view called begin under a FrameBaseLayout root,
 * to typed fields. inflate builds the tree from R.layout.fragment_restart_playback and hands it to
 * bind. bind finds begin by id and returns an object holding it and the root, which is also
 * exposed as main. When begin is absent, a NullPointerException names its id.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentRestartPlaybackBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final TextView begin;

  @NonNull
  public final FrameBaseLayout main;

  private FragmentRestartPlaybackBinding(@NonNull FrameBaseLayout rootView,
      @NonNull TextView begin, @NonNull FrameBaseLayout main) {
    this.rootView = rootView;
    this.begin = begin;
    this.main = main;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRestartPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRestartPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below. A null parent is fine only when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_restart_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRestartPlaybackBinding bind(@NonNull View rootView) {
    int id;
    // The only lookup is begin, so any missing-id error from this method names begin.
    missingId: {
      id = R.id.begin;
      TextView begin = ViewBindings.findChildViewById(rootView, id);
      if (begin == null) {
        break missingId;
      }

      // The cast is reached only after begin is found. A wrong root type then throws
      // ClassCastException.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      return new FragmentRestartPlaybackBinding((FrameBaseLayout) rootView, begin, main);
    }
    // Reached only through the break above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
