/*
 * Gives typed access to the views of the fragment_settings_value layout: a FrameBaseLayout root
 * with six FrameLayout children, a TextView and an H24tvButton. Both inflate overloads create the
 * view tree and pass its root to bind, which resolves the eight children in a fixed order. bind
 * returns a binding only when every child is found, and otherwise throws a NullPointerException
 * with the first missing id's resource name. main is the root itself, the same object getRoot
 * returns.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.a24h.widgets.H24tvButton;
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

public final class FragmentSettingsValueBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameLayout addProfile;

  @NonNull
  public final FrameLayout background;

  @NonNull
  public final TextView exitQuestion;

  /**
   * Holds the same object as rootView, because bind passes the root for both constructor
   * arguments.
   */
  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final FrameLayout propertyContainer;

  @NonNull
  public final H24tvButton sendButton;

  @NonNull
  public final FrameLayout sendSMS;

  @NonNull
  public final FrameLayout valueContent;

  @NonNull
  public final FrameLayout valueFocus;

  private FragmentSettingsValueBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameLayout addProfile, @NonNull FrameLayout background,
      @NonNull TextView exitQuestion, @NonNull FrameBaseLayout main,
      @NonNull FrameLayout propertyContainer, @NonNull H24tvButton sendButton,
      @NonNull FrameLayout sendSMS, @NonNull FrameLayout valueContent,
      @NonNull FrameLayout valueFocus) {
    this.rootView = rootView;
    this.addProfile = addProfile;
    this.background = background;
    this.exitQuestion = exitQuestion;
    this.main = main;
    this.propertyContainer = propertyContainer;
    this.sendButton = sendButton;
    this.sendSMS = sendSMS;
    this.valueContent = valueContent;
    this.valueFocus = valueFocus;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the layout root, so bind always gets that view. The
    // parent, if given, only lends layout parameters until the optional addView below. That call
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsValueBinding bind(@NonNull View rootView) {
    // On a missing child, 'id' holds its id for the error below.
    int id;
    missingId: {
      // The children are checked one at a time, and the first null breaks out of the block. Any
      // lookups after it never run, so only one missing child is reported per call.
      id = R.id.addProfile;
      FrameLayout addProfile = ViewBindings.findChildViewById(rootView, id);
      if (addProfile == null) {
        break missingId;
      }

      id = R.id.background;
      FrameLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.exit_question;
      TextView exitQuestion = ViewBindings.findChildViewById(rootView, id);
      if (exitQuestion == null) {
        break missingId;
      }

      // Unchecked cast. It sits after three lookups, so a missing addProfile, background or
      // exit_question is reported before a wrong root type would throw ClassCastException.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.property_container;
      FrameLayout propertyContainer = ViewBindings.findChildViewById(rootView, id);
      if (propertyContainer == null) {
        break missingId;
      }

      id = R.id.send_button;
      // If the view with this id is not an H24tvButton, the generic lookup's cast throws
      // ClassCastException rather than returning null.
      H24tvButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.sendSMS;
      FrameLayout sendSMS = ViewBindings.findChildViewById(rootView, id);
      if (sendSMS == null) {
        break missingId;
      }

      id = R.id.value_content;
      FrameLayout valueContent = ViewBindings.findChildViewById(rootView, id);
      if (valueContent == null) {
        break missingId;
      }

      id = R.id.value_focus;
      FrameLayout valueFocus = ViewBindings.findChildViewById(rootView, id);
      if (valueFocus == null) {
        break missingId;
      }

      // Runs only when all eight lookups succeeded. The block ends here, so the throw below is
      // reached only through a break.
      return new FragmentSettingsValueBinding((FrameBaseLayout) rootView, addProfile, background,
          exitQuestion, main, propertyContainer, sendButton, sendSMS, valueContent, valueFocus);
    }
    // For example, if every child up to send_button is found but sendSMS is absent, id equals
    // R.id.sendSMS, and that resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
