/*
 * Builds recommendation rows with the new_item_recommend layout, showing for each item in the
 * inherited datas vector its channel name, FM name, current programme with time span, and bit
 * rate. Each of the five cached views is written on every call, which matters because a recycled
 * row view would otherwise keep the text of another channel.
 */
package InternetRadio.all;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Vector;

public class AnyRadio_Adapter_NewRecommend extends AnyRadio_BaseUIAdapter {
	
	AnyRadioApplication app = null;
	private Context mcontext;
	class ViewHolder{
		TextView channels_name; //电台名称
		TextView programme_starttime;//节目开始时间
		TextView programme_endtime;//节目结束时间
		TextView programme_content; //节目名称 
		TextView channels_bitrate;//节目码率
		TextView programme_dj;//节目主持人
		TextView fm_name;//频率名
	}
	public AnyRadio_Adapter_NewRecommend(Context context) {
		super(context);
		app = (AnyRadioApplication)context.getApplicationContext();
		mcontext=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Vector<AnyRadio_ItemBean> data = datas;
        ViewHolder holder;  
        // First use of a row view: inflate it and keep its child lookups in a ViewHolder stored as
        // the view tag.
        if (convertView == null) {  
            convertView = mInflater.inflate(R.layout.new_item_recommend, null);
            holder = new ViewHolder(); 
            holder.channels_name = (TextView)convertView.findViewById(R.id.channels_name);
            holder.fm_name=(TextView)convertView.findViewById(R.id.fm_text);
            holder.programme_starttime=(TextView)convertView.findViewById(R.id.programme_starttime);
            holder.channels_bitrate = (TextView)convertView.findViewById(R.id.bitrate_text);
            holder.programme_content = (TextView)convertView.findViewById(R.id.programme_name);
            
            convertView.setTag(holder);  
        }else {  
            holder = (ViewHolder)convertView.getTag();  
        }  
       
    	holder.fm_name.setText(data.elementAt(position).FMChannelName);

    	// Only a non-null, non-empty ProgrammeName counts as programme info; then the times are
    	// joined with a dash, e.g. 19:00 and 20:00 give 19:00-20:00. Otherwise no_pr_info fills
    	// the time line and the name line is blanked.
    	if(data.elementAt(position).ProgrammeName!=null && data.elementAt(position).ProgrammeName.length()>0)
    	{
    		holder.programme_starttime.setText(data.elementAt(position).ProgrammeStartTime+"-"+data.elementAt(position).ProgrammeEndTime);
    		holder.programme_content.setText(data.elementAt(position).ProgrammeName);
    	}
    	else
    	{
    		holder.programme_starttime.setText(mcontext.getString(R.string.no_pr_info));
        	holder.programme_content.setText ("");
    	}
    	
    	if(AnyRadioApplication.ZhorEn==1)
    		holder.channels_name.setText(data.elementAt(position).ChannelName);
    	else
    		holder.channels_name.setText(data.elementAt(position).ChannelEnName);
	   	  	
    	// A bit rate of "0" is replaced by the bit_rate string; any other value is printed with a
    	// K suffix, e.g. 64 shows 64K.
    	if(data.elementAt(position).ChannelBitRate!=null && data.elementAt(position).ChannelBitRate.equals("0"))
    	{
    		holder.channels_bitrate.setText(mcontext.getString(R.string.bit_rate));
    		holder.channels_bitrate.setTextColor(Color.rgb(0xFF, 0x90, 0x00));
    	}
    	else
    	{
    		holder.channels_bitrate.setText(data.elementAt(position).ChannelBitRate+"K");
    		holder.channels_bitrate.setTextColor(Color.rgb(0xFF, 0x90, 0x00));
    	}
     
        return convertView;
	}

}
