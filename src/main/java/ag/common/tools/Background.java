package ag.common.tools;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * Glide target for images used as a view's background: the subclass puts the bitmap where it
 * belongs in onResourceReady; nothing is held when the load is cleared.
 */
public abstract class Background extends CustomTarget<Bitmap> {

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
