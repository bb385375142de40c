/*
 * Shows a dialog-style screen for picking a clock time and switching a timed stop on or off; once
 * armed, it stops playback or recording and exits the app at that time. OK reads the shared
 * AnyRadioApplication.isCheckStopTimer flag: if it is set, GetTimerTime turns the picked hour and
 * minute into an absolute deadline, starts a one-second check Timer and tells the play screens; if
 * not, CancelTimerTime drops that Timer. Timer tasks only post messages to MessageProcessing,
 * which does the real work on the Handler's thread. The timers and the picker are static, so they
 * outlive the activity instance that set them up.
 */
package InternetRadio.all;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class AnyRadio_PlayStop extends BaseActivity
{
    private ListView     list = null;

    AnyRadio_PlayStop     pList   = this;

    private int mHour;
    private int mMinute; 
    
    /**
     * Static, so CancelTimerTime and GetTimerTime read whichever picker the most recent instance
     * found in onCreate.
     */
    private static TimePicker timePicker;
    /**
     * Repeating one-second check timer; static so a later instance of this screen can cancel a
     * timer an earlier one started.
     */
    private static Timer timer_Use_Menu = null;
    /**
     * Repeating 300 ms poll started only after a timed stop fires; it cancels itself once every
     * player thread reports finished.
     */
    private static Timer timer_Stop = null;

    private Button ButtonOK, ButtonCancel;
    
    // 定时器状态设置TimeTask
    private static final int TIMER_STOP_CHECK                   = 0x0000;
    /**
     * Message codes for MessageProcessing; each Timer only ever sends one of them.
     */
    private static final int TIMER_STOP_STOP                    = 0x0001;
    
    TextView title;
    
    AnyRadio_Adapter_Stop_Timer adpater_timer_set;
    
    /**
     * Holds the absolute stop moment in epoch milliseconds, compared directly against
     * System.currentTimeMillis().
     */
    private long pInterval;
    public String MYACTION = "android.intent.action.STARTMYAP";
    AnyRadioApplication   app = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setTheme(R.style.Transparent);
        setContentView(R.layout.playstop);
        
        app = (AnyRadioApplication) getApplicationContext();
        FlurryAgent.logEvent("AnyRadio_PlayStop onCreate", true); 
        
        // Registers this instance globally so other screens can reach the open timer dialog.
        AnyRadioApplication.pAnyRadio_PlayStop = this;
        
        initTitle();

        inittimePicker();

        initButton();
        
        initTimerList();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        FlurryAgent.endTimedEvent("AnyRadio_PlayStop onCreate");
    }

    private void initTitle()
    {
        title = (TextView) findViewById(R.id.title);
        // ZhorEn of 1 selects the Chinese channel name, any other value the English one; with no
        // playing item the title keeps its layout text.
        if (AnyRadioApplication.ZhorEn == 1)
        {
            if (AnyRadioApplication.gPlayingItem != null)
            {
                title.setText(AnyRadioApplication.gPlayingItem.ChannelName);
            }
        }
        else
        {
            if (AnyRadioApplication.gPlayingItem != null)
            {
                title.setText(AnyRadioApplication.gPlayingItem.ChannelEnName);
            }
        }
    }

    private void inittimePicker()
    {
        // 初始时间控件
        final Calendar c = Calendar.getInstance();
        timePicker = (TimePicker) this.findViewById(R.id.timePicker1);
        timePicker.setIs24HourView(true);
        // 初始时间
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        // These locals only seed the picker with the current time; the mHour and mMinute fields
        // are filled later in GetTimerTime.
        int mMinute = c.get(Calendar.MINUTE);
        // 显示时间
        timePicker.setCurrentHour(mHour);
        timePicker.setCurrentMinute(mMinute);
    }

    private void DisplayTimerChannels()
    {
        myToast(getString(R.string.Warn_Title3) + getString(R.string.Warn_Title7));
    }

    /**
     * Left-pads a single character with a zero for clock display, e.g. "7" becomes "07" while "12"
     * and "" come back unchanged.
     */
    public String getDoubleTime(String s)
    {
        String Time = "";
        if (s.length() == 1)
        {
            Time = "0" + s;
        }
        else
        {
            Time = s;
        }
        return Time;
    }

    public void myToast(String temp)
    {
        // 定义LayoutInflater对象
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 使用XML定义Toast资源
        View view = inflater.inflate(R.layout.mymessage, null);
        // 获取XML中定义的ID
        TextView tv = (TextView) view.findViewById(R.id.message);
        // 显示文字
        tv.setText(temp);
        Toast toast = new Toast(pList);
        toast.setView(view);
        // Gravity 0 with zero offsets, using the custom mymessage layout so the text shows in the
        // app's own style.
        toast.setGravity(0, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    private void initButton()
    {
        ButtonOK = (Button) this.findViewById(R.id.Button_OK);
        ButtonCancel = (Button) this.findViewById(R.id.Button_Cancel);
        View.OnTouchListener Button_OnTouch = new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (v.getId())
                {
                case R.id.Button_OK:
                {
                    break;
                }
                case R.id.Button_Cancel:
                {
                    break;
                }
                default:
                {
                    break;
                }
                }
                // Returning false leaves the touch unconsumed, so the click listeners below still
                // fire.
                return false;
            }
        };
        ButtonOK.setOnTouchListener(Button_OnTouch);
        ButtonCancel.setOnTouchListener(Button_OnTouch);

        // 保存当前定时器设置、关闭当前定时器
        ButtonOK.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                // The list row only flips the shared flag; the decision to arm or disarm is taken
                // here, and Cancel discards neither, leaving the flag as toggled.
                if(AnyRadioApplication.isCheckStopTimer)
                {
                	SaveTimerSet();
                }
                else
                {
                	CancelTimerTime();
                }
                
                AnyRadio_PlayStop.this.finish();
            }
        });

        ButtonCancel.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                AnyRadio_PlayStop.this.finish();
            }
        });
    }

    /**
     * Stops the one-second check timer, confirms with the time still shown on the picker and
     * resets the timer display on the play screens.
     */
    private void CancelTimerTime()
    {
        if (timer_Use_Menu != null)
        {
            timer_Use_Menu.cancel();
            timer_Use_Menu = null;
        }
        if (timePicker != null)
        {
            int mHour = timePicker.getCurrentHour();
            int mMinute = timePicker.getCurrentMinute();
            String message = getString(R.string.Warn_FixedTimeMessage2) + getDoubleTime(mHour + "") + ":"
                    + getDoubleTime(mMinute + "");
            myToast(message);

            UpdateTimerUI(false);
        }
    }

    private void SaveTimerSet()
    {
        GetTimerTime();
    }

    /**
     * Builds today's date with the picked hour and minute, parses it back to epoch milliseconds,
     * and rolls it to tomorrow if that moment is already past.
     */
    private void GetTimerTime()
    {
        if (timePicker != null)
        {
            // Clearing focus commits any value still being typed into the picker before it is
            // read.
            timePicker.clearFocus();
            
            mHour = timePicker.getCurrentHour();
            mMinute = timePicker.getCurrentMinute();
        }

        Calendar c1 = Calendar.getInstance();
        long curTime = c1.getTime().getTime();

        AnyRadio_CommonFuncs.DebugLog("curTime " + curTime);

        // Date.getYear counts from 1900 and getMonth from 0, hence the two offsets.
        int curYear = c1.getTime().getYear() + 1900;
        int curMonth = c1.getTime().getMonth() + 1;
        int curDay = c1.get(Calendar.DAY_OF_MONTH);

        String pickTime = "";
        // Fields are not zero-padded, e.g. "2024-3-5 7:15:00"; SimpleDateFormat's lenient parsing
        // still accepts the single digits.
        pickTime = curYear + "-" + curMonth + "-" + curDay + " " + mHour + ":" + mMinute + ":" + "00";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long ipickTime = 0;
        try
        {
            // If parsing throws, ipickTime stays 0, which is below curTime, so the deadline
            // becomes one day after the epoch and the first check fires the stop.
            ipickTime = sdf.parse(pickTime).getTime();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Example: now 22:30, picked 07:15; today's 07:15 is earlier than curTime, so 86,400,000
        // ms are added and the stop lands at 07:15 tomorrow.
        if (ipickTime >= curTime)
        {
            pInterval = ipickTime;
        }
        else
        {
            // 加1天
            pInterval = 1000 * 60 * 60 * 24 + ipickTime;
        }
        
        // 设置定时器
        RunTestTimerStop();

        String message = getString(R.string.Warn_FixedTimeMessage1) + getDoubleTime(mHour + "") + ":"
                + getDoubleTime(mMinute + "");
        myToast(message);

        // Shared "HH:mm" string read by the play screens when they show the pending stop.
        AnyRadioApplication.timer_stop_time = getDoubleTime(mHour + "") + ":" + getDoubleTime(mMinute + "");

        UpdateTimerUI(true);
    }

    /**
     * true asks both play screens to show the pending stop, false asks them to hide it; either
     * screen is skipped when not open.
     */
    private void UpdateTimerUI(boolean isTrue)
    {
        // 设置定时器UI显示
        if (isTrue)
        {
            if (AnyRadioApplication.pAnyRadio_play != null)
            {
                AnyRadioApplication.pAnyRadio_play.DisplayTimerStop();
            }
            if (AnyRadioApplication.pAnyRadio_RecordPlay != null)
            {
                AnyRadioApplication.pAnyRadio_RecordPlay.DisplayTimerStop();
            }
        }
        else
        {
            if (AnyRadioApplication.pAnyRadio_play != null)
            {
                AnyRadioApplication.pAnyRadio_play.CancelTimerStop();
            }
            if (AnyRadioApplication.pAnyRadio_RecordPlay != null)
            {
                AnyRadioApplication.pAnyRadio_RecordPlay.CancelTimerStop();
            }
        }
    }
    
    /**
     * Created on the activity's main thread, so Timer messages land there and can safely touch
     * views and playback state.
     */
    Handler MessageProcessing = new Handler()
    {
        public void handleMessage(Message message)
        { // 处理消息
            switch (message.what)
            {
                // Sent once per second while the stop timer is armed. It does nothing once the
                // shared flag is off, so switching the toggle off disarms a running timer until OK
                // cancels it.
                case TIMER_STOP_CHECK:
                {
                    // 检查定时器设置
                    if (!AnyRadioApplication.isCheckStopTimer)
                    {
                        break;
                    }
                    
                    final Calendar c1 = Calendar.getInstance();
                    // Once the deadline has passed, the check timer is cancelled and the flag
                    // cleared first, so any check messages already queued return early.
                    if(pInterval < System.currentTimeMillis())
                    {
                        if (timer_Use_Menu != null)
                        {
                            timer_Use_Menu.cancel();
                            timer_Use_Menu = null;
                        }
                        
                        AnyRadioApplication.isCheckStopTimer = false;
                        
                        // 退出播放线程
                        if (AnyRadioApplication.dataThreadFinish == 0 || AnyRadioApplication.PlayThreadFinish == 0 || AnyRadioApplication.DecodeThreadFinish == 0)
                        {
                            // A live stream is stopped only while the play screen exists;
                            // StopTimer then waits for its threads before cleaning up.
                            if (AnyRadioApplication.pAnyRadio_play != null)
                            {
                                AnyRadio_CommonFuncs.Stop(true);
                                
                                StopTimer(); // 启动定时器
                            }
                        }
                        
                        // Recording playback is stopped separately and does not start the 300 ms
                        // cleanup poll.
                        if(AnyRadioApplication.PlayRecordPCMThreadFinish == 0)
                        {
                            if(AnyRadioApplication.pAnyRadio_RecordPlay != null)
                            {
                                AnyRadio_CommonFuncs.StopRecordFile();
                            }
                        }
                        
                        // Exits the app and closes this screen whether or not anything was
                        // playing.
                        TimerExitProgram();
                    }
                    break;
                }
                // Waits until all three player threads report finished; until then the poll just
                // keeps firing every 300 ms.
                case TIMER_STOP_STOP:
                {
                    // 播放相关线程全部退出后处理,以Finish标志判断
                    if (AnyRadioApplication.dataThreadFinish == 1 && AnyRadioApplication.PlayThreadFinish == 1 && AnyRadioApplication.DecodeThreadFinish == 1)
                    {
                        //定时器自销毁
                        if (timer_Stop != null)
                        {
                            timer_Stop.cancel();
                            timer_Stop = null;
                        }

                        // The decoder is released only if it was initialised, and the flag is
                        // reset so it is not deleted twice.
                        if (AnyRadioApplication.iInitWmaDec == 1)
                        {
                            AnyRadio_CommonFuncs.DebugLog("begin audecDelete");
                            AnyRadio_ConValues.dataanalyse.audecDelete();
                            AnyRadioApplication.iInitWmaDec = 0;
                            AnyRadio_CommonFuncs.DebugLog("audecDelete end");
                        }

                        AnyRadio_CommonFuncs.DebugLog("begin cancel timer self");
                        
                        // 清除timer设置
                        AnyRadioApplication.hour = 0;
                        AnyRadioApplication.min = 0;
                        AnyRadioApplication.sec = 0;

                        AnyRadioApplication.mintmp = 0;
                        
                        // Marks that playback ended because of the timed stop, alongside the reset
                        // of the shared countdown fields.
                        AnyRadioApplication.TimingStopReason = 1;
                    }
                    break;
                }
                default:
                {
                    break;
                }
            }
            // Hands the message to the base Handler after the switch, which does nothing further
            // for these codes.
            super.handleMessage(message);
        }
    };
    
    /**
     * Cancels any earlier check timer first so only one check runs, then posts a check one second
     * from now and every second after.
     */
    public void RunTestTimerStop()
    {
        TimerTask taskUse = new TimerTask()
        {
            public void run()
            {
                Message message = new Message();
                message.what = TIMER_STOP_CHECK;
                MessageProcessing.sendMessage(message);
            }
        };

        if (timer_Use_Menu != null)
        {
            timer_Use_Menu.cancel();
            timer_Use_Menu = null;
        }
        
        timer_Use_Menu = new Timer();
        timer_Use_Menu.schedule(taskUse, 1000, 1000);
    }
    
    /**
     * Replaces any running poll with a new one that posts TIMER_STOP_STOP after 300 ms and every
     * 300 ms after that.
     */
    public void StopTimer()
    {
        TimerTask taskUse = new TimerTask()
        {
            public void run()
            {
                Message message = new Message();
                message.what = TIMER_STOP_STOP;
                MessageProcessing.sendMessage(message);
            }
        };

        if (timer_Stop != null)
        {
            timer_Stop.cancel();
            timer_Stop = null;
        }
        timer_Stop = new Timer();
        
        timer_Stop.schedule(taskUse, 300, 300);
    }

    /**
     * ExitAnyRadio shuts the app down; finish also closes this dialog in case it remains on
     * screen.
     */
    private void TimerExitProgram()
    {
        AnyRadio_CommonFuncs.ExitAnyRadio();
        
        finish();
    }

    /**
     * Builds a one-row list whose subtitle reflects the shared flag; called again after each
     * toggle to refresh that row.
     */
    private void initTimerList()
    {
        adpater_timer_set = new AnyRadio_Adapter_Stop_Timer(this);  
        Vector<AnyRadio_ItemBean> gLiveItems = new Vector<AnyRadio_ItemBean>();
        
        list = (ListView) findViewById(R.id.ListChannels);
        
        AnyRadio_ItemBean tmpItem = new AnyRadio_ItemBean();
        
        tmpItem = new AnyRadio_ItemBean();
        tmpItem.ChannelID = "0";
        tmpItem.ChannelName = getString(R.string.Warn_Title3);
        tmpItem.ChannelEnName = getString(R.string.Warn_Title3);
        if(AnyRadioApplication.isCheckStopTimer)
        {
        	tmpItem.ChannelSubName = getString(R.string.timer_stop_open);  //开启的定时器
        }
        else
        {
        	tmpItem.ChannelSubName = getString(R.string.timer_stop_close);  //取消的定时器
        }
        gLiveItems.addElement(tmpItem);
        
        // A fresh adapter and data vector are made each call, so the list never holds stale rows.
        adpater_timer_set.setData(gLiveItems);
       
        list.setAdapter(adpater_timer_set);
        
        // 切换定时停止开关
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                // Position 0 is the only row, so any other position is ignored.
                switch (arg2)
                {
                
                case 0:
                {
                    if (AnyRadioApplication.isCheckStopTimer)
                    {
                        AnyRadioApplication.isCheckStopTimer = false;
                    }
                    else
                    {
                        AnyRadioApplication.isCheckStopTimer = true;
                    }
                    
                    // Rebuilding swaps the subtitle between the open and closed strings to match
                    // the new flag value.
                    initTimerList();
                    break;
                }
                
                default:
                {
                    break;
                }
                }
                
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
        {
            // Ignoring repeats closes the screen once per press rather than once per repeated key
            // event.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
            {
                AnyRadio_PlayStop.this.finish();
            }
            break;
        }
        }
        // The back key still reaches the base class after finish, as does every other key.
        return super.onKeyDown(keyCode, event);
    }


}
