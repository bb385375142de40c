/*
 * Hosts a three-page screen built from favorateTabFragment, recordTabFragment and
 * customTabFragment, with a TabHost of empty tab views above a ViewPager. A tab change moves the
 * pager and a page selection moves the tab host, so both stay on the same index. The page index is
 * mirrored into the shared AnyRadioApplication.curFavorate (1, 2 or 3), and the title-bar Login,
 * Sync and Add buttons read it to decide what a click does. Sync on the first page starts a
 * download, then a one-second Timer posts ticks to a main-thread Handler, which waits for the
 * shared success flag, a user cancel or a timeout before offering overwrite or merge choices. The
 * Back and Menu keys are intercepted to show an exit confirmation and a custom grid menu.
 */
package InternetRadio.all;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class AnyRadio_NewFavorate extends FragmentActivity implements
		TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener, TabHost.TabContentFactory {

	/**
	 * Message code for pHandler, which hides the help overlay; delayTIME is its delay, 6000 ms.
	 */
	private static final int HIDE_CONTROLER = 1;
	private static final int delayTIME = 1000 * 6;

	/**
	 * Static, so at most one open timer exists across instances; FavorateOpenTimer cancels any
	 * earlier one before scheduling a new one.
	 */
	public static Timer Favorate_Open_Timer = null;
	public static Timer Favorate_Sync_Timer = null;

	/**
	 * The message and dialog ids may share the value 1 because they are used in different places:
	 * message codes in handlers, dialog ids in showDialog/onCreateDialog. Only the two dialog ids
	 * must differ from each other.
	 */
	private static final int FAVORATE_OPEN_MESSAGE = 1;
	private final int FAVORATE_OPEN_DIALOG = 1;

	private static final int FAVORATE_SYNC_MESSAGE = 1;
	private static final int FAVORATE_SYNC_DIALOG = 2;

	/**
	 * Values stored in AnyRadioApplication.curFavorate, one per page; page index plus one gives
	 * the value. The Sync click handler compares against the literals 1 and 2, so these numbers
	 * must stay as they are.
	 */
	private static final int FAVORATE = 1;
	private static final int RECORD = 2;
	private static final int CUSTOM = 3;

	/**
	 * Set to 1 by the progress dialog's cancel listener and read and cleared on the next timer
	 * tick, so a cancel takes effect within about a second.
	 */
	private int CancelFavorateDialog = 0;
	private ProgressDialog favorateDialog = null;
	/**
	 * Number of one-second ticks spent waiting for the download; favorate_handler gives up once it
	 * has reached 30.
	 */
	private int testTimeOut = 0;

	private int CancelSyncDialog = 0;
	private ProgressDialog syncDialog = null;
	private int syncTimeOut = 0;

	private ImageButton LoginButton;
	private ImageButton SyncButton;
	private ImageButton AddButton;

	private ImageView SplitLineLogin;
	private ImageView SplitLineSync;
	private ImageView AddSplitLine;

	private RadioButton radio1;
	private RadioButton radio2;
	private RadioButton radio3;

	private RadioGroup radiogroup;

	private RadioButton Defineradio1;
	private RadioButton Defineradio2;

	private RadioGroup Defineradiogroup;

	/**
	 * Mirror which of the three sync-choice radio buttons is checked; the positive button of
	 * SynchronizationDialog reads them.
	 */
	private boolean radioButton1;
	private boolean radioButton2;
	private boolean radioButton3;

	private boolean DefineradioButton1;
	private boolean DefineradioButton2;

	private AlertDialog alertDialog;

	private ImageButton favorate;
	private ImageButton record;
	private ImageButton custom;

	private RelativeLayout layoutfavorate;
	private RelativeLayout layoutrecord;
	private RelativeLayout layoutcustom;

	/**
	 * pager adapter for view pager
	 */
	private PagerAdapter mPagerAdapter;
	/**
	 * ViewPager
	 */
	private ViewPager mViewPager;
	/**
	 * tab host
	 */
	private TabHost mTabHost;

	private RelativeLayout helpLayout;

	AnyRadioApplication app;

	/**
	 * initView must run first because every later init step uses the views it looks up. initTitle
	 * writes through the static title view it sets. initTabHost needs the buttons for
	 * CloseAddedButton and ButtonListener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_newfavorate);
		app = (AnyRadioApplication) this.getApplicationContext();
		FlurryAgent.logEvent("AnyRadio_NewFavorate onCreate", true);
		// Publishes this instance statically so code elsewhere can reach it; onDestroy clears it
		// only if it still points here.
		AnyRadioApplication.pAnyRadio_NewFavorate = this;

		AnyRadioApplication.curFavorate = FAVORATE;

		initView();
		initTabHost(savedInstanceState);
		initViewPager();
		initTitle(this.getString(R.string.Favorate));
		initButton();
	}

	/**
	 * super is not called, so nothing is written to outState. A recreated activity therefore
	 * starts from the fresh fragments and tabs that onCreate builds.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	private void initView() {
		AnyRadioApplication.title = (TextView) findViewById(R.id.title);

		helpLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutHelp);

		LoginButton = (ImageButton) findViewById(R.id.BtnLogin);
		SplitLineLogin = (ImageView) findViewById(R.id.SplitLineLogin);

		SyncButton = (ImageButton) findViewById(R.id.SyncButton);
		SplitLineSync = (ImageView) findViewById(R.id.sync_split_line_right);

		AddButton = (ImageButton) findViewById(R.id.add_radio_id);
		AddSplitLine = (ImageView) findViewById(R.id.add_split_line_right);

		favorate = (ImageButton) findViewById(R.id.chButton);
		record = (ImageButton) findViewById(R.id.prButton);
		custom = (ImageButton) findViewById(R.id.hsButton);

		layoutfavorate = (RelativeLayout) findViewById(R.id.layout_ch);
		layoutrecord = (RelativeLayout) findViewById(R.id.layout_xy);
		layoutcustom = (RelativeLayout) findViewById(R.id.layout_hs);

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);

		// The help overlay starts hidden; only initHelp, on the third page, shows it.
		helpLayout.setVisibility(View.GONE);
	}

	public void initTitle(String title) {
		AnyRadioApplication.title.setText(title);
	}

	private void initButton() {
		// One listener shared by the three title buttons swaps the background on press and
		// release. It returns false so the touch is not consumed and the click listeners below
		// still fire.
		View.OnTouchListener listener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (v.getId()) {
				case R.id.SyncButton:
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
				case R.id.add_radio_id:
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.setBackgroundResource(R.drawable.playbutton_ground);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						v.setBackgroundResource(R.drawable.background);
					}
					break;
				}
				return false;
			}
		};

		LoginButton.setOnTouchListener(listener);
		LoginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Logged out opens the login screen; logged in shows the account dialog with a
				// logout option.
				if (AnyRadioApplication.LoginState == 0) {
					startActivity(new Intent(pList, AnyRadio_Login.class));
				} else {
					User_information();
				}
			}
		});

		SyncButton.setOnTouchListener(listener);
		SyncButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Page 1 syncs the cloud list, which requires login. Page 2 just reloads the
				// recordings. On page 3 this button is hidden by OpenAddedButton, so nothing is
				// done.
				if (AnyRadioApplication.curFavorate == 1) {
					if (AnyRadioApplication.LoginState == 0) {
						LoginDialog();
					} else {
						SyncCheck();
					}
				} else if (AnyRadioApplication.curFavorate == 2) {
					if (AnyRadioApplication.precordTabFragment != null) {
						AnyRadioApplication.precordTabFragment.GetRecord();
					}
				}
			}
		});

		AddButton.setOnTouchListener(listener);
		AddButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Adding a custom station needs login only on page 3, the only page where
				// OpenAddedButton makes this button visible.
				if (AnyRadioApplication.LoginState == 0
						&& AnyRadioApplication.curFavorate == 3) {
					LoginDialog();
				} else {
					if (AnyRadioApplication.pcustomTabFragment != null) {
						AnyRadioApplication.pcustomTabFragment.AddRadio();
					}
				}
			}
		});

	}

	/**
	 * Starts the download, shows the managed progress dialog, then polls for completion.
	 * showDialog creates the dialog through onCreateDialog only the first time and reuses it after
	 * that.
	 */
	public void SyncCheck() {
		AnyRadio_CommonFuncs.RunDownloadThread();
		showDialog(FAVORATE_OPEN_DIALOG);
		FavorateOpenTimer();
	}

	/**
	 * Ticks every 1000 ms after a 1000 ms delay. Each tick only posts a message, so
	 * favorate_handler does its work on the main thread where it may touch views and dialogs.
	 */
	public void FavorateOpenTimer() {
		TimerTask favorateOpenTask = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = FAVORATE_OPEN_MESSAGE;
				favorate_handler.sendMessage(message);
			}
		};

		if (Favorate_Open_Timer != null) {
			Favorate_Open_Timer.cancel();
			Favorate_Open_Timer = null;
		}

		// Reset before scheduling so each sync gets the full timeout window.
		testTimeOut = 0;

		Favorate_Open_Timer = new Timer();
		Favorate_Open_Timer.schedule(favorateOpenTask, 1000, 1000);

	}

	/**
	 * Checked in order on each tick: user cancel, then download success, then timeout. Each path
	 * that stops polling calls DialogDismiss, which also cancels the timer.
	 */
	Handler favorate_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FAVORATE_OPEN_MESSAGE:

				if (CancelFavorateDialog == 1) {// 已被点击取消
					CancelFavorateDialog = 0;
					DialogDismiss();
					testTimeOut = 0;
					myToast(getString(R.string.loading_error));
					return;
				}

				// The success flag is shared with the download code and reset here, so a later
				// sync waits for a new download.
				if (AnyRadioApplication.downloadSucess == 1) {
					AnyRadioApplication.downloadSucess = 0;
					DialogDismiss();
					testTimeOut = 0;

					// 比较列表
					AnyRadio_CommonFuncs.CompareFavorate();
					CheckOnLine();
					return;
				}

				// Example: testTimeOut counts 1..30 over the first 30 ticks; the 31st tick, about
				// 31 s after the start, finds 30, dismisses and reports an error.
				if (testTimeOut < 30)
					testTimeOut++;
				else {
					DialogDismiss();
					testTimeOut = 0;
					myToast(getString(R.string.loading_error));
					return;
				}
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Runs delayTIME after initHelp shows the overlay. After the second showing the help mode is
	 * switched off and persisted, so the overlay is not shown again.
	 */
	Handler pHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HIDE_CONTROLER:
				helpLayout.setVisibility(View.GONE);
				if (AnyRadioApplication.AddedRadioHelpCount >= 2) {
					AnyRadioApplication.isAddedRadioHelpMode = false;
					AnyRadioApplication.ENABLE_ADDED_HELP_MODE = "added_help_mode=" + 0;
					AnyRadio_CommonFuncs.Save_Setting_Mark();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The timer is cancelled before the dialog is dismissed so no further tick can act on a
	 * finished sync.
	 */
	private void DialogDismiss() {
		if (Favorate_Open_Timer != null) {
			Favorate_Open_Timer.cancel();
			Favorate_Open_Timer = null;
		}
		if (favorateDialog != null)
			favorateDialog.dismiss();
	}

	/**
	 * checkFavorate is set by the compare step; when it is 1 the lists differ and the user picks
	 * how to sync. It is consumed here so the choice is offered once per compare. When logged out
	 * nothing is shown.
	 */
	private void CheckOnLine() {
		if (AnyRadioApplication.LoginState == 1) {
			if (AnyRadioApplication.checkFavorate == 1) {
				AnyRadioApplication.checkFavorate = 0;
				SynchronizationDialog();
			} else {
				myToast(getString(R.string.last_new));
			}
		}
	}

	/**
	 * Captured at construction so anonymous listeners can pass the activity as a Context.
	 */
	AnyRadio_NewFavorate pList = this;

	public void SynchronizationDialog() {
		// The flags are reset on each call because the fields outlive earlier dialogs. They start
		// matching radio3, which is checked before the listener is attached, so that initial check
		// does not go through the listener.
		radioButton1 = false;
		radioButton2 = false;
		radioButton3 = true;

		View DialogView = LayoutInflater.from(pList).inflate(
				R.layout.sync_favorate, null);

		radiogroup = (RadioGroup) DialogView.findViewById(R.id.radiogroup1);
		radio1 = (RadioButton) DialogView.findViewById(R.id.radiobutton1);
		radio2 = (RadioButton) DialogView.findViewById(R.id.radiobutton2);
		radio3 = (RadioButton) DialogView.findViewById(R.id.radiobutton3);

		radio3.setChecked(true);

		radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup radioGroup,
							int checkedId) {
						if (checkedId == radio1.getId()) {
							radioButton1 = true;
							radioButton2 = false;
							radioButton3 = false;
						} else if (checkedId == radio2.getId()) {
							radioButton2 = true;
							radioButton1 = false;
							radioButton3 = false;
						} else if (checkedId == radio3.getId()) {
							radioButton3 = true;
							radioButton1 = false;
							radioButton2 = false;
						}
					}
				});

		AlertDialog dlg = new AlertDialog.Builder(pList)
				.setMessage(R.string.save_select).setView(DialogView)
				.setPositiveButton(getString(R.string.Warn_Yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Each choice hands off to shared code: rename for overwrite, or
								// an upload with merge=0. For merge=1, the follow-up dialog is
								// asked when the user has custom stations; HaveDefineRadio is
								// cleared first so the question is asked once.
								if (radioButton1 == true) {// 覆盖
									AnyRadio_CommonFuncs.RenameFavorate();
								} else if (radioButton2 == true) {// 合并本地覆盖服务器
									showDialog(FAVORATE_SYNC_DIALOG);
									AnyRadioApplication.merge = 0;
									AnyRadioApplication.RunUploadTimer();

								} else if (radioButton3 == true) {// 合并
									AnyRadioApplication.merge = 1;
									AnyRadio_CommonFuncs.DebugLog("app.HaveDefineRadio "
											+ AnyRadioApplication.HaveDefineRadio);
									if (AnyRadioApplication.HaveDefineRadio == 1) {
										AnyRadioApplication.HaveDefineRadio = 0;
										ToMergeFavorate();
									} else {
										showDialog(FAVORATE_SYNC_DIALOG);
										AnyRadio_CommonFuncs.MergeFavorate();
									}
								}
							}
						})
				.setNeutralButton(getString(R.string.Warn_No1),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create();

		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
	}

	/**
	 * Second-level choice for a merge that involves custom stations: LocalORServer 0 keeps the
	 * local copy and 1 keeps the server copy. The default is local, matching Defineradio1 being
	 * checked before the listener exists.
	 */
	public void ToMergeFavorate() {
		DefineradioButton1 = true;
		DefineradioButton2 = false;

		View DialogView = LayoutInflater.from(pList).inflate(
				R.layout.sync_favorate_define, null);

		Defineradiogroup = (RadioGroup) DialogView.findViewById(R.id.radiogroup1);
		Defineradio1 = (RadioButton) DialogView.findViewById(R.id.radiobutton1);
		Defineradio2 = (RadioButton) DialogView.findViewById(R.id.radiobutton2);

		Defineradio1.setChecked(true);

		Defineradiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup radioGroup,
							int checkedId) {
						if (checkedId == Defineradio1.getId()) {
							DefineradioButton1 = true;
							DefineradioButton2 = false;
						} else if (checkedId == Defineradio2.getId()) {
							DefineradioButton2 = true;
							DefineradioButton1 = false;
						}
					}
				});

		AlertDialog dlg = new AlertDialog.Builder(pList)
				.setMessage(R.string.define_save_title).setView(DialogView)
				.setPositiveButton(getString(R.string.Warn_Yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								if (DefineradioButton1 == true) {// 保留本地
									AnyRadioApplication.LocalORServer = 0;
								} else if (DefineradioButton2 == true) {// 保留服务器
									AnyRadioApplication.LocalORServer = 1;
								}
								AnyRadio_CommonFuncs.MergeFavorate();
								showDialog(FAVORATE_SYNC_DIALOG);
							}
						})
				.setNeutralButton(getString(R.string.Warn_No1),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create();

		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
	}

	/**
	 * Dismisses the sync progress dialog if it was ever created and reports the outcome;
	 * ToastSyncFaild does the same with the error text.
	 */
	public void ToastSyncOK() {
		if (syncDialog != null)
			syncDialog.dismiss();
		myToast(getString(R.string.loading_ok));
	}

	public void ToastSyncFaild() {
		if (syncDialog != null)
			syncDialog.dismiss();
		myToast(getString(R.string.loading_error));
	}

	/**
	 * Called once per id by the managed-dialog mechanism; the created dialogs are also kept in
	 * fields so DialogDismiss, the sync toasts and onDestroy can dismiss them directly.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case FAVORATE_OPEN_DIALOG:
			favorateDialog = new ProgressDialog(this);
			favorateDialog.setMessage(this.getString(R.string.start_loading));
			favorateDialog.setIndeterminate(true);
			favorateDialog.setCancelable(true);
			favorateDialog.setCanceledOnTouchOutside(true);
			// Cancel only sets a flag. The polling handler reacts on its next tick, clears the
			// flag and reports an error.
			favorateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					CancelFavorateDialog = 1;
				}
			});

			dialog = favorateDialog;
			break;
		case FAVORATE_SYNC_DIALOG:
			syncDialog = new ProgressDialog(this);
			syncDialog.setMessage(this.getString(R.string.start_sync));
			syncDialog.setIndeterminate(true);
			syncDialog.setCancelable(true);
			syncDialog.setCanceledOnTouchOutside(true);
			syncDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					CancelSyncDialog = 1;
				}
			});

			dialog = syncDialog;
			break;
		}
		return dialog;
	}

	/**
	 * A null, empty or single-space user name forces the logged-out state before the icon is
	 * chosen. Because onResume calls this, the icon updates after returning from the login screen.
	 */
	public void FlushLoginState() {
		if ((AnyRadioApplication.userName == null)
				|| (AnyRadioApplication.userName.equals(""))
				|| (AnyRadioApplication.userName.equals(" "))) {
			AnyRadioApplication.LoginState = 0;
		}
		if (AnyRadioApplication.LoginState == 0) {
			LoginButton.setImageResource(R.drawable.unlogin);
		} else {
			LoginButton.setImageResource(R.drawable.logined);
		}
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
										AnyRadio_NewFavorate.this,
										AnyRadio_Login.class));
							}
						})
				.setNegativeButton(R.string.Warn_No1,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
	}

	/**
	 * initial viewpager
	 */
	private void initViewPager() {
		// Order fixes the page index: 0 favourites, 1 records, 2 custom, matching the tab order
		// and the curFavorate values.
		List<Fragment> fragments = new Vector<Fragment>();
		fragments.add(Fragment.instantiate(this,
				favorateTabFragment.class.getName()));
		fragments.add(Fragment.instantiate(this,
				recordTabFragment.class.getName()));
		fragments.add(Fragment.instantiate(this,
				customTabFragment.class.getName()));

		// instantiate the pager adapter
		this.mPagerAdapter = new PagerAdapter(super.getSupportFragmentManager(),
				fragments);

		// find view pager in layout
		this.mViewPager = (ViewPager) super.findViewById(R.id.viewpage);

		// set adapter
		this.mViewPager.setAdapter(this.mPagerAdapter);
		this.mViewPager.setOnPageChangeListener(this);
	}

	private void initTabHost(Bundle args) {
		// setup() is required before tabs can be added to a TabHost found by id. The change
		// listener is attached after the three tabs are added. onTabChanged uses mViewPager, which
		// initViewPager creates later in onCreate.
		mTabHost.setup();

		// and add tabs with factory object
		AddTab(this, this.mTabHost,
				this.mTabHost.newTabSpec("Tab1").setIndicator(getString(R.string.Cloud)));

		AddTab(this, this.mTabHost,
				this.mTabHost.newTabSpec("Tab2")
						.setIndicator(getString(R.string.Tap_host_record)));

		AddTab(this, this.mTabHost,
				this.mTabHost.newTabSpec("Tab3")
						.setIndicator(getString(R.string.radio_add)));

		this.mTabHost.setOnTabChangedListener(this);

		favorate.setImageResource(R.drawable.ch_select);
		
		// The first page starts selected, so its button set (Sync visible, Add hidden) is applied
		// here.
		CloseAddedButton();

		ButtonListener();
	}

	/**
	 * Adds tab content
	 * 
	 * @param activity
	 * @param tabHost
	 * @param tabSpec
	 */
	private void AddTab(AnyRadio_NewFavorate activity, TabHost tabHost,
			TabHost.TabSpec tabSpec) {
		// Attach a Tab view factory to the spec
		tabSpec.setContent(this);
		// Every tab gets its content from createTabContent, which returns an empty view; the pages
		// themselves live in the ViewPager.
		tabHost.addTab(tabSpec);
	}

	// when switch tab
	@Override
	public void onTabChanged(String tag) {
		// Tab index and pager index are the same, so the pager is moved to the selected tab
		// directly.
		int pos = this.mTabHost.getCurrentTab();
		// switch view when tab changed
		this.mViewPager.setCurrentItem(pos);

		if (pos == 0) {
			AnyRadioApplication.curFavorate = FAVORATE;
		} else if (pos == 1) {
			AnyRadioApplication.curFavorate = RECORD;
		} else if (pos == 2) {
			AnyRadioApplication.curFavorate = CUSTOM;
		}
	}

	/**
	 * The three button layouts act as the visible tabs: each sets curFavorate and the icons, then
	 * selects the matching hidden tab. That fires onTabChanged and so moves the pager.
	 */
	private void ButtonListener() {
		layoutfavorate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnyRadioApplication.curFavorate = FAVORATE;
				favorate.setImageResource(R.drawable.ch_select);
				record.setImageResource(R.drawable.pr_unselect);
				custom.setImageResource(R.drawable.hs_unselect);
				mTabHost.setCurrentTab(0);
			}
		});

		layoutrecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnyRadioApplication.curFavorate = RECORD;
				favorate.setImageResource(R.drawable.ch_unselect);
				record.setImageResource(R.drawable.pr_selected);
				custom.setImageResource(R.drawable.hs_unselect);
				mTabHost.setCurrentTab(1);
			}
		});

		layoutcustom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnyRadioApplication.curFavorate = CUSTOM;
				favorate.setImageResource(R.drawable.ch_unselect);
				record.setImageResource(R.drawable.pr_unselect);
				custom.setImageResource(R.drawable.hs_select);
				mTabHost.setCurrentTab(2);
			}
		});
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// During a drag, position is the page at the left of the view, so curFavorate follows the
		// scroll before onPageSelected settles it.
		if (position == 0) {
			AnyRadioApplication.curFavorate = FAVORATE;
		} else if (position == 1) {
			AnyRadioApplication.curFavorate = RECORD;
		} else if (position == 2) {
			AnyRadioApplication.curFavorate = CUSTOM;
		}
	}

	// when highlight tab
	@Override
	public void onPageSelected(int position) {
		AnyRadio_CommonFuncs.DebugLog("onPageSelected:" + position);

		// Keeps the tab host on the swiped page. onPageSelected also does the per-page work that a
		// button tap reaches through onTabChanged and the pager.
		this.mTabHost.setCurrentTab(position);

		if (position == 0) {
			CloseAddedButton();

			helpLayout.setVisibility(View.GONE);
			AnyRadioApplication.curFavorate = FAVORATE;

			favorate.setImageResource(R.drawable.ch_select);
			record.setImageResource(R.drawable.pr_unselect);
			custom.setImageResource(R.drawable.hs_unselect);

			if (AnyRadioApplication.pfavorateTabFragment != null) {
				AnyRadioApplication.pfavorateTabFragment.GetFavorate();
			}

		} else if (position == 1) {
			CloseAddedButton();

			helpLayout.setVisibility(View.GONE);
			AnyRadioApplication.curFavorate = RECORD;

			favorate.setImageResource(R.drawable.ch_unselect);
			record.setImageResource(R.drawable.pr_selected);
			custom.setImageResource(R.drawable.hs_unselect);

			if (AnyRadioApplication.precordTabFragment != null)
				AnyRadioApplication.precordTabFragment.GetRecord();

		} else if (position == 2) {
			OpenAddedButton();

			initHelp();
			AnyRadioApplication.curFavorate = CUSTOM;

			favorate.setImageResource(R.drawable.ch_unselect);
			record.setImageResource(R.drawable.pr_unselect);
			custom.setImageResource(R.drawable.hs_select);

			// Logged out: the shared custom-station list is replaced with an empty one and the
			// fragment is refreshed before the login prompt, so the page shows nothing.
			if (AnyRadioApplication.LoginState == 0) {
				if (AnyRadioApplication.pcustomTabFragment != null) {
					AnyRadioApplication.gListDefine = new Vector<>();
					AnyRadioApplication.pcustomTabFragment
							.FlushDefineRadio();
				}
				LoginDialog();
			} else {
				if (AnyRadioApplication.pcustomTabFragment != null)
					AnyRadioApplication.pcustomTabFragment.GetCustom();
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private int connectState() {
		int connect = 1;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null) {
			AnyRadioApplication.connectNetType = activeNetInfo.getTypeName();
			AnyRadio_CommonFuncs.DebugLog("activeNetInfo.getTypeName() :"
					+ activeNetInfo.getTypeName());
			if (activeNetInfo.isAvailable() == true) {
				connect = 1;
			} else {
				connect = -1;
			}
		} else {
			connect = -1;
		}
		return connect;
	}

	/**
	 * the pager adapter for view pager
	 * 
	 */
	public class PagerAdapter extends FragmentPagerAdapter {
		/**
		 * Holds the three fragments created in initViewPager; getItem returns them by index, so
		 * count and positions follow that list.
		 */
		private List<Fragment> fragments;

		/**
		 * constructor
		 * 
		 * @param fm
		 * @param fragments
		 */
		public PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.support.v4.app.FragmentPagerAdapter#getItem(int)
		 */
		@Override
		public Fragment getItem(int position) {
			return this.fragments.get(position);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.support.v4.view.PagerAdapter#getCount()
		 */
		@Override
		public int getCount() {
			return this.fragments.size();
		}
	}

	@Override
	public View createTabContent(String tag) {
		// Zero-size placeholder, since the TabHost only provides indicators and the ViewPager
		// shows the content.
		View v = new View(this);
		v.setMinimumWidth(0);
		v.setMinimumHeight(0);
		return v;
	}

	private void initHelp() {
		AnyRadio_CommonFuncs.DebugLog("app.isAddedRadioHelpMode:"
				+ AnyRadioApplication.isAddedRadioHelpMode);
		AnyRadio_CommonFuncs.DebugLog("app.AddedRadioHelpCount:"
				+ AnyRadioApplication.AddedRadioHelpCount);

		// Example: count 0 shows the overlay and becomes 1; count 1 shows it and becomes 2; from
		// then on it stays hidden, and pHandler switches the mode off.
		if (AnyRadioApplication.isAddedRadioHelpMode == true
				&& AnyRadioApplication.AddedRadioHelpCount < 2) {
			AnyRadioApplication.AddedRadioHelpCount++;
			helpLayout.setVisibility(View.VISIBLE);
			pControllerDelay();
		} else {
			helpLayout.setVisibility(View.GONE);
		}
	}

	// hides the help layout after delayTIME
	private void pControllerDelay() {
		pHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, delayTIME);
	}

	private void User_information() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getString(R.string.UserINFO));
		// Spaces are removed from the displayed name. Logout clears the stored credentials only
		// when logged in, and FlushViewState runs either way.
		builder.setMessage(AnyRadioApplication.userName.replace(" ", ""))
				.setPositiveButton(R.string.Warn_Yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						})

				.setNegativeButton(R.string.logout,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								if (AnyRadioApplication.LoginState == 1) {
									AnyRadioApplication.LoginOK = 0;
									AnyRadioApplication.LoginState = 0;
									AnyRadioApplication.userName = "";
									AnyRadioApplication.userPwd = "";
									myToast(getString(R.string.logoutUser));
								}
								AnyRadio_CommonFuncs.FlushViewState();
							}
						}).show();
	}

	private void myToast(String temp) {// 自定义提示框
		// Builds a long toast from the mymessage layout instead of the default toast view, placed
		// with no gravity at offset 0,0.
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.mymessage, null);
		TextView tv = (TextView) view.findViewById(R.id.message);
		tv.setText(temp);
		Toast toast = new Toast(pList);
		toast.setView(view);
		toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	@Override
	protected void onResume() {
		// Refreshing here lets the login icon reflect a login or logout done on another screen.
		FlushLoginState();
		AnyRadioApplication.isMainSave = true;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Shown dialogs are dismissed, the static timer cancelled and queued ticks removed, so
		// nothing touches this activity after it is gone.
		if (syncDialog != null) {
			syncDialog.dismiss();
		}
		if (favorateDialog != null) {
			favorateDialog.dismiss();
		}
		if (menuDialog != null) {
			menuDialog.dismiss();
		}
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
		if (Favorate_Open_Timer != null) {
			Favorate_Open_Timer.cancel();
			Favorate_Open_Timer = null;
		}
		favorate_handler.removeMessages(FAVORATE_OPEN_MESSAGE);
		// The event name must match the one passed to logEvent in onCreate for the timed event to
		// end.
		FlurryAgent.endTimedEvent("AnyRadio_NewFavorate onCreate");
		if (AnyRadioApplication.pAnyRadio_NewFavorate == this) {
			AnyRadioApplication.pAnyRadio_NewFavorate = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isOk = true;
		switch (keyCode) {
		// 82 is KeyEvent.KEYCODE_MENU. Menu and volume keys go to the default handling; every
		// other key returns true and is treated as handled.
		case 82:
			isOk = super.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			isOk = super.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			isOk = super.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_BACK:// 点击返回退出事件
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				// When all four playback-related thread flags equal 1 the user is asked to confirm
				// exit. Otherwise the activity just finishes.
				if (AnyRadioApplication.dataThreadFinish == 1
						&& AnyRadioApplication.PlayThreadFinish == 1
						&& AnyRadioApplication.DecodeThreadFinish == 1
						&& AnyRadioApplication.PlayRecordPCMThreadFinish == 1) {
					ExitProgram();
				} else {
					finish();
				}
			}
			break;
		default:
			break;
		}
		return isOk;
	}

	GridView menuGrid;
	AlertDialog menuDialog;

	View menuView;

	/**
	 * Result of checkRadio captured when the menu is built; it picks the add or delete label set
	 * and tells item 1 which action to take.
	 */
	private boolean checkFlag = false;

	/**
	 * Rebuilt on every menu opening so the default-station item reflects the current checkFlag.
	 */
	private void CreateMenu() {
		checkFlag = AnyRadio_CommonFuncs.checkRadio();// 获得当前页面显示台是否是默认台
		menuView = View.inflate(this, R.layout.gridview_menu, null);

		menuDialog = new AlertDialog.Builder(this).create();
		menuDialog.setView(menuView);
		menuDialog.setCanceledOnTouchOutside(true);

		menuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {// 再按一次MENU關閉
					dialog.dismiss();
				}
				return false;
			}
		});

		// 实例化GridView
		menuGrid = (GridView) menuView.findViewById(R.id.gridview);

		String[] menu_name_array_add = { getString(R.string.share_send),
				getString(R.string.set_default_radio),
				getString(R.string.Warn_Title4) };

		String[] menu_name_array_del = { getString(R.string.share_send),
				getString(R.string.del_default_radio),
				getString(R.string.Warn_Title4) };

		int[] menu_image_array_add = { R.drawable.ic_menu_share_holo_dark,
				R.drawable.user_radio, R.drawable.exit_icon };

		int[] menu_image_array_del = { R.drawable.ic_menu_share_holo_dark,
				R.drawable.del_user_radio, R.drawable.exit_icon };

		String[] menu_name_array;
		int[] menu_image_array;

		if (checkFlag == false) {
			menu_name_array = menu_name_array_add;
			menu_image_array = menu_image_array_add;
		} else {
			menu_name_array = menu_name_array_del;
			menu_image_array = menu_image_array_del;
		}
		// 将GridView和数据适配器关联起来
		menuGrid.setAdapter(getMenuAdapter(menu_name_array, menu_image_array));
		// 为GridView点击事件绑定事件监听器
		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions match the array order: 0 share, 1 set or remove default, 2 exit. Each
				// action dismisses the menu dialog afterwards.
				switch (position) {
				case 0:// 分享

					onClickShare(view);
					if (menuDialog != null)
						menuDialog.dismiss();

					break;
				case 1:// 设为默认台

					if (checkFlag) {
						DeleteRadio();
						if (menuDialog != null)
							menuDialog.dismiss();

					} else {
						// Setting a default is refused only when a playing item exists and its
						// ChannelCheck is not "CHANNEL". With no playing item the request goes on
						// to AddedRadioToDefault.
						if (AnyRadioApplication.gPlayingItem != null
								&& !AnyRadioApplication.gPlayingItem.ChannelCheck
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
				case 2:// 退出

					ExitProgram();

					if (menuDialog != null)
						menuDialog.dismiss();

					break;
				}
			}
		});
	}

	private void DeleteRadio() {
		// The file name is the system id followed by "_" and the user-radio file name, placed
		// under gFilePath; CancelRadioToFile runs only if that file exists. The same toast is
		// shown in both cases.
		String pFilePath = AnyRadio_ConValues.gFilePath
				+ new Integer(AnyRadio_ConValues.gIntSysID).toString() + "_"
				+ AnyRadio_ConValues.gUserRadioFile;
		File pFile = new File(pFilePath);
		if (!pFile.exists()) {
			myToast(getString(R.string.radio_default_cancel));
		} else {
			AnyRadio_CommonFuncs.CancelRadioToFile();
			myToast(getString(R.string.radio_default_cancel));
		}
	}

	/**
	 * 通过键值对生成适配器的项
	 * 
	 * **/
	private SimpleAdapter getMenuAdapter(String[] menuNameArray,
			int[] imageResourceArray) {
		// The name and image arrays are parallel; the loop runs over the names, so the image array
		// must be at least as long. The keys bind each value to the item_image and item_text
		// views.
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
		// One item is added so that the system treats the menu as non-empty and calls
		// onMenuOpened.
		menu.add("menu");// 必须创建一项
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// CreateMenu always assigns menuDialog, so the existing dialog is shown. Returning false
		// keeps the system options panel from appearing.
		CreateMenu();
		if (menuDialog == null) {
			menuDialog = new AlertDialog.Builder(this).setView(menuView).show();
		} else {
			menuDialog.show();
		}
		return false;// 返回为true 则显示系统menu
	}

	private void AddedRadioToDefault() {
		// A negative result from SetRadioToFile means the default could not be saved; otherwise
		// the station name is shown when a playing item exists.
		if (AnyRadio_CommonFuncs.SetRadioToFile() < 0) {
			myToast(getString(R.string.to_error));
		} else {
			if (AnyRadioApplication.gPlayingItem != null)
				myToast(AnyRadioApplication.gPlayingItem.ChannelName + "\n"
						+ getString(R.string.radio_default));
		}
	}

	public void onClickShare(View view) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT,
				getString(R.string.share_title));
		// The share text is added only for an item whose ChannelCheck is "CHANNEL"; otherwise the
		// chooser is sent with the subject alone.
		if (AnyRadioApplication.gPlayingItem != null) {
			if (AnyRadioApplication.gPlayingItem.ChannelCheck.equals("CHANNEL"))
				intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content) +
						AnyRadioApplication.gPlayingItem.ChannelName
								+ getString(R.string.share_content1));

		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, getTitle()));
	}

	private void ExitProgram() {
		// Kept in a field so onDestroy can dismiss it; confirming runs the shared app exit and
		// then finishes this activity.
		alertDialog = new AlertDialog.Builder(this).setTitle(R.string.Warn_Title4)
				.setMessage(R.string.Warn_Message5)
				.setPositiveButton(R.string.Warn_Yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						AnyRadio_CommonFuncs.ExitAnyRadio();
						AnyRadio_NewFavorate.this.finish();
					}
				}).setNegativeButton(R.string.Warn_No1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}
	
	/**
	 * Pages 0 and 1 show Sync and hide Add; OpenAddedButton does the reverse for page 2, together
	 * with the matching split lines.
	 */
	private void CloseAddedButton() {
		AddButton.setVisibility(View.GONE);
		AddSplitLine.setVisibility(View.GONE);
		SyncButton.setVisibility(View.VISIBLE);
		SplitLineSync.setVisibility(View.VISIBLE);
	}

	private void OpenAddedButton() {
		AddButton.setVisibility(View.VISIBLE);
		AddSplitLine.setVisibility(View.VISIBLE);
		SyncButton.setVisibility(View.GONE);
		SplitLineSync.setVisibility(View.GONE);
	}
	
	
}
