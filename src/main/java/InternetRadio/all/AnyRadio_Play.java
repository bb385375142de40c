/*
 * Runs the now-playing screen of an internet radio player, keeping most of its state in static
 * fields of AnyRadioApplication that other screens also read and write. onCreate binds views and
 * listeners, and each onResume repaints buttons and labels from that shared state, restarts a
 * one-second ticker and, when the intent asks for it, starts or restarts playback and fetches a
 * list of web pages in the background. The ticker and a 300 ms stop poll post messages to
 * MessageProcessing on the main thread; the poll waits until the data, play and decode threads all
 * report finished, then may start playback again. pHandler carries delayed UI work, and the
 * fetched pages appear as lazily loaded WebViews in a ViewPager.
 */
package InternetRadio.all;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.StatFs;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class AnyRadio_Play extends BaseActivity
{
	ImageButton BackButton;
	ImageButton HomeButton;

	TextView    WifiCapcity;
	TextView    NoWifiCapcity;
	TextView    SetTimerTime;
	TextView    PlayState;
	TextView    stateswitch;  
    TextView showTextPre;
    TextView showTextNext;
    
    ImageButton SaveButton;
    ImageButton PlayButton;
    ImageButton RecordButton;
    ImageButton VolumeButton;

    ImageButton ToSaveButton;
    ImageButton TimingButton;
    TimePickerDialog dialog;
    /**
     * Used as the Context inside anonymous listeners and the toast, where this would refer to the
     * listener object instead of the activity.
     */
    AnyRadio_Play pList = AnyRadio_Play.this;
    
    /**
     * Binds the layout views; it must run before initButton, which attaches listeners to these
     * same fields.
     */
    private void initView(){
		helpLayout=(RelativeLayout) findViewById(R.id.RelativeLayoutHelp);
		guideLayout =(RelativeLayout) findViewById(R.id.viewGroupLayout);
		help_box_record=(ImageView) findViewById(R.id.BtnRecordView);
		help_box_save=(ImageView) findViewById(R.id.BtnSaveView);
		
    	WifiCapcity = (TextView)findViewById(R.id.wifi_text);
    	NoWifiCapcity = (TextView)findViewById(R.id.no_wifi_text);
    	HomeButton=(ImageButton)(findViewById(R.id.home_button_id));
    	BackButton=(ImageButton)(findViewById(R.id.BtnBack));
    	// Kept in a static application field so checkTimerStop and SetTimerICON can resize it;
    	// both check it for null first.
    	AnyRadioApplication.TimerIcon=(ImageView)findViewById(R.id.timer_stop_icon);
    	stateswitch=(TextView)findViewById(R.id.TextName);
    	PlayState=(TextView)findViewById(R.id.TextStatus);
    	WifiCapcity = (TextView)findViewById(R.id.wifi_text);
    	NoWifiCapcity = (TextView)findViewById(R.id.no_wifi_text);
    	SetTimerTime = (TextView)findViewById(R.id.timer_time);
    	SaveButton=(ImageButton)(findViewById(R.id.BtnSave));
    	PlayButton=(ImageButton)(findViewById(R.id.BtnPlay));
    	RecordButton=(ImageButton)(findViewById(R.id.BtnRecord));
    	TimingButton=(ImageButton)(findViewById(R.id.BtnTimingStop));
    	ToSaveButton=(ImageButton)(findViewById(R.id.BtnShare));
    	
    	// Makes the hardware volume keys adjust the music stream while this screen is in front,
    	// the same stream updateVolume sets.
    	setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
    /**
     * Message codes and delays for pHandler; each code only has to be distinct within pHandler, so
     * PLAY_STATE can reuse the value 3 on MessageProcessing without a clash.
     */
    private final static int GUIDE_HIDE_CONTROLER = 2;
    private final static int GUIDE_DELAY_TIME = 3000;

    private final static int HELP_HIDE_CONTROLER = 4;
    private final static int HELP_DELAY_TIME = 6000;
    private RelativeLayout helpLayout;
    private ImageView help_box_record;
    private ImageView help_box_save;

    private final static int LOAD_WEBVIEW_CONTROLER = 3;
    private final static int LOAD_DELAY_TIME = 3000;
    
    private  final static int VOLUME_HIDE_CONTROLER = 1;	
	private final static  int VOLUME_DELAY_TIME = 3000;
	/**
	 * Width passed to extralWindow when hideController collapses the controller.
	 */
	private static int screenWidth = 0;
	private PopupWindow controler = null;
	private PopupWindow extralWindow = null;
	/**
	 * When true, updateVolume forces the music stream to 0 whatever index the sound view reports.
	 */
	private boolean isSilent = false;
	/**
	 * isPlay holds the STARTPLAY request; isTopView marks that onNewIntent has already set isPlay,
	 * so Play must not reread it.
	 */
	private boolean isPlay = false;
	private boolean isTopView = false;	
	AnyRadioApplication app = null;
	/**
	 * Page whose WebView the delayed LOAD_WEBVIEW_CONTROLER message loads; LoadUrl keeps it
	 * current.
	 */
	private int pindex=0;
	private final static int PLAY_STATE=3;
	private final static int STOP_PLAY=10;
	/**
	 * Last PlayState shown on screen; -1 never matches a state index, so setting it forces the
	 * next tick to repaint the labels.
	 */
	private static int CurrentPlayState = -1;
	/**
	 * When 1, a completed stop starts playback again once; it is cleared before StartPlay so the
	 * restart happens only once.
	 */
	private static int needTwicePlay = 0;
	/**
	 * Static so a stop poll started by any instance can be cancelled by another; fires every 300
	 * ms until all three worker threads report finished.
	 */
	private static Timer PlayCheckThreadTimer = null;
	private static Timer PublicMessageTimer=null;
	/**
	 * Lets onDestroy cancel the shared ticker only when this instance created the one now
	 * installed.
	 */
	private Timer ownTimer; // timer scheduled by this instance
	private  ViewPager viewPager;
    private ArrayList<View> pageViews;
    private ArrayList<WebView>  webViews;
	/**
	 * Parallel to webViews: 0 means the page's URL has not been loaded yet, 1 means it has, so
	 * each page loads at most once.
	 */
	private ArrayList<Integer>  webViewIsLoads;
	
    private ImageView imageView;
    private ImageView[] imageViews;
    private ViewGroup group;
	private RelativeLayout guideLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AnyRadio_CommonFuncs.DebugLog("anyradio_Play onCreate!!!");
		// Passes the launching intent to push_alarmreceiver.tapped; onNewIntent does the same for
		// later intents.
		push_alarmreceiver.tapped(getIntent());

        setContentView(R.layout.new_view_play);
        app = (AnyRadioApplication) getApplicationContext();
        // Registers this instance globally so other code can call its public methods; onDestroy
        // clears the reference only if it still points here.
        AnyRadioApplication.pAnyRadio_play = this;
        // Resets the selected page so the first indicator dot starts focused.
        AnyRadioApplication.pCircle=0;   
        initView();
        initButton();
	}

	
    /**
     * Overridden with an empty body and without calling super, so nothing, not even view state, is
     * written to the bundle.
     */
    @Override
	public void onSaveInstanceState(Bundle outState)
	{

	}

	/**
	 * Created in a field initializer on the main thread, so it runs there; timer threads post to
	 * it instead of touching views directly.
	 */
	Handler MessageProcessing = new Handler()
	{			
		@Override
		public void handleMessage(Message msg)
		{		
			switch (msg.what)
			{			
				case PLAY_STATE:
					// PLAY_STATE arrives once a second: refresh the traffic label, check the
					// traffic limits, then repaint the play and record state.
					UpdateFlow();
					CheckOverFlow();
					UpdatePlayState();
					break;
				case STOP_PLAY:
					// If any worker thread is still running, the message is ignored and the poll
					// tries again 300 ms later.
					if(AnyRadioApplication.dataThreadFinish == 1 &&
					    AnyRadioApplication.PlayThreadFinish == 1 &&
					    AnyRadioApplication.DecodeThreadFinish == 1)
					{
						// Forces the next PLAY_STATE tick to repaint the state label after the
						// stop.
						CurrentPlayState = -1;
						if(PlayCheckThreadTimer != null)
						{
							// All threads are finished, so the poll is no longer needed.
							PlayCheckThreadTimer.cancel();
							PlayCheckThreadTimer = null;
						}
					    // Re-enables the play button that the stop paths disable while waiting.
					    EnablePlayButton();
			            // The decoder is released only when its init flag is 1, and the flag is
			            // cleared so a later stop does not release it twice.
			            if(AnyRadioApplication.iInitWmaDec == 1)
			            {
			            	AnyRadio_CommonFuncs.DebugLog("begin audecDelete");
			                AnyRadio_ConValues.dataanalyse.audecDelete();
			                AnyRadioApplication.iInitWmaDec = 0;
			                AnyRadio_CommonFuncs.DebugLog("audecDelete end");
			            }			            
			             
			            AnyRadio_CommonFuncs.DebugLog("begin cancel timer self");

			            // These shared counters go back to zero whenever a stop completes.
			            AnyRadioApplication.hour = 0;
			            AnyRadioApplication.min = 0;
			            AnyRadioApplication.sec = 0;
			            AnyRadioApplication.mintmp = 0;
			
			            // A stop made in order to switch channels or reconnect ends by starting
			            // playback again here.
			            if(needTwicePlay == 1)
			            {
			            	AnyRadio_CommonFuncs.DebugLog(" needTwicePlay " + needTwicePlay);
			            	needTwicePlay = 0;
			            	StartPlay();
			            }
					}
				break;
			}
			super.handleMessage(msg);
		}


	};	
  	private boolean checkFlag = false;
	/**
	 * Handles delayed UI work: hiding the volume popup, the guide and the help overlay, and
	 * loading a page; the send and cancel helpers near the end of the class schedule each message.
	 */
	Handler pHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			
			case VOLUME_HIDE_CONTROLER:
				hideController();				
				break;
			case GUIDE_HIDE_CONTROLER:
				GuideGONE();
				break;
			case LOAD_WEBVIEW_CONTROLER:

				// Loads the current page only if it has not been loaded and a URL list exists,
				// then marks it so LoadUrl will not load it again.
				if(webViewIsLoads.get(pindex) == 0&&AnyRadioApplication.urlItems!=null&&AnyRadioApplication.urlItems.size()>0)
   			 	{   			 		
					webViews.get(pindex).loadUrl(GetUrlAddress(AnyRadioApplication.urlItems.get(pindex).url));
					webViewIsLoads.set(pindex, 1);				
   			 	}
				break;
			case HELP_HIDE_CONTROLER:
				hideHelp();
				// Once the help overlay has been shown twice, help mode is turned off and the
				// setting string is saved so it stays off.
				if(AnyRadioApplication.ChannelsHelpCount>=2 )
				{
					AnyRadioApplication.isChannelsHelpMode=false;
					AnyRadioApplication.ENABLE_CHANNELS_HELP_MODE="channels_help_mode=0";
					AnyRadio_CommonFuncs.Save_Setting_Mark();
				}
				break;
			}	
			super.handleMessage(msg);
		}

	};

	/**
	 * Android calls this instead of onCreate when the screen is reused, and getIntent still
	 * returns the first intent, so the new STARTPLAY value is kept in isPlay and isTopView tells
	 * Play to use it.
	 */
	protected void onNewIntent(Intent intent) {
		isPlay = intent.getBooleanExtra("STARTPLAY", false);
		isTopView = true;
		push_alarmreceiver.tapped(intent);
		AnyRadio_CommonFuncs.DebugLog("anyradio play view onNewIntent: "+isPlay);
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume()
	{
		// Everything before RunTimeTimer repaints from shared state; Play runs last, after the
		// ticker is running.
		AnyRadio_CommonFuncs.CheckEnorZh(this);
		AnyRadio_CommonFuncs.InitStateArry(this);
		

     	checkTimerStop();      	
		InitRecordButton(); 
	    InitPlayButton(); 	
		InitPlayState();
		initSaveButton();
		initHelp();
		GuideVISIBLE();
     	InitFlow();

        RunTimeTimer();
        Play();
		super.onResume();
	}
	@Override
	protected void onPause() {
		AnyRadio_CommonFuncs.DebugLog("anyradio play view onPause");
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		AnyRadio_CommonFuncs.DebugLog("anyradio play view onStop");
		super.onStop();
	}
	
	/**
	 * Uses isPlay from onNewIntent if one just arrived, otherwise reads the launching intent.
	 * Example: a launch with STARTPLAY true plays on the first resume and the extra is set to
	 * false, so returning from another screen later reads false and does not restart.
	 */
	private void Play(){
		if(isTopView)
		{
			isTopView = false;
		}
		else
		{
			isPlay = getIntent().getBooleanExtra("STARTPLAY", false);
		}
		if(isPlay)
		{
			// Clears the request on the stored intent so the next resume does not start playback
			// again.
			getIntent().putExtra("STARTPLAY",false);
			initPlayState();
			DownLoadUrl();
		}
		AnyRadio_CommonFuncs.DebugLog("anyradio play view onResume: "+isPlay);	
	}
    private void checkTimerStop()
    {
    	// While a stop timer is set, shows the timer icon at 45 by 45 and the stop time; a size of
    	// 0 hides it, as SetTimerICON does.
    	if (AnyRadioApplication.isCheckStopTimer && AnyRadioApplication.TimerIcon != null) 
      	{
		   	android.view.ViewGroup.LayoutParams para = AnyRadioApplication.TimerIcon.getLayoutParams();
	        para.height = 45;
	     	para.width  = 45;
	        AnyRadioApplication.TimerIcon.setLayoutParams(para);
	        AnyRadioApplication.TimerIcon.setImageResource(R.drawable.set_timer_icon); 
	        SetTimerTime.setText(AnyRadioApplication.timer_stop_time);	      
      	}
    }    
 
    /**
     * CheckFavorate must run first, because SetSaveFlag paints the icon from the Save_Success
     * value it sets.
     */
    private void initSaveButton(){
		CheckFavorate();   	
		SetSaveFlag();
    	
    } 
    	
    private void SetSaveFlag(){  	
    	if(AnyRadioApplication.Save_Success == 1)
    	{     
    		SaveButton.setImageResource(R.drawable.save_button_ok);
    	}else
    	{
    		SaveButton.setImageResource(R.drawable.save_button);
    	}
    	
    } 
    
	/**
	 * Rereads the favorites file and sets Save_Success to 1 at the first entry whose ChannelID
	 * equals the playing channel's, else 0. If the file is missing, ReadFavoratesForCheck leaves
	 * the previous list in place and that list is searched.
	 */
	private void CheckFavorate()
	{ 

    	ReadFavoratesForCheck();
		if(AnyRadioApplication.gFavorateCheckListItems == null||AnyRadioApplication.gFavorateCheckListItems.size()==0||AnyRadioApplication.gPlayingItem == null)
		{
			AnyRadioApplication.Save_Success = 0;
			return;
		}
		int len = AnyRadioApplication.gFavorateCheckListItems.size();
		for(int i=0;i<len;i++)
		{

			if(AnyRadioApplication.gPlayingItem.ChannelID.equals(AnyRadioApplication.gFavorateCheckListItems.get(i).ChannelID) )
			{		
				AnyRadioApplication.Save_Success=1;
				return;
			}	
		}	
		AnyRadioApplication.Save_Success = 0; 		
	}
	
	
	
     /**
      * Shows the monthly totals for both networks at resume; UpdateFlow then refreshes only the
      * label of the network in use.
      */
     private void InitFlow() 
    {
    	AnyRadioApplication.StatisticsMonthFlow();
    	WifiCapcity.setText(Transformation(AnyRadioApplication.gStatisticsWifiFlow));
    	NoWifiCapcity.setText(Transformation(AnyRadioApplication.gStatisticsGprsFlow));
    }
     
    private void UpdateFlow() 
    {
    	AnyRadioApplication.StatisticsMonthFlow();
    	// gWifi 1 updates the Wi-Fi label and 0 the mobile label; any other value updates neither.
    	if(AnyRadioApplication.gWifi == 1)
    	   WifiCapcity.setText(Transformation(AnyRadioApplication.gStatisticsWifiFlow));
    	else if(AnyRadioApplication.gWifi == 0)
    	    NoWifiCapcity.setText(Transformation(AnyRadioApplication.gStatisticsGprsFlow));
    }           
	
	
    /**
     * Replaces the static ticker, which another instance may have started, with one that first
     * fires after 1 s and then every 1 s. The task runs on the timer thread, so it only posts
     * PLAY_STATE and MessageProcessing does the UI work.
     */
    public void RunTimeTimer()
	{
      	TimerTask tasktime = new TimerTask()
		{
			public void run()
			{
				Message message=new Message();
	            message.what=PLAY_STATE;
	            MessageProcessing.sendMessage(message);  
			}
		};

		if(PublicMessageTimer!=null)
		{
			PublicMessageTimer.cancel();
			PublicMessageTimer=null;
		}
		if(PublicMessageTimer==null)
		{
			PublicMessageTimer=new Timer();
			ownTimer=PublicMessageTimer;
			PublicMessageTimer.schedule(tasktime,1000,1000);
		}
	}
  
    
    private void initButton()
	{
    	VolumeButton=(ImageButton)(findViewById(R.id.Btnvol));
    	// The volume popup is static on the application so hideController and onDestroy can
    	// dismiss it.
    	controler = new PopupWindow(this);
    	AnyRadioApplication.mSoundView = new AnyRadio_SoundView(this);
    	AnyRadioApplication.mSoundWindow = new PopupWindow(AnyRadioApplication.mSoundView);
    	AnyRadioApplication.myAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    	// Each volume change cancels the pending auto-hide, applies the volume and schedules a new
    	// hide, so the popup stays open while it is in use and closes 3 s after the last change.
    	AnyRadioApplication.mSoundView.setOnVolumeChangeListener(new AnyRadio_SoundView.OnVolumeChangedListener() {
			
			@Override
			public void setYourVolume(int index) {
				cancelDelayHide();
				updateVolume(index);
				hideControllerDelay();
			}
		});
    	// Swaps each button's background on press and release as touch feedback; returning false
    	// lets the click listeners still receive the tap.
    	OnTouchListener listener = new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(v.getId())
				{
				case R.id.BtnBack:
		    		 if(event.getAction()==MotionEvent.ACTION_DOWN){
		                 v.setBackgroundResource(R.drawable.playbutton_ground);
		    		 }else if(event.getAction()==MotionEvent.ACTION_UP){
		                 v.setBackgroundResource(R.drawable.background);	                 
		    		 }
					break;
				case R.id.home_button_id:
	    		 if(event.getAction()==MotionEvent.ACTION_DOWN){
	                 v.setBackgroundResource(R.drawable.playbutton_ground);
	    		 }else if(event.getAction()==MotionEvent.ACTION_UP){
	                 v.setBackgroundResource(R.drawable.background);	                 
	    		 }					
					break;
				case R.id.BtnSave:
	    		 if(event.getAction()==MotionEvent.ACTION_DOWN){
	                 v.setBackgroundResource(R.drawable.playbutton_ground);
	    		 }else if(event.getAction()==MotionEvent.ACTION_UP){
	                 v.setBackgroundResource(R.drawable.background);	                 
	    		 }					
					break;
				case R.id.BtnPlay:
	    		 if(event.getAction()==MotionEvent.ACTION_DOWN){
	                 v.setBackgroundResource(R.drawable.playbutton_ground);
	    		 }else if(event.getAction()==MotionEvent.ACTION_UP){
	                 v.setBackgroundResource(R.drawable.background);	                 
	    		 }					
					break;
				case R.id.BtnRecord:
	    		 if(event.getAction()==MotionEvent.ACTION_DOWN){
	                 v.setBackgroundResource(R.drawable.playbutton_ground);
	    		 }else if(event.getAction()==MotionEvent.ACTION_UP){
	                 v.setBackgroundResource(R.drawable.background);	                 
	    		 }					
					break;
				case R.id.BtnShare:
	    		 if(event.getAction()==MotionEvent.ACTION_DOWN){
	                 v.setBackgroundResource(R.drawable.playbutton_ground);
	    		 }else if(event.getAction()==MotionEvent.ACTION_UP){
	                 v.setBackgroundResource(R.drawable.background);	                 
	    		 }					
					break;
				case R.id.BtnTimingStop:
		    		 if(event.getAction()==MotionEvent.ACTION_DOWN){
		                 v.setBackgroundResource(R.drawable.playbutton_ground);
		    		 }else if(event.getAction()==MotionEvent.ACTION_UP){
		                 v.setBackgroundResource(R.drawable.background);	                 
		    		 }								
					break;
				case R.id.Btnvol:
		    		 if(event.getAction()==MotionEvent.ACTION_DOWN){
		                 v.setBackgroundResource(R.drawable.playbutton_ground);
		    		 }else if(event.getAction()==MotionEvent.ACTION_UP){
		                 v.setBackgroundResource(R.drawable.background);	                 
		    		 }								
					break;
				}
				return false;
			}
		};
		HomeButton.setOnTouchListener(listener);
		VolumeButton.setOnTouchListener(listener);
	    BackButton.setOnTouchListener(listener);
	    SaveButton.setOnTouchListener(listener);
	    PlayButton.setOnTouchListener(listener);
	    RecordButton.setOnTouchListener(listener);
	    TimingButton.setOnTouchListener(listener);
	    ToSaveButton.setOnTouchListener(listener);
	    
	    WifiCapcity.setOnTouchListener(listener);
	    NoWifiCapcity.setOnTouchListener(listener);
	    
    	// Steps back in the current page's history if it has any; otherwise leaves the screen, the
    	// same as the hardware back key in onKeyDown.
    	BackButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(webViews!=null&&webViews.get(AnyRadioApplication.WebViewIndex)!=null&&webViews.get(AnyRadioApplication.WebViewIndex).canGoBack())
				{
					webViews.get(AnyRadioApplication.WebViewIndex).goBack();
				}
				else
				{
					finish();
				}
			}
    		
    	});
    	
    	
    	WifiCapcity.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(pList, AnyRadio_Traffic.class));
			}
		});
    	NoWifiCapcity.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(pList, AnyRadio_Traffic.class));
			}
		});
    	
     	HomeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(AnyRadio_Play.this, AnyRadio_Main.class)); 
				finish();
			}
		});

     	// Toggles the volume popup. update sets its position and size to 15, 0, 44 by 163, and
     	// showAtLocation pins it 30 and 85 pixels from the bottom-right of the play layout.
     	// isSoundShow is flipped after either branch, and a hide is scheduled 3 s later.
     	VolumeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
            	cancelDelayHide();
            	if(AnyRadioApplication.isSoundShow)
            	{
            		AnyRadioApplication.mSoundWindow.dismiss();
            		
            	}
            	else
            	{
            		if(!AnyRadioApplication.mSoundWindow.isShowing())
            		{
            			AnyRadioApplication.mSoundWindow.update(15, 0, 44, 163);
                		AnyRadioApplication.mSoundWindow.showAtLocation((View) pList.findViewById(R.id.RelativeLayoutPlay), Gravity.RIGHT|Gravity.BOTTOM, 30, 85);
            		}
            		else
            		{
                		AnyRadioApplication.mSoundWindow.update(15, 0, 44, 163);
            		}
            		
            	}
            	AnyRadioApplication.isSoundShow=  AnyRadioApplication.isSoundShow ? false: true;
				hideControllerDelay();
			}
		});
     	
     	SaveButton.setOnClickListener(new OnClickListener() {
 			
 			@Override
 			public void onClick(View arg0) {
 				// Changing favorites requires a login; otherwise Save_Success decides whether the
 				// dialog adds or removes the channel.
 				if(AnyRadioApplication.LoginState == 0)
 				{
 				    LoginDialog();
 				}
 				else
 				{
 					FlurryAgent.logEvent("Added favorate button");
 					if(AnyRadioApplication.Save_Success == 1)
 		            {
 		                 DeleteFavorateDialog();
 		            }
 		            else
 		            {
 		                 AddedToFavorateDialog();
 		            }
 				} 
 			}
 		});     	
          	
      	PlayButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Resets the shown state so the next tick repaints. If all three threads are
				// finished nothing is playing, so playback starts.
				CurrentPlayState = -1;		
				AnyRadioApplication.reconnectCount = 0;
				if(AnyRadioApplication.dataThreadFinish == 1 &&
					AnyRadioApplication.PlayThreadFinish == 1 &&
					AnyRadioApplication.DecodeThreadFinish == 1)
				{		
					StartPlay();			
				}
				else
				{
					// Stop path: needTwicePlay is 0 so the stop does not restart, and the button
					// stays disabled until the STOP_PLAY poll sees every thread finished.
					AnyRadioApplication.reconnectCount=  100;
					
					needTwicePlay = 0;
					DisablePlayButton();
					StopPlay();
					CheckThreadTimer();
				}
			}
		});	      	

      	RecordButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A login is only required to start recording; a running recording (gRecordFlag 1)
				// can be stopped without one.
				if ( AnyRadioApplication.LoginState == 0 && AnyRadioApplication.gRecordFlag ==0)
				{
                	LoginDialog();	            	
				}
				else
				{ 
				   FlurryAgent.logEvent("Record Button");
				   ToRecord(); 
				} 
			}
		});

  	  	TimingButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				FlurryAgent.logEvent("Timing Stop Button");
  	        	startActivity(new Intent(pList, AnyRadio_PlayStop.class));				
			}
		});
  	  	
     	ToSaveButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
             	startActivity(new Intent(pList, AnyRadio_Favorate_Activity.class));
			}
		});   
	}

    public void ToRecord()
    {     	
    	// The network check applies only when starting a recording, so a recording can still be
    	// stopped offline.
    	if(AnyRadioApplication.gRecordFlag == 0 && AnyRadio_CommonFuncs.isConnect(AnyRadioApplication.pAnyRadio_play) < 0)
    	{
    		myToast(getString(R.string.NoNet_Record));
    	}
    	else if (!checkSDCard())
    	{
    		  NoSDCard();
    	}
    	else
    	{
    		File path =  Environment.getExternalStorageDirectory();
    		StatFs statFs = new StatFs(path.getPath());
    		long availableBlocks = statFs.getAvailableBlocks();
    		long blockSize = statFs.getBlockSize();  
    		// Free space is available blocks times block size, rounded down to one unit. Example:
    		// 12 MB free gives ["12","MB"], which is refused; 2 GB gives ["2","GB"], which passes.
    		String str[] = fileSizeSdcard(availableBlocks * blockSize); 
    		AnyRadio_CommonFuncs.DebugLog("sdcard:"+str[0]+str[1]);
    		// Recording needs at least 15 MB free. A "KB" result means less than 1 MB, and a "MB"
    		// result below 15 is refused too. A "GB" result always passes. A running recording
    		// can always be stopped.
    		if(AnyRadioApplication.gRecordFlag == 0 && str[1].equals("KB"))
    		{
    			 AnyRadioApplication.SDCardExist = 0;
                 NoSDCard();
    		}
    		else if (AnyRadioApplication.gRecordFlag == 0 && Integer.parseInt(str[0]) < 15 && str[1].equals("MB"))
    		{
    			 AnyRadioApplication.SDCardExist = 0;
                 NoSDCard();
    		}
    		else if(AnyRadioApplication.gRecordFlag == 1)
    		{
    	        // Stopping: clears the flag, repaints the button, finishes the file and resets the
    	        // duration.
    	        AnyRadioApplication.gRecordFlag = 0;
    	        InitRecordButton();
    	        AnyRadio_ConValues.dataanalyse.FinishRecordFile();
    	        AnyRadioApplication.durationTime = 0;
    		}
    		else
    		{
    		    // Starting only resets the duration, sets the flag and repaints; this method
    		    // writes no audio itself.
    		    AnyRadioApplication.durationTime = 0;
    			AnyRadioApplication.gRecordFlag = 1;
    	        InitRecordButton();
    		}
    	}		

    }
 
    /**
     * Yes opens the login screen; No only closes the dialog.
     */
    private void LoginDialog()
    {
    	new AlertDialog.Builder(this)
    		.setTitle(R.string.Warn_Title)
       		.setMessage(R.string.login_warnning)
       		.setPositiveButton(R.string.Warn_Yes, new DialogInterface.OnClickListener() {
       			public void onClick(DialogInterface dialog, int whichButton) {
       				startActivity(new Intent(AnyRadio_Play.this, AnyRadio_Login.class));       	       		
       			}
       		})
       		.setNegativeButton(R.string.Warn_No1, new DialogInterface.OnClickListener() {
       			public void onClick(DialogInterface dialog, int whichButton) {

       			}
       		})
       		.show();       		
    }
    
    /**
     * Both buttons only close the dialog.
     */
    private void NoSDCard()
    {
    	new AlertDialog.Builder(this)
    		.setMessage(R.string.no_sdcard_or_size)
    		.setPositiveButton(R.string.Warn_Yes, new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int whichButton) {
  
    			}
    		})
    		.setNegativeButton(R.string.Warn_No1, new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int whichButton) {
    			}
    		})
    		.show();
    }
            
    /**
     * The message depends on LoginState. On Yes, a negative result from the add call is a failure;
     * otherwise channelExist tells a new entry from one already saved, and only a new entry
     * changes the icon and flushes the list. Any exception shows the failure toast.
     */
    private void AddedToFavorateDialog()
    {
    	String temp="";
    	if (AnyRadioApplication.LoginState == 1)
    	{
    		temp = getString(R.string.add_current_channel);
    	}
    	else
        {
    		temp = getString(R.string.current_unlogin);
        }
        new AlertDialog.Builder(this).setMessage(temp)
   		.setPositiveButton(R.string.Warn_Yes, new DialogInterface.OnClickListener() {
   			public void onClick(DialogInterface dialog, int whichButton) {
   				try 
   				{
   					int  ret = AnyRadio_CommonFuncs.AddChanneltoFavorateFile(AnyRadioApplication.gPlayingItem, app);
 					if (ret < 0)
 					{
                        myToast(getString(R.string.Select_Save_Failed));
 					}
 					else
 					{ 
 		                if(AnyRadioApplication.channelExist == 0)
 	                    {
 		                    myToast(getString(R.string.Select_Save_Succeed)); 		
 		                    DisplaySaveSucceed();     		                    
 	                    	AnyRadio_CommonFuncs.FlushFavorateList();
 	                    }
 		                else
 		                {
 		                	myToast(getString(R.string.Select_Save_Exist));
 		                }
                                                
 					}
				} 
   				catch (Exception e) 
   				{
					e.printStackTrace();
					myToast(getString(R.string.Select_Save_Failed));
				}  				     
   			}
   		})
   		.setNegativeButton(R.string.Warn_No1, new DialogInterface.OnClickListener() {
   			public void onClick(DialogInterface dialog, int whichButton) {
   			}
   		})
   		.show();
    }
    
    /**
     * Only a result of exactly 1 counts as removed and resets the icon and the list; any other
     * result shows nothing.
     */
    private void DeleteFavorateDialog()
    { 
    	String temp = "";
    	if (AnyRadioApplication.LoginState == 1)
    	{
    		temp = getString(R.string.delete_favorate);
    	}
    	else
        {
    		temp = getString(R.string.current_unlogin_del);
        }
    	new AlertDialog.Builder(this).setMessage(temp)
   		.setPositiveButton(R.string.Warn_Yes, new DialogInterface.OnClickListener() {
   			public void onClick(DialogInterface dialog, int whichButton) 
   			{
 				int  ret = AnyRadio_CommonFuncs.RemoveChannelfromFavorateFile(AnyRadioApplication.gPlayingItem, app);
 				if(ret == 1)
 				{
 				    myToast(getString(R.string.Select_Del_Success));  
 				    DisplaySave();
 				    AnyRadio_CommonFuncs.FlushFavorateList();
 				}   
   			}
   		})
   		.setNegativeButton(R.string.Warn_No1, new DialogInterface.OnClickListener() {
   			public void onClick(DialogInterface dialog, int whichButton) {

   			}
   		})
   		.show();
    }
    
    /**
     * Chooses how to begin playing the selected channel. After a network drop, either start at
     * once or stop and restart. With all three threads finished, start fresh. If another channel
     * is still playing, stop and restart through needTwicePlay. If the same channel is playing,
     * only force a label repaint.
     */
    private void initPlayState()
    { 
    	if (AnyRadioApplication.netDisconnect == 1)
		{
    		AnyRadioApplication.netDisconnect = 0;
    		// When TimingBufferAudio is 1 playback starts directly; otherwise it is stopped first
    		// and the STOP_PLAY poll restarts it.
    		if(AnyRadioApplication.TimingBufferAudio==1)
    		{
    			StartPlay();
    		}
    		else
    		{    		
				needTwicePlay = 1;
			    DisablePlayButton();
			    StopPlay();
			    CheckThreadTimer();
    		}
		}
		else
		{
			if (AnyRadioApplication.dataThreadFinish == 1 && AnyRadioApplication.PlayThreadFinish == 1 && AnyRadioApplication.DecodeThreadFinish == 1)
		    {
				AnyRadioApplication.reconnectCount = 0;
                StartPlay();
		    }
	        else if(!AnyRadioApplication.iPlayingID.equals(AnyRadioApplication.gPlayingItem.ChannelID))
		    {
		    	AnyRadio_CommonFuncs.DebugLog("end play and StartPlay");
		    	needTwicePlay = 1;
		        DisablePlayButton();      
		        StopPlay();
		        CheckThreadTimer();
		    }
		    else
		    {
		        CurrentPlayState = -1;
		    }
		 }
    }

	/**
	 * Repaints the play button from stopFlag, then asks the shared player to play the current
	 * address.
	 */
	private void StartPlay()
	{


	    InitPlayButton();
	    AnyRadio_CommonFuncs.PlayAddress();


    }    
		
    /**
     * Stops the shared player, then repaints both buttons so they match the stop and recording
     * flags afterwards.
     */
    public void StopPlay()
    {
    	InitPlayButton();
    	AnyRadio_CommonFuncs.Stop(true);
    	InitRecordButton();
    	
    }    	
    	
    private void DisablePlayButton()
    {
        PlayButton.setEnabled(false);
    }
    
    private void EnablePlayButton()
    {
        PlayButton.setEnabled(true);
    }

    /**
     * stopFlag 1 shows the play icon; any other value shows the stop icon. It runs on every tick.
     */
    public void InitPlayButton()
    {
    	if(AnyRadioApplication.stopFlag == 1)
    	{
    		PlayButton.setImageResource(R.drawable.play_button);	
    	}
    	else
    	{
    		PlayButton.setImageResource(R.drawable.stopbutton);			
        }
    }    	
    	
    
    private void InitRecordButton()
    {
    	if(AnyRadioApplication.gRecordFlag == 1)
    	{
    		RecordButton.setImageResource(R.drawable.record_start);
    	}   	
    	else
    	{
    		RecordButton.setImageResource(R.drawable.record_stop);
    	}    	    	
    }

    /**
     * Public so other code holding pAnyRadio_play can update the timer display; the label is
     * null-checked before use.
     */
    public void DisplayTimerStop()
    {
    	SetTimerICON(true);	
    	if(SetTimerTime != null)
    		SetTimerTime.setText(AnyRadioApplication.timer_stop_time);
    }

    public void CancelTimerStop()
    {
        SetTimerICON(false);	
    	AnyRadioApplication.timer_stop_time="";
    	if(SetTimerTime != null)
    	SetTimerTime.setText(AnyRadioApplication.timer_stop_time);
    }    
    

    /**
     * The icon is hidden by shrinking it to 0 by 0 and shown at 45 by 45, with its image set only
     * when shown.
     */
    private void SetTimerICON(boolean check)
    {
    	if(check == true)
    	{
	    	if (AnyRadioApplication.TimerIcon != null) 
	    	{
		    	android.view.ViewGroup.LayoutParams para = AnyRadioApplication.TimerIcon.getLayoutParams();
		        para.height = 45;
		        para.width  = 45;
		        AnyRadioApplication.TimerIcon.setLayoutParams(para);
		        AnyRadioApplication.TimerIcon.setImageResource(R.drawable.set_timer_icon);     		
	    	}    		
    	}
    	else
    	{
	    	if (AnyRadioApplication.TimerIcon != null) 
	    	{
		    	android.view.ViewGroup.LayoutParams para = AnyRadioApplication.TimerIcon.getLayoutParams();
		        para.height = 0;
		        para.width  = 0;
		        AnyRadioApplication.TimerIcon.setLayoutParams(para);
	    	}    		
    		
    	}

    }
    /**
     * Keeps the icon and Save_Success in step, so the next Save click picks the right dialog.
     */
    private void DisplaySaveSucceed()
    {
		SaveButton.setImageResource(R.drawable.save_button_ok);
		AnyRadioApplication.Save_Success=1;	
    }
    
    private void DisplaySave()
    { 
		SaveButton.setImageResource(R.drawable.save_button);
		AnyRadioApplication.Save_Success=0;	
    }
	/**
	 * Scales a byte count to the largest unit it reaches and formats it with at most two decimals.
	 * Examples: 512 gives 0.5KB, 1536 gives 1.5KB, 5242880 gives 5MB. The terabyte bounds use long
	 * because 1024 to the fourth power overflows int.
	 */
	private String Transformation(double size) {  

	    String bytes;  

	    DecimalFormat df = new DecimalFormat("###.##");  
	    float f;  
	    if(size < 1024*1024) {  
	        f = (float)size / (float)1024;  
	        bytes = String.valueOf(df.format(new Float(f).doubleValue())) + "KB"; //Kilobyte  
	    }  
	    else if(size < (1024*1024*1024))  
	    {  
	        f = (float)size / (float)(1024*1024);  
	        bytes = String.valueOf(df.format(new Float(f).doubleValue())) + "MB"; //Megabyte  
	    }  
	    else if(size < (1024L*1024*1024*1024))  
	    {  
	        f = (float)size / (float)(1024*1024*1024);  
	        bytes = String.valueOf(df.format(new Float(f).doubleValue())) + "GB"; //Gigabyte  
	    }  
	    else  
	    {  
	        f = (float)size / (float)(1024L*1024*1024*1024);  
	        bytes = String.valueOf(df.format(new Float(f).doubleValue())) + "TB"; //Terabyte  
	    }  
	    return bytes;  
	}  
		
    @SuppressWarnings("static-access")
    private void CheckOverFlow()
    {
 	    // Traffic limits apply only on mobile data, gWifi 0.
 	    if(AnyRadioApplication.gWifi == 0)
 	    {
 		    if( AnyRadioApplication.WarningFlag == 1 && AnyRadioApplication.isTrafficControl )
		    {
		    	// The warning shows once: WarningFlag is cleared after showing, and it is skipped
		    	// when the user has already chosen to keep playing.
		    	if(AnyRadioApplication.TrafficWarningPrompt == 0)
		    	{
		    	    TrafficWarningDialog();
		    	    AnyRadioApplication.WarningFlag = 0;
		    	}
		    }
 		    
 		    if( AnyRadioApplication.isCheckOverflow &&  AnyRadioApplication.isTrafficControl  )
		    {
		    	// The overflow prompt shows once each time traffic_overflow_stop is raised, since
		    	// the flag is cleared before the dialog opens.
		    	if(AnyRadioApplication.traffic_overflow_stop == 1)
		    	{
		    	    AnyRadioApplication.traffic_overflow_stop = 0;
		    	    TrafficWarningDialogPormpt();
		    	}  
		    } 		     
 	    }
    } 
    
    /**
     * Buttons repaint every tick, but the name and status labels only when PlayState changes.
     * Example: PlayState going from 2 to 3 repaints them once, and later ticks at 3 do nothing.
     */
    private void UpdatePlayState()
    {
    	InitPlayButton();
        InitRecordButton();
        if(AnyRadioApplication.gPlayingItem != null)
        {
	        if(CurrentPlayState != AnyRadioApplication.PlayState)
	        {
	        	CurrentPlayState = AnyRadioApplication.PlayState;
	        	InitPlayState();
	        }        
        }
    }
       
    private void InitPlayState() 
    {
    	if(AnyRadioApplication.gPlayingItem != null)
    	{
    		// ZhorEn 1 uses ChannelName, other values ChannelEnName; an FMChannelName of "0" adds
    		// no suffix, any other value is appended.
    		if(AnyRadioApplication.ZhorEn == 1)
    		{
    			if(AnyRadioApplication.gPlayingItem.FMChannelName.equals("0"))	
    			{   
    				stateswitch.setText(AnyRadioApplication.gPlayingItem.ChannelName);   			    				
    			}
    			else
    			{
    				stateswitch.setText(AnyRadioApplication.gPlayingItem.ChannelName + AnyRadioApplication.gPlayingItem.FMChannelName);   			    				
    			} 
    		}
    		else
    		{
    			if(AnyRadioApplication.gPlayingItem.FMChannelName.equals("0"))	
    			{   
    				stateswitch.setText(AnyRadioApplication.gPlayingItem.ChannelEnName);   				
    			}
    			else
    			{
    				stateswitch.setText(AnyRadioApplication.gPlayingItem.ChannelEnName + AnyRadioApplication.gPlayingItem.FMChannelName);   			    				
    			} 
    		}

    		// PlayState indexes stateString, which InitStateArry fills in onResume.
    		PlayState.setText(AnyRadioApplication.stateString[AnyRadioApplication.PlayState]);
    	}         
     }	
     
     
    /**
     * Starts the stop poll: STOP_PLAY is posted 300 ms after the call and then every 300 ms. Any
     * earlier poll is cancelled first so only one runs.
     */
    public void CheckThreadTimer()
  	{	  	     
  		TimerTask taskUse = new TimerTask()
  		{
  			public void run()
  			{
  				Message message = new Message();     
  				message.what = STOP_PLAY;
  					
  			    MessageProcessing.sendMessage(message);   				
  			}
  		};
  		
  		if(PlayCheckThreadTimer != null)
  		{
  			PlayCheckThreadTimer.cancel();
  			PlayCheckThreadTimer = null;
  		}

  		PlayCheckThreadTimer = new Timer(); 
  		PlayCheckThreadTimer.schedule(taskUse,300,300);

  	}

   	private boolean checkSDCard() 
	{
		// Only a mounted card passes; read-only or missing storage fails.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
   	
	/**
	 * Divides by 1024 while the value allows, rounding down each time, and returns the count and
	 * its unit. Example: 15728639 bytes gives 15359 KB, then 14 MB, so ["14","MB"] is refused by
	 * ToRecord. Below 1024 bytes the unit is empty.
	 */
	private String[] fileSizeSdcard(long size) 
	{
		String str = "";
		if (size >= 1024) 
		{
			str = "KB";
			size /= 1024;
			if (size >= 1024) 
			{
				str = "MB";
				size /= 1024;
			}
			if (size >= 1024) 
			{
				str = "GB";
				size /= 1024;
			}
		}
		String[] result = { "" + size, str };
		return result;
	} 
	private void myToast(String temp)
   	{
       	// Shows the text in the app's own toast layout, centered with no offset, for the long
       	// duration.
       	View toastRoot = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mymessage, null);
    	TextView message = (TextView) toastRoot.findViewById(R.id.message);
    	message.setText(temp);
    	Toast toastStart = new Toast(pList);
    	toastStart.setView(toastRoot); //视图自定义，在这里设置toastRoot的布局
    	toastStart.setGravity(Gravity.NO_GRAVITY, 0, 0);
    	toastStart.setDuration(Toast.LENGTH_LONG); //重新设置显示时间
    	toastStart.show();
   	}      
 	
	/**
	 * Resets today's Wi-Fi capacity and rewrites the capacity file in its own format.
	 * NoWifiEmptyDialog does the same with the 2G/3G value.
	 */
	private void WifiEmptyDialog()
	{
       	new AlertDialog.Builder(this)
   		.setMessage(R.string.GPRS_Message)
   		.setPositiveButton(R.string.Warn_Yes, new DialogInterface.OnClickListener() {
   			public void onClick(DialogInterface dialog, int whichButton) {
   				AnyRadioApplication.gWifiCapacity = 0.0;           
   				// 今日记录清零后按流量文件的格式（G23|Wifi|日期）保存
   				if (AnyRadioApplication.gFlowListItems != null && AnyRadioApplication.DayIndex < AnyRadioApplication.gFlowListItems.size())
   					AnyRadioApplication.gFlowListItems.get(AnyRadioApplication.DayIndex).Wifi = 0.0;
   				// Writes the whole flow list back to its file; the DayIndex check above only
   				// guards the reset of today's entry.
   				AnyRadio_CommonFuncs.WriteFlowToFile();
   		 		
   		 		        				   				
   			}
   		})
   		.setNegativeButton(R.string.Warn_No1, new DialogInterface.OnClickListener() {
   			public void onClick(DialogInterface dialog, int whichButton) {
   				
   			}
   		})
   		.show();  			
	} 
	
	private void NoWifiEmptyDialog()
	{
       	new AlertDialog.Builder(this)
   		.setMessage(R.string.GPRS_Message)
   		.setPositiveButton(R.string.Warn_Yes, new DialogInterface.OnClickListener() {
   			public void onClick(DialogInterface dialog, int whichButton) {
   				AnyRadioApplication.gGprsCapacity = 0.0;           
   				if (AnyRadioApplication.gFlowListItems != null && AnyRadioApplication.DayIndex < AnyRadioApplication.gFlowListItems.size())
   					AnyRadioApplication.gFlowListItems.get(AnyRadioApplication.DayIndex).G23 = 0.0;
   				AnyRadio_CommonFuncs.WriteFlowToFile();
   				   				
   			}
   		})
   		.setNegativeButton(R.string.Warn_No1, new DialogInterface.OnClickListener() {
   			public void onClick(DialogInterface dialog, int whichButton) {
   				
   			}
   		}).show();  			
	} 	
   	/**
   	 * Encodes the string as GBK bytes and decodes those bytes as UTF-8; any exception, including a
   	 * null input, returns null.
   	 */
   	public static String GBKtoUTF_8(String s)
   	{
   		String res = null;
   		try 
   		{
   			res = new String(s.getBytes("GBK"), "UTF-8");
   		} catch (Exception e) {
   		}
   		return res;
   	}   
  //判断字符串是否为URL  
  
    public static boolean isUrl(String pInput) 
    {  
        boolean flag = false;  
        if(pInput != null)
        {
            try {  
                URL aURL = new URL(pInput);  
                if (aURL.getProtocol() != null && aURL.getHost() != null) 
                {  
                    flag= true;  
                }  
            } catch (MalformedURLException e) {  
                e.printStackTrace();  
            }  
        }
        return flag;  
    }   	
   	
	/**
	 * Returns -1 and leaves the check list unchanged if the user's favorites file is missing;
	 * otherwise replaces the list with the file's contents and returns 1.
	 */
	public int ReadFavoratesForCheck()
	{
		String  pFilePath="";
		File myFilePath = null;
		int FilePathNum = -1;
		
		pFilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString() + AnyRadio_ConValues.gFavorateFile;
		myFilePath = new File(pFilePath);
		if (!myFilePath.exists()) 
		{
		     AnyRadio_CommonFuncs.DebugLog("play view: no favorate file " +Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString() + AnyRadio_ConValues.gFavorateFile);
			 return FilePathNum;
		}
		
		AnyRadioApplication.gFavorateCheckListItems = new Vector<>();
		AnyRadioApplication.gFavorateCheckListItems = AnyRadio_CommonFuncs.ReadFileToVector(pFilePath);
				
		return 1;
	}   	
   	
	
   private void TrafficWarningDialogPormpt()
   {
      	  // Its only button closes the dialog.
      	  new AlertDialog.Builder(this)
		  .setTitle(R.string.set_Warning)
    	  .setMessage(R.string.traffic_overflow_stop)
    	  .setNegativeButton(R.string.Warn_Yes, new DialogInterface.OnClickListener() {
       			public void onClick(DialogInterface dialog, int whichButton) {
       				
       			}
       	  })
       	  .show();
   }
   
   private void TrafficWarningDialog()
   {     	  
      	  // Continuing sets TrafficWarningPrompt so CheckOverFlow does not ask again; stopping
      	  // stops playback and starts the poll, with no restart unless needTwicePlay is already
      	  // set.
      	  new AlertDialog.Builder(this)
		  .setTitle(R.string.set_Warning)
    	  .setMessage(R.string.traffic_overflow)
    	  .setPositiveButton(R.string.to_playing, new DialogInterface.OnClickListener() {
       			public void onClick(DialogInterface dialog, int whichButton) {
  				    AnyRadioApplication.TrafficWarningPrompt = 1; 				
       			}
       	  })
       	  .setNegativeButton(R.string.to_stop, new DialogInterface.OnClickListener() {
       			public void onClick(DialogInterface dialog, int whichButton) {
       				StopPlay();
       			    CheckThreadTimer();
       			}
       	  })
       	  .show();
   }  
   
   /**
    * Dismisses dialogs and the sound window, and stops the per-second ticker if this screen
    * started it, so nothing keeps updating this destroyed screen.
    */
   protected void onDestroy()
   {
	   super.onDestroy();
	   AnyRadio_CommonFuncs.DebugLog("play view onDestroy ");
		if(menuDialog!=null)
		{
			menuDialog.dismiss();
		}
		if(alertDialog!=null)
		{
			alertDialog.dismiss();
		}
		if(PublicMessageTimer!=null&&PublicMessageTimer==ownTimer)
		{
			PublicMessageTimer.cancel();
			PublicMessageTimer=null;
		}
		if(AnyRadioApplication.mSoundWindow!=null&&AnyRadioApplication.mSoundWindow.isShowing())
		{
			AnyRadioApplication.mSoundWindow.dismiss();
			AnyRadioApplication.isSoundShow=false;
		}		
		// A newer play screen registers itself in onCreate; clearing only our own reference keeps
		// that one reachable.
		if(AnyRadioApplication.pAnyRadio_play == this)
			AnyRadioApplication.pAnyRadio_play = null;
   } 
   
   /**
    * Also closes the volume popup and resets isSoundShow, so the next volume click opens it
    * instead of closing it.
    */
   private void hideController(){
	   if(controler.isShowing()){
		   controler.update(0,0,0,0);
		   extralWindow.update(0,0,screenWidth,0);
		   AnyRadioApplication.isControllerShow = false;
	   }
	   if(AnyRadioApplication.mSoundWindow.isShowing())
	   {
		   AnyRadioApplication.mSoundWindow.dismiss();
		   AnyRadioApplication.isSoundShow=false;
	   }
   }
   /**
    * The index goes straight to the music stream with no flags, so the system volume panel is not
    * shown.
    */
   private void updateVolume(int index){
	   if(AnyRadioApplication.myAudioManager!= null){
		   if(isSilent){
			   AnyRadioApplication.myAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		   }else{
		    
				   AnyRadioApplication.myAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,index, 0);
		       
		   }

	   }
   }   
      
	/**
	 * Back with no repeat works like the Back button. Volume and menu keys go to the superclass so
	 * the system volume and options menu still work. Every other key, and repeated back presses,
	 * are consumed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		 switch (keyCode)
		 {
		 case KeyEvent.KEYCODE_BACK:
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) 
	    	{		        		
	    		if(webViews!=null&&webViews.get(AnyRadioApplication.WebViewIndex)!=null&&webViews.get(AnyRadioApplication.WebViewIndex).canGoBack())
	    		{
	    			webViews.get(AnyRadioApplication.WebViewIndex).goBack();
	    		}
	    		else
	    		{
	    			finish();	    											
	    		}
			}
		 	break;
		 case KeyEvent.KEYCODE_VOLUME_DOWN :
			   return super.onKeyDown(keyCode, event);
		 case KeyEvent.KEYCODE_VOLUME_UP:
		 	   return super.onKeyDown(keyCode,event);
		 case KeyEvent.KEYCODE_MENU:
			   return super.onKeyDown(keyCode,event);
		 }
		 return true;
	}
	AlertDialog menuDialog;
	GridView menuGrid;
	View menuView;
	
	private AlertDialog alertDialog;
	/**
	 * Rebuilds the menu dialog each time the menu opens. checkRadio decides whether item 1 sets or
	 * clears the default radio; item 0 shares and item 2 exits. The menu key closes the dialog.
	 */
	private void CreateMenu()
	{
			
		checkFlag = AnyRadio_CommonFuncs.checkRadio();

		menuView = View.inflate(this, R.layout.gridview_menu, null);
		
		menuDialog = new AlertDialog.Builder(this).create();
		menuDialog.setView(menuView);
		menuDialog.setCanceledOnTouchOutside(true);
		menuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) dialog.dismiss();
				return false;
			}
		});
		
		menuGrid = (GridView)menuView.findViewById(R.id.gridview);
		
		String[] menu_name_array_add = { getString(R.string.share_send), getString(R.string.set_default_radio),  getString(R.string.Warn_Title4)  };
		String[] menu_name_array_del = { getString(R.string.share_send), getString(R.string.del_default_radio),  getString(R.string.Warn_Title4)  };
		int[] menu_image_array_add = { R.drawable.ic_menu_share_holo_dark, R.drawable.user_radio, R.drawable.exit_icon  };		
		int[] menu_image_array_del = { R.drawable.ic_menu_share_holo_dark, R.drawable.del_user_radio, R.drawable.exit_icon  };

		String[] menu_name_array = null;
		int[] menu_image_array = null;
		if(!checkFlag)
		{
			menu_name_array = menu_name_array_add;
			menu_image_array = menu_image_array_add;			
		}
		else
		{
			menu_name_array = menu_name_array_del;
			menu_image_array = menu_image_array_del;			
		}
		
		menuGrid.setAdapter(this.getMenuAdapter(menu_name_array, menu_image_array));
		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				switch(arg2){
					case 0:
						onClickShare(arg1);
						if(menuDialog != null)
						{
						     menuDialog.dismiss();   
						}
						break;
					case 1:
						if(checkFlag)
						{   
						    DeleteRadio();
						    if(menuDialog != null)
							{
							     menuDialog.dismiss();   
							}  							
						}
						else
						{
							// Only a CHANNEL item, or no playing item at all, may be set as
							// default; other kinds get a refusal toast.
							if(AnyRadioApplication.gPlayingItem  == null || AnyRadioApplication.gPlayingItem.ChannelCheck.equals("CHANNEL") )	
							{
                                AddedRadioToDefault();
                                if(menuDialog != null)
								{
								     menuDialog.dismiss();   
								}  
							}
							else
							{
								myToast(getString(R.string.no_radio_default));
                                if(menuDialog != null)
								{
								     menuDialog.dismiss();   
								}  
							}								
						}
						
						
						break;
					case 2:
						ExitProgram();
						if(menuDialog != null)
						{
						     menuDialog.dismiss();   
						} 
						break;
				}
			}
		});		
	}
  	
  	
   /**
    * The default-radio file name has an underscore after the system id. The same toast shows
    * whether or not the file existed, but only an existing file is cleared.
    */
   private void DeleteRadio()
   {	  
		String pFilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString() +"_"+ AnyRadio_ConValues.gUserRadioFile;
		File pFile = new File(pFilePath);
		if(!pFile.exists()) 
		{
			myToast(getString(R.string.radio_default_cancel));
			return;
		}    
		
	    AnyRadio_CommonFuncs.CancelRadioToFile();
	    myToast(getString(R.string.radio_default_cancel));	
   }    	
  	
    /**
     * Both arrays must be the same length; each position becomes a map whose image and text keys
     * bind to item_image and item_text.
     */
    private SimpleAdapter getMenuAdapter(String[] menuNameArray, int[] imageResourceArray)
    {
    	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    	for(int i = 0; i < menuNameArray.length; i++)
		{    		
    		HashMap<String, Object> map = new HashMap<String, Object>();
    		map.put("itemImage", imageResourceArray[i]);
    		map.put("itemText", menuNameArray[i]);
    		data.add(map);
    	}
    	SimpleAdapter simperAdapter = new SimpleAdapter(this, data, R.layout.item_menu,
    			new String[] {"itemImage", "itemText"}, new int[] {R.id.item_image, R.id.item_text});
    	
    	return simperAdapter;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu needs at least one item, or the options panel has nothing to open and
        // onMenuOpened is not called.
        menu.add("menu");// 必须创建一项    
        return super.onCreateOptionsMenu(menu);
    }
    	
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
    	// The grid dialog replaces the system panel; returning false keeps the system panel from
    	// showing.
    	CreateMenu();
    	if (menuDialog == null) 
		{       			
			menuDialog = new AlertDialog.Builder(this).setView(menuView).show();
		} 
        else
		{
        	menuDialog.show();
		}	       	
        return false;// 返回为true则显示系统menu 
    }
    
	private void AddedRadioToDefault()
	{  
	  // A negative result shows the error toast; on success the toast names the playing channel,
	  // if there is one.
	  if(AnyRadio_CommonFuncs.SetRadioToFile() < 0)
	  {
	      myToast(getString(R.string.to_error));
	  }
	  else
	  {
		 if(AnyRadioApplication.gPlayingItem  != null)
		 {
             myToast(AnyRadioApplication.gPlayingItem.ChannelName + "\n" + getString(R.string.radio_default));				 
		 }
	  }
	}	
	   public void onClickShare(View view)
		{		

			// Shares plain text; the body is added only for a CHANNEL item. NEW_TASK is set, and
			// the chooser uses the activity title.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_title));
			if(AnyRadioApplication.gPlayingItem  != null)
			{
				if(AnyRadioApplication.gPlayingItem.ChannelCheck.equals("CHANNEL"))
				{
				    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content) + AnyRadioApplication.gPlayingItem.ChannelName + getString(R.string.share_content1));			
				}
			}

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent, getTitle()));
		}    	   
	   
		private void ExitProgram()
		{
	       	// Kept in alertDialog so onDestroy can dismiss it if the screen closes while it is
	       	// open.
	       	alertDialog = new AlertDialog.Builder(AnyRadio_Play.this)
	       		.setTitle(R.string.Warn_Title4)
	       		.setMessage(R.string.Warn_Message5)
	       		.setPositiveButton(R.string.Warn_Yes, new DialogInterface.OnClickListener() {
	       			public void onClick(DialogInterface dialog, int whichButton) {
	       				TimerExitProgram();
	       			}
	       		})
	       		.setNegativeButton(R.string.Warn_No1, new DialogInterface.OnClickListener() {
	       			public void onClick(DialogInterface dialog, int whichButton) {
	       			}
	       		})
	       		.show();

		}
	    /**
	     * Shuts down the app's shared playback state first, then closes this screen.
	     */
	    private void TimerExitProgram()
	    {
		    AnyRadio_CommonFuncs.ExitAnyRadio();
			finish();		

	    }
		/**
		 * Each pair schedules or cancels one pHandler message. Example: hideControllerDelay posts
		 * VOLUME_HIDE_CONTROLER to run 3000 ms later, and cancelDelayHide removes it if it has not
		 * run yet.
		 */
		private void gControllerDelay() {
						
			pHandler.sendEmptyMessageDelayed(GUIDE_HIDE_CONTROLER, GUIDE_DELAY_TIME);

		}
		private void gCancelDelayHide() {
			pHandler.removeMessages(GUIDE_HIDE_CONTROLER);
			
		}
		private void hideControllerDelay() {						
			pHandler.sendEmptyMessageDelayed(VOLUME_HIDE_CONTROLER, VOLUME_DELAY_TIME);

		}
		private void cancelDelayHide() {
			pHandler.removeMessages(VOLUME_HIDE_CONTROLER);
			
		}
		private void loadControllerDelay() {
			
			pHandler.sendEmptyMessageDelayed(LOAD_WEBVIEW_CONTROLER, LOAD_DELAY_TIME);
			
		}
		private void loadcancelDelayHide() {
			pHandler.removeMessages(LOAD_WEBVIEW_CONTROLER);
			
		}
		private void pControllerDelay() {
			
			pHandler.sendEmptyMessageDelayed(HELP_HIDE_CONTROLER, HELP_DELAY_TIME);
			
		}
		private void pcancelDelayHide() {
			pHandler.removeMessages(HELP_HIDE_CONTROLER);
			
		}	
	public void DownLoadUrl()
	{	
	
		// GetUrl does its file and network work off the main thread; onPostExecute runs on the
		// main thread. A null result keeps the previous urlItems, and the pager is built only for
		// a non-empty list.
		new AsyncTask<Void, Void, Vector<AnyRadio_UrlItemBean>>() { 
	           @Override 
	           protected Vector<AnyRadio_UrlItemBean> doInBackground(Void... params) { 
	        	return  GetUrl();
	           } 
	           @Override 
	           protected void onPreExecute() { 
	        	   super.onPreExecute(); 
	           } 
	           @Override 
	           protected void onPostExecute(Vector<AnyRadio_UrlItemBean> result) { 
	        	   if(result!=null)
	        	   {
	        		   AnyRadioApplication.urlItems=result;
	        	   }
	        	   if(result!=null&&result.size()>0)
	        	   {
	        		   
		        	   InitViewPager();
	        	   } 	         
	               super.onPostExecute(result); 
	           } 
	       }.execute();
	}     
   /**
    * On each page change, stores the page in pCircle, shows the indicator strip, moves the focused
    * dot, focuses that page's WebView and loads it if needed.
    */
   class GuidePageChangeListener implements OnPageChangeListener{


        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {          
			AnyRadioApplication.pCircle=arg0;
            GuideVISIBLE();
			InitCircle();
			webViews.get(AnyRadioApplication.pCircle).requestFocus(View.FOCUS_DOWN);
			LoadUrl(AnyRadioApplication.pCircle);
        }
    
	}
	   
   /**
    * Each page is a fixed view kept in pageViews, so the view itself is the page key:
    * instantiateItem adds it, destroyItem removes it if the index is still in range, and
    * isViewFromObject compares by identity.
    */
   class GuidePageAdapter extends PagerAdapter{


    
	    @Override
	    public int getCount() {
	          return pageViews.size();
	     }


	    @Override
	    public boolean isViewFromObject(View arg0, Object arg1) {
	         return arg0==arg1;
	    }


	    @Override
	    public int getItemPosition(Object object) {
	         return super.getItemPosition(object);
	    }


	    @Override
	    public void destroyItem(View arg0, int arg1, Object arg2) {
       if(arg1<pageViews.size())
       {
			((ViewPager) arg0).removeView(pageViews.get(arg1));
       }
	         
	    }

	    

	    @Override
	    public Object instantiateItem(View arg0, int arg1){
           ((ViewPager)arg0).addView(pageViews.get(arg1));	          
	          return pageViews.get(arg1);
	    }


	    @Override
	    public void restoreState(Parcelable arg0, ClassLoader arg1) {
	    }


	    /**
	     * Returning null means the adapter saves no state.
	     */
	    @Override
	    public Parcelable saveState() {
	          return null;
	    }


	    @Override
	    public void startUpdate(View arg0) {
	    }


	    @Override
	    public void finishUpdate(View arg0) {


	    }


}
	   /**
	    * Builds one LinearLayout holding one unloaded WebView per URL, with flags all 0, and one
	    * 25 by 25 dot per page, with the dot at pCircle focused. It then sets the adapter and
	    * listener and loads page 0.
	    */
	   private void InitViewPager()
	   {    	
	    	pageViews  =new ArrayList<View>();
	    	webViews  =new ArrayList<WebView>();
	    	webViewIsLoads  =new ArrayList<Integer>();
	    	
	    	AnyRadio_CommonFuncs.DebugLog("app.urlItems.size():"+AnyRadioApplication.urlItems.size());				
			if(AnyRadioApplication.urlItems!=null)
	    	{  		
				for(int i=0;i<AnyRadioApplication.urlItems.size();i++)
					{

					  LinearLayout linearLayout=new LinearLayout(this);
					  // The WebView is created empty; its URL is loaded later by LoadUrl or the
					  // delayed load message.
					  WebView w= myload(GetUrlAddress(AnyRadioApplication.urlItems.get(i).url));
					  webViews.add(w);
					  webViewIsLoads.add(0);
					  linearLayout.addView(w, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
					  pageViews.add(linearLayout);
					}
			    }
	        RelativeLayout temp= (RelativeLayout) findViewById(R.id.viewGroupLayout);
	        temp.setBackgroundResource(R.drawable.indicator_bg);
	        imageViews =new ImageView[pageViews.size()];
	        group=(ViewGroup)findViewById(R.id.viewGroup);
	        viewPager=(ViewPager)findViewById(R.id.guidePages);
	        if(group!=null)
	        {
	        	group.removeAllViews();
	        }

	        for(int i=0  ;  i<pageViews.size() ; i++)
	        {            
	             imageView =new ImageView(pList);
	             imageView.setLayoutParams(new LayoutParams(25,25));
	             imageView.setPadding(25, 0, 25, 0);
	             imageViews[i]=imageView;
	             if(i==AnyRadioApplication.pCircle){
	                  imageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
	             }else{
	                  imageViews[i].setBackgroundResource(R.drawable.page_indicator);
	             }    
	             group.addView(imageViews[i]);
	        }

            viewPager.setAdapter(new GuidePageAdapter());
	        viewPager.setOnPageChangeListener(new GuidePageChangeListener());

			loadFirstWebView();

	    } 
	   private void loadFirstWebView(){
		   if(webViews!=null&&webViews.size()>0){
			   webViews.get(0).requestFocus(View.FOCUS_DOWN);
			   LoadUrl(0);
		   }
		   
	   }
	   private WebView myload(String url){
		return initWebView();
	}
	   /**
	    * Does nothing if pCircle is outside the dot array; otherwise focuses that dot and resets
	    * every other one.
	    */
	   private void InitCircle() {
		    if(imageViews!=null)
			{			    
				int len= imageViews.length;
				if(AnyRadioApplication.pCircle<len)
				{
					AnyRadio_CommonFuncs.DebugLog("anyradio circle position: " + AnyRadioApplication.pCircle);				    			    
					for(int i=0 ;  i<len; i++)
					{				
						imageViews[AnyRadioApplication.pCircle].setBackgroundResource(R.drawable.page_indicator_focused);
						if(AnyRadioApplication.pCircle!=i)
						{						
							imageViews[i].setBackgroundResource(R.drawable.page_indicator);
						}
					}				
				}
			}   
		}
		/**
		 * Records the page as current for the delayed loader and for back navigation, then loads
		 * its URL the first time only.
		 */
		private void LoadUrl(int index) {	
			
			pindex = index;
			AnyRadioApplication.WebViewIndex=index;
			if(webViewIsLoads.get(index) == 0&&AnyRadioApplication.urlItems!=null&&AnyRadioApplication.urlItems.size()>0)
			 	{	
					webViews.get(index).loadUrl(GetUrlAddress(AnyRadioApplication.urlItems.get(index).url));
					webViewIsLoads.set(index, 1);
			 	}

		}    	
		private WebView initWebView(){
			WebView webview;
			webview= new WebView(this);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.setHorizontalScrollBarEnabled(false);  
			// A zero color makes the view transparent before the page background drawable is set.
			webview.setBackgroundColor(0);
			webview.setBackgroundResource(R.drawable.centerweb_bg);
			webview.setVerticalScrollBarEnabled(false);
			// clearCache is a one-shot flag: only the first WebView created after it is set clears
			// the cache.
			if(AnyRadioApplication.clearCache==1)
			{
				AnyRadioApplication.clearCache=0;
				webview.clearCache(true);
			}
			webview.setWebViewClient(new MyWebViewClient());
			return webview;
		}
		/**
		 * Handling every link by loading it in the same view and returning true keeps navigation
		 * inside the pager page, so its back history works with the Back button.
		 */
		final class MyWebViewClient extends WebViewClient
		{		
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url);
				return true; 
			}
			@Override   
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				AnyRadio_CommonFuncs.DebugLog("onPageStarted:" + url);
				super.onPageStarted(view, url, favicon);     
			}
		    
			@Override      
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
			}

		}			   private String GetUrlAddress(String url) {

			String para;
			try {
				
				// Builds the query from the common parameters plus the playing channel's ID and
				// address, encrypts it and appends it after "?". Any exception, such as no playing
				// item, returns null.
				para = AnyRadio_CommonFuncs.GetCommonParameter() + "&chi="+AnyRadioApplication.gPlayingItem.ChannelID+"&chu="+AnyRadioApplication.gPlayingItem.ChannelAddress;
				para = AnyRadio_CommonFuncs.GetEncryptPara(para);

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			String defaultUrl=url+"?"+para;
			
			return defaultUrl;
		}   
   /**
    * Asks the data layer to refresh the URL file; a negative result returns null. Without a data
    * layer, the existing file is read as is.
    */
   private Vector<AnyRadio_UrlItemBean> GetUrl() 
   {
	  if(AnyRadio_ConValues.dataanalyse!=null)
	  {	  
		  int RetResult=AnyRadio_ConValues.dataanalyse.GetOnlineUrl(0);
		  AnyRadio_CommonFuncs.DebugLog("GetUrl RetResult:" + RetResult);				   
          if(RetResult<0) 
           {
        	   return null;
           }
		  
	  }
	  return AnalyesFileToVector();
	}

	/**
	 * Reads the file as GBK text, one key=value pair per line, split at the first '='. "time" sets
	 * wvInterval to now in seconds plus the value; each "url" adds an item. Other keys and lines
	 * without '=' are skipped. Example: "url=page?x=1" yields the URL "page?x=1".
	 */
	private Vector<AnyRadio_UrlItemBean> AnalyesFileToVector()
	{
	     String  PromgrmfilePath = "";
	     File  Promgrm = null;
	     PromgrmfilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString() + AnyRadio_ConValues.gWebviewUrl;
	     Promgrm = new File(PromgrmfilePath);
	     if(!Promgrm.exists()) 
		 {
	    	 AnyRadio_CommonFuncs.DebugLog("No url file");
	    	 return null;
	    	 
		 }
	     // The items are read into a new vector, which the caller publishes as urlItems on the
	     // main thread.
	     Vector<AnyRadio_UrlItemBean> items=new Vector<AnyRadio_UrlItemBean>();		
	    	try {
				String tempString = null;
				//分析文件数据
		        InputStreamReader read = new InputStreamReader(new FileInputStream(Promgrm), "gbk");//考虑到编码格式
		        BufferedReader reader = new BufferedReader(read);
		        while ((tempString = reader.readLine()) != null) 
		        {
		     	    String[] pValues = tempString.split("\\=", 2); 
		     	    AnyRadio_UrlItemBean tmpItem=new AnyRadio_UrlItemBean();
			        if(pValues != null)
			        {
			        	if(pValues.length >= 2)
			        	{
			        		
			        		if(pValues[0].trim().equals("time"))
			        			AnyRadioApplication.wvInterval=System.currentTimeMillis()/1000+Long.parseLong(pValues[1]);
			        		if(pValues[0].trim().equals("url"))
			        		{
			        			tmpItem.url=pValues[1];
			        			items.addElement(tmpItem);				        		    
					        }
			        	}
			        }	
		         }
		         // Any read or parse failure, including a non-numeric time value, returns null
		         // instead of a partial list.
		         reader.close();
		         read.close();
			     return items;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
	}
	
	private void GuideVISIBLE(){
		guideLayout.setVisibility(View.VISIBLE);
	}
	private void GuideGONE(){
		guideLayout.setVisibility(View.GONE);
	}

	
	/**
	 * Shows the help overlay at most twice while help mode is on, each time hiding it after 6 s.
	 * Example: count 0 becomes 1 and it shows; 1 becomes 2 and it shows, and that hide saves help
	 * mode off; at 2 it stays hidden.
	 */
	private void initHelp(){	
		if(AnyRadioApplication.isChannelsHelpMode==true && AnyRadioApplication.ChannelsHelpCount<2)
		{
			AnyRadioApplication.ChannelsHelpCount++;
			VisibleHelp();
			pControllerDelay();
		}else{
			hideHelp();
		}
	}
	private void hideHelp()
	{
			helpLayout.setVisibility(View.GONE);
			help_box_record.setVisibility(View.GONE);
			help_box_save.setVisibility(View.GONE);
	
	}
	private void VisibleHelp()
	{	
			helpLayout.setVisibility(View.VISIBLE);
			help_box_record.setVisibility(View.VISIBLE);
			help_box_save.setVisibility(View.VISIBLE);

	

	}
}
