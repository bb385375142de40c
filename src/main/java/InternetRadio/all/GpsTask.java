/*
 * Gets a single location fix. onPreExecute, on the UI thread, registers one listener for each
 * enabled provider, GPS first and then network, and seeds the shared location from a last known
 * fix. doInBackground polls that field every 200 ms until it is set or the timeout in milliseconds
 * passes. onPostExecute unregisters the listener and reports either gpsConnected or
 * gpsConnectedTimeOut.
 */
package InternetRadio.all;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;

// 定位任务：向 LocationManager 要一个位置，超时则回调 gpsConnectedTimeOut
public class GpsTask extends AsyncTask<Void, Void, GpsTask.GpsData> {

	public static class GpsData {
		private double latitude;
		private double longitude;

		public GpsData(double latitude, double longitude) {
			this.latitude = latitude;
			this.longitude = longitude;
		}

		public double getLatitude() {
			return latitude;
		}

		public double getLongitude() {
			return longitude;
		}
	}

	private GpsTaskCallBack callBack;
	private long timeout;
	private LocationManager lm;
	/**
	 * Volatile because the listener writes it on the UI thread while doInBackground reads it on a
	 * worker thread.
	 */
	private volatile Location location = null;

	private LocationListener listener = new LocationListener() {
		public void onLocationChanged(Location l) {
			location = l;
		}
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
		public void onProviderEnabled(String provider) {
		}
		public void onProviderDisabled(String provider) {
		}
	};

	public GpsTask(Activity activity, GpsTaskCallBack callBack, long timeout) {
		this.callBack = callBack;
		this.timeout = timeout;
		lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	protected void onPreExecute() {
		// 在UI线程注册监听，先取最近一次已知位置
		String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
		for (String p : providers) {
			if (!lm.isProviderEnabled(p))
				continue;
			lm.requestLocationUpdates(p, 0, 0, listener);
			// Only the first non-null last known fix is kept, so a GPS fix wins over a network
			// one.
			if (location == null)
				location = lm.getLastKnownLocation(p);
		}
	}

	@Override
	protected GpsData doInBackground(Void... params) {
		long end = System.currentTimeMillis() + timeout;
		// A seeded last known location ends the wait at once; otherwise any listener update does.
		while (location == null && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early; whatever location exists by then is used.
				break;
			}
		}
		Location l = location;
		return l == null ? null : new GpsData(l.getLatitude(), l.getLongitude());
	}

	@Override
	protected void onPostExecute(GpsData result) {
		// Updates are removed on both outcomes, before the callback runs.
		lm.removeUpdates(listener);
		if (result != null)
			callBack.gpsConnected(result);
		else
			callBack.gpsConnectedTimeOut();
	}
}
