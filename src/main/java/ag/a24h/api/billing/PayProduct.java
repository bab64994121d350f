package ag.a24h.api.billing;

import ag.a24h.api.models.system.Period;
import ag.common.data.DataObject;
import ag.common.data.ResponseObject;

import com.google.gson.annotations.SerializedName;

/**
 * Something the user can buy: a packet (billing.Packet), a purchase packet (v3.Purchase) or a
 * bundle offered at the moment of need (QuickPackets). Common JSON: {"id":1,"name","price":299.0,
 * "base":true,"period":"month","period_human":{Period},"agreement":"url","description",
 * "trial_price":1.0,"trial_period":"7 days"}. base marks a tariff (basic packet).
 */
public class PayProduct extends DataObject {

    public interface Loader extends ResponseObject.LoaderResult {
        void onLoad(PayProduct[] products);
    }

    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;
    @SerializedName("price")
    public float price;
    @SerializedName("base")
    public Boolean base = false;
    @SerializedName("period")
    public String period;
    @SerializedName("period_human")
    public Period periodHuman;
    @SerializedName("agreement")
    public String agreement;
    @SerializedName("description")
    public String description;
    @SerializedName("trial_price")
    public float trialPrice;
    @SerializedName("trial_period")
    public String trialPeriod;

    @Override
    public long getId() {
        return id;
    }

    public boolean haveTrial() {
        return trialPeriod != null && !trialPeriod.isEmpty();
    }

    public String getTrialPeriodTime() {
        return new Period(trialPeriod).timeString();
    }

    /**
     * The period in words, from period_human or else from period.
     */
    public Period getPeriod() {
        if (periodHuman != null) return periodHuman;
        return new Period(period);
    }
}
