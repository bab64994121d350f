/*
 * Binds an ad fragment layout, rooted at a FrameBaseLayout, that holds a WebView and two
 * H24tvButton views. inflate creates the layout and passes its root to bind. bind casts the root,
 * resolves the three required children in order, and throws naming the first missing id.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.a24h.widgets.H24tvButton;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAdMraidBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final H24tvButton payment;

  @NonNull
  public final H24tvButton timeView;

  @NonNull
  public final WebView webView;

  private FragmentAdMraidBinding(@NonNull FrameBaseLayout rootView, @NonNull FrameBaseLayout main,
      @NonNull H24tvButton payment, @NonNull H24tvButton timeView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.main = main;
    this.payment = payment;
    this.timeView = timeView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdMraidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdMraidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches manually, so root is the layout's own root rather than
    // parent.
    View root = inflater.inflate(R.layout.fragment_ad_mraid, parent, false);
    // attachToParent true requires a non-null parent; a null one makes addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdMraidBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // main is the root itself and is cast first, so a root of the wrong type throws
      // ClassCastException before any child lookup.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.payment;
      H24tvButton payment = ViewBindings.findChildViewById(rootView, id);
      if (payment == null) {
        break missingId;
      }

      // The layout id is time_view while the field is timeView.
      id = R.id.time_view;
      H24tvButton timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      // If payment is also missing, the error names payment instead, because it is checked first.
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is passed twice, as rootView for getRoot and as main.
      return new FragmentAdMraidBinding((FrameBaseLayout) rootView, main, payment, timeView,
          webView);
    }
    // Resolves the int id left by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
