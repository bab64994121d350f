/*
 * Lists the pay forms by title, giving each row its array index as id, and maps the picked id back
 * to the form. The caller sets the forms before show() and reads getSelect() after the dialog
 * closes; it stays null when nothing valid was picked.
 */
package ag.a24h._leanback.dialog.billing;

import ag.a24h.R;
import ag.a24h._leanback.dialog.SelectDialog;
import ag.a24h.api.billing.PayForms;
import ag.a24h.api.models.system.Name;
import ag.a24h.common.EventsHandler;
import ag.common.data.DataObjectAdapter;
import ag.counters.Metrics;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Choice of the pay system (pay form) for a purchase; getSelect() is the chosen form after a plain
 * dismiss, back cancels.
 */
public class PaySystemDialog extends SelectDialog {
    protected PayForms[] payForms = new PayForms[0];
    protected PayForms select;

    public PaySystemDialog(EventsHandler activity) {
        super(activity);
    }

    public void setPayForms(PayForms[] payForms) {
        // A null array becomes empty, so initData and select need no null checks.
        this.payForms = payForms == null ? new PayForms[0] : payForms;
    }

    public PayForms getSelect() {
        return select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Metrics.pageIndex("pay_system");
        TextView title = findViewById(R.id.title);
        if (title != null) title.setText(R.string.ui_pay_system_title);
    }

    @Override
    protected void initData() {
        values.clear();
        // Ids are array indexes: three forms give rows 0, 1 and 2; a null title shows as empty
        // text.
        for (int i = 0; i < payForms.length; i++)
            values.add(new Name(i, payForms[i].title == null ? "" : payForms[i].title));
        if (valueList != null)
            ((DataObjectAdapter) valueList.getAdapter()).setData(values.toArray(new Name[0]));
    }

    @Override
    protected void select(Name data) {
        int index = (int) data.getId();
        // An id outside the array leaves select unchanged but still closes the dialog.
        if (index >= 0 && index < payForms.length) {
            select = payForms[index];
            Metrics.event("click_pay_system", index);
        }
        dismiss();
    }
}
