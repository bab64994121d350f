/*
 * Binds the fragment_settings_property layout to a question text, two content frames, an
 * H24tvButton, a sendSMS frame and the root. Inflation passes the root to bind, which requires
 * each child in field order. It throws a NullPointerException naming the first absent id. The root
 * is cast to FrameBaseLayout and held as both the private root and main.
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

public final class FragmentSettingsPropertyBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final TextView exitQuestion;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final FrameLayout propertyContent;

  @NonNull
  public final FrameLayout propertyFocus;

  @NonNull
  public final H24tvButton sendButton;

  @NonNull
  public final FrameLayout sendSMS;

  /**
   * Private; bind supplies every argument after its null checks.
   */
  private FragmentSettingsPropertyBinding(@NonNull FrameBaseLayout rootView,
      @NonNull TextView exitQuestion, @NonNull FrameBaseLayout main,
      @NonNull FrameLayout propertyContent, @NonNull FrameLayout propertyFocus,
      @NonNull H24tvButton sendButton, @NonNull FrameLayout sendSMS) {
    this.rootView = rootView;
    this.exitQuestion = exitQuestion;
    this.main = main;
    this.propertyContent = propertyContent;
    this.propertyFocus = propertyFocus;
    this.sendButton = sendButton;
    this.sendSMS = sendSMS;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsPropertyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsPropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, because addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.fragment_settings_property, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsPropertyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is set before its lookup, so the failing one survives the break. For example, with
    // send_button missing, three lookups pass and the message names send_button.
    missingId: {
      id = R.id.exit_question;
      TextView exitQuestion = ViewBindings.findChildViewById(rootView, id);
      if (exitQuestion == null) {
        break missingId;
      }

      // The root cast sits after the first lookup, so it runs only when exit_question was found. A
      // wrong root type then throws ClassCastException.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.property_content;
      FrameLayout propertyContent = ViewBindings.findChildViewById(rootView, id);
      if (propertyContent == null) {
        break missingId;
      }

      id = R.id.property_focus;
      FrameLayout propertyFocus = ViewBindings.findChildViewById(rootView, id);
      if (propertyFocus == null) {
        break missingId;
      }

      id = R.id.send_button;
      // The H24tvButton type comes from this assignment; a view of another class under send_button
      // fails with ClassCastException.
      H24tvButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.sendSMS;
      FrameLayout sendSMS = ViewBindings.findChildViewById(rootView, id);
      if (sendSMS == null) {
        break missingId;
      }

      return new FragmentSettingsPropertyBinding((FrameBaseLayout) rootView, exitQuestion, main,
          propertyContent, propertyFocus, sendButton, sendSMS);
    }
    // Reached only by a break; the resource name of the stored id completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
