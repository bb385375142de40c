/*
 * Lists a channel's programmes and lets the user set or cancel a timed alarm for each one through
 * an arrow icon on its row. getView draws the row from datas and asks checkAlarm whether a stored
 * alarm matches the row's ChannelID and start time; a click, when logged in, repeats that check
 * against the shared gProgrammeListItems at the clicked index and either creates an alarm with
 * saveAlarm or deletes the match, then redraws. saveAlarm, getLabel, getItem and getTime all read
 * the programme at AnyRadioApplication.pIndex, so the click handler sets pIndex before calling
 * them.
 */
package InternetRadio.all;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Vector;

public class AnyRadio_Adapter_Programme extends AnyRadio_BaseUIAdapter{
	
	private AnyRadioApplication app; 
	class ViewHolder{
		TextView channels_name; //电台名称
		TextView programme_starttime;//节目开始时间
		TextView programme_endtime;//节目结束时间
		TextView programme_content; //节目名称
		TextView channels_bitrate;//节目码率
		TextView programme_dj;//节目主持人
		TextView fm_name;
		ImageView ArrowButton;
	}
	public AnyRadio_Adapter_Programme(Context context) {
		super(context);
		mcontext = context;
		app=(AnyRadioApplication)context.getApplicationContext();
	 }
	private final int alarmadd = R.drawable.circle_arrow;
	private final int alarmdel = R.drawable.del_alarm_normal;
	/**
	 * Start time parsed by getTime and copied into a new alarm; static, so shared by every
	 * instance of this adapter.
	 */
	private static int  hour = 0;
	private static int  minutes = 0;
	private Context mcontext;
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Vector<AnyRadio_ItemBean> data = datas;
	    ViewHolder holder;  
	    if (convertView == null) {  
	        convertView = mInflater.inflate(R.layout.item_programme, null);
	        holder = new ViewHolder(); 
	        holder.channels_name = (TextView)convertView.findViewById(R.id.channels_name);
	        holder.programme_starttime=(TextView)convertView.findViewById(R.id.programme_starttime);
	        holder.programme_endtime=(TextView)convertView.findViewById(R.id.programme_endtime);
	        holder.programme_content = (TextView)convertView.findViewById(R.id.programme_name);
	        holder.ArrowButton = (ImageView)convertView.findViewById(R.id.radio_decorate);  

	        convertView.setTag(holder);  
	    }else {  
	        holder = (ViewHolder)convertView.getTag();  
	    }  
	   
		if(AnyRadioApplication.ZhorEn==1)
		holder.channels_name.setText(data.elementAt(position).ChannelName+data.elementAt(position).FMChannelName+" "+data.elementAt(position).DJ);
		else
		holder.channels_name.setText(data.elementAt(position).ChannelEnName+data.elementAt(position).FMChannelName+" "+data.elementAt(position).DJ);
		holder.programme_starttime.setText(data.elementAt(position).ProgrammeStartTime);
		holder.programme_endtime.setText(mcontext.getString(R.string.split_to)+data.elementAt(position).ProgrammeEndTime);
		holder.programme_content.setText(data.elementAt(position).ProgrammeName);
		// The row position is stored as the arrow's view id so the click handler can recover the
		// tapped programme through v.getId().
		holder.ArrowButton.setId(position);
		// checkAlarm returns -1 when no stored alarm matches this programme, so -1 shows the add
		// icon and a positive id shows the delete icon.
		int id = checkAlarm(data.elementAt(position).ChannelID,data.elementAt(position).ProgrammeStartTime);
		if(id == -1 && position==holder.ArrowButton.getId())
    	{  
    		holder.ArrowButton.setImageResource(alarmadd);
    	}
   		else if(id > 0 && position==holder.ArrowButton.getId())
    	{  
    		holder.ArrowButton.setImageResource(alarmdel);  
    	}

		holder.ArrowButton.setOnClickListener(
			    new View.OnClickListener() {
				    
				    @Override
				    public void onClick(View v) {
				    	
				    	// With LoginState 0 the user is only offered the login screen and no alarm
				    	// is changed.
				    	if(AnyRadioApplication.LoginState == 0){
				    		 LoginDialog();   
				    	}
				    	else{
				    		AnyRadioApplication.pIndex = v.getId();	
				    		// Checked again at click time so the decision uses the alarms stored
				    		// now; the programme is read from gProgrammeListItems by row index, so
				    		// that list must hold the same items in the same order as datas.
				    		int alarmId = checkAlarm(AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelID,AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ProgrammeStartTime );
				    		AnyRadio_CommonFuncs.DebugLog("alarm set flag:"+alarmId);
				    		AnyRadio_CommonFuncs.DebugLog("click view id:"+AnyRadioApplication.pIndex);
				    		if(alarmId == -1)
				    		{
				    		    	saveAlarm();
				    		}
				    		else if(alarmId > 0)
				    		{
				    				Alarms.deleteAlarm(mcontext, alarmId);
								myToast(mcontext.getString(R.string.cancel_programme_timing));
				    		}
				    	}

			    		// Redrawing reruns getView for visible rows, which calls checkAlarm again
			    		// and swaps each arrow icon.
			    		notifyDataSetChanged();//让该数据相应更改（Programme数据设置）

				    	        	
				    }
				}
		);

		return convertView;
	}
	
	/**
	 * Walks the stored alarms until SearchAlarm returns a positive id, then closes the cursor. A
	 * null or empty cursor leaves the result at -1.
	 */
	private int checkAlarm(String chid,String time) {
		int ret = -1;

		Cursor cur = Alarms.getFilteredAlarmsCursor(mcontext.getContentResolver());


		if(cur != null) {
			if(cur.moveToFirst()) {
				do {
       			ret = SearchAlarm(cur,chid,time);
       			if(ret > 0)
       				break;
 				    } while(cur.moveToNext());
			}
			cur.close();
		}
		return ret;
	}
	
	/**
	 * An alarm matches only when the channel id taken from its item string and its zero-padded
	 * HH:MM time both equal the given values, e.g. chid 123 with time 07:05 matches an alarm whose
	 * item starts with 123| set for 7:05; any mismatch gives -1.
	 */
	private int SearchAlarm(Cursor cur,String chid,String time) {
	  	String alarm_ch_id;
		String alarm_time;
		
		Alarm alarm = new Alarm(cur);
		
		alarm_ch_id = GetId(alarm.item);
		alarm_time = GetTime(alarm.hour,alarm.minutes);
		AnyRadio_CommonFuncs.DebugLog("chid:"+chid);
		AnyRadio_CommonFuncs.DebugLog("time:"+time);
		AnyRadio_CommonFuncs.DebugLog("alarm_ch_id:"+alarm_ch_id);
		AnyRadio_CommonFuncs.DebugLog("alarm_time:"+alarm_time);
		
		if(!chid.equals(alarm_ch_id))
			return -1;
		if(!time.equals(alarm_time))
			return -1;
		else 
			return alarm.id;
	}

	/**
	 * The item string is the pipe-separated record built by getItem, with ChannelID first; a
	 * string with fewer than 8 fields yields an empty id.
	 */
	private String GetId(String item) {
		
		String[] pValues = item.split("\\|");
		if(pValues.length < 8)
			return "";
		else
			return pValues[0];
			
	}
	/**
	 * Pads hour and minute to two digits so the result can be compared with ProgrammeStartTime,
	 * e.g. 7 and 5 give 07:05.
	 */
	private String GetTime(int h,int m) {
		
		return getDoubleTime(Integer.toString(h))+":"+getDoubleTime(Integer.toString(m));
		
	}
	public String getDoubleTime(String s) {
		if(s.length() == 1)
			return "0"+s;
		else
			return s;
	}
	/**
	 * The positive button opens the AnyRadio_Login activity; the negative button only dismisses
	 * the dialog.
	 */
	private void LoginDialog(){       	
		new AlertDialog.Builder(mcontext).setTitle(R.string.Warn_Title)   
        .setMessage(R.string.login_warnning)
        .setPositiveButton(R.string.Warn_Yes,   
           new DialogInterface.OnClickListener() {       
                public void onClick(DialogInterface dialog, int whichButton) {  
                	Intent intent = new Intent(mcontext,   
                            AnyRadio_Login.class);    
                    mcontext.startActivity(intent); 
                } 
        }) 
        .setNegativeButton(R.string.Warn_No1,   
           new DialogInterface.OnClickListener() {       
                public void onClick(DialogInterface dialog, int whichButton) {       
                } 
        }).show(); 
	}  
	/**
	 * Builds an enabled alarm for the programme at pIndex from the parsed start time and the
	 * channel record, with DaysOfWeek(0) and the interval fields off, passes it to
	 * Alarms.addAlarm, then shows a toast.
	 */
	private void saveAlarm() { 
		getTime();
		Alarm alarm = new Alarm();

		// Id derived from the row, e.g. row 0 gets id 1.
		alarm.id = AnyRadioApplication.pIndex+1;
		
		alarm.enabled = true;
		alarm.hour = hour;
		alarm.minutes =minutes;
		alarm.daysOfWeek = new Alarm.DaysOfWeek(0);
		alarm.label = getLabel();
		alarm.item = getItem();
		alarm.ihour = 0;
		alarm.iminutes=0;
		alarm.enabledinterval = false;

		// Tell the user about what we did.

		Alarms.addAlarm(mcontext, alarm);
		myToast(mcontext.getString(R.string.programme_timing));

	}
	private String getLabel() {
		
		return AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelName;
	}
	/**
	 * Joins thirteen channel fields with "|" in a fixed order, ChannelID first and FMChannelName
	 * last, ending with a newline; GetId depends on this order and on at least eight fields.
	 */
	private String getItem() {
		
		return ""+AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelID+"|"+AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelName+"|"+AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelEnName+"|"+AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelContent+"|"+AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelAreas+"|"+AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelAddress+"|"+AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelType+"|"+AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelHeat+"|"+AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelSampleRate+"|"+AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelBitRate+"|"+AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelAreasNew+"|"+AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelAvailable+"|"+AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).FMChannelName+"\n";
				   
	}
	/**
	 * Splits ProgrammeStartTime on ":", e.g. 21:30 gives 21 and 30. With fewer than two parts
	 * nothing changes; a parse failure is logged and stops the update at the failing field.
	 */
	private void getTime() {
		
		String[] pValues = AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ProgrammeStartTime.split("\\:");
		if(pValues.length < 2) {
			return;
		}	
		try {
		    hour = Integer.parseInt(pValues[0]);
		    minutes = Integer.parseInt(pValues[1]);
		} catch(Exception e) {
			AnyRadio_CommonFuncs.DebugLog("Data format error!");
		}
	}
	/**
	 * Shows a long toast built from the mymessage layout, with the text placed in its message
	 * view.
	 */
	private void myToast(String temp) {
		LayoutInflater inflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view1 = inflater
				.inflate(R.layout.mymessage, null);
		TextView tv = (TextView) view1.findViewById(R.id.message);
		tv.setText(temp);
		Toast toast = new Toast(mcontext);
		toast.setView(view1);
		toast.setGravity(Gravity.NO_GRAVITY,0,0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
	
	
	
	
}
