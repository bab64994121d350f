/*
 * Gives typed access to the views of the fragment_settings_text_view layout: a TextView inside a
 * ScrollView and an H24tvButton, under a FrameBaseLayout root. The inflate overloads build the
 * tree, and bind checks each required child before returning a binding. If any child is missing,
 * bind throws naming the first missing one. main and getRoot return the same object.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.a24h.widgets.H24tvButton;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingsTextViewBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final TextView agreements;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final H24tvButton settingsOk;

  private FragmentSettingsTextViewBinding(@NonNull FrameBaseLayout rootView,
      @NonNull TextView agreements, @NonNull FrameBaseLayout main,
      @NonNull ScrollView scrollContainer, @NonNull H24tvButton settingsOk) {
    this.rootView = rootView;
    this.agreements = agreements;
    this.main = main;
    this.scrollContainer = scrollContainer;
    this.settingsOk = settingsOk;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false as attachToRoot makes the call return the layout root. The attach step after
    // it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsTextViewBinding bind(@NonNull View rootView) {
    // On a missing child, 'id' holds its id for the error below.
    int id;
    missingId: {
      id = R.id.agreements;
      // This is resolved first, so a missing agreements view is reported before any other missing
      // child and before the root cast.
      TextView agreements = ViewBindings.findChildViewById(rootView, id);
      if (agreements == null) {
        break missingId;
      }

      // Unchecked cast that throws ClassCastException when the root is not a FrameBaseLayout. It
      // runs only after agreements was found.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.scrollContainer;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.settings_ok;
      // The generic lookup casts to H24tvButton. A view with this id of another type throws
      // ClassCastException instead of being reported as missing.
      H24tvButton settingsOk = ViewBindings.findChildViewById(rootView, id);
      if (settingsOk == null) {
        break missingId;
      }

      // Reached only when all three children exist. Otherwise a break has already jumped past this
      // return to the throw.
      return new FragmentSettingsTextViewBinding((FrameBaseLayout) rootView, agreements, main,
          scrollContainer, settingsOk);
    }
    // For example, if agreements and scrollContainer are found but settings_ok is not, id holds
    // R.id.settings_ok, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
