/*
 * Binds the fragment_paket layout, the largest here. It holds two RecyclerViews (catalog and
 * cinema) with a cinema_view container, a description, a LoadingSpinner, a loading CardView with
 * its progress title, a mainContent layout inside a scroll container, and two H24tvButton buttons.
 * bind resolves eleven child IDs in a fixed order, takes main from the root itself, and builds the
 * binding only when every lookup succeeds. Otherwise it throws, naming the first ID not found.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.a24h.widgets.H24tvButton;
import ag.common.widget.FrameBaseLayout;
import ag.common.widget.LoadingSpinner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPaketBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final RecyclerView catalog;

  @NonNull
  public final RecyclerView cinema;

  /**
   * Bound from the ID cinema_view and distinct from the cinema RecyclerView, even though the names
   * are close.
   */
  @NonNull
  public final LinearLayout cinemaView;

  @NonNull
  public final TextView description;

  @NonNull
  public final LoadingSpinner loader;

  @NonNull
  public final FrameBaseLayout main;

  /**
   * Distinct from main: this is the child with ID mainContent, while main is the root view itself.
   */
  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final CardView pbMainLoading;

  @NonNull
  public final TextView progressTitle;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final H24tvButton settingsButton;

  @NonNull
  public final H24tvButton settingsSubscribe;

  /**
   * Private, so instances come only from bind, which passes non-null views for every field.
   */
  private FragmentPaketBinding(@NonNull FrameBaseLayout rootView, @NonNull RecyclerView catalog,
      @NonNull RecyclerView cinema, @NonNull LinearLayout cinemaView,
      @NonNull TextView description, @NonNull LoadingSpinner loader, @NonNull FrameBaseLayout main,
      @NonNull LinearLayout mainContent, @NonNull CardView pbMainLoading,
      @NonNull TextView progressTitle, @NonNull ScrollView scrollContainer,
      @NonNull H24tvButton settingsButton, @NonNull H24tvButton settingsSubscribe) {
    this.rootView = rootView;
    this.catalog = catalog;
    this.cinema = cinema;
    this.cinemaView = cinemaView;
    this.description = description;
    this.loader = loader;
    this.main = main;
    this.mainContent = mainContent;
    this.pbMainLoading = pbMainLoading;
    this.progressTitle = progressTitle;
    this.scrollContainer = scrollContainer;
    this.settingsButton = settingsButton;
    this.settingsSubscribe = settingsSubscribe;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaketBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches; a given parent only supplies layout params, and
    // attaching is done explicitly next.
    View root = inflater.inflate(R.layout.fragment_paket, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaketBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order below, and id is reassigned before each one. The exception
    // therefore reports the earliest missing view: if catalog and cinema exist but cinema_view is
    // absent, it names cinema_view even when later views are also missing.
    missingId: {
      id = R.id.catalog;
      // findChildViewById searches only the descendants of rootView; a view matching the ID at the
      // root itself would not be found.
      RecyclerView catalog = ViewBindings.findChildViewById(rootView, id);
      if (catalog == null) {
        break missingId;
      }

      id = R.id.cinema;
      RecyclerView cinema = ViewBindings.findChildViewById(rootView, id);
      if (cinema == null) {
        break missingId;
      }

      id = R.id.cinema_view;
      LinearLayout cinemaView = ViewBindings.findChildViewById(rootView, id);
      if (cinemaView == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.loader;
      LoadingSpinner loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root of another type throws ClassCastException
      // here instead of the NullPointerException used for missing children.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.mainContent;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.pbMainLoading;
      CardView pbMainLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbMainLoading == null) {
        break missingId;
      }

      id = R.id.progressTitle;
      TextView progressTitle = ViewBindings.findChildViewById(rootView, id);
      if (progressTitle == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.settings_button;
      H24tvButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.settings_subscribe;
      H24tvButton settingsSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (settingsSubscribe == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. The two RecyclerViews and the two
      // H24tvButtons share types, so swapping either pair still compiles but binds the wrong
      // views.
      return new FragmentPaketBinding((FrameBaseLayout) rootView, catalog, cinema, cinemaView,
          description, loader, main, mainContent, pbMainLoading, progressTitle, scrollContainer,
          settingsButton, settingsSubscribe);
    }
    // Converts the ID left in id into its resource name; reached only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
