/*
 * Plain holder for one push message: titles, a URL action, channel and programme data, IDs and
 * timing values.
 */
package InternetRadio.all;

public class AnyRadio_PushMsgData {

	public String Title;
	public String subTitle;
	
	public int urlAction;
	public String open_url;
	
	public AnyRadio_ItemBean channelInfo;
	public AnyRadio_ItemBean programmeInfo;
	
	public int pushID;
	public int push_interval_time;
	
	public long run_time;
	public long end_time;
}
