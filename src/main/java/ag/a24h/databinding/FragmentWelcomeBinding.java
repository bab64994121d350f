/*
 * Binds the fragment_welcome layout, whose FrameBaseLayout root holds an H24tvButton, a
 * LinearLayout and three text views. inflate produces the tree and passes it to bind. bind
 * resolves each required child by id in field order and returns an immutable holder, with the root
 * doubling as the main field. If any child is absent, bind throws with that child's resource name
 * instead of returning.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.a24h.widgets.H24tvButton;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentWelcomeBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final H24tvButton btnNext;

  @NonNull
  public final TextView freeTime;

  /**
   * Same object as the root view; bind sets it by cast, not by lookup.
   */
  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView welcomeCaption;

  @NonNull
  public final LinearLayout welcomeMain;

  @NonNull
  public final TextView welcomeText;

  private FragmentWelcomeBinding(@NonNull FrameBaseLayout rootView, @NonNull H24tvButton btnNext,
      @NonNull TextView freeTime, @NonNull FrameBaseLayout main,
      @NonNull TextView welcomeCaption, @NonNull LinearLayout welcomeMain,
      @NonNull TextView welcomeText) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.freeTime = freeTime;
    this.main = main;
    this.welcomeCaption = welcomeCaption;
    this.welcomeMain = welcomeMain;
    this.welcomeText = welcomeText;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but attaching happens in the next step, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // id records the current lookup, so the exception after the block names the first view not
    // found; a layout lacking both freeTime and welcomeText reports freeTime.
    missingId: {
      id = R.id.btnNext;
      H24tvButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.freeTime;
      TextView freeTime = ViewBindings.findChildViewById(rootView, id);
      if (freeTime == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a FrameBaseLayout still passes the
      // btnNext and freeTime checks before failing here with ClassCastException.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.welcomeCaption;
      TextView welcomeCaption = ViewBindings.findChildViewById(rootView, id);
      if (welcomeCaption == null) {
        break missingId;
      }

      id = R.id.welcomeMain;
      LinearLayout welcomeMain = ViewBindings.findChildViewById(rootView, id);
      if (welcomeMain == null) {
        break missingId;
      }

      id = R.id.welcomeText;
      TextView welcomeText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeText == null) {
        break missingId;
      }

      return new FragmentWelcomeBinding((FrameBaseLayout) rootView, btnNext, freeTime, main,
          welcomeCaption, welcomeMain, welcomeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
