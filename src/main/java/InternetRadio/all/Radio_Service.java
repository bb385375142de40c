/*
 * Sticky, unbindable service that publishes itself and the TelephonyManager into the
 * AnyRadioApplication held in the static app field.
 */
package InternetRadio.all;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.TelephonyManager;

public class Radio_Service extends Service {

	public static AnyRadioApplication app = null;
	Radio_Service pService = this;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	
	public void onDestroy()
	{
		System.out.println("Radio_Service onDestroy");
		super.onDestroy();
	}
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Re-publishes the instance on each start, including a sticky restart after the process
		// was killed.
		app.pRadio_Service = this;
		return START_STICKY;
	}
	
	public void onCreate()
	{
		super.onCreate();
		app = (AnyRadioApplication)getApplicationContext();
		app.pRadio_Service = this;
		app.tm = (TelephonyManager) this.getSystemService(Service.TELEPHONY_SERVICE);
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

}
