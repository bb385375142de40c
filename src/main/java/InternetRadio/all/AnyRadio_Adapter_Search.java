/*
 * Lists search results as item_search_key rows that hold only a station name, reusing rows through
 * a ViewHolder kept in each row's tag.
 */
package InternetRadio.all;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Vector;

public class AnyRadio_Adapter_Search extends AnyRadio_BaseUIAdapter {

	private Context mcontext;
	private final int YELLOW = 0xff9000;

	AnyRadioApplication app = null;

	public AnyRadio_Adapter_Search(Context context) {
		super(context);
		app = (AnyRadioApplication) context.getApplicationContext();
		mcontext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Vector<AnyRadio_ItemBean> data = datas;

		// Views are looked up once, when a row is inflated; a recycled row already carries its
		// holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_search_key, null);
			holder = new ViewHolder();
			holder.radio_name_text = (TextView) convertView
					.findViewById(R.id.radio_name);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// In Chinese mode (ZhorEn 1) the row shows ChannelName; every other mode shows
		// ChannelEnName.
		if (AnyRadioApplication.ZhorEn == 1) {
			holder.radio_name_text
					.setText(data.elementAt(position).ChannelName);
		} else {
			holder.radio_name_text.setText(data.elementAt(position).ChannelEnName);
		}

		return convertView;
	}

	class ViewHolder {
		TextView radio_name_text;
		TextView radio_state_text;
	}

}
