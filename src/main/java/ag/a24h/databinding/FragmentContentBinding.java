/*
 * Binds the fragment_content layout: three FragmentContainerView slots, six FrameLayout regions
 * and the root, reached as main or through getRoot(). Both inflate overloads build the view tree
 * and pass it to bind, which looks up the nine children in sequence. The first missing child
 * aborts binding with a NullPointerException carrying its resource name. The private constructor
 * is called only when all nine are present, so every field of a returned instance is populated.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentContentBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  /**
   * A FragmentContainerView is a view that hosts a fragment. The lookup in bind only finds it and
   * neither creates nor adds any fragment.
   */
  @NonNull
  public final FragmentContainerView buttonList;

  @NonNull
  public final FrameLayout detail;

  @NonNull
  public final FragmentContainerView detailList;

  @NonNull
  public final FrameLayout detailListFrame;

  @NonNull
  public final FrameLayout focus2;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final FrameLayout menuBorder;

  @NonNull
  public final FrameLayout menuContainer;

  @NonNull
  public final FrameLayout similar;

  @NonNull
  public final FragmentContainerView subButtonList;

  private FragmentContentBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FragmentContainerView buttonList, @NonNull FrameLayout detail,
      @NonNull FragmentContainerView detailList, @NonNull FrameLayout detailListFrame,
      @NonNull FrameLayout focus2, @NonNull FrameBaseLayout main, @NonNull FrameLayout menuBorder,
      @NonNull FrameLayout menuContainer, @NonNull FrameLayout similar,
      @NonNull FragmentContainerView subButtonList) {
    this.rootView = rootView;
    this.buttonList = buttonList;
    this.detail = detail;
    this.detailList = detailList;
    this.detailListFrame = detailListFrame;
    this.focus2 = focus2;
    this.main = main;
    this.menuBorder = menuBorder;
    this.menuContainer = menuContainer;
    this.similar = similar;
    this.subButtonList = subButtonList;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. A parent, if any, only supplies layout params, and
    // it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup first writes its id, so leaving the block by break keeps the id of the view not
    // found for the error below.
    missingId: {
      id = R.id.buttonList;
      FragmentContainerView buttonList = ViewBindings.findChildViewById(rootView, id);
      if (buttonList == null) {
        break missingId;
      }

      id = R.id.detail;
      FrameLayout detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.detailList;
      FragmentContainerView detailList = ViewBindings.findChildViewById(rootView, id);
      if (detailList == null) {
        break missingId;
      }

      id = R.id.detailListFrame;
      FrameLayout detailListFrame = ViewBindings.findChildViewById(rootView, id);
      if (detailListFrame == null) {
        break missingId;
      }

      id = R.id.focus2;
      FrameLayout focus2 = ViewBindings.findChildViewById(rootView, id);
      if (focus2 == null) {
        break missingId;
      }

      // The root cast happens after five children have been checked. A root that is not a
      // FrameBaseLayout throws ClassCastException here, and the remaining four children are never
      // checked.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.menu_border;
      FrameLayout menuBorder = ViewBindings.findChildViewById(rootView, id);
      if (menuBorder == null) {
        break missingId;
      }

      id = R.id.menu_container;
      FrameLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.similar;
      FrameLayout similar = ViewBindings.findChildViewById(rootView, id);
      if (similar == null) {
        break missingId;
      }

      id = R.id.subButtonList;
      FragmentContainerView subButtonList = ViewBindings.findChildViewById(rootView, id);
      if (subButtonList == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field; it is the same object as main.
      return new FragmentContentBinding((FrameBaseLayout) rootView, buttonList, detail, detailList,
          detailListFrame, focus2, main, menuBorder, menuContainer, similar, subButtonList);
    }
    // Example: a layout with every id except similar reaches here with id set to R.id.similar, and
    // the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
