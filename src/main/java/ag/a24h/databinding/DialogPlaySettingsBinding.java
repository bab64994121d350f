/*
 * Gives typed access to the views of the dialog_play_settings layout: two parallel sets of
 * content, settings, focus frame and title, plus add and remove icons. inflate builds the tree and
 * passes its root to bind. bind looks up each id in a fixed order, stops at the first one absent
 * and reports it by resource name, and otherwise builds the holder. The root is stored twice, as
 * rootView and as main1.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogPlaySettingsBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final LinearLayout content1;

  @NonNull
  public final LinearLayout content2;

  @NonNull
  public final ImageView iconAdd;

  @NonNull
  public final ImageView iconRemove;

  /**
   * Same instance as rootView; bind casts the root into it instead of searching for it by id.
   */
  @NonNull
  public final FrameBaseLayout main1;

  @NonNull
  public final FrameLayout settings1;

  @NonNull
  public final FrameLayout settings2;

  @NonNull
  public final FrameLayout settingsFocus1;

  @NonNull
  public final FrameLayout settingsFocus2;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  /**
   * Only bind calls this, after every argument has been found non-null.
   */
  private DialogPlaySettingsBinding(@NonNull FrameBaseLayout rootView,
      @NonNull LinearLayout content1, @NonNull LinearLayout content2, @NonNull ImageView iconAdd,
      @NonNull ImageView iconRemove, @NonNull FrameBaseLayout main1,
      @NonNull FrameLayout settings1, @NonNull FrameLayout settings2,
      @NonNull FrameLayout settingsFocus1, @NonNull FrameLayout settingsFocus2,
      @NonNull TextView title1, @NonNull TextView title2) {
    this.rootView = rootView;
    this.content1 = content1;
    this.content2 = content2;
    this.iconAdd = iconAdd;
    this.iconRemove = iconRemove;
    this.main1 = main1;
    this.settings1 = settings1;
    this.settings2 = settings2;
    this.settingsFocus1 = settingsFocus1;
    this.settingsFocus2 = settingsFocus2;
    this.title1 = title1;
    this.title2 = title2;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlaySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent, when given, only informs layout parameters during inflation. The root is added to it
   * afterwards only if attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static DialogPlaySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_play_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlaySettingsBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that on break it names the failing view. With content1 and
    // content2 present but icon_add absent, the block exits holding R.id.icon_add, and later views
    // are never searched.
    int id;
    missingId: {
      id = R.id.content1;
      // Searches below the root only, returning null when no descendant has this id.
      LinearLayout content1 = ViewBindings.findChildViewById(rootView, id);
      if (content1 == null) {
        break missingId;
      }

      id = R.id.content2;
      LinearLayout content2 = ViewBindings.findChildViewById(rootView, id);
      if (content2 == null) {
        break missingId;
      }

      id = R.id.icon_add;
      ImageView iconAdd = ViewBindings.findChildViewById(rootView, id);
      if (iconAdd == null) {
        break missingId;
      }

      id = R.id.icon_remove;
      ImageView iconRemove = ViewBindings.findChildViewById(rootView, id);
      if (iconRemove == null) {
        break missingId;
      }

      // Cast instead of lookup, so a root of any other type throws ClassCastException here, after
      // the first four lookups have succeeded.
      FrameBaseLayout main1 = (FrameBaseLayout) rootView;

      id = R.id.settings1;
      FrameLayout settings1 = ViewBindings.findChildViewById(rootView, id);
      if (settings1 == null) {
        break missingId;
      }

      id = R.id.settings2;
      FrameLayout settings2 = ViewBindings.findChildViewById(rootView, id);
      if (settings2 == null) {
        break missingId;
      }

      id = R.id.settings_focus1;
      FrameLayout settingsFocus1 = ViewBindings.findChildViewById(rootView, id);
      if (settingsFocus1 == null) {
        break missingId;
      }

      id = R.id.settings_focus2;
      FrameLayout settingsFocus2 = ViewBindings.findChildViewById(rootView, id);
      if (settingsFocus2 == null) {
        break missingId;
      }

      id = R.id.title1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      // rootView is cast a second time here, yielding the same object as main1.
      return new DialogPlaySettingsBinding((FrameBaseLayout) rootView, content1, content2, iconAdd,
          iconRemove, main1, settings1, settings2, settingsFocus1, settingsFocus2, title1, title2);
    }
    // getResourceName converts the stored id into its name so the message identifies which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
