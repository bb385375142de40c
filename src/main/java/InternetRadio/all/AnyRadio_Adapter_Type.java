/*
 * Shows category rows from item_live, each with a name chosen by language and a subtitle, reusing
 * every inflated row through a ViewHolder in its tag.
 */
package InternetRadio.all;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

public class AnyRadio_Adapter_Type extends AnyRadio_BaseUIAdapter {

	AnyRadioApplication app = null;

	public AnyRadio_Adapter_Type(Context context) {
		super(context);
		app = (AnyRadioApplication) context.getApplicationContext();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Vector<AnyRadio_ItemBean> data = datas;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_live, null);
			holder = new ViewHolder();
			// The icon view is looked up and stored, but getView never sets an image on it, so it
			// keeps whatever the layout supplies.
			holder.icon = (ImageView) convertView.findViewById(R.id.list_live_icon);
			holder.name = (TextView) convertView.findViewById(R.id.list_live_name);
			holder.subname = (TextView) convertView.findViewById(R.id.list_sub_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// ZhorEn 1 selects ChannelName; any other value selects ChannelEnName.
		if(AnyRadioApplication.ZhorEn == 1)
		{
			holder.name.setText(data.elementAt(position).ChannelName);
		}
		else
		{
			holder.name.setText(data.elementAt(position).ChannelEnName);
		}
		holder.subname.setText(data.elementAt(position).ChannelSubName);

		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView subname;
	}
}
