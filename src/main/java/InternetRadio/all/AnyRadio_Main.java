/*
 * Hosts the app's five-tab main screen with a status bar that shows what is currently playing.
 * onCreate builds the tabs through composeLayout, which appends each tab's icon and label to
 * imageList and textList, so list index i always matches tab position i; onTabChanged uses those
 * lists to highlight the chosen tab, and moveTabhost slides a selector image, keeping its offset
 * in startX between calls. onResume clears the cached status and starts two static Timers whose
 * tasks only post messages to MessageProcessing, so status refreshes (every 500 ms) and traffic
 * checks (every 1000 ms) run on the main thread; onStop cancels both. Most playback and traffic
 * state is read from and written to static fields of AnyRadioApplication.
 */
package InternetRadio.all;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @brief Main tabhost
 */
public class AnyRadio_Main extends TabActivity implements TabHost.OnTabChangeListener {

    /**
     * Cast from android.R.id.tabhost, so the layout must declare that view as a CustomTabHost or
     * the cast in initTabHost fails.
     */
    private CustomTabHost mTabHost;
    /**
     * Overwritten by every composeLayout call, so after setup it holds only the last tab's label;
     * the per-tab labels live in textList.
     */
    private TextView tv;
    private ImageView mImageView;
    private TranslateAnimation mTranslateAnimation;
    /**
     * Message codes for initSelectTabHandle: INIT_SELECT slides the selector to tab 0 and
     * FROM_SEARCH to tab 3. The 300 ms delay gives the tab views time to be laid out, because
     * moveTabhost reads their width.
     */
    private final int INIT_SELECT = 0;
    private final int FROM_SEARCH = 1;
    private final int DELAY_TIME = 300;
	/**
	 * Static, so each Run*Timer call and the lifecycle methods can cancel whatever timer a
	 * previous call left running.
	 */
	public static Timer TabHostPlayStateTimer = null;
	public static Timer TabHostTrafficCheckTimer = null;
    /**
     * what codes posted by the timer tasks and dispatched by MessageProcessing_Class.
     */
    private static final int TABHOST_PLAY_STATE = 1;
    private static final int TABHOST_TRAFFIC_STATE = 2;
    private static final int OPEN_LIST_DIALOG = 4;
    /**
     * Filled only by composeLayout, in the order initTabHost adds tabs, so indexes 0 to 4 are the
     * five tabs in display order.
     */
    public List<ImageView> imageList = new ArrayList<ImageView>();
    public List<TextView> textList = new ArrayList<TextView>();
    /**
     * Used as the Context for Intents inside anonymous listeners, where this would refer to the
     * listener instead.
     */
    private AnyRadio_Main pList = this;
    ImageButton PlayStateButton = null;
    TextView TabhostStateSwitch = null;
    /**
     * Last play state and record file name written to the status label; -1 and "" match nothing
     * real, so the next refresh always redraws. onResume resets both.
     */
    private static int CurrentPlayState = -1;
    private static String CurrentRecordID = "";
    AnyRadioApplication app = null;

    /**
     *init activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.view_tabhost);
		
		// Makes the hardware volume keys adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		app = (AnyRadioApplication)this.getApplicationContext();
	  	AnyRadio_CommonFuncs.DebugLog("tabhost onCreate app.isNoData:"+AnyRadioApplication.isNoData);
	  	
	  	// Publishes this instance for other classes; onDestroy clears it again.
	  	AnyRadioApplication.pAnyRadio_Main = this;
	   	initTabHost(); 
		initButton();
		initDefaultRadio();
    }

    /**
     * Starts the default station once, and only when all three flags are 1; isPlayCustom is
     * cleared first, so later calls do nothing until some other code sets it back to 1.
     */
    private void initDefaultRadio() {
    	if(AnyRadioApplication.dataThreadFinish == 1 && AnyRadioApplication.PlayRecordPCMThreadFinish == 1 && AnyRadioApplication.isPlayCustom == 1){
    		AnyRadioApplication.isPlayCustom = 0;
        	if(AnyRadio_ConValues.dataanalyse != null){
        		AnyRadio_ConValues.dataanalyse.PlayingDefaultRadio();
        		AnyRadio_CommonFuncs.DebugLog("Playing Default Radio");
        	}
    	}
	}

    @Override 
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
      	AnyRadio_CommonFuncs.DebugLog("onRestoreInstanceState");
    }
    
    @Override 
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
      	AnyRadio_CommonFuncs.DebugLog("onSaveInstanceState");
    }
      
     
    /**
     * init playing state button
     */
    private void initButton() {
		PlayStateButton = (ImageButton) findViewById(R.id.PlayState_id);
		TabhostStateSwitch = (TextView) findViewById(R.id.channel_text_id);
		// The status button opens the full player for whatever is playing now.
		PlayStateButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ToPlayView();
			}
		});
	}
	
	/**
	 * Picks the player screen from ChannelCheck: "CHANNEL" opens AnyRadio_Play and "RECORD" opens
	 * AnyRadio_RecordPlay, both with STARTPLAY true. With no playing item, or any other value,
	 * nothing happens.
	 */
	private void ToPlayView()
	{
		if(AnyRadioApplication.gPlayingItem != null){
			if(AnyRadioApplication.gPlayingItem.ChannelCheck.equals("CHANNEL")){
				Intent intent = new Intent(pList, AnyRadio_Play.class);
				intent.putExtra("STARTPLAY", true);
				startActivity(intent);     	
			}else if(AnyRadioApplication.gPlayingItem.ChannelCheck.equals("RECORD")){
		       	Intent intent = new Intent(pList, AnyRadio_RecordPlay.class);
		       	intent.putExtra("STARTPLAY", true);
		       	startActivity(intent);    	
		    }
		}
	}
	
	/**
	 * Called on each 500 ms tick; sends the refresh to the channel or record variant, each of
	 * which redraws only when something has changed.
	 */
	private void FlushPlayState()
	{
		if(AnyRadioApplication.gPlayingItem != null){
			if(AnyRadioApplication.gPlayingItem.ChannelCheck.equals("CHANNEL")){
				FlushChannelPlayState();
			}else if(AnyRadioApplication.gPlayingItem.ChannelCheck.equals("RECORD")){
				FlushRecordPlayState();
		    }
		}
	}
	
	/**
	 * Replaces any running status timer so repeated onResume calls never stack timers. The first
	 * tick comes after 500 ms and then every 500 ms; the task runs on the Timer thread, so it only
	 * posts a message and leaves the views to the handler.
	 */
	public void RunTimeTimer() {
		TimerTask tasktime = new TimerTask() {

            public void run() {

                Message message = new Message();
                message.what = TABHOST_PLAY_STATE;
                MessageProcessing.sendMessage(message);

            }
        };
        
        if(TabHostPlayStateTimer != null){
			TabHostPlayStateTimer.cancel();
			TabHostPlayStateTimer = null;
		}
		
        if (TabHostPlayStateTimer == null) {
        	TabHostPlayStateTimer = new Timer();
        	TabHostPlayStateTimer.schedule(tasktime, 500, 500);
        }
	}
	
	/**
	 * Same pattern as RunTimeTimer with a one-second period, driving CheckTrafficOverflow.
	 */
	public void RunTrafficTimer() {
		TimerTask tasktime = new TimerTask() {

            public void run() {

                Message message = new Message();
                message.what = TABHOST_TRAFFIC_STATE;
                MessageProcessing.sendMessage(message);

            }
        };
        
        if(TabHostTrafficCheckTimer != null){
			TabHostTrafficCheckTimer.cancel();
			TabHostTrafficCheckTimer = null;
		}
		
        if (TabHostTrafficCheckTimer == null) {
        	TabHostTrafficCheckTimer = new Timer();
        	TabHostTrafficCheckTimer.schedule(tasktime, 1000, 1000);
        }
	}
	
	/**
	 * Does anything only when gWifi is 0. Each flag is consumed before its dialog is shown
	 * (WarningFlag and traffic_overflow_stop go to 0), so one raised flag gives exactly one dialog
	 * rather than one per second. The first warning is also skipped once TrafficWarningPrompt is
	 * 1.
	 */
	private void CheckTrafficOverflow()
	{
		if(AnyRadioApplication.gWifi == 0){
			if(AnyRadioApplication.WarningFlag == 1 && AnyRadioApplication.isTrafficControl && AnyRadioApplication.TrafficWarningPrompt == 0){
				TrafficWarningDialog();
				AnyRadioApplication.WarningFlag = 0;	
			}
			if(AnyRadioApplication.isCheckOverflow && AnyRadioApplication.isTrafficControl && AnyRadioApplication.traffic_overflow_stop == 1)
			{
				AnyRadioApplication.traffic_overflow_stop = 0;
				TrafficWarningDialogPormpt();
			}
		}	
	}

	/**
	 * Notice with a single button whose handler is empty; pressing it only dismisses the dialog.
	 */
	private void TrafficWarningDialogPormpt() {
		new AlertDialog.Builder(this)
		.setTitle(R.string.set_Warning).setMessage(R.string.traffic_overflow_stop)
		.setNegativeButton(R.string.Warn_Yes, new DialogInterface.OnClickListener() {   
	 		public void onClick(DialogInterface dialog, int whichButton) {

			}

		})
		.show();
	}
		
	/**
	 * "Keep playing" sets TrafficWarningPrompt to 1, which stops CheckTrafficOverflow from showing
	 * this warning again. "Stop" halts playback through Stop(true) and, if the play screen exists,
	 * calls its CheckThreadTimer.
	 */
	private void TrafficWarningDialog() {
		new AlertDialog.Builder(this)
		.setTitle(R.string.set_Warning).setMessage(R.string.traffic_overflow)
		.setPositiveButton(R.string.to_playing, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				AnyRadioApplication.TrafficWarningPrompt = 1;
			}
		})
		.setNegativeButton(R.string.to_stop, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				AnyRadio_CommonFuncs.Stop(true);
				if(AnyRadioApplication.pAnyRadio_play != null)
					AnyRadioApplication.pAnyRadio_play.CheckThreadTimer();
			}
		})
		.show();
	}
    
	/**
	 * Created while the activity is built on the main thread, so its messages run there and
	 * FlushPlayState and the dialogs can safely touch views.
	 */
	Handler MessageProcessing = new MessageProcessing_Class();
    private class MessageProcessing_Class extends Handler {

        public MessageProcessing_Class() {
        }


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            	case TABHOST_PLAY_STATE:{
                	FlushPlayState();
                    break;
                }
                case TABHOST_TRAFFIC_STATE:{
                	CheckTrafficOverflow();
                	break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }//	MessageProcessing_Class
    
    /**
     * Each composeLayout call appends to imageList and textList, so the order of these addTab
     * calls fixes the list indexes that onTabChanged relies on. Tab 0 starts with its selected
     * icon, and its label is colored orange here because it is the first tab shown.
     */
    private void initTabHost() {
        mTabHost = (CustomTabHost)findViewById(android.R.id.tabhost);
        
        mTabHost.addTab(mTabHost.newTabSpec("tab_1")
                .setIndicator(composeLayout(getString(R.string.Tap_host_recommoend), R.drawable.recommend_icon_s))
                .setContent(new Intent(this, AnyRadio_Recommend.class)));
        mTabHost.addTab(mTabHost.newTabSpec("tab_2")
				.setIndicator(composeLayout(getString(R.string.List), R.drawable.list_icon))
				.setContent(new Intent(this, AnyRadio_Classify.class)));
		mTabHost.addTab(mTabHost.newTabSpec("tab_3")
				.setIndicator(composeLayout(getString(R.string.Favorate), R.drawable.favorate_icon))
				.setContent(new Intent(this, AnyRadio_NewFavorate.class)));
		mTabHost.addTab(mTabHost.newTabSpec("tab_4")
				.setIndicator(composeLayout(getString(R.string.Discuss), R.drawable.talk_icon))
				.setContent(new Intent(this, AnyRadio_Discuss.class)));
		mTabHost.addTab(mTabHost.newTabSpec("tab_5")
				.setIndicator(composeLayout(getString(R.string.Tap_host_set), R.drawable.set_icon))
				.setContent(new Intent(this, AnyRadio_Setting.class)));
		//set tabhost title's color
		textList.get(0).setTextColor(Color.rgb(255,144,0));
		mTabHost.setOnTabChangedListener(this);
		mTabHost.setCurrentTab(0);
		initCurSelectTab();
	}
		
    //init Imageview position
    public void initCurSelectTab(){
    	Message msg = new Message();
		msg.what = INIT_SELECT;
		initSelectTabHandle.removeMessages(INIT_SELECT);
		initSelectTabHandle.sendMessageDelayed(msg, DELAY_TIME);
    }
    
    /**
     * Schedules the selector slide to the discussion tab (index 3) after the same delay.
     */
    public void SearchCurSelectTab(){
    	Message msg = new Message();
		msg.what = FROM_SEARCH;
		initSelectTabHandle.removeMessages(FROM_SEARCH);
		initSelectTabHandle.sendMessageDelayed(msg, DELAY_TIME);
    }
    
	/**
	 * All icons are first reset to their unselected drawables; the matching branch then sets the
	 * chosen tab's "_s" icon, orange text rgb(255,144,0) and white for the others. tab_4 goes
	 * through ToDiscuss, which slides the selector after a delay instead of at once. An unknown id
	 * leaves every icon unselected.
	 */
	@Override
	public void onTabChanged(String tabId) {
		imageList.get(0).setImageDrawable(this.getResources().getDrawable(R.drawable.recommend_icon));
		imageList.get(1).setImageDrawable(this.getResources().getDrawable(R.drawable.list_icon));
		imageList.get(2).setImageDrawable(this.getResources().getDrawable(R.drawable.favorate_icon));
		imageList.get(3).setImageDrawable(this.getResources().getDrawable(R.drawable.talk_icon));
		imageList.get(4).setImageDrawable(this.getResources().getDrawable(R.drawable.set_icon));		
		
		if (tabId.equalsIgnoreCase("tab_1")) {
			imageList.get(0).setImageDrawable(this.getResources().getDrawable(R.drawable.recommend_icon_s));
			textList.get(0).setTextColor(Color.rgb(255,144,0));
			textList.get(1).setTextColor(Color.WHITE);
			textList.get(2).setTextColor(Color.WHITE);
			textList.get(3).setTextColor(Color.WHITE);
			textList.get(4).setTextColor(Color.WHITE);
			moveTabhost(0);
		} else if (tabId.equalsIgnoreCase("tab_2")) {
			imageList.get(1).setImageDrawable(this.getResources().getDrawable(R.drawable.list_icon_s));
			textList.get(1).setTextColor(Color.rgb(255,144,0));
			textList.get(0).setTextColor(Color.WHITE);
			textList.get(2).setTextColor(Color.WHITE);
			textList.get(3).setTextColor(Color.WHITE);
			textList.get(4).setTextColor(Color.WHITE);
			moveTabhost(1);		
		}else if (tabId.equalsIgnoreCase("tab_3")) {
			imageList.get(2).setImageDrawable(this.getResources().getDrawable(R.drawable.favorate_icon_s));
			textList.get(2).setTextColor(Color.rgb(255,144,0));
			textList.get(1).setTextColor(Color.WHITE);
			textList.get(0).setTextColor(Color.WHITE);
			textList.get(3).setTextColor(Color.WHITE);
			textList.get(4).setTextColor(Color.WHITE);
			moveTabhost(2);
		} else if (tabId.equalsIgnoreCase("tab_4")) {			
			ToDiscuss();
		}  else if (tabId.equalsIgnoreCase("tab_5")) {
			imageList.get(4).setImageDrawable(this.getResources().getDrawable(R.drawable.set_icon_s));
			textList.get(4).setTextColor(Color.rgb(255,144,0));
			textList.get(1).setTextColor(Color.WHITE);
			textList.get(2).setTextColor(Color.WHITE);
			textList.get(3).setTextColor(Color.WHITE);
			textList.get(0).setTextColor(Color.WHITE);
			moveTabhost(4);
		} 
	}

	/**
	 * Highlights tab 3 and schedules the slide. The discussion screen reloads its web view and
	 * login state only when it exists and iUrlDiscussAddress contains "default".
	 */
	private void ToDiscuss() {
		imageList.get(3).setImageDrawable(this.getResources().getDrawable(R.drawable.talk_icon_s));
		textList.get(3).setTextColor(Color.rgb(255,144,0));
		textList.get(1).setTextColor(Color.WHITE);
		textList.get(2).setTextColor(Color.WHITE);
		textList.get(0).setTextColor(Color.WHITE);
		textList.get(4).setTextColor(Color.WHITE);
		
		SearchCurSelectTab();
		if(AnyRadioApplication.pAnyRadio_discuss != null && AnyRadioApplication.iUrlDiscussAddress.indexOf("default")>= 0){
			AnyRadioApplication.pAnyRadio_discuss.RunLoadWebView();
			AnyRadioApplication.pAnyRadio_discuss.FlushLoginState();
		}
	}

	//slide the top selection image to the given tab
	private void moveTabhost(int select) {
		// Offsets are measured from the middle tab (index 2), which has offset 0. Example with
		// tabs 96 px wide: select 0 gives endX -192, and select 4 gives 192. The animation starts
		// from the previous startX and fills after, so the image stays put, and startX is updated
		// so the next slide starts where this one ended.
		mImageView = (ImageView) findViewById(R.id.tab_top_select);
		mTabSpecWidth = mTabHost.getCurrentTabView().getWidth();
		endX = mTabSpecWidth*(select-2);
		mTranslateAnimation = new TranslateAnimation(startX, endX, 0, 0);
		mTranslateAnimation.setDuration(200);
		mTranslateAnimation.setFillEnabled(true);
		mTranslateAnimation.setFillAfter(true);
		mImageView.startAnimation(mTranslateAnimation);
		startX = endX;
	}
   
	/**
	 * Builds a vertical indicator with the icon above a one-line, 12-size white label. The side
	 * effect of appending to imageList and textList is what ties each tab to its index.
	 */
	public View composeLayout(String title, int iconResId) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView iv = new ImageView(this);
        imageList.add(iv);
		iv.setImageResource(iconResId);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 5, 10, 5);
		layout.addView(iv, lp);
		tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setText(title);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(12);
		textList.add(tv);
		layout.addView(tv, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		return layout;
	}
    
    /**
     * Width of the current tab view, read anew on every moveTabhost call.
     */
    private int mTabSpecWidth = 0;
    /**
     * Current selector offset carried between slides; 0 is the middle-tab position.
     */
    private int startX = 0;
    private int endX = 0;
    /**
     * Runs the delayed slides posted by initCurSelectTab and SearchCurSelectTab.
     */
    private Handler initSelectTabHandle = new Handler(){
    	@Override
		public void handleMessage(Message msg) {
 			switch (msg.what) {
			case INIT_SELECT:
				moveTabhost(0);
				break;
			case FROM_SEARCH:
				moveTabhost(3);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
    };
    
    private void FlushRecordPlayState()
    {
    	// The label is redrawn only when a different record starts, not on every poll; a record
    	// is told by its file name, as its header may have no channel ID.
    	if(AnyRadioApplication.gPlayingItem.ChannelCheck.equals("RECORD") && !CurrentRecordID.equals(AnyRadioApplication.gPlayingItem.fileName)){    		
    		CurrentRecordID = AnyRadioApplication.gPlayingItem.fileName;
    		// ZhorEn == 1 picks showName, and any other value picks showEnName; both are prefixed
    		// with the Playing_record string.
    		if(AnyRadioApplication.ZhorEn  == 1)
    		{
    			TabhostStateSwitch.setText(new StringBuilder(String.valueOf(getString(R.string.Playing_record))).append(AnyRadioApplication.gPlayingItem.showName).toString());  
			}
			else
			{
				TabhostStateSwitch.setText(new StringBuilder(String.valueOf(getString(R.string.Playing_record))).append(AnyRadioApplication.gPlayingItem.showEnName).toString()); 
			}
    	}
    }
    
    private void FlushChannelPlayState()
    {
    	// Redraws only when PlayState differs from the cached value; if PlayState stays at 2
    	// across ten polls, only the first poll writes the label. PlayState must be a valid index
    	// into stateString.
    	if(AnyRadioApplication.gPlayingItem !=null && CurrentPlayState != AnyRadioApplication.PlayState)
    	{
    		CurrentPlayState = AnyRadioApplication.PlayState;
    		if(AnyRadioApplication.ZhorEn == 1)
    		{	
					// Label is channel name plus FMChannelName, " : ", and the text for the
					// current state.
					TabhostStateSwitch.setText(new StringBuilder(String.valueOf(AnyRadioApplication.gPlayingItem.ChannelName)).append(AnyRadioApplication.gPlayingItem.FMChannelName).append(" : ").append(AnyRadioApplication.stateString[AnyRadioApplication.PlayState]).toString());  
			}
		else
		{
			TabhostStateSwitch.setText(new StringBuilder(String.valueOf(AnyRadioApplication.gPlayingItem.ChannelEnName)).append(AnyRadioApplication.gPlayingItem.FMChannelName).append(" : ").append(AnyRadioApplication.stateString[AnyRadioApplication.PlayState]).toString());
		}
    	}
    }

    @Override 
    protected void onPause() {
    	super.onPause();     	
    	AnyRadio_CommonFuncs.DebugLog("tabhost onPause");
    }
    
    @Override 
    protected void onRestart() {
    	super.onRestart();
    	AnyRadio_CommonFuncs.DebugLog("tabhost onRestart");
    }
    
    @Override 
    protected void onStart() {
    	super.onStart();
    	// Device id for analytics: ANDROID_ID, falling back to the telephony device id when that
    	// is null. The session opened here is closed in onStop.
    	AnyRadioApplication.tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
    	AnyRadioApplication.gUid = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    	AnyRadio_CommonFuncs.DebugLog("app.gUid = " +AnyRadioApplication.gUid);
    	if(AnyRadioApplication.gUid == null)
    		AnyRadioApplication.gUid = AnyRadioApplication.tm.getDeviceId();
    	FlurryAgent.setUserId(AnyRadioApplication.gUid); 
    	FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");
    	AnyRadio_CommonFuncs.DebugLog("tabhost onStart");
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
    	AnyRadio_CommonFuncs.DebugLog("tabhost onResume");
    	// Clearing the caches makes the first FlushPlayState redraw, even if the state did not
    	// change while this screen was hidden.
    	CurrentPlayState = -1;
    	CurrentRecordID = "";
    	FlushPlayState();
    	RunTimeTimer();
    	RunTrafficTimer();
    	
    	// isToDiscuss is a one-shot request from elsewhere to open the discussion tab; it is
    	// cleared before switching so it fires only once.
    	if(AnyRadioApplication.isToDiscuss && (mTabHost != null))
    	{
    		AnyRadioApplication.isToDiscuss = false;
    		mTabHost.setCurrentTab(3);
    		ToDiscuss();
		}
    	AnyRadio_CommonFuncs.CheckEnorZh(AnyRadioApplication.pAnyRadio_Main);
    }

    @Override 
    public void onStop() {
    	super.onStop();
    	AnyRadio_CommonFuncs.DebugLog("tabhost onStop");
    	// Stops both timers so no messages are posted while the screen is hidden; nulling the
    	// statics lets the next Run*Timer start fresh.
    	if(TabHostPlayStateTimer != null){
			TabHostPlayStateTimer.cancel();
			TabHostPlayStateTimer = null;
		}

        if(TabHostTrafficCheckTimer != null){
			TabHostTrafficCheckTimer.cancel();
			TabHostTrafficCheckTimer = null;
		}
		
		FlurryAgent.onEndSession(this);
    }
    
    @Override 
    protected void onDestroy() {
    	super.onDestroy();
    	AnyRadio_CommonFuncs.DebugLog("tabhost onDestroy ");
    	
    	// Drops the global reference to this instance and cancels the status timer if one is still
    	// set.
    	if(AnyRadioApplication.pAnyRadio_Main != null)
    		AnyRadioApplication.pAnyRadio_Main = null;
    	
    	if(TabHostPlayStateTimer != null){
			TabHostPlayStateTimer.cancel();
			TabHostPlayStateTimer = null;
		}
    }    
   
}
