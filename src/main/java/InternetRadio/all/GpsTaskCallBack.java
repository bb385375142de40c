/*
 * Callbacks that receive either a GpsTask.GpsData fix or a connection timeout.
 */
package InternetRadio.all;

public interface GpsTaskCallBack {
	void gpsConnected(GpsTask.GpsData gpsData);
	
	void gpsConnectedTimeOut();
}
