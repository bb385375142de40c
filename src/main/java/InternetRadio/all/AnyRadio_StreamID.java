package InternetRadio.all;

/** RTMP chunk header kept per stream id. */
public class AnyRadio_StreamID {
	public String StreamID;
	public int metaLen;
	public int type;
}
