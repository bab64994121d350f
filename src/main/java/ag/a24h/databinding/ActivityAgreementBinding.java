/*
 * Binds the agreement screen layout to one holder with a public final field per view: a
 * RelativeLayout root holding a text block, a scroll container, a title, two H24tvButton buttons
 * and two RelativeLayout overlays named fide_up and fide_down. The inflate overloads build the
 * tree and pass it to bind, which resolves the seven children in a fixed order. It either returns
 * a fully populated holder or throws, naming the first id it could not find, so no field is ever
 * left null.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.a24h.widgets.H24tvButton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityAgreementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView agreements;

  @NonNull
  public final H24tvButton btnBack;

  @NonNull
  public final H24tvButton btnOk;

  @NonNull
  public final RelativeLayout fideDown;

  @NonNull
  public final RelativeLayout fideUp;

  @NonNull
  public final TextView mainTitle;

  @NonNull
  public final ScrollView scrollContainer;

  /**
   * Private, and called only from bind, so an instance exists only after every child has been
   * checked.
   */
  private ActivityAgreementBinding(@NonNull RelativeLayout rootView, @NonNull TextView agreements,
      @NonNull H24tvButton btnBack, @NonNull H24tvButton btnOk, @NonNull RelativeLayout fideDown,
      @NonNull RelativeLayout fideUp, @NonNull TextView mainTitle,
      @NonNull ScrollView scrollContainer) {
    this.rootView = rootView;
    this.agreements = agreements;
    this.btnBack = btnBack;
    this.btnOk = btnOk;
    this.fideDown = fideDown;
    this.fideUp = fideUp;
    this.mainTitle = mainTitle;
    this.scrollContainer = scrollContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind runs on the new root alone; attaching, when asked,
    // is done next and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgreementBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in the order agreements, btnBack, btnOk, fide_down, fide_up, mainTitle,
    // scrollContainer, and id always holds the id being looked up. If, say, btnOk is missing, the
    // later lookups are skipped and the error names btnOk.
    missingId: {
      id = R.id.agreements;
      TextView agreements = ViewBindings.findChildViewById(rootView, id);
      if (agreements == null) {
        break missingId;
      }

      id = R.id.btnBack;
      H24tvButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnOk;
      H24tvButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.fide_down;
      RelativeLayout fideDown = ViewBindings.findChildViewById(rootView, id);
      if (fideDown == null) {
        break missingId;
      }

      id = R.id.fide_up;
      RelativeLayout fideUp = ViewBindings.findChildViewById(rootView, id);
      if (fideUp == null) {
        break missingId;
      }

      id = R.id.mainTitle;
      TextView mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      return new ActivityAgreementBinding((RelativeLayout) rootView, agreements, btnBack, btnOk,
          fideDown, fideUp, mainTitle, scrollContainer);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
