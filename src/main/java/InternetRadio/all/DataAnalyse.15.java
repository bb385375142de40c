package InternetRadio.all;
import android.os.Build;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLEncoder;

/**
 * Fetches channel and programme data from the server into per-system files and hosts the worker
 * threads for streaming, decoding, recording and update; the threads share state through the
 * fields below and static flags on AnyRadioApplication.
 */
public class DataAnalyse {

	String ChannelID;
	String Domin;
	String ServerName;
	String commonData;
	String pathName;
	int port;

	/**
	 * Returns 1 once the response is written and -1 when the key file is absent, its first line is
	 * missing or has no "|", or no data came back. Any port other than 1 to 4 also returns -1,
	 * because data stays null, so the second switch never sees an unknown port.
	 */
	public int GetProgramme(int port) throws IOException {
		String filePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_idpwd.key";
		File myFilePath = new File(filePath);

		if (!myFilePath.exists()) {
			AnyRadio_CommonFuncs.DebugLog("no key file: " + filePath);
			return -1;
		}

		BufferedReader reader = new BufferedReader(new FileReader(filePath));
		String tempString = null;
		tempString = reader.readLine();
		// An empty file gives a null first line, which counts the same as a line without the
		// separator.
		if (tempString == null || tempString.indexOf("|") < 0) {
			reader.close();
			return -1;
		}
		String[] sKeyList = null;
		sKeyList = tempString.split("\\|");

		// A null ServerName falls back to the default server URL. Once set by a configuration
		// thread, the resolved name is kept.
		if (ServerName == null) {
			ServerName = AnyRadio_ConValues.gServerURL;
		}
		InetAddress serverAddr = InetAddress.getByName(ServerName);
		AnyRadioApplication.serverAddr = InetAddress.getByName(ServerName);
		byte[] data;
		String dataStr="";
		data = (byte[]) null;
		String hostaddress = serverAddr.getHostAddress();
		String para = "";
		switch (port) {
		case 1:
			 para = AnyRadio_CommonFuncs.GetCommonParameter();
			para = AnyRadio_CommonFuncs.GetEncryptPara(para);
			data = AnyRadio_CommonFuncs.GetHttpURLData(hostaddress, "getRecChannelList.jsp",para);
			break;
		case 2:
			para = AnyRadio_CommonFuncs.GetCommonParameter();
			para = AnyRadio_CommonFuncs.GetEncryptPara(para);
			data = AnyRadio_CommonFuncs.GetHttpURLData(hostaddress, "getHotChannelList.jsp", para);
			break;
		case 3:
			// Extra query arguments are appended before encryption so that they travel inside the
			// encrypted parameter string.
			para = AnyRadio_CommonFuncs.GetCommonParameter()+"&dte="+TodayGetDate();
			para = AnyRadio_CommonFuncs.GetEncryptPara(para);
			data = AnyRadio_CommonFuncs.GetHttpURLData(hostaddress, "getRecProgrList.jsp", para);
			break;
		case 4:
			para = AnyRadio_CommonFuncs.GetCommonParameter()+"&pid="+AnyRadioApplication.programmeID;
			para = AnyRadio_CommonFuncs.GetEncryptPara(para);
			data = AnyRadio_CommonFuncs.GetHttpURLData(hostaddress, "getProgrInfo.jsp", para);
			break;
		}
		AnyRadio_CommonFuncs.DebugLog("data interface:" + dataStr);
		if (data == null) {
			AnyRadio_CommonFuncs.DebugLog("GetProgramme: is null");
			reader.close();
			return -1;
		}
		String PromgrmfilePath = "";
		// Each port writes its own file, named by the system ID plus a per-kind suffix: 1
		// recommended channels, 2 hot channels, 3 the day's programme list, 4 info for
		// AnyRadioApplication.programmeID.
		switch (port) {
		case 1:
			PromgrmfilePath = AnyRadio_ConValues.gFilePath
					+ Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString()
					+ AnyRadio_ConValues.gRecommend;
			break;
		case 2:
			PromgrmfilePath = AnyRadio_ConValues.gFilePath
					+ Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString()
					+ AnyRadio_ConValues.gHotshow;
			break;
		case 3:
			PromgrmfilePath = AnyRadio_ConValues.gFilePath
					+ Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString()
					+ AnyRadio_ConValues.gProgramme;
			break;
		case 4:
			PromgrmfilePath = AnyRadio_ConValues.gFilePath
					+ Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString()
					+ AnyRadio_ConValues.gProgrammeInfo;
			break;
		}

		File Promgrm = new File(PromgrmfilePath);
		if (!Promgrm.exists()) {
			Promgrm.createNewFile();
		}
		AnyRadio_CommonFuncs.DebugLog("write file: " + PromgrmfilePath);
		// Append is false, so the file keeps only the latest response and never a mix with an
		// older one.
		FileOutputStream fos = new FileOutputStream(Promgrm, false);
		fos.write(data);
		fos.close();
		reader.close();
		return 1;
	}

	/**
	 * id 0 asks with the playing item's ChannelID and ChannelAddress. id 1 uses its channelID
	 * field with an empty chu value. With no playing item, only the common parameters are sent.
	 * The result goes to the file for that id. Returns -1 only when no data came back.
	 */
	public int GetOnlineUrl(int id) {
		try {
			String PromgrmfilePath = "";
			InetAddress serverAddr = InetAddress.getByName(ServerName);
			byte[] data;
			URLEncoder.encode(Build.MODEL, "UTF-8");
			String temp="";
			if (AnyRadioApplication.gPlayingItem != null) 
			{
				if (id == 0) {
					temp = "&chi=" + AnyRadioApplication.gPlayingItem.ChannelID+ "&chu="+ AnyRadioApplication.gPlayingItem.ChannelAddress;
					
				} else if (id == 1) {
					temp = "&chi=" + AnyRadioApplication.gPlayingItem.channelID + "&chu=";
				}
			}
			String  para = AnyRadio_CommonFuncs.GetCommonParameter() + temp ;
			para = AnyRadio_CommonFuncs.GetEncryptPara(para); 
			data = AnyRadio_CommonFuncs.GetHttpURLData(serverAddr.getHostAddress(),"getUrlList.jsp", para);
			if (data == null) { 
				AnyRadio_CommonFuncs.DebugLog("anyradio get url is null");
				return -1;
			}
			String SearchResult = new String(data, "utf-8");
			AnyRadio_CommonFuncs.DebugLog("-------------url-------------");
			AnyRadio_CommonFuncs.DebugLog(SearchResult);
			AnyRadio_CommonFuncs.DebugLog("-------------url-------------");

			switch (id) {
			case 0:
				PromgrmfilePath = AnyRadio_ConValues.gFilePath+ Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString()+ AnyRadio_ConValues.gWebviewUrl;
				break;
			case 1:
				PromgrmfilePath = AnyRadio_ConValues.gFilePath+ Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString()+ AnyRadio_ConValues.gRWebviewUrl;
				break;
			}
			File Promgrm = new File(PromgrmfilePath);
			if (!Promgrm.exists()) {
				Promgrm.createNewFile();
			}
			AnyRadio_CommonFuncs.DebugLog("write file: " + PromgrmfilePath);
			FileOutputStream fos = new FileOutputStream(Promgrm, false);
			fos.write(data);
			fos.close();
		} catch (Exception ex){
			// errors are ignored and reported as success
		}
		return 1;

	}
	
	
    
	int pay_len;
	String recordfilepath;
	/**
	 * Sets recordThreadFinish only when recording returns normally. ChannelID must be set before
	 * start.
	 */
	private class RecordThread extends Thread{
		public void run(){
			try {
				record_user_channel(ChannelID);
				
				AnyRadioApplication.recordThreadFinish = 1;
	 			AnyRadio_CommonFuncs.DebugLog("RecordThread End");
	 		} catch (IOException e) {
	 			AnyRadioApplication.dataThreadFinish = 1;
	 			e.printStackTrace();
	 		}
		}
	}
	
	private class StopRecordThread extends Thread{
		public void run(){
			try {
				stoprecord_user_channel(ChannelID);
				AnyRadio_CommonFuncs.DebugLog(" stop RecordThread End");
	 		} catch (IOException e) {
	 			e.printStackTrace();
	 		}
		}
	}

	/**
	 * Read by RecordUserTimingThread when it runs, so both must be assigned before that thread is
	 * started.
	 */
	String TimingchannelID, Timingurl;
	private class RecordUserTimingThread extends Thread{
		public void run(){
			try {
				record_user_timing_channel(TimingchannelID,Timingurl);
	 		} catch (IOException e) {
	 			e.printStackTrace();
	 		}
		}
	}
	
	
	private class DownLoadNewAppThread extends Thread{
		public void run(){
			try {
				// gDownFileFailed takes the return value. On IOException it keeps whatever value
				// it had.
				AnyRadioApplication.gDownFileFailed = DownLoadNewApp();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	private class RegisterConfThread extends Thread{
		public void run(){
			try {
                // Reset to -1 first so a success from an earlier run is not mistaken for this one.
                // It becomes 1 only when both getAppServer and ReadKey return non-negative.
                AnyRadioApplication.getPushMsgSucceed= -1;
				int ret = getAppServer();
                if(ret >= 0)
                {
                    // ServerName is replaced before ReadKey runs, and later GetProgramme calls use
                    // it instead of the default URL.
                    ServerName = commonData;
                    AnyRadio_CommonFuncs.DebugLog("ServerName" + ServerName);
                    ret = ReadKey();
                    if(ret >= 0)
                    {
                        AnyRadioApplication.getPushMsgSucceed= 1;
                    }    
                }
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	private class GetPushConfThread extends Thread{
		public void run(){
			try {		
                AnyRadioApplication.getPushMsgSucceed= -1;
                int ret = getAppServer();
                if(ret >= 0)
                {
                    ServerName = commonData;
                    ret = ReadKey();
                    if(ret >= 0)
                    {
                        AnyRadioApplication.getPushMsgSucceed= 1;
                        // Push messages are queried only after the server and key steps have both
                        // succeeded.
                        TimerService.queryPushMsg();
                    }        
                }
            } catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	private class InitChannelThread extends Thread{
		public void run(){
			try {
				InitChannel_Run();
                // noWiftCancel is cleared on both success and failure. initThreadFinish is set
                // only when initialisation and list loading complete.
                AnyRadioApplication.noWiftCancel = 0;
                AnyRadio_CommonFuncs.InitRadioListData();
				AnyRadioApplication.initThreadFinish = 1;				
			} catch (IOException e) {
                AnyRadioApplication.noWiftCancel = 0;
				e.printStackTrace();
			}
			
		}
	}
	
	private class UpVersionThread extends Thread{
		public void run(){
			try {
				UpdateVersion_Run();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	private class UpDateThread extends Thread{
		public void run(){

			int ret=UpDate();
			AnyRadio_CommonFuncs.DebugLog("ret = UpDate():"+ret);
			AnyRadio_CommonFuncs.DebugLog("app.iReadUpdateProcessFinish"+AnyRadioApplication.iReadUpdateProcessFinish);
			// Only a negative result counts as failure. Zero is reported as finished, the same as
			// a positive result.
			if (ret<0) {
				AnyRadioApplication.iReadUpdateProcessFinish=-1;
			}else {
				AnyRadioApplication.iReadUpdateProcessFinish=1;
			}
		}
	}


	private class ExitRecordThread extends Thread
	{
		public void run()
		{
			try {
				AnyRadio_CommonFuncs.DebugLog(" ExitRecordThread");
				exit_record();
				AnyRadio_CommonFuncs.DebugLog(" ExitRecordThread End");
	 		} catch (IOException e) {
	 			e.printStackTrace();
	 		}
		}
	}
	
	
	private class MMsThread extends Thread{
		public void run(){
			try {
				AnyRadio_CommonFuncs.DebugLog(Domin);
				AnyRadio_CommonFuncs.DebugLog(pathName);
				// Domin, pathName and port must be set before the thread starts. dataThreadFinish
				// is set to 1 on both normal return and IOException, so anything waiting on it is
				// released either way. PlayState becomes 4 only on normal return.
				Mms_Protocol(Domin, pathName, port);
				AnyRadioApplication.dataThreadFinish = 1;
				AnyRadioApplication.PlayState = 4;
	 			AnyRadio_CommonFuncs.DebugLog("---hello---MMsThread Run End = "+AnyRadioApplication.dataThreadFinish);
	 		} catch (IOException e) {
	 			System.out.printf("MMsThread error");
	 			AnyRadioApplication.dataThreadFinish = 1;
	 			e.printStackTrace();
	 		}
		}
	}
	
	private class HttpThread extends Thread{
		public void run(){
			try {
				Http_Protocol(Domin, pathName, port);
				AnyRadioApplication.dataThreadFinish = 1;
				AnyRadioApplication.PlayState = 4;
	 			AnyRadio_CommonFuncs.DebugLog("---hello---HttpThread Run End"+AnyRadioApplication.dataThreadFinish);
	 		} catch (IOException e) {
	 			System.out.printf("HttpThread error");
	 			AnyRadioApplication.dataThreadFinish = 1;
	 			e.printStackTrace();
	 		}
		}
	}
	
	private class RtmpThread extends Thread{
		public void run(){
			try {
				Rtmp_Protocol(Domin, pathName, port);
				AnyRadioApplication.dataThreadFinish = 1;
				AnyRadioApplication.PlayState = 4;
	 		} catch (IOException e) {
	 			System.out.printf("HttpThread error");
	 			AnyRadioApplication.dataThreadFinish = 1;
	 			e.printStackTrace();
	 		}
		}
	}
	
	
	private class RtspThread extends Thread{
		public void run(){
			try {
				AnyRadio_CommonFuncs.DebugLog(Domin);
				AnyRadio_CommonFuncs.DebugLog(pathName);
				Rtsp_Protocol(Domin, pathName, port);
				AnyRadioApplication.dataThreadFinish = 1;
				AnyRadioApplication.PlayState = 4;
	 			AnyRadio_CommonFuncs.DebugLog("---hello---RtspThread Run End"+AnyRadioApplication.dataThreadFinish);
	 		} catch (IOException e) {
	 			System.out.printf("RtspThread error");
	 			AnyRadioApplication.dataThreadFinish = 1;
	 			e.printStackTrace();
	 		}
		}
	}
	
	private class DecodeThread extends Thread{
		public void run(){
			// The finish flag is set after Decode returns, so a waiter sees 1 only once decoding
			// has stopped.
			Decode();			
			AnyRadioApplication.DecodeThreadFinish = 1;			
		}
	}
	
	private class DecodeRecordThread extends Thread{
		public void run(){
			
			DecodeRecord();	
						
			AnyRadioApplication.DecodeRecordThreadFinish = 1;
			
		}
	}
	
	private class DecodeMp3Thread extends Thread{
		public void run(){
			
			DecodeMp3();			
			AnyRadioApplication.DecodeThreadFinish = 1;			
		}
	}
	  
	private class DecodeFlvThread extends Thread{
		public void run(){
			
			DecodeFlvData();			
			AnyRadioApplication.DecodeThreadFinish = 1;	
		}
	}
	
	private class PlayThread extends Thread{
		public void run(){
			
			DecodePCM();
			AnyRadioApplication.PlayThreadFinish = 1;
			AnyRadio_CommonFuncs.DebugLog("PlayThread Run End");
		}
	}
	
	private class PlayRecordThread extends Thread{
		public void run(){
			
			// recordfilepath and pay_len are read when the thread runs and must be assigned before
			// start.
			ReadRecordFile(recordfilepath,pay_len);
			AnyRadioApplication.PlayRecordThreadFinish = 1;	
		}
	}
	
	private class PlayRecordPCMThread extends Thread{
		public void run(){
			
			DecodeRecordPCM();
			AnyRadioApplication.PlayRecordPCMThreadFinish = 1;
			AnyRadio_CommonFuncs.DebugLog("PlayPCM End app.PlayRecordPCMThreadFinish:= "+AnyRadioApplication.PlayRecordPCMThreadFinish);
		}
	}
	
	/**
	 * Implemented in native code. The library holding these must be loaded before any call, or the
	 * JVM throws UnsatisfiedLinkError.
	 */
	private native byte[] stringutf16f8(byte[] src, int size, byte[] desLen, int emotionType);
	private native byte[] stringutf16(byte[] src, int size);
	private native void DealMMSHeader(byte[] src, int off, int MediaType);
	private native byte[] GetMMSASFHeader(int type);
	private native byte[] GetRaPacketData(byte[] src, int packet_id);
	private native int GetPacketLen(byte[] src);
	private native byte[] GetControl(byte[] src);
	private native byte[] GetControl0(byte[] src);
	private native byte[] Get15SendString(byte[] src, int size);
	private native byte[] Get33SendString(byte[] src, int size);
	private native byte[] Get48SendString(byte[] src, int size);
	private native byte[] GetSessionID(byte[] src);
	private native int Getstreamids();
	private native int GetpHdr(byte[] src);
	private native byte[] GetSetT(byte[] src);
	private native byte[] SendCommand(byte[] srcCmd, int cmdLen, int cmdID, int Function,
				int control, int v22new_rand);
	private native byte[] GetSetT2(byte[] src);
	private native byte[] AnalysePayloadJNI(byte[] data, int off, int len);
	private native byte[] GetRtspPacket(byte[] src, int size);
	private native byte[] GetRaPCM();
	public native int GetErrorPara();
	private native int DecodeRaData(byte[] src, int headerLen, int index);
	public native int InitAAcFile(int type, int channel, byte[] audio_Info, int size);
	private native int HttpGetPacketLen(byte[] src, int off);
	public native byte[] AnalyseMp3Frame(int off, int size, int flags, int index);
	public native byte[] DecodeRecordMp3File(byte[] mp3Buffer, int index, int buffersize, int flags);
	public native int GetMetaLen(byte[] metaInfo);
	public native void StopRaDecoder(int programID);
	
	public native byte[] GetAMFConnection(String channelURL, String ChannelName);
	public native byte[] GetHandShakeMsg();
	public native byte[] GetHandShakeServerData(byte[] data, byte[] bufferlen);
	public native byte[] GetAMFConPart(byte[] data);
	public native byte[] GetAMFConPartHeader();
	public native byte[] GetAMFCreateStream();
	public native byte[] GetSendPlayHeader();
	public native byte[] GetSendPlayHeader2();
	public native byte[] GetSendServerBWHeader();
	public native byte[] GetSendServerBW();
	public native byte[] GetSendPingHeader();
	public native byte[] GetSendPing();
	public native byte[] GetSendPlay(String radioName);
	public native byte[] GetSendStreamHeader();
	public native byte[] GetFrameData();
	public native int GetFrameLength();
	public native byte[] GetSendConnectionHeader();
	public native int GetRtmpServerData(byte[] data);
	private native byte[] GetDelStringJNI(byte[] date, byte[] delStr, int delStrLen);
	private native int GetIntFromBytes(byte[] dataStream);
	private native void realChecksum(byte[] data, byte[] buffer, byte[] outBuffer);
	private native int get16M(byte[] checksum, int flag);
	private native int  getStrV(byte[] checksum, byte[] value, byte[] dec);
	private native int interpheader(byte[] data, int length, int flags);
	private native byte[] Base64Decode(byte[] dataStream);
	private native int GetContentLengthJNI(byte[] dataStream);
	//record_Mp3_MP3FILE
	public native int OpenRecordMp3File(byte[] url, int freq, byte[] pathName);
	public native int CloseRecordMp3File();
	private native int AnalyseFromHeaderJNI(byte[] name,int type,int CodeRate);
   
	
	
	//aacd Decode
	private native int audecInit();
	public native void audecDelete();
	private native void audecNew();
	private native int audecInput(byte[] data, int len);
	private native byte[] audecGetPCM(int maxLen);
	private native int audecDecode();
	private native int GetaudecState();
	private native void recordAudecInit(int CChannels, int freq, int proFile, int objct, int req3,int format, int tns);
	
	
	
	//Mp3 Player
	public native void InitMp3Decoder(int ch);
	public native void FreeMp3Decoder();
	public native void ResetMp3Time();
	public native byte[] AnalyseAAcFrame(byte[] data, int off_t, int len);
	public native int FindFrame();
	public native void FreeAAcDecoder();
	public native byte[] GetRtmpAACPing(int audio_flags);
	
	//Bufferingframe
	public native int Bufferingframe(byte[] data,int len);
	public native int ResyncMp3Frame(byte[] data,int len);

}
