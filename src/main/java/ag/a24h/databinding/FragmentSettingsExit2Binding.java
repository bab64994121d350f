/*
 * Binds the fragment_settings_exit2 layout to typed fields for an exit button, an exit question
 * text and the root. Inflation feeds the root to bind, which requires both children and reports
 * the first missing one by resource name. The root, cast to FrameBaseLayout, backs both getRoot
 * and main.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingsExit2Binding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final Button exitButton;

  @NonNull
  public final TextView exitQuestion;

  @NonNull
  public final FrameBaseLayout main;

  private FragmentSettingsExit2Binding(@NonNull FrameBaseLayout rootView,
      @NonNull Button exitButton, @NonNull TextView exitQuestion, @NonNull FrameBaseLayout main) {
    this.rootView = rootView;
    this.exitButton = exitButton;
    this.exitQuestion = exitQuestion;
    this.main = main;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsExit2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsExit2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the view is added by hand below only when attachToParent is
    // set; parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_settings_exit2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsExit2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order decides the message: with both views absent it names exit_button, because
    // exit_question is never reached.
    missingId: {
      id = R.id.exit_button;
      Button exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.exit_question;
      TextView exitQuestion = ViewBindings.findChildViewById(rootView, id);
      if (exitQuestion == null) {
        break missingId;
      }

      // This is a cast of the root, not a lookup, so it cannot break the block; a wrong root type
      // throws ClassCastException.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      return new FragmentSettingsExit2Binding((FrameBaseLayout) rootView, exitButton, exitQuestion,
          main);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
