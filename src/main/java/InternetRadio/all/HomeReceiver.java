/*
 * Logs the action of any broadcast it receives and stops playback with
 * AnyRadio_CommonFuncs.Stop(true).
 */
package InternetRadio.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 从最近任务中移除时停止播放
public class HomeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AnyRadio_CommonFuncs.DebugLog("HomeReceiver " + intent.getAction());
		AnyRadio_CommonFuncs.Stop(true);
	}
}
