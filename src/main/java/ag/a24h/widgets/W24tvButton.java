/*
 * Gives each W24tvButton the welcome look: its own mutated copy of the button background, text
 * colour from resources, centred text and, on Lollipop and later, no state list animator.
 */
package ag.a24h.widgets;

import ag.a24h.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

public class W24tvButton extends Button {
    public W24tvButton(Context context) {
        super(context);
        initStyle(context);
    }

    public W24tvButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
    }

    public W24tvButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle(context);
    }

    private void initStyle(Context context){
        try {
            Drawable d = context.getResources().getDrawable(R.drawable.button_background_welcome);
            // Mutating keeps this button's drawable state from changing other views that load the
            // same resource.
            d.mutate();
            this.setBackground(d);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.setStateListAnimator(null);
            }
            this.setTextColor(context.getResources().getColor(R.color.textLabel));
            this.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            this.setGravity(Gravity.CENTER);
        } catch (java.lang.NoSuchMethodError e){
            e.printStackTrace();
        }
    }
}
