/*
 * Plain data holder for one channel or programme entry. It groups public channel description
 * strings, audio-format and timing fields, and programme schedule strings such as start time, end
 * time and DJ. Most string fields default to empty and the int fields to 0.
 */
package InternetRadio.all;

public class AnyRadio_ItemBean {
	int AudioMode;
	public String ChannelID = "";
	public String ChannelName = "";
	public String ChannelEnName = "";
	public String ChannelContent = "";
	public String ChannelAreas = "";
	public String ChannelAddress = "";
	public String ChannelType = "";
	public String ChannelHeat = "";
	public String ChannelDesc = "";
	public String ChannelSampleRate = "";
	public String ChannelBitRate = "";
	public String ChannelAreasNew = "";
	public String ChannelSubName = "";
	public String ChannelAvailable = "";
	public String FMChannelName = "";
	int raCurTime;
	int mp3Mtaint;
	int mp3CurTime;
	int aacCurTime;
	int aacSample_Index;
	String wFormatTag;
	String nChannels;
	String nSamplesPerSec;
	String nAvgBytesPerSec;
	String nBlockAlign;
	String wBitsPerSample;
	String cbSize;
	String encoudOptPara;
	String channelID;
	String chineseName;
	String showName;
	String showEnName;
	String durationSeconds;
	/**
	 * Defaults to "CHANNEL"; the other strings in this group start as null.
	 */
	String ChannelCheck = "CHANNEL";
	int durationSec;
	int haveTimeStamp;
	String timestamp;
	String startTime;
	int nChannels_decoder;
	int errorFormat;

	String ProgrammeID = "";
	String ProgrammeName = "";
	String ProgrammeEname = "";
	String ProgrammeStartTime = "";
	String ProgrammeEndTime = "";
	String CurrentDate = "";
	String DJ = "";
	String DJProfileURL = "";
	String Introduction = "";
	String fileName = "";
	int size = 0;

}
