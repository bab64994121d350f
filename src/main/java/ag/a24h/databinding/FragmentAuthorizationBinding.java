/*
 * Binds the fragment_authorization layout to typed fields: two H24tvButton views, a
 * ListHorizontal, three TextViews, two RelativeLayouts and a FrameLayout, plus the root. Callers
 * obtain it through either inflate overload, both of which end in bind, or by calling bind on a
 * tree inflated elsewhere. bind checks nine child ids in declaration order and returns a binding
 * with every field set, or throws a NullPointerException naming the first missing id.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.a24h.widgets.H24tvButton;
import ag.common.widget.FrameBaseLayout;
import ag.common.widget.ListHorizontal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAuthorizationBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  /**
   * Unlike the root, this is a child located by id; the root itself is exposed only through
   * getRoot.
   */
  @NonNull
  public final RelativeLayout MainView;

  @NonNull
  public final H24tvButton btnExit;

  @NonNull
  public final FrameLayout keyBoard;

  @NonNull
  public final H24tvButton nextButton;

  @NonNull
  public final ListHorizontal numsButton;

  @NonNull
  public final TextView provider;

  @NonNull
  public final RelativeLayout textPhone;

  @NonNull
  public final TextView value;

  @NonNull
  public final TextView value2;

  private FragmentAuthorizationBinding(@NonNull FrameBaseLayout rootView,
      @NonNull RelativeLayout MainView, @NonNull H24tvButton btnExit,
      @NonNull FrameLayout keyBoard, @NonNull H24tvButton nextButton,
      @NonNull ListHorizontal numsButton, @NonNull TextView provider,
      @NonNull RelativeLayout textPhone, @NonNull TextView value, @NonNull TextView value2) {
    this.rootView = rootView;
    this.MainView = MainView;
    this.btnExit = btnExit;
    this.keyBoard = keyBoard;
    this.nextButton = nextButton;
    this.numsButton = numsButton;
    this.provider = provider;
    this.textPhone = textPhone;
    this.value = value;
    this.value2 = value2;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthorizationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthorizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false because attaching, when wanted, is done by addView. The parent must not be
    // null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_authorization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthorizationBinding bind(@NonNull View rootView) {
    // Holds the id being checked; after a break it identifies the view that was not found.
    int id;
    missingId: {
      id = R.id.MainView;
      RelativeLayout MainView = ViewBindings.findChildViewById(rootView, id);
      if (MainView == null) {
        break missingId;
      }

      id = R.id.btnExit;
      H24tvButton btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.keyBoard;
      FrameLayout keyBoard = ViewBindings.findChildViewById(rootView, id);
      if (keyBoard == null) {
        break missingId;
      }

      id = R.id.nextButton;
      H24tvButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.numsButton;
      ListHorizontal numsButton = ViewBindings.findChildViewById(rootView, id);
      if (numsButton == null) {
        break missingId;
      }

      id = R.id.provider;
      TextView provider = ViewBindings.findChildViewById(rootView, id);
      if (provider == null) {
        break missingId;
      }

      id = R.id.textPhone;
      RelativeLayout textPhone = ViewBindings.findChildViewById(rootView, id);
      if (textPhone == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = R.id.value2;
      TextView value2 = ViewBindings.findChildViewById(rootView, id);
      if (value2 == null) {
        break missingId;
      }

      // The root is cast to FrameBaseLayout only here, when building the binding. A root of
      // another type throws ClassCastException at this point, after all nine lookups succeed.
      return new FragmentAuthorizationBinding((FrameBaseLayout) rootView, MainView, btnExit,
          keyBoard, nextButton, numsButton, provider, textPhone, value, value2);
    }
    // Example: with value2 absent, the first eight lookups pass, id ends as R.id.value2, and the
    // exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
