package InternetRadio.all;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

//处理Data中的数据：视频或者音频流
public class DataAnalyse {
	String Domin;
	String pathName;
	String TimingchannelID;
	int port;
	int nChannels;// 声道数

	ExitRecordThread exitrecordthread;
	RecordThread recordthread;
	StopRecordThread stoprecordthread;
	HttpThread httpthread;
	RtspThread rtspthread;
	RtmpThread rtmpthread;
	MMsThread mmsthread;
	String ChannelID;
	String Timingurl;
	int pcmLen;

	int IsBuffering = 1;   // 1：正在预缓冲，0：正常播放
	
	int mp3Mtaint = 0;  //  0表示可以从第一个可用的帧开始解码

	FileOutputStream fosRecord = null; // 录制文件句柄
		
	/**
	 * Overwrites the key file with InParam and returns 1. If the reply contains "IDerror" or
	 * "passwordError", the file is still truncated to empty and the result is -1.
	 */
	private int WriteKey(String InParam) throws IOException {
		int iResult = -1;
		try {
			String filePath = "";
			filePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_idpwd.key";

			File myFilePath = new File(filePath);

			if (!myFilePath.exists()) {
				myFilePath.createNewFile();
			}
			// Opening with append false truncates any earlier key before the reply is checked.
			FileOutputStream fos = new FileOutputStream(myFilePath, false);
			int ret1 = InParam.indexOf("IDerror");
			int ret2;
			ret2 = InParam.indexOf("passwordError");
			AnyRadio_CommonFuncs.DebugLog("write key:" + InParam);
			if (ret1 >= 0) {
				fos.close();
			} else if (ret2 >= 0) {
				fos.close();
			} else {
				fos.write(InParam.getBytes());
				fos.close();
				iResult = 1;
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return iResult;
	}

	private int getAppServer() throws IOException {
		int iResult = -1;
		try {
			String para1 = AnyRadio_CommonFuncs.GetCommonParameter();

			String para = AnyRadio_CommonFuncs.GetEncryptPara(para1);

			byte[] data;
			
			// With needProxy set to 1, the request goes through a fixed gateway address and the
			// reply lands in commonData directly. Otherwise the server name is resolved first.
			if(AnyRadioApplication.needProxy == 1)
			{
				data = AnyRadio_CommonFuncs.GetHttpURLData("10.0.0.172", "getAppServer.jsp?", para);
				if (data != null) {
					String LoadResult = new String(data, "utf-8");
					commonData = AnyRadio_CommonFuncs.replaceBlank(LoadResult);
				}
			}
			else {
				// 域名解析
				InetAddress serverAddr = InetAddress.getByName(AnyRadio_ConValues.gServerURL);
				AnyRadio_CommonFuncs.DebugLog("anyradio host address " + serverAddr.getHostAddress());

				String hostAddress = serverAddr.getHostAddress();
				int ret = GetServiceDataApp(hostAddress, "getAppServer.jsp", para);
				if (ret < 0) {
					return iResult;
				}
			}
			
			// A null reply on the proxy path still counts as success.
			iResult = 1;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return iResult;
	}

	// 访问web server 获取数据
	String commonData;

	/**
	 * Returns 1 even when no data comes back. In that case commonData keeps its previous value,
	 * and only an exception gives -1.
	 */
	private int GetServiceDataApp(String hostAddress, String ServiceName, String InputParam) throws IOException {
		int iResult = 1;
		try {

			byte[] data = AnyRadio_CommonFuncs.GetHttpURLData(hostAddress, ServiceName, InputParam);

			if (data != null) {
				String LoadResult = new String(data, "utf-8");
				AnyRadio_CommonFuncs.DebugLog("result：" + LoadResult);
				commonData = AnyRadio_CommonFuncs.replaceBlank(LoadResult);

			}

		} catch (Exception ex) {
			iResult = -1;
			ex.printStackTrace();
		}
		return iResult;
	}

	private class RecordThread extends Thread {
		public void run() {

			try {
				record_user_channel(ChannelID);
				AnyRadioApplication.recordThreadFinish = 1;
				AnyRadio_CommonFuncs.DebugLog("RecordThread End");
			} catch (IOException e) {
				AnyRadioApplication.dataThreadFinish = 1;
				e.printStackTrace();

			}
		};
	}

	private class RecordUserTimingThread extends Thread {
		public void run() {
			try {
				record_user_timing_channel(TimingchannelID, Timingurl);
			} catch (IOException e) {
				e.printStackTrace();
			}
		};
	}

	private class StopRecordThread extends Thread {
		public void run() {

			try {
				stoprecord_user_channel(ChannelID);
				AnyRadio_CommonFuncs.DebugLog(" stop RecordThread End");
			} catch (IOException e) {
				e.printStackTrace();
			}

		};
	}

	private class ExitRecordThread extends Thread {
		public void run() {
			try {
				AnyRadio_CommonFuncs.DebugLog(" ExitRecordThread");
				exit_record();
				AnyRadio_CommonFuncs.DebugLog(" ExitRecordThread End");
			} catch (IOException e) {
				e.printStackTrace();
			}

		};
	}

	private class HttpThread extends Thread {
		public void run() {
			try {
				// On normal return, PlayState becomes 4. On IOException, only dataThreadFinish is
				// set.
				Http_Protocol(Domin, pathName, port);
				AnyRadioApplication.dataThreadFinish = 1;
				AnyRadioApplication.PlayState = 4;
				AnyRadio_CommonFuncs.DebugLog("---hello---HttpThread Run End" + AnyRadioApplication.dataThreadFinish);
			} catch (IOException e) {
				System.out.printf("HttpThread error");
				AnyRadioApplication.dataThreadFinish = 1;
				e.printStackTrace();
			}
		};
	}

	private class RtspThread extends Thread {
		public void run() {
			try {
				AnyRadio_CommonFuncs.DebugLog(Domin);
				AnyRadio_CommonFuncs.DebugLog(pathName);
				Rtsp_Protocol(Domin, pathName, port);
				AnyRadioApplication.dataThreadFinish = 1;
				AnyRadioApplication.PlayState = 4;
				AnyRadio_CommonFuncs.DebugLog("---hello---RtspThread Run End" + AnyRadioApplication.dataThreadFinish);
			} catch (IOException e) {
				System.out.printf("RtspThread error");
				AnyRadioApplication.dataThreadFinish = 1;
				e.printStackTrace();
			}
		};
	}

	private class MMsThread extends Thread {
		public void run() {
			try {
				AnyRadio_CommonFuncs.DebugLog(Domin);
				AnyRadio_CommonFuncs.DebugLog(pathName);
				Mms_Protocol(Domin, pathName, port);
				AnyRadioApplication.dataThreadFinish = 1;
				AnyRadioApplication.PlayState = 4;
				AnyRadio_CommonFuncs.DebugLog("---hello---MMsThread Run End = " + AnyRadioApplication.dataThreadFinish);
			} catch (IOException e) {
				System.out.printf("MMsThread error");
				AnyRadioApplication.dataThreadFinish = 1;
				e.printStackTrace();
			}
		};
	}

	public void RecordUserChannel(String ChannelID_t) {
		ChannelID = ChannelID_t;
		AnyRadio_CommonFuncs.DebugLog("" + ChannelID);

		recordthread = new RecordThread();
		recordthread.setName("record");
		recordthread.start();

	}

	public void RecordUserTimingChannel(String ChannelID_t, String Url_t) {
		TimingchannelID = ChannelID_t;
		Timingurl = Url_t;
		RecordUserTimingThread recordusertiming = new RecordUserTimingThread();
		recordusertiming.setName("recordusertiming");
		recordusertiming.start();
	}

	public void StopRecordUserChannel(String ChannelID_t) {
		ChannelID = ChannelID_t;
		stoprecordthread = new StopRecordThread();
		stoprecordthread.setName("stoprecord");
		stoprecordthread.start();

	}

	public void ExitRecord() {
		exitrecordthread = new ExitRecordThread();
		exitrecordthread.setName("exitrecord");
		exitrecordthread.start();
	}

	String Host;

	/**
	 * The thread reads these shared fields when it runs, so they must be assigned before start().
	 * A later call overwrites them for every protocol thread.
	 */
	public void RunHttpProtocol(String Domin_t, String path, int port_t, String host) {
		Domin = Domin_t;
		pathName = path;
		port = port_t;
		Host = host;

		httpthread = new HttpThread();
		httpthread.setName("http");
		httpthread.start();
	}

	public void RunMmsProtocol(String Domin_t, String path, int port_t, String host) {
		Domin = Domin_t;
		pathName = path;
		port = port_t;
		Host = host;

		mmsthread = new MMsThread();
		mmsthread.setName("mms");
		mmsthread.start();
	}

	public void RunRtspProtocol(String Domin_t, String path, int port_t, String host) {
		Domin = Domin_t;
		pathName = path;
		port = port_t;
		Host = host;

		rtspthread = new RtspThread();
		rtspthread.setName("rtsp");
		rtspthread.start();
	}

	private class DecodeMp3Thread extends Thread {
		public void run() {

			DecodeMp3();
			AnyRadioApplication.DecodeThreadFinish = 1;
		}
	}
	
	// 解码MP3函数
	public void DecodeMp3Data() {
		DecodeMp3Thread decodethread = new DecodeMp3Thread();
		decodethread.setName("decodemp3");
		decodethread.start();
	}

	int PCMLen = 0;

	int IsPcmBuffering = 1;   // 1：正在预缓冲，0：正常播放

	public int DecodeMp3() {
		// Loops until stopFlag or netDisconnect is set, polling every 10 ms.
		while (true) {
			if (AnyRadioApplication.stopFlag == 1) {
				break;
			}
			
			if (AnyRadioApplication.netDisconnect == 1) {
				break;
			}

			try {
				Thread.sleep(10);
			} catch (Exception e) {
				e.printStackTrace();
			}

			AnyRadioApplication.pcmBuf = AnalyseMp3Frame(mp3Mtaint, pcmLen, AnyRadioApplication.gRecordFlag, AnyRadioApplication.gLimitTime);
			
			if (GetErrorPara() == 1) {
				// A reconnectCount of exactly 100 ends decoding without raising netDisconnect.
				if (AnyRadioApplication.reconnectCount != 100) {
					AnyRadioApplication.netDisconnect = 1;
				}
				break;
			}
			
			// 处理录制数据
			if (AnyRadioApplication.gRecordFlag == 1) {
				// Frames are recorded before the null-PCM check below, so recording continues even
				// when a pass decodes no PCM.
				if (AnyRadioApplication.stopFlag == 1) {
					return 1;
				}

				RecordFile();
				if (fosRecord != null)
				{
					if (FindFrame() == 1) {
						byte[] frameBuf = GetFrameData();
						int frameLen = GetFrameLength();
						// Each recorded frame is a text header followed by the raw bytes. A
						// 417-byte frame is written as "MFL=417\n" and then 417 bytes.
						String filePara = "MFL=" + frameLen + "\n";

						try {
							fosRecord.write(filePara.getBytes());
							fosRecord.write(frameBuf);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}// end if (AnyRadioApplication.gRecordFlag == 1
			
			// 如果解码失败，退出当前循环
			if (AnyRadioApplication.pcmBuf == null) {
				continue;
			}

			if (AnyRadioApplication.stopFlag == 1) {
				break;
			}
			
			if((AnyRadioApplication.netDisconnect == 1))
			{
				break;
			}

			AnyRadio_PcmBlock itemPcm = new AnyRadio_PcmBlock();
			itemPcm.PcmBuf = AnyRadioApplication.pcmBuf;
			itemPcm.PcmLength = PCMLen;
			
			// 加入PCM播放队列后，播放线程自行播放
			if(AnyRadioApplication.iPcmBufs.size() == 0)
			{
				// The play queue ran dry, so playback goes back to prebuffering and the MP3 clock
				// restarts before this block is queued.
				IsPcmBuffering = 1;
				ResetMp3Time();
			}
			
			AnyRadioApplication.iPcmBufs.addElement(itemPcm);
		}// end while (true

		return 1;
	}
	
	/**
	 * Reparses a redirect URL and reruns the HTTP protocol on this thread. A missing port defaults
	 * to 80, and a port that is not numeric throws NumberFormatException out of this method.
	 */
	private int reRunProtocol(String realUrl,String Domin)throws IOException {

		int port = 80;
		String path = "";
		int icount = realUrl.indexOf(":");
		realUrl.substring(0, icount);
		String urladderss = realUrl.substring(icount + 3,realUrl.length());
		String address;
		
		icount = urladderss.indexOf("/");
		if(icount >= 0)
		{
			address = urladderss.substring(0, icount);
			
			// Continuing that example, address "host:8000" splits into host "host" and port 8000,
			// and the path becomes "live" with no leading slash.
			int pcount = address.indexOf(":");
			if(pcount >= 0)
			{
				String portstr;
				portstr = address.substring(pcount + 1, address.length());
				
				port = Integer.parseInt(portstr);
				
				address = address.substring(0, pcount);
				
				path = urladderss.substring(icount + 1, urladderss.length());
			}
			else
			{
				path = urladderss.substring(icount + 1, urladderss.length());
			}
		}
		else{
			
			// There is no slash, so the path stays empty. "host:8000" gives port 8000, and plain
			// "host" keeps port 80.
			icount = urladderss.indexOf(":");
			if(icount >= 0)
			{
				address = urladderss.substring(0, icount);
				
				String urladderss1 = urladderss.substring(icount + 1, urladderss.length());
				
				icount = urladderss1.indexOf("/");
				if(icount >= 0)
				{
					String portstr;
					
					portstr = urladderss1.substring(0, icount);
					port = Integer.parseInt(portstr);
					
					path = urladderss1.substring(icount + 1,urladderss1.length());
				}
				else
				{
					AnyRadio_CommonFuncs.DebugLog("urladderss1:" + urladderss1);
					port = Integer.parseInt(urladderss1);
				}
			}
			else{
				address = urladderss;
			}
		}

		AnyRadio_CommonFuncs.DebugLog("address:" + address);
		// A redirect to localhost is sent back to the domain of the original request.
		if(address.toLowerCase().equals("localhost"))
		{
			address = Domin;
		}
		AnyRadio_CommonFuncs.DebugLog("path:" + path);
		AnyRadio_CommonFuncs.DebugLog("port:" + port);
		
		Http_Protocol(address, path, port);

		return 1;
	}
	
	public void DecodeFlvFun() {
		DecodeFlvThread decodethread = new DecodeFlvThread();
		decodethread.setName("decodeflv");
		decodethread.start();
	}
	
	private class DecodeFlvThread extends Thread {
		public void run() {

			DecodeFlvData();
			AnyRadioApplication.DecodeThreadFinish = 1;
		}
	}
	
	private int DecodeFlvData() {
		while (true) {
			if (AnyRadioApplication.stopFlag == 1) {
				break;
			}

			try {
				Thread.sleep(10);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Nothing is decoded while IsBuffering is 1. This loop only sets it back to 1 and
			// never clears it.
			if (IsBuffering == 1) {
				continue;
			}
			

			// An empty FLV queue resets the buffered time and drops back into buffering.
			if (AnyRadioApplication.iFlvBufs.size() == 0) {
				AnyRadioApplication.gBufferTime = 0;
				IsBuffering = 1;
				continue;
			}
			
			// Payloads are taken only while the PCM queue is below gMaxPcmNums, which caps the
			// queue at that size.
			if(AnyRadioApplication.iPcmBufs.size() < AnyRadioApplication.gMaxPcmNums)
			{
				// AudioMode 1 payloads go to the MP3 decoder, and AudioMode 3 payloads go to the
				// AAC decoder.
				if((AnyRadioApplication.AudioMode == 1))
				{
					if ((AnyRadioApplication.iFlvBufs != null) && (AnyRadioApplication.iFlvBufs.size() > 0)) {
						AnyRadio_ItemPayload itemPay_t = AnyRadioApplication.iFlvBufs.get(0);
						
						AnyRadioApplication.iFlvBufs.remove(0);

						AnyRadioApplication.pcmBuf = DecodeRecordMp3File(itemPay_t.payloadBuf, itemPay_t.payloadlen, pcmLen, nChannels);

						if(AnyRadioApplication.pcmBuf != null)
						{
							if (AnyRadioApplication.stopFlag == 1) {
								return 1;
							}
							
							AnyRadio_PcmBlock itemPcm = new AnyRadio_PcmBlock();
							itemPcm.PcmBuf = AnyRadioApplication.pcmBuf;
							itemPcm.PcmLength = PCMLen;
							// 加入PCM播放队列后，播放线程自行播放
							AnyRadioApplication.iPcmBufs.addElement(itemPcm);
							
							// The queue is full, so PCM prebuffering ends.
							if(AnyRadioApplication.iPcmBufs.size() >= AnyRadioApplication.gMaxPcmNums)
							{
								IsPcmBuffering = 0;
							}
						}
						
						// Drops the payload reference once it is decoded, whether or not PCM was
						// produced.
						itemPay_t.payloadBuf = null;
					}
					
					if (AnyRadioApplication.stopFlag == 1) {
						return 1;
					}
				}
				
				if((AnyRadioApplication.AudioMode == 3) && (AnyRadioApplication.iFlvBufs != null) && (AnyRadioApplication.iFlvBufs.size() > 0))
				{
					AnyRadio_ItemPayload itemPay_t = AnyRadioApplication.iFlvBufs.get(0);

					AnyRadioApplication.iFlvBufs.remove(0);
					
					AnyRadioApplication.pcmBuf = AnalyseAAcFrame(itemPay_t.payloadBuf,itemPay_t.payloadlen, pcmLen);
					
					if(AnyRadioApplication.pcmBuf != null)
					{
						if (AnyRadioApplication.stopFlag == 1) {
							return 1;
						}
						
						AnyRadio_PcmBlock itemPcm = new AnyRadio_PcmBlock();
						itemPcm.PcmBuf = AnyRadioApplication.pcmBuf;
						itemPcm.PcmLength = PCMLen;
						AnyRadioApplication.iPcmBufs.addElement(itemPcm);
						
						if(AnyRadioApplication.iPcmBufs.size() >= AnyRadioApplication.gMaxPcmNums)
						{
							IsPcmBuffering = 0;
						}
					}
					
					itemPay_t.payloadBuf = null;
				}
			}
		}
		
		// Payloads left over after a stop are discarded.
		if(AnyRadioApplication.iFlvBufs.size() != 0)
		{
			AnyRadioApplication.iFlvBufs.clear();
		}

		return 1;
	}

	String rtmpTcUrl;
	String rtmpAppPath;
	String rtmpPlayPara;

	public void RunRtmpProtocol(String Domin_t, String path, int port_t, String tcUrl, String appPath, String playPara) {
		Domin = Domin_t;
		pathName = path;
		port = port_t;
		rtmpTcUrl = tcUrl;
		rtmpAppPath = appPath;
		rtmpPlayPara = playPara;

		rtmpthread = new RtmpThread();
		rtmpthread.setName("rtmp");
		rtmpthread.start();
	}

}
