/*
 * Fills the rows of an editable favourites list from the inherited datas vector, each row showing
 * a channel name joined to its FM name and a flag icon. The flag for row n comes from the shared
 * AnyRadioApplication.saveflag array at index n, so that array must follow the data order and be
 * at least as long as the list.
 */
package InternetRadio.all;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

public class AnyRadio_Adapter_Favorate_Edit extends AnyRadio_BaseUIAdapter {
	
	AnyRadioApplication app = null;
	
	class ViewHolder{
		TextView radio_name_text;//节目名称
		ImageView radio_select;      //选择标识     
	}
	public AnyRadio_Adapter_Favorate_Edit(Context context) {
		super(context);
		app = (AnyRadioApplication)context.getApplicationContext();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Vector<AnyRadio_ItemBean> data = datas;
        ViewHolder holder;  
        // A row view is inflated only when none is recycled, and the holder saved as its tag
        // spares the findViewById lookups when the view comes back for another row.
        if (convertView == null) {  
        	
            convertView = mInflater.inflate(R.layout.item_favorate_edit, null);
            holder = new ViewHolder(); 
            holder.radio_name_text = (TextView)convertView.findViewById(R.id.radio_name);
            holder.radio_select = (ImageView)convertView.findViewById(R.id.radio_select_flag);
            
            convertView.setTag(holder);  
        }else {  
            holder = (ViewHolder)convertView.getTag();  
        }  
        
       
         if(AnyRadioApplication.ZhorEn==1)
       holder.radio_name_text.setText(data.elementAt(position).ChannelName+data.elementAt(position).FMChannelName);
         else
         holder.radio_name_text.setText(data.elementAt(position).ChannelEnName+data.elementAt(position).FMChannelName);	
         // A value of 1 shows the selected icon; any other value shows the unselected one.
         if(AnyRadioApplication.saveflag[position]==1){
    		 holder.radio_select.setImageResource( R.drawable.selected);
    	 }else {
    		 holder.radio_select.setImageResource(R.drawable.no_select);
    	 }
		
		return convertView;
	}

}
