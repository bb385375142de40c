/*
 * Hosts the three station-browsing lists (area, type and local) as fragments in a ViewPager, with
 * a TabHost and three icon buttons kept in step with the pager. The tab index, pager position and
 * the static AnyRadioApplication.curClassify (index plus one) always describe the same page, and
 * each tab or page change updates all three. Back handling reads per-tab depth counters held on
 * AnyRadioApplication and either steps the matching fragment back one level or leaves the screen.
 * A sort-mode popup, a grid menu dialog (share, set or clear default radio, exit) and the exit
 * dialog are created here and dismissed in onPause or onDestroy.
 */
package InternetRadio.all;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AnyRadio_Classify extends FragmentActivity implements OnTabChangeListener,OnPageChangeListener,TabContentFactory{

	private PagerAdapter mPagerAdapter;
	private TabHost mTabHost;
	private ViewPager mViewPager;
	private ImageButton BackButton;
	private ImageButton SearchButton;
	private ImageButton SyncButton;
	private ImageView SearchSplitLine;
	private ImageView BackSplitLine;
	private ImageView SplitLineSync;
	private RelativeLayout layoutarea;
	private RelativeLayout layouttype;
	private RelativeLayout layoutlocal;
	private ImageButton area;
	private ImageButton type;
	private ImageButton local;
	private TextView SortMode;
	/**
	 * Alias for this activity, used where an inner listener needs the outer Context.
	 */
	AnyRadio_Classify pList=this;

    /**
     * Sort-mode popup; while it is showing, flag is true and the next tap on the sort area
     * dismisses it instead of opening another.
     */
    PopupWindow m_popupWindow;
	private RelativeLayout relativeLayout;
	private ImageView Triangle;

	/**
	 * pControllerDelay posts this message code after delayTIME milliseconds (2000 ms), and
	 * pcancelDelayHide removes any still pending.
	 */
	private static final int HIDE_CONTROLER = 1;
    private static final int delayTIME = 2000;
    Handler pHandler = new Handler() {
    	@Override
		public void handleMessage(Message msg) {
    		int what = msg.what;
            super.handleMessage(msg);
        }
    };
	/**
	 * Page codes stored in AnyRadioApplication.curClassify; each is the tab and pager index plus
	 * one, so tab 0 is AREA, tab 2 is LOCAL.
	 */
	private static final int AREA = 1;
	private static final int TYPE = 2;
	private static final int LOCAL = 3;

	private boolean flag=false;
	AnyRadioApplication app;
	RadioGroup radiogroup;
	RadioButton radio1,radio2;
	/**
	 * True when AnyRadio_CommonFuncs.checkRadio reports a default radio; set each time CreateMenu
	 * runs and chooses between the "set" and "cancel" default menu entries.
	 */
	private boolean checkFlag=false;
	AlertDialog menuDialog;
	GridView menuGrid ;
    View menuView;
    private AlertDialog alertDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_classify);
		// Registers this instance in a static field and starts on the area page (curClassify 1),
		// so other classes can find the screen and know which tab handles back presses.
		app = (AnyRadioApplication)getApplicationContext();
		
		FlurryAgent.logEvent("AnyRadio_Main onCreate", true);
		AnyRadioApplication.pAnyRadio_Classify = this;
    	AnyRadioApplication.curClassify = 1;
    	
		// Order matters: initView finds the TabHost and buttons that initTabHost uses, and it sets
		// AnyRadioApplication.title, which initTitle writes to.
		initView();
		initTabHost(savedInstanceState);
		initViewPager();
		initTitle(getString(R.string.List));
		initButton();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Instance state is intentionally not saved
	}
	
	private void initView() {
		AnyRadioApplication.title = (TextView) findViewById(R.id.title);
		Triangle=(ImageView)findViewById(R.id.triangle);	
		relativeLayout=(RelativeLayout)findViewById(R.id.RelativeLayoutSort);
		SortMode=(TextView)findViewById(R.id.sort_mode_text);
		SearchButton = (ImageButton) findViewById(R.id.BtnSearch);
		SearchSplitLine = (ImageView) findViewById(R.id.search_split_line_right);
		BackButton = (ImageButton) findViewById(R.id.BtnBack);
		BackSplitLine = (ImageView) findViewById(R.id.SplitLine);
		SyncButton = (ImageButton)findViewById(R.id.SyncButton);
		SplitLineSync = (ImageView)findViewById(R.id.sync_split_line_right);

		area=(ImageButton)findViewById(R.id.chButton);
		type=(ImageButton)findViewById(R.id.prButton);
		local=(ImageButton)findViewById(R.id.hsButton);
	
		layoutarea=(RelativeLayout)findViewById(R.id.layout_ch);
		layouttype=(RelativeLayout)findViewById(R.id.layout_xy);
		layoutlocal=(RelativeLayout)findViewById(R.id.layout_hs);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		
		initSortMode();
	}

    private void initSortMode() {
    	// Only modes 1 and 2 change the label; any other value, such as 0 before a choice is made,
    	// leaves the layout's default text.
    	if(AnyRadioApplication.isSortMode==1){
    		SortMode.setText(getString(R.string.sort_bate));
    	}else if(AnyRadioApplication.isSortMode==2){
    		SortMode.setText(getString(R.string.sort_name));
    	}		
	}
    
    public void initTitle(String str) {
    	AnyRadioApplication.title.setText(str);
	}
	
	private void initButton() {
		// Shared press feedback: ACTION_DOWN swaps in the pressed background and ACTION_UP
		// restores the normal one. Returning false leaves the event unconsumed, so the click
		// listeners below still fire. Views whose id matches no case, such as the sort area, get
		// no background change.
		OnTouchListener listener = new OnTouchListener(){

			public boolean onTouch(View v, MotionEvent event) {
				switch (v.getId()) {
				case (R.id.BtnBack):
					if(event.getAction()==MotionEvent.ACTION_DOWN)
				    {
						v.setBackgroundResource(R.drawable.playbutton_ground);
				    }
					else if(event.getAction()==MotionEvent.ACTION_UP){
						v.setBackgroundResource(R.drawable.background);
					}
					break;
				case (R.id.BtnSearch):
					if(event.getAction()==MotionEvent.ACTION_DOWN)
				    {
						v.setBackgroundResource(R.drawable.playbutton_ground);
				    }
					else if(event.getAction()==MotionEvent.ACTION_UP){
						v.setBackgroundResource(R.drawable.background);
					}
					break;
				case (R.id.SyncButton):
					if(event.getAction()==MotionEvent.ACTION_DOWN) {
						v.setBackgroundResource(R.drawable.playbutton_ground);
				    } else if(event.getAction()==MotionEvent.ACTION_UP){
						v.setBackgroundResource(R.drawable.background);
					}
					break;
				case (R.id.BtnLogin):
					if(event.getAction()==MotionEvent.ACTION_DOWN)
					{
				      v.setBackgroundResource(R.drawable.playbutton_ground);
					}
					else if(event.getAction()==MotionEvent.ACTION_UP){
					  v.setBackgroundResource(R.drawable.background);
					}
				  break;
				default:
					break;
				}
			    return false;
			}
			
		};	

		relativeLayout.setOnTouchListener(listener);
		SearchButton.setOnTouchListener(listener);
		BackButton.setOnTouchListener(listener);

		
		// Same back logic as the hardware back key in onKeyDown. The counter for the current tab
		// is the depth into that tab's sub-lists. Example: isAreaBackDesktop 2 gives a decrement
		// to 1 and a call to the area fragment's BackButtonProcess; the next press brings it to 0;
		// a press at 0 offers the exit dialog only when all four thread-finish flags equal 1, and
		// otherwise just finishes this screen.
		BackButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				switch(AnyRadioApplication.curClassify){
					case AREA:
						if(AnyRadioApplication.isAreaBackDesktop==0)
						{
							if((AnyRadioApplication.dataThreadFinish==1)&&
										(AnyRadioApplication.PlayThreadFinish==1)&&
										(AnyRadioApplication.DecodeThreadFinish==1)&&
										(AnyRadioApplication.PlayRecordPCMThreadFinish==1))
							{
								//弹出对话框，询问是否退出程序
								ExitProgram();							
							}
							else
							{
								//直接关闭界面返回
								finish();
							}
						}
						else
						{
							//如果地区栏目在子栏目中点击返回，则将isAreaBackDesktop--；
							if(AnyRadioApplication.isAreaBackDesktop>0)
								AnyRadioApplication.isAreaBackDesktop--;
							if(AnyRadioApplication.pareaTabFragment!=null)
								AnyRadioApplication.pareaTabFragment.BackButtonProcess();
						}
						break;
					case TYPE:
						if(AnyRadioApplication.isTypeBackDesktop==0)
						{
							if((AnyRadioApplication.dataThreadFinish==1)&&
										(AnyRadioApplication.PlayThreadFinish==1)&&
										(AnyRadioApplication.DecodeThreadFinish==1)&&
										(AnyRadioApplication.PlayRecordPCMThreadFinish==1))
							{
								//弹出对话框，询问是否退出程序
								ExitProgram();							
							}
							else
							{
								//直接关闭界面返回
								finish();
							}
						}
						else{
							//如果风格栏目在子栏目中点击返回，则将isTypeBackDesktop--；
							if(AnyRadioApplication.isTypeBackDesktop>0)
								AnyRadioApplication.isTypeBackDesktop--;
							if(AnyRadioApplication.ptypeTabFragment!=null)
								AnyRadioApplication.ptypeTabFragment.BackProcess();
						}
						break;
					case LOCAL:
						if(AnyRadioApplication.isLocalBackDesktop==0)
						{
							if((AnyRadioApplication.dataThreadFinish==1)&&
										(AnyRadioApplication.PlayThreadFinish==1)&&
										(AnyRadioApplication.DecodeThreadFinish==1)&&
										(AnyRadioApplication.PlayRecordPCMThreadFinish==1))
							{
								//弹出对话框，询问是否退出程序
								ExitProgram();							
							}
							else
							{
								//直接关闭界面返回
								finish();
							}
						}
						else{
							//如果本地电台栏目在子栏目中点击返回，则将isLocalBackDesktop--；
							if(AnyRadioApplication.isLocalBackDesktop>0)
								AnyRadioApplication.isLocalBackDesktop--;
							if(AnyRadioApplication.plocalTabFragment!=null)
								AnyRadioApplication.plocalTabFragment.BackProcess();
						}
						break;					
				}		
			}
		});

		// Each tap on the sort area either opens the popup or closes it if it is already showing;
		// see InitPopupWindow.
		relativeLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				InitPopupWindow();
			}
		});
		
		SyncButton.setOnTouchListener(listener);
		// The sync button is shown only on the local page (EnableSync), and it forwards to the
		// local fragment's do_wifi when that fragment has registered itself.
		SyncButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if(AnyRadioApplication.plocalTabFragment!=null)
					AnyRadioApplication.plocalTabFragment.do_wifi();
			}
		});
		
		SearchButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// LoginState 0 is treated as logged out: search is not opened, and the user is
				// asked to log in first.
				if(AnyRadioApplication.LoginState==0){
					LoginDialog();
				}else{
					startActivity(new Intent(pList, AnyRadio_Search.class));
				}
			}
		
		});
	}

	private void LoginDialog() {
		 // Yes opens the login screen; No only closes the dialog.
		 new AlertDialog.Builder(this).setTitle(R.string.Warn_Title)
		 .setMessage(R.string.login_warnning)
		 .setPositiveButton(R.string.Warn_Yes, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dlg, int sumthin) {
					startActivity(new Intent(AnyRadio_Classify.this,AnyRadio_Login.class));	 
				}
		   })
		   .setNegativeButton(R.string.Warn_No1, new DialogInterface.OnClickListener() {

		     public void onClick(DialogInterface dlg, int sumthin) {

		     }

		   }).show();
	}
	
	private void initViewPager() {
		// Fragment order here fixes the pager index: 0 area, 1 type, 2 local, matching the tab
		// order in initTabHost and the AREA/TYPE/LOCAL codes.
		List<Fragment> fragments = new Vector<Fragment>();
		fragments.add(Fragment.instantiate(this,areaTabFragment.class.getName()));  
        fragments.add(Fragment.instantiate(this,typeTabFragment.class.getName()));  
        fragments.add(Fragment.instantiate(this,localTabFragment.class.getName()));

		mPagerAdapter = new PagerAdapter(super.getSupportFragmentManager(), fragments);
		mViewPager = (ViewPager) super.findViewById(R.id.viewpage);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(this);
	}

	private void initTabHost(Bundle args) {
		// setup() must come before addTab when the TabHost is not inside a TabActivity.
		mTabHost.setup();
		// The tabs carry only their labels; their content comes from createTabContent as an empty
		// view, and the ViewPager shows the real lists.
		AddTab(this, this.mTabHost, this.mTabHost.newTabSpec("Tab1").setIndicator(getString(R.string.Tap_host_area)));
		AddTab(this, this.mTabHost, this.mTabHost.newTabSpec("Tab2").setIndicator(getString(R.string.Tap_host_live)));
		AddTab(this, this.mTabHost, this.mTabHost.newTabSpec("Tab3").setIndicator(getString(R.string.Tap_local_radio)));
		mTabHost.setOnTabChangedListener(this);
		// Starts in the area state: area icon highlighted and search shown instead of sync,
		// matching page 0.
		area.setImageResource(R.drawable.ch_select);
		DisableSync();
		ButtonListener();
	}

	private void ButtonListener() {
		// Each header button sets the code and icons, then switches the tab. The tab switch runs
		// onTabChanged, which moves the pager; onPageSelected then sets the icons again and shows
		// or hides the sync button, so these listeners need not do that themselves.
		layoutarea.setOnClickListener(
				new OnClickListener() {
					public void onClick(View view) {
    					AnyRadioApplication.curClassify = AREA;
    					FlurryAgent.logEvent("area classify");
						area.setImageResource(R.drawable.ch_select); 
						type.setImageResource(R.drawable.pr_unselect); 
						local.setImageResource(R.drawable.hs_unselect); 
						mTabHost.setCurrentTab(0);
					}
				}
		);
		
		layouttype.setOnClickListener(
				new OnClickListener() {
					public void onClick(View view) {
    					AnyRadioApplication.curClassify = TYPE;
    					FlurryAgent.logEvent("type classify");
						area.setImageResource(R.drawable.ch_unselect);
						type.setImageResource(R.drawable.pr_selected);
						local.setImageResource(R.drawable.hs_unselect);
						mTabHost.setCurrentTab(1);
					}			
				}
		);
		
		layoutlocal.setOnClickListener(
				new OnClickListener() {
					public void onClick(View view) {
    					AnyRadioApplication.curClassify = LOCAL;
    					FlurryAgent.logEvent("local radio");
						area.setImageResource(R.drawable.ch_unselect);
						type.setImageResource(R.drawable.pr_unselect);
						local.setImageResource(R.drawable.hs_select);
						mTabHost.setCurrentTab(2);
					}
				}
		);
	}

	/**
	 * The activity and tabHost arguments are not read for the content; every tab gets this
	 * activity as its TabContentFactory.
	 */
	private void AddTab(AnyRadio_Classify activity, TabHost tabHost, TabHost.TabSpec tabSpec) {
		tabSpec.setContent(this);
		tabHost.addTab(tabSpec);
	}

	@Override
	public void onTabChanged(String tag) {
		// Moves the pager to the tab's index so a tab tap also changes the visible list, and
		// records the matching code.
		int pos = this.mTabHost.getCurrentTab();
		this.mViewPager.setCurrentItem(pos);
    	if(pos==0)
    		AnyRadioApplication.curClassify = AREA;
    	else if(pos==1)
    		AnyRadioApplication.curClassify = TYPE;
    	else if(pos==2)
    		AnyRadioApplication.curClassify = LOCAL;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
    	// During a swipe ViewPager reports the index of the leftmost visible page, so between
    	// pages 1 and 2 this records TYPE until the new page settles.
    	if(position==0)
    		AnyRadioApplication.curClassify = AREA;
    	else if(position==1)
    		AnyRadioApplication.curClassify = TYPE;
    	else if(position==2)
    		AnyRadioApplication.curClassify = LOCAL;
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the TabHost on the same index as the pager when the user swipes.
		mTabHost.setCurrentTab(position);
    	if(position==0)
    	{	
    		DisableSync();
    		AnyRadioApplication.curClassify = AREA;
			area.setImageResource(R.drawable.ch_select);
			type.setImageResource(R.drawable.pr_unselect);
			local.setImageResource(R.drawable.hs_unselect);
    	}
    	else if(position==1)
    	{	
    		DisableSync();
    		AnyRadioApplication.curClassify = TYPE;
			area.setImageResource(R.drawable.ch_unselect);
			type.setImageResource(R.drawable.pr_selected);
			local.setImageResource(R.drawable.hs_unselect);
    	}
    	else if(position==2)
    	{	
    		// Only the local page swaps the search button for the sync button, and each time it
    		// becomes selected it asks the local fragment to load its data, if that fragment has
    		// registered itself.
    		EnableSync();
    		AnyRadioApplication.curClassify = LOCAL;
			area.setImageResource(R.drawable.ch_unselect);
			type.setImageResource(R.drawable.pr_unselect);
			local.setImageResource(R.drawable.hs_select);

    		//Local classify broad click
			if(AnyRadioApplication.plocalTabFragment!=null)
				AnyRadioApplication.plocalTabFragment.GetLocalData(); 
    	}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	/**
	 * Serves the three fixed fragments by position; getCount is the list size, 3 here, so
	 * positions 0 to 2 are valid.
	 */
	public class PagerAdapter extends FragmentPagerAdapter {  

	    private List<Fragment> fragments;  

	    public PagerAdapter(FragmentManager fm, List<Fragment> fragments) {  
	        super(fm);  
	        this.fragments = fragments;  
	    }  

	    //每个Fragment对应的下标 
	    @Override  
	    public Fragment getItem(int position) {  
	        return this.fragments.get(position);  
	    }  

	    //Fragment的总数     
	    @Override  
	    public int getCount() {  
	        return this.fragments.size();  
	    }  

	}

	/**
	 * Returns a blank zero-size view so the tab strip takes up no content area below the tabs.
	 */
	public View createTabContent(String tag) {
		final View v = new View(this);
		v.setMinimumWidth(0);
		v.setMinimumHeight(0);
		return v;
	}
	
	private void myToast(String temp){
		// Builds a long-duration toast from the mymessage layout with the text in its message
		// view, placed with NO_GRAVITY at offset 0,0.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
   	    View view = inflater.inflate(R.layout.mymessage, null);
   	 	TextView tv=(TextView)view.findViewById(R.id.message);
        tv.setText(temp);
   	    Toast toast = new Toast(pList);
        toast.setView(view);
        toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();	
	}

	protected void onResume() 
	{		
		super.onResume();
	}

	/**
	 * Uses GONE rather than INVISIBLE so the hidden button and its split line take no space in the
	 * title bar.
	 */
	private void DisableSync(){
		SearchButton.setVisibility(View.VISIBLE);
		SearchSplitLine.setVisibility(View.VISIBLE);
		SyncButton.setVisibility(View.GONE);
		SplitLineSync.setVisibility(View.GONE);
	}	
	
	private void EnableSync(){
		SearchButton.setVisibility(View.GONE);
		SearchSplitLine.setVisibility(View.GONE);
		SyncButton.setVisibility(View.VISIBLE);
		SplitLineSync.setVisibility(View.VISIBLE);
	}

    private void pControllerDelay() {
    	pHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, delayTIME);
    }
    
    private void pcancelDelayHide() {
    	pHandler.removeMessages(HIDE_CONTROLER);
    }
    
	public void InitPopupWindow()
    {
	   	// A new view is inflated on every call, and the radio group lookups and listener below
	   	// bind to the view inflated on this call.
	   	View view = this.getLayoutInflater().inflate(R.layout.blog_dialog, null);

		if(!flag)   
        {   	
			// Fixed size of 220 by 150 pixels. With the popup not focusable but outside-touchable,
			// a touch outside it can close it while the activity keeps key focus.
			m_popupWindow=new PopupWindow(
				view,220,150);
			 m_popupWindow.setFocusable(false);
			 m_popupWindow.setOutsideTouchable(true);

			 // The triangle view only supplies the window to attach to; placement is Gravity.RIGHT
			 // with offsets 35 and -240 from that window.
			 m_popupWindow.showAtLocation((View) this.findViewById(R.id.triangle), Gravity.RIGHT, 35, -240);
			 flag=true;	
			
        }else{
	   		popupWindowDismiss();
   	    }
	   	radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup1);
		radio1 = (RadioButton) view.findViewById(R.id.radiobutton1);
		radio2 = (RadioButton) view.findViewById(R.id.radiobutton2);

		// The radio state is set before the change listener is attached, so showing the current
		// mode does not trigger a save.
		if(AnyRadioApplication.isSortMode ==0){
			radio1.setChecked(false);
		    radio2.setChecked(false);
		 }else if(AnyRadioApplication.isSortMode ==1){
			radio1.setChecked(true);
	        radio2.setChecked(false);
		 }else if(AnyRadioApplication.isSortMode ==2){
		   radio1.setChecked(false);
	       radio2.setChecked(true);
		 }
	    radiogroup
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				    public void onCheckedChanged(RadioGroup group, int checkedId) {
					// 获取变更后的选中项的ID
						if (checkedId == radio1.getId()) {
							AnyRadioApplication.isSortMode = 1;
							AnyRadioApplication.ENABLE_SORT_LIST = "sort_list=1";
						} else {
							AnyRadioApplication.isSortMode = 2;
							AnyRadioApplication.ENABLE_SORT_LIST = "sort_list=2";
						}
						AnyRadio_CommonFuncs.Save_Setting_Mark();	
						popupWindowDismiss();
						initSortMode();
					    }
					});
	}

	private void popupWindowDismiss() {
		// Resets flag so the next tap on the sort area builds a fresh popup; with no popup yet,
		// nothing changes.
		if (m_popupWindow != null) {
			m_popupWindow.dismiss();
			flag=false;
		}
	}
	
	/**
	 * Any touch that reaches the activity itself, and not a child view, closes the sort popup.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		popupWindowDismiss();
        return super.onTouchEvent(event);
    }
	
	@Override
	protected void onDestroy() {
		// Dialogs and the popup are closed here so none of their windows outlive this activity.
		if(menuDialog!=null)
			menuDialog.dismiss();
    	if(alertDialog!=null)
    		alertDialog.dismiss();
		
    	popupWindowDismiss();

		// Ends the timed event started in onCreate; the event name must match that call exactly.
		FlurryAgent.endTimedEvent("AnyRadio_Main onCreate");	
		// Clears the static reference only if it still points to this instance, so a newer
		// instance registered since then is not cleared.
		if(AnyRadioApplication.pAnyRadio_Classify == this)
			AnyRadioApplication.pAnyRadio_Classify = null;
		super.onDestroy();
	}

	@Override
    protected void onPause() {
		// Closes the popup whenever the screen leaves the foreground, so it is not left showing
		// over another activity.
		popupWindowDismiss();
		AnyRadio_CommonFuncs.DebugLog("AnyRadio_Classify onPause");
		super.onPause();
	}
	
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
		// result stays true for the back key and any key not listed, so those are consumed here
		// and never reach the default handling. Only the volume and menu keys go to super.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first event of a held back key acts; repeats (repeat count above 0) are
			// consumed without stepping back again. The steps match the BackButton click listener.
			if ((keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0)) {
				switch (AnyRadioApplication.curClassify) {
					case AREA:
						if(AnyRadioApplication.isAreaBackDesktop==0)
						{
							if((AnyRadioApplication.dataThreadFinish==1)&&
										(AnyRadioApplication.PlayThreadFinish==1)&&
										(AnyRadioApplication.DecodeThreadFinish==1)&&
										(AnyRadioApplication.PlayRecordPCMThreadFinish==1))
							{
								//弹出对话框，询问是否退出程序
								ExitProgram();							
							}
							else
							{
								//直接关闭界面返回
								finish();
							}
						}
						else
						{
							//如果地区栏目在子栏目中点击返回，则将isAreaBackDesktop--；
							if(AnyRadioApplication.isAreaBackDesktop>0)
								AnyRadioApplication.isAreaBackDesktop--;
							if(AnyRadioApplication.pareaTabFragment!=null)
								AnyRadioApplication.pareaTabFragment.BackButtonProcess();
						}
						break;
					case TYPE:
						if(AnyRadioApplication.isTypeBackDesktop==0)
						{
							if((AnyRadioApplication.dataThreadFinish==1)&&
										(AnyRadioApplication.PlayThreadFinish==1)&&
										(AnyRadioApplication.DecodeThreadFinish==1)&&
										(AnyRadioApplication.PlayRecordPCMThreadFinish==1))
							{
								//弹出对话框，询问是否退出程序
								ExitProgram();							
							}
							else
							{
								//直接关闭界面返回
								finish();
							}
						}
						else{
							//如果风格栏目在子栏目中点击返回，则将isTypeBackDesktop--；
							if(AnyRadioApplication.isTypeBackDesktop>0)
								AnyRadioApplication.isTypeBackDesktop--;
							if(AnyRadioApplication.ptypeTabFragment!=null)
								AnyRadioApplication.ptypeTabFragment.BackProcess();
						}
						break;
					case LOCAL:
						if(AnyRadioApplication.isLocalBackDesktop==0)
						{
							if((AnyRadioApplication.dataThreadFinish==1)&&
										(AnyRadioApplication.PlayThreadFinish==1)&&
										(AnyRadioApplication.DecodeThreadFinish==1)&&
										(AnyRadioApplication.PlayRecordPCMThreadFinish==1))
							{
								//弹出对话框，询问是否退出程序
								ExitProgram();							
							}
							else
							{
								//直接关闭界面返回
								finish();
							}
						}
						else{
							//如果本地电台栏目在子栏目中点击返回，则将isLocalBackDesktop--；
							if(AnyRadioApplication.isLocalBackDesktop>0)
								AnyRadioApplication.isLocalBackDesktop--;
							if(AnyRadioApplication.plocalTabFragment!=null)
								AnyRadioApplication.plocalTabFragment.BackProcess();
						}
						break;					
				}						
			}
			break;
			
		case KeyEvent.KEYCODE_VOLUME_UP:
			result =super.onKeyDown(keyCode, event);			 
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			result =super.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_MENU: 
			result =super.onKeyDown(keyCode, event);
			break;
		}
		return result ; 
	}
		   
   /**
    * Rebuilds the menu dialog on each call so the middle entry reflects the current default-radio
    * state from checkRadio.
    */
   private void CreateMenu(){

		checkFlag=AnyRadio_CommonFuncs.checkRadio();
        menuView = View.inflate(this, R.layout.gridview_menu, null);
	   
        //创建对话框
        menuDialog = new AlertDialog.Builder(this).create();
        menuDialog.setView(menuView);
        menuDialog.setCanceledOnTouchOutside(true);
        // Pressing the menu key while the dialog is open closes it. Returning false leaves the key
        // for other handling.
        menuDialog.setOnKeyListener(new OnKeyListener(){

	  		public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if(keyCode==KeyEvent.KEYCODE_MENU)
					dialog.dismiss();		
				return false;
			}        	
	    }); 
        menuGrid = (GridView) menuView.findViewById(R.id.gridview);
 
        // The name and image arrays are parallel and index-aligned: 0 share, 1 set or cancel
        // default radio, 2 exit. The click positions below rely on this order.
        String[] menu_name_array_add = { getString(R.string.share_send), getString(R.string.set_default_radio), getString(R.string.Warn_Title4)};
        String[] menu_name_array_del = { getString(R.string.share_send), getString(R.string.del_default_radio), getString(R.string.Warn_Title4)};
        
        int[] menu_image_array_add = { R.drawable.ic_menu_share_holo_dark,  R.drawable.user_radio, R.drawable.exit_icon};
        int[] menu_image_array_del = { R.drawable.ic_menu_share_holo_dark,  R.drawable.del_user_radio, R.drawable.exit_icon};
		 	   
        String[] menu_name_array=menu_name_array_add;
        int[] menu_image_array=menu_image_array_add;
   
        if(checkFlag)
    	{
    	   menu_name_array=menu_name_array_del;
    	   menu_image_array=menu_image_array_del;				
    	}else{	    	   
    	   menu_name_array=menu_name_array_add;
    	   menu_image_array=menu_image_array_add;
    	}

        
        menuGrid.setAdapter(getMenuAdapter(menu_name_array, menu_image_array));
        menuGrid.setOnItemClickListener(new OnItemClickListener() {
	  	// gridview单击事件,Dialog消失
  		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
  			switch (position) {
  			//发送给朋友
        	case 0:
	   			onClickShare(view);
	   			if(menuDialog!=null)
	   				menuDialog.dismiss();
        		break;
	   
	   		//设为默认电台//取消默认电台	   
        	case 1:
	   			// When a default radio exists, the entry removes it. Otherwise it is set only when
	   			// the playing item is a channel ("CHANNEL"), and a toast explains the refusal
	   			// otherwise. The dialog is closed in both cases.
	   			if(checkFlag)//删除该电台
	   			{
	   				DeleteRadio();
	   				if(menuDialog!=null)
		   				menuDialog.dismiss();
	   			}else{
	   				//添加该电台
	   				if(AnyRadioApplication.gPlayingItem!=null&&AnyRadioApplication.gPlayingItem.ChannelCheck.equals("CHANNEL")){	   					
	   					AddedRadioToDefault();
	   				}else{
	   					myToast(getString(R.string.no_radio_default));	   				
	   				}
	   				if(menuDialog!=null)
		   				menuDialog.dismiss();
	   			}
	   			
        		break;
        	case 2:
        		ExitProgram();
        		if(menuDialog!=null)
	   				menuDialog.dismiss();
        		break;
  			} 			
  		}
  		});
    }
   
   
    private void DeleteRadio() {
	   // Path built as gFilePath, then the system id, "_" and gUserRadioFile. The same "cancelled"
	   // toast shows whether or not the file existed; only an existing file leads to
	   // CancelRadioToFile.
	   String pFilePath = AnyRadio_ConValues.gFilePath+Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString()+"_"+AnyRadio_ConValues.gUserRadioFile;
	   File pFile = new File(pFilePath);
    	  
	   if (pFile.exists() == false)
			myToast(getString(R.string.radio_default_cancel));
	   else{	  		  
			AnyRadio_CommonFuncs.CancelRadioToFile();	
			myToast(getString(R.string.radio_default_cancel));
	   } 
	   
    }
    
	
	/**
	 * Each row maps the keys "itemImage" and "itemText", which must match the from-array given to
	 * SimpleAdapter so they bind to item_image and item_text. imageResourceArray must be at least
	 * as long as menuNameArray, or the loop throws.
	 */
	private SimpleAdapter getMenuAdapter(String[] menuNameArray,int[] imageResourceArray) {
    	 
        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();        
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
		// Gives the options menu one item so the menu key opens it and onMenuOpened runs.
		menu.add("menu");
       return super.onCreateOptionsMenu(menu);
	}
	
	/*
    * 菜单单击事件
    * */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
    	// CreateMenu always assigns menuDialog, so the show() branch is the one taken. Returning
    	// false stops the system options menu from opening, leaving only the grid dialog.
    	this.CreateMenu();
		if(menuDialog==null)
    		menuDialog = new AlertDialog.Builder(this).setView(menuView).show();
    	else
    		menuDialog.show();
    	return false;
	}


	private void AddedRadioToDefault() {

    	int nRet = 0;
				
		nRet = AnyRadio_CommonFuncs.SetRadioToFile();
		// A negative result from SetRadioToFile means failure; any other value counts as success,
		// and the toast names the playing channel when one is set.
		if (nRet < 0) {
			myToast(getString(R.string.to_error));
		} else {	
			if (AnyRadioApplication.gPlayingItem != null) {
				myToast(AnyRadioApplication.gPlayingItem.ChannelName + "\n"+getString(R.string.radio_default));
			}
		}
	}

	public void onClickShare(View view) {

		Intent intent = new Intent(Intent.ACTION_SEND);        
        intent.setType("text/plain");        
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_title));               
        // The share text names the playing channel only when it is a channel; otherwise only the
        // subject is sent.
        if(AnyRadioApplication.gPlayingItem!=null&&AnyRadioApplication.gPlayingItem.ChannelCheck.equals("CHANNEL")){        	
        	intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content)+AnyRadioApplication.gPlayingItem.ChannelName+getString(R.string.share_content1));
        }        
        // The intent goes through a chooser titled with this activity's title, so the user picks
        // the app each time.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, getTitle()));
	}
	
	private void ExitProgram(){
		// Kept in alertDialog so onDestroy can dismiss it. Yes shuts the application down through
		// ExitAnyRadio and then finishes this screen; No only closes the dialog.
		alertDialog = new AlertDialog.Builder(this).setTitle(R.string.Warn_Title4).setMessage(
				R.string.Warn_Message5).setPositiveButton(R.string.Warn_Yes,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dlg, int sumthin) {

						AnyRadio_CommonFuncs.ExitAnyRadio();
						finish();
					}
				}).setNegativeButton(R.string.Warn_No1,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dlg, int sumthin) {
						return;
					}

				}).show();
		return;
	}
}
