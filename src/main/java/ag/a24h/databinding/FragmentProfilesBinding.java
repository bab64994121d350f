/*
 * Binds the fragment_profiles layout: a settings Button, a round focus image, a name TextView, and
 * the FrameLayout root, which is exposed also as main. Both inflate overloads route into bind,
 * which resolves the three children by id and throws a NullPointerException naming the first id
 * not found.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentProfilesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnSettings;

  @NonNull
  public final CircleImageView focusImage;

  /**
   * Same object as rootView; bind takes it from the cast root, so it needs no lookup.
   */
  @NonNull
  public final FrameLayout main;

  @NonNull
  public final TextView name;

  private FragmentProfilesBinding(@NonNull FrameLayout rootView, @NonNull Button btnSettings,
      @NonNull CircleImageView focusImage, @NonNull FrameLayout main, @NonNull TextView name) {
    this.rootView = rootView;
    this.btnSettings = btnSettings;
    this.focusImage = focusImage;
    this.main = main;
    this.name = name;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profiles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfilesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnSettings;
      Button btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.focus_image;
      // The view with id focus_image must be a CircleImageView, or the typed assignment throws
      // ClassCastException.
      CircleImageView focusImage = ViewBindings.findChildViewById(rootView, id);
      if (focusImage == null) {
        break missingId;
      }

      // This cast sits between lookups but does not set id, so id still reads R.id.focus_image
      // here; a failure at this cast is a ClassCastException.
      FrameLayout main = (FrameLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new FragmentProfilesBinding((FrameLayout) rootView, btnSettings, focusImage, main,
          name);
    }
    // id names the lookup that returned null, e.g. R.id.name when the first two children exist but
    // the name text does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
