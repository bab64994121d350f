/*
 * Binds one DeviceList record to a row view. draw fills in a display name, either a current-device
 * label or the formatted last-login time, and an icon picked by device type and vendor, while
 * focus recolours those same views. The views are found in draw and kept in fields, so focus only
 * works after draw has run on this holder.
 */
package ag.a24h.holders;

import ag.a24h.R;
import ag.a24h.api.Device;
import ag.a24h.api.models.DeviceList;
import ag.common.models.JObject;
import ag.common.tools.TimeFunc;
import ag.common.views.ApiViewAdapter;
import ag.common.views.JViewHolder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class DeviceHolder extends JViewHolder {

    /**
     * These are set by draw, not by the constructors, and stay null until the first draw.
     */
    private TextView nameText;
    private TextView timeText;
    private ImageView icon;

    public DeviceHolder(View itemView) {
        super(itemView);
    }

    public DeviceHolder(ViewGroup parent, ApiViewAdapter adapter) {
        // A null parent passes a null view to the other constructor instead of inflating
        // holder_device.
        this(parent == null ? null : LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_device, parent, false));
        this.adapter = adapter;
    }

    @Override
    public void focus(boolean flag) {
        // Focused rows use the darker grey and unfocused rows the light one, which draw also gives
        // the icon.
        if (flag) {
            nameText.setTextColor(Color.parseColor("#606060"));
            timeText.setTextColor(Color.parseColor("#606060"));
            icon.setColorFilter(Color.parseColor("#606060"));
        } else {
            nameText.setTextColor(Color.parseColor("#eeeeee"));
            timeText.setTextColor(Color.parseColor("#eeeeee"));
            icon.setColorFilter(Color.parseColor("#eeeeee"));
        }
    }

    @Override
    public void draw(JObject obj) {
        super.draw(obj);
        DeviceList data = (DeviceList) obj;

        String name = data.name;
        // An empty or missing name falls back to vendor, which may itself be null.
        if (name == null || name.length() == 0) {
            name = data.vendor;
        }
        nameText = itemView.findViewById(R.id.name);
        nameText.setText(name);
        timeText = itemView.findViewById(R.id.time);
        // The current-device label is shown only when Device.device is set and its id equals this
        // row's id; any other row shows loginAt, parsed and formatted by TimeFunc.
        if (Device.device != null && data.id.equals(Device.device.id)) {
            timeText.setText(timeText.getContext().getResources().getString(R.string.device_current));

        } else {
            timeText.setText(TimeFunc.fullDay().format(TimeFunc.parse(data.loginAt)));
        }
        icon = itemView.findViewById(R.id.vImage);
        // Switching on a String needs deviceType to be non-null. Vendor "Apple" changes only phone
        // and stb: a phone gets ic_device_phone_ios and an stb gets ic_device_ios, while unknown
        // types get ic_device_noname.
        switch (data.deviceType) {
            case "pc":
                icon.setImageDrawable(itemView.getResources().getDrawable(R.drawable.ic_device_pc));
                break;
            case "phone":
                if (data.vendor != null && data.vendor.equals("Apple")) {
                    icon.setImageDrawable(itemView.getResources().getDrawable(R.drawable.ic_device_phone_ios));
                } else {
                    icon.setImageDrawable(itemView.getResources().getDrawable(R.drawable.ic_device_phone));
                }
                break;
            case "tablet":
                icon.setImageDrawable(itemView.getResources().getDrawable(R.drawable.ic_device_android));
                break;
            case "stb":
                if (data.vendor != null && data.vendor.equals("Apple")) {
                    icon.setImageDrawable(itemView.getResources().getDrawable(R.drawable.ic_device_ios));
                } else {
                    icon.setImageDrawable(itemView.getResources().getDrawable(R.drawable.ic_device_stb));
                }
                break;
            case "tv":
                icon.setImageDrawable(itemView.getResources().getDrawable(R.drawable.ic_device_tv));
                break;
            default:
                icon.setImageDrawable(itemView.getResources().getDrawable(R.drawable.ic_device_noname));
                break;
        }
        // Each draw resets the icon to the unfocused colour.
        icon.setColorFilter(Color.parseColor("#eeeeee"));
    }
}
