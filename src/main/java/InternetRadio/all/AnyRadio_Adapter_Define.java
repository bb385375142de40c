/*
 * Binds each entry of the inherited datas vector to one text view, showing the Chinese or English
 * channel name by the application's ZhorEn setting.
 */
package InternetRadio.all;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Vector;

public class AnyRadio_Adapter_Define extends AnyRadio_BaseUIAdapter {
	AnyRadioApplication app = null;
	public AnyRadio_Adapter_Define(Context context) {
		super(context);
		app = (AnyRadioApplication) context.getApplicationContext();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Vector<AnyRadio_ItemBean> data = datas;
		ViewHolder holder;
		// Recycled rows reuse the TextView stored in the tag, so findViewById runs only when a row
		// is first inflated.
		if(convertView==null){
		   convertView=mInflater.inflate(R.layout.item_define_radio, null);
		   holder=new ViewHolder(); 
		   holder.radio_name_text=(TextView) convertView.findViewById(R.id.radio_name);
		   convertView.setTag(holder);
		 }else{
		   holder=(ViewHolder) convertView.getTag();
		 }
		  // Any ZhorEn value other than 1 falls back to the English name.
		  if(app.ZhorEn == 1){//中文
			  holder.radio_name_text.setText(data.elementAt(position).ChannelName);
		  }else{
			  holder.radio_name_text.setText(data.elementAt(position).ChannelEnName); 
		  }
		  
			
		return convertView;
	}
	class ViewHolder{
	    TextView radio_name_text;
	 }


}
