/*
 * Hosts the main recommendation screen: three swipeable fragment pages kept in step with a
 * three-tab TabHost, plus title-bar login and search buttons, a custom grid menu and back-key exit
 * handling. The tab callbacks, page callbacks and tab-button clicks each write the selected
 * section into the shared app.curRS as 1, 2 or 3 for positions 0, 1 and 2. onCreate builds the
 * tabs before the pager, the buttons, the locale flag, an optional update-polling timer and a
 * one-time no-Wi-Fi prompt. onResume refreshes the login icon and may show a help overlay that a
 * delayed handler message hides.
 */
package InternetRadio.all;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class AnyRadio_Recommend extends FragmentActivity implements TabHost.OnTabChangeListener,
		ViewPager.OnPageChangeListener, TabHost.TabContentFactory {
	/**
	 * Self reference used as the Context inside anonymous listeners, where "this" would be the
	 * listener.
	 */
	AnyRadio_Recommend pList = this;
	private static final int RECOMMEND = 1;
	private static final int PROGRAMME  = 2;
	private static final int HOTSHOW = 3;

	private TabHost mTabHost;
	private ViewPager mViewPager;
	private PagerAdapter mPagerAdapter;

	private ImageButton chRecommend; // tab spread list
	private ImageButton fpChannels;
	private ImageButton prChannels;
	private RelativeLayout layoutchRecommend;
	private RelativeLayout layoutprChannels;
	private RelativeLayout layoutfpChannels;


	/**
	 * for help
	 */
	private RelativeLayout helpLayout;
	/**
	 * Shares the value 1 with CHECK_UPDATE without clashing, because each goes to its own Handler.
	 */
	private static final int HIDE_CONTROLER = 1;
	/**
	 * Time in milliseconds the help overlay stays visible before pHandler hides it.
	 */
	private static final int delayTIME = 6000; // milliseconds

	/**
	 * Static, so it is shared by every instance of this activity; RunTimeTimer cancels any earlier
	 * one before making a new one.
	 */
	private static Timer PublicMessageTimer; // timer
	/**
	 * Remembers which timer this instance created, so onDestroy cancels the shared timer only if
	 * it is still this instance's.
	 */
	private Timer ownTimer; // timer scheduled by this instance
	private static final int CHECK_UPDATE = 1;

	TextView title;

	ImageButton LoginButton; // Login button
	ImageButton SearchButton;
	
	/**
	 * Mirrors the no-Wi-Fi prompt's check box and is read only when its Continue button is
	 * pressed.
	 */
	private boolean checkBoxState = false;

	/**
	 * Hides the help overlay after a delay
	 */
	Handler pHandler = new Handler() {

		// Runs when the delayed HIDE_CONTROLER message from pControllerDelay arrives. After the
		// second showing, help mode is switched off and saved. Example: first resume count 0 to 1,
		// second resume 1 to 2; the hide after that second showing sees 2 and disables it.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HIDE_CONTROLER:
				hideHelp();
				if (app.RecommendHelpCount >= 2) {
					app.isRecommendHelpMode = false;
					app.ENABLE_RECOMMEND_HELP_MODE = "recommend_help_mode=0";

					AnyRadio_CommonFuncs.Save_Setting_Mark();
				}
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	Handler MessageProcessing = new Handler() {
		// Receives the timer's CHECK_UPDATE messages on the thread that created this handler, so
		// startActivity runs there and not on the Timer thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECK_UPDATE:
				// runUpdateAPK is set to 0 before starting UpDateVersion, so the one-second poll
				// launches that screen once, not every tick.
				if (app.isCheckUpdate && app.gGetApk == 1
						&& app.runUpdateAPK == 1) {
					app.runUpdateAPK = 0;
					startActivity(new Intent(pList, UpDateVersion.class));
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	AnyRadioApplication app; // global

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_recommend);
		app = (AnyRadioApplication) this.getApplicationContext();

		// Timed event; onDestroy ends it under the same name.
		FlurryAgent.logEvent("AnyRadio_Main onCreate", true);
		app.pAnyRadio_Recommend = this;

		app.curRS = 1;

		// Tabs come before the pager; the tab listener is attached only after the tabs are added,
		// so adding them cannot call onTabChanged before mViewPager exists.
		initTabHost(savedInstanceState);
		initViewPager();
		initTitle();
		initButton();
		
		initLanguage();
		if (AnyRadio_ConValues.versionCheck) {
			RunTimeTimer(); // Check the firmware version functions
		}
		wifiCheckDialog();
	}
	
	/**
	 * Skips super, so no view or fragment state is saved; a recreated activity builds its
	 * fragments fresh in initViewPager.
	 */
	@Override
	public void onSaveInstanceState(final Bundle ss) {
		// intentionally saves nothing
	}
	
	private void wifiCheckDialog() {
		AnyRadio_CommonFuncs.isWlanCheck();
		AnyRadio_CommonFuncs.DebugLog("app.gWifi: " + app.gWifi);
		AnyRadio_CommonFuncs.DebugLog("app.isServiceProvider: " + app.isServiceProvider);
		// Shown only with no Wi-Fi, the provider option on, and no earlier prompt;
		// showNoWifiPrompt is set at once so it is not shown again while it stays 1.
		if(((app.gWifi == 0) && app.isServiceProvider) && (app.showNoWifiPrompt == 0)) {
			app.showNoWifiPrompt = 1;
			LayoutInflater factory = LayoutInflater.from(pList);
			final View textEntryView = factory.inflate(R.layout.wifi_prompt, null);
			CheckBox checkBox = (CheckBox) textEntryView.findViewById(R.id.checkBox1);
			// Since the branch requires isServiceProvider to be true, the box always starts
			// unchecked, matching checkBoxState's initial false.
			checkBox.setChecked(app.isServiceProvider == true? false:true);
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					checkBoxState = isChecked;
				}
			});
			AlertDialog.Builder build = new AlertDialog.Builder(pList);
			build.setView(textEntryView)
			.setIcon(R.drawable.alert_dialog_icon)
			.setTitle(R.string.Warn_Title)
			.setMessage(R.string.Warn_Message)
			.setPositiveButton(R.string.Warn_Continue,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Checked means the user opted out: the provider setting becomes 0 and is
					// saved; unchecked keeps it at 1.
					if (checkBoxState) {
						app.ENABLE_SERVICE_PROVIDER = "service_provider=0";
						app.isServiceProvider = false;
					}else {
						app.ENABLE_SERVICE_PROVIDER = "service_provider=1";
						app.isServiceProvider = true;
					}
					AnyRadio_CommonFuncs.Save_Setting_Mark();
				}
			})
			.setNegativeButton(R.string.Warn_No1,
					new DialogInterface.OnClickListener() {
				// Declining the warning shuts the application down and closes this screen.
				public void onClick(DialogInterface dialog, int whichButton) {
					AnyRadio_CommonFuncs.ExitAnyRadio();
					finish();
				}
			}).show();
		}
	}

	private void initTitle() {
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.Tap_host_recommoend));
	}

	/**
	 * initialization of the buttons
	 */
	private void initButton() {

		LoginButton = (ImageButton) findViewById(R.id.BtnLogin);
		SearchButton = (ImageButton) findViewById(R.id.BtnSearch);

		View.OnTouchListener tlistener;
		// Shared by both buttons to swap in a pressed background on down and restore it on up.
		tlistener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int ViewID;
				ViewID = v.getId();
				switch (ViewID) {
				case R.id.BtnSearch:
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.setBackgroundResource(R.drawable.playbutton_ground);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						v.setBackgroundResource(R.drawable.background);
					}
					break;
				case R.id.BtnLogin:
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.setBackgroundResource(R.drawable.playbutton_ground);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						v.setBackgroundResource(R.drawable.background);
					}
					break;
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the click listeners below still
				// fire.
				return false;
			}
		};

		LoginButton.setOnTouchListener(tlistener);
		SearchButton.setOnTouchListener(tlistener);

		LoginButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// to Login
				if (app.LoginState == 0) {
					startActivity(new Intent(pList, AnyRadio_Login.class));
				} else { // user information
					User_information();
				}
			}
		});
		SearchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Search needs a login; otherwise LoginDialog offers to open the login screen.
				if (app.LoginState == 0) {
					LoginDialog();
				} else {
					startActivity(new Intent(pList, AnyRadio_Search.class));
				}
			}
		});
	}

	private void LoginDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.Warn_Title)
				.setMessage(R.string.login_warnning)
				.setPositiveButton(R.string.Warn_Yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								startActivity(new Intent(
										AnyRadio_Recommend.this,
										AnyRadio_Login.class));
								
							}
						})
				.setNegativeButton(R.string.Warn_No1,
						new DialogInterface.OnClickListener() {
							// Cancel only closes the dialog.
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
	}

	private void initViewPager() {
		// Page order fixes the meaning of positions 0, 1 and 2 used by every tab and page
		// callback.
		List<Fragment> fragments = new Vector<Fragment>();
		fragments.add(Fragment.instantiate(this, chTabFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, prTabFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, hsTabFragment.class.getName()));
		this.mPagerAdapter = new PagerAdapter(super.getSupportFragmentManager(),
				fragments);
		this.mViewPager = (ViewPager) super.findViewById(R.id.viewpage);
		this.mViewPager.setAdapter(this.mPagerAdapter);
		this.mViewPager.setOnPageChangeListener(this);
	}

	private void initTabHost(Bundle args) {
		chRecommend = (ImageButton) findViewById(R.id.chButton);
		fpChannels = (ImageButton) findViewById(R.id.hsButton);
		prChannels = (ImageButton) findViewById(R.id.prButton);

		layoutchRecommend = (RelativeLayout) findViewById(R.id.layout_ch);
		layoutfpChannels = (RelativeLayout) findViewById(R.id.layout_hs);
		layoutprChannels = (RelativeLayout) findViewById(R.id.layout_xy);

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();

		// Tab indexes 0 to 2 line up with the pager positions and with the three layout click
		// handlers.
		AddTab(this, this.mTabHost, this.mTabHost.newTabSpec("Tab1")
				.setIndicator(getString(R.string.ch_recommend)));
		AddTab(this, this.mTabHost, this.mTabHost.newTabSpec("Tab2")
				.setIndicator(getString(R.string.pr_thehit)));
		AddTab(this, this.mTabHost, this.mTabHost.newTabSpec("Tab3")
				.setIndicator(getString(R.string.pr_programme)));
		this.mTabHost.setOnTabChangedListener(this);

		// The first section starts highlighted to match tab 0.
		chRecommend.setImageResource(R.drawable.ch_select);
		ButtonListener();

	}

	private void AddTab(AnyRadio_Recommend activity, TabHost tabHost,
			TabHost.TabSpec tabSpec) {
		// Each tab uses this activity as its content factory; the real content lives in the
		// ViewPager.
		tabSpec.setContent(this);
		tabHost.addTab(tabSpec);
	}

	@Override
	public View createTabContent(String tag) {
		// Returns an empty zero-size view, because the tab bar only serves as a selector and the
		// pager shows the pages.
		final View view = new View(this);
		view.setMinimumWidth(0);
		view.setMinimumHeight(0);
		return view;
	}

	@Override
	public void onTabChanged(String tag) {
		// Moves the pager to the same index as the tab, keeping the two widgets in step with
		// onPageSelected.
		int pos = this.mTabHost.getCurrentTab();
		this.mViewPager.setCurrentItem(pos);
		if (pos == 0) {
			app.curRS = 1;
		} else if (pos == 1) {
			app.curRS = 2;
		} else if (pos == 2) {
			app.curRS = 3;
		}
	}

	private void ButtonListener() {
		chRecommend = (ImageButton) findViewById(R.id.chButton);
		fpChannels = (ImageButton) findViewById(R.id.hsButton);
		prChannels = (ImageButton) findViewById(R.id.prButton);

		// Each of the three layouts sets its section number, highlights its own icon, dims the
		// other two and switches the tab, which then moves the pager through onTabChanged.
		layoutchRecommend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				app.curRS = 1;
				FlurryAgent.logEvent("recommend channels");

				chRecommend.setImageResource(R.drawable.ch_select);
				fpChannels.setImageResource(R.drawable.hs_unselect);
				prChannels.setImageResource(R.drawable.pr_unselect);

				mTabHost.setCurrentTab(0);
			}
		});

		layoutprChannels.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				app.curRS = 2;

				FlurryAgent.logEvent("hostshow channels");

				chRecommend.setImageResource(R.drawable.ch_unselect);
				prChannels.setImageResource(R.drawable.pr_selected);
				fpChannels.setImageResource(R.drawable.hs_unselect);

				mTabHost.setCurrentTab(1);

			}
		});

		layoutfpChannels.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				app.curRS = 3;
				FlurryAgent.logEvent("hostshow channels");


				chRecommend.setImageResource(R.drawable.ch_unselect);
				prChannels.setImageResource(R.drawable.pr_unselect);
				fpChannels.setImageResource(R.drawable.hs_select);

				mTabHost.setCurrentTab(2);

			}
		});

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * Called repeatedly during a swipe; position is the page at the left edge, so while dragging
	 * from page 1 toward page 2 curRS stays 2 until the swipe settles.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

		if (position == 0) {
			app.curRS = 1;
		} else if (position == 1) {
			app.curRS = 2;
		} else if (position == 2) {
			app.curRS = 3;
		}

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the tab host on the same index as the swiped page; the icon updates match the
		// layout click handlers.
		this.mTabHost.setCurrentTab(position);

		if (position == 0) {
			app.curRS = 1;

			chRecommend.setImageResource(R.drawable.ch_select);
			fpChannels.setImageResource(R.drawable.hs_unselect);
			prChannels.setImageResource(R.drawable.pr_unselect);
		} else if (position == 1) {
			app.curRS = 2;

			chRecommend.setImageResource(R.drawable.ch_unselect);
			prChannels.setImageResource(R.drawable.pr_selected);
			fpChannels.setImageResource(R.drawable.hs_unselect);

		} else if (position == 2) {
			app.curRS = 3;

			chRecommend.setImageResource(R.drawable.ch_unselect);
			prChannels.setImageResource(R.drawable.pr_unselect);
			fpChannels.setImageResource(R.drawable.hs_select);

		}

	}

	/**
	 * Serves the three fragments created in initViewPager by position; getCount follows the list
	 * size.
	 */
	public class PagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;

		/**
		 * ViewPager Adpater
		 * 
		 * @param fm
		 * @param fragments
		 */
		public PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return this.fragments.get(position);
		}

		@Override
		public int getCount() {
			return this.fragments.size();
		}
	}

	private void User_information() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.UserINFO));
		// The user name is shown with all spaces removed.
		builder.setMessage(app.userName.replace(" ", ""))
				.setPositiveButton(R.string.Warn_Yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						})
				.setNegativeButton(R.string.logout,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Logout clears the stored credentials only when logged in, but
								// FlushViewState runs either way.
								if (app.LoginState == 1) {
									app.LoginOK = 0;
									app.LoginState = 0;
									app.userName = "";
									app.userPwd = "";
									myToast(getString(R.string.logoutUser));
								}
								AnyRadio_CommonFuncs.FlushViewState();
							}
						}).show();

	}

	/**
	 * Long toast with the custom mymessage layout, used for every status message here.
	 */
	private void myToast(String temp) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view1 = inflater.inflate(R.layout.mymessage, null);
		TextView tv = (TextView) view1.findViewById(R.id.message);
		tv.setText(temp);
		Toast toast = new Toast(pList);
		toast.setView(view1);
		toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * helping content displayed
	 */
	private void initHelp() {
		
		helpLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutHelp);
		AnyRadio_CommonFuncs.DebugLog("app.isRecommendHelpMode:"
				+ app.isRecommendHelpMode);
		AnyRadio_CommonFuncs.DebugLog("app.RecommendHelpCount:"
				+ app.RecommendHelpCount);
		// Called from each onResume; the overlay is shown at most twice while help mode is on,
		// each showing counted and hidden after delayTIME.
		if (app.isRecommendHelpMode) {
			if (app.RecommendHelpCount < 2) {
				app.RecommendHelpCount++;
				VisibleHelp();
				pControllerDelay();
			} else {
				hideHelp();
			}
		} else {
			hideHelp();
		}
	}

	private void pControllerDelay() {
		pHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, delayTIME);
	}

	@SuppressWarnings("unused")
	private void pcancelDelayHide() {
		pHandler.removeMessages(HIDE_CONTROLER);
	}

	private void hideHelp() {
		helpLayout.setVisibility(View.GONE);
	}

	private void VisibleHelp() {
		helpLayout.setVisibility(View.VISIBLE);
	}
	
	public void FlushLoginState() {
		// A null, empty or single-space user name forces the logged-out state before the icon is
		// chosen, so the icon always matches LoginState.
		if (app.userName == null || app.userName.equals("") || app.userName.equals(" "))
			app.LoginState = 0;
		if (app.LoginState == 0) {
			LoginButton.setImageResource(R.drawable.unlogin);
		} else {
			LoginButton.setImageResource(R.drawable.logined);
		}
	}
	
	public void RunTimeTimer() {
		// TimerTask runs on the Timer thread, so it only posts CHECK_UPDATE to MessageProcessing,
		// which does the UI work.
		TimerTask tasktime = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = CHECK_UPDATE;
				MessageProcessing.sendMessage(message);
			}
		};
		if (PublicMessageTimer != null) {
			PublicMessageTimer.cancel();
			PublicMessageTimer = null;
		}

		if (PublicMessageTimer == null) {
			PublicMessageTimer = new Timer(); // timer
			ownTimer = PublicMessageTimer;
			// First check after 1000 ms, then every 1000 ms until cancelled in onDestroy or
			// replaced by a later call.
			PublicMessageTimer.schedule(tasktime, 1000L, 1000L);
		}
	}

	private void initLanguage() {
		// getDisplayName returns a name such as "English (United States)"; any name containing
		// ENGLISH sets ZhorEn 0, everything else 1.
		java.util.Locale lcle = getResources().getConfiguration().locale;
		String Local = lcle.getDisplayName(); 
		AnyRadio_CommonFuncs.DebugLog("Local = " + Local);
		if (Local.toUpperCase().indexOf("ENGLISH") >= 0) {
			app.ZhorEn = 0;
		} else {
			app.ZhorEn = 1;
		}
	}
	
	@Override
	protected void onResume() {
		
		// Runs on every return to the screen, so a login or logout done elsewhere updates the
		// button icon; both rely on views found in onCreate.
		FlushLoginState();
		initHelp();
		
		super.onResume();
	}

	@Override
	protected void onDestroy() {

		// Dismisses any open menu or exit dialog so no dialog window outlives the activity.
		if (menuDialog != null) {
			menuDialog.dismiss();
		}

		if (alertDialog != null) {
			alertDialog.dismiss();
		}

		// Only cancels the shared timer if this instance created it, so it does not stop a newer
		// instance's timer.
		if (PublicMessageTimer != null && PublicMessageTimer == ownTimer) {
			PublicMessageTimer.cancel();
			PublicMessageTimer = null;
		}
		FlurryAgent.endTimedEvent("AnyRadio_Main onCreate");
		super.onDestroy();
	}

	/**
	 * click to exit the program
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu and volume keys go to the default handling; every other key is consumed by
		// returning true.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			return super.onKeyDown(keyCode, event);

		case KeyEvent.KEYCODE_VOLUME_UP:
			return super.onKeyDown(keyCode, event);

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			return super.onKeyDown(keyCode, event);

		case KeyEvent.KEYCODE_BACK:
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {

				// When the data, play, decode and record threads all report finished, an exit
				// confirmation is offered; otherwise the screen just closes.
				if (app.dataThreadFinish == 1 && app.PlayThreadFinish == 1
						&& app.DecodeThreadFinish == 1
						&& app.PlayRecordPCMThreadFinish == 1) {
					ExitProgram();
				} else {
					finish();
				}
			}
			break;
		default:
			break;
		}

		return true;
	}

	GridView menuGrid;
	View menuView;
	AlertDialog menuDialog;

	private boolean checkFlag = false;

	private void CreateMenu() {
		// checkFlag picks between the set-default and remove-default variants of the middle menu
		// item; the item click handler reads it again.
		checkFlag = AnyRadio_CommonFuncs.checkRadio();
		int[] menu_image_array_add = { R.drawable.ic_menu_share_holo_dark,
				R.drawable.user_radio, R.drawable.exit_icon };
		String[] menu_name_array_add = { getString(R.string.share_send),
				getString(R.string.set_default_radio),
				getString(R.string.Warn_Title4) };
		int[] menu_image_array_del = { R.drawable.ic_menu_share_holo_dark,
				R.drawable.del_user_radio, R.drawable.exit_icon };
		String[] menu_name_array_del = { getString(R.string.share_send),
				getString(R.string.del_default_radio),
				getString(R.string.Warn_Title4) };

		menuView = View.inflate(this, R.layout.gridview_menu, null);
		menuDialog = new AlertDialog.Builder(this).create();
		menuDialog.setView(menuView);
		menuDialog.setCanceledOnTouchOutside(true);
		// Pressing the menu key again closes the grid; returning false leaves the key for other
		// handling.
		menuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU)
					dialog.dismiss();
				return false;
			}
		});

		menuGrid = (GridView) menuView.findViewById(R.id.gridview);
		String[] menu_name_array;
		int[] menu_image_array;

		if (!checkFlag) {
			menu_name_array = menu_name_array_add;
			menu_image_array = menu_image_array_add;
		} else {
			menu_name_array = menu_name_array_del;
			menu_image_array = menu_image_array_del;
		}

		menuGrid.setAdapter(getMenuAdapter(menu_name_array, menu_image_array));
		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Positions match the three-entry arrays above: 0 shares, 1 sets or removes the
				// default radio, 2 asks to exit.
				switch (position) {
				case 0:
					onClickShare(v);
					if (menuDialog != null)
						menuDialog.dismiss();
					break;
				case 1:
					if (checkFlag) {
						DeleteRadio();
						if (menuDialog != null)
							menuDialog.dismiss();
					} else {

						// Only a playing item whose check value is not CHANNEL is refused; with
						// nothing playing the code still tries AddedRadioToDefault.
						if (app.gPlayingItem != null
								&& !app.gPlayingItem.ChannelCheck
										.equals("CHANNEL")) {
							myToast(getString(R.string.no_radio_default));
							if (menuDialog != null)
								menuDialog.dismiss();
						} else {
							AddedRadioToDefault();
							if (menuDialog != null)
								menuDialog.dismiss();
						}
					}
					break;
				case 2:
					ExitProgram();
					if (menuDialog != null)
						menuDialog.dismiss();
					break;

				default:
					break;
				}
			}
		});

	}

	private void DeleteRadio() {
		// Builds gFilePath + system ID + "_" + file name; for system ID 7 the name part becomes
		// "7_" followed by gUserRadioFile.
		String pFilePath = AnyRadio_ConValues.gFilePath
				+ Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString() + "_"
				+ AnyRadio_ConValues.gUserRadioFile;
		File pFile = new File(pFilePath);
		// The same cancel message is shown whether or not the file existed; only an existing file
		// triggers CancelRadioToFile.
		if (!pFile.exists()) {
			myToast(getString(R.string.radio_default_cancel));
		} else {
			AnyRadio_CommonFuncs.CancelRadioToFile();
			myToast(getString(R.string.radio_default_cancel));
		}
	}

	
	private SimpleAdapter getMenuAdapter(String[] menuNameArray,
			int[] imageResourceArray) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		// Pairs names and images by index, so the image array must be at least as long as the name
		// array; both are three long here.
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
		// A single placeholder item gives the options menu something to open; the real menu is the
		// grid dialog built in onMenuOpened.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {

		// CreateMenu always replaces menuDialog with a new dialog, so the else branch shows it;
		// returning false keeps the system menu from showing.
		CreateMenu();
		if (menuDialog == null) {
			menuDialog = new AlertDialog.Builder(this).setView(menuView).show();
		} else {
			menuDialog.show();
		}

		return false;

	}

	private void AddedRadioToDefault() {

		// A negative result from SetRadioToFile means failure; on success the channel name is
		// shown only if something is playing.
		if (AnyRadio_CommonFuncs.SetRadioToFile() < 0) {
			myToast(getString(R.string.to_error));
		} else {
			if (app.gPlayingItem != null) {
				myToast(app.gPlayingItem.ChannelName + "\n"
						+ getString(R.string.radio_default));
			}
		}
	}

	public void onClickShare(View view) {

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_title));

		// The subject is always set, but the share text is added only when the playing item is a
		// CHANNEL.
		if (app.gPlayingItem != null) {
			if (app.gPlayingItem.ChannelCheck.equals("CHANNEL")) {
				intent.putExtra(
						Intent.EXTRA_TEXT,
						getString(R.string.share_content)
								+ app.gPlayingItem.ChannelName
								+ getString(R.string.share_content1));
			}
		}

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, getTitle()));

	}

	private AlertDialog alertDialog;

	private void ExitProgram() {

		// Kept in a field so onDestroy can dismiss it; Yes shuts the application down and closes
		// this screen, No only closes the dialog.
		alertDialog = new android.app.AlertDialog.Builder(this)
				.setTitle(R.string.Warn_Title4)
				.setMessage(R.string.Warn_Message5)
				.setPositiveButton(R.string.Warn_Yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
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
}
