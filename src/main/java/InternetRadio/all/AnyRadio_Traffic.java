/*
 * Shows a data-usage screen with mobile (2G/3G) and Wi-Fi byte totals for today, yesterday, this
 * month and last month, summed from the shared list AnyRadioApplication.gFlowListItems, along with
 * the monthly cap, the warning level and a progress bar. onCreate registers the activity in a
 * static field, inflates the layout, binds views and listeners, and then starts a Timer. Every 2 s
 * the Timer posts TRAFFIC_MESSAGE to a Handler, and the Handler runs FlushFlowValume, which
 * re-sums the list and rewrites every label. The toggles change flags and setting strings on
 * AnyRadioApplication and save them through Save_Setting_Mark, and a grid menu dialog sets or
 * clears a default radio or exits the app. onDestroy dismisses the dialogs, cancels the timer and
 * clears the static reference.
 */
package InternetRadio.all;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class AnyRadio_Traffic extends Activity  {
	
	/**
	 * Alias of the activity, used as the Toast context in myToast.
	 */
	AnyRadio_Traffic pList = this;
	ImageButton BackButton = null;
	ImageView  SplitLine = null;
	Timer timeShowPro = null;
	Timer timeShowChannel = null;
	Timer FlushTrafficTimer = null;
	Dialog dlgWait = null;
	int cancelDialog = 0;
	int RunDialog = 0;
	SeekBar TrafficSeekBar = null;
	EditText TrafficNumber = null;
	Button TrafficOKButton = null;
	Button TrafficCancelButton = null;
	Button LoginButton = null;
	Button LoginCancelButton = null;
	Button RegisteredButton = null;
	AnyRadioApplication app = null;
	/**
	 * Byte totals written by getYesterdayFlow, getCurMonthFlow and getPreMonthFlow, and read by
	 * FlushFlowValume straight after each call.
	 */
	private double gprs = 0;
	private double wifi = 0;
	private double curMonthGprs = 0;
	private double curMonthWifi = 0;
	private double preMonthGprs = 0;
	private double preMonthWifi = 0;
	TextView title,AvailableTraffic,Today2G3G,TodayWifi,Yesterday2G3G,YesterdayWifi,CurrentMonth2G3G,
	CurrentMonthWifi,PreviousMonth2G3G,PreviousMonthWifi,AvailableAll,HaveUsed,Surplus,Warning,UseHelp;
	Button  TodayButton,YesterdayButton,CurrentMonthButton,EmptyFlow,TrafficWarning,PreMonthButton;
	ImageView TrafficOnOff,CheckOverflowOnOff,WarningProgress,WarningPosition;
	private ProgressBar progressbarHorizontal; 
	/**
	 * The only message code the Handler acts on; it triggers a full label refresh.
	 */
	private final static int TRAFFIC_MESSAGE = 2;
	 
	protected static final String SCREEN_BRIGHTNESS = "screen_brightness";
	protected static final String SCREEN_BRIGHTNESS_MODE = "screen_brightness_mode";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		// The cast requires the manifest's application class to be AnyRadioApplication, or it
		// throws ClassCastException.
		app = (AnyRadioApplication)getApplicationContext();
		// Static back-reference to this screen; onDestroy clears it only while it still points
		// here.
		AnyRadioApplication.pAnyRadio_traffic = this;
		AnyRadio_CommonFuncs.isWlanCheck();
		// Views must be bound before the timer starts, because each tick calls FlushFlowValume,
		// which writes to them.
		StartTraffic();
		RunTimeTimer();
	}
	
	private void StartTraffic()
	{
		setContentView(R.layout.traffic_activity_monitoring);
	    TrafficMonitoring();
	}
	/**
	 * Cancels any earlier timer first, so repeated calls never leave two timers posting refreshes;
	 * the first tick comes after 1000 ms, then one every 2000 ms.
	 */
	public void RunTimeTimer(){
		
		TimerTask tasktime = new TimerTask(){
			@Override
			public void run() {
				// Runs on the Timer thread, so it only hands a message to the Handler and touches
				// no views itself.
				Message message = new Message();
				message.what = TRAFFIC_MESSAGE;
				MessageProcessing.sendMessage(message);
			}
			
		};
		if(FlushTrafficTimer != null)
		{
			FlushTrafficTimer.cancel();
			FlushTrafficTimer = null;
		}
		// After the block above the field is always null here, so each call builds a fresh Timer.
		if(FlushTrafficTimer == null)
		{
			FlushTrafficTimer = new Timer();
			FlushTrafficTimer.schedule(tasktime, 1000, 2000);
		}
	}
	/**
	 * Created during construction, so it is bound to that thread's Looper; FlushFlowValume
	 * therefore runs there and not on the Timer thread.
	 */
	Handler MessageProcessing = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what)
			{
			case TRAFFIC_MESSAGE:
				FlushFlowValume();
				break;
			}
			// Messages with any other code are passed to the base class unhandled.
			super.handleMessage(msg);
		}
	};
   /**
    * Sets the title, wires the buttons, then DisplayTraffic binds the labels and does the first
    * refresh.
    */
   private void TrafficMonitoring(){
	   title = (TextView) findViewById(R.id.title);
	   title.setText(getString(R.string.Traffic_monitoring));
	   initTrafficButton();
	   DisplayTraffic();		
	}
   private void initTrafficButton()
   {
      	BackButton = (ImageButton)findViewById(R.id.BtnBack);
        AvailableTraffic =(TextView)findViewById(R.id.Traffic_number);
        
        TodayButton = (Button)findViewById(R.id.button_today);
        
        YesterdayButton = (Button) findViewById(R.id.button_yesterday);
        
        CurrentMonthButton = (Button) findViewById(R.id.button_cur_month);
        
        PreMonthButton = (Button) findViewById(R.id.button_cur_month);
        
        EmptyFlow = (Button) findViewById(R.id.flow_empty);
        
        TrafficWarning = (Button) findViewById(R.id.button_available_max);
        
        TrafficOnOff = (ImageView)findViewById(R.id.TrafficMonitoringOnOff);
        CheckOverflowOnOff = (ImageView)findViewById(R.id.TrafficOnOff);
        
       // One shared listener: only BtnBack gets a pressed and released background, and every other
       // id falls through. It returns false so the click listeners below still fire.
       View.OnTouchListener listener = new View.OnTouchListener(){
           @Override
           public boolean onTouch(final View v, MotionEvent event) {
        	   int id = v.getId();
        	   switch(id)
        	   {
       			case R.id.BtnBack:
       				if (event.getAction() == MotionEvent.ACTION_DOWN) { 
       					v.setBackgroundResource(R.drawable.playbutton_ground);
       			    	}else if(event.getAction() == MotionEvent.ACTION_UP){
       			    		v.setBackgroundResource(R.drawable.background);
       			    	}
     				break;
        	   }
           return false;
           }
        };
           TrafficOnOff.setOnTouchListener(listener);
           CheckOverflowOnOff.setOnTouchListener(listener);
           TrafficWarning.setOnTouchListener(listener);
           TodayButton.setOnTouchListener(listener);
           YesterdayButton.setOnTouchListener(listener);
           CurrentMonthButton.setOnTouchListener(listener);
           PreMonthButton.setOnTouchListener(listener);
           EmptyFlow.setOnTouchListener(listener);
           BackButton.setOnTouchListener(listener);
           BackButton.setOnClickListener(new View.OnClickListener(){
    			@Override
    			public void onClick(View arg0) {
    				// Finishing leads to onDestroy, which stops the refresh timer.
    				finish();
    			}
    		});
           // 今日、昨日、本月、上月：点击刷新流量数据
           TodayButton.setOnClickListener(new View.OnClickListener(){
   			@Override
   			public void onClick(View arg0) {
   				FlushFlowValume();
   			}
   		});
           YesterdayButton.setOnClickListener(new View.OnClickListener(){
      			@Override
      			public void onClick(View arg0) {
      				FlushFlowValume();
      			}
      		});
           CurrentMonthButton.setOnClickListener(new View.OnClickListener(){
      			@Override
      			public void onClick(View arg0) {
      				FlushFlowValume();
      			}
      		});
           PreMonthButton.setOnClickListener(new View.OnClickListener(){
     			@Override
     			public void onClick(View arg0) {
     				FlushFlowValume();
     			}
     		});
           EmptyFlow.setOnClickListener(new View.OnClickListener(){
               	@Override
             	public void onClick(View v) {
        			// Resetting the counters goes through a confirm dialog rather than happening
        			// at once.
        			EmptyTrafficDialog();
        	    }
               });
           TrafficWarning.setOnClickListener(new View.OnClickListener(){
           	@Override
           	public void onClick(View arg0) {
           		// The warning level set on that screen shows up in the Warning label on the next
           		// tick, since FlushFlowValume rereads TRAFFIC_WARNING_NUMBER.
           		startActivity(new Intent(AnyRadio_Traffic.this,AnyRadio_Flow_Warnning.class)); 		          		
           	}
           });
           TrafficOnOff.setOnClickListener(new View.OnClickListener(){
   			@Override
   			public void onClick(View arg0) {
   				// Flips the flag and the matching "traffic_control=0/1" string together and swaps
   				// the icon; both must be set before Save_Setting_Mark persists them.
   				if(AnyRadioApplication.isTrafficControl)
   				{
   					AnyRadioApplication.ENABLE_TRAFFIC_CONTROL = "traffic_control=0";
   					AnyRadioApplication.isTrafficControl = false;
   					TrafficOnOff.setImageResource(R.drawable.traffic_off);
   				}
   				else
   				{
   					AnyRadioApplication.ENABLE_TRAFFIC_CONTROL = "traffic_control=1";
					AnyRadioApplication.isTrafficControl = true;
					TrafficOnOff.setImageResource(R.drawable.traffic_on);
   				}
   				AnyRadio_CommonFuncs.Save_Setting_Mark();
   			}
   		});
           
           CheckOverflowOnOff.setOnClickListener(new View.OnClickListener(){
     			@Override
     			public void onClick(View arg0) {
     				// Same toggle pattern as above, for the overflow check flag and its
     				// "check_overflow=0/1" string.
     				if(AnyRadioApplication.isCheckOverflow)
       				{
       					AnyRadioApplication.ENABLE_CHECK_OVERFLOW = "check_overflow=0";
       					AnyRadioApplication.isCheckOverflow = false;
       					CheckOverflowOnOff.setImageResource(R.drawable.traffic_off);
       				}
       				else
       				{
       					AnyRadioApplication.ENABLE_CHECK_OVERFLOW = "check_overflow=1";
    					AnyRadioApplication.isCheckOverflow = true;
    					CheckOverflowOnOff.setImageResource(R.drawable.traffic_on);
       				}
     				AnyRadio_CommonFuncs.Save_Setting_Mark();
     			}
     		});     
   }
   /**
    * Binds the figure labels and sets up the bar in whole MB. Max is the cap, progress is the used
    * mobile bytes divided by 1024 twice and truncated by the int cast (52,428,800 bytes gives 50),
    * and secondary progress marks the warning level. The icons follow the current flags before the
    * first refresh.
    */
   private void DisplayTraffic()
   { 
	    Today2G3G = (TextView)findViewById(R.id.today_flush_23G);
	    TodayWifi= (TextView)findViewById(R.id.today_flush_wifi);
	    Yesterday2G3G = (TextView)findViewById(R.id.yesterday_flush_23g);
	    YesterdayWifi= (TextView)findViewById(R.id.yesterday_flush_wifi);
	    CurrentMonth2G3G=(TextView)findViewById(R.id.cur_month_flush_23g);
	    CurrentMonthWifi=(TextView)findViewById(R.id.cur_month_flush_wifi);
	    PreviousMonth2G3G=(TextView)findViewById(R.id.pre_month_flush_23g);
		PreviousMonthWifi=(TextView)findViewById(R.id.pre_month_flush_wifi);	
		// Bound to the same view id as AvailableTraffic in initTrafficButton.
		AvailableAll = (TextView) findViewById(R.id.Traffic_number);
		HaveUsed = (TextView) findViewById(R.id.use_id); 		 	
		Surplus = (TextView) findViewById(R.id.Surplus_id);
	    Warning = (TextView) findViewById(R.id.Warning_id);
	    WarningPosition=(ImageView)findViewById(R.id.warning_icon);
	    progressbarHorizontal = (ProgressBar) findViewById(R.id.progressBarHorizontal);
	    progressbarHorizontal.setMax(AnyRadioApplication.Available_TRAFFIC_MAX_NUMBER);
		progressbarHorizontal.setProgress((int)(AnyRadioApplication.gStatisticsGprsFlow / 1024 / 1024));
		progressbarHorizontal.setSecondaryProgress(AnyRadioApplication.TRAFFIC_WARNING_NUMBER);
		if(AnyRadioApplication.isTrafficControl)
		{
			TrafficOnOff.setImageResource(R.drawable.traffic_on);
		}
		else
		{
			TrafficOnOff.setImageResource(R.drawable.traffic_off);
		}
		if(AnyRadioApplication.isCheckOverflow)
		{
			CheckOverflowOnOff.setImageResource(R.drawable.traffic_on);
		}
		else
		{
			CheckOverflowOnOff.setImageResource(R.drawable.traffic_off);
		}
		FlushFlowValume();
   }
   
   /**
    * Called from every tick and from the period buttons. StatisticsMonthFlow runs first so
    * gStatisticsGprsFlow is current before the bar and the used and remaining labels read it.
    */
   private void FlushFlowValume()
   {    
	   AnyRadioApplication.StatisticsMonthFlow();
	   progressbarHorizontal.setProgress((int)(AnyRadioApplication.gStatisticsGprsFlow / 1024 / 1024));
	   HaveUsed.setText(getString(R.string.Have_used)+ Transformation(AnyRadioApplication.gStatisticsGprsFlow));
       // The cap in MB minus the used MB: a 30 MB cap with 20 MB used gives "10MB". Above the cap
       // the value is negative, falls in the MB branch of TransformationMB, and shows as for
       // example "-10MB".
       Surplus.setText(getString(R.string.Have_Surplus)+ TransformationMB(AnyRadioApplication.Available_TRAFFIC_MAX_NUMBER - AnyRadioApplication.gStatisticsGprsFlow / 1024 / 1024));
       // DayIndex must be a valid index into gFlowListItems, or get throws
       // IndexOutOfBoundsException.
       Today2G3G.setText(Transformation(AnyRadioApplication.gFlowListItems.get(AnyRadioApplication.DayIndex).G23));
       TodayWifi.setText(Transformation(AnyRadioApplication.gFlowListItems.get(AnyRadioApplication.DayIndex).Wifi)); 
       // Each get*Flow call overwrites its fields, which are then displayed at once, so each call
       // must stay directly before its setText lines.
       getYesterdayFlow();
       Yesterday2G3G.setText(Transformation(gprs));
       YesterdayWifi.setText(Transformation(wifi)); 
       getCurMonthFlow();
       CurrentMonthWifi.setText(Transformation(curMonthWifi));
       // Usage in MB compared with the cap: 62,914,560 bytes is 60 MB, and against a 50 MB cap the
       // label reads "60MB(120%)" in red.
       double a = curMonthGprs/1024/1024;
       if(a>AnyRadioApplication.Available_TRAFFIC_MAX_NUMBER)
       {
    	   CurrentMonth2G3G.setText(Transformation(curMonthGprs)+"("+
    			   Percent(a,AnyRadioApplication.Available_TRAFFIC_MAX_NUMBER)+")"); 	
    	   CurrentMonth2G3G.setTextColor(Color.RED);	   
       }
       else
       {
    	   CurrentMonth2G3G.setText(Transformation(curMonthGprs)); 	
    	   // The color is reset explicitly, because a TextView keeps the red from an earlier tick.
    	   CurrentMonth2G3G.setTextColor(Color.BLACK);	   
       }
       getPreMonthFlow();
       PreviousMonth2G3G.setText(Transformation(preMonthGprs));
       PreviousMonthWifi.setText(Transformation(preMonthWifi));
       
       // Caps of 1 MB or less are converted to bytes and go through Transformation: a cap of 1
       // becomes 1,048,576 bytes and shows "1MB", while 0 shows "0KB".
       if(AnyRadioApplication.Available_TRAFFIC_MAX_NUMBER <= 1)
       {       	  
    	   AvailableAll.setText(Transformation((double)AnyRadioApplication.Available_TRAFFIC_MAX_NUMBER*1024*1024)); 	   
       }
       else
       {
    	   AvailableAll.setText(TransformationMB(AnyRadioApplication.Available_TRAFFIC_MAX_NUMBER)); 	   
       }   
       // Same small-value handling as the cap above, applied to the warning level.
       if(AnyRadioApplication.TRAFFIC_WARNING_NUMBER <= 1)
       {       	  
    	   Warning.setText(getString(R.string.Have_warning)+Transformation((double)AnyRadioApplication.TRAFFIC_WARNING_NUMBER*1024*1024)); 	   
       }
       else
       {
    	   Warning.setText(getString(R.string.Have_warning)+TransformationMB(AnyRadioApplication.TRAFFIC_WARNING_NUMBER)); 	   
       }   
       
       
   }
   
   /**
    * Entries need at least three '-'-separated parts in Date, and others are skipped. The whole
    * date of yesterday is compared, and the first match wins. The totals are reset first, so
    * no match shows 0.
    */
   private void getYesterdayFlow(){
		// The date string is zero-padded yyyy-MM-dd, so the equality test below only matches
		// entries stored in exactly that form.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
		Calendar c = Calendar.getInstance();
		// Calendar moves across month and year boundaries, so the first of a month gives the last
		// day of the month before.
		c.add(Calendar.DAY_OF_MONTH, -1);
		String data = df.format(c.getTime());
		String[] pValues = data.split("\\-");
		gprs = 0;
		wifi = 0;		
		int len = AnyRadioApplication.gFlowListItems.size();		
		for(int i =0 ; i<len ; i++)
		{
			String[] pValues1 = AnyRadioApplication.gFlowListItems.get(i).Date.split("\\-");
			if(pValues.length<3 || pValues1.length<3)
	        {
	            continue;
	        }
			
			if(data.equals(AnyRadioApplication.gFlowListItems.get(i).Date))
			{
				gprs =  AnyRadioApplication.gFlowListItems.get(i).G23;
				wifi =  AnyRadioApplication.gFlowListItems.get(i).Wifi;	
				break;
			}
		}
   return;
   }
   
   /**
    * Sums every entry whose year and month fields equal the current ones. Because the loop adds with +=, the reset above is required or totals would grow on
    * every 2 s tick.
    */
   private void getCurMonthFlow(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String data = df.format(new Date());
		String[] pValues = data.split("\\-");
		curMonthGprs = 0;
		curMonthWifi = 0;		
		int len = AnyRadioApplication.gFlowListItems.size();		
		for(int i =0 ; i<len ; i++)
		{
			String[] pValues1 = AnyRadioApplication.gFlowListItems.get(i).Date.split("\\-");
			if(pValues.length<3 || pValues1.length<3)
	          {
	              continue;
	          }
			// Parsing the month and padding it back to two digits rebuilds the "MM" field: a month
			// field of 3 becomes "3" and then "03". The match is a string comparison, so unpadded
			// stored months never match.
			int Month = Integer.parseInt(pValues[1]);
	        String Month1 = String.valueOf(Month);
	        if(Month1.length()<2)
	        {
	        	Month1 = "0"+Month1;
	        }
			if(pValues[0].equals(pValues1[0]) && Month1.equals(pValues1[1]))
			{
				curMonthGprs +=  AnyRadioApplication.gFlowListItems.get(i).G23;
				curMonthWifi += AnyRadioApplication.gFlowListItems.get(i).Wifi;	
			}
		}
   return;
   }
   
   /**
    * Same as getCurMonthFlow, but for the month before the current one (December of the year
    * before in January).
    */
   private void getPreMonthFlow(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		// Only the year and month are compared below, so clamping the day (for example on a 31st)
		// does not matter.
		c.add(Calendar.MONTH, -1);
		String data = df.format(c.getTime());
		String[] pValues = data.split("\\-");
		preMonthGprs = 0;
		preMonthWifi = 0;		
		int len = AnyRadioApplication.gFlowListItems.size();		
		for(int i =0 ; i<len ; i++)
		{
			String[] pValues1 = AnyRadioApplication.gFlowListItems.get(i).Date.split("\\-");
			if(pValues.length<3 || pValues1.length<3)
	          {
	              continue;
	          }
			if(pValues[0].equals(pValues1[0]) && pValues[1].equals(pValues1[1]))
			{
				preMonthGprs +=  AnyRadioApplication.gFlowListItems.get(i).G23;
				preMonthWifi += AnyRadioApplication.gFlowListItems.get(i).Wifi;	
			}
		}
   return;
   }
   
   /**
    * Formats used/total as a whole percent with the default locale's percent format: 60 over 50
    * gives "120%".
    */
   private String Percent(double used,double total)
   {
	   double ratio = used/total;
	   NumberFormat nf = NumberFormat.getPercentInstance() ;
	   nf.setMaximumFractionDigits(0);
       String str=nf.format(ratio);
       return str; 
   }
   
   /**
    * Takes a value already in MB. Below 1024 it prints MB, below 1024×1024 it divides by 1024 for
    * GB, and otherwise it gives TB. The "###.##" pattern keeps at most two decimals and drops
    * trailing zeros, so 1536 prints "1.5GB".
    */
   private String TransformationMB(double size)
   {
	   
	   String s="";
	   DecimalFormat df;
	   df = new DecimalFormat("###.##");
	   if(size<1024){
		   Float f=new Float((float)size);
		   s=String.valueOf(df.format(f.doubleValue()))+"MB"; }
	   else if(size<1024*1024){
		   Float f=new Float((float)size/1024);
		   s=String.valueOf(df.format(f.doubleValue()))+"GB"; }
	   else {
		   Float f=new Float((float)size/1024/1024);
		   s=String.valueOf(df.format(f.doubleValue()))+"TB"; }
	   return s;
	   
   }
   
   /**
    * Takes bytes. Anything under 1 MB prints as KB, so 512 bytes gives "0.5KB" and 1,572,864 bytes
    * gives "1.5MB". Values pass through float, which is precise enough for two shown decimals.
    */
   private String Transformation(double size)
   {
	   
	   String s="";
	   DecimalFormat df;
	   df = new DecimalFormat("###.##");
	   if(size<1024*1024){
		   Float f=new Float((float)size/1024);
		   s=String.valueOf(df.format(f.doubleValue()))+"KB"; }
	   else if(size<1024*1024*1024){
		   Float f=new Float((float)size/1024/1024);
		   s=String.valueOf(df.format(f.doubleValue()))+"MB"; }
	   else if(size<1024.0*1024*1024*1024){
		   Float f=new Float((float)size/1024/1024/1024);
		   s=String.valueOf(df.format(f.doubleValue()))+"GB"; }
	   else {
		   Float f=new Float((float)size/1024/1024/1024/1024);
		   s=String.valueOf(df.format(f.doubleValue()))+"TB"; }
	   return s;
	   
   }
   
   /**
    * Replaces the children of TrafficWarningLayout with a freshly inflated warning layout and
    * keeps the container in a static field on AnyRadioApplication.
    */
   private void LoadTrafficLayout()
	{
	         RelativeLayout lin = (RelativeLayout) findViewById(R.id.TrafficWarningLayout);
	        
	        AnyRadioApplication.LayoutTrafficWarning = lin;
	        RelativeLayout Traffic_Warning_Layout = (RelativeLayout)getLayoutInflater().inflate(R.layout.traffic_monitoring_warning, null);
	        AnyRadioApplication.LayoutTrafficWarning.removeAllViews();
	        AnyRadioApplication.LayoutTrafficWarning.addView(Traffic_Warning_Layout);
	}
 
   @Override
   protected void onDestroy(){
   	super.onDestroy();
   	AnyRadio_CommonFuncs.DebugLog("set view onDestroy");
   	if(menuDialog != null)
   	{
   		menuDialog.dismiss();
   	}
	if(alertDialog != null)
	{
		alertDialog.dismiss();
	}
	if(mAlertDialog != null)
	{
		mAlertDialog.dismiss();
	}
	if(FlushTrafficTimer != null)
	{
		FlushTrafficTimer.cancel();
		FlushTrafficTimer = null;
	}
	// Cleared only while it still refers to this instance, so a newer instance that has already
	// registered is left in place.
	if(AnyRadioApplication.pAnyRadio_traffic == this)
	{
		AnyRadioApplication.pAnyRadio_traffic = null;
	}
   }
   private AlertDialog mAlertDialog;
   /**
    * On Yes, deletes this system id's _capacity.dat file if it exists and always calls
    * InitReadFlowFromFile; the screen shows the new figures on the next tick.
    */
   private void EmptyTrafficDialog()
   {
    		mAlertDialog = new AlertDialog.Builder(this)
    		.setMessage(R.string.GPRS_Message).setPositiveButton(R.string.Warn_Yes, 
    		new DialogInterface.OnClickListener(){ 
    		public void onClick(DialogInterface dialog, int whichButton){
    			String filePath = AnyRadio_ConValues.gFilePath+AnyRadio_ConValues.gIntSysID+"_capacity.dat";
				File  myFilePath = new File(filePath);	
				if(!myFilePath.exists())
				{
					AnyRadio_CommonFuncs.InitReadFlowFromFile();
				}
				else
				{
					myFilePath.delete();
					AnyRadio_CommonFuncs.InitReadFlowFromFile();
				}
    				}
    		})  
    		.setNegativeButton(R.string.Warn_No1,
    		new DialogInterface.OnClickListener(){
    		public void onClick(DialogInterface dialog, int whichButton) { 
    		// Cancel
    			}
    		}).show(); 
   }
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event){
    	switch (keyCode){
    	case KeyEvent.KEYCODE_MENU:
    		return super.onKeyDown(keyCode, event);
    	case KeyEvent.KEYCODE_BACK:
           if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
           	finish();
           }	
    	default:
    		break;
		}
		 return true;
    }
   AlertDialog menuDialog;
   private AlertDialog alertDialog;
   GridView menuGrid;
   View menuView;
	private boolean checkFlag=false;
   /**
    * Rebuilds the grid dialog each time it is called; checkFlag from checkRadio picks between the
    * set-default and delete-default item sets.
    */
   private void CreateMenu() {
		checkFlag=AnyRadio_CommonFuncs.checkRadio();
		menuView = View.inflate(this, R.layout.gridview_menu, null);
		menuDialog = new AlertDialog.Builder(this).create();
		menuDialog.setView(menuView);
		menuDialog.setCanceledOnTouchOutside(true);
		menuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
				// Closes the dialog on the menu key but returns false, so the key is still passed
				// on.
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					dialog.dismiss();
				}
				return false;
			}
		});
		menuGrid = (GridView) menuView.findViewById(R.id.gridview);

		// Item positions must line up with the switch below: position 0 is the default-radio
		// action and position 1 is exit.
		String[] menu_name_array_add = {getString(R.string.set_default_radio),getString(R.string.Warn_Title4)};
		String[] menu_name_array_del = {getString(R.string.del_default_radio),getString(R.string.Warn_Title4)};

		int[] menu_image_array_add = { R.drawable.user_radio,R.drawable.exit_icon };
		int[] menu_image_array_del = { R.drawable.del_user_radio,R.drawable.exit_icon };
		String[] menu_name_array;
		int[] menu_image_array;
		if(!checkFlag){
			menu_name_array = menu_name_array_add;
			menu_image_array = menu_image_array_add;
		}else{
			menu_name_array = menu_name_array_del;
			menu_image_array = menu_image_array_del;
		}
		menuGrid.setAdapter(getMenuAdapter(menu_name_array, menu_image_array));
		/** 监听menu选项**/
		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				switch (arg2) {
				case 0:
					if(checkFlag){
						DeleteRadio();
						if(menuDialog != null)
						{
							menuDialog.dismiss();
						}
						break;
					}
					else{
						// A playing item whose ChannelCheck is not "CHANNEL" only gets a toast; a
						// null playing item goes on to AddedRadioToDefault.
						if(AnyRadioApplication.gPlayingItem != null  && !AnyRadioApplication.gPlayingItem.ChannelCheck.equals("CHANNEL"))
						{
							myToast(getString(R.string.no_radio_default));
							if(menuDialog != null)
							{
								menuDialog.dismiss();
							}
							break;
						}
						AddedRadioToDefault();
						if(menuDialog != null)
						{
							menuDialog.dismiss();
						}
						break;
					}
				case 1:
					ExitProgram();
					if(menuDialog != null)
					{
						menuDialog.dismiss();
					}
					break;
				
				default:
					break;
				}
			}
		});
	}
   
   private void DeleteRadio(){
   		// The file is named from gFilePath, the system id, an underscore and gUserRadioFile.
   		// CancelRadioToFile runs only when that file exists, but the same toast shows either way.
   		String pFilePath = AnyRadio_ConValues.gFilePath+Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString()+"_"+AnyRadio_ConValues.gUserRadioFile;
   		File pFile = new File(pFilePath);
   		if(!pFile.exists())
   		{
   			myToast(getString(R.string.radio_default_cancel));
   		}
   		else
   		{
   			AnyRadio_CommonFuncs.CancelRadioToFile();
   			myToast(getString(R.string.radio_default_cancel)); 
   		}
   	}
   
   /**
    * Each row maps "itemImage" and "itemText" onto item_image and item_text in item_menu. The
    * image array is indexed by the name array's length, so it must be at least as long.
    */
   private SimpleAdapter getMenuAdapter(String[] menuNameArray,
			int[] imageResourceArray) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < menuNameArray.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", imageResourceArray[i]);
			map.put("itemText", menuNameArray[i]);
			data.add(map);
		}
		SimpleAdapter simperAdapter = new SimpleAdapter(this, data,
				R.layout.item_menu, 
				new String[] { "itemImage", "itemText" }, 
				new int[] { R.id.item_image, R.id.item_text });
		return simperAdapter;
	}
   
   @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds a single item so the options menu has something to open, which makes the system
		// call onMenuOpened.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// CreateMenu always assigns menuDialog, so the show branch is the one that runs.
		CreateMenu();
		if (menuDialog == null) {
			menuDialog = new AlertDialog.Builder(this).setView(menuView).show();
		} else {
			menuDialog.show();
		}

		// Returning false stops the system options menu from appearing, leaving only the custom
		// dialog.
		return false;
	}
	
	private void AddedRadioToDefault()
   	{
   		// A negative result from SetRadioToFile means failure; on success the channel name is
   		// shown only if something is playing.
   		if(AnyRadio_CommonFuncs.SetRadioToFile()<0)
   		{
   			myToast(getString(R.string.to_error));
   		}else if(AnyRadioApplication.gPlayingItem != null)
   		{
   			myToast(AnyRadioApplication.gPlayingItem.ChannelName+"\n"+getString(R.string.radio_default));
   		}
   	}
	
	public void myToast(String text){
		View view1=null;
		LayoutInflater localInflater=(LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view1 = localInflater.inflate(R.layout.mymessage, null);
		TextView tv=(TextView) view1.findViewById(R.id.message);
		tv.setText(text);
		Toast toast=new Toast(pList);
		toast.setView(view1);
		// Gravity 0 adds no placement flags, and duration 1 equals Toast.LENGTH_LONG.
		toast.setGravity(0, 0, 0);
		toast.setDuration(1);
		toast.show();
	}
	
	private void ExitProgram()
		{
			// On confirm, ExitAnyRadio runs before this activity finishes; Cancel only closes the
			// dialog.
			alertDialog = new AlertDialog.Builder(this)
			.setTitle(R.string.Warn_Title4).setMessage(R.string.Warn_Message5).setPositiveButton(R.string.Warn_Yes, 
			new DialogInterface.OnClickListener(){ 
			public void onClick(DialogInterface dialog, int whichButton){
				AnyRadio_CommonFuncs.ExitAnyRadio();
				finish();
					}
			})  
			.setNegativeButton(R.string.Warn_No1,
			new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichButton) { 
			// Cancel
				}
			}).show(); 
		}
	
}
