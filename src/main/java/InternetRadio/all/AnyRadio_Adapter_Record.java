/*
 * Turns each entry of the inherited datas vector into a list row showing a recording's name, start
 * time, duration and a title that depends on the language. getView inflates item_record only when
 * the list offers no recycled row, and stores the row's views in a ViewHolder set as the row's
 * tag, so later calls for that row skip the lookups.
 */
package InternetRadio.all;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

public class AnyRadio_Adapter_Record extends AnyRadio_BaseUIAdapter {

	AnyRadioApplication app = null;

	public AnyRadio_Adapter_Record(Context context) {
		super(context);
		app = (AnyRadioApplication) context.getApplicationContext();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Vector<AnyRadio_ItemBean> data = datas;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_record, null);
			holder = new ViewHolder();

			holder.playstate = (ImageView) convertView.findViewById(R.id.radio_decorate);

			holder.name = (TextView) convertView.findViewById(R.id.list_channel_name);
			holder.subname1 = (TextView) convertView.findViewById(R.id.list_sub_name);
			holder.subname2 = (TextView) convertView.findViewById(R.id.list_sub_name2);
			holder.subname3 = (TextView) convertView.findViewById(R.id.list_sub_name3);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(data.elementAt(position).showName);
		
		// When ZhorEn equals 1 the third line shows chineseName; any other value shows showEnName.
		if(AnyRadioApplication.ZhorEn == 1)
		{
			holder.subname3.setText(data.elementAt(position).chineseName);
		}
		else
		{
			holder.subname3.setText(data.elementAt(position).showEnName);
		}

		holder.subname1.setText(data.elementAt(position).startTime);

		// The duration follows the shared label and a colon, so a durationSeconds of 90 shows as
		// the label followed by ":90".
		holder.subname2.setText(AnyRadioApplication.iRecordSubName2 + ":" + data.elementAt(position).durationSeconds);

		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView subname1;
		TextView subname2;
		TextView subname3;
		ImageView playstate;
	}

}
