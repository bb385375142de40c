/*
 * Contract for turning a position into an address and city, from given GPS coordinates or from the
 * mobile network or Wi-Fi; each method returns an MLocation or throws.
 */
package InternetRadio.all;

// 由位置取城市的接口，MLocation 为结果
public interface IAddressTask {

	MLocation doGpsPost(double lat, double lon) throws Exception;

	MLocation doApnPost() throws Exception;

	MLocation doWifiPost() throws Exception;

	public static class MLocation {
		public double latitude;
		public double longitude;
		/**
		 * Empty rather than null, so toString and readers get "" when nothing was resolved.
		 */
		public String address = "";
		public String city = "";

		@Override
		public String toString() {
			return "latitude: " + latitude + ", longitude: " + longitude
					+ ", address: " + address + ", city: " + city;
		}
	}
}
