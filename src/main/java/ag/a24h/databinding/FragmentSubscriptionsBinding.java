/*
 * Gives typed access to the views of the fragment_subscriptions layout, whose FrameBaseLayout root
 * holds ten required children. These include a RelativeLayout, a CardView, a ListVertical, two
 * ImageViews and five TextViews. The inflate overloads create the view tree and pass the root to
 * bind. bind resolves the children in a fixed order and builds the binding only when every one
 * exists. A missing child makes bind throw a NullPointerException carrying the resource name of
 * the first missing id. main and getRoot both yield the root object.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;
import ag.common.widget.ListVertical;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSubscriptionsBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final RelativeLayout bg;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  /**
   * Refers to the same object as rootView, since bind supplies the root for both constructor
   * arguments.
   */
  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final ImageView next;

  /**
   * The only child of a custom list widget type. The generic lookup in bind casts the found view
   * to it.
   */
  @NonNull
  public final ListVertical subPacks;

  @NonNull
  public final TextView subPacksTitle;

  @NonNull
  public final CardView tariff;

  @NonNull
  public final TextView tariffInfo;

  @NonNull
  public final TextView tariffName;

  @NonNull
  public final TextView tariffTitle;

  private FragmentSubscriptionsBinding(@NonNull FrameBaseLayout rootView,
      @NonNull RelativeLayout bg, @NonNull TextView description, @NonNull ImageView icon,
      @NonNull FrameBaseLayout main, @NonNull ImageView next, @NonNull ListVertical subPacks,
      @NonNull TextView subPacksTitle, @NonNull CardView tariff, @NonNull TextView tariffInfo,
      @NonNull TextView tariffName, @NonNull TextView tariffTitle) {
    this.rootView = rootView;
    this.bg = bg;
    this.description = description;
    this.icon = icon;
    this.main = main;
    this.next = next;
    this.subPacks = subPacks;
    this.subPacksTitle = subPacksTitle;
    this.tariff = tariff;
    this.tariffInfo = tariffInfo;
    this.tariffName = tariffName;
    this.tariffTitle = tariffTitle;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The call uses attachToRoot false so that it returns the layout root, not the parent.
    // Attaching is done by hand afterwards and requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_subscriptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionsBinding bind(@NonNull View rootView) {
    // On a missing child, 'id' holds its id for the error below.
    int id;
    missingId: {
      id = R.id.bg;
      // The ten lookups run in this order, and the first null ends the search. For example, if
      // both icon and tariff are absent, only icon is reported, and tariff is never looked up.
      RelativeLayout bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Unchecked cast, placed after three lookups. A missing bg, description or icon is reported
      // before a wrong root type would throw ClassCastException.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.subPacks;
      // If the view with this id is not a ListVertical, the generic lookup's cast throws
      // ClassCastException here instead of yielding null.
      ListVertical subPacks = ViewBindings.findChildViewById(rootView, id);
      if (subPacks == null) {
        break missingId;
      }

      id = R.id.subPacksTitle;
      TextView subPacksTitle = ViewBindings.findChildViewById(rootView, id);
      if (subPacksTitle == null) {
        break missingId;
      }

      id = R.id.tariff;
      // Same rule for the card: a view with this id of another type fails the implicit cast rather
      // than the null check.
      CardView tariff = ViewBindings.findChildViewById(rootView, id);
      if (tariff == null) {
        break missingId;
      }

      id = R.id.tariff_info;
      TextView tariffInfo = ViewBindings.findChildViewById(rootView, id);
      if (tariffInfo == null) {
        break missingId;
      }

      id = R.id.tariff_name;
      TextView tariffName = ViewBindings.findChildViewById(rootView, id);
      if (tariffName == null) {
        break missingId;
      }

      id = R.id.tariff_title;
      TextView tariffTitle = ViewBindings.findChildViewById(rootView, id);
      if (tariffTitle == null) {
        break missingId;
      }

      // Reached only when all ten children were found. The labeled block ends in this return, so
      // the error lines run only after a break.
      return new FragmentSubscriptionsBinding((FrameBaseLayout) rootView, bg, description, icon,
          main, next, subPacks, subPacksTitle, tariff, tariffInfo, tariffName, tariffTitle);
    }
    // id still holds the id of the failed lookup. For example, if only tariff_title is missing,
    // the message ends with the resource name for R.id.tariff_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
