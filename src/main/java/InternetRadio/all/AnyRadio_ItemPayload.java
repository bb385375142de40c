/*
 * Holds a fixed 6000-byte payload buffer and its used length.
 */
package InternetRadio.all;

public class AnyRadio_ItemPayload {
    int payloadlen;
    byte payloadBuf[] = new byte[6000];
}
