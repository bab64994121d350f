/*
 * Gives typed access to the views of the dialog_epg layout: two LinearLayouts and two TextViews
 * under a FrameBaseLayout root. The inflate overloads create the tree and hand it to bind. bind
 * checks the four children in a fixed order, EpgChannelGuide first, and builds the binding only
 * when all are found; otherwise it throws a NullPointerException with the first absent id's
 * resource name.
 */
package ag.a24h.databinding;

import ag.a24h.R;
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

public final class DialogEpgBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final LinearLayout EpgChannelGuide;

  @NonNull
  public final LinearLayout epg;

  @NonNull
  public final TextView timerChannel;

  @NonNull
  public final TextView titleChannel;

  /**
   * Called only from bind after all four lookups succeed, so no field is null.
   */
  private DialogEpgBinding(@NonNull FrameBaseLayout rootView,
      @NonNull LinearLayout EpgChannelGuide, @NonNull LinearLayout epg,
      @NonNull TextView timerChannel, @NonNull TextView titleChannel) {
    this.rootView = rootView;
    this.EpgChannelGuide = EpgChannelGuide;
    this.epg = epg;
    this.timerChannel = timerChannel;
    this.titleChannel = titleChannel;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEpgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEpgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false so the inflater returns the layout root that bind expects;
    // attaching happens just below.
    View root = inflater.inflate(R.layout.dialog_epg, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEpgBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // A break leaves id on the view that was not found; for example, if timerChannel is absent,
    // the message names timerChannel and titleChannel is never checked.
    missingId: {
      id = R.id.EpgChannelGuide;
      LinearLayout EpgChannelGuide = ViewBindings.findChildViewById(rootView, id);
      if (EpgChannelGuide == null) {
        break missingId;
      }

      id = R.id.epg;
      LinearLayout epg = ViewBindings.findChildViewById(rootView, id);
      if (epg == null) {
        break missingId;
      }

      id = R.id.timerChannel;
      TextView timerChannel = ViewBindings.findChildViewById(rootView, id);
      if (timerChannel == null) {
        break missingId;
      }

      id = R.id.titleChannel;
      TextView titleChannel = ViewBindings.findChildViewById(rootView, id);
      if (titleChannel == null) {
        break missingId;
      }

      // The root is cast to FrameBaseLayout only here, so a wrong root type surfaces as a
      // ClassCastException after the child checks pass.
      return new DialogEpgBinding((FrameBaseLayout) rootView, EpgChannelGuide, epg, timerChannel,
          titleChannel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
