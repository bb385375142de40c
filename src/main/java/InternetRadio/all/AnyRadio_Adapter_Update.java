/*
 * Draws the rows of the update-settings list, each with a name in the current language, a
 * subtitle, a left icon picked by ChannelID and an image on the right. The row with ChannelID 0
 * uses the auto-check icon and a switch image that follows isCheckUpdate. ID 1 gets the update
 * icon, and other rows keep the layout's arrow on the right. Rows from item_set_update are reused
 * through a ViewHolder tag.
 */
package InternetRadio.all;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

public class AnyRadio_Adapter_Update extends AnyRadio_BaseUIAdapter {

	AnyRadioApplication app = null;

	public AnyRadio_Adapter_Update(Context context) {
		super(context);
		app = (AnyRadioApplication) context.getApplicationContext();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Vector<AnyRadio_ItemBean> data = datas;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_set_update, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.list_title_icon);
			holder.name = (TextView) convertView.findViewById(R.id.list_live_name);
			holder.subname = (TextView) convertView.findViewById(R.id.list_sub_name);
			holder.icon1 = (ImageView) convertView.findViewById(R.id.arrow_icon);
			// Saving the layout's arrow lets a recycled row that held the switch image go back to
			// the arrow.
			holder.icon1Default = holder.icon1.getDrawable();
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
			// IDs other than 0 and 1 leave the left icon as it was; a non-numeric ID is logged by
			// the catch.
			switch (Integer.parseInt(data.elementAt(position).ChannelID)) {
			case 0:
				holder.icon.setImageResource(R.drawable.set_auto_check);
				break;
			case 1:
				holder.icon.setImageResource(R.drawable.check_update);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			AnyRadio_CommonFuncs.DebugLog("Data format error!");

		}
		// ChannelID is parsed a second time here; if that fails, the right-hand image is left as
		// it was.
		try {
			if (Integer.parseInt(data.elementAt(position).ChannelID) == 0) {
				if (!AnyRadioApplication.isCheckUpdate) {
					holder.icon1.setImageResource(R.drawable.traffic_off);
				} else {
					holder.icon1.setImageResource(R.drawable.traffic_on);
				}
			} else {
				holder.icon1.setImageDrawable(holder.icon1Default);
			}
		} catch (Exception e) {
			AnyRadio_CommonFuncs.DebugLog("Data format error!");
		}

		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView subname;
		ImageView icon;
		ImageView icon1;
		android.graphics.drawable.Drawable icon1Default;

	}

}
