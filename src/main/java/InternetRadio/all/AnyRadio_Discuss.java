/*
 * Shows a discussion web page in a WebView, under a title bar with login, refresh and back
 * buttons, a custom grid menu and an exit confirmation. onCreate looks up the views, sets up
 * buttons and the WebView, and then loads a URL. getUrl builds that URL from static state on
 * AnyRadioApplication: the playing channel, the search string and the server addresses. Login
 * state also lives in static fields of AnyRadioApplication. The login, logout and resume paths
 * read and change those fields and then refresh the login icon and the page. The activity stores
 * itself in AnyRadioApplication.pAnyRadio_discuss, which getUrl uses as the context for its
 * connectivity check, and onDestroy clears that reference only if it still points to this
 * instance.
 */
package InternetRadio.all;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class AnyRadio_Discuss extends BaseActivity {
	
	/**
	 * Alias for this, used as the Context inside anonymous listener classes, where this would
	 * refer to the listener.
	 */
	AnyRadio_Discuss pList = this;	
	// 设置菜单
	AlertDialog menuDialog; // menu菜单Dialog
	GridView menuGrid;
	View menuView;
	private AlertDialog alertDialog;
	Dialog dialog;
	TextView title;
	ImageButton LoginButton;
	ImageButton FlushButton;
	ImageButton BackButton;
	ImageView SplitLine;
	ImageView SplitLine1;
	/**
	 * Set to 1 by the cancel listener of the loading ProgressDialog built in onCreateDialog.
	 */
	private int CancelDiscussDialog = 0;
	/**
	 * Id that onCreateDialog maps to the indeterminate "loading" ProgressDialog.
	 */
	private static final int DISCUSS_OPEN_DIALOG = 1;	
	ProgressDialog discussDialog = null;
	WebView DiscusswebView = null;
	AnyRadioApplication app = null;
	
	public static Timer Discuss_Open_Timer = null;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    
    	// The cast works only when the application class declared for the app is
    	// AnyRadioApplication; otherwise it throws ClassCastException.
    	app = (AnyRadioApplication) getApplicationContext();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_discuss);
        
        // Registered before RunLoadWebView runs at the end of onCreate, because getUrl passes this
        // static reference to isConnect.
        AnyRadioApplication.pAnyRadio_discuss = this; 
    	setVolumeControlStream(AudioManager.STREAM_MUSIC);
    	
    	// Starts a timed event; onDestroy ends it with the same name string, so the two strings
    	// must stay identical.
    	FlurryAgent.logEvent("AnyRadio_Discuss onCreate", true);
    	
    	// initView must run first because the other init steps dereference the fields it fills,
    	// and initWebView must precede RunLoadWebView so the settings apply to the first load.
    	initView();
    	initTitle();
    	BackViewGONE();
    	initButton();
    	initWebView();
    	RunLoadWebView();
    }

    private void initView(){
    	title = (TextView)findViewById(R.id.title);
    	BackButton = (ImageButton)findViewById(R.id.BtnBack);
    	SplitLine = (ImageView)findViewById(R.id.SplitLine);
    	SplitLine1 = (ImageView)findViewById(R.id.SplitLine1);
    	LoginButton = (ImageButton)findViewById(R.id.BtnLogin); 
    	FlushButton = (ImageButton)findViewById(R.id.BtnFlush);
    	DiscusswebView = (WebView) findViewById(R.id.webview);  	
    }
    
    private void CheckLogin()
    {
    	// DiscussLogin works as a one-shot request: it is reset to 0 before the prompt, so later
    	// resumes do not prompt again until something sets it back to 1.
    	if(AnyRadioApplication.LoginState == 0 && AnyRadioApplication.DiscussLogin == 1){
    		AnyRadioApplication.DiscussLogin = 0;
    		LoginDialog();
    	}	
    }
    
    private void LoginDialog()
    {
    	// Any LoginState other than 1 shows the prompt; the login and register buttons open those
    	// screens, and the negative button only dismisses the dialog.
    	if(AnyRadioApplication.LoginState != 1){
    		dialog = 
        		new AlertDialog.Builder(AnyRadio_Discuss.this)
        		.setTitle(R.string.Warn_Title)
        		.setMessage(R.string.discuss_dialog)			
        		.setPositiveButton(R.string.start_login, new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int whichButton) {		
        				startActivity(new Intent(pList, AnyRadio_Login.class));
        			}
        		}).setNeutralButton(R.string.start_register, new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int whichButton) {		
        				startActivity(new Intent(pList, AnyRadio_Register.class));
        			}
        		})			
        		.setNegativeButton(R.string.Warn_No1,
        				new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog,
        							int whichButton) {
        					}
        				}).show();
    	}
    }
    
    private void initButton()
    {
    	// One listener gives pressed and released backgrounds to all three buttons; it returns
    	// false so the touch still reaches the click listeners set below.
    	OnTouchListener lOnTouchListener = new OnTouchListener()
    	{
    		
    		@Override
    		public boolean onTouch(View v, MotionEvent event)
    		{
    			switch(v.getId()){
    			
    				case R.id.BtnBack:
    					if(event.getAction() == MotionEvent.ACTION_DOWN)
    						v.setBackgroundResource(R.drawable.playbutton_ground);
    					else if(event.getAction() == MotionEvent.ACTION_UP)
    						v.setBackgroundResource(R.drawable.background);
    					break;
    					
    				case R.id.BtnLogin:	
    					if(event.getAction() == MotionEvent.ACTION_DOWN)
    						v.setBackgroundResource(R.drawable.playbutton_ground);
    					else if(event.getAction() == MotionEvent.ACTION_UP)
    						v.setBackgroundResource(R.drawable.background);
    					break;
    					
    				case R.id.BtnFlush:
    					if(event.getAction() == MotionEvent.ACTION_DOWN)
    						v.setBackgroundResource(R.drawable.playbutton_ground);
    					else if(event.getAction() == MotionEvent.ACTION_UP)
    						v.setBackgroundResource(R.drawable.background);
    					break;
    			}
    				
    			return false;
    		}
    	
    	};
    	
    	 LoginButton.setOnTouchListener(lOnTouchListener);
    	 LoginButton.setOnClickListener(new OnClickListener()
 		{
 		    public void onClick(View arg0)
 		    {
 		    	// LoginState 0 opens the login screen; any other value shows the user-info dialog,
 		    	// which offers logout.
 		    	if(AnyRadioApplication.LoginState == 0){
	        		Intent itn = new Intent(pList, AnyRadio_Login.class);
	 			   	startActivity(itn);
 		    	}else{
 		    		User_information();
 		    	}
 		    } 	
 		}
 		); 
    	 FlushButton.setOnTouchListener(lOnTouchListener);
    	 FlushButton.setOnClickListener(new OnClickListener(){
    		 public void onClick(View arg0){
    			 FlushWebView();
 		     }
    	 });
    	
    	 BackButton.setOnTouchListener(lOnTouchListener);
    	 BackButton.setOnClickListener(new OnClickListener(){

 			@Override
 			public void onClick(View arg0) {	
 				// Mirrors the BACK key: it goes back in page history first. With no history, it
 				// asks for confirmation through ExitProgram only when all four thread-finished
 				// flags are 1; otherwise it just finishes this activity.
 				if(DiscusswebView != null && DiscusswebView.canGoBack())
 					DiscusswebView.goBack();
 				else{
	 				// 退出程序
	 				if (AnyRadioApplication.dataThreadFinish == 1
	 						&& AnyRadioApplication.PlayThreadFinish == 1
	 						&& AnyRadioApplication.DecodeThreadFinish == 1
		 					&& AnyRadioApplication.PlayRecordPCMThreadFinish == 1) 
	 				{
	 					ExitProgram();
	 				}
	 				else
	 					finish();
 				}
 			}});
    	 
    }
    
    /**
     * Title-bar mode that shows the login button and its separator and hides the back button and
     * its separator; BackViewVISIBLE swaps the two pairs.
     */
    private void BackViewGONE(){
    	BackButton.setVisibility(View.GONE);
    	SplitLine1.setVisibility(View.GONE);
    	LoginButton.setVisibility(View.VISIBLE);
    	SplitLine.setVisibility(View.VISIBLE);
    }
    
    private void BackViewVISIBLE(){
    	BackButton.setVisibility(View.VISIBLE);
    	SplitLine1.setVisibility(View.VISIBLE);
    	LoginButton.setVisibility(View.GONE);
    	SplitLine.setVisibility(View.GONE);
    }
    
    private void User_information()
    {
			AlertDialog.Builder builder = new Builder(this);
			builder.setTitle(getString(R.string.UserINFO));
			// Removes every space from userName for display, so userName must be non-null here or
			// replace throws a NullPointerException.
			builder.setMessage(AnyRadioApplication.userName.replace(" ", ""))
					.setPositiveButton(R.string.Warn_Yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
								}
							}).setNegativeButton(R.string.logout,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									// Logout state is cleared only when LoginState is 1, but the
									// page reload, icon refresh and settings-list refresh below
									// run in both cases.
									if (AnyRadioApplication.LoginState == 1) {//登录状态，退出登录
										AnyRadioApplication.LoginOK = 0;
										AnyRadioApplication.LoginState = 0;
										AnyRadioApplication.DiscussLogin = 0;
										AnyRadioApplication.userName = "";
										AnyRadioApplication.userPwd = "";

										myToast(getString(R.string.logoutUser));
									}
									RunLoadWebView();
									FlushLoginState();
									// The settings screen list is rebuilt only when that activity
									// has registered its static reference.
									if(AnyRadioApplication.pAnyRadio_Setting != null)
										AnyRadioApplication.pAnyRadio_Setting.initList();
								}
							}).show();
    }
    
    public void FlushLoginState()
    {
    	// A null, empty or single-space userName forces LoginState to 0 even if it was 1. The icon
    	// then shows "unlogin" for 0 and "logined" for any other value.
    	if(AnyRadioApplication.userName == null || AnyRadioApplication.userName.equals("") || AnyRadioApplication.userName.equals(" "))
    		AnyRadioApplication.LoginState = 0;
    	    	
    	if(AnyRadioApplication.LoginState == 0){
    		LoginButton.setImageResource(R.drawable.unlogin);
    	}
    	else{
    		LoginButton.setImageResource(R.drawable.logined);
    	}
    }
    
    /**
     * Toast built from the custom mymessage layout, shown for the long duration with NO_GRAVITY
     * and zero offsets.
     */
    private void myToast(String temp)
    {
    	// 用页面布局实例化一个View，并设置Toast的View布局
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.mymessage, null);
		
		// 得到页面中TextView的句柄
		TextView tv = (TextView) view.findViewById(R.id.message);
		tv.setText(temp);
		
		Toast toast = new Toast(pList);
		toast.setView(view);
		toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
    }
    
    private void initTitle(){
    	title.setText(getString(R.string.Discuss));
    }
    
    /**
     * Returns null if building or encrypting the parameters throws, and that includes a null
     * gPlayingItem. Returns the error address when offline. Returns the discuss address itself
     * (the local default page) when it contains "default".
     */
    private String getUrl()
    {
    	String url = "";
    	String para;
    	try {
    		// Example: the common parameters, followed by
    		// "&chi=<ChannelID>&kwd=<SearchString>&plt=android", are encrypted as a whole. A null
    		// SearchString becomes the text "null" through string concatenation.
    		para = AnyRadio_CommonFuncs.GetCommonParameter() 
					+"&chi=" + AnyRadioApplication.gPlayingItem.ChannelID
					+"&kwd=" + AnyRadioApplication.SearchString
					+"&plt=" + "android";
    		para = AnyRadio_CommonFuncs.GetEncryptPara(para);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// A negative result from isConnect counts as offline, and the error address is used
		// without any parameters.
		if(AnyRadio_CommonFuncs.isConnect(AnyRadioApplication.pAnyRadio_discuss) < 0){
			url = AnyRadioApplication.iUrlErrorAddress;
		}
		else{
			// If the discuss address contains "default" anywhere, the encrypted parameters are
			// discarded. Otherwise the URL is address + "?" + para; since url starts empty, +=
			// acts as plain assignment.
			int ret = AnyRadioApplication.iUrlDiscussAddress.indexOf("default");
			if(ret < 0){
				url += AnyRadioApplication.iUrlDiscussAddress + "?" + para;
			}
			else
				url = AnyRadioApplication.iUrlDiscussAddress;
		}
		// Logs the whole URL, including the encrypted parameter string.
		AnyRadio_CommonFuncs.DebugLog("anyradio discuss url:" + url);
		return url;  	
    }
    
    private void initWebView() {
  	  // Background color 0 is fully transparent ARGB, and LOAD_NO_CACHE makes each load fetch from
  	  // the network instead of the cache.
  	  DiscusswebView.getSettings().setJavaScriptEnabled(true);
  	  DiscusswebView.setHorizontalScrollBarEnabled(false);
  	  DiscusswebView.setVerticalScrollBarEnabled(false);
  	  DiscusswebView.setBackgroundColor(0);  
  	  DiscusswebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
  	  // clearCache is a one-shot flag: it is reset to 0 before the WebView cache is cleared, so
  	  // only the first WebView set up after the flag is raised clears it.
  	  if(AnyRadioApplication.clearCache == 1){
  		  AnyRadioApplication.clearCache = 0;
  		  DiscusswebView.clearCache(true);
  	  }
  	  DiscusswebView.requestFocus(View.FOCUS_DOWN);
    }
    
    public void RunLoadWebView(){    	  
    	// Each call attaches a fresh MyWebViewClient, and it does so after loadUrl has been
    	// issued.
    	if(DiscusswebView != null){
    		DiscusswebView.loadUrl(getUrl());      					
    		DiscusswebView.setWebViewClient(new MyWebViewClient());   
    	}
    }
    
    public void FlushWebView(){
    	// Clearing the search keyword means the reloaded page gets an empty kwd parameter.
    	AnyRadioApplication.SearchString = "";
    	RunLoadWebView();
    }

    private void Explorer(String url)
    {
    	// Hands the URL to whatever app handles ACTION_VIEW; startActivity throws
    	// ActivityNotFoundException when no app can handle it.
    	Intent intent = new Intent();
    	intent.setAction("android.intent.action.VIEW");
    	Uri content_url = Uri.parse(url);
    	intent.setData(content_url);
    	startActivity(intent);	
    }
    
    public static String GBKtoUTF_8(String str)
	{
		String chineseString = null;

		try {
			// Encodes the text as GBK bytes and decodes those bytes as UTF-8. Pure ASCII input
			// comes back unchanged because both encodings share ASCII bytes. Any exception,
			// including a NullPointerException for a null str, leaves the result null.
			chineseString = new String(str.getBytes("GBK"), "UTF-8");
		} catch (Exception e) {
		}
		return chineseString;
	}
    
    public static boolean isUrl(String pInput)
    {
    	if(pInput==null) 
    		return false;
    	try {
    	URL aURL = new URL(pInput);
    	if((aURL.getProtocol() != null) && (aURL.getHost() != null))
    		return true;
    	} catch (MalformedURLException e) {
    		e.printStackTrace();
    		return false;
    	}
    	return false;
    }

    /**
     * Keeps navigation inside this WebView: shouldOverrideUrlLoading loads each link in the same
     * view and returns true, so the link is not passed to another app.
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
	     public void onPageStarted(WebView view, String url, Bitmap favicon) {
	    	 AnyRadio_CommonFuncs.DebugLog("onPageStarted:" + url);
	    	 super.onPageStarted(view, url, favicon);
	     }
	     
	    @Override
	     public void onPageFinished(WebView view, String url) {
	       super.onPageFinished(view, url);
	     }
	  }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
  	{
    	// BACK and unlisted keys return true and are consumed here; volume and MENU keys go to
    	// super, so volume keys adjust the music stream chosen in onCreate and MENU can open the
    	// options menu.
    	boolean exit = true;		
    	switch(keyCode)
    	{	
		case KeyEvent.KEYCODE_BACK:
			if(DiscusswebView != null && DiscusswebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK)
				DiscusswebView.goBack();
			else if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) 
			{
				// 退出程序
				if (AnyRadioApplication.dataThreadFinish == 1
						&& AnyRadioApplication.PlayThreadFinish == 1
						&& AnyRadioApplication.DecodeThreadFinish == 1
						&& AnyRadioApplication.PlayRecordPCMThreadFinish == 1) {
					ExitProgram();
				}
				else
					finish();		
			}				        			
			break;
			
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			exit = super.onKeyDown(keyCode, event);
			break;
			
		case KeyEvent.KEYCODE_VOLUME_UP:
			exit = super.onKeyDown(keyCode, event);
			break;
		
		case KeyEvent.KEYCODE_MENU:
			exit = super.onKeyDown(keyCode, event);
			break;
			
		default:	
			break;
    	}
		return exit;
   }
    
    /**
     * Records whether checkRadio reported true when the menu was built; grid item 1 reads it to
     * choose between deleting and setting the default radio.
     */
    private boolean checkFlag = false;
    private void CreateMenu()
    {
    	checkFlag = AnyRadio_CommonFuncs.checkRadio();
		
		menuView = View.inflate(this, R.layout.gridview_menu, null);
		menuDialog = new AlertDialog.Builder(this).create();
		menuDialog.setView(menuView);
		menuDialog.setCanceledOnTouchOutside(true);

		// A MENU key press while the grid is open dismisses it; returning false lets the key event
		// continue.
		menuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					dialog.dismiss();
				}
				return false;
			}
		});

		menuGrid = (GridView) menuView.findViewById(R.id.gridview);
		// Item order is fixed: 0 share, 1 set or delete the default radio, 2 exit. The click
		// switch below depends on this order, and each name array matches its image array by
		// index.
		String menu_name_array_add[] = { getString(R.string.share_send),
				getString(R.string.set_default_radio),
				getString(R.string.Warn_Title4) };
		String menu_name_array_del[] = { getString(R.string.share_send),
				getString(R.string.del_default_radio),
				getString(R.string.Warn_Title4) };
		int[] menu_image_array_add = { R.drawable.ic_menu_share_holo_dark,
				R.drawable.user_radio, R.drawable.exit_icon };
		int[] menu_image_array_del = { R.drawable.ic_menu_share_holo_dark,
				R.drawable.del_user_radio, R.drawable.exit_icon };

		String menu_name_array[] = menu_name_array_add;
		int[] menu_image_array = menu_image_array_add;

		if (checkFlag == false) {
			menu_name_array = menu_name_array_add;
			menu_image_array = menu_image_array_add;
		} else {
			menu_name_array = menu_name_array_del;
			menu_image_array = menu_image_array_del;
		}

		menuGrid.setAdapter(getMenuAdapter(menu_name_array, menu_image_array));

		menuGrid.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					onClickShare(view);
					if (menuDialog != null)
						menuDialog.dismiss();
					break;
				case 1:
					if(checkFlag)
					{
						DeleteRadio();
						if (menuDialog != null)
							menuDialog.dismiss();
					}
					else if(AnyRadioApplication.gPlayingItem == null || AnyRadioApplication.gPlayingItem.ChannelCheck.equals("CHANNEL"))
					{
						AddedRadioToDefault();
						if (menuDialog != null)
							menuDialog.dismiss();
					}
					else
					{
						myToast(getString(R.string.no_radio_default));
						if (menuDialog != null)
							menuDialog.dismiss();
					}
					break;

				case 2:
					ExitProgram();
					if (menuDialog != null)
						menuDialog.dismiss();
					break;
				}
			}
		});
    }
    
    private void DeleteRadio()
    {
    	// Example: with sysID 3 the path is gFilePath + "3_" + gUserRadioFile. When that file is
    	// missing, the same cancel toast appears without calling CancelRadioToFile.
    	String pFilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString() + "_" + AnyRadio_ConValues.gUserRadioFile;
		File pFile = new File(pFilePath);
		if(!pFile.exists())
		{
			myToast(getString(R.string.radio_default_cancel));
			return ;
		}
		else
		{
			AnyRadio_CommonFuncs.CancelRadioToFile();
			myToast(getString(R.string.radio_default_cancel));
		}
    }
   
    private SimpleAdapter getMenuAdapter(String[] menuNameArray,
			int[] imageResourceArray) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		// Each row maps itemImage and itemText onto item_image and item_text in item_menu. Images
		// are read at each name index, so the image array must be at least as long as the name
		// array.
		for (int i = 0; i < menuNameArray.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", imageResourceArray[i]);
			map.put("itemText", menuNameArray[i]);
			data.add(map);
		}
		SimpleAdapter simperAdapter = new SimpleAdapter(this, data,
				R.layout.item_menu, new String[] { "itemImage", "itemText" },
				new int[] { R.id.item_image, R.id.item_text });
		return simperAdapter;
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("menu");// 必须创建一项
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Rebuilds the grid dialog on every menu open, so the set or delete item reflects the
		// current default-radio state.
		CreateMenu();

		if (menuDialog == null) {
			menuDialog = new AlertDialog.Builder(this).setView(menuView).show();
		} else
			menuDialog.show();
		return false;// 返回为true 则显示系统menu
	}
    
    private void AddedRadioToDefault()
    {
    	// A negative SetRadioToFile result counts as failure. On success the toast appears only
    	// when an item is playing, because it shows that item's name.
    	if(AnyRadio_CommonFuncs.SetRadioToFile() < 0)
  		  myToast(getString(R.string.to_error));
    	else if(AnyRadioApplication.gPlayingItem != null)
    		myToast(AnyRadioApplication.gPlayingItem.ChannelName + "\n" +  getString(R.string.radio_default));
    }
    
    public void onClickShare(View view) {
		// 获取需要通过别的应用共享的文字
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_title));
		// Share text is added only for a playing CHANNEL item; otherwise the chooser receives only
		// the subject.
		if(AnyRadioApplication.gPlayingItem != null && AnyRadioApplication.gPlayingItem.ChannelCheck.equals("CHANNEL"))
		{
			intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content) + AnyRadioApplication.gPlayingItem.ChannelName + getString(R.string.share_content1));
		}
		
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, getTitle()));
    }
    
    /**
     * Yes calls ExitAnyRadio and then finishes this activity, and No only dismisses. The dialog is
     * kept in alertDialog so onDestroy can dismiss it.
     */
    private void ExitProgram()
  	{
  		// 提示用户
  		alertDialog = new AlertDialog.Builder(
  				AnyRadio_Discuss.this)
  				.setTitle(R.string.Warn_Title4)
  				.setMessage(R.string.Warn_Message5)
  				.setPositiveButton(R.string.Warn_Yes,
  						new DialogInterface.OnClickListener() {
  							public void onClick(
  									DialogInterface dialog, int whichButton) {
  	  							// 注销程序
  								AnyRadio_CommonFuncs.ExitAnyRadio();
  	  							finish();					
  							}
  						})
  				.setNegativeButton(R.string.Warn_No1,
  						new DialogInterface.OnClickListener() {
  							public void onClick(DialogInterface dialog,
  									int whichButton) {
  							}
  						}).show();

  	}
    
    @Override
  	protected Dialog onCreateDialog(int id) {
  		switch (id) {
      	    
  		case DISCUSS_OPEN_DIALOG:
  			// The dialog can be cancelled with BACK or by touching outside it; cancelling sets
  			// CancelDiscussDialog to 1. The instance is also kept in discussDialog.
  			ProgressDialog dialog = new ProgressDialog(AnyRadio_Discuss.this);
  			dialog.setMessage(getString(R.string.discuss_loading));
  			dialog.setIndeterminate(true);
  			dialog.setCancelable(true);
  			dialog.setCanceledOnTouchOutside(true);
  			dialog.setOnCancelListener(new OnCancelListener(){

				@Override
				public void onCancel(DialogInterface arg0) {
					CancelDiscussDialog = 1;
				}}
  			);
  			discussDialog = dialog;
  			return discussDialog;
  		default:
  			return null;
  		}
  	}
  
  	@Override
  	protected void onResume() {
  		AnyRadio_CommonFuncs.DebugLog("discuss onResume");
  		// FlushLoginState runs before CheckLogin because it can reset LoginState to 0 from an
  		// empty userName, and CheckLogin then reads that value.
  		FlushLoginState();
  		CheckLogin();
  		super.onResume();
  	}
  
  	@Override
  	protected void onPause() {
  		super.onPause();
  	}
  
  	@Override
  	protected void onDestroy() {
  		// Dismissing dialogs that are still showing keeps their windows from leaking when the
  		// activity is destroyed.
  		if(menuDialog != null)
  			menuDialog.dismiss();
  		if(alertDialog != null)
  			alertDialog.dismiss();
  		FlurryAgent.endTimedEvent("AnyRadio_Discuss onCreate");
  		// The static reference is cleared only if it still holds this instance, since a newer
  		// instance may already have registered itself in its onCreate.
  		if(AnyRadioApplication.pAnyRadio_discuss == this)
  			AnyRadioApplication.pAnyRadio_discuss = null;
  		super.onDestroy();
  	}

}
