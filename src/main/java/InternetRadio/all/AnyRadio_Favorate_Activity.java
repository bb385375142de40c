/*
 * Shows the favorites list held in AnyRadioApplication.gFavorateListItems, lets the user play,
 * reorder and edit entries, and drives a download-then-sync flow with a server. onCreate fills the
 * title and list through initList, wires the back and sync buttons, then may prompt for login.
 * When logged in, a download thread is started, a progress dialog opens, and a Timer posts one
 * message per second to favorate_handler. The handler polls AnyRadioApplication.downloadSucess
 * until success, cancel or timeout, and on success goes through CheckOnLine to the sync choice
 * dialogs. Most state is shared through static fields of AnyRadioApplication, and the polling
 * timer and progress dialogs are static here too, so onDestroy has to stop and release them.
 */
package InternetRadio.all;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class AnyRadio_Favorate_Activity extends BaseActivity{
	private static final	String	LOG_TAG = "AnyRadio";	
	AnyRadio_Adapter_Recommend	adpater_recommend;
	TextView title;
	ListView list = null;
	ImageButton	SyncButton = null;
	ImageButton	BackButton = null;
	
	/**
	 * Kept as an explicit Context for the anonymous listeners below, where a bare this would mean
	 * the listener object.
	 */
	AnyRadio_Favorate_Activity	pList 	= 	this;	

    /**
     * Bounds used by AtNightMode; setBrightness divides by 255, so these map to window brightness
     * 30/255 and 1.0.
     */
    private static final int MINIMUM_BACKLIGHT = 30;
    private static final int MAXIMUM_BACKLIGHT = 255;
    
    /**
     * favorate_handler switches on this value; each tick of the open timer sends a message
     * carrying it.
     */
    private static final int FAVORATE_OPEN_MESSAGE 		= 1;
	private static final int FAVORATE_SYNC_MESSAGE	= 1;
	
	private final int FAVORATE_OPEN_DIALOG = 1;	
	private static final int FAVORATE_SYNC_DIALOG = 2;
	
	/**
	 * Static, so it outlives a single instance; it is set in onCreateDialog and cleared in
	 * onDestroy only when this activity is still the registered one.
	 */
	private static ProgressDialog favorateDialog = null;
	/**
	 * At most one polling timer is kept: FavorateOpenTimer cancels any earlier one before creating
	 * a new timer.
	 */
	public static Timer  	Favorate_Open_Timer   	= null;
	
	private static ProgressDialog syncDialog = null;
	public static Timer  	Favorate_Sync_Timer   	= null;
	
	/**
	 * Set to 1 by the open dialog's cancel listener; the handler reads it on the next tick and
	 * stops the timer, and FavorateOpenTimer resets it to 0.
	 */
	private int CancelFavorateDialog		= 0;
	/**
	 * Counts ticks without a finished download, from 0 up to 30; the tick that finds it at 30 ends
	 * the wait.
	 */
	private int testTimeOut					= 0;
	
	/**
	 * Set to 1 when the user cancels the sync progress dialog.
	 */
	private int CancelSyncDialog		= 0;
	private int syncTimeOut					= 0;

	////////////upload///////////////////
	private RadioGroup radiogroup;
	private RadioButton radio1;
	private RadioButton radio2;
	private RadioButton radio3;
	
	/**
	 * Mirror the choice in SynchronizationDialog; after any change exactly one of the three is
	 * true.
	 */
	private boolean radioButton1;
	private boolean radioButton2;
	private boolean radioButton3;
	
	/////////////merge//////////////////////////
	private RadioGroup Defineradiogroup;
	private RadioButton Defineradio1;
	private RadioButton Defineradio2;
	
	/**
	 * Same scheme for the two choices in ToMergeFavorate.
	 */
	private boolean DefineradioButton1;
	private boolean DefineradioButton2;
	
	//////////menu////////////////////
	View menuView;
	AlertDialog menuDialog;
	GridView menuGrid;
	/**
	 * Result of checkRadio; picks which label and icon set the grid menu shows and what its second
	 * item does.
	 */
	private boolean checkFlag;
	
	////////////exit////////////////////
	private AlertDialog alertDialog;

	AnyRadioApplication app = null;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The application object is passed to the favorites-file helpers in onContextItemSelected.
        app = ((AnyRadioApplication)getApplicationContext());
        
		this.setContentView(R.layout.view_favorate_activity);
		
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);	
		
		// Published in a static field; onDestroy clears it only if it still points at this
		// instance, so a newer instance stays registered.
		AnyRadioApplication.pAnyRadio_Favorate_Activity = this;
	
		// A timed event; onDestroy ends it with the same name string, so the two strings must
		// match.
		FlurryAgent.logEvent("AnyRadio_Favorate_Activity onCreate",true); 
		
		initList();
        
        initButton();
        
        checkSync();

    }
    
    /**
     * Only when logged out and the FavorateLogin flag is 1; the flag is reset first, so the prompt
     * appears once per setting of the flag.
     */
    private void checkSync(){
    	if(AnyRadioApplication.LoginState == 0)
    	{
    		if(AnyRadioApplication.FavorateLogin == 1)
    		{
    			AnyRadioApplication.FavorateLogin = 0;
    			LoginDialog();
    		}
    	}
    }
    
    
    /**
     * Refreshes only the title from LoginState; the list itself is not reloaded.
     */
    public void FlushLoginState()
    {
    	DisplayTitle();
	}
    
    private void initButton(){
		SyncButton 	= (ImageButton) findViewById(R.id.SyncButton);
		BackButton 	= (ImageButton) findViewById(R.id.BtnBack);
		
		// Shared by both buttons: it swaps the background on press and release to show feedback.
		OnTouchListener getFocus = new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (v.getId()) {
				case R.id.BtnBack:
				{
					if (event.getAction() == MotionEvent.ACTION_DOWN){
						v.setBackgroundResource(R.drawable.playbutton_ground);  
					} 
					else if (event.getAction() == MotionEvent.ACTION_UP) {  
						v.setBackgroundResource(R.drawable.background);
					}
					break;
				}
				case R.id.SyncButton:
				{
					if (event.getAction() == MotionEvent.ACTION_DOWN){
						v.setBackgroundResource(R.drawable.playbutton_ground);  
					} 
					else if (event.getAction() == MotionEvent.ACTION_UP) {  
						v.setBackgroundResource(R.drawable.background);
					}
					break;
				}
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the click listeners below still
				// fire.
				return false;
			}
		};
		
		BackButton.setOnTouchListener(getFocus);
		BackButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		SyncButton.setOnTouchListener(getFocus);
		SyncButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Logged in: start the download, show the progress dialog and begin polling;
				// otherwise offer the login screen instead.
				if(AnyRadioApplication.LoginState == 1)
				{
					AnyRadio_CommonFuncs.RunDownloadThread();
					showDialog(FAVORATE_OPEN_DIALOG);
					FavorateOpenTimer();
				}
				else{
					LoginDialog();
				}
				
			}
		});
		
	}
	  
	  /**
	   * Public entry points that close the sync progress dialog, if one was ever created, and
	   * report the outcome in a toast.
	   */
	  public void ToastSyncOK()
		{
	    	if (syncDialog != null){
	    		syncDialog.dismiss();  
	        }
			myToast(getString(R.string.loading_ok));
		}
	  
	  public void ToastSyncFaild()
		{
	    	if (syncDialog != null){
	    		syncDialog.dismiss();  
	        }
			myToast(getString(R.string.loading_error));
		}
   

	/**
	 * Managed dialogs: the activity calls this once per id and reuses the result on later
	 * showDialog calls, so the static fields hold the first dialog built for each id. Unknown ids
	 * return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case FAVORATE_OPEN_DIALOG:
		{
		    	ProgressDialog dialog1 = new ProgressDialog(this);
		    	dialog1.setMessage(getString(R.string.start_loading));
		    	dialog1.setIndeterminate(true);
		    	dialog1.setCancelable(true);
		    	dialog1.setCanceledOnTouchOutside(true);
				dialog1.setOnCancelListener(new OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
						// Only raises a flag; the polling timer keeps running until the handler's
						// next tick sees it.
						CancelFavorateDialog = 1;
					}					
				});
				favorateDialog = dialog1;
				dialog = dialog1;
				break;
		}
		case FAVORATE_SYNC_DIALOG:
		{
		    	ProgressDialog dialog2 = new ProgressDialog(this);
		    	dialog2.setMessage(getString(R.string.start_sync));
		    	dialog2.setIndeterminate(true);
		    	dialog2.setCancelable(true);
		    	dialog2.setCanceledOnTouchOutside(true);
				dialog2.setOnCancelListener(new OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
						CancelSyncDialog = 1;
					}					
				});
				syncDialog = dialog2;
				dialog = dialog2;
				break;
		}
		}
		return dialog;
	}
	
    /**
     * Re-checks LoginState, so calling it while logged in shows nothing; Yes opens AnyRadio_Login,
     * No just closes the dialog.
     */
    private void LoginDialog()
	{
		if(AnyRadioApplication.LoginState != 1)
		{
			new AlertDialog.Builder(this).setTitle(R.string.Warn_Title).setMessage(R.string.login_warnning)
			 .setPositiveButton(R.string.Warn_Yes, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					startActivity(new Intent(AnyRadio_Favorate_Activity.this,AnyRadio_Login.class));				
				}
			}).setNegativeButton(R.string.Warn_No1, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}
			}).show();
		}
	}

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * dialogs, while the timer thread only sends messages.
     */
    Handler favorate_handler = new Handler() {
        public void handleMessage(Message msg) {
        	switch (msg.what){
        	case FAVORATE_OPEN_MESSAGE:
        		// The user already closed the dialog, so only the timer is stopped and the counter
        		// reset.
        		if(CancelFavorateDialog == 1)
        		{
        			if(Favorate_Open_Timer != null){
        				Favorate_Open_Timer.cancel();
        				Favorate_Open_Timer = null;
        	        }
        			testTimeOut = 0;
        			return;
        		}
        		// Success is consumed by resetting the flag to 0, so a later poll does not act on
        		// a stale result; the lists are compared and CheckOnLine decides whether to offer
        		// a sync.
        		if(AnyRadioApplication.downloadSucess == 1)
        		{
        	    	AnyRadioApplication.downloadSucess = 0;
        			if(Favorate_Open_Timer != null){
        				Favorate_Open_Timer.cancel();
        				Favorate_Open_Timer = null;
        	        }
        			
        			if (favorateDialog != null){
        				favorateDialog.dismiss();
        			}

        			testTimeOut = 0;	
        			
        			AnyRadio_CommonFuncs.CompareFavorate();
        			
        			CheckOnLine();
        			
        			return;
        		}
        		else
        		{
        			// Timing example: the ticks at 1 s to 30 s raise the counter to 30 with no
        			// success, and the tick at 31 s stops the timer, closes the dialog and shows
        			// the error toast.
        			if(testTimeOut < 30)
        				testTimeOut++;
        			else
        			{
            			if(Favorate_Open_Timer != null){
            				Favorate_Open_Timer.cancel();
            				Favorate_Open_Timer = null;
            	        }
            			
            			if (favorateDialog != null){
            				favorateDialog.dismiss();
            			}
            			
            			testTimeOut = 0;
            			
            			myToast(getString(R.string.loading_error));
            			return;
        			}
        		}
        	}
    		// Reached for other message codes and for ticks that only advanced the counter.
    		super.handleMessage(msg);

        }
    };
    
    public void FavorateOpenTimer()
	{
		  // Runs on the Timer's own thread, so it only posts a fresh Message to the handler
		  // instead of touching the UI.
		  TimerTask favorateOpenTask = new TimerTask()
			  { 
			   public void run() 
			   { 
			      Message message = new Message();
			      message.what = FAVORATE_OPEN_MESSAGE;
			      favorate_handler.sendMessage(message);
			   }  
			  };
			  
			  // Stops a previous poll so two timers never feed the same counter.
			  if(Favorate_Open_Timer != null){
				  Favorate_Open_Timer.cancel();
				  Favorate_Open_Timer = null;
			  }

			  // Both counters start fresh, so a cancel or timeout from an earlier poll does not
			  // end this one.
			  testTimeOut = 0;
			  CancelFavorateDialog = 0;
			  Favorate_Open_Timer = new Timer();
		      // The first tick comes after 1000 ms, then one every 1000 ms until success or
		      // timeout, or a cancelled dialog, cancels the timer.
		      Favorate_Open_Timer.schedule(favorateOpenTask,1000,1000);	
	}

    /**
     * Builds a long toast from the mymessage layout so its look differs from the plain
     * Toast.makeText ones used elsewhere.
     */
    private void myToast(String temp){
		// 载入Toast的 mymessage.xml文件
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.mymessage, null);
		// 获取mymessage.xml文件中的组件
		TextView tv = (TextView) view.findViewById(R.id.message);
		tv.setText(temp);
		Toast toast = new Toast(pList);
		toast.setView(view);
		toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
    
    private void CheckOnLine() {
	
    	// After a successful download: if logged in, a checkFavorate value of 1 is consumed and
    	// the sync choice dialog opens; otherwise a toast reports the list is current. Logged out,
    	// nothing happens.
    	AnyRadio_CommonFuncs.DebugLog("app.checkFavorate "+ AnyRadioApplication.checkFavorate);
    	
     	if(AnyRadioApplication.LoginState == 1)
        {
    		if(AnyRadioApplication.checkFavorate == 1)
    		{
    			AnyRadioApplication.checkFavorate = 0;
    			SynchronizationDialog();
    		}
    		else
    		{
    			myToast(getString(R.string.last_new));
    		}
        }
    }
    
	 
    /**
     * Title reads as the Cloud string followed by the login or no-login string in parentheses.
     */
    private void DisplayTitle()
    {
    	title = (TextView) findViewById(R.id.title);
		if(AnyRadioApplication.LoginState == 1)
		{
			title.setText(getString(R.string.Cloud) +"("+getString(R.string.login_ok)+")");
		}
		else
		{
			title.setText(getString(R.string.Cloud) +"("+getString(R.string.no_login)+")");
		}
    }

    public void initList(){
    	DisplayTitle();
    	
    	// LoginOK is consumed here: when it is 1 the download and polling start right away, the
    	// same as pressing the sync button.
    	if(AnyRadioApplication.LoginOK == 1)
    	{
    		AnyRadio_CommonFuncs.RunDownloadThread();
    		showDialog(FAVORATE_OPEN_DIALOG);
    		FavorateOpenTimer();
    		AnyRadioApplication.LoginOK = 0;
    	}
    	
		adpater_recommend = new AnyRadio_Adapter_Recommend(this);
		
		// Refills AnyRadioApplication.gFavorateListItems from storage before the adapter is given
		// that list.
		AnyRadio_CommonFuncs.ReadFavorates();
		        
        list = (ListView) findViewById(R.id.ListChannels);
        
		if(AnyRadioApplication.gFavorateListItems != null)
			adpater_recommend.setData(AnyRadioApplication.gFavorateListItems);
		
		list.setAdapter(adpater_recommend);

		// Position arg2 is checked against the list size before use; any running play activity is
		// closed, the chosen item becomes gPlayingItem, and AnyRadio_Play starts with STARTPLAY
		// set.
		list.setOnItemClickListener(new OnItemClickListener() { // 处理Item事件
		    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
		    	if(AnyRadioApplication.gFavorateListItems != null)
		    	{
			    	if(arg2 < AnyRadioApplication.gFavorateListItems.size())
			    	{
				    	if (AnyRadioApplication.gFavorateListItems != null)
				    	{
				            if(AnyRadioApplication.pAnyRadio_play != null)
				            	AnyRadioApplication.pAnyRadio_play.finish();
						
						AnyRadioApplication.gPlayingItem = AnyRadioApplication.gFavorateListItems.get(arg2);
				    	Intent startItem =  new Intent(pList,AnyRadio_Play.class);
				    	startItem.putExtra("STARTPLAY", true);
				    	startActivity(startItem);
				    	}
			    	}			
		    	}		    	    	
		    }
		});
	
		// Item ids 0 to 4 here are matched one by one in onContextItemSelected.
		list.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenuInfo menuInfo) {
				menu.setHeaderTitle(getString(R.string.Option));
				menu.add(0, 0, 0, getString(R.string.edit_favorate));
				menu.add(0, 1, 1, getString(R.string.channels_to_top));
				menu.add(0, 2, 2, getString(R.string.channels_to_bottom));
				menu.add(0, 3, 3, getString(R.string.channels_to_front));
				menu.add(0, 4, 4, getString(R.string.channels_to_next));
			}
		});
		     
    }    
	 
	/**
	 * info.id is used as the index into gFavorateListItems, so it assumes the adapter's item ids
	 * equal list positions. Every branch except id 0 reloads the list through UpdateList
	 * afterwards.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// 得到当前被选中了的条目信息
		AdapterView.AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		
		// Id 0 opens the edit screen; the fetched bean is not passed to it.
		if(item.getItemId()==0){
			AnyRadio_ItemBean bean = AnyRadioApplication.gFavorateListItems.get((int)info.id);
			startActivity(new Intent(pList, AnyRadio_FavorateEdit.class));
		}
		// Id 1 moves an entry by removing it and adding it again; the add is tried only when the
		// removal returns 1.
		if(item.getItemId()==1){
			AnyRadio_ItemBean bean = AnyRadioApplication.gFavorateListItems.get((int)info.id);
			
			if(AnyRadio_CommonFuncs.RemoveChannelfromFavorateFile(bean,app) == 1)
			{
				try {
	            	int ret = AnyRadio_CommonFuncs.AddChanneltoFavorateFile(bean,app);
	            	if(ret<0)
	            	{
	            		Toast.makeText(pList, getString(R.string.to_error), Toast.LENGTH_SHORT).show();
	            	}
	            	else
	            	{
	            		Toast.makeText(pList, getString(R.string.to_ok), Toast.LENGTH_SHORT).show();
	            	}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(pList, getString(R.string.to_error), Toast.LENGTH_SHORT).show();
				}
				UpdateList();
			}
			else
			{
				Toast.makeText(pList, getString(R.string.to_error), Toast.LENGTH_SHORT).show();
			}
			
		}
		// Id 2 hands the entry to AddChanneltoBottom; a negative result or an exception shows the
		// error toast.
		if(item.getItemId()==2){
			AnyRadio_ItemBean bean = AnyRadioApplication.gFavorateListItems.get((int)info.id);
			
			try {
            	int ret = AnyRadio_CommonFuncs.AddChanneltoBottom(bean,app);
            	if(ret<0)
            	{
            		Toast.makeText(pList, getString(R.string.to_error), Toast.LENGTH_SHORT).show();
            	}
            	else
            	{
            		Toast.makeText(pList, getString(R.string.to_ok), Toast.LENGTH_SHORT).show();
            	}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(pList, getString(R.string.to_error), Toast.LENGTH_SHORT).show();
			}
			
			UpdateList();
			
		}
		// Id 3: a negative result from UPfromFavorateFile shows already_to_top, and the to_ok
		// toast follows in either case.
		if(item.getItemId()==3){
			AnyRadio_ItemBean bean = AnyRadioApplication.gFavorateListItems.get((int)info.id);			
			
			try {
            	int ret = AnyRadio_CommonFuncs.UPfromFavorateFile(bean,app);
            	if(ret<0)
            	{
            		Toast.makeText(pList, getString(R.string.already_to_top), Toast.LENGTH_SHORT).show();
            	}
            	Toast.makeText(pList,  getString(R.string.to_ok), Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(pList, getString(R.string.to_error), Toast.LENGTH_SHORT).show();
			}
			UpdateList();
		}
		// Id 4 follows the same pattern with DownfromFavorateFile, which takes no application
		// object.
		if(item.getItemId()==4){
			AnyRadio_ItemBean bean = AnyRadioApplication.gFavorateListItems.get((int)info.id);
			
			try {
            	int ret = AnyRadio_CommonFuncs.DownfromFavorateFile(bean);
            	if(ret<0)
            	{
            		Toast.makeText(pList,  getString(R.string.already_to_top), Toast.LENGTH_SHORT).show();
            	}
            	Toast.makeText(pList, getString(R.string.to_ok), Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(pList, getString(R.string.to_error), Toast.LENGTH_SHORT).show();
			}
			
			UpdateList();
		}
		
		return super.onContextItemSelected(item);
	}
	
	/**
	 * Reloads the favorites from storage and pushes them to the adapter; notifyDataSetChanged runs
	 * even when the list came back null.
	 */
	public void UpdateList()
	{
		AnyRadio_CommonFuncs.ReadFavorates();
		if(AnyRadioApplication.gFavorateListItems != null)
    		adpater_recommend.setData(AnyRadioApplication.gFavorateListItems);
		adpater_recommend.notifyDataSetChanged();
	}
	
	/**
	 * Rebuilds the whole grid menu dialog on each call, so checkFlag and the labels reflect the
	 * current default-radio state.
	 */
	private void CreateMenu()
	{
		checkFlag = AnyRadio_CommonFuncs.checkRadio();			
			
		menuView = View.inflate(this, R.layout.gridview_menu, null);
		menuDialog = new AlertDialog.Builder(this).create();
		menuDialog.setView(menuView);
		menuDialog.setCanceledOnTouchOutside(true);
			
		 // 监控menu按键
		 menuDialog.setOnKeyListener(new Dialog.OnKeyListener() {							  
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) { 
					// The menu key closes the dialog; returning false still lets other handling
					// see the key.
					if (keyCode ==  KeyEvent.KEYCODE_MENU) { 
						dialog.dismiss(); 
					}
					return false;
				}
			});
		 menuGrid = (GridView) menuView.findViewById(R.id.gridview);
		 String[] menu_name_array_add = {getString(R.string.share_send),getString(R.string.set_default_radio), getString(R.string.Warn_Title4)};
		 String[] menu_name_array_del = {getString(R.string.share_send),getString(R.string.del_default_radio), getString(R.string.Warn_Title4)};
		 
		 int[] menu_image_array_add = {R.drawable.ic_menu_share_holo_dark, R.drawable.user_radio,R.drawable.exit_icon};
		 int[] menu_image_array_del = {R.drawable.ic_menu_share_holo_dark, R.drawable.del_user_radio,R.drawable.exit_icon};
		 		
		 String[] menu_name_array;
		 int[] menu_image_array;
		 // Not set (checkFlag false) shows the add label and icon, set shows the delete pair; both
		 // arrays keep share at 0 and exit at 2 so the positions in the switch match.
		 if(checkFlag == false)
		 {
			 menu_name_array = menu_name_array_add;
			 menu_image_array = menu_image_array_add;
		 }
		 else
		 {
			 menu_name_array = menu_name_array_del;
			 menu_image_array = menu_image_array_del;
		 }
		 	 		 
		 menuGrid.setAdapter(getMenuAdapter(menu_name_array, menu_image_array));
		 menuGrid.setOnItemClickListener(new OnItemClickListener() {
			 @Override
			 public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			 long arg3) { 
				 switch(arg2){
				 case 0:
				 {
					 onClickShare(arg1);
					  if (menuDialog != null) {
					      menuDialog.dismiss();
						  }
					 break;
				 }
				 case 1:
				 {
					 if(checkFlag == true)
					 {
						 DeleteRadio();
						 if (menuDialog != null) {
						      menuDialog.dismiss();
							}
					 }
					 else
					 {
						// Only a channel entry, or no playing item at all, may become the default
						// radio; anything else gets the no_radio_default toast.
						if(AnyRadioApplication.gPlayingItem == null|| AnyRadioApplication.gPlayingItem.ChannelCheck.equals("CHANNEL") == true)
						{
							AddedRadioToDefault();
							if (menuDialog != null) {
							    menuDialog.dismiss();
						 	}
						}
						else
						{
							myToast(getString(R.string.no_radio_default));
							if (menuDialog != null) {
								menuDialog.dismiss();
							}
						}
					 }
					break;
				 }
				 case 2:
				 {
					ExitProgram();
					if (menuDialog != null) {
						menuDialog.dismiss();
					}
					break;
				 }
				 default: break;
				 }			
			}	 
		});
	}
	
	private void DeleteRadio()
	{
	    	String pFilePath = null;
	        // Example: with gIntSysID 7 the path is gFilePath + "7_" + gUserRadioFile.
	        pFilePath = AnyRadio_ConValues.gFilePath + new Integer(AnyRadio_ConValues.gIntSysID).toString() + "_" + AnyRadio_ConValues.gUserRadioFile;
			File pFile = new File(pFilePath);
			
			// A missing file shows the same cancel toast without calling CancelRadioToFile.
			if(pFile.exists()==false)
			{
				myToast(getString(R.string.radio_default_cancel));
				return;
			}
			else
			{
				AnyRadio_CommonFuncs.CancelRadioToFile();	
				
	            myToast(getString(R.string.radio_default_cancel));
			}
	}
	
    /**
     * The two arrays are parallel and must be the same length; the map keys bind each entry to
     * item_image and item_text in the item_menu layout.
     */
    private SimpleAdapter getMenuAdapter(String[] menuNameArray,int[] imageResourceArray)
    {
    	ArrayList<HashMap<String,Object>> data = new ArrayList<HashMap<String,Object>>();
    	for (int i = 0; i < menuNameArray.length; i++)
    	{
    		HashMap<String, Object> map = new HashMap<String, Object>();
    		map.put( "itemImage", imageResourceArray[i]);
    		map.put( "itemText", menuNameArray[i]);
    		data.add(map);
    	}
    	SimpleAdapter simperAdapter = new SimpleAdapter( this , data , R.layout.item_menu , 
    	new String[ ]{ "itemImage" , "itemText" } , new int[ ]{ R.id.item_image , R.id.item_text } );
    	return simperAdapter;
    }
	
    /**
     * A placeholder item is needed so the options menu has content and opening it reaches
     * onMenuOpened.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	menu.add("menu");//必须创建一项 
    	return super.onCreateOptionsMenu(menu);
    }

    /**
     * CreateMenu always assigns menuDialog, so the else branch shows the freshly built dialog;
     * returning false stops the system menu panel from appearing.
     */
    public boolean onMenuOpened(int featureId, Menu menu)
    {
    	CreateMenu();
    	if (menuDialog == null) {  
            menuDialog = new AlertDialog.Builder(this).setView(menuView).show();  
        } else {  
            menuDialog.show();  
        }
    	return false;  
    }
    
    private void AddedRadioToDefault()
    {
    	// A negative result reports an error; on success the toast names the playing channel when
    	// there is one.
    	if(AnyRadio_CommonFuncs.SetRadioToFile()<0)
		{
    		myToast(getString(R.string.to_error));
			return;
		}
		else
		{
			if(AnyRadioApplication.gPlayingItem != null)
				myToast(AnyRadioApplication.gPlayingItem.ChannelName +"\n"+getString(R.string.radio_default));
		}
    }
    
    public void onClickShare(View view)
    {
    	Intent shareIntent = new Intent(Intent.ACTION_SEND);
    	shareIntent.setType("text/plain");
    	shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_title));
    	// The body text is added only for a channel entry; otherwise the share intent carries just
    	// the subject.
    	if(AnyRadioApplication.gPlayingItem != null)
    	{
	    	if(AnyRadioApplication.gPlayingItem.ChannelCheck.equals("CHANNEL") == true)
	    		shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content)+ AnyRadioApplication.gPlayingItem.ChannelName +getString(R.string.share_content1));
    	}
    	// The chooser is titled with the activity title.
    	shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
    	startActivity(Intent.createChooser(shareIntent, getTitle()));
    }
    
    /**
     * true selects MINIMUM_BACKLIGHT (30), false MAXIMUM_BACKLIGHT (255).
     */
    private void AtNightMode(boolean isAtNight){
    	int tmpInt;
    	if(isAtNight){
    		tmpInt = MINIMUM_BACKLIGHT; //light level; 30=min, 255=max;
    	}else{
    		tmpInt = MAXIMUM_BACKLIGHT; //light level; 30=min, 255=max;
    	}
    	
    	AnyRadio_CommonFuncs.DebugLog("tmpInt:"+tmpInt);
    	
		setBrightness(tmpInt);
    }
    
    // max=255; min=30;
    public void setBrightness(int brightness) {
    	// Writes the system brightness setting, then applies the same level to this window only.
    	android.provider.Settings.System.putInt(getContentResolver(),
    			android.provider.Settings.System.SCREEN_BRIGHTNESS, brightness); 
    	Window window = getWindow();  
    	WindowManager.LayoutParams attributes = window.getAttributes();
    	// Cast to float before dividing, otherwise integer division would give 0 for anything
    	// below 255; 30 becomes about 0.118.
    	float flevel = brightness;
    	attributes.screenBrightness = flevel / 255;
    	getWindow().setAttributes(attributes); 
    }

    /**
     * Back finishes only on its first event (repeat count 0); repeats are consumed without action.
     * Volume and menu keys go to the default handling, and any other key is reported as handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean handled = true;
    	switch (keyCode) {
    	case KeyEvent.KEYCODE_BACK:{
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
			{
				finish();
			}
			break;
    	}
    	case KeyEvent.KEYCODE_VOLUME_DOWN:
    		handled = super.onKeyDown(keyCode, event);
			break;
    	case KeyEvent.KEYCODE_VOLUME_UP:
    		handled = super.onKeyDown(keyCode, event);
			break;
    	case KeyEvent.KEYCODE_MENU:
    		handled = super.onKeyDown(keyCode, event);
			break;    	
    	}
    	
    	return handled;
    }
    
    /**
     * The flags are preset before the views exist because setChecked on radio3 runs before the
     * listener is attached and does not update them.
     */
    public void SynchronizationDialog()
    {
    	radioButton1 = false;
    	radioButton2 = false;
    	radioButton3 = true;
    	
	    View DialogView = LayoutInflater.from(pList).inflate(R.layout.sync_favorate, null);
		radiogroup = (RadioGroup)DialogView.findViewById(R.id.radiogroup1);
		radio1 = (RadioButton)DialogView.findViewById(R.id.radiobutton1);
		radio2 = (RadioButton)DialogView.findViewById(R.id.radiobutton2);
		radio3 = (RadioButton)DialogView.findViewById(R.id.radiobutton3);
		radio3.setChecked(true);
		
		radiogroup.setOnCheckedChangeListener(new OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == radio1.getId())
				{
					radioButton1 = true;
					radioButton2 = false;
					radioButton3 = false;
				}
				else if(checkedId == radio2.getId())
				{
					radioButton2 = true;
					radioButton1 = false;
					radioButton3 = false;
				}
				else if(checkedId == radio3.getId())
				{
					radioButton3 = true;
					radioButton1 = false;
					radioButton2 = false;
				}
			}
			
		});	
		AlertDialog dlg = new AlertDialog.Builder(pList).setMessage(R.string.save_select).setView(DialogView).
		setPositiveButton(getString(R.string.Warn_Yes), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// First choice renames the favorites; second sets merge to 0, starts the upload
				// timer and shows the sync dialog; third sets merge to 1 and merges, unless
				// HaveDefineRadio asks first.
				if(radioButton1)
				{
					AnyRadio_CommonFuncs.RenameFavorate();
				}
				else if(radioButton2)
				{
					AnyRadioApplication.merge = 0;
					AnyRadioApplication.RunUploadTimer();
					showDialog(FAVORATE_SYNC_DIALOG);
				}
				else if(radioButton3)
				{
					AnyRadioApplication.merge = 1;
					AnyRadio_CommonFuncs.DebugLog("app.HaveDefineRadio "+ AnyRadioApplication.HaveDefineRadio);
					
					// HaveDefineRadio is consumed, and control passes to ToMergeFavorate, whose
					// own confirm button merges and reloads the list, so this handler returns
					// before UpdateList.
					if(AnyRadioApplication.HaveDefineRadio == 1)
					{
						AnyRadioApplication.HaveDefineRadio = 0;
						
						ToMergeFavorate();
						return;
					}
					else
					{
					    AnyRadio_CommonFuncs.MergeFavorate();
					    showDialog(FAVORATE_SYNC_DIALOG);
					}

				}
				
				UpdateList();
			}
		}).setNeutralButton(getString(R.string.Warn_No1), new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
			
		}).create();
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
    }
    
    /**
     * Same pattern as SynchronizationDialog with two choices, the first preset both in the view
     * and in the flags.
     */
    public void ToMergeFavorate()
    {
    	DefineradioButton1 = true;
    	DefineradioButton2 = false;
    	
    	 View DialogView = LayoutInflater.from(pList).inflate(R.layout.sync_favorate_define, null);
    	 Defineradiogroup = (RadioGroup)DialogView.findViewById(R.id.radiogroup1);
    	 Defineradio1 = (RadioButton)DialogView.findViewById(R.id.radiobutton1);
    	 Defineradio2 = (RadioButton)DialogView.findViewById(R.id.radiobutton2);
    	 Defineradio1.setChecked(true);
 		
 		 Defineradiogroup.setOnCheckedChangeListener(new OnCheckedChangeListener(){

 			@Override
 			public void onCheckedChanged(RadioGroup group, int checkedId) {
 				if(checkedId == Defineradio1.getId())
 				{
 					DefineradioButton1 = true;
 					DefineradioButton2 = false;
 				}
 				else if(checkedId == Defineradio2.getId())
 				{
 					DefineradioButton2 = true;
 					DefineradioButton1 = false;
 				}
 			}
 			
 		});	
 		AlertDialog dlg = new AlertDialog.Builder(pList).setMessage(R.string.define_save_title).setView(DialogView).
 		setPositiveButton(getString(R.string.Warn_Yes), new DialogInterface.OnClickListener(){
 			@Override
 			public void onClick(DialogInterface dialog, int which) {
 				if(DefineradioButton1)
 				{
 					// The first choice sets LocalORServer to 0 and the second sets it to 1. The
 					// lists are then merged and the sync dialog opens in either case.
 					AnyRadioApplication.LocalORServer = 0;
 				}
 				else if(DefineradioButton2)
 				{
 					AnyRadioApplication.LocalORServer = 1;
 				}
 					// Runs for both choices once LocalORServer is set, then the list is reloaded.
 					AnyRadio_CommonFuncs.MergeFavorate();
 					showDialog(FAVORATE_SYNC_DIALOG);
				
 					UpdateList();
 				
 			}
 		}).setNeutralButton(getString(R.string.Warn_No1), new DialogInterface.OnClickListener(){

 			@Override
 			public void onClick(DialogInterface dialog, int which) {
 				
 			}
 			
 		}).create();
 		dlg.setCanceledOnTouchOutside(true);
 		dlg.show();
    	
    }
    
    /**
     * Kept in a field so onDestroy can close it; Yes runs ExitAnyRadio before finishing this
     * activity.
     */
    private void ExitProgram()
	{
		alertDialog = new AlertDialog.Builder(this).setTitle(R.string.Warn_Title4).setMessage(R.string.Warn_Message5)
				 .setPositiveButton(R.string.Warn_Yes, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						AnyRadio_CommonFuncs.ExitAnyRadio();
						finish();
					}
				}).setNegativeButton(R.string.Warn_No1, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						
					}
				}).show();
	}
    
    @Override
	protected void onDestroy ()
	{
    	// Open dialogs are closed before the activity goes away so none outlive its window.
    	if (syncDialog != null){
    		syncDialog.dismiss();  
        }
		
		if (favorateDialog != null){
			favorateDialog.dismiss();
		}
		
		if(menuDialog != null)
			menuDialog.dismiss();
		
		if(alertDialog != null)
			alertDialog.dismiss();
		
		// The timer is static and would keep ticking, so it is stopped and any queued tick
		// messages dropped before the handler could act on a dead activity.
		if(Favorate_Open_Timer != null){
			Favorate_Open_Timer.cancel();
			Favorate_Open_Timer = null;
		}
		favorate_handler.removeMessages(FAVORATE_OPEN_MESSAGE);
		
		// Static references are cleared only when this is still the registered instance, so a
		// newer one keeps its dialogs.
		if(AnyRadioApplication.pAnyRadio_Favorate_Activity == this)
		{
			AnyRadioApplication.pAnyRadio_Favorate_Activity = null;
			favorateDialog = null;
			syncDialog = null;
		}
		
		
        FlurryAgent.endTimedEvent("AnyRadio_Favorate_Activity onCreate");
		super.onDestroy();	
	}    	
    
    @Override
    protected void onResume ()
    {
    	// Reset each time this screen returns to the foreground.
    	AnyRadioApplication.isMainSave = false;
    	super.onResume();
    }

}
