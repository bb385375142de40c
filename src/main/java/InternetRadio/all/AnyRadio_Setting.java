/*
 * Runs the settings screen: a list of setting rows built from static flags on AnyRadioApplication.
 * Tapping a row opens a small radio-button or text-entry dialog, swaps the list area for a
 * version, help or update-check page, or offers to leave the app. The static counter
 * AnyRadioApplication.isSetBackDesktop tells whether a sub-page is showing; the on-screen and
 * hardware Back both step it down and rebuild the list with initList when it reaches zero. Setting
 * dialogs change the static flags as soon as a radio button moves, then call Save_Setting_Mark on
 * OK or ReadSetFile on cancel. The update check runs off a Timer that posts CHECK_UPDATE to a
 * main-thread Handler once a second; the Handler polls iReadUpdateProcessFinish, where a positive
 * value means success and a negative one means failure. The Menu key opens a custom grid dialog
 * for sharing, setting or clearing the default station, and exiting.
 */
package InternetRadio.all;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * The screen has two depths: the main list (isSetBackDesktop == 0, Back button hidden) and one
 * sub-page (isSetBackDesktop == 1, Back button shown) that replaces the children of
 * RelativeLayoutForListView. Code that opens a sub-page must set the counter to 1 first, or Back
 * will leave the activity instead of returning to the list.
 */
public class AnyRadio_Setting extends BaseActivity  {
	
    /**
     * Used as Message.what for the update poll. It has the same value as CHECK_UPDATE_DIALOG, but
     * the two live in separate spaces: this one is matched in handleMessage, the other is a
     * showDialog id.
     */
    private static final int CHECK_UPDATE = 4;
    /**
     * Static, so one polling timer is shared by every instance of this screen. Each start cancels
     * any running timer before making a new one, so at most one poll runs at a time from this
     * class.
     */
    private static Timer timeShowPro = null;
    /**
     * Holds the activity so anonymous listeners can pass it as a Context without writing
     * AnyRadio_Setting.this.
     */
    AnyRadio_Setting pList = this;
    private ListView list = null;
    ImageButton BackButton = null;
    ImageView SplitLine = null;

    TextView title;
    TextView UseHelp;
    RadioGroup radiogroup, ISPradiogroup;
    RadioButton radio1, radio2, ISPradio1, ISPradio2;
    /**
     * A setting dialog closed by Back or a touch outside rereads the saved settings, undoing a
     * choice made in it, as its Cancel button does.
     */
    private final DialogInterface.OnCancelListener rereadSettingsOnCancel = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            AnyRadio_CommonFuncs.ReadSetFile();
        }
    };
    Dialog dlgWait = null;
    /**
     * 0 while the update wait dialog is up; its cancel listener sets 1. handleMessage then drops
     * the poll. Each new check sets it back to 0 before showing the dialog.
     */
    int cancelDialog = 0;
    int RunDialog = 0;
    /**
     * Keeps the exit-confirmation dialog so onDestroy can dismiss it if it is still on screen.
     */
    private AlertDialog alertDialog;
    private final int CHECK_UPDATE_DIALOG = 4;
    WebView HelpWebView = null;
    AnyRadioApplication app=null;
    /**
     * Created when the activity object is built, so it is bound to the main thread's looper. That
     * lets the Timer thread post to it and have the UI work (dialogs, toasts, starting activities)
     * run on the main thread.
     */
    Handler MessageProcessing = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_UPDATE:
                    // The user closed the wait dialog: the check is dropped.
                    if (cancelDialog == 1) {
                        if (timeShowPro != null) {
                            timeShowPro.cancel();
                            timeShowPro = null;
                        }
                        break;
                    }
                    // When versionCheck is false nothing below runs, so a 0 or any other value
                    // leaves the timer ticking.
                    if (AnyRadio_ConValues.versionCheck) {

                        AnyRadio_CommonFuncs.DebugLog("click update app.iReadUpdateProcessFinish:" + AnyRadioApplication.iReadUpdateProcessFinish);
                        // A positive value means the check has finished. The flag is set back to 0
                        // so a later tick does not handle the same result twice. The timer and
                        // wait dialog are then closed.
                        if (AnyRadioApplication.iReadUpdateProcessFinish > 0) {
                            AnyRadioApplication.runUpdateAPK = 1;
                            AnyRadioApplication.iReadUpdateProcessFinish = 0;
                            if (timeShowPro != null) {
                                timeShowPro.cancel();
                                timeShowPro = null;
                            }
                            if (dlgWait != null) {
                                // cancel() fires the dialog's OnCancelListener and sets
                                // cancelDialog to 1. This is harmless because the timer is already
                                // stopped, and the next check resets it.
                                dlgWait.cancel();
                            }
                            // runUpdateAPK was set to 1 just above, so once gGetApk is 1 the
                            // else-if test is true. For example, gGetApk 1 leads to UpDateVersion
                            // being started with runUpdateAPK back at 0, while gGetApk 0 shows the
                            // "latest version" toast.
                            if (AnyRadioApplication.gGetApk != 1) {
                                showlastVersion();
                            } else if (AnyRadioApplication.gGetApk == 1 && AnyRadioApplication.runUpdateAPK == 1) {
                                AnyRadioApplication.runUpdateAPK = 0;

                                startActivity(new Intent(pList, UpDateVersion.class));
                            }
                        }
                        // A negative value means the check failed. The value is reset to 0,
                        // polling stops and a short failure toast appears. A value of exactly 0
                        // matches neither branch, so the timer keeps polling once a second.
                        if (AnyRadioApplication.iReadUpdateProcessFinish < 0) {
                            if (timeShowPro != null) {
                                timeShowPro.cancel();
                                timeShowPro = null;
                            }
                            if (dlgWait != null) {
                                dlgWait.cancel();
                            }
                            AnyRadioApplication.iReadUpdateProcessFinish = 0;
                            Toast.makeText(pList, getString(R.string.UpFailed), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object is cast to AnyRadioApplication, so the app's manifest must name
        // that class as its Application.
        app = ((AnyRadioApplication) getApplicationContext());
        // Publishes this instance through a static field. onDestroy clears it only while it still
        // points here.
        AnyRadioApplication.pAnyRadio_Setting = AnyRadio_Setting.this;

        // Starts a Flurry timed event; onDestroy ends it under the same name. Both strings must
        // stay identical.
        FlurryAgent.logEvent("AnyRadio_Setting onCreate", true);
        // isNeedMark is the result of isPackagePresent for com.android.vending. The "rate" row
        // uses it to choose between opening a market: link and showing a toast.
        AnyRadioApplication.isNeedMark = AnyRadio_CommonFuncs.isPackagePresent("com.android.vending", getPackageManager());

    }

    private void initButton() {
        BackButton = (ImageButton) findViewById(R.id.BtnBack);
        SplitLine = (ImageView) findViewById(R.id.SplitLine);

        // Gives pressed feedback by swapping the background on ACTION_DOWN and ACTION_UP.
        // Returning false leaves the event unconsumed, so the click listener below still fires.
        View.OnTouchListener listener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.BtnBack:
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            v.setBackgroundResource(R.drawable.playbutton_ground);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.setBackgroundResource(R.drawable.background);
                        }
                        break;

                    default:
                        break;
                }
                return false;
            }
        };
        BackButton.setOnTouchListener(listener);
        // Does the same depth step as the hardware Back on a sub-page. It decrements the counter,
        // which never goes below 0, and at 0 it rebuilds the main list. Unlike onKeyDown it does
        // not call ReadSetFile.
        BackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View arg0) {
                if (AnyRadioApplication.isSetBackDesktop > 0) {
                    AnyRadioApplication.isSetBackDesktop--;
                }
                if (AnyRadioApplication.isSetBackDesktop == 0) {
                    initList();
                    initButton();
                }
            }
        });
    }

    public void initList() {
        // Inflates the whole layout again on each call. Any view fields found earlier point to the
        // old views afterwards, which is why the buttons and list are looked up again below.
        setContentView(R.layout.view_set);

        // ReadSetFile runs before any row is built, so the subtitles below read the static flags
        // as it leaves them.
        AnyRadio_CommonFuncs.ReadSetFile();
        initButton();
        // initButton needs the views of the new layout. It runs first, then the Back button and
        // split line are hidden because the main list is depth 0.
        CloseBackButton();
        title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.set_page));
        list = (ListView) findViewById(R.id.ListChannels);
        // The adapter is stored in a static field on AnyRadioApplication, so it is replaced on
        // every rebuild.
        AnyRadioApplication.adpater_set = new AnyRadio_Adapter_Set(this);
        Vector<AnyRadio_ItemBean> gLiveItems = new Vector<AnyRadio_ItemBean>();
        AnyRadio_ItemBean tmpItem = new AnyRadio_ItemBean();
        AnyRadio_ItemBean tmpItem1 = null;
        // versionCheck picks one of two row sets. With it there are 12 rows (IDs "0" to "11")
        // including the update row at 7. Without it there are 11 rows (IDs "0" to "10"), and every
        // row after ISP moves up one place. The click handler below switches on list position, so
        // the row order here and its case numbers must change together.
        if (AnyRadio_ConValues.versionCheck) {

            tmpItem = new AnyRadio_ItemBean();
            tmpItem.ChannelID = "0";
            tmpItem.ChannelName = getString(R.string.Traffic_monitoring);
            tmpItem.ChannelEnName = getString(R.string.Traffic_monitoring);
            tmpItem.ChannelSubName = getString(R.string.Traffic_monitoring_sub);
            gLiveItems.addElement(tmpItem);

            tmpItem1 = new AnyRadio_ItemBean();
            tmpItem1.ChannelID = "1";
            tmpItem1.ChannelName = getString(R.string.set_timing_play);
            tmpItem1.ChannelEnName = getString(R.string.set_timing_play);
            tmpItem1.ChannelSubName = getString(R.string.set_timer_play_sub);
            gLiveItems.addElement(tmpItem1);

            // A null, empty or single-space user name forces LoginState to 0, so the login row and
            // the login-gated timer row treat the user as logged out. The branch without
            // versionCheck skips this test.
            if (AnyRadioApplication.userName == null || AnyRadioApplication.userName.equals("") || AnyRadioApplication.userName.equals(" ")) {
                AnyRadioApplication.LoginState = 0;
            }

            if (AnyRadioApplication.LoginState == 0) {
                tmpItem = new AnyRadio_ItemBean();
                tmpItem.ChannelID = "2";
                tmpItem.ChannelName = getString(R.string.set_login);
                tmpItem.ChannelEnName = getString(R.string.set_login);
                tmpItem.ChannelSubName = getString(R.string.no_login);
                gLiveItems.addElement(tmpItem);
            } else {
                tmpItem = new AnyRadio_ItemBean();
                tmpItem.ChannelID = "2";
                tmpItem.ChannelName = getString(R.string.UserINFO);
                tmpItem.ChannelEnName = getString(R.string.UserINFO);
                // Spaces are stripped from the name, then a full-width colon and the "logged in"
                // text are added. For example, "a b" gives "ab：" followed by that text. userName
                // must not be null here.
                tmpItem.ChannelSubName = AnyRadioApplication.userName.replace(" ", "") + "：" + getString(R.string.User_logined);
                gLiveItems.addElement(tmpItem);
            }

            tmpItem = new AnyRadio_ItemBean();
            tmpItem.ChannelID = "3";
            tmpItem.ChannelName = getString(R.string.buffer_title);
            tmpItem.ChannelEnName = getString(R.string.buffer_title);
            tmpItem.ChannelSubName = getString(R.string.buffer_title_sub);
            gLiveItems.addElement(tmpItem);

            tmpItem = new AnyRadio_ItemBean();
            tmpItem.ChannelID = "4";
            tmpItem.ChannelName = getString(R.string.set_channels);
            tmpItem.ChannelEnName = getString(R.string.set_channels);
            // Each toggle row's subtitle is taken from its static flag, so the row shows the
            // current state once initList rebuilds the list.
            if (AnyRadioApplication.isAvailableChannel) {
                tmpItem.ChannelSubName = getString(R.string.display_all_channel_ok);
            } else {
                tmpItem.ChannelSubName = getString(R.string.display_all_channel_no);
            }
            gLiveItems.addElement(tmpItem);

            tmpItem = new AnyRadio_ItemBean();
            tmpItem.ChannelID = "5";
            tmpItem.ChannelName = getString(R.string.to_help);
            tmpItem.ChannelEnName = getString(R.string.to_help);
            tmpItem.ChannelSubName = getString(R.string.to_help_sub);
            gLiveItems.addElement(tmpItem);

            tmpItem = new AnyRadio_ItemBean();
            tmpItem.ChannelID = "6";
            tmpItem.ChannelName = getString(R.string.no_wifi_prompt);
            tmpItem.ChannelEnName = getString(R.string.no_wifi_prompt);
            if (AnyRadioApplication.isServiceProvider) {
                tmpItem.ChannelSubName = getString(R.string.isp_open);
            } else {
                tmpItem.ChannelSubName = getString(R.string.isp_close);
            }
            gLiveItems.addElement(tmpItem);

            tmpItem = new AnyRadio_ItemBean();
            tmpItem.ChannelID = "7";
            tmpItem.ChannelName = getString(R.string.set_update);
            tmpItem.ChannelEnName = getString(R.string.set_update);
            if (AnyRadioApplication.isCheckUpdate) {
                tmpItem.ChannelSubName = getString(R.string.auto_update_open);
            } else {
                tmpItem.ChannelSubName = getString(R.string.auto_update_close);
            }
            gLiveItems.addElement(tmpItem);

            tmpItem = new AnyRadio_ItemBean();
            tmpItem.ChannelID = "8";
            tmpItem.ChannelName = getString(R.string.score_to_anyradio);
            tmpItem.ChannelEnName = getString(R.string.score_to_anyradio);
            tmpItem.ChannelSubName = getString(R.string.score_to_anyradio_sub);
            gLiveItems.addElement(tmpItem);

            tmpItem = new AnyRadio_ItemBean();
            tmpItem.ChannelID = "9";
            tmpItem.ChannelName = getString(R.string.set_version);
            tmpItem.ChannelEnName = getString(R.string.set_version);
            tmpItem.ChannelSubName = getString(R.string.set_version_sub);
            gLiveItems.addElement(tmpItem);

            tmpItem = new AnyRadio_ItemBean();
            tmpItem.ChannelID = "10";
            tmpItem.ChannelName = getString(R.string.set_help);
            tmpItem.ChannelEnName = getString(R.string.set_help);
            tmpItem.ChannelSubName = getString(R.string.set_help_sub);
            gLiveItems.addElement(tmpItem);

            tmpItem = new AnyRadio_ItemBean();
            tmpItem.ChannelID = "11";
            tmpItem.ChannelName = getString(R.string.set_exit);
            tmpItem.ChannelEnName = getString(R.string.set_exit);
            tmpItem.ChannelSubName = getString(R.string.set_exit_sub);
            gLiveItems.addElement(tmpItem);

        } else {
            tmpItem = new AnyRadio_ItemBean();
            tmpItem.ChannelID = "0";
            tmpItem.ChannelName = getString(R.string.Traffic_monitoring);
            tmpItem.ChannelEnName = getString(R.string.Traffic_monitoring);
            tmpItem.ChannelSubName = getString(R.string.Traffic_monitoring_sub);
            gLiveItems.addElement(tmpItem);

            tmpItem1 = new AnyRadio_ItemBean();
            tmpItem1.ChannelID = "1";
            tmpItem1.ChannelName = getString(R.string.set_timing_play);
            tmpItem1.ChannelEnName = getString(R.string.set_timing_play);
            tmpItem1.ChannelSubName = getString(R.string.set_timer_play_sub);
            gLiveItems.addElement(tmpItem1);

            if (AnyRadioApplication.LoginState == 0) {
                tmpItem = new AnyRadio_ItemBean();
                tmpItem.ChannelID = "2";
                tmpItem.ChannelName = getString(R.string.set_login);
                tmpItem.ChannelEnName = getString(R.string.set_login);
                tmpItem.ChannelSubName = getString(R.string.no_login);
                gLiveItems.addElement(tmpItem);
            } else {
                tmpItem = new AnyRadio_ItemBean();
                tmpItem.ChannelID = "2";
                tmpItem.ChannelName = getString(R.string.UserINFO);
                tmpItem.ChannelEnName = getString(R.string.UserINFO);
                tmpItem.ChannelSubName = AnyRadioApplication.userName.replace(" ", "") + "：" + getString(R.string.User_logined);
                gLiveItems.addElement(tmpItem);
            }

            tmpItem = new AnyRadio_ItemBean();
            tmpItem.ChannelID = "3";
            tmpItem.ChannelName = getString(R.string.buffer_title);
            tmpItem.ChannelEnName = getString(R.string.buffer_title);
            tmpItem.ChannelSubName = getString(R.string.buffer_title_sub);
            gLiveItems.addElement(tmpItem);

            tmpItem = new AnyRadio_ItemBean();
            tmpItem.ChannelID = "4";
            tmpItem.ChannelName = getString(R.string.set_channels);
            tmpItem.ChannelEnName = getString(R.string.set_channels);
            if (AnyRadioApplication.isAvailableChannel) {
                tmpItem.ChannelSubName = getString(R.string.display_all_channel_ok);
            } else {
                tmpItem.ChannelSubName = getString(R.string.display_all_channel_no);
            }
            gLiveItems.addElement(tmpItem);

            tmpItem = new AnyRadio_ItemBean();
            tmpItem.ChannelID = "5";
            tmpItem.ChannelName = getString(R.string.to_help);
            tmpItem.ChannelEnName = getString(R.string.to_help);
            tmpItem.ChannelSubName = getString(R.string.to_help_sub);
            gLiveItems.addElement(tmpItem);

            tmpItem = new AnyRadio_ItemBean();
            tmpItem.ChannelID = "6";
            tmpItem.ChannelName = getString(R.string.no_wifi_prompt);
            tmpItem.ChannelEnName = getString(R.string.no_wifi_prompt);
            if (AnyRadioApplication.isServiceProvider) {
                tmpItem.ChannelSubName = getString(R.string.isp_open);
            } else {
                tmpItem.ChannelSubName = getString(R.string.isp_close);
            }
            gLiveItems.addElement(tmpItem);

            tmpItem = new AnyRadio_ItemBean();
            tmpItem.ChannelID = "7";
            tmpItem.ChannelName = getString(R.string.score_to_anyradio);
            tmpItem.ChannelEnName = getString(R.string.score_to_anyradio);
            tmpItem.ChannelSubName = getString(R.string.score_to_anyradio_sub);
            gLiveItems.addElement(tmpItem);

            tmpItem = new AnyRadio_ItemBean();
            tmpItem.ChannelID = "8";
            tmpItem.ChannelName = getString(R.string.set_version);
            tmpItem.ChannelEnName = getString(R.string.set_version);
            tmpItem.ChannelSubName = getString(R.string.set_version_sub);
            gLiveItems.addElement(tmpItem);

            tmpItem = new AnyRadio_ItemBean();
            tmpItem.ChannelID = "9";
            tmpItem.ChannelName = getString(R.string.set_help);
            tmpItem.ChannelEnName = getString(R.string.set_help);
            tmpItem.ChannelSubName = getString(R.string.set_help_sub);
            gLiveItems.addElement(tmpItem);

            tmpItem = new AnyRadio_ItemBean();
            tmpItem.ChannelID = "10";
            tmpItem.ChannelName = getString(R.string.set_exit);
            tmpItem.ChannelEnName = getString(R.string.set_exit);
            tmpItem.ChannelSubName = getString(R.string.set_exit_sub);
            gLiveItems.addElement(tmpItem);
        }

        AnyRadioApplication.adpater_set.setData(gLiveItems);
        list.setAdapter(AnyRadioApplication.adpater_set);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // arg2 is the tapped row's position in the adapter, not its ChannelID. The cases
                // must follow the order in which initList added rows under the same versionCheck
                // value.
                if (AnyRadio_ConValues.versionCheck) {
                    switch (arg2) {
                        case 0:
                            startActivity(new Intent(pList, AnyRadio_Traffic.class));
                            break;
                        case 1:
                            // The timed-play page needs a logged-in user. Otherwise LoginDialog
                            // explains this and offers to open the login screen.
                            if (AnyRadioApplication.LoginState == 0) {
                                LoginDialog();

                            } else {
                                startActivity(new Intent(pList, AnyRadioClockPlay.class));
                            }
                            break;
                        case 2:
                            // One row does both jobs: it opens the login activity when logged out
                            // and the user info dialog when logged in, matching the row's title
                            // chosen in initList.
                            if (AnyRadioApplication.LoginState == 0)
                                startActivity(new Intent(pList, AnyRadio_Login.class));
                            else
                                User_information();
                            break;
                        case 3:
                            SetBufferTime();
                            break;
                        case 4:
                            Available_Channels();
                            break;
                        // Turns every help overlay back on. Each area's counter goes to 0, its
                        // boolean goes to true and its key=value string gets "=1", so the boolean
                        // and the string always agree. Save_Setting_Mark is then called.
                        case 5:
                            // 打开所有帮助界面
                            AnyRadioApplication.ChannelsHelpCount = 0;
                            AnyRadioApplication.RecordHelpCount = 0;
                            AnyRadioApplication.AddedRadioHelpCount = 0;
                            AnyRadioApplication.RecommendHelpCount = 0;
                            AnyRadioApplication.isChannelsHelpMode = true; // 帮助模式开启标志
                            AnyRadioApplication.ENABLE_CHANNELS_HELP_MODE = "channels_help_mode=1"; // 帮助模式开启标志
                            AnyRadioApplication.isRecommendHelpMode = true;
                            AnyRadioApplication.ENABLE_RECOMMEND_HELP_MODE = "recommend_help_mode=1";
                            AnyRadioApplication.isRecordHelpMode = true;
                            AnyRadioApplication.ENABLE_RECORD_HELP_MODE = "record_help_mode=1";
                            AnyRadioApplication.isAddedRadioHelpMode = true;
                            AnyRadioApplication.ENABLE_ADDED_HELP_MODE = "added_help_mode=1";

                            myToast(getString(R.string.to_help_open));
                            AnyRadio_CommonFuncs.Save_Setting_Mark();
                            break;
                        case 6:
                            ISPSet();
                            break;
                        case 7:
                            // The update page is a sub-page. Setting depth 1 before CheckUpdate
                            // makes Back return to this list instead of leaving the activity.
                            AnyRadioApplication.isSetBackDesktop = 1;
                            CheckUpdate();
                            break;
                        case 8:
                            if (AnyRadioApplication.isNeedMark) {
                                // Opens the store details page for this package through a market:
                                // URI. This happens only when isNeedMark is true; otherwise a
                                // toast is shown and no activity is started.
                                Uri uri = Uri.parse("market://details?id=InternetRadio.all");
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(it);
                            } else {
                                myToast(getString(R.string.score_to_anyradio_market));
                            }
                            break;
                        case 9:
                            AnyRadioApplication.isSetBackDesktop = 1;
                            VersionInfo();
                            break;
                        case 10:
                            AnyRadioApplication.isSetBackDesktop = 1;
                            UserHelp();
                            break;
                        case 11:
                            ExitProgram();
                            break;

                        default:
                            break;
                    }
                } else {
                    // Same actions as above, but there is no update row. Rating, version, help and
                    // exit sit at positions 7 to 10 instead of 8 to 11.
                    switch (arg2) {
                        case 0:
                            startActivity(new Intent(pList, AnyRadio_Traffic.class));
                            break;
                        case 1:
                            if (AnyRadioApplication.LoginState == 0) {
                                LoginDialog();
                            }
                            else
                                startActivity(new Intent(pList, AnyRadioClockPlay.class));

                            break;
                        case 2:
                            if (AnyRadioApplication.LoginState == 0)
                                startActivity(new Intent(pList, AnyRadio_Login.class));
                            else
                                User_information();
                            break;
                        case 3:
                            SetBufferTime();
                            break;
                        case 4:
                            Available_Channels();
                            break;
                        case 5:
                            // 打开所有帮助界面
                            AnyRadioApplication.ChannelsHelpCount = 0;
                            AnyRadioApplication.RecordHelpCount = 0;
                            AnyRadioApplication.AddedRadioHelpCount = 0;
                            AnyRadioApplication.RecommendHelpCount = 0;
                            AnyRadioApplication.isChannelsHelpMode = true; // 帮助模式开启标志
                            AnyRadioApplication.ENABLE_CHANNELS_HELP_MODE = "channels_help_mode=1"; // 帮助模式开启标志
                            AnyRadioApplication.isRecommendHelpMode = true;
                            AnyRadioApplication.ENABLE_RECOMMEND_HELP_MODE = "recommend_help_mode=1";
                            AnyRadioApplication.isRecordHelpMode = true;
                            AnyRadioApplication.ENABLE_RECORD_HELP_MODE = "record_help_mode=1";
                            AnyRadioApplication.isAddedRadioHelpMode = true;
                            AnyRadioApplication.ENABLE_ADDED_HELP_MODE = "added_help_mode=1";

                            myToast(getString(R.string.to_help_open));
                            AnyRadio_CommonFuncs.Save_Setting_Mark();

                            break;
                        case 6:
                            ISPSet();
                            break;
                        case 7:
                            if (AnyRadioApplication.isNeedMark) {
                                Uri uri = Uri.parse("market://details?id=InternetRadio.all");
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(it);
                            } else {
                                myToast(getString(R.string.score_to_anyradio_market));
                            }
                            break;
                        case 8:
                            AnyRadioApplication.isSetBackDesktop = 1;
                            VersionInfo();
                            break;
                        case 9:
                            AnyRadioApplication.isSetBackDesktop = 1;
                            UserHelp();
                            break;
                        case 10:
                            ExitProgram();
                            break;
                        default:
                            break;
                    }

                }
            }
        });
    }

    private void LoginDialog() {
        // Yes starts the login activity. No has an empty handler, so the dialog just closes.
        new AlertDialog.Builder(this)
                .setTitle(R.string.Warn_Title)
                .setMessage(R.string.login_warnning)
                .setPositiveButton(R.string.Warn_Yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int whichButton) {
                                startActivity(new Intent(AnyRadio_Setting.this, AnyRadio_Login.class));
                            }

                        })
                .setNegativeButton(R.string.Warn_No1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int whichButton) {
                            }
                        }).show();
    }

    private void RecordDisableTimer() {
        // Shows one message with a single OK button, whose handler does nothing beyond letting the
        // dialog close.
        new AlertDialog.Builder(this)
                .setMessage(R.string.disable_timer)
                .setPositiveButton(R.string.Warn_Yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int whichButton) {

                            }
                        }).show();
    }

    private void ExitProgram() {
        // Yes calls ExitAnyRadio and then finishes this activity. No only closes the dialog.
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.Warn_Title4)
                .setMessage(R.string.Warn_Message5)
                .setPositiveButton(R.string.Warn_Yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int whichButton) {
                                AnyRadio_CommonFuncs.ExitAnyRadio();
                                finish();
                            }

                        })
                .setNegativeButton(R.string.Warn_No1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int whichButton) {
                            }
                        }).show();
    }

    private void VersionInfo() {
        // Each sub-page entry sets the title, shows the Back button, then fills the list area.
        // They all rely on the view_set views that initList put on screen.
        title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.Warn_Title2));
        OpenBackButton();
        LoadVersionLayout();
    }

    private void UserHelp() {
        title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.set_help));
        OpenBackButton();
        LoadHelpLayout();
    }

    private void CheckUpdate() {
        // Also called again from the auto-update row after its flag flips, which inflates the page
        // and rebuilds its two rows. isSetBackDesktop stays at 1.
        title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.UpdateVersion));
        OpenBackButton();
        LoadCheckUpdateLayout();
        initCheckUpdateList();
    }

    private void initCheckUpdateList() {
        // Fetches the list again after LoadCheckUpdateLayout. The view found by R.id.ListChannels
        // now comes from the newly inflated update layout, not from the main list.
        AnyRadioApplication.adpater_update_set = new AnyRadio_Adapter_Update(this);
        Vector<AnyRadio_ItemBean> gLiveItems = new Vector<AnyRadio_ItemBean>();
        list = (ListView) findViewById(R.id.ListChannels);
        AnyRadio_ItemBean tmpItem = new AnyRadio_ItemBean();
        tmpItem = new AnyRadio_ItemBean();
        tmpItem.ChannelID = "0";
        tmpItem.ChannelName = getString(R.string.auto_update);
        tmpItem.ChannelEnName = getString(R.string.auto_update);
        tmpItem.ChannelSubName = getString(R.string.auto_update_sub);
        gLiveItems.addElement(tmpItem);
        AnyRadio_ItemBean tmpItem1 = new AnyRadio_ItemBean();
        tmpItem1.ChannelID = "1";
        tmpItem1.ChannelName = getString(R.string.start_update);
        tmpItem1.ChannelEnName = getString(R.string.start_update);
        tmpItem1.ChannelSubName = getString(R.string.start_update_sub);
        gLiveItems.addElement(tmpItem1);
        AnyRadioApplication.adpater_update_set.setData(gLiveItems);
        list.setAdapter(AnyRadioApplication.adpater_update_set);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                switch (arg2) {
                    case 0:
                        //自动更新
                        if (AnyRadioApplication.isCheckUpdate) {
                            // Flips isCheckUpdate and writes the matching "check_update=0" or "=1"
                            // string in the same step so the two stay in step.
                            AnyRadioApplication.ENABLE_CHECK_UPDATE = "check_update=0";
                            AnyRadioApplication.isCheckUpdate = false;
                        } else {
                            AnyRadioApplication.ENABLE_CHECK_UPDATE = "check_update=1";
                            AnyRadioApplication.isCheckUpdate = true;
                        }
                        AnyRadio_CommonFuncs.Save_Setting_Mark();
                        CheckUpdate();
                        break;
                    case 1:
                        //开始更新
                        if (AnyRadio_ConValues.dataanalyse != null) {
                            // This runs only when dataanalyse exists; if it is null the tap does
                            // nothing. The result flags are reset before the check starts, so
                            // stale values from an earlier run cannot end the new poll.
                            AnyRadioApplication.iNeedShowUpdate = 0;
                            AnyRadioApplication.iUpdateFinish = 0;
                            AnyRadioApplication.runUpdateAPK = 1;
                            AnyRadioApplication.gGetApk = 0;
                            // Set back to 0 before showDialog, because the same managed dialog
                            // object may have been cancelled earlier and left this at 1.
                            cancelDialog = 0;

                            // A managed dialog: onCreateDialog builds it only the first time this
                            // id is shown, and later calls show the same object again.
                            showDialog(CHECK_UPDATE_DIALOG);
                            AnyRadio_ConValues.dataanalyse.CheckForUpdate();
                            // The task runs on the Timer's own thread, so it only posts a message.
                            // All checks and UI work happen in handleMessage on the main thread.
                            TimerTask tasktimepro = new TimerTask() {
                                public void run() {
                                    Message message = new Message();
                                    message.what = CHECK_UPDATE;
                                    MessageProcessing.sendMessage(message);
                                }
                            };

                            if (timeShowPro != null) {
                                timeShowPro.cancel();
                                timeShowPro = null;
                            }

                            timeShowPro = new Timer();

                            // The first poll comes 100 ms after scheduling, then one every 1000 ms
                            // until the handler or onDestroy cancels the timer.
                            timeShowPro.schedule(tasktimepro, 100, 1000);
                        }
                        break;

                    default:
                        break;
                }

            }
        });
    }

    private void LoadCheckUpdateLayout() {
        // Replaces every child of the list container with the newly inflated page, so the main
        // list views are gone until initList inflates view_set again.
        RelativeLayout lin = (RelativeLayout) findViewById(R.id.RelativeLayoutForListView);
        RelativeLayout Version_layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.view_check_update, null);
        lin.removeAllViews();
        lin.addView(Version_layout);
    }

    private void LoadVersionLayout() {
        RelativeLayout lin = (RelativeLayout) findViewById(R.id.RelativeLayoutForListView);
        RelativeLayout Version_layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.view_setting_about, null);
        lin.removeAllViews();
        lin.addView(Version_layout);

        // The version name comes from the installed package's info. The update time is the static
        // gVersionTime. If the package lookup throws, the stack trace is printed and both labels
        // keep their layout text.
        PackageManager manager = this.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);

            String appVersion = info.versionName; // 版本名
            TextView text = (TextView) this.findViewById(R.id.version_id);
            TextView time = (TextView) this.findViewById(R.id.update_time_id);
            text.setText(getString(R.string.current_version) + appVersion);
            time.setText(getString(R.string.update_time) + AnyRadio_ConValues.gVersionTime);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    private void LoadHelpLayout() {
        RelativeLayout lin = (RelativeLayout) findViewById(R.id.RelativeLayoutForListView);
        RelativeLayout Version_layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.view_help, null);
        lin.removeAllViews();
        lin.addView(Version_layout);
        HelpWeb();
    }

    public void HelpWeb() {

        // A new WebView is made on every visit to the help page. It has JavaScript on, no scroll
        // bars and a transparent background (colour 0).
        HelpWebView = new WebView(this);
        HelpWebView.getSettings().setJavaScriptEnabled(true);
        HelpWebView.setHorizontalScrollBarEnabled(false);
        HelpWebView.setBackgroundColor(0);
        HelpWebView.setVerticalScrollBarEnabled(false);
        // clearCache is a one-shot flag: it is reset to 0 before clearing, so the cache is cleared
        // on only the first help visit after the flag is set.
        if (AnyRadioApplication.clearCache == 1) {
            AnyRadioApplication.clearCache = 0;
            HelpWebView.clearCache(true);
        }
        HelpWebView.requestFocusFromTouch();
        // The page URL is the static iUrlHelpAddress.
        HelpWebView.loadUrl(AnyRadioApplication.iUrlHelpAddress);//加载url

        // RelativeLayoutAdView belongs to the view_help layout, so this must run after
        // LoadHelpLayout has added it. The WebView is sized to fill that container.
        RelativeLayout adlayout = (RelativeLayout) findViewById(R.id.RelativeLayoutAdView);
        adlayout.addView(HelpWebView, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT));
    }

    @SuppressWarnings("deprecation")
	@Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        ProgressDialog pdialog;

        switch (id) {

            // Builds the wait dialog for the update check. It is indeterminate and cancelable, so
            // Back closes it and the cancel listener tells the poll to stop.
            case CHECK_UPDATE_DIALOG:
                pdialog = new ProgressDialog(this);
                pdialog.setMessage(getString(R.string.check_update_prompt));
                pdialog.setIndeterminate(true);
                pdialog.setCancelable(true);
                pdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelDialog = 1;
                    }
                });
                // dlgWait is what handleMessage cancels when a result arrives. It is set only
                // here, when the dialog is first built.
                dlgWait = pdialog;
                dialog = pdialog;
                break;
            default:
                dialog = null;
        }

        return dialog;
    }

    private void User_information() {
        // The message is the user name with spaces removed. Both buttons step the depth counter
        // down without going below 0.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.UserINFO));
        builder.setMessage(AnyRadioApplication.userName.replace(" ", ""))
                .setPositiveButton(R.string.Warn_Yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (AnyRadioApplication.isSetBackDesktop > 0) {
                            AnyRadioApplication.isSetBackDesktop--;
                        }

                    }
                })
                .setNegativeButton(R.string.logout, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        if (AnyRadioApplication.isSetBackDesktop > 0) {
                            AnyRadioApplication.isSetBackDesktop--;
                        }
                        // Login data is cleared only when LoginState is exactly 1. FlushViewState
                        // and initList run either way, and the rebuilt list shows the login row
                        // again.
                        if (AnyRadioApplication.LoginState == 1) {
                            AnyRadioApplication.LoginOK = 0;
                            AnyRadioApplication.LoginState = 0;
                            AnyRadioApplication.userName = "";
                            AnyRadioApplication.userPwd = "";

                            myToast(getString(R.string.logoutUser));
                        }

                        AnyRadio_CommonFuncs.FlushViewState();
                        AnyRadio_Setting.this.initList();
                    }
                }).show();

    }

    public void myToast(String temp) {
        // Shows a long toast with a custom view from R.layout.mymessage. NO_GRAVITY with offsets
        // 0, 0 leaves the position to the system default.
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mymessage, null);

        TextView tv = (TextView) view.findViewById(R.id.message);
        tv.setText(temp);

        Toast toast = new Toast(pList);
        toast.setView(view);
        toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Toast shown when the check finds no newer build.
     */
    void showlastVersion() {
        myToast(getString(R.string.UpVersion));
    }

    public void Available_Channels() {
        AlertDialog dlg;
        // The dialog's radio group and buttons are stored in shared fields. Data_Synchronization
        // uses the same fields, so only one of these dialogs should be open at a time.
        View DialogView = LayoutInflater.from(pList).inflate(
                R.layout.available_channels, null);

        radiogroup = (RadioGroup) DialogView.findViewById(R.id.radiogroup1);
        radio1 = (RadioButton) DialogView.findViewById(R.id.radiobutton1);
        radio2 = (RadioButton) DialogView.findViewById(R.id.radiobutton2);
        AnyRadio_CommonFuncs.DebugLog(" " + AnyRadioApplication.isAvailableChannel);
        // The checked state is set before the change listener is attached, so filling in the
        // dialog does not write any setting.
        if (AnyRadioApplication.isAvailableChannel) {
            radio1.setChecked(true);
            radio2.setChecked(false);
        } else {

            radio1.setChecked(false);
            radio2.setChecked(true);
        }

        // Each change writes isAvailableChannel and its key=value string at once, before OK is
        // pressed. Cancel, Back or a touch outside relies on ReadSetFile to undo it.
        radiogroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == radio1.getId()) {
                            AnyRadioApplication.ENABLE_AVAILABLE_CHANNEL = "available_channels=1";
                            AnyRadioApplication.isAvailableChannel = true;
                        } else {
                            AnyRadioApplication.ENABLE_AVAILABLE_CHANNEL = "available_channels=0";
                            AnyRadioApplication.isAvailableChannel = false;
                        }

                    }
                });
        // OK calls Save_Setting_Mark and rebuilds the list so the row subtitle shows the new
        // choice. The Cancel button is the neutral button and calls ReadSetFile.
        dlg = new AlertDialog.Builder(pList)
                .setTitle(getString(R.string.set_channels))
                .setView(DialogView)
                .setPositiveButton(getString(R.string.Warn_Yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                AnyRadio_CommonFuncs.Save_Setting_Mark();
                                initList();

                            }
                        })
                .setNeutralButton(getString(R.string.Warn_No1),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                AnyRadio_CommonFuncs.ReadSetFile();
                            }
                        }).create();
        // An outside touch cancels rather than dismisses, so it reaches rereadSettingsOnCancel
        // just as Back does.
        dlg.setCanceledOnTouchOutside(true);// 点击外部区域关闭
        dlg.setOnCancelListener(rereadSettingsOnCancel);
        dlg.show();

    }

    public void ISPSet() {
        AlertDialog dlg;
        View DialogView = LayoutInflater.from(pList).inflate(
                R.layout.isp_layout, null);

        // Uses its own fields (ISPradiogroup, ISPradio1, ISPradio2) and the same view ids as the
        // channels dialog, but from the isp_layout layout.
        ISPradiogroup = (RadioGroup) DialogView.findViewById(R.id.radiogroup1);
        ISPradio1 = (RadioButton) DialogView.findViewById(R.id.radiobutton1);
        ISPradio2 = (RadioButton) DialogView.findViewById(R.id.radiobutton2);
        AnyRadio_CommonFuncs.DebugLog(" " + AnyRadioApplication.isServiceProvider);
        // Only one button is checked here. Since the two are in one RadioGroup, checking one
        // leaves the other unchecked.
        if (AnyRadioApplication.isServiceProvider) {
            ISPradio1.setChecked(true);
        } else {

            ISPradio2.setChecked(true);
        }

        // Like the channels dialog, a change writes isServiceProvider and "service_provider=1" or
        // "=0" at once. OK saves it and Cancel rereads the settings.
        ISPradiogroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == ISPradio1.getId()) {
                            AnyRadioApplication.ENABLE_SERVICE_PROVIDER = "service_provider=1";
                            AnyRadioApplication.isServiceProvider = true;
                        } else {
                            AnyRadioApplication.ENABLE_SERVICE_PROVIDER = "service_provider=0";
                            AnyRadioApplication.isServiceProvider = false;
                        }

                    }
                });
        dlg = new AlertDialog.Builder(pList)
                .setTitle(getString(R.string.no_wifi_prompt))
                .setView(DialogView)
                .setPositiveButton(getString(R.string.Warn_Yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                AnyRadio_CommonFuncs.Save_Setting_Mark();
                                initList();

                            }
                        })
                .setNeutralButton(getString(R.string.Warn_No1),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                AnyRadio_CommonFuncs.ReadSetFile();
                            }
                        }).create();
        dlg.setCanceledOnTouchOutside(true);// 点击外部区域关闭
        dlg.setOnCancelListener(rereadSettingsOnCancel);
        dlg.show();

    }

    /**
     * State for the buffer dialog. These fields are overwritten each time SetBufferTime runs and
     * read in its OK handler.
     */
    private EditText buffertime;
    private String buf = "";
    private TextView prompt;
    private int val = 0;

    public void SetBufferTime() {
        AlertDialog dlg;
        View DialogView = LayoutInflater.from(pList).inflate(
                R.layout.buffer_dialog, null);

        buffertime = (EditText) DialogView.findViewById(R.id.buffer_id);
        prompt = (TextView) DialogView.findViewById(R.id.prompt_id);

        // The prompt shows the current gLimitTime in seconds along with the allowed range. For
        // example, with gLimitTime 5 it reads the warning title, then the current-buffer text,
        // "5", the seconds unit, a comma and the buffer hint.
        prompt.setText(getString(R.string.Warn_Title) + "!" + "\n"
                + getString(R.string.current_buffer_valume)
                + AnyRadioApplication.gLimitTime + getString(R.string.Seconds) + ","
                + getString(R.string.buffer_prompt));
        // This dialog has no OnCancelListener. Settings change only in the OK branch after input
        // passes the check, so a cancel has nothing to undo.
        dlg = new AlertDialog.Builder(pList)
                .setTitle(
                        getString(R.string.buffer_title) + "(1-30"
                                + getString(R.string.Seconds) + ")")
                .setView(DialogView)
                .setPositiveButton(getString(R.string.Warn_Yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                buf = buffertime.getText().toString();

                                // mShowing = false keeps the dialog open after dismiss(); true lets it close
                                try {
                                    // Accepts whole numbers from 1 to 30. "0" and "31" fail the
                                    // range test, and "abc" or an empty field throws
                                    // NumberFormatException, which the outer catch handles. In
                                    // every failing case a toast appears and the dialog stays
                                    // open.
                                    val = Integer.parseInt(buf);
                                    if (val < 1 || val > 30) {
                                        myToast(getString(R.string.input_buffer_valume));
                                        try {
                                            // The mShowing field is looked up on the superclass of
                                            // the dialog's class and opened with setAccessible. If
                                            // the lookup throws, the exception is ignored and the
                                            // dialog's own button handling takes over.
                                            Field field = dialog.getClass()
                                                    .getSuperclass()
                                                    .getDeclaredField("mShowing");
                                            field.setAccessible(true);
                                            field.set(dialog, false);
                                            dialog.dismiss();
                                        } catch (Exception e1) {
                                        }

                                    } else {
                                        // For input "12", gLimitTime becomes 12 and
                                        // ENABLE_PLAY_BUFFER becomes "play_buffer=12" before
                                        // Save_Setting_Mark is called. The list is not rebuilt
                                        // because the buffer row's subtitle is fixed text.
                                        AnyRadioApplication.gLimitTime = val;
                                        AnyRadioApplication.ENABLE_PLAY_BUFFER = "play_buffer="
                                                + val;

                                        AnyRadio_CommonFuncs.Save_Setting_Mark();

                                        // mShowing goes back to true so the dismiss can close the
                                        // dialog, even if an earlier bad entry had set it to
                                        // false.
                                        try {
                                            Field field = dialog.getClass()
                                                    .getSuperclass()
                                                    .getDeclaredField("mShowing");
                                            field.setAccessible(true);
                                            field.set(dialog, true);
                                            dialog.dismiss();
                                        } catch (Exception e1) {
                                        }
                                    }

                                } catch (Exception e) {
                                    // Covers non-numeric input. It uses the same toast and keeps
                                    // the dialog open, the same way as an out-of-range number.
                                    myToast(getString(R.string.input_buffer_valume));
                                    try {
                                        Field field = dialog.getClass()
                                                .getSuperclass()
                                                .getDeclaredField("mShowing");
                                        field.setAccessible(true);
                                        field.set(dialog, false);
                                        dialog.dismiss();
                                    } catch (Exception e1) {
                                    }
                                }
                            }
                        })
                .setNeutralButton(getString(R.string.Warn_No1),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // Cancel sets mShowing back to true before dismissing. Without
                                // that, a dialog held open by an earlier bad entry would not
                                // close.
                                try {
                                    Field field = dialog.getClass()
                                            .getSuperclass()
                                            .getDeclaredField("mShowing");
                                    field.setAccessible(true);
                                    field.set(dialog, true);
                                    dialog.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        }).create();
        // An outside touch closes the dialog without going through either button. A false mShowing
        // left by a bad entry does not carry over, because the next call builds a new dialog.
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

    /**
     * Builds the same kind of radio-button dialog for isDataSynchronization. It shares the
     * radiogroup, radio1 and radio2 fields with Available_Channels.
     */
    public void Data_Synchronization() {
        AlertDialog dlg;
        View DialogView = LayoutInflater.from(pList).inflate(
                R.layout.data_synchronization, null);

        radiogroup = (RadioGroup) DialogView.findViewById(R.id.radiogroup1);
        radio1 = (RadioButton) DialogView.findViewById(R.id.radiobutton1);
        radio2 = (RadioButton) DialogView.findViewById(R.id.radiobutton2);
        // Only one button is checked here, before the listener is attached, so setting up the
        // dialog changes no setting.
        if (AnyRadioApplication.isDataSynchronization) {
            radio1.setChecked(true);
        } else {
            radio2.setChecked(true);
        }

        radiogroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == radio1.getId()) {
                            AnyRadioApplication.ENABLE_DATA_SYNCHRONIZATION = "data_synchronization=1";
                            AnyRadioApplication.isDataSynchronization = true;
                        } else {
                            AnyRadioApplication.ENABLE_DATA_SYNCHRONIZATION = "data_synchronization=0";
                            AnyRadioApplication.isDataSynchronization = false;
                        }

                    }
                });
        // As in the other setting dialogs, only OK saves the choice, and Cancel rereads the
        // settings.
        dlg = new AlertDialog.Builder(pList)
                .setTitle(getString(R.string.set_data))
                .setView(DialogView)
                .setPositiveButton(getString(R.string.Warn_Yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // After saving, the list is rebuilt so it reflects the stored
                                // values.
                                AnyRadio_CommonFuncs.Save_Setting_Mark();
                                initList();

                            }
                        })
                .setNeutralButton(getString(R.string.Warn_No1),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                AnyRadio_CommonFuncs.ReadSetFile();
                            }
                        }).create();
        dlg.setCanceledOnTouchOutside(true);
        dlg.setOnCancelListener(rereadSettingsOnCancel);
        dlg.show();

    }

    @Override
    protected void onResume() {
        // isWlanCheck runs first on each resume, before the screen is drawn.
        AnyRadio_CommonFuncs.isWlanCheck();
        // Every resume starts at the main list. Any sub-page that was open is dropped, because the
        // depth goes to 0 and initList inflates view_set again.
        AnyRadioApplication.isSetBackDesktop = 0;
        // The content view is set here rather than in onCreate, so the list is rebuilt from
        // ReadSetFile's values each time the activity comes to the front.
        initList();
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        // Open dialogs are dismissed here so they are not left attached to a destroyed window.
        if (menuDialog != null){
            menuDialog.dismiss();
        }

        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
        }
        if (timeShowPro != null) {
            timeShowPro.cancel();
            timeShowPro = null;
        }
        // The timer is cancelled first, then any CHECK_UPDATE still waiting in the queue is
        // removed, so handleMessage cannot run after destroy and touch dlgWait or start
        // activities.
        MessageProcessing.removeMessages(CHECK_UPDATE);
        // A newer instance may already have stored itself in onCreate. The static field is cleared
        // only if it still points to this one.
        if (AnyRadioApplication.pAnyRadio_Setting == AnyRadio_Setting.this) {
            AnyRadioApplication.pAnyRadio_Setting = null;
        }
        FlurryAgent.endTimedEvent("AnyRadio_Setting onCreate");
        super.onDestroy();
    }

    private void EmptyTrafficDialog() {
        // Yes builds the path gFilePath + gIntSysID + "_capacity.dat", deletes that file if it
        // exists, then calls InitReadFlowFromFile in both cases. No only closes the dialog.
        new AlertDialog.Builder(this).setMessage(R.string.GPRS_Message)
                .setPositiveButton(R.string.Warn_Yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int whichButton) {
                                final String filePath = AnyRadio_ConValues.gFilePath
                                        + AnyRadio_ConValues.gIntSysID
                                        + "_capacity.dat";

                                final File pFilePath = new File(filePath);
                                if (pFilePath.exists()) {
                                    pFilePath.delete();
                                    AnyRadio_CommonFuncs.InitReadFlowFromFile();
                                } else {

                                    AnyRadio_CommonFuncs.InitReadFlowFromFile();
                                }
                            }
                        })
                .setNegativeButton(R.string.Warn_No1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int whichButton) {

                            }
                        }).show();

    }

    /**
     * Hides the Back button and its split line for the main list; OpenBackButton shows them on a
     * sub-page. Both use the views found by initButton, so initButton must have run on the current
     * layout.
     */
    private void CloseBackButton() {
        BackButton.setVisibility(View.GONE);
        SplitLine.setVisibility(View.GONE);
    }

    private void OpenBackButton() {
        BackButton.setVisibility(View.VISIBLE);
        SplitLine.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key not listed below keeps ret at true and is consumed here, without reaching the
        // superclass. Volume and Menu keys go to the superclass.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                ret = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                ret = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_MENU:
                ret = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_BACK:
                // Repeats from holding Back down have a repeat count above 0 and are ignored. Only
                // the first press acts.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    // Settings are reread before any branch, so values changed but not saved are
                    // dropped whether the activity leaves or only returns to the list.
                    AnyRadio_CommonFuncs.ReadSetFile();
                    if (AnyRadioApplication.isSetBackDesktop == 0) {
                        // At the main list, Back asks for confirmation through ExitProgram only
                        // when all four worker-finish flags are 1. If any is not 1, it just
                        // finishes this activity.
                        if (AnyRadioApplication.dataThreadFinish == 1
                                && AnyRadioApplication.PlayThreadFinish == 1
                                && AnyRadioApplication.DecodeThreadFinish == 1
                                && AnyRadioApplication.PlayRecordPCMThreadFinish == 1) {
                            ExitProgram();
                        } else {
                            finish();
                        }
                    } else {
                        // On a sub-page, Back does the same depth step as the on-screen Back
                        // button.
                        if (AnyRadioApplication.isSetBackDesktop > 0) {
                            AnyRadioApplication.isSetBackDesktop--;
                        }
                        if (AnyRadioApplication.isSetBackDesktop == 0) {
                            initList();
                            initButton();
                        }
                    }
                }
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Views for the custom menu dialog. CreateMenu replaces them on every menu open.
     */
    View menuView;
    AlertDialog menuDialog;
    GridView menuGrid;
    /**
     * Result of checkRadio when the menu was built. It picks which label and icon go in the second
     * grid cell and which action that cell runs.
     */
    private boolean checkFlag = false;

    private void CreateMenu() {
        checkFlag = AnyRadio_CommonFuncs.checkRadio();
        menuView = View.inflate(this, R.layout.gridview_menu, null);
        // A new dialog is made on every menu open and replaces the last one.
        menuDialog = new AlertDialog.Builder(this).create();
        menuDialog.setView(menuView);
        menuDialog.setCanceledOnTouchOutside(true);
        // 菜单键关闭对话框
        menuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // The Menu key closes the grid. Returning false leaves the key event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    dialog.dismiss();
                }
                return false;
            }
        });

        menuGrid = (GridView) menuView.findViewById(R.id.gridview);
        // The name and image arrays must stay parallel and the same length. getMenuAdapter pairs
        // them by index and reads one image for each name.
        String[] menu_name_array_add = {
                getString(R.string.share_send),
                getString(R.string.set_default_radio),
                getString(R.string.Warn_Title4)};

        String[] menu_name_array_del = {
                getString(R.string.share_send),
                getString(R.string.del_default_radio),// 取消默认节目
                getString(R.string.Warn_Title4)};
        int[] menu_image_array_add = {
                R.drawable.ic_menu_share_holo_dark, R.drawable.user_radio,
                R.drawable.exit_icon};

        int[] menu_image_array_del = {
                R.drawable.ic_menu_share_holo_dark,
                R.drawable.del_user_radio,// 取消默认节目图标
                R.drawable.exit_icon};

        String[] menu_name_array;
        int[] menu_image_array;
        // checkFlag false gives the "set default" label and icon; true gives "remove default". The
        // click handler branches on the same flag, so the label and the action always match.
        if (!checkFlag) {
            menu_name_array = menu_name_array_add;
            menu_image_array = menu_image_array_add;
        } else {
            menu_name_array = menu_name_array_del;
            menu_image_array = menu_image_array_del;
        }
        menuGrid.setAdapter(getMenuAdapter(menu_name_array, menu_image_array));

        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The cases are grid positions: 0 share, 1 set or remove the default, 2 exit. Each
                // case dismisses the menu after its action.
                switch (arg2) {
                    case 0:
                        // 分享
                        onClickShare(arg1);
                        if (menuDialog != null)
                            menuDialog.dismiss();
                        break;
                    case 1:
                        // 设置默认
                        if (checkFlag) {
                            // 删除默认
                            DeleteRadio();
                            if (menuDialog != null)
                                menuDialog.dismiss();
                        } else {
                            // A playing item whose ChannelCheck is not "CHANNEL" cannot become the
                            // default, and a toast explains this. With no playing item this test
                            // is false and AddedRadioToDefault runs.
                            if (AnyRadioApplication.gPlayingItem != null && !AnyRadioApplication.gPlayingItem.ChannelCheck.equals("CHANNEL")) {
                                // 非频道节目不能设为默认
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

    // 删除默认节目
    private void DeleteRadio() {
        // The default-station file is named gFilePath + gIntSysID + "_" + gUserRadioFile. The same
        // "removed" toast shows whether or not the file existed. CancelRadioToFile is called only
        // when it does.
        String pFilePath = AnyRadio_ConValues.gFilePath
                + AnyRadio_ConValues.gIntSysID
                + "_"
                + AnyRadio_ConValues.gUserRadioFile;
        File pFile = new File(pFilePath);
        if (!pFile.exists()) {
            myToast(getString(R.string.radio_default_cancel));
        } else {
            AnyRadio_CommonFuncs.CancelRadioToFile();
            myToast(getString(R.string.radio_default_cancel));
        }
    }

    // 获得菜单
    private SimpleAdapter getMenuAdapter(String[] menuNameArray,
                                         int[] imageResourceArray) {
        // Each row map uses the keys "itemImage" and "itemText". These must match the from-key
        // array given to SimpleAdapter, which binds them by position to R.id.item_image and
        // R.id.item_text.
        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < menuNameArray.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemImage", imageResourceArray[i]);
            map.put("itemText", menuNameArray[i]);
            data.add(map);
        }
        SimpleAdapter simperAdapter = new SimpleAdapter(this, data,
                R.layout.item_menu, new String[]{"itemImage", "itemText"},
                new int[]{R.id.item_image, R.id.item_text});
        return simperAdapter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A single placeholder item lets the framework treat the menu as non-empty, so pressing
        // Menu reaches onMenuOpened.
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    // 开启菜单
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // The custom grid dialog is built on every open, so the set or remove label follows the
        // current checkRadio result.
        CreateMenu();
        if (menuDialog == null) {
            menuDialog = new AlertDialog.Builder(this).setView(menuView).show();
        } else {
            menuDialog.show();
        }
        // Returning false stops the system options panel from showing; only the grid dialog
        // appears.
        return false;
    }

    private void AddedRadioToDefault() {
        int iResult = 0;
        // A negative result from SetRadioToFile shows the error toast. Any other value shows the
        // playing channel's name with the "set as default" text, but only when gPlayingItem is not
        // null.
        iResult = AnyRadio_CommonFuncs.SetRadioToFile();
        if (iResult < 0) {
            myToast(getString(R.string.to_error));
        } else {
            if (AnyRadioApplication.gPlayingItem != null) {
                myToast(AnyRadioApplication.gPlayingItem.ChannelName + "\n"
                        + getString(R.string.radio_default));
            }
        }
    }

    public void onClickShare(final View view) {
        // Shares plain text with the app's share subject.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_title));
        // Body text is added only for CHANNEL items. Other shares carry only the subject.
        if (AnyRadioApplication.gPlayingItem != null && AnyRadioApplication.gPlayingItem.ChannelCheck.equals("CHANNEL")) {
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content) + AnyRadioApplication.gPlayingItem.ChannelName + getString(R.string.share_content1));
        }

        // The chooser is started with NEW_TASK set on the inner intent, and its title is this
        // activity's title.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, getTitle()));

    }
}
