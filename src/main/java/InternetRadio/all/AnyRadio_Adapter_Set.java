/*
 * Builds the rows of a settings menu, where each row shows a name in the current language, a
 * subtitle and an icon chosen from the entry's ChannelID. The icon table depends on the global
 * versionCheck flag. With the flag on, IDs 0 to 11 each get an icon and 7 is the update check.
 * With it off, IDs 0 to 10 get icons and every ID from 7 up shifts down by one, so 7 shows the
 * score icon. Rows are inflated from item_set once and reused through a ViewHolder tag.
 */
package InternetRadio.all;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

public class AnyRadio_Adapter_Set extends AnyRadio_BaseUIAdapter {

	AnyRadioApplication app = null;

	public AnyRadio_Adapter_Set(Context context) {
		super(context);
		app = (AnyRadioApplication) context.getApplicationContext();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Vector<AnyRadio_ItemBean> data = datas;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_set, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.list_title_icon);
			holder.name = (TextView) convertView.findViewById(R.id.list_live_name);
			holder.subname = (TextView) convertView.findViewById(R.id.list_sub_name);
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
		// ChannelSubName is shown unchanged in both language modes.
		holder.subname.setText(data.elementAt(position).ChannelSubName);

		// For example, an entry whose ChannelID is "8" gets the score icon in this table but
		// version_info when versionCheck is false.
		if (AnyRadio_ConValues.versionCheck) {
			try {
				// ChannelID is a string, so a non-numeric value throws NumberFormatException,
				// which the catch below logs. In that case, and for IDs outside 0 to 11, which
				// fall to default, the icon is left as it was.
				switch (Integer.parseInt(data.elementAt(position).ChannelID)) {
				case 0:
					holder.icon.setImageResource(R.drawable.traffic_icon);
					break;
				case 1:
					holder.icon.setImageResource(R.drawable.set_timing_play);
					break;
				case 2:
					holder.icon.setImageResource(R.drawable.login_register);
					break;
				case 3:
					holder.icon.setImageResource(R.drawable.buffer_icon);
					break;
				case 4:
					holder.icon.setImageResource(R.drawable.channel_no);
					break;
				case 5:
					holder.icon.setImageResource(R.drawable.help_guide);
					break;
				case 6:
					holder.icon.setImageResource(R.drawable.isp_icon);
					break;
				case 7:
					holder.icon.setImageResource(R.drawable.check_update);
					break;
				case 8:
					holder.icon.setImageResource(R.drawable.score);
					break;
				case 9:
					holder.icon.setImageResource(R.drawable.version_info);
					break;
				case 10:
					holder.icon.setImageResource(R.drawable.help);
					break;
				case 11:
					holder.icon.setImageResource(R.drawable.exit_program);
					break;
				default:
					break;

				}
			} catch (Exception e) {
				AnyRadio_CommonFuncs.DebugLog("Data format error!");

			}
		} else {

			try {
				// This parse works the same way as the one above, but this table has no
				// check_update case.
				switch (Integer.parseInt(data.elementAt(position).ChannelID)) {
				case 0:
					holder.icon.setImageResource(R.drawable.traffic_icon);
					break;
				case 1:
					holder.icon.setImageResource(R.drawable.set_timing_play);
					break;
				case 2:
					holder.icon.setImageResource(R.drawable.login_register);
					break;
				case 3:
					holder.icon.setImageResource(R.drawable.buffer_icon);
					break;
				case 4:
					holder.icon.setImageResource(R.drawable.channel_no);
					break;
				case 5:
					holder.icon.setImageResource(R.drawable.help_guide);
					break;
				case 6:
					holder.icon.setImageResource(R.drawable.isp_icon);
					break;
				case 7:
					holder.icon.setImageResource(R.drawable.score);
					break;
				case 8:
					holder.icon.setImageResource(R.drawable.version_info);
					break;
				case 9:
					holder.icon.setImageResource(R.drawable.help);
					break;
				case 10:
					holder.icon.setImageResource(R.drawable.exit_program);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				AnyRadio_CommonFuncs.DebugLog("Data format error!");
			}
		}

		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView subname;
		ImageView icon;
	}

}
