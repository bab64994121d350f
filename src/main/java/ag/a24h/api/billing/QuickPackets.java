package ag.a24h.api.billing;

import ag.a24h.api.models.system.Period;

import com.google.gson.annotations.SerializedName;

/**
 * A bundle of packets offered where something is not paid for (GET channels/{id}/quick_sales_packets,
 * contents/{id}/quick_sales_packets): {"name","packets":[Packet],"total_price":399.0,"period",
 * "period_human"}. Its id is its position in the answer.
 */
public class QuickPackets extends PayProduct {
    @SerializedName("packets")
    public Packet[] packets = new Packet[0];
    @SerializedName("total_price")
    public float totalPrice;

    /**
     * The bundle's name, else its packets' names joined.
     */
    public String getTitle() {
        if (name != null && !name.isEmpty()) return name;
        StringBuilder sb = new StringBuilder();
        if (packets != null)
            for (Packet p : packets) {
                if (p == null || p.name == null) continue;
                if (sb.length() > 0) sb.append(" + ");
                sb.append(p.name);
            }
        return sb.toString();
    }

    /**
     * The bundle's period, else that of its first packet.
     */
    @Override
    public Period getPeriod() {
        if (periodHuman != null || (period != null && !period.isEmpty()))
            return super.getPeriod();
        if (packets != null && packets.length > 0 && packets[0] != null)
            return packets[0].getPeriod();
        return new Period();
    }
}
