/*
 * Fills the rows of a favourites tab list from the inherited datas vector, one channel name per
 * row, using the item_recommend layout.
 */
package InternetRadio.all;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Vector;

public class AnyRadio_Adapter_Favorate_Tabhost extends AnyRadio_BaseUIAdapter {
	
	AnyRadioApplication app = null;
	
	class ViewHolder{
		TextView radio_name_text;//节目名称
	}
	public AnyRadio_Adapter_Favorate_Tabhost(Context context) {
		super(context);
		app = (AnyRadioApplication)context.getApplicationContext();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Vector<AnyRadio_ItemBean> data = datas;
        ViewHolder holder;  
        // A new row view is inflated only when none is recycled; its name view is cached in a
        // ViewHolder tag for reuse.
        if (convertView == null) {  
            convertView = mInflater.inflate(R.layout.item_recommend, null);
            holder = new ViewHolder(); 
            holder.radio_name_text = (TextView)convertView.findViewById(R.id.radio_name);
            convertView.setTag(holder);  
        }else {  
            holder = (ViewHolder)convertView.getTag();  
        }  
     
       // ZhorEn equal to 1 picks ChannelName; any other value picks ChannelEnName.
       if(AnyRadioApplication.ZhorEn==1)
          holder.radio_name_text.setText(data.elementAt(position).ChannelName);
       else
          holder.radio_name_text.setText(data.elementAt(position).ChannelEnName);				    	
		return convertView;
	}

}
