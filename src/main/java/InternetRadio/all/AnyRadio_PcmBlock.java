package InternetRadio.all;

/**
 * @brief data block
 */
public class AnyRadio_PcmBlock{
	/**
	 * Pairs a PCM byte buffer with a length kept apart from the array.
	 */
	int PcmLength;
	byte[] PcmBuf;
}
