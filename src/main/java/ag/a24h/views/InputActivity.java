/*
 * Edits a profile name with an on-screen keyboard and returns it under "newName" with the
 * change_name result. Before the layout is inflated, onCreate writes "useNum" and "shift" into its
 * own intent, so these values are present while the views are created. Key presses arrive through
 * call("inputKey") with a KeyView child and edit the value field. When the value view is an
 * EditText, its own text is returned instead.
 */
package ag.a24h.views;

import ag.a24h.R;
import ag.a24h.api.Profiles;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.widgets.keyboard.KeyView;
import ag.common.models.JObject;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class InputActivity extends EventsActivity {

    private View valueShow;
    private String value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Metrics.pageIndex("input");


        // The default language picks "useNum": 5 for BG, 6 for RO and 4 for anything else.
        switch (getString(R.string.default_language)) {
            case "BG":
                getIntent().putExtra("useNum", 5);
                break;
            case "RO":
                getIntent().putExtra("useNum", 6);
                break;
            default:
                getIntent().putExtra("useNum", 4);
                break;
        }
        getIntent().putExtra("shift", false);


        setContentView(R.layout.activity_input);

        if (findViewById(R.id.igView) != null) {
            // Layouts that contain igView require the "profiles" extra, since its icon is read
            // without a null check.
            var profile = (Profiles) getIntent().getSerializableExtra("profiles");

            var img = profile.icon;
            Log.i(TAG, "profile img:" + img);

            Picasso.get().load(img).into((ImageView) findViewById(R.id.igView));
        }

        if (findViewById(R.id.mainTitle) != null)
            ((TextView) findViewById(R.id.mainTitle)).setText(R.string.profile_edit_name);


        valueShow = findViewById(R.id.value);
        value = getIntent().getStringExtra("name");

        // EditText extends TextView, so for an EditText both branches run and set the same text.
        if (valueShow instanceof EditText) {
            ((EditText) valueShow).setText(value);
            valueShow.requestFocus();
        }
        if (valueShow instanceof TextView)
            ((TextView) valueShow).setText(value);

        findViewById(R.id.btnExit).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.btnNext).setOnClickListener(v -> {
            Metrics.event("input_action_ok", 0);

            Intent result = new Intent();
            // For an EditText both puts run, and the second one, with the typed text, overwrites
            // the first.
            if (valueShow instanceof TextView) result.putExtra("newName", value);
            if (valueShow instanceof EditText)
                result.putExtra("newName", ((EditText) valueShow).getText().toString());

            setResult(ActivityResult.change_name.index(), result);
            finish();
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, once the layout and its widgets exist.
        action("useNum", 3);
    }

    @Override
    public void call(String call, long value, JObject child) {
        super.call(call, value, child);

        if ("inputKey".equals(call)) {
            var key = (KeyView) child;

            // Delete removes the last character and does nothing on an empty value; when the value
            // becomes empty, "shift_up" is sent.
            if (key.code == KeyEvent.KEYCODE_DEL) {
                if (this.value.length() > 0) {
                    this.value = this.value.substring(0, this.value.length() - 1);
                    if (this.value.length() == 0) action("shift_up", 0);
                }
            } else {
                var add = key.showValue();
                // A nonzero value from the call acts as shift and uppercases the key's text.
                var _val = this.value + (value != 0 ? add.toUpperCase() : add);
                // Text is capped at 63 characters: adding one character to a 63-character name
                // gives 64, which is rejected, so neither value nor shift changes.
                if (_val.length() < 64) {
                    this.value = _val;
                    action("shift_down", 0);
                }
            }

            showValue();
        }

    }

    /**
     * Only the TextView path needs a refresh here, since an EditText keeps its own text.
     */
    private void showValue() {
        if (valueShow instanceof TextView)
            ((TextView) valueShow).setText(value);
    }

}
