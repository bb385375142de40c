/*
 * Watches phone calls so that radio playback stops while a call rings or is active. The first
 * broadcast registers a single static call-state listener with the telephony service. That
 * listener then updates the shared flags gPhoneCalling and gPhoneCallDis on the application class.
 * Ringing or off-hook calls Stop only when dataanalyse exists, AudioPlaying is 1 and no earlier
 * stop is pending. A return to idle clears the pending flag and calls RunTestTimer.
 */
package InternetRadio.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.Timer;

public class AnyRadio_BroadcastReceiver extends BroadcastReceiver {
	
	public Timer timer_Use = null;
	
	AnyRadioApplication app = null;	

	// The one call-state listener, added at the first broadcast.
	static CustomPhoneStateListener customPhoneListener = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		app = (AnyRadioApplication)context.getApplicationContext();
		
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		// gPhoneCallDis makes Stop and RunTestTimer run once per call.
		if (customPhoneListener == null) {
			customPhoneListener = new CustomPhoneStateListener();
			telephony.listen(customPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
		// Each broadcast reads the incoming_number extra only to log it.
		String phoneNr = intent.getExtras().getString("incoming_number");

		AnyRadio_CommonFuncs.DebugLog("phoneNr: " + phoneNr);
	}

	public class CustomPhoneStateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				AnyRadio_CommonFuncs.DebugLog("CALL_STATE_IDLE Version: "+AnyRadio_ConValues.gVersion);
				// gPhoneCallDis is 1 only for a call that triggered Stop, so a call that began
				// while nothing was playing ends without calling RunTestTimer.
				if (AnyRadioApplication.gPhoneCallDis == 1) {
					AnyRadioApplication.gPhoneCallDis = 0;
					AnyRadio_CommonFuncs.RunTestTimer();
				}

				AnyRadioApplication.gPhoneCalling = 0;
				break;
			case TelephonyManager.CALL_STATE_RINGING: 
				AnyRadio_CommonFuncs.DebugLog("CALL_STATE_RINGING Version: "+AnyRadio_ConValues.gVersion);

				if (AnyRadio_ConValues.dataanalyse != null
						&& AnyRadioApplication.AudioPlaying == 1
						&& AnyRadioApplication.gPhoneCallDis == 0) {
					
					// The flag also keeps the off-hook event that follows ringing in the same call
					// from calling Stop a second time.
					AnyRadioApplication.gPhoneCallDis = 1;
					AnyRadio_CommonFuncs.Stop(false);
				}

				AnyRadioApplication.gPhoneCalling = 1;
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				AnyRadio_CommonFuncs.DebugLog("CALL_STATE_OFFHOOK Version: "+AnyRadio_ConValues.gVersion);
				if (AnyRadio_ConValues.dataanalyse != null
						&& AnyRadioApplication.AudioPlaying == 1
						&& AnyRadioApplication.gPhoneCallDis == 0) {
					
					AnyRadioApplication.gPhoneCallDis = 1;
					AnyRadio_CommonFuncs.Stop(false);
				}
				
				AnyRadioApplication.gPhoneCalling = 1;
				break;

			default:
				break;
			}
		}

	}
}
