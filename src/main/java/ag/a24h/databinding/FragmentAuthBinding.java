/*
 * Wraps the fragment_auth layout in typed fields: four FrameLayouts, a TextView and the root as
 * main. Either inflate overload builds the tree and calls bind. bind checks each required child id
 * in turn, casts the root, and returns a binding whose final fields are all non-null, or throws a
 * NullPointerException whose message names the first id that was missing.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAuthBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameLayout authLoaderFragmentContainer;

  @NonNull
  public final FrameLayout codeContainer;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final FrameLayout phoneContainer;

  @NonNull
  public final FrameLayout sendOk;

  private FragmentAuthBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameLayout authLoaderFragmentContainer, @NonNull FrameLayout codeContainer,
      @NonNull FrameBaseLayout main, @NonNull TextView messageText,
      @NonNull FrameLayout phoneContainer, @NonNull FrameLayout sendOk) {
    this.rootView = rootView;
    this.authLoaderFragmentContainer = authLoaderFragmentContainer;
    this.codeContainer = codeContainer;
    this.main = main;
    this.messageText = messageText;
    this.phoneContainer = phoneContainer;
    this.sendOk = sendOk;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so addView can do it below only when asked. A null
    // parent with attachToParent true is not allowed.
    View root = inflater.inflate(R.layout.fragment_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block skips the constructor and jumps to the error path, carrying the
    // current id.
    missingId: {
      id = R.id.authLoaderFragmentContainer;
      FrameLayout authLoaderFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (authLoaderFragmentContainer == null) {
        break missingId;
      }

      id = R.id.code_container;
      FrameLayout codeContainer = ViewBindings.findChildViewById(rootView, id);
      if (codeContainer == null) {
        break missingId;
      }

      // main is the same view as rootView, cast rather than searched for; a root of any other type
      // fails the cast.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.phone_container;
      FrameLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      id = R.id.send_ok;
      FrameLayout sendOk = ViewBindings.findChildViewById(rootView, id);
      if (sendOk == null) {
        break missingId;
      }

      return new FragmentAuthBinding((FrameBaseLayout) rootView, authLoaderFragmentContainer,
          codeContainer, main, messageText, phoneContainer, sendOk);
    }
    // Example: if phone_container is missing, the first three checks pass, id becomes
    // R.id.phone_container, and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
