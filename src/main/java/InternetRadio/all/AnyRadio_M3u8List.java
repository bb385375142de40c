/*
 * Holds two strings, M3u8FileID and ShoucastURL, both empty by default.
 */
package InternetRadio.all;

public class AnyRadio_M3u8List {
    String M3u8FileID = "";
    String ShoucastURL = "";
}
