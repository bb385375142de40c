/*
 * Pairs a file name, empty by default, with a channel ID.
 */
package InternetRadio.all;

public class AnyRadio_ItemAudio {
    String fileName = "";
    String channelID;
}
