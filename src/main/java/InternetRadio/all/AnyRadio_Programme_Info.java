/*
 * Shows the detail screen for one programme: channel name, programme title and time range, then an
 * introduction and DJ list fetched by a background task. Which programme is shown comes from
 * static state in AnyRadioApplication. The header always uses the list entry at pIndex in
 * gProgrammeListItems. Play and timer actions use that entry, or gPlayingItem when pushPlayChannel
 * is 1. onCreate registers this activity, fills the header, sets the timer caption from the alarm
 * store, then starts the fetch that FlushPrgrammeInfo renders. The timer button adds or deletes an
 * alarm, matched by channel ID and HH:MM start time.
 */
package InternetRadio.all;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Vector;

/**   
* <p>Title: AnyRadio_Programme_Info.java</p> 
* AnyRadio 详目信息页面
*/
public class AnyRadio_Programme_Info extends Activity{

	private Button PlayChannels = null;
	private Button SetCancelTiming = null;
	private ImageButton BackButton = null;
	private ImageButton HomeButton = null;
	private TextView RadioName = null;
	private TextView ProgrammeName = null;
	private TextView ProgrammeTime = null;
	private TextView pTextInfo = null;
	private LinearLayout mainLinearLayout;
	/**
	 * Start hour and minute, parsed by getTime and copied into the alarm by saveAlarm; they keep
	 * their previous values when parsing does not reach them.
	 */
	private int hour = 0;
	private int minutes = 0;

	AnyRadioApplication app = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_programme_info);

		app = (AnyRadioApplication)getApplicationContext();
		// Publishes this instance as a static reference; onDestroy clears it only while it still
		// points here, so a newer instance stays registered.
		AnyRadioApplication.pAnyRadio_Programme_Info = this;

		AnyRadio_CommonFuncs.DebugLog("anyradio AnyRadio_Programme_Info onCreate");
		// 1 only when opened from a push notification
		AnyRadioApplication.pushPlayChannel = 0;
		push_alarmreceiver.tapped(getIntent());

		this.initViews();

		this.FlushProgrammeTitle();

		// Reads pushPlayChannel, so it must run after the reset and the intent handling above.
		this.initTimingButton();

		this.initProgramme();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// The identity check keeps a later instance's registration intact when an older one is
		// destroyed.
		if(AnyRadioApplication.pAnyRadio_Programme_Info == this)
			AnyRadioApplication.pAnyRadio_Programme_Info = null;
		super.onDestroy();
	}

	private void initViews()
	{
		this.initTitle();

		this.ButtonListeners();
	}

	private void initTitle()
	{
		PlayChannels= (Button)findViewById(R.id.play_button);
		SetCancelTiming= (Button)findViewById(R.id.timer_play_cancel);
		BackButton= (ImageButton)findViewById(R.id.BtnBack);
		HomeButton= (ImageButton)findViewById(R.id.home_button_id);
		RadioName= (TextView)findViewById(R.id.radio_name);
		ProgrammeName= (TextView)findViewById(R.id.programme_name);
		ProgrammeTime= (TextView)findViewById(R.id.programme_time);
	}

	/**
	 * With ZhorEn equal to 1 the ChannelName is shown, with any other value ChannelEnName. Nothing
	 * is written when the list is null or empty. Example: start 08:00 and end 09:00 show as
	 * 08:00-09:00.
	 */
	private void FlushProgrammeTitle(){

		if( AnyRadioApplication.gProgrammeListItems != null
				&& AnyRadioApplication.gProgrammeListItems.size() > 0 )
		{
			if(AnyRadioApplication.ZhorEn == 1){
				RadioName.setText(AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelName);
			}
			else{
				RadioName.setText(AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelEnName);
			}
			ProgrammeName.setText(AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ProgrammeName);
			ProgrammeTime.setText(
					AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ProgrammeStartTime
			+ "-" + AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ProgrammeEndTime);
		}
	}

	private void initProgramme()
	{
		this.LoadingData();
	}

	/**
	 * checkAlarm returns -1 when no stored alarm matches, and the matching alarm's id otherwise. A
	 * result of -1 gives the Warn_Title5 caption, a positive id gives the cancel caption, and 0
	 * leaves the layout's text as it is.
	 */
	private void initTimingButton(){
		int id = 0;
		if(AnyRadioApplication.pushPlayChannel == 0){
			id = this.checkAlarm(AnyRadioApplication.gProgrammeListItems.get(
					AnyRadioApplication.pIndex).ChannelID, AnyRadioApplication.gProgrammeListItems.get(
							AnyRadioApplication.pIndex).ProgrammeStartTime);
		}
		else if (AnyRadioApplication.pushPlayChannel == 1){
			id = this.checkAlarm(AnyRadioApplication.gPlayingItem.ChannelID, 
					AnyRadioApplication.gPlayingItem.ProgrammeStartTime);
		}
		if(id == - 1)
			SetCancelTiming.setText(getString(R.string.Warn_Title5));
		else if(id > 0)
			SetCancelTiming.setText(getString(R.string.timing_set_cancel));
	}

	/** 
	 * 在后台线程中获取网络数据列表								<br>
	 * @return void												<br>
	 */	
	private void LoadingData()
	{	
		// ProgrammeInfoToVector runs off the UI thread; onPostExecute runs on the UI thread, where
		// the shared fields are updated and the views are built.
		new AsyncTask<Void, Void, Vector<AnyRadio_ItemBean>>()
		{		  
			@Override  
			protected Vector<AnyRadio_ItemBean> doInBackground(Void... arg0)
			{		
				return AnyRadio_CommonFuncs.ProgrammeInfoToVector();
			}

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Vector<AnyRadio_ItemBean> result)
			{
				// A failed fetch (null) clears the earlier programme's intro and DJs.
				if(result != null && result.size() > 0)
				{
					// A non-empty result replaces the shared DJ list; an empty but non-null result
					// keeps the previous list and pInfo.
					AnyRadioApplication.gProgrammeInfoItems = result;
				}
				else if(result == null)
				{
					AnyRadioApplication.gProgrammeInfoItems = null;
					AnyRadioApplication.pInfo = "";
				}
				// Rendering runs for every outcome, so a failed fetch still shows the no-info
				// placeholder.
				FlushPrgrammeInfo();
				super.onPostExecute(result);
			}
		}.execute();
	}

	/** 
	 * 讲网络数据显示到Main Linear Layout中。                        <br>
	 * @return void												<br>
	 */	
	private void FlushPrgrammeInfo(){
		// Appends one introduction row, then one row per DJ, to main_linearlayout. Each call
		// appends new rows after any already present.
		mainLinearLayout = (LinearLayout)findViewById(R.id.main_linearlayout);

		View textview = getLayoutInflater().inflate(R.layout.item_programme_intr,null);
		// This local shadows the pTextInfo field, which is left null.
		TextView pTextInfo = (TextView)textview.findViewById(R.id.programme_intr);
		mainLinearLayout.addView(textview);

		if(AnyRadioApplication.pInfo != null && AnyRadioApplication.pInfo.length() > 0){
			// Four leading spaces indent the text. A null or empty pInfo shows the no_pr_info
			// string instead.
			pTextInfo.setText("    " + AnyRadioApplication.pInfo);
		}
		else{
			pTextInfo.setText("    " + getString(R.string.no_pr_info));
		}

		if( AnyRadioApplication.gProgrammeInfoItems != null
				&& AnyRadioApplication.gProgrammeInfoItems.size() > 0 )
		{
			// One downloader serves all rows. Each header is set to default_dj_header before
			// download is given the row's DJProfileURL and that view.
			ImageDownloader imageDownloader = new ImageDownloader();
			int len = AnyRadioApplication.gProgrammeInfoItems.size();
			for(int i=0; i< len; i++){
				View view = getLayoutInflater().inflate(R.layout.item_programme_info, null);

				ImageView dj_header = (ImageView) view.findViewById(R.id.dj_header);
				dj_header.setImageResource(R.drawable.default_dj_header);

				TextView dj_name = (TextView) view.findViewById(R.id.dj_name);
				TextView dj_intro = (TextView) view.findViewById(R.id.dj_introduction);

				dj_name.setText(AnyRadioApplication.gProgrammeInfoItems.get(i).DJ);
				dj_intro.setText(AnyRadioApplication.gProgrammeInfoItems.get(i).Introduction);
				imageDownloader.download(
						AnyRadioApplication.gProgrammeInfoItems.get(i).DJProfileURL, dj_header);

				mainLinearLayout.addView(view);
			}
		}
	}

	/**
	 * Shows the text in a short toast built from the mymessage layout, with gravity 0 and zero
	 * offsets.
	 */
	private void myToast(String temp){
		// 载入Toast view
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.mymessage, null);
		// 设置文字
		TextView tv = (TextView) view.findViewById(R.id.message);
		tv.setText(temp);
		// 生成Toast
		Toast toast = new Toast(this);
		toast.setView(view);

		toast.setGravity(0, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	private void ButtonListeners()
	{
		BackButton.setOnClickListener(new View.OnClickListener()
		{					
			@Override
			public void onClick(View arg0) 
			{						
				finish();
			}
		});

		HomeButton.setOnClickListener(new View.OnClickListener()
		{					
			@Override
			public void onClick(View arg0) 
			{	
				// Opens the main screen, then finishes this one so it is not left on the back
				// stack.
				Intent intent = new Intent( AnyRadio_Programme_Info.this, AnyRadio_Main.class );
				startActivity(intent);
				finish();
			}
		});

		// Shared by the back and home buttons: the background switches to playbutton_ground on
		// press and back to background on release. Returning false leaves the event unconsumed, so
		// the click listeners still fire.
		View.OnTouchListener otl=new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (v.getId()){
				case R.id.BtnBack:
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						v.setBackgroundResource(R.drawable.playbutton_ground);
					}else if(event.getAction()==MotionEvent.ACTION_UP){
						v.setBackgroundResource(R.drawable.background);
					}
					break;
				case R.id.home_button_id:
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						v.setBackgroundResource(R.drawable.playbutton_ground);
					}else if(event.getAction() == MotionEvent.ACTION_UP){
						v.setBackgroundResource(R.drawable.background);
					}
					break;
				default:
					break;
				}
				return false;
			}
		};
		HomeButton.setOnTouchListener(otl);
		BackButton.setOnTouchListener(otl);
		
		PlayChannels.setOnClickListener(new View.OnClickListener()
		{					
			@Override
			public void onClick(View arg0) 
			{	
				// Any open play screen is finished before a new one starts with STARTPLAY true. In
				// list mode the entry at pIndex becomes gPlayingItem; in push mode gPlayingItem is
				// used as already set.
				if(AnyRadioApplication.pAnyRadio_play != null){
					AnyRadioApplication.pAnyRadio_play.finish();
				}
				if(AnyRadioApplication.pushPlayChannel == 0)
					AnyRadioApplication.gPlayingItem = AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex);
				AnyRadio_CommonFuncs.DebugLog( "anyradio programme info click play button:" + AnyRadioApplication.gPlayingItem.ChannelName );
				Intent intent = new Intent( AnyRadio_Programme_Info.this, AnyRadio_Play.class );
				intent.putExtra("STARTPLAY", true);
				startActivity(intent);
			}
		});

		SetCancelTiming.setOnClickListener(new View.OnClickListener()
		{					
			@Override
			public void onClick(View arg0) 
			{
				// With LoginState 0 only the login prompt is shown. Otherwise the alarm for the
				// current programme is toggled: no match (-1) saves one, while a positive id
				// deletes it and shows a toast, with the caption changed each way.
				if(AnyRadioApplication.LoginState == 0){
					LoginDialog();
				}
				else{
					int id = 0;
					if(AnyRadioApplication.pushPlayChannel == 0){
						id = checkAlarm(AnyRadioApplication.gProgrammeListItems.get(
								AnyRadioApplication.pIndex).ChannelID, AnyRadioApplication.gProgrammeListItems.get(
										AnyRadioApplication.pIndex).ProgrammeStartTime);
						
						if(id == - 1){//没有设置定时播放
							SetCancelTiming.setText(getString(R.string.timing_set_cancel));
							saveAlarm();
						}
						else if(id > 0){//已经设置了定时播放
							SetCancelTiming.setText(getString(R.string.Warn_Title5));
							Alarms.deleteAlarm(AnyRadio_Programme_Info.this,id);
							myToast(getString(R.string.cancel_programme_timing));
						}
					}
					else if(AnyRadioApplication.pushPlayChannel == 1 ){
						id = checkAlarm(AnyRadioApplication.gPlayingItem.ChannelID, 
								AnyRadioApplication.gPlayingItem.ProgrammeStartTime);
						if(id == - 1){//没有设置定时播放
							SetCancelTiming.setText(getString(R.string.timing_set_cancel));
							saveAlarm();
						}
						else if(id > 0){//已经设置了定时播放
							SetCancelTiming.setText(getString(R.string.Warn_Title5));
							Alarms.deleteAlarm(AnyRadio_Programme_Info.this,id);
							myToast(getString(R.string.cancel_programme_timing));
						}
					}
				}
				// The shared adapter is refreshed after every click, including when only the login
				// prompt was shown.
				if(AnyRadioApplication.pAdpater != null){
					AnyRadioApplication.pAdpater.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Walks the filtered alarm cursor and stops at the first row that matches with a positive id.
	 * Returns -1 when the cursor is null, empty or has no such row. The cursor is closed before
	 * returning.
	 */
	private int checkAlarm(String chid, String time){
		int ret = -1;
		Cursor cur = Alarms.getFilteredAlarmsCursor(getContentResolver());
		if (cur != null) {
			if (cur.moveToFirst()) {
				do {
					ret = SearchAlarm(cur, chid, time);
					if(ret > 0)	break;
				} while (cur.moveToNext());
			}
			cur.close();
		}
		return ret;
	}

	/** 
	 * 查找数据库中是否存在相同的定时播                                    <br>
	 * @param cur 定时播存储的数据库游标                                    <br>
	 * @param chid 当前频道ID          					          <br>
	 * @param time 节目开始时间  							          <br>
	 * @return int 匹配时返回该定时播的ID，否则返回-1  <br>
	 */
	private int SearchAlarm(Cursor cur, String chid, String time){
		// Matching compares exact strings. Example: an alarm with hour 8, minutes 5 and an item
		// beginning '123|' matches chid '123' with time '08:05', but not with '8:05'.
		Alarm alarm = new Alarm(cur);

		String alarm_ch_id = GetId(alarm.item);
		String alarm_time = GetTime(alarm.hour, alarm.minutes);

		if(chid.equals(alarm_ch_id) && time.equals(alarm_time))
			return alarm.id;
		else 
			return -1;
	}

	/** 
	 * 获取Alarm存储的频道ID                                    <br>
	 * @param item 常规频道的信息、节目的信息、回看的信息        <br>
	 * @return String  频道ID                                   <br>
	 */
	private String GetId(String item){
		// Items with fewer than eight pipe-separated fields give an empty ID. The item written by
		// getItem has thirteen fields, the channel ID first.
		String []pValues = item.split("\\|");
		if( pValues.length >= 8)
			return pValues[0];
		else
			return "";
	}

	/** 
	 * 获取Alarm存储的时间                                    <br>
	 * @param h    Alarm小时                                   <br>
	 * @param m    Alarm分钟                                   <br>
	 * @return String time                                    <br>
	 */
	private String GetTime(int h, int m){
		// Example: h = 7 and m = 30 give '07:30', the same form as the programme start times
		// compared in SearchAlarm.
		String time = getDoubleTime(Integer.toString( h )) + ":" + getDoubleTime(Integer.toString( m ));
		return time;
	}

	/** 
	 * 将一位数的小时或分钟补齐为两位                               <br>
	 * @param s h/m String format                               <br>
	 * @return String 两位的小时或分钟                                   <br>
	 */
	public String getDoubleTime(String s)
	{
		// Only one-character strings are padded, so '5' becomes '05' and '12' passes through
		// unchanged.
		if( s.length() == 1 )
		{
			return "0" + s;
		}
		return s;
	}

	/**
	 * getTime must run first, because hour and minutes are read from the fields it sets. The alarm
	 * id is pIndex + 1, so pIndex 0 gives id 1. daysOfWeek is 0 and the interval is disabled with
	 * zero hours and minutes.
	 */
	private void saveAlarm(){
		getTime();
		Alarm alarm = new Alarm();
		alarm.id = AnyRadioApplication.pIndex + 1;
		alarm.enabled = true;
		alarm.hour = hour;
		alarm.minutes = minutes;
		alarm.daysOfWeek = new Alarm.DaysOfWeek(0);
		alarm.label = getLabel();
		alarm.item = getItem();
		alarm.ihour = 0;
		alarm.iminutes = 0;
		alarm.enabledinterval = false;
		
		Alarms.addAlarm(this, alarm);
		
		myToast(getString(R.string.programme_timing));
	}

	/**
	 * Returns ChannelName from the list entry in list mode or from gPlayingItem in push mode. Any
	 * other pushPlayChannel value gives an empty label.
	 */
	private String getLabel(){
		String chName = "";
		if(AnyRadioApplication.pushPlayChannel == 0){
			chName = AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelName;
		}
		else if(AnyRadioApplication.pushPlayChannel == 1){
			chName = AnyRadioApplication.gPlayingItem.ChannelName;
		}
		return chName;
	}

	/**
	 * Builds the pipe-separated channel record stored in alarm.item, ending in a newline. GetId
	 * reads its first field back as the channel ID, so that field must stay first.
	 */
	private String getItem(){
		String item = "";
		if(AnyRadioApplication.pushPlayChannel == 0){
			item = AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelID + "|"
					+ AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelName + "|"
					+ AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelEnName + "|"
					+ AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelContent + "|"
					+ AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelAreas + "|"
					+ AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelAddress + "|"
					+ AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelType + "|"
					+ AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelHeat + "|"
					+ AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelSampleRate + "|"
					+ AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelBitRate + "|"
					+ AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelAreasNew + "|"
					+ AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ChannelAvailable + "|"
					+ AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).FMChannelName
					+ "\n";
		}
		else if(AnyRadioApplication.pushPlayChannel == 1 ){
			item = AnyRadioApplication.gPlayingItem.ChannelID + "|"
					+ AnyRadioApplication.gPlayingItem.ChannelName + "|"
					+ AnyRadioApplication.gPlayingItem.ChannelEnName + "|"
					+ AnyRadioApplication.gPlayingItem.ChannelContent + "|"
					+ AnyRadioApplication.gPlayingItem.ChannelAreas + "|"
					+ AnyRadioApplication.gPlayingItem.ChannelAddress + "|"
					+ AnyRadioApplication.gPlayingItem.ChannelType + "|"
					+ AnyRadioApplication.gPlayingItem.ChannelHeat + "|"
					+ AnyRadioApplication.gPlayingItem.ChannelSampleRate + "|"
					+ AnyRadioApplication.gPlayingItem.ChannelBitRate + "|"
					+ AnyRadioApplication.gPlayingItem.ChannelAreasNew + "|"
					+ AnyRadioApplication.gPlayingItem.ChannelAvailable + "|"
					+ AnyRadioApplication.gPlayingItem.FMChannelName
					+ "\n";
		}
		return item;
	}

	/**
	 * Splits the start time on ':'. For '08:30', hour becomes 8 and minutes 30. With fewer than
	 * two parts both fields keep their old values. A parse failure is only logged; if the minutes
	 * fail after the hour has parsed, the new hour stays.
	 */
	private void getTime(){

		String pValues[] = new String[]{"", ""};

		if( AnyRadioApplication.pushPlayChannel == 0 ){
			pValues = AnyRadioApplication.gProgrammeListItems.get(AnyRadioApplication.pIndex).ProgrammeStartTime.split("\\:");
		}
		else if(AnyRadioApplication.pushPlayChannel == 1 ){
			pValues = AnyRadioApplication.gPlayingItem.ProgrammeStartTime.split("\\:");
		}
		try {
			if(pValues.length >= 2){
				hour = Integer.parseInt(pValues[0]);
				minutes = Integer.parseInt(pValues[1]);
			}
		} catch (Exception e) {
			AnyRadio_CommonFuncs.DebugLog("Data format error!");
		}
	}

	/**
	 * Yes opens the login screen; No only closes the dialog.
	 */
	private void LoginDialog(){
		new AlertDialog.Builder(this).setTitle(R.string.Warn_Title)
		.setMessage(R.string.login_warnning)
		.setPositiveButton(R.string.Warn_Yes, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				Intent loginIntent = new Intent(AnyRadio_Programme_Info.this, AnyRadio_Login.class);
				startActivity(loginIntent);
			}
		})
		.setNegativeButton(R.string.Warn_No1, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton) 
			{
			}
		}).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Volume and menu keys get the default handling. Back finishes the activity only on a
		// non-repeated press. Every other key returns true and is treated as consumed.
		boolean bRet = true;

		switch (keyCode) 
		{
		case KeyEvent.KEYCODE_VOLUME_UP://Volume+ key press
			bRet = super.onKeyDown(keyCode, event);
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN://Volume- key press
			bRet = super.onKeyDown(keyCode, event);
			break;

		case KeyEvent.KEYCODE_BACK:  
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
			{
				finish();
			}
			break;

		case KeyEvent.KEYCODE_MENU://Menu key press
			bRet = super.onKeyDown(keyCode, event);
			break;

		default: 
			break;
		}

		return bRet;
	}
}
