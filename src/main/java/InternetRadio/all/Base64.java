package InternetRadio.all;

/** Base64 for the encrypted request parameters. */
public class Base64 {
	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}
}
