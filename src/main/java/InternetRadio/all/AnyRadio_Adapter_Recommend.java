/*
 * Fills recommendation rows from the inherited datas vector, each showing FM name, channel name
 * and a bit rate label whose colour reflects availability. The name and bit-rate text follow the
 * same rules in every branch; only the colour differs, and the label turns grey instead of orange
 * only when AnyRadioApplication.isAvailableChannel is false and the item's ChannelAvailable is
 * "0".
 */
package InternetRadio.all;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Vector;

public class AnyRadio_Adapter_Recommend extends AnyRadio_BaseUIAdapter {
	AnyRadioApplication app = null;

	private Context mcontext;

	class ViewHolder {
		TextView radio_fm; // 频率地址
		TextView radio_name_text;
		TextView radio_state_text;
	}

	public AnyRadio_Adapter_Recommend(Context context) {
		super(context);
		app = (AnyRadioApplication) context.getApplicationContext();
		mcontext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Vector<AnyRadio_ItemBean> data = datas;
		ViewHolder holder;
		// Inflate once and cache the three text views in the tag for recycled rows.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_recommend, null);
			holder = new ViewHolder();
			
			holder.radio_fm = (TextView) convertView.findViewById(R.id.fm_text);
			holder.radio_name_text = (TextView) convertView
			.findViewById(R.id.radio_name);
			holder.radio_state_text = (TextView) convertView
			.findViewById(R.id.bitrate_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An FM name of "0" is shown as blank; FMChannelName must not be null since equals is
		// called on it.
		if(data.elementAt(position).FMChannelName.equals("0")){
			holder.radio_fm.setText("");
		}else{
			holder.radio_fm.setText(data.elementAt(position).FMChannelName);
		}
		
		// When the shared isAvailableChannel flag is set, availability is not consulted and every
		// label is orange.
		if (AnyRadioApplication.isAvailableChannel) {
			if (AnyRadioApplication.ZhorEn == 1)
				holder.radio_name_text
						.setText(data.elementAt(position).ChannelName);
			else
				holder.radio_name_text
						.setText(data.elementAt(position).ChannelEnName);
			// A bit rate of "0" shows the bit_rate string; otherwise a K is appended, e.g. 32
			// shows 32K. ChannelBitRate and ChannelAvailable must be non-null in this method.
			if (data.elementAt(position).ChannelBitRate.equals("0")) {
				holder.radio_state_text.setText(mcontext
						.getString(R.string.bit_rate));
			} else
				holder.radio_state_text.setText(data.elementAt(position).ChannelBitRate
						+ "K");

			holder.radio_state_text.setTextColor(Color.rgb(0xFF, 0x90, 0x00));

		} else {
			if (AnyRadioApplication.ZhorEn == 1)
				holder.radio_name_text
						.setText(data.elementAt(position).ChannelName);
			else
				holder.radio_name_text
						.setText(data.elementAt(position).ChannelEnName);
			// Values other than "1" and "0" are drawn orange, the same as "1".
			if ((!data.elementAt(position).ChannelAvailable.equals("1"))
					&& (!data.elementAt(position).ChannelAvailable.equals("0"))) {
				if (data.elementAt(position).ChannelBitRate.equals("0")) {
					holder.radio_state_text.setText(mcontext
							.getString(R.string.bit_rate));
				} else
					holder.radio_state_text.setText(data.elementAt(position).ChannelBitRate
							+ "K");
				holder.radio_state_text.setTextColor(Color.rgb(
						0xFF, 0x90, 0x00));
		          } else {
			
				if (data.elementAt(position).ChannelAvailable.equals("1")) {
					if (data.elementAt(position).ChannelBitRate.equals("0")) {
						holder.radio_state_text.setText(mcontext
								.getString(R.string.bit_rate));
					} else
						holder.radio_state_text.setText(data
								.elementAt(position).ChannelBitRate
								+ "K");

					holder.radio_state_text.setTextColor(Color.rgb(
							0xFF, 0x90, 0x00));
				} else {
					// Reached only with "0": the label text is set as usual and drawn grey.
					if (data.elementAt(position).ChannelAvailable.equals("0")) {

						if (data.elementAt(position).ChannelBitRate.equals("0")) {
							holder.radio_state_text.setText(mcontext
									.getString(R.string.bit_rate));

						} else
							holder.radio_state_text.setText(data
									.elementAt(position).ChannelBitRate
									+ "K");
						holder.radio_state_text.setTextColor(Color.GRAY);
					}
				}
			}
		}
		return convertView;
	}

}
