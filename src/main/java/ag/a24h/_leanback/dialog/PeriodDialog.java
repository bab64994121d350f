/*
 * Selection dialog for a purchase period, built on SelectDialog. initData turns the given JObjects
 * into PeriodTitle rows. A PurchasePeriod with at least one purchase type becomes "period title —
 * amount" under the id of pp.get(), and a Name keeps its own id and name. select maps the chosen
 * row back to the matching PurchasePeriod when one exists, and getPurchasePeriod returns the
 * result after the dialog closes. Focus and click metrics fire only while the current metrics page
 * equals keyPage.
 */
package ag.a24h._leanback.dialog;

import ag.a24h.R;
import ag.a24h.api.models.system.Name;
import ag.a24h.api.models.system.PeriodTitle;
import ag.a24h.api.v3.Purchase;
import ag.a24h.common.EventsHandler;
import ag.a24h.tools.Constants;
import ag.common.data.DataObject;
import ag.common.data.DataObjectAdapter;
import ag.common.models.JObject;
import ag.counters.Metrics;

import android.widget.TextView;

public class PeriodDialog extends SelectDialog {
    protected JObject[] purchasesTypes;
    protected JObject purchasePeriod;
    private String keyPage = "purchase_period";

    public PeriodDialog(EventsHandler events) {
        super(events);
    }

    public void setPurchasesTypes(JObject[] data) {
        this.purchasesTypes = data;
    }

    public void setSelectId(long id) {
        // Sets the static current id of PeriodTitle; dismiss resets it to 0.
        PeriodTitle.setCurrent(id);
    }


    @Override
    protected void focus(DataObject data) {
        super.focus(data);
        if (data != null && keyPage.equals(Metrics.getCurrentPage()))
            Metrics.event("focus_period", data.getId());
    }


    @Override
    protected void initData() {
        // Rebuilt from scratch on each call, so with null purchasesTypes the list stays empty.
        values.clear();
        if (purchasesTypes != null) {
            for (JObject type : purchasesTypes)
                if (type instanceof Purchase.PurchasePeriod) {
                    Purchase.PurchasePeriod pp = (Purchase.PurchasePeriod) type;
                    // Periods with an empty purchasesType array are left out of the list and so
                    // cannot be selected.
                    if (pp.purchasesType.length > 0) {
                        String name = pp.get().periodHuman.getTitle() + " — " + Constants.amount( pp.get().amount);
                        values.add(new PeriodTitle(pp.get().getId(), name));
                    }
                } else
                if (type instanceof Name) {
                    Name v = (Name) type;
                    values.add(new PeriodTitle(v.getId(), v.getName()));
                }
            if (valueList != null)
                ((DataObjectAdapter) valueList.getAdapter()).setData(values.toArray(new Name[0]));
        }
        super.initData();
    }


    public JObject getPurchasePeriod() {
        return purchasePeriod;
    }

    public void setKeyPage(String keyPage) {
        this.keyPage =  keyPage;
    }

    @Override
    protected void select(Name data) {
        // Starts as the clicked Name itself and is replaced below only if a listed PurchasePeriod
        // shares its id. Example: clicking the row with id 7 yields the PurchasePeriod whose get()
        // has id 7; with several matches the last one wins.
        purchasePeriod = data;
        if (keyPage.equals(Metrics.getCurrentPage())) {
            Metrics.event("click_period", data.getId());
        }
        for(JObject type : purchasesTypes)
            if (type  instanceof Purchase.PurchasePeriod) {
                Purchase.PurchasePeriod pp = (Purchase.PurchasePeriod) type;
                if (pp.purchasesType.length > 0) {
                    if (data.getId() == pp.get().getId())
                        purchasePeriod = pp;
                }
            }
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        TextView title = findViewById(R.id.title);
        if (title != null)
            title.setText(R.string.purchase_period_title);
        // The adapter is refilled after super.show(), so the rows from the last initData are the
        // ones shown.
        if (valueList != null)
            ((DataObjectAdapter) valueList.getAdapter()).setData(values.toArray(new Name[0]));
    }

    @Override
    public void dismiss() {
        PeriodTitle.setCurrent(0);
        super.dismiss();
    }

}
