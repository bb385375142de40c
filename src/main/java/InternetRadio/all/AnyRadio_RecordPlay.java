/*
 * Controls record playback through shared state in AnyRadioApplication: three thread-finished
 * flags, the mHour, mMinute and mSecond clock, the mSeekbarMax position in seconds, and
 * gPlayingItem. Starting at a position needs all three record threads stopped. If any is still
 * running, PlayFrom stops playback and polls every 300 ms with STOP_PLAY until they have exited,
 * then calls StartRecordPlay. A 1-second timer redraws the clock and the seekbar. CheckPlayMode
 * picks the next record by play mode when one finishes.
 */
package InternetRadio.all;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音播放界面: plays gListRecordItems[gRecordIndex] (held in gPlayingItem), seeks with the
 * seekbar, shows the clock kept by gBackgroundRecordhandler and cycles the record play mode.
 */
public class AnyRadio_RecordPlay extends BaseActivity
{
	// RecordPlayMode 取值
	private final static int MODE_ORDER = 0;	//顺序播放
	/**
	 * These values are stored in RecordPlayMode and saved as record_play_mode; ModeButton cycles
	 * through them in order.
	 */
	private final static int MODE_RANDOM = 1;	//随机播放
	private final static int MODE_FULL = 2;		//全部循环
	private final static int MODE_CYCLE = 3;	//单曲循环

	/**
	 * Message codes for MessageProcessing: PLAY_STATE is the 1-second redraw, STOP_PLAY the 300 ms
	 * thread poll.
	 */
	private final static int PLAY_STATE = 3;
	private final static int STOP_PLAY = 10;

	ImageButton BackButton;
	ImageButton HomeButton;
	ImageButton PlayButton;
	ImageButton ModeButton;
	ImageButton TimingButton;
	TextView RecordName;
	TextView ModeText;
	TextView BeginTime;
	TextView EndTime;
	TextView SetTimerTime;
	SeekBar RecordSeekBar;

	/**
	 * Set by onNewIntent and used up once by Play.
	 */
	private boolean isPlay = false;
	private boolean isTopView = false;
	/** 1: the STOP_PLAY poll starts playback at seekSecond once the record threads are done. */
	private int needTwicePlay = 0;
	private int seekSecond = 0;
	private Timer PublicMessageTimer = null;
	private Timer PlayCheckThreadTimer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_record_playing);
		AnyRadioApplication.pAnyRadio_RecordPlay = this;
		initView();
		initButton();
	}

	private void initView()
	{
		BackButton = (ImageButton) findViewById(R.id.BtnBack);
		HomeButton = (ImageButton) findViewById(R.id.home_button_id);
		PlayButton = (ImageButton) findViewById(R.id.BtnPlay);
		ModeButton = (ImageButton) findViewById(R.id.BtnRecord);
		TimingButton = (ImageButton) findViewById(R.id.BtnTimingStop);
		RecordName = (TextView) findViewById(R.id.TextName);
		ModeText = (TextView) findViewById(R.id.TextStatus);
		BeginTime = (TextView) findViewById(R.id.TextBeginTime);
		EndTime = (TextView) findViewById(R.id.TextEndTime);
		SetTimerTime = (TextView) findViewById(R.id.timer_time);
		RecordSeekBar = (SeekBar) findViewById(R.id.player_seekbar);
		AnyRadioApplication.RecordViewTimerIcon = (ImageView) findViewById(R.id.timer_stop_icon);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	private void initButton()
	{
		BackButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		HomeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(AnyRadio_RecordPlay.this, AnyRadio_Main.class));
				finish();
			}
		});
		TimingButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(AnyRadio_RecordPlay.this, AnyRadio_PlayStop.class));
			}
		});
		// 播放/停止切换
		PlayButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A PCM flag of 0 means playback is running, so the press stops it. needTwicePlay
				// is reset so the poll brings the button back without restarting.
				if (AnyRadioApplication.PlayRecordPCMThreadFinish == 0)
				{
					needTwicePlay = 0;
					// Kept disabled until the old threads exit, so a second start cannot overlap
					// them.
					PlayButton.setEnabled(false);
					StopRecordPlay();
					CheckThreadTimer();
				}
				else
					PlayFrom(0);
			}
		});
		// 播放模式: 顺序 -> 随机 -> 全部循环 -> 单曲循环
		ModeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Example: mode 3 + 1 wraps to 0, back to order mode.
				AnyRadioApplication.RecordPlayMode = (AnyRadioApplication.RecordPlayMode + 1) % 4;
				AnyRadioApplication.ENABLE_RECORD_PLAY_MODE = "record_play_mode=" + AnyRadioApplication.RecordPlayMode;
				AnyRadio_CommonFuncs.Save_Setting_Mark();
				ShowPlayMode();
			}
		});
		RecordSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
				// While this is 1, UpdateTime leaves the progress alone, so the timer does not
				// pull the thumb back during a drag.
				AnyRadioApplication.gTouchSeekbar = 1;
			}
			public void onStopTrackingTouch(SeekBar seekBar) {
				AnyRadioApplication.gTouchSeekbar = 0;
				// Progress is in seconds, because the bar's maximum is durationSec.
				PlayFrom(seekBar.getProgress());
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// onNewIntent does not replace getIntent(), so the flag is kept here and isTopView tells
		// Play to use it instead.
		isPlay = intent.getBooleanExtra("STARTPLAY", false);
		isTopView = true;
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		AnyRadio_CommonFuncs.CheckEnorZh(this);
		if (AnyRadioApplication.isCheckStopTimer)
			DisplayTimerStop();
		else
			SetTimerICON(false);
		// The clock kept ticking while this screen was gone, the seekbar count did not.
		AnyRadioApplication.mSeekbarMax = AnyRadioApplication.mHour * 3600 + AnyRadioApplication.mMinute * 60 + AnyRadioApplication.mSecond;
		ShowPlayMode();
		InitPlayState();
		Play();
		RunTimeTimer();
	}

	/** STARTPLAY from the intent (or from onNewIntent) is consumed once. */
	private void Play()
	{
		if (isTopView)
			isTopView = false;
		else
			isPlay = getIntent().getBooleanExtra("STARTPLAY", false);
		if (isPlay && AnyRadioApplication.gPlayingItem != null)
		{
			// The extra is cleared so that a later onResume, such as a return from the timer
			// screen, does not start the record again.
			getIntent().putExtra("STARTPLAY", false);
			isPlay = false;
			// 同一录音正在播放时不重新开始
			if (AnyRadioApplication.PlayRecordPCMThreadFinish == 0
					&& AnyRadioApplication.gPlayingItem.fileName.equals(AnyRadioApplication.iRecordPlayingFileName))
				return;
			PlayFrom(0);
		}
	}

	/** Starts at once when no record thread runs, otherwise stops and restarts through the poll. */
	private void PlayFrom(int second)
	{
		// Stored so that StartRecordPlay sees the position whether it runs now or later from the
		// poll.
		seekSecond = second;
		if (RecordThreadsFinish())
			StartRecordPlay();
		else
		{
			needTwicePlay = 1;
			PlayButton.setEnabled(false);
			// 播完时DataAnalyse已经停止过
			if (AnyRadioApplication.PlayRecordPCMThreadFinish == 0)
				StopRecordPlay();
			CheckThreadTimer();
		}
	}

	private boolean RecordThreadsFinish()
	{
		return AnyRadioApplication.PlayRecordPCMThreadFinish == 1
				&& AnyRadioApplication.PlayRecordThreadFinish == 1
				&& AnyRadioApplication.DecodeRecordThreadFinish == 1;
	}

	private void StartRecordPlay()
	{
		AnyRadio_ItemBean item = AnyRadioApplication.gPlayingItem;
		if (item == null)
			return;
		// MP3 recordings have no TS lines: a non-zero position has DataAnalyse skip frames to mp3CurTime.
		if (seekSecond > 0 && item.AudioMode == 1)
		{
			item.mp3CurTime = seekSecond;
			AnyRadioApplication.PlayRecordPosotion = 1;
		}
		else if (seekSecond > 0)
			AnyRadio_CommonFuncs.SeekRecordFilePos(seekSecond);
		else
			AnyRadioApplication.PlayRecordPosotion = 0;
		// Example: 3725 seconds gives 1 hour, 125 / 60 = 2 minutes and 5 seconds.
		AnyRadioApplication.mHour = seekSecond / 3600;
		AnyRadioApplication.mMinute = seekSecond % 3600 / 60;
		AnyRadioApplication.mSecond = seekSecond % 60;
		AnyRadioApplication.mSeekbarMax = seekSecond;
		AnyRadio_CommonFuncs.PlayRecordFile(item.fileName,
				item.nBlockAlign == null ? 0 : Integer.parseInt(item.nBlockAlign));
		InitPlayState();
	}

	/** 停止录音播放, 时钟归零 */
	public void StopRecordPlay()
	{
		AnyRadio_CommonFuncs.StopRecordFile();
		AnyRadioApplication.mHour = 0;
		AnyRadioApplication.mMinute = 0;
		AnyRadioApplication.mSecond = 0;
		AnyRadioApplication.mSeekbarMax = 0;
		UpdateTime();
		InitPlayButton();
	}

	/** 一个录音播完后, 按播放模式选下一个 */
	public void CheckPlayMode()
	{
		// With no list, nothing is chosen and playback stays stopped.
		if (AnyRadioApplication.gListRecordItems == null || AnyRadioApplication.gListRecordItems.size() == 0)
			return;
		int size = AnyRadioApplication.gListRecordItems.size();
		int index = AnyRadioApplication.gRecordIndex;
		switch (AnyRadioApplication.RecordPlayMode)
		{
			case MODE_RANDOM:
				// The random pick can land on the record that just finished.
				AnyRadioApplication.RecordPlayRandomNumber = new Random().nextInt(size);
				index = AnyRadioApplication.RecordPlayRandomNumber;
				break;
			case MODE_FULL:
				// Example: with 3 records, index 2 wraps to 0.
				index = (index + 1) % size;
				break;
			// The same index replays the same record.
			case MODE_CYCLE:
				break;
			default:
				// 顺序播放到最后一个停止
				if (index + 1 >= size)
					return;
				index++;
				break;
		}
		// A stale gRecordIndex can exceed a list that has since shrunk; it falls back to the first
		// record.
		if (index >= size)
			index = 0;
		AnyRadioApplication.gRecordIndex = index;
		AnyRadioApplication.gPlayingItem = AnyRadioApplication.gListRecordItems.get(index);
		AnyRadioApplication.gPlayingItem.ChannelCheck = "RECORD";
		PlayFrom(0);
	}

	private void ShowPlayMode()
	{
		switch (AnyRadioApplication.RecordPlayMode)
		{
			case MODE_RANDOM:
				ModeButton.setImageResource(R.drawable.ic_mp_shuffle_on_btn);
				ModeText.setText(R.string.Record_Playing_randrom);
				break;
			case MODE_FULL:
				ModeButton.setImageResource(R.drawable.ic_mp_repeat_all_btn);
				ModeText.setText(R.string.Record_Playing_full);
				break;
			case MODE_CYCLE:
				ModeButton.setImageResource(R.drawable.ic_mp_repeat_once_btn);
				ModeText.setText(R.string.Record_Playing_cycle);
				break;
			default:
				ModeButton.setImageResource(R.drawable.ic_mp_current_playlist_btn);
				ModeText.setText(R.string.Record_Playing_order);
				break;
		}
	}

	private void InitPlayState()
	{
		AnyRadio_ItemBean item = AnyRadioApplication.gPlayingItem;
		if (item != null)
		{
			// ZhorEn 1 shows showName; any other value shows showEnName.
			RecordName.setText(AnyRadioApplication.ZhorEn == 1 ? item.showName : item.showEnName);
			EndTime.setText(item.durationSeconds);
			// A zero or negative duration gives a bar of length 0.
			RecordSeekBar.setMax(item.durationSec > 0 ? item.durationSec : 0);
		}
		UpdateTime();
		InitPlayButton();
	}

	private void UpdateTime()
	{
		BeginTime.setText(AnyRadioApplication.getDoubleTime(AnyRadioApplication.mHour + "") + ":"
				+ AnyRadioApplication.getDoubleTime(AnyRadioApplication.mMinute + "") + ":"
				+ AnyRadioApplication.getDoubleTime(AnyRadioApplication.mSecond + ""));
		if (AnyRadioApplication.gTouchSeekbar == 0)
			RecordSeekBar.setProgress(AnyRadioApplication.mSeekbarMax);
	}

	public void InitPlayButton()
	{
		// Only the PCM thread flag decides the icon: 0 shows stop, anything else shows play.
		if (AnyRadioApplication.PlayRecordPCMThreadFinish == 0)
			PlayButton.setImageResource(R.drawable.stopbutton);
		else
			PlayButton.setImageResource(R.drawable.play_button);
	}

	public void DisplayTimerStop()
	{
		SetTimerICON(true);
		if (SetTimerTime != null)
			SetTimerTime.setText(AnyRadioApplication.timer_stop_time);
	}

	public void CancelTimerStop()
	{
		SetTimerICON(false);
		AnyRadioApplication.timer_stop_time = "";
		if (SetTimerTime != null)
			SetTimerTime.setText(AnyRadioApplication.timer_stop_time);
	}

	/** 与AnyRadio_Play相同: 图标用尺寸45/0显示或隐藏 */
	private void SetTimerICON(boolean check)
	{
		if (AnyRadioApplication.RecordViewTimerIcon == null)
			return;
		android.view.ViewGroup.LayoutParams para = AnyRadioApplication.RecordViewTimerIcon.getLayoutParams();
		// 45 is applied as raw pixels, not density-scaled units.
		para.height = check ? 45 : 0;
		para.width = check ? 45 : 0;
		AnyRadioApplication.RecordViewTimerIcon.setLayoutParams(para);
		if (check)
			AnyRadioApplication.RecordViewTimerIcon.setImageResource(R.drawable.set_timer_icon);
	}

	Handler MessageProcessing = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case PLAY_STATE:
					UpdateTime();
					InitPlayButton();
					break;
				case STOP_PLAY:
					// 录音相关线程全部退出后再重新播放
					if (RecordThreadsFinish())
					{
						if (PlayCheckThreadTimer != null)
						{
							PlayCheckThreadTimer.cancel();
							PlayCheckThreadTimer = null;
						}
						PlayButton.setEnabled(true);
						// needTwicePlay is 0 after a plain stop from the play button, so only the
						// button comes back.
						if (needTwicePlay == 1)
						{
							needTwicePlay = 0;
							StartRecordPlay();
						}
					}
					break;
			}
			super.handleMessage(msg);
		}
	};

	/** 每秒刷新时钟和滑动条 */
	private void RunTimeTimer()
	{
		// The old timer is cancelled so repeated onResume calls do not stack timers.
		if (PublicMessageTimer != null)
			PublicMessageTimer.cancel();
		PublicMessageTimer = new Timer();
		PublicMessageTimer.schedule(new TimerTask() {
			public void run() {
				// TimerTask runs on the Timer's own thread, so work is handed to the UI thread
				// through the Handler.
				MessageProcessing.sendEmptyMessage(PLAY_STATE);
			}
		}, 1000, 1000);
	}

	/** 每300ms检查录音线程是否退出 */
	private void CheckThreadTimer()
	{
		// Restarting cancels any poll already running, so only one sends STOP_PLAY.
		if (PlayCheckThreadTimer != null)
			PlayCheckThreadTimer.cancel();
		PlayCheckThreadTimer = new Timer();
		PlayCheckThreadTimer.schedule(new TimerTask() {
			public void run() {
				MessageProcessing.sendEmptyMessage(STOP_PLAY);
			}
		}, 300, 300);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Both timers are stopped so no messages reach a destroyed screen.
		if (PublicMessageTimer != null)
		{
			PublicMessageTimer.cancel();
			PublicMessageTimer = null;
		}
		if (PlayCheckThreadTimer != null)
		{
			PlayCheckThreadTimer.cancel();
			PlayCheckThreadTimer = null;
		}
		// A newer record-play screen may already have registered itself.
		if (AnyRadioApplication.pAnyRadio_RecordPlay == this)
		{
			AnyRadioApplication.pAnyRadio_RecordPlay = null;
			AnyRadioApplication.RecordViewTimerIcon = null;
		}
	}
}
