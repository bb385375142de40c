/*
 * Shared base for the app's screens. onCreate and onResume both mark the instance as current, so
 * going back to an older screen makes it current again. The helpers start and stop the playback
 * and recording services through the application context, so the services do not depend on this
 * activity. They also delegate the network check and lock acquisition, and send an update
 * broadcast to RadioWidgetProvider.
 */
package InternetRadio.all;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the app's screens. The newest screen is kept in AnyRadioApplication.pBaseActivity, through
 * which AnyRadio_CommonFuncs and DataAnalyse start services and check the network.
 */
public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AnyRadioApplication.pBaseActivity = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnyRadioApplication.pBaseActivity = this;
	}

	// 启动播放通知服务
	public void RunLocalServer() {
		// Starts nothing when no channel is playing; otherwise it fills iPlayingChannelName first
		// (ZhorEn 1 picks ChannelName, any other value ChannelEnName) so it is set when the
		// service starts.
		if (AnyRadioApplication.gPlayingItem != null) {
			if (AnyRadioApplication.ZhorEn == 1)
				AnyRadioApplication.iPlayingChannelName = AnyRadioApplication.gPlayingItem.ChannelName;
			else
				AnyRadioApplication.iPlayingChannelName = AnyRadioApplication.gPlayingItem.ChannelEnName;
			getApplicationContext().startService(new Intent(getApplicationContext(), LocalServer.class));
		}
	}

	public void StopLocalServer() {
		getApplicationContext().stopService(new Intent(getApplicationContext(), LocalServer.class));
	}

	// 启动录音播放通知服务
	public void StartRecordServer() {
		getApplicationContext().startService(new Intent(getApplicationContext(), Record_Server.class));
	}

	public void StopRecordServer() {
		getApplicationContext().stopService(new Intent(getApplicationContext(), Record_Server.class));
	}

	// 检测网络接入类型
	public void connectState() {
		AnyRadio_CommonFuncs.CheckNetworkType(getApplicationContext());
	}

	// 获得电源锁和Wifi锁
	public void AcquireLock() {
		AnyRadio_CommonFuncs.AcquireLock(getApplicationContext());
	}

	// 通知桌面插件刷新
	public void SendBroadcast() {
		Intent intent = new Intent(getApplicationContext(), RadioWidgetProvider.class);
		// Explicit component plus the standard update action; no widget ids are attached.
		intent.setAction(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		sendBroadcast(intent);
	}
}
