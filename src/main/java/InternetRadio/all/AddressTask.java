/*
 * Turns a coordinate into a city name through Geocoder and returns it as an MLocation holding the
 * coordinate, the city and the first address line, or null when nothing is found. The APN and WiFi
 * entry points take the last known location, from the network provider first and then GPS, and
 * pass it through doGpsPost. Every public method clears AnyRadioApplication.curCity first and sets
 * it only on success. A null result or a thrown exception therefore leaves curCity empty.
 */
package InternetRadio.all;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

// 定位取城市：GPS 坐标或网络位置经 Geocoder 得到城市，结果写入 AnyRadioApplication.curCity
public class AddressTask implements IAddressTask {

	private Activity context;

	// postType: 0 = GPS, 1 = APN, 2 = WiFi，只标记调用来源
	public AddressTask(Activity context, int postType) {
		this.context = context;
	}

	public MLocation doGpsPost(double lat, double lon) throws Exception {
		// Cleared before the lookup, so a failed or empty lookup never leaves a city from an
		// earlier call behind.
		AnyRadioApplication.curCity = "";
		MLocation loc = new MLocation();
		loc.latitude = lat;
		loc.longitude = lon;
		// 城市列表是中文名，按中文取地址
		Geocoder geocoder = new Geocoder(context, Locale.CHINA);
		// Asks for at most one match. Geocoder does this lookup synchronously and may throw an
		// IOException when the service is unavailable; the exception goes to the caller.
		List<Address> list = geocoder.getFromLocation(lat, lon, 1);
		if (list == null || list.size() == 0)
			return null;
		Address addr = list.get(0);
		String city = addr.getLocality();
		// Falls back to the admin area when the locality is null or empty. If both are missing,
		// the city ends up as an empty string, not null.
		if (city == null || city.length() == 0)
			city = addr.getAdminArea();
		if (city == null)
			city = "";
		loc.city = city;
		// getMaxAddressLineIndex returns -1 when the address has no lines, so this check keeps
		// getAddressLine(0) from being read out of range.
		if (addr.getMaxAddressLineIndex() >= 0 && addr.getAddressLine(0) != null)
			loc.address = addr.getAddressLine(0);
		AnyRadioApplication.curCity = city;
		return loc;
	}

	public MLocation doApnPost() throws Exception {
		return doNetworkPost();
	}

	public MLocation doWifiPost() throws Exception {
		return doNetworkPost();
	}

	// APN/WiFi 都用网络定位的最近位置，没有时用GPS的
	private MLocation doNetworkPost() throws Exception {
		AnyRadioApplication.curCity = "";
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (l == null)
			l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (l == null)
			return null;
		return doGpsPost(l.getLatitude(), l.getLongitude());
	}
}
