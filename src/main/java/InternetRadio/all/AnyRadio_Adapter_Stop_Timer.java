/*
 * Renders the rows of the stop-timer settings list. The row with ChannelID 0 shows an on or off
 * switch image that follows the global isCheckStopTimer flag, and every other row shows the
 * layout's own arrow. Rows from item_set_timer are reused through a ViewHolder tag.
 */
package InternetRadio.all;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

public class AnyRadio_Adapter_Stop_Timer extends AnyRadio_BaseUIAdapter {

	AnyRadioApplication app = null;

	public AnyRadio_Adapter_Stop_Timer(Context context) {
		super(context);
		app = (AnyRadioApplication) context.getApplicationContext();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Vector<AnyRadio_ItemBean> data = datas;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_set_timer, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.list_live_name);
			holder.subname = (TextView) convertView.findViewById(R.id.list_sub_name);
			holder.icon1 = (ImageView) convertView.findViewById(R.id.arrow_icon);
			// The layout's arrow drawable is saved when the row is inflated, so a reused row that
			// last showed the switch image can be set back to the arrow.
			holder.defaultIcon = holder.icon1.getDrawable();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if(AnyRadioApplication.ZhorEn == 1)
		{
			holder.name.setText(data.elementAt(position).ChannelName);
		}
		else
		{	
			holder.name.setText(data.elementAt(position).ChannelEnName);
		}
		
		holder.subname.setText(data.elementAt(position).ChannelSubName);

		try {
			// A non-numeric ChannelID throws here; the catch logs it and leaves the image
			// untouched.
			if (Integer.parseInt(data.elementAt(position).ChannelID) == 0) {
				if (!AnyRadioApplication.isCheckStopTimer) {
					holder.icon1.setImageResource(R.drawable.traffic_off);
				} else {
					holder.icon1.setImageResource(R.drawable.traffic_on);
				}
			} else {
				holder.icon1.setImageDrawable(holder.defaultIcon);
			}
		} catch (Exception e) {
			AnyRadio_CommonFuncs.DebugLog("Data format error!");
		}

		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView subname;
		ImageView icon1;
		Drawable defaultIcon;

	}

}
