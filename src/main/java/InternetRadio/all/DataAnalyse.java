package InternetRadio.all;

import android.os.Handler;
import android.os.Message;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import android.os.Build;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Vector;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.io.BufferedInputStream;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 ********************************************************************************
 *
 *         DESCRIPTION: Internet收音机数据接收、解码、播放
 *
 ********************************************************************************
 */
public class DataAnalyse { 

	static AnyRadioApplication app = null;
	
	public static void setApp(AnyRadioApplication appTmp)//静态 不属于任何实例 是所有实例共同拥有   所以用static修饰的变量是所有的实例共享，改了就都改了。
	{
		app = appTmp;
	}
	int RtspHeaderLen;
	String rtmpPlayPara;
	String rtmpTcUrl;
	String rtmpAppPath;
	
	String commonData = null;
	String KeyInfo;
	int pay_len;
	int timeStamp = -1;
	int nChannels_decoder = -1;
    long AACTimeStamp = 0L;
    long AACTimeLastStamp = 0L;
	int PCMLen = 0;
	int IsBuffering = 1;
	int stopRecordFlag = 1; 		//录制线程结束标识
	
	int IsPcmBuffering = 1;   // 1：正在预缓冲，0：正常播放
	int frameCount = 0;
	public String raAsfHeader = "";
	public int raAsfHeaderLength = 0;
	int rtmpBodySize = 0;
	int mp3Mtaint = 0;  //  0表示可以从第一个可用的帧开始解码
	FileOutputStream fosRecord = null; // 录制文件句柄

	String Pwd;
	String ServerName;
	String UserID;
	String centerNum;
	int challenge2Len;
	int challengeLen;
	String channelId;
	int checksumLen;
	int payloadLen;
	int putdownFlag;
	Socket socketChannel;
	DataInputStream inputStreamChannel;
	OutputStream outputStreamChannel;
				
	/**
	 * 下载文件相关 
	 * @throws IOException
	 */	
	private int DownLoadNewApp() throws IOException
	{						
		InetAddress serverAddr = java.net.InetAddress.getByName("www.radio-update.example");
		Socket socket = new java.net.Socket();
		InetSocketAddress isa = new InetSocketAddress(serverAddr.getHostAddress(),80); 
		socket.connect(isa,10000);
		String sendM = "GET /"+ AnyRadioApplication.gApkFilePath +" HTTP/1.1\r\n" +
		"Accept: */*\r\n" +
		"Accept-Language: zh-cn\r\n" +
		"Accept-Encoding: gzip, deflate\r\n" +
		"User-Agent: Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 2.0.50727; MAXTHON 2.0)\r\n" +
		"Host: "+serverAddr.getHostAddress()+":80\r\n" +
		"Connection: Keep-Alive\r\n\r\n";
		AnyRadio_CommonFuncs.DebugLog(sendM);
		OutputStream outputStream = socket.getOutputStream();
		DataInputStream inputStream = new DataInputStream(socket.getInputStream());
		outputStream.write(sendM.getBytes());
		byte[] buffer = new byte[1];	
		StringBuffer response = new StringBuffer(1024);
		int linend = 0;
		// 逐字节读取响应头，直到空行
		while(inputStream.read(buffer) >= 0){
			String vc_reader = new String(buffer);
			response.append(vc_reader);					
			if(linend == 1 && vc_reader.equals("\r")){
				inputStream.read(buffer);					
				vc_reader = new String(buffer);
				response.append(vc_reader);	
				AnyRadio_CommonFuncs.DebugLog(response.toString());
				break; 
			}						
			if(vc_reader.equals("\n"))
				linend = 1;
			else
				linend = 0;
		}
		
		int i = response.indexOf("200");
		if (i<0) {
			
			socket.close();
			inputStream.close();
			outputStream.close();	
			return -1;
		}
			
		int len = GetContentLengthJNI(response.toString().getBytes());
		int maxlen = len;
		if(len<=0)
		{
			socket.close();
			inputStream.close();
			outputStream.close();	
			return -1;
		}
		//从这里下载  
		byte[] data = null;
		String filePath = AnyRadio_ConValues.gFilePath+AnyRadio_ConValues.gIntSysID+"_"+AnyRadio_ConValues.gApplicationName;
		File myFilePath = new File(filePath);	
		if(!myFilePath.exists())
			myFilePath.createNewFile();
		FileOutputStream fos = new FileOutputStream(myFilePath,false);
		if(AnyRadioApplication.progressDialog != null)
			AnyRadioApplication.progressDialog.setMax(100);		
		while(AnyRadioApplication.iCutUpdate != 1)
		{
		try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		if(len <=0)
		{
			if(AnyRadioApplication.progressDialog != null)
			{
				AnyRadioApplication.progressDialog.cancel();
				AnyRadioApplication.progressDialog = null;
			}
			fos.close();
			socket.close();
			inputStream.close();
			outputStream.close();
			AnyRadioApplication.iUpdateFinish = 1;
			return 1;
		}
		if(len>=5000)
			data = new byte[5000];
		else
			data = new byte[len];
		inputStream.readFully(data);
		if(data.length <= 32)
		{
			String tmp = new String(data);
			if(tmp.equals("IDerror")||tmp.equals("passwordError")||tmp.equals("SeqError")||
					tmp.equals("AreaError")||tmp.equals("TypeError")||tmp.equals("LanErrror")||
					tmp.equals("NoRecord")||tmp.equals("NoRights")||tmp.equals("channelError")||
					tmp.equals("locationError")||tmp.equals("nameError")||tmp.equals("nameEnError")||
					tmp.equals("UrlError")||tmp.equals("IdError")||tmp.equals("sysIdError")||
					tmp.equals("resultError")||tmp.equals("idsError")||tmp.equals("NoImg")||
					tmp.equals("albumIDError"))
			{
				socket.close();
				inputStream.close();
				outputStream.close();
				fos.close();
				return -1;
			}
		}
		fos.write(data);
		len = len - 5000;	
		float tmp = ( (float)len / (float)maxlen )*100;
		if(AnyRadioApplication.progressDialog != null)
			AnyRadioApplication.progressDialog.setProgress( (int)(100 - tmp) );
		}
		socket.close();
		inputStream.close();
		outputStream.close();
		fos.close();
		if(AnyRadioApplication.progressDialog != null)
		{
			AnyRadioApplication.progressDialog.cancel();
			AnyRadioApplication.progressDialog = null;
		}				
		return -1;
	}
		
	public void RunDownLoadNewApp()
	{
		DownLoadNewAppThread idownThread = new DownLoadNewAppThread();
		idownThread.setName("DownLoadNewApp");
		idownThread.start();
	}

	private class DownLoadNewAppThread extends java.lang.Thread {		
		@SuppressWarnings("static-access")
		public void run() {
			try {
				AnyRadioApplication.gDownFileFailed = DownLoadNewApp();
			} catch (IOException e) {
				AnyRadioApplication.gDownFileFailed = -1;	// 下载中断（如EOF）算作失败
				e.printStackTrace();
			}
		}
	}
	/**
	 * 更新最新版本
	 */
	public void CheckForUpdate()
	{
		UpDateThread iUpDateThread = new UpDateThread();
		iUpDateThread.setName("UpdateVersion");
		iUpDateThread.start();
		
	}

	private int UpDate()
	{
		int i = -1;
		try {
			InetAddress serverAddr = java.net.InetAddress.getByName(ServerName);
			socketChannel = new java.net.Socket();
			InetSocketAddress isa = new InetSocketAddress(serverAddr.getHostAddress(),80);
			socketChannel.connect(isa);
			outputStreamChannel = socketChannel.getOutputStream();
			inputStreamChannel = new DataInputStream(socketChannel.getInputStream());
			int ret = ReadKey();
			if(ret >= 0)
			{
				inputStreamChannel.close();
				outputStreamChannel.close();
				i = 0;
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return i;
	}
	
	public void RunUpVersion()
	{
		UpVersionThread iUpVersionThread = new UpVersionThread();
		iUpVersionThread.setName("Update");
		iUpVersionThread.start();			
	}
	
	private int UpdateVersion_Run() throws IOException
	{
		try {
			String filePath;	
			filePath = AnyRadio_ConValues.gFilePath+AnyRadio_ConValues.gIntSysID+"_idpwd.key";
			File myFilePath = new File(filePath);
			String userID;
			String pwd;
			if(!myFilePath.exists())
			{
				return -1;
			}
			else
			{		
			    FileReader fr = new FileReader(filePath);
		        BufferedReader br = new BufferedReader(fr); 
		        String tempString = br.readLine();	
		        if(tempString == null)
		        	return -1;
		        if(tempString.indexOf("|")<0)
		        	return -1;
		        String[] pValues = tempString.split("\\|");
		        userID = pValues[0];
		        pwd =pValues[1];
		        InetAddress serverAddr = java.net.InetAddress.getByName(AnyRadio_ConValues.gServerURL);
				Socket socket = new java.net.Socket();
				InetSocketAddress isa = new InetSocketAddress(serverAddr.getHostAddress(),80); 
				String umid = "YOUR_UMID"; 
				socket.connect(isa,10000);				
				String sendM;			
				sendM = "GET /upByAd.jsp?userID="+userID+"&password="+pwd+
				"&umid="+ umid  +"&sysid="+ AnyRadio_ConValues.gIntSysID +"&version="+AnyRadio_ConValues.gIntVersionID +"&channelid="+AnyRadio_ConValues.gIntChannelID+" HTTP/1.1\r\n" +
				"Accept: */*\r\n" +
				"Accept-Language: zh-cn\r\n" +
				"Accept-Encoding: gzip, deflate\r\n" +
				"User-Agent: Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 2.0.50727; MAXTHON 2.0)\r\n" +
				"Host: "+serverAddr.getHostAddress()+":80\r\n" +
				"Connection: Keep-Alive\r\n\r\n";
				OutputStream outputStream = socket.getOutputStream();
				DataInputStream inputStream = new DataInputStream(socket.getInputStream());
				outputStream.write(sendM.getBytes());
				byte[] buffer = new byte[1];	
				StringBuffer response = new StringBuffer(1024); 
				int linend = 0;
				while(inputStream.read(buffer) >= 0){
					String vc_reader = new String(buffer);
					response.append(vc_reader);
					if(linend == 1 && vc_reader.equals("\r")){
						inputStream.read(buffer);					
						vc_reader = new String(buffer);
						response.append(vc_reader);	
						break; 
					}						
					if(vc_reader.equals("\n"))
						linend = 1;
					else
						linend = 0;
				}
				
				int i = response.indexOf("200");
				if (i>=0 )	{			
					int len = GetContentLengthJNI(response.toString().getBytes());
					if(len <=0)
					{
						AnyRadioApplication.iUpdate = 0;
						socket.close();
						inputStream.close();
						outputStream.close();
						return -1;
					}
					byte[] data = new byte[len];																																																
					inputStream.readFully(data);
					String tmpdata = new String(data);
					if(tmpdata.indexOf("|")>= 0)
					{
						String[] pValues_t = tmpdata.split("\\|");
						if(pValues_t[0].equals("1"))
						{
							AnyRadioApplication.iUpdate = 1;
							AnyRadioApplication.iUpdateFileName = pValues_t[1];
						}
						else
						{
							AnyRadioApplication.iUpdate = 0;
						}
					}
					else
					{
						AnyRadioApplication.iUpdate = 0;
					}
				}	
				socket.close();
				inputStream.close();
				outputStream.close();
			}		
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return -1;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		return 1;
	}

	StopRecordThread stoprecordthread;

	/**
	 * 初始化App
	 */
	InitChannelThread iInitChannelThread; 
	public void RunInitChannel()
	{
		iInitChannelThread = new InitChannelThread();
		iInitChannelThread.setName("Init");
		iInitChannelThread.start();			
	}

	public void RegisterConf()
	{
		RegisterConfThread iThread = new RegisterConfThread();
		iThread.setName("conf");
		iThread.start();		
	}

	public void GetPushConf()
	{
		GetPushConfThread iThread = new GetPushConfThread();
		iThread.setName("pushconf");
		iThread.start();		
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

		private class ExitRecordThread extends java.lang.Thread {		
	        public void run() {
	        		try {
					AnyRadio_CommonFuncs.DebugLog(" ExitRecordThread");
					exit_record();
					AnyRadio_CommonFuncs.DebugLog(" ExitRecordThread End");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	}

	DecodeThread decodethread;
	DecodeRecordThread decoderecordthread;
	PlayThread playthread;
	PlayRecordPCMThread playrecordpcm;
	
	/**
	 * 解码thread
	 */
	private class DecodeThread extends java.lang.Thread {		
		public void run() {
			Decode();
			AnyRadioApplication.DecodeThreadFinish = 1;
		}
	}

	private class DecodeRecordThread extends Thread {
		@Override
		public void run() {
			DataAnalyse.this.DecodeRecord();
			// The finish flag is raised only after DecodeRecord returns, on this worker thread.
			AnyRadioApplication.DecodeRecordThreadFinish = 1;
		}
	}
	
	private class PlayThread extends java.lang.Thread {		
		public void run() {
			DecodePCM();
			AnyRadioApplication.PlayThreadFinish = 1;
			AnyRadio_CommonFuncs.DebugLog("PlayThread Run End");
		}
	}
	
	private class PlayRecordPCMThread extends java.lang.Thread {		
		public void run() {
			DecodeRecordPCM();
			AnyRadioApplication.PlayRecordPCMThreadFinish = 1;
			AnyRadio_CommonFuncs.DebugLog("PlayPCM End app.PlayRecordPCMThreadFinish:= "+AnyRadioApplication.PlayRecordPCMThreadFinish);
		}
	}
	
	String myRecordFilePath;

	String recordfilepath;
	RecordThread recordthread;
	
	String ChannelID;
	private class RecordThread extends java.lang.Thread {		
		public void run() {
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

	PlayRecordThread playrecordthread;

	private class PlayRecordThread extends Thread {

		@Override
		public void run()
		{
			ReadRecordFile(recordfilepath, pay_len);
			// Set only after ReadRecordFile returns, so it marks the end of playback of the file.
			AnyRadioApplication.PlayRecordThreadFinish = 1;
		}
	}

	ExitRecordThread exitrecordthread;
	/**
	 * Rtmp 音频数据解析协议
	 *
	 */
	RtmpThread rtmpthread;
	private class RtmpThread extends Thread
	{
		public void run() {				
			try {
				Rtmp_Protocol(Domin,pathName,port);	
				AnyRadioApplication.dataThreadFinish = 1;
				AnyRadioApplication.PlayState = 4;
			} catch (Exception e) {
				System.out.printf("HttpThread error"); 
				AnyRadioApplication.dataThreadFinish = 1;
				e.printStackTrace();
			}
		}
	}
	HttpThread httpthread;

	private class HttpThread extends Thread {
		public void run() {
			try {
				// On normal return, PlayState becomes 4. On an exception, only dataThreadFinish is
				// set.
				Http_Protocol(Domin, pathName, port);
				AnyRadioApplication.dataThreadFinish = 1;
				AnyRadioApplication.PlayState = 4;
				AnyRadio_CommonFuncs.DebugLog("---hello---HttpThread Run End" + AnyRadioApplication.dataThreadFinish);
			} catch (Exception e) {
				System.out.printf("HttpThread error");
				AnyRadioApplication.dataThreadFinish = 1;
				e.printStackTrace();
			}
		};
	}
	int port;
	String Domin,pathName;
	MMsThread mmsthread;
	private class MMsThread extends Thread
	{
		public void run() {	
			try {
				AnyRadio_CommonFuncs.DebugLog(Domin);
				AnyRadio_CommonFuncs.DebugLog(pathName);
				Mms_Protocol(Domin,pathName,port);	
				AnyRadioApplication.dataThreadFinish = 1;																																																																					
				AnyRadioApplication.PlayState = 4;
				AnyRadio_CommonFuncs.DebugLog("---hello---MMsThread Run End = "+AnyRadioApplication.dataThreadFinish);
			} catch (Exception e) {
				System.out.printf("MMsThread error");  
				AnyRadioApplication.dataThreadFinish = 1;
				e.printStackTrace();
			}
		}
	}

	RtspThread rtspthread;

	String Host;
	String Version;
	int encoudOptPara ,aacSample_Index;

	int packetLen;
	int mHourBegin,mMinuteBegin,mSecBegin;
	int mHourlast,mMinutelast,mSeclast;
	String TimingchannelID,Timingurl;
	public Handler ProcessMessage = new Handler(android.os.Looper.getMainLooper())
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case 0:
					if(AnyRadioApplication.pAnyRadio_RecordPlay != null)
					{
						AnyRadioApplication.pAnyRadio_RecordPlay.StopRecordPlay();
						AnyRadio_CommonFuncs.ReadSetFile();
						AnyRadioApplication.pAnyRadio_RecordPlay.CheckPlayMode();
					}
					break;
				case 1:
					FlushFlow();
					break;
				case 2:
					if(AnyRadioApplication.dataThreadFinish == 1 && AnyRadioApplication.PlayThreadFinish == 1)
					{
						AnyRadio_CommonFuncs.PlayAddress();
						if(AnyRadioApplication.pBaseActivity != null)
							AnyRadioApplication.pBaseActivity.RunLocalServer();			
					}
					break;
			}
		}
	};

	int cbSize;
	int wFormatTag;
	int nSamplesPerSec;

	int nAvgBytesPerSec;
	int nBlockAlign;
	int nChannels;// 声道数
	int wBitsPerSample;
	int pcmLen;
	byte[] comData;
	int ulNumStreams;
	/**
	 * Connects once on port 80 and runs the downloads in a fixed order over the same socket. Each
	 * step must consume its whole reply before the next request is sent. Returns 1 only after the
	 * full sequence runs with an SD card present; every other path returns -1.
	 */
	private int InitChannel_Run() throws IOException
	{
		try 
		{
			// These globals are cleared first, so an early failure leaves them cleared and not
			// holding values from an earlier run.
			AnyRadioApplication.AllchannelDownLoad = 0;
			AnyRadioApplication.gGetApk = 0;
			AnyRadioApplication.gLocalArea = null;
			int ret = getAppServer();
			if(ret < 0)
			{
				return -1;
			}
			// commonData is taken as the server name after getAppServer. When it is null or empty, the
			// host of gServerURL is resolved instead.
			ServerName = commonData;
			if(ServerName == null || ServerName.length() == 0)
			{
				try 
				{
					ServerName = AnyRadio_CommonFuncs.GetHostAddress(AnyRadio_ConValues.gServerURL);
				} 
				catch (UnknownHostException e) 
				{
					e.printStackTrace();
					return -1;
				}
				AnyRadio_CommonFuncs.DebugLog("anyradio getAppServer faild use default:" + ServerName.toString());
			}
			else
			{
				AnyRadio_CommonFuncs.DebugLog("anyradio getAppServer:" + ServerName.toString());
			}			
			ret = ReadKey();
			if(ret < 0)
			{
				return -1;
			}  
			InetAddress serverAddr = InetAddress.getByName(ServerName);
			socketChannel = new Socket();
			int port = 80;
			InetSocketAddress isa = new InetSocketAddress(serverAddr.getHostAddress(), port);
			// connect without a timeout blocks until the connection succeeds or the system reports
			// an error.
			socketChannel.connect(isa);
			outputStreamChannel = socketChannel.getOutputStream();
			inputStreamChannel = new DataInputStream(socketChannel.getInputStream());
			// KeyInfo is a "|"-separated record with at least five fields: user id, password,
			// version, channel id and center number. If there is no "|" or there are fewer than
			// five fields, no download runs and the method returns -1.
			if(KeyInfo.indexOf("|") >= 0)
			{
				String[] pValues = KeyInfo.split("\\|");
				if(pValues.length >= 5)
				{
					UserID = pValues[0];
					Pwd = pValues[1];
					Version = pValues[2];
					channelId = pValues[3];
					centerNum= pValues[4];
					// The password is masked in the log.
					String keyInfoLog = "userid=" + UserID + "pwd=***" + "Version" + Version + "channelId" + 
					channelId + "centerNum=" + centerNum;
					AnyRadioApplication.gServerName = ServerName;
					AnyRadio_CommonFuncs.DebugLog("anyradio key file info:" + keyInfoLog);
					// A field that is not a number makes parseInt throw NumberFormatException.
					// Neither catch below handles it, so it reaches the caller.
					if(AnyRadio_ConValues.gIntVersionID != Integer.parseInt(Version) || 
							 AnyRadio_ConValues.gIntChannelID != Integer.parseInt(channelId) ||
							 AnyRadio_ConValues.gIntSMSCenterID != Integer.parseInt(centerNum))
					{
					 	// The update is called only when a stored value differs from the compiled
					 	// constants. The key is rewritten only when the result is positive. If the
					 	// update fails, the run continues with the old key. Example: "u|p|1|2|3"
					 	// becomes "u|p|4|2|3" when gIntVersionID is 4.
					 	if(UpdateVer(AnyRadio_ConValues.gIntSysID,
					 			AnyRadio_ConValues.gIntVersionID,
							 	AnyRadio_ConValues.gIntChannelID,
							 	AnyRadio_ConValues.gIntSMSCenterID) > 0)
					 	{						 			 
							//更新成功，重写文件
					 		KeyInfo = UserID + "|" + Pwd + "|" + AnyRadio_ConValues.gIntVersionID + "|" +  
							AnyRadio_ConValues.gIntChannelID + "|" + AnyRadio_ConValues.gIntSMSCenterID;
							ret = WriteKey(KeyInfo);
							if(ret < 0)
							{
								return -1;
							}
					 	}
					}					 	
					// Auto login starts here before the downloads. The download results below are
					// logged but do not stop the sequence.
					initLogin();
					GetAreaListFile();	
					AnyRadio_CommonFuncs.DebugLog("GetAreaListFile");
					// The CT list is requested only when gVersion is 2, so it is the only optional
					// step on the socket.
					if(AnyRadio_ConValues.gVersion == 2)
					{
						GetCTList();
					}					
					GetRecommendList();
					AnyRadio_CommonFuncs.DebugLog("GetRecommendList");
					
					int result = GetHotShowList();
					AnyRadio_CommonFuncs.DebugLog("ret=" + result);
					AnyRadio_CommonFuncs.DebugLog("GetHotShowList");
					
					// The hot search and channel list downloads go through getHttpData, not the
					// open socket.
					result = GetHotSearchList();
					AnyRadio_CommonFuncs.DebugLog("GetHotSearchList ret = " + result);
					
					result = GetALLChannelList();
					AnyRadio_CommonFuncs.DebugLog("GetALLChannelList ret = " + result);									

					// This is set to 1 once the channel list step has run, whatever its result.
					AnyRadioApplication.AllchannelDownLoad = 1;
					
					// The streams are closed and 1 is returned here when an SD card is present.
					// Otherwise the socket is closed below and control falls through to -1.
					if(AnyRadioApplication.SDCardExist != 0)
					{	
						HttpGetAudioPack();	
						HttpGetTimingAudioPack();					
						GetWelcomePicture();						
						inputStreamChannel.close();
						outputStreamChannel.close();
						return 1;
					}					
				}
			}
			socketChannel.close();
		}
		catch (UnknownHostException e) 
		{
			e.printStackTrace();}
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			return -1;
		}
	
	/**
	 * Reads the stored user info first, because isAutoLogin is checked after that read.
	 */
	private void initLogin()
	{
		AnyRadio_CommonFuncs.ReadUserInfo();
		AnyRadio_CommonFuncs.DebugLog("anyradio auto login:" + AnyRadioApplication.isAutoLogin);
		if(AnyRadioApplication.isAutoLogin)
		{
			AnyRadio_CommonFuncs.RunLoginThread();
		}
	}
	
	/**
	 * Reads exactly length bytes from the shared socket stream. One read may return fewer bytes
	 * than asked, so it loops until the count is met. For length 20000 the reads are at most 8192,
	 * 8192 and 3616. A length of 0 or less returns an empty array.
	 */
	private byte[] readBody(int length) throws IOException
	{
		// The starting capacity is capped at 8192, so a large declared length does not reserve
		// that memory before any bytes arrive.
		ByteArrayOutputStream body = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] chunk = new byte[8192];
		int remaining = length;
		while (remaining > 0)
		{
			int n = inputStreamChannel.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0)
			{
				// If the stream ends before the declared length arrives, this throws instead of
				// returning a short body.
				throw new EOFException();
			}
			body.write(chunk, 0, n);
			remaining -= n;
		}
		return body.toByteArray();
	}
	
	//获取地区文件
	private int GetAreaListFile() throws IOException
	{
		//首先获取地区文件：arealist.dat
		//步骤1：请求URL
		InetAddress serverAddr = InetAddress.getByName(ServerName);		
		
		String readStr;
		byte[] buffer = new byte[1];
		// The Host header carries the resolved IP address, not the server name.
		String sendM = "GET /" + AnyRadioApplication.gAreaListPath + "" +
				" HTTP/1.1\r\nAccept: */*\r\nAccept-Language: zh-cn\r\nAccept-Encoding: gzip, deflate\r\n" +
				"User-Agent:Mozilla/4.0 (compatible; MSIE 5.00; Windows 98)\r\nHost: " + serverAddr.getHostAddress() + "\r\nConnection: Keep-Alive\r\n\r\n";
		outputStreamChannel.write(sendM.getBytes());
		// The header is read one byte at a time so that no body bytes are taken from the stream.
		// linend is true when the previous byte was "\n".
		boolean linend = false;
		StringBuffer response = new StringBuffer( 512 );		
		// The loop checks noWiftCancel before each byte. When it is set to 1, the method stops and
		// returns -1.
		while(AnyRadioApplication.noWiftCancel!=1)
		{
			if (inputStreamChannel.read(buffer) >= 0)
			{				
				readStr = new String(buffer);
				response.append(readStr);
				// A "\r" right after "\n" starts the blank line that ends the header. The next
				// read takes its closing "\n", and the body begins after that.
				if (linend == true && readStr.equals("\r"))
				{
					if (inputStreamChannel.read(buffer) >= 0)
					{				
						readStr = new String(buffer);
						response.append(readStr);
						// Success means the text "200" appears anywhere in the collected header.
						if(response.toString().indexOf("200") >= 0)
						{
							int respondlen = GetContentLengthJNI(response.toString().getBytes());
							// A 200 reply with no positive length returns -1 and leaves any
							// existing file unchanged.
							if (respondlen > 0)
							{
								byte[] pbBuff = readBody(respondlen);
								// A body of 32 bytes or fewer may be one of these plain error
								// words instead of file data. On a match the method logs it,
								// returns -1 and writes no file.
								if (pbBuff.length <= 32)
								{
									if ((new String(pbBuff)).equals("IDerror") || (new String(pbBuff)).equals("passwordError") || 
										(new String(pbBuff)).equals("SeqError") || (new String(pbBuff)).equals("AreaError") ||
										(new String(pbBuff)).equals("TypeError") || (new String(pbBuff)).equals("LanErrror") ||
										(new String(pbBuff)).equals("NoRecord") || (new String(pbBuff)).equals("NoRights") ||
										(new String(pbBuff)).equals("channelError") ||	(new String(pbBuff)).equals("locationError") ||
										(new String(pbBuff)).equals("nameError") || (new String(pbBuff)).equals("nameEnError") || 
										(new String(pbBuff)).equals("UrlError") || (new String(pbBuff)).equals("IdError") ||
										(new String(pbBuff)).equals("sysIdError") || (new String(pbBuff)).equals("resultError") ||
										(new String(pbBuff)).equals("idsError") || (new String(pbBuff)).equals("NoImg")|| 
										(new String(pbBuff)).equals("albumIDError"))
									{
										AnyRadio_CommonFuncs.DebugLog("get GetAreaListFile error: " + (new String(pbBuff)));
										return -1;
									}
								}
								// Example: with gIntSysID 3 the file is gFilePath followed by
								// "3_arealist.dat".
								String filePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID
								+ "_" + "arealist.dat";
								File myFilePath = new File(filePath);
								if (!myFilePath.exists())
								{
									myFilePath.createNewFile();
								}									
								// false truncates the file, so it holds only the latest download.
								FileOutputStream fos = new FileOutputStream(myFilePath, false);
								fos.write(pbBuff);
								fos.close();
								pbBuff = null;
								return 1;
							}
							else
							{
								return -1;
							}
						}
						else
						{
							// On a non-200 reply the declared body is still read and dropped. This
							// lets the next request on the same keep-alive socket start at a fresh
							// header.
							int respondlen = GetContentLengthJNI(response.toString().getBytes());
							if (respondlen > 0)
							{
								readBody(respondlen);
							}								
							return -1;
						}
					}
					else
					{
						AnyRadio_CommonFuncs.DebugLog("socket read failed");
						return -1;
					}						
				}
				else if(readStr.equals("\n"))
				{
					linend = true;
				}
				else
				{
					linend = false;
				}
			}
			else
			{
				AnyRadio_CommonFuncs.DebugLog("socket read failed");	
				return -1;
			}
		}
		AnyRadio_CommonFuncs.DebugLog("cancel data thread");
		return -1;
	}
	   
	//获取ct列表文件：ctlist.dat
	private int GetCTList() throws IOException
	{
		InetAddress serverAddr = InetAddress.getByName(ServerName);		
		
		String readStr;
		byte[] buffer = new byte[1];
		String sendM = "GET /" + AnyRadioApplication.gCtFilePath + "" +
				" HTTP/1.1\r\nAccept: */*\r\nAccept-Language: zh-cn\r\nAccept-Encoding: gzip, deflate\r\n" +
				"User-Agent:Mozilla/4.0 (compatible; MSIE 5.00; Windows 98)\r\nHost: " + serverAddr.getHostAddress() + "\r\nConnection: Keep-Alive\r\n\r\n";
		outputStreamChannel.write(sendM.getBytes());
		boolean linend = false;
		StringBuffer  response = new StringBuffer( 512 );
		//先读取全部长度，再读取文件
		while (inputStreamChannel.read(buffer) >= 0)
		{		
			readStr = new String(buffer);
			response.append(readStr);
			if (linend == true && readStr.equals("\r"))
			{
				if (inputStreamChannel.read(buffer) >= 0)
				{				
					readStr = new String(buffer);
					response.append(readStr);
					if(response.indexOf("200") >= 0)
					{
						int respondlen = GetContentLengthJNI(response.toString().getBytes());
						if (respondlen > 0)
						{
							byte[] pbBuff = readBody(respondlen);
							if (pbBuff.length <= 32) {
								if ((new String(pbBuff)).equals("IDerror")
										|| (new String(pbBuff)).equals("passwordError")
										|| (new String(pbBuff)).equals("SeqError")
										|| (new String(pbBuff)).equals("AreaError")
										|| (new String(pbBuff)).equals("TypeError")
										|| (new String(pbBuff)).equals("LanErrror")
										|| (new String(pbBuff)).equals("NoRecord")
										|| (new String(pbBuff)).equals("NoRights")
										|| (new String(pbBuff)).equals("channelError")
										|| (new String(pbBuff)).equals("locationError")
										|| (new String(pbBuff)).equals("nameError")
										|| (new String(pbBuff)).equals("nameEnError")
										|| (new String(pbBuff)).equals("UrlError")
										|| (new String(pbBuff)).equals("IdError")
										|| (new String(pbBuff)).equals("sysIdError")
										|| (new String(pbBuff)).equals("resultError")
										|| (new String(pbBuff)).equals("idsError")
										|| (new String(pbBuff)).equals("NoImg")
										|| (new String(pbBuff)).equals("albumIDError")) {
									AnyRadio_CommonFuncs.DebugLog("get GetCTList error: " + (new String(pbBuff)));
									return -1;
								}
							}
							String filePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID
							+ "_" + "ctlist.dat";
							File myFilePath = new File(filePath);							
							if (!myFilePath.exists())
							{
								myFilePath.createNewFile();
							}		
							FileOutputStream fos = new FileOutputStream(myFilePath, false);
							fos.write(pbBuff);
							fos.close();
							return 1;
						}
						else
						{
							return -1;
						}
					}
					else
					{
						int respondlen = GetContentLengthJNI(response.toString().getBytes());
						if (respondlen > 0)
						{
							readBody(respondlen);
						}							
						return -1;
					}
				}
				else
				{
					AnyRadio_CommonFuncs.DebugLog("socket read failed");
					return -1;
				}
			}
			else if(readStr.equals("\n"))
			{
				linend = true;
			}
			else
			{
				linend = false;
			}
		}
		AnyRadio_CommonFuncs.DebugLog("socket read failed");
		return -1;
	}
	
	//获取推荐列表文件：recommend.dat
	private int GetRecommendList() throws IOException
	{
		//请求URL
		InetAddress serverAddr = InetAddress.getByName(ServerName);		
		
		String readStr;
		byte[] buffer = new byte[1];
		String sendM = "GET /" + AnyRadioApplication.grecommendPath + "" +
				" HTTP/1.1\r\nAccept: */*\r\nAccept-Language: zh-cn\r\nAccept-Encoding: gzip, deflate\r\n" +
				"User-Agent:Mozilla/4.0 (compatible; MSIE 5.00; Windows 98)\r\nHost: " + serverAddr.getHostAddress() + "\r\nConnection: Keep-Alive\r\n\r\n";
		outputStreamChannel.write(sendM.getBytes());
		boolean linend = false;
		byte[] pbBuff;
		StringBuffer  response = new StringBuffer( 512 );
		//先读取全部长度，再读取文件
		while(AnyRadioApplication.noWiftCancel!=1)
		{		
			if (inputStreamChannel.read(buffer) >= 0)
			{				
				readStr = new String(buffer);
				response.append(readStr);
				if (linend == true && readStr.equals("\r"))
				{
					if (inputStreamChannel.read(buffer) >= 0)
					{				
						readStr = new String(buffer);
						response.append(readStr);
						if(response.indexOf("200") >= 0)
						{
							int respondlen = GetContentLengthJNI(response.toString().getBytes());
							if (respondlen > 0)
							{
								AnyRadio_CommonFuncs.DebugLog("GetRecommendList len = " + respondlen);
								pbBuff = readBody(respondlen);
								if (pbBuff.length <= 32)
								{
									if ((new String(pbBuff)).equals("IDerror") || (new String(pbBuff)).equals("passwordError") || 
										(new String(pbBuff)).equals("SeqError") || (new String(pbBuff)).equals("AreaError") ||
										(new String(pbBuff)).equals("TypeError") || (new String(pbBuff)).equals("LanErrror") ||
										(new String(pbBuff)).equals("NoRecord") || (new String(pbBuff)).equals("NoRights") ||
										(new String(pbBuff)).equals("channelError") ||	(new String(pbBuff)).equals("locationError") ||
										(new String(pbBuff)).equals("nameError") || (new String(pbBuff)).equals("nameEnError") || 
										(new String(pbBuff)).equals("UrlError") || (new String(pbBuff)).equals("IdError") ||
										(new String(pbBuff)).equals("sysIdError") || (new String(pbBuff)).equals("resultError") ||
										(new String(pbBuff)).equals("idsError") || (new String(pbBuff)).equals("NoImg")|| 
										(new String(pbBuff)).equals("albumIDError"))
									{
										AnyRadio_CommonFuncs.DebugLog("get GetRecommendList error: " + (new String(pbBuff)));
										return -1;
									}
								}
								String filePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID
								+ "_" + "recommend.dat";
								File myFilePath = new File(filePath);
								if (!myFilePath.exists())
								{
									myFilePath.createNewFile();
								}	
								FileOutputStream fos = new FileOutputStream(myFilePath, false);
								fos.write(pbBuff);
								fos.close();
								pbBuff = null;
								return 1;
							}
							else
							{
								return -1;
							}
						}
						else
						{
							int respondlen = GetContentLengthJNI(response.toString().getBytes());
							if (respondlen > 0)
							{
								pbBuff = readBody(respondlen);
							}
							return -1;
						}
					}
					else
					{
						AnyRadio_CommonFuncs.DebugLog("socket read failed");
						return -1;
					}
				}
				else if(readStr.equals("\n"))
				{
					linend = true;
				}
				else
				{
					linend = false;
				}
			}
			else
			{
				AnyRadio_CommonFuncs.DebugLog("socket read failed");	
				return -1;
			}
		}
		AnyRadio_CommonFuncs.DebugLog("cancel data thread");
		return -1;
	}
	
	private int GetHotShowList() throws IOException
	{
		//获取热播文件：hotshow.dat
		//请求URL
		InetAddress serverAddr = InetAddress.getByName(ServerName);		
		
		String readStr;
		byte[] pbBuff = null;
		byte[] buffer = new byte[1];
		String sendM = "GET /" + AnyRadioApplication.ghotshowPath + "" +
				" HTTP/1.1\r\nAccept: */*\r\nAccept-Language: zh-cn\r\nAccept-Encoding: gzip, deflate\r\n" +
				"User-Agent:Mozilla/4.0 (compatible; MSIE 5.00; Windows 98)\r\nHost: " + serverAddr.getHostAddress() + "\r\nConnection: Keep-Alive\r\n\r\n";
		AnyRadio_CommonFuncs.DebugLog(sendM);
		outputStreamChannel.write(sendM.getBytes());
		boolean linend = false;
		StringBuffer  response = new StringBuffer( 512 );
		//先读取全部长度，再读取文件
		while(AnyRadioApplication.noWiftCancel!=1)
		{		
			if (inputStreamChannel.read(buffer) >= 0)
			{				
				readStr = new String(buffer);
				response.append(readStr);
				if (linend == true && readStr.equals("\r"))
				{
					if (inputStreamChannel.read(buffer) >= 0)
					{				
						readStr = new String(buffer);
						response.append(readStr);
						if(response.indexOf("200") >= 0)
						{
							AnyRadio_CommonFuncs.DebugLog(response.toString());
							int respondlen = GetContentLengthJNI(response.toString().getBytes());
							if (respondlen > 0)
							{
								AnyRadio_CommonFuncs.DebugLog("GetHotShowList len = " + respondlen);
								pbBuff = readBody(respondlen);
								if (pbBuff.length <= 32)
								{
									if ((new String(pbBuff)).equals("IDerror") || (new String(pbBuff)).equals("passwordError") || 
										(new String(pbBuff)).equals("SeqError") || (new String(pbBuff)).equals("AreaError") ||
										(new String(pbBuff)).equals("TypeError") || (new String(pbBuff)).equals("LanErrror") ||
										(new String(pbBuff)).equals("NoRecord") || (new String(pbBuff)).equals("NoRights") ||
										(new String(pbBuff)).equals("channelError") ||	(new String(pbBuff)).equals("locationError") ||
										(new String(pbBuff)).equals("nameError") || (new String(pbBuff)).equals("nameEnError") || 
										(new String(pbBuff)).equals("UrlError") || (new String(pbBuff)).equals("IdError") ||
										(new String(pbBuff)).equals("sysIdError") || (new String(pbBuff)).equals("resultError") ||
										(new String(pbBuff)).equals("idsError") || (new String(pbBuff)).equals("NoImg") || 
										(new String(pbBuff)).equals("albumIDError"))
									{
										AnyRadio_CommonFuncs.DebugLog("get GetHotShowList error: " + (new String(pbBuff)));
										return -1;
									}
								}	
								String filePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID
								+ "_" + "hotshow.dat";
								File myFilePath = new File(filePath);
								if (!myFilePath.exists())
								{
									myFilePath.createNewFile();
								}	
								FileOutputStream fos = new FileOutputStream(myFilePath, false);
								fos.write(pbBuff);
								fos.close();
								pbBuff = null;
								return 1;	
							}
							else
							{
								return -1;
							}
						}
						else
						{
							int respondlen = GetContentLengthJNI(response.toString().getBytes());
							if (respondlen > 0)
							{
								pbBuff = readBody(respondlen);
							}
							return -1;
						}
					}
					else
					{
						AnyRadio_CommonFuncs.DebugLog("socket read failed");
						return -1;
					}
				}
				else if(readStr.equals("\n"))
				{
					linend = true;
				}
				else
				{
					linend = false;
				}
			}
			else
			{
				AnyRadio_CommonFuncs.DebugLog("socket read failed");	
				return -1;
			}
		}
		AnyRadio_CommonFuncs.DebugLog("cancel data thread");		
		return -1;
	}
	
	private int GetHotSearchList() throws IOException
	{
		AnyRadio_CommonFuncs.DebugLog("app.ghotsearchPath:" + AnyRadioApplication.ghotsearchPath);
		//获取热搜文件：hotsearch.dat
		if (AnyRadioApplication.ghotsearchPath != null && AnyRadioApplication.ghotsearchPath.length() > 0)
		{
			byte[] data = getHttpData(AnyRadioApplication.ghotsearchPath);
			if (data == null)
				return -1;
			if(data.length <= 32)
			{
				String tmp = new String(data);
				if(tmp.equals("IDerror") || tmp.equals("passwordError") || 
					tmp.equals("SeqError") || tmp.equals("AreaError") ||
					tmp.equals("TypeError") || tmp.equals("LanErrror") ||
					tmp.equals("NoRecord") || tmp.equals("NoRights") ||
					tmp.equals("channelError") ||	tmp.equals("locationError") ||
					tmp.equals("nameError") || tmp.equals("nameEnError") || 
					tmp.equals("UrlError") || tmp.equals("IdError") ||
					tmp.equals("sysIdError") || tmp.equals("resultError") ||
					tmp.equals("idsError") || tmp.equals("NoImg") || 
					tmp.equals("albumIDError"))
				{
					AnyRadio_CommonFuncs.DebugLog("get GetHotSearchList error: " + tmp);
					return -1;
				}
			}

			String filePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID
			+ "_" + "hotsearch.dat";
			File myFilePath = new File(filePath);
			if (!myFilePath.exists())
			{
				myFilePath.createNewFile();
			}		
			FileOutputStream fos = new FileOutputStream(myFilePath, false);
			fos.write(data);
			fos.close();
			return 1;
		}
		return -1;
	}
	
	private int GetALLChannelList() throws IOException
	{
		//获取全部频道列表文件：list.zip
		//请求URL
		InetAddress serverAddr = InetAddress.getByName(ServerName);
		String address = "http://" + serverAddr.getHostAddress() + "/" + AnyRadioApplication.gchannelPath;		
		AnyRadio_CommonFuncs.DebugLog("GetALLChannelList:" + address);
		byte[] data = getHttpData(address);		
		if (data == null)
			return -1;
		if(data.length<=32)
		{
			String tmp = new String(data);
			if(tmp.equals("IDerror") || tmp.equals("passwordError") || 
				tmp.equals("SeqError") || tmp.equals("AreaError") ||
				tmp.equals("TypeError") || tmp.equals("LanErrror") ||
				tmp.equals("NoRecord") || tmp.equals("NoRights") ||
				tmp.equals("channelError") ||	tmp.equals("locationError") ||
				tmp.equals("nameError") || tmp.equals("nameEnError") || 
				tmp.equals("UrlError") || tmp.equals("IdError") ||
				tmp.equals("sysIdError") || tmp.equals("resultError") ||
				tmp.equals("idsError") || tmp.equals("NoImg") || 
				tmp.equals("albumIDError"))
			{
				AnyRadio_CommonFuncs.DebugLog("get GetALLChannelList error: " + tmp);
				return -1;
			}
		}

		String filePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID
		+ "_" + "list.zip";
		File myFilePath = new File(filePath);
		if (!myFilePath.exists())
		{
			myFilePath.createNewFile();
		}		
		AnyRadio_CommonFuncs.DebugLog("write list file:" + filePath);
		FileOutputStream fos = new FileOutputStream(myFilePath, false);
		fos.write(data);
		fos.close();

		{
			AnyRadio_CommonFuncs.DebugLog("list.zip size " + myFilePath.length());
			return 1;
		}
	}

    public int record_user_channel(String channelID) throws IOException {
        String hostAddress;
        try {
            hostAddress = AnyRadio_CommonFuncs.GetHostAddress(ServerName);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return -1;
        }
        String para1 = AnyRadio_CommonFuncs.GetCommonParameter();
        String temp;
        if (AnyRadioApplication.gPlayingItem != null) {
            temp = "&chi=" + AnyRadioApplication.gPlayingItem.ChannelID
                    + "&chu=" + AnyRadioApplication.gPlayingItem.ChannelAddress
                    + "&bps=" + AnyRadioApplication.gPlayingItem.ChannelBitRate
                    + "&res=1";
        } else {
            temp = "&chi=&chu=&bps=&res=1";
        }
        String para2 = AnyRadio_CommonFuncs.GetEncryptPara(para1 + temp);
        int ret = GetServiceDataApp(hostAddress, "playRecord.jsp", para2);
        return (ret >= 0 ? 1 : -1);
    }

    public int record_user_timing_channel(String channelID, String url)
            throws IOException {
        String hostAddress;
        try {
            hostAddress = AnyRadio_CommonFuncs.GetHostAddress(ServerName);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return -1;
        }
        String para1 = AnyRadio_CommonFuncs.GetCommonParameter();
        String temp;
        if (AnyRadioApplication.gPlayingItem != null) {
            temp = "&chi=" + AnyRadioApplication.gPlayingItem.ChannelID
                    + "&chu=" + AnyRadioApplication.gPlayingItem.ChannelAddress
                    + "&bps=" + AnyRadioApplication.gPlayingItem.ChannelBitRate
                    + "&res=1";
        } else {
            temp = "&chi=&chu=&bps=&res=1";
        }
        String para2 = AnyRadio_CommonFuncs.GetEncryptPara(para1 + temp);
        int ret = GetServiceDataApp(hostAddress, "playTRecord.jsp", para2);
        return (ret >= 0 ? 1 : -1);
    }

    public int stoprecord_user_channel(String channelUrl) throws IOException {
        String hostAddress;
        try {
            hostAddress = AnyRadio_CommonFuncs.GetHostAddress(ServerName);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return -1;
        }
        String para1 = AnyRadio_CommonFuncs.GetCommonParameter();
        String temp;
        if (AnyRadioApplication.gPlayingItem != null) {
            temp = "&chi=" + AnyRadioApplication.gPlayingItem.ChannelID
                    + "&chu=" + AnyRadioApplication.gPlayingItem.ChannelAddress;
        } else {
            temp = "&chi=&chu=";
        }
        String para2 = AnyRadio_CommonFuncs.GetEncryptPara(para1 + temp);
        int ret = GetServiceDataApp(hostAddress, "stopRecord.jsp", para2);
        return (ret >= 0 ? 1 : -1);
    }

    public int exit_record() throws IOException {
        String hostAddress;
        try {
            hostAddress = AnyRadio_CommonFuncs.GetHostAddress(ServerName);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return -1;
        }
        String para1 = AnyRadio_CommonFuncs.GetCommonParameter();
        String para2 = AnyRadio_CommonFuncs.GetEncryptPara(para1);
        int ret = GetServiceDataApp(hostAddress, "exitRecord.jsp", para2);
        return (ret >= 0 ? 1 : -1);
    }

    public static byte[] getHttpData(String s) {
        byte[] bs = null;
        try {
            URL url = new URL(s);
            HttpURLConnection hc = (HttpURLConnection) url.openConnection();
            hc.setDoInput(true);
            hc.setConnectTimeout(30000);
            hc.setReadTimeout(30000);
            hc.setInstanceFollowRedirects(true);
            int code = hc.getResponseCode();
            AnyRadio_CommonFuncs.DebugLog("---get---" + code);
            byte[] data = null;
            if (code == 200) {
                InputStream is = hc.getInputStream();
                data = inputStreamToBytes(is, false);
                is.close();
            }
            hc.disconnect();
            bs = data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bs;
    }

    public static byte[] inputStreamToBytes(InputStream is, boolean isFile) {
        try {
            byte[] b_u;
            if (!isFile) {
                // read byte by byte until the end of the stream
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int ch;
                while ((ch = is.read()) != -1) {
                    baos.write(ch);
                }
                b_u = baos.toByteArray();
                baos.close();
                return b_u;
            }
            int size = is.available();
            b_u = new byte[size];
            is.read(b_u, 0, size);
            return b_u;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private int UpdateVer(int sysid, int version, int chanid, int cennum)
            throws IOException {
        String hostAddress;
        try {
            hostAddress = AnyRadio_CommonFuncs.GetHostAddress(ServerName);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return -1;
        }
        String para1 = AnyRadio_CommonFuncs.GetCommonParameter();
        String para2 = AnyRadio_CommonFuncs.GetEncryptPara(para1);
        int ret = GetServiceDataApp(hostAddress, "channelServ/updateV.jsp",
                para2);
        return (ret >= 0 ? 1 : -1);
    }

    private int ReadKey() throws IOException {
        String tempString = null;
        String filePath = AnyRadio_ConValues.gFilePath
                + AnyRadio_ConValues.gIntSysID + "_idpwd.key";
        File myFilePath = new File(filePath);
        if (myFilePath.exists() == false) {
            AnyRadio_CommonFuncs.DebugLog("anyradio no key file "
                    + myFilePath.toString());
            int ret = GetKey();
            if (ret >= 0) {
                return 1;
            } else {
                AnyRadio_CommonFuncs.DebugLog("anyradio get key faild!");
                return -1;
            }
        } else {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(
                        filePath));
                tempString = reader.readLine();
                reader.close();
                if (tempString != null && tempString.indexOf("|") >= 0) {
                    try {
                        InetAddress serverAddr = null;
                        serverAddr = InetAddress.getByName(ServerName);
                        KeyInfo = tempString;
                        String[] pValues = KeyInfo.split("\\|");
                        if (pValues.length >= 2) {
                            UserID = pValues[0];
                            Pwd = pValues[1];
                            String discussurl = "";
                            boolean needDelAudioTrack = true;
                            boolean needDelTimingAudioTrack = true;
                            boolean needDelDefaultRadio = true;
                            AnyRadioApplication.pushURL = "";// 默认清空
                            String para1 = AnyRadio_CommonFuncs
                                    .GetCommonParameter();
                            String para2 = AnyRadio_CommonFuncs
                                    .GetEncryptPara(para1);
                            byte[] SearchResult = AnyRadio_CommonFuncs
                                    .GetHttpURLData(serverAddr.getHostAddress(),
                                            "getConf.jsp", para2);
                            if (SearchResult == null)
                                return -1;

                            String Result = new String(SearchResult, "gbk");
                            AnyRadio_CommonFuncs
                                    .DebugLog("anyradio readkey:");
                            InputStream in = new ByteArrayInputStream(Result
                                    .getBytes());
                            InputStreamReader read = new InputStreamReader(in);
                            BufferedReader reader1 = new BufferedReader(read);
                            while ((tempString = reader1.readLine()) != null) {
                                if (AnyRadioApplication.noWiftCancel == 1) {
                                    AnyRadio_CommonFuncs
                                            .DebugLog("cancel data thread");
                                    return -1;
                                }
                                if (tempString.indexOf("=") >= 0) {
                                    pValues = tempString.split("\\=");
                                    if (pValues.length >= 2) {
                                        if (pValues[0].equals("area")) {
                                            AnyRadioApplication.gAreaListPath = pValues[1];
                                        }
                                        if (pValues[0].equals("recommend")) {
                                            AnyRadioApplication.grecommendPath = pValues[1];
                                        }
                                        if (pValues[0].equals("hotshow")) {
                                            AnyRadioApplication.ghotshowPath = pValues[1];
                                        }
                                        if (pValues[0].equals("hotsearch")) {
                                            AnyRadioApplication.ghotsearchPath = pValues[1];
                                        }
                                        if (pValues[0].equals("channel")) {
                                            AnyRadioApplication.gchannelPath = pValues[1];
                                        }
                                        if (pValues[0].equals("welcome")) {
                                            AnyRadioApplication.gWelcomePath = pValues[1];
                                        }
                                        if (pValues[0].equals("url")) {
                                        }
                                        if (pValues[0].equals("shareurl")) {
                                        }
                                        if (pValues[0].equals("discussurl")) {
                                            discussurl = pValues[1];
                                        }
                                        if (pValues[0].equals("channelCT")) {
                                            AnyRadioApplication.gCtFilePath = pValues[1];
                                        }
                                        if (pValues[0].equals("localarea")) {
                                            AnyRadioApplication.gLocalArea = pValues[1];
                                        }
                                        if (pValues[0].equals("audiopack")) {
                                            AnyRadioApplication.gAudioPack = pValues[1];
                                            if (AnyRadioApplication.gAudioPack != null) {
                                                needDelAudioTrack = false;
                                            }
                                        }
                                        if (pValues[0].equals("regurl")) {
                                            String[] regValues = pValues[1].split("\\|");
                                            if (regValues.length >= 2) {
                                                AnyRadioApplication.gRegisterAddress = regValues[0];
                                                AnyRadioApplication.gRegisterJSP = regValues[1];
                                            }
                                        }
                                        if (pValues[0].equals("timingaudio")) {
                                            AnyRadioApplication.gTimingAudioPack = pValues[1];
                                            if (AnyRadioApplication.gTimingAudioPack != null) {
                                                needDelTimingAudioTrack = false;
                                            }
                                        }

                                        if (pValues[0].equals("defaultradio")) {
                                            AnyRadioApplication.DefaultChannel = pValues[1];
                                            if (AnyRadioApplication.DefaultChannel != null) {
                                                needDelDefaultRadio = false;
                                            }
                                            WriteDefaultRadioFile();
                                        }

                                        if (pValues[0].equals("pushurl")) {
                                            AnyRadioApplication.pushURL = pValues[1];
                                            AnyRadio_CommonFuncs
                                                    .DebugLog("app.pushURL ="
                                                            + AnyRadioApplication.pushURL);
                                        }
                                        if (pValues[0].equals("pushinterval")) {
                                            try {
                                                AnyRadioApplication.pushDuration = Integer
                                                        .parseInt(pValues[1]);
                                                AnyRadio_CommonFuncs
                                                        .DebugLog("app.pushDuration ="
                                                                + AnyRadioApplication.pushDuration);
                                            } catch (NumberFormatException e) {
                                            }
                                        }
                                        if (pValues[0].equals("apk")) {
                                            AnyRadioApplication.gGetApk = 1;
                                            AnyRadioApplication.gApkFilePath = pValues[1];
                                        }
                                        if (pValues[0].equals("force")) {
                                            AnyRadioApplication.gForce = Integer
                                                    .parseInt(pValues[1]);
                                            if (AnyRadioApplication.gForce == 1) {
                                                AnyRadioApplication.iNeedShowUpdate = 0;
                                            }
                                        }
                                        if (pValues[0].equals("updatestr")) {
                                            AnyRadioApplication.updateContext = pValues[1];
                                        }

                                        if (pValues[0].equals("searchbbs")) {
                                            AnyRadioApplication.iUrlAddressBBS = pValues[1];
                                        }
                                    }
                                }
                            }
                            if (needDelAudioTrack) {
                                DeleteAudioPack();
                            }
                            if (needDelTimingAudioTrack) {
                                DeleteTimingAudioPack();
                            }
                            if (needDelDefaultRadio) {
                                String fileRadioPath = AnyRadio_ConValues.gFilePath
                                        + AnyRadio_ConValues.gIntSysID
                                        + "_"
                                        + "radiolist.dat";
                                File RadioFilePath = new File(fileRadioPath);
                                if (RadioFilePath.exists() == true) {
                                    RadioFilePath.delete();
                                }
                            }
                            AnyRadioApplication.iUrlDiscussAddress = discussurl;
                            AnyRadio_CommonFuncs.DebugLog("app.gGetApk = "
                                    + AnyRadioApplication.gGetApk);
                            AnyRadio_CommonFuncs.DebugLog("app.gApkFilePath = "
                                    + AnyRadioApplication.gApkFilePath);
                        } else {
                            return -1;
                        }
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                        return -1;
                    }
                    return 1;
                } else {
                    int ret = GetKey();
                    if (ret >= 0) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    private int GetKey() throws IOException {
        String tempString = null;
        try {
            InetAddress serverAddr = null;
            serverAddr = InetAddress.getByName(ServerName);

            String PhoneModel = Build.MODEL;
            PhoneModel = URLEncoder.encode(PhoneModel, "UTF-8");
            if (AnyRadioApplication.tm != null) {
                String PhoneIMEI = AnyRadioApplication.tm.getDeviceId();// 手机IMEI号
                String PhoneNumber = AnyRadioApplication.tm.getLine1Number();// 手机号码
                String PhoneICCID = AnyRadioApplication.tm.getSimSerialNumber();// ICCID
                String PhoneIMSI = AnyRadioApplication.tm.getSubscriberId();// IMSI
            }
            String userid = "", passwd = "", discussurl = "";
            String para1 = AnyRadio_CommonFuncs.GetCommonParameter();
            String para2 = AnyRadio_CommonFuncs.GetEncryptPara(para1);
            byte[] SearchResult = AnyRadio_CommonFuncs.GetHttpURLData(
                    serverAddr.getHostAddress(), "getConf.jsp", para2);
            if (SearchResult == null)
                return -1;

            String Result = new String(SearchResult, "gbk");
            AnyRadio_CommonFuncs.DebugLog("anyradio getkey:");
            InputStream in = new ByteArrayInputStream(Result.getBytes());
            InputStreamReader read = new InputStreamReader(in);
            BufferedReader reader = new BufferedReader(read);
            String[] pValues = null;
            boolean needDelAudioTrack = true;
            boolean needDelTimingAudioTrack = true;
            boolean needDelDefaultRadio = true;
            while ((tempString = reader.readLine()) != null) {
                if (AnyRadioApplication.noWiftCancel == 1) {
                    AnyRadio_CommonFuncs.DebugLog("cancel data thread");
                    return -1;
                }
                if (tempString.indexOf("=") >= 0) {
                    pValues = tempString.split("\\=");
                    if (pValues.length >= 2) {
                        if (pValues[0].equals("userid")) {
                            userid = pValues[1];
                        }
                        if (pValues[0].equals("passwd")) {
                            passwd = pValues[1];
                        }
                        if (pValues[0].equals("area")) {
                            AnyRadioApplication.gAreaListPath = pValues[1];
                        }
                        if (pValues[0].equals("recommend")) {
                            AnyRadioApplication.grecommendPath = pValues[1];
                        }
                        if (pValues[0].equals("hotshow")) {
                            AnyRadioApplication.ghotshowPath = pValues[1];
                        }
                        if (pValues[0].equals("hotsearch")) {
                            AnyRadioApplication.ghotsearchPath = pValues[1];
                        }
                        if (pValues[0].equals("welcome")) {
                            AnyRadioApplication.gWelcomePath = pValues[1];
                        }
                        if (pValues[0].equals("channel")) {
                            AnyRadioApplication.gchannelPath = pValues[1];
                        }
                        if (pValues[0].equals("url")) {
                        }
                        if (pValues[0].equals("shareurl")) {
                        }
                        if (pValues[0].equals("discussurl")) {
                            discussurl = pValues[1];
                        }
                        if (pValues[0].equals("channelCT")) {
                            AnyRadioApplication.gCtFilePath = pValues[1];
                        }
                        if (pValues[0].equals("audiopack")) {
                            AnyRadioApplication.gAudioPack = pValues[1];
                            if (AnyRadioApplication.gAudioPack != null) {
                                needDelAudioTrack = false;
                            }
                        }
                        if (pValues[0].equals("regurl")) {
                            String[] regValues = pValues[1].split("\\|");
                            if (regValues.length >= 2) {
                                AnyRadioApplication.gRegisterAddress = regValues[0];
                                AnyRadioApplication.gRegisterJSP = regValues[1];
                            }
                        }
                        if (pValues[0].equals("timingaudio")) {
                            AnyRadioApplication.gTimingAudioPack = pValues[1];
                            if (AnyRadioApplication.gTimingAudioPack != null) {
                                needDelTimingAudioTrack = false;
                            }
                        }

                        if (pValues[0].equals("defaultradio")) {
                            AnyRadioApplication.DefaultChannel = pValues[1];
                            if (AnyRadioApplication.DefaultChannel != null) {
                                needDelDefaultRadio = false;
                            }
                            WriteDefaultRadioFile();
                        }

                        if (pValues[0].equals("pushurl")) {
                            AnyRadioApplication.pushURL = pValues[1];
                            AnyRadio_CommonFuncs.DebugLog("app.pushURL ="
                                    + AnyRadioApplication.pushURL);
                        }
                        if (pValues[0].equals("pushinterval")) {
                            try {
                                AnyRadioApplication.pushDuration = Integer
                                        .parseInt(pValues[1]);
                                AnyRadio_CommonFuncs.DebugLog("app.pushDuration ="
                                        + AnyRadioApplication.pushDuration);
                            } catch (NumberFormatException e) {
                            }
                        }
                        if (pValues[0].equals("apk")) {
                            AnyRadioApplication.gGetApk = 1;
                            AnyRadioApplication.gApkFilePath = pValues[1];
                        }
                        if (pValues[0].equals("force")) {
                            AnyRadioApplication.gForce = Integer.parseInt(pValues[1]);
                            if (AnyRadioApplication.gForce == 1) {
                                AnyRadioApplication.iNeedShowUpdate = 0;
                            }
                        }
                        if (pValues[0].equals("updatestr")) {
                            AnyRadioApplication.updateContext = pValues[1];
                        }

                        if (pValues[0].equals("searchbbs")) {
                            AnyRadioApplication.iUrlAddressBBS = pValues[1];
                        }
                    }
                }
            }
            if (needDelAudioTrack) {
                DeleteAudioPack();
            }
            if (needDelTimingAudioTrack) {
                DeleteTimingAudioPack();
            }
            if (needDelDefaultRadio) {
                String fileRadioPath = AnyRadio_ConValues.gFilePath
                        + AnyRadio_ConValues.gIntSysID + "_"
                        + "radiolist.dat";
                File RadioFilePath = new File(fileRadioPath);
                if (RadioFilePath.exists() == true) {
                    RadioFilePath.delete();
                }
            }
            AnyRadio_CommonFuncs.DebugLog("app.gAudioPack = "
                    + AnyRadioApplication.gAudioPack);

            AnyRadioApplication.iUrlDiscussAddress = discussurl;
            KeyInfo = userid + "|" + passwd + "|"
                    + AnyRadio_ConValues.gIntVersionID + "|"
                    + AnyRadio_ConValues.gIntChannelID + "|"
                    + AnyRadio_ConValues.gIntSMSCenterID;

            return (WriteKey(KeyInfo) < 0 ? -1 : 1);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return -1;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    private void DeleteAudioPack() {
        String filePath = AnyRadio_ConValues.gFileFolderAudioPack + "/";
        File f = new File(filePath);
        if (f.exists()) {
            File[] files = f.listFiles();
            if (files != null) {
                int count = files.length;
                for (int j = 0; j < count; j++) {
                    files[j].delete();
                }
            }
        }
    }

    private void DeleteTimingAudioPack() {
        String filePath = AnyRadio_ConValues.gFilePath + "timingAudio";
        File f = new File(filePath);
        if (f.exists()) {
            f.delete();
        }
    }
		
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
		commonData = null;	// 没有回复时不沿用上一次请求的结果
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
	
	
	private class RtspThread extends Thread{
		public void run(){
			try {
				AnyRadio_CommonFuncs.DebugLog(Domin);
				AnyRadio_CommonFuncs.DebugLog(pathName);
				Rtsp_Protocol(Domin, pathName, port);
				AnyRadioApplication.dataThreadFinish = 1;
				AnyRadioApplication.PlayState = 4;
	 			AnyRadio_CommonFuncs.DebugLog("---hello---RtspThread Run End"+AnyRadioApplication.dataThreadFinish);
	 		} catch (Exception e) {
	 			System.out.printf("RtspThread error");
	 			AnyRadioApplication.dataThreadFinish = 1;
	 			e.printStackTrace();
	 		}
		}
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
		// 重定向后的请求带新的主机名
		Host = port == 80 ? address : address + ":" + port;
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
	
	int getSampleRate(int rate) {
    	int sampleRate = 0;
    	switch (rate) {
		case 0x0:
			sampleRate = 96000;
			break;
		case 0x1:
			sampleRate = 88200;
			break;
		case 0x2:
			sampleRate = 64000;
			break;
		case 0x3:
			sampleRate = 48000;
			break;
		case 0x4:
			sampleRate = 44100;
			break;
		case 0x5:
			sampleRate = 32000;
			break;
		case 0x6:
			sampleRate = 24000;
			break;
		case 0x7:
			sampleRate = 22050;
			break;
		case 0x8:
			sampleRate = 16000;
			break;
		case 0x9:
			sampleRate = 12000;
			break;
		case 0xa:
			sampleRate = 11025;
			break;
		case 0xb:
			sampleRate = 8000;
			break;
		default:
			break;
		}
    	return sampleRate;
    }

	private static void skipFully(DataInputStream in, int len) throws IOException {
		byte[] tmp = new byte[1024];
		while (len > 0) {
			int n = Math.min(len, tmp.length);
			in.readFully(tmp, 0, n);
			len -= n;
		}
	}

	private void Rtmp_Protocol(String Domin, String pathName, int rtmpport)
			throws IOException {
		try {
			IsPcmBuffering = 1;
			AnyRadioApplication.PlayState = 0;
			AnyRadioApplication.iPcmBufs.setSize(0);
			
			InetAddress serverAddr = InetAddress.getByName(Domin);
			if (AnyRadioApplication.stopFlag == 1) return;
			Socket socket=new Socket();
			InetSocketAddress isa=new InetSocketAddress(serverAddr.getHostAddress(), rtmpport);
			socket.connect(isa, 5000);
			socket.setSoTimeout(10*1000);
			socket.setKeepAlive(true);
			
			
			AnyRadio_CommonFuncs.DebugLog("connect succeed!");
			OutputStream output = socket.getOutputStream();
			DataInputStream input = new DataInputStream(socket.getInputStream());
			if( AnyRadioApplication.stopFlag == 1) {
				socket.close();
				input.close();
				output.close();
				return;
			}
			byte[] send0 = GetHandShakeMsg();
			output.write(send0);
			int b = input.read();
			AnyRadio_CommonFuncs.DebugLog(" b: " + b);
			byte[] recv0 = new byte[1536];
			input.readFully(recv0);
			byte[] recv1 = new byte[1536];
			input.readFully(recv1);
			AnyRadioApplication.PlayState = 1;
			byte[] connect = GetAMFConnection(rtmpTcUrl, rtmpAppPath);
			GetHandShakeServerData(recv0, recv1);
			output.write(recv0);
			byte[] sendHeader = GetSendConnectionHeader();
			output.write(sendHeader);
			byte[] recv_header1;
			while( AnyRadioApplication.stopFlag != 1) {
				byte[] connect1 = GetAMFConPart(connect);
				output.write(connect1);
				AnyRadio_CommonFuncs.DebugLog("rtmpBodySize = " + rtmpBodySize);
				if (rtmpBodySize == 0) {
					do {
						if( AnyRadioApplication.stopFlag == 1) {
							socket.close();
							input.close();
							output.close();
							return;
						}
						byte[] buffer = new byte[1024];
						int ret = input.read(buffer);
						AnyRadio_CommonFuncs.DebugLog("connect ret = " + ret);
						if(ret < 1024)
							break;
					}while(true);
				}
				else {
					byte[] connectHeader = GetAMFConPartHeader();
					output.write(connectHeader);
					continue;
				}
				if( AnyRadioApplication.stopFlag == 1) {
					socket.close();
					input.close();
					output.close();
					return;
				}
        	    byte[] serverBw = GetSendServerBW();
        	    byte[] serverBwHeader = GetSendServerBWHeader();
        	    output.write(serverBwHeader);
        	    output.write(serverBw);
        	    byte[] stream = GetAMFCreateStream();
        	    byte[] streamHeader = GetSendStreamHeader();
        	    output.write(streamHeader);
        	    output.write(stream);
        	    byte[] sendPing = GetSendPing();
        	    byte[] sendPingHeader = GetSendPingHeader();
        	    output.write(sendPingHeader);
        	    output.write(sendPing);
        	    int metaLen = 0;
        	    int wholeAmf = 0;
        	    byte[] buffer;
        	    if( AnyRadioApplication.stopFlag == 1) {
					socket.close();
					input.close();
					output.close();
					return;
				}
        	    b = input.read();
        	    AnyRadio_CommonFuncs.DebugLog("b = " + b);
                String hexb = Integer.toBinaryString(b);
                while (hexb.length() < 8) {
                  hexb = '0' + hexb;
                }
                // the top two bits of the chunk basic header give the header format
                String headerCount = hexb.substring(0,2);
                AnyRadio_CommonFuncs.DebugLog("headerCount = " + headerCount);
                if (headerCount.equals("00"))
                {
                	wholeAmf = 5;
                }
                if(headerCount.equals("01")) {
                	wholeAmf = 1;
                }
                buffer = new byte[3];
                input.readFully(buffer);
                String hexb0 = Integer.toHexString(input.read());
                while (hexb0.length()<2){
                     hexb0 = '0' + hexb0;
                }
                String hexb1 = Integer.toHexString(input.read());
                while (hexb1.length()<2){
                     hexb1 = '0' + hexb1;
                }
                String hexb3 = Integer.toHexString(input.read());
                while (hexb3.length()<2){
                    hexb3 = '0' + hexb3;
               }
                hexb = hexb0+hexb1+hexb3;
                AnyRadio_CommonFuncs.DebugLog("hexb = " + hexb);
                metaLen = Integer.valueOf(hexb, 16);//metadata length
                AnyRadio_CommonFuncs.DebugLog("metaLen = " + metaLen);
                buffer = new byte[wholeAmf];
                input.readFully(buffer);
        	    skipFully(input, metaLen);
        	    String hexb2;

        	    byte[] sendPlay = GetSendPlay(rtmpPlayPara);
        	    byte[] sendPlayHeader = GetSendPlayHeader();
        	    byte[] sendPlayHeader2 = GetSendPlayHeader2();
        	    output.write(sendPlayHeader);
        	    output.write(sendPlay);
        	    output.write(sendPlayHeader2);
        	    recv_header1 = new byte[3];
        	    int headerNum = 0;
        	    AnyRadioApplication.gBufferTime = 0;
        	    AACTimeLastStamp = 0;
        	    Vector<AnyRadio_StreamID> StreamIDBuf = new Vector<AnyRadio_StreamID>(); 
        	    while( AnyRadioApplication.stopFlag != 1) {
        	    	if(IsBuffering == 1) {
        	    		AnyRadioApplication.PlayState = 2;
        			}
        	    	int no_Frame_Length = 0;
            	    b = input.read();
                    hexb = Integer.toBinaryString(b);
                    while (hexb.length() < 8) {
                      hexb = '0' + hexb;
                    }
                    String flvFmt = hexb.substring(0,2);
                    String streamID = hexb.substring(2,8);
                    if(flvFmt.equals("00")) {
                    	headerNum = 4;
                    }
                    if(flvFmt.equals("01")) {
                    	headerNum = 0;
                    }
                    if(flvFmt.equals("10")) {
                    	headerNum = 0;
                    	no_Frame_Length = 1;
                    	// AudioMode 3: AAC
                    	if( AnyRadioApplication.AudioMode == 3) {
                    		hexb0 = Integer.toHexString(input.read());
                            while (hexb0.length()<2){
                                 hexb0 = '0' + hexb0;
                            }
                            hexb1 = Integer.toHexString(input.read());
                            while (hexb1.length()<2){
                                 hexb1 = '0' + hexb1;
                            }
                            b = input.read();
                            hexb3 = Integer.toHexString(b);
                            while (hexb3.length()<2){
                                hexb3 = '0' + hexb3;
                           }
                    		String tampLen = hexb0+hexb1+hexb3;
							AACTimeStamp = Long.valueOf(tampLen, 16);
                    	}
                    	else {
                    		input.readFully(recv_header1);
                    	}
                    	for (int k=0; k<StreamIDBuf.size(); k++) {
                    		if (StreamIDBuf.get(k).StreamID.equals(streamID)) {
                    			metaLen = StreamIDBuf.get(k).metaLen;
                    			b = StreamIDBuf.get(k).type;
                    		}
                    	}
                    	if (b == 0x08 && AACTimeStamp < 500) {
                    		timeStamp = (int) AACTimeStamp;
                    	}
                    } 
                    if(flvFmt.equals("11")) {
                    	no_Frame_Length = 1;
                    	headerNum = 0;
                    	for (int k=0; k<StreamIDBuf.size(); k++) {
                    		if (StreamIDBuf.get(k).StreamID.equals(streamID)) {
                    			metaLen = StreamIDBuf.get(k).metaLen;
                    			b = StreamIDBuf.get(k).type;
                    		}
                    	}
                    }
                    if (no_Frame_Length == 0) {
                    	if( AnyRadioApplication.AudioMode == 3) {
                    		hexb0 = Integer.toHexString(input.read());
                            while (hexb0.length()<2){
                                 hexb0 = '0' + hexb0;
                            }
                            hexb1 = Integer.toHexString(input.read());
                            while (hexb1.length()<2){
                                 hexb1 = '0' + hexb1;
                            }
                            hexb2 = Integer.toHexString(input.read());
                            while (hexb2.length()<2){
                                hexb2 = '0' + hexb2;
                           }
                    		String tampLen = hexb0+hexb1+hexb2;
    						AACTimeStamp = Long.valueOf(tampLen, 16);
                    	}
                    	else {
                    		input.readFully(recv_header1);
                    	}
                   
                    	hexb0 = Integer.toHexString(input.read());
                    	
                        while (hexb0.length()<2){
                             hexb0 = '0' + hexb0;
                       }
                        hexb1 = Integer.toHexString(input.read());
                        while (hexb1.length()<2){
                             hexb1 = '0' + hexb1;
                        }
                        hexb3 = Integer.toHexString(input.read());
                        while (hexb3.length()<2){
                            hexb3 = '0' + hexb3;
                       }
                        hexb = hexb0+hexb1+hexb3;
                        metaLen = Integer.valueOf(hexb, 16);
                        b = input.read();
                        if (b == 0x08 && AACTimeStamp < 500) {
                    		timeStamp = (int) AACTimeStamp;
                    	}
                        int findSameID = 0;
                        for (int k=0; k<StreamIDBuf.size(); k++) {
                        	if (StreamIDBuf.get(k).StreamID.equals(streamID)) {
                        		StreamIDBuf.get(k).metaLen = metaLen;
                        		StreamIDBuf.get(k).type = b;
                        		findSameID = 1;
                        	}
                        }
                        if (findSameID == 0) {
                        	AnyRadio_StreamID streamIDtmp = new AnyRadio_StreamID();
                        	streamIDtmp.StreamID = streamID;
                        	streamIDtmp.metaLen = metaLen;
                        	streamIDtmp.type = b;
                        	StreamIDBuf.add(streamIDtmp);
                        }
                    }
                    
                     if (b == 0x16)
                    {
                		if(timeStamp == 0)
                		{
                			timeStamp = 23;
                		}
                        int recvLen = 0, aacFrameLen = 0;
                        int audioType = 0;
                        byte[] aheader = new byte[7];
                        byte[] lenHeader = new byte[3];
                    	while(recvLen < metaLen && AnyRadioApplication.stopFlag != 1) {
                    		// skip ahead to the next audio tag
                    		while( AnyRadioApplication.stopFlag != 1) {
								audioType = input.read();
								if (audioType == 0x08) {
									break;
								}
								
							}
                    		recvLen++;
                    		hexb0 = Integer.toHexString(input.read());
                            while (hexb0.length()<2){
                                 hexb0 = '0' + hexb0;
                            }
                            hexb1 = Integer.toHexString(input.read());
                            while (hexb1.length()<2){
                                 hexb1 = '0' + hexb1;
                            }
                            hexb2 = Integer.toHexString(input.read());
                            while (hexb2.length()<2){
                                hexb2 = '0' + hexb2;
                           }
							recvLen += 3;
							String tampLen = hexb0+hexb1+hexb2;
							aacFrameLen = Integer.valueOf(tampLen, 16);
							input.readFully(aheader);
							recvLen += 7;
							input.read();
							if(aacFrameLen < 0) {
								AnyRadioApplication.ProtocolError();
								break;
							}
							else {
								if(aacFrameLen == 0) {
									input.readFully(lenHeader);
									recvLen += 4;
									continue;
								}
								if(aacFrameLen > 50000) {
									AnyRadioApplication.ProtocolError();
									return;
								}
								byte[] frame = new byte[aacFrameLen - 1];
								input.readFully(frame);
								recvLen += aacFrameLen;
								if (audioType == 0x08) {
									AnyRadio_ItemPayload itemPay = new AnyRadio_ItemPayload();
									itemPay.payloadBuf = frame;
									itemPay.payloadlen = aacFrameLen - 1;
									if(itemPay.payloadlen > 16) {
										if (AnyRadioApplication.gRecordFlag == 1) {
											if( AnyRadioApplication.stopFlag == 1) {
												break;
											}
											RecordFile();
											if (fosRecord != null) {
												if (AnyRadioApplication.AudioMode == 1) {
													String filePara = "MFL=" + itemPay.payloadlen + "\n";
													try {
														fosRecord.write(filePara.getBytes());
														fosRecord.write(itemPay.payloadBuf);
														frameCount++;
													} catch (IOException e1) {
														e1.printStackTrace();
													}
												}

												if (AnyRadioApplication.AudioMode == 3 && timeStamp >= 0) {
													String filePara = "ATL=" + timeStamp + "|" + itemPay.payloadlen
															+ "\n";
													fosRecord.write(filePara.getBytes());
													fosRecord.write(itemPay.payloadBuf);
													AnyRadioApplication.durationTime += timeStamp;
												}
											}
										}
										
										AnyRadioApplication.iFlvBufs.addElement(itemPay);
									}
									if (AnyRadioApplication.AudioMode == 1) {
										AnyRadioApplication.gBufferTime += 26;
										if ((AnyRadioApplication.gBufferTime / 1000) >= AnyRadioApplication.gLimitTime) {
											IsBuffering = 0;
										}
									}
									if (AnyRadioApplication.AudioMode == 3 && timeStamp >= 0) {
										AnyRadioApplication.gBufferTime += timeStamp;
										if ((AnyRadioApplication.gBufferTime / 1000) >= AnyRadioApplication.gLimitTime) {
											IsBuffering = 0;
										}
									}
									if (AnyRadioApplication.stopFlag == 1) {
										break;
									}
								}

								int errorData = input.read();
								while (errorData > 0) {
									errorData = input.read();
								}
								input.readFully(lenHeader);
								recvLen += 4;
							}
                    	}
                    }
                    else if(b == 0x08) {
                    	if (no_Frame_Length == 0) {
                            if (headerNum > 0) {
                                  byte[] aheader = new byte[headerNum];
                                  input.readFully(aheader);
                            }
                    	}
                    	if (metaLen != 0) {
                    		b = input.read();
                    		if( AnyRadioApplication.stopFlag != 1) {
                    			if(AnyRadioApplication.iInitAudioFinish == 0) {
                    				AnyRadio_CommonFuncs.DebugLog("b = " + b);
                    				String para = Integer.toBinaryString(b);
                    				AnyRadio_CommonFuncs.DebugLog("para = " + para);
                    				while (para.length() < 8) {
                    					para = '0' + para;
                    				}
                    				String flvtype = para.substring(0, 4);
                    				AnyRadio_CommonFuncs.DebugLog("flvtype = " + flvtype);
                    				if( !(flvtype.equals("0010") || flvtype.equals("1010")) ) {
                    					AnyRadioApplication.ProtocolError();
                    					break;
                    				}
                    				else {
                    					if( flvtype.equals("0010") ) {
                    						AnyRadioApplication.AudioMode = 1; // MP3
                        				}
                        				if( flvtype.equals("1010") ) {
                        					AnyRadioApplication.AudioMode = 3; // AAC
                        				}
	                        			if( AnyRadioApplication.AudioMode == 1 ) {
	                        				FreeDecoder();
	    									if ( AnyRadioApplication.iInitMp3Decoder == 0 ) {
	    										mp3Mtaint = 16000;
	    										InitMp3Decoder(mp3Mtaint);
	    										AnyRadioApplication.iInitMp3Decoder = 1;
	    									}
	                        			}
	                        			
                        				DecodeFlvFun();
                            		
                        				// the two rate bits are parsed as a decimal number: 0, 1, 10 or 11
                        				int sampleRate = Integer.parseInt(para.substring(4, 6));
                        				switch (sampleRate) {
    									case 0:
    										nSamplesPerSec = 5500;
    										break;
    									case 1:
    										nSamplesPerSec = 11025;
    										break;
    									case 10:
    										nSamplesPerSec = 22050;
    										break;
    									case 11:
    										nSamplesPerSec = 44100;
    										break;
										default:
											break;
										}
                                		                                		
                        				int bitsPerSample = Integer.parseInt(para.substring(6, 7));
                        				if (bitsPerSample == 0)
    										wBitsPerSample = 8;
                        				else
                        					wBitsPerSample = 16;
                        			
                                		int chn = Integer.parseInt(para.substring(7, 8));
                                		if (chn == 0) {
    										nChannels = 1;
    									} else {
    										nChannels = 2;
    									}
                        			
                        				if( AnyRadioApplication.AudioMode == 1 ) {
                        					InitAudio();
                        					AnyRadioApplication.iInitAudioFinish = 1;
                        				}
                        				if( AnyRadioApplication.AudioMode == 3 ) {
                        					freeAACDecoder();
											String aacSeq0 = Integer.toBinaryString(input.read());
											AnyRadio_CommonFuncs.DebugLog("aacSeq0 : " + aacSeq0);
											String aacSeq1 = Integer.toBinaryString(input.read());
											AnyRadio_CommonFuncs.DebugLog("aacSeq1 : " + aacSeq1);

	                        				while (aacSeq1.length() < 8) {
												aacSeq1 = '0' + aacSeq1;
											}
	                        				
	                        				AnyRadio_CommonFuncs.DebugLog("aacSeq1 : " + aacSeq1);
	                        				
	                        				String aacSeq2 = Integer.toBinaryString(input.read());
	                        				AnyRadio_CommonFuncs.DebugLog("aacSeq2 : " + aacSeq2);

	                        				while (aacSeq2.length() < 8) {
												aacSeq2 = '0' + aacSeq2;
											}
	                        				
	                        				AnyRadio_CommonFuncs.DebugLog("aacSeq2 : " + aacSeq2);
	                        				
	                        				String aacSeq = aacSeq1 + aacSeq2;

	                        				AnyRadio_CommonFuncs.DebugLog("aacSeq : " + aacSeq);
											String sample_index = aacSeq.substring(5, 9);

											AnyRadio_CommonFuncs.DebugLog("sample_index : " + sample_index);
											int intsample_index = Integer.valueOf(sample_index, 2);
											AnyRadio_CommonFuncs.DebugLog("intsample_index : " + intsample_index);
											String aacchannel = aacSeq.substring(9, 13);
											AnyRadio_CommonFuncs.DebugLog("aacchannel : " + aacchannel);
											nChannels = Integer.valueOf(aacchannel, 2);
											AnyRadio_CommonFuncs.DebugLog("nChannels : " + nChannels);
											aacSample_Index = intsample_index;
											nChannels_decoder = nChannels;

                        					if( AnyRadioApplication.AudioMode == 3 ) {
                        						nSamplesPerSec = getSampleRate(aacSample_Index);
                        						nChannels = 1;
	        	                				InitAudio();
	        	                				AnyRadioApplication.iInitAudioFinish = 1;
                        					}
                        					if (metaLen - 4 > 0) {
												skipFully(input, metaLen - 4);
											}
                        					continue;
                        				}
                    				}
                    			}
                    			if( metaLen - 1 <=0 ) {
                    				AnyRadioApplication.ProtocolError();
                    				break;
                    			}
                    			if( metaLen > 50000 ) {
                    				AnyRadioApplication.ProtocolError();
                    				return;
                    			}
                    			if( AnyRadioApplication.stopFlag != 1 ) {
									byte[] frame = new byte[metaLen - 1];
                    				input.readFully(frame);
                    				AnyRadio_ItemPayload itemPay = new AnyRadio_ItemPayload();
									itemPay.payloadBuf = frame;
									itemPay.payloadlen = metaLen - 1;
									if(AnyRadioApplication.gWifi == 1) {
										AnyRadioApplication.gWifiCapacity += metaLen;
									}
									else {
										AnyRadioApplication.gGprsCapacity += metaLen;
									}
									FlushFlowMessage();
									if (itemPay.payloadlen > 16) {
										if( AnyRadioApplication.AudioMode == 3
												&& AnyRadioApplication.iInitAACDecoder == 0 ) {
    	    								int res = InitAAcFile(aacSample_Index, nChannels_decoder,
													itemPay.payloadBuf, itemPay.payloadlen);
    	    								
    	    								AnyRadioApplication.iInitAACDecoder = 1;
    	    								AnyRadio_CommonFuncs.DebugLog("aac res : " + res);
											if (res != 0) {
												AnyRadioApplication.ProtocolError();
                        						break;
											}
		    							}
										
										if (AnyRadioApplication.gRecordFlag == 1) {
											if( AnyRadioApplication.stopFlag == 1) {
												break;
											}
											RecordFile();
											if (fosRecord != null) {
												if (AnyRadioApplication.AudioMode == 1) {
													String filePara = "MFL=" + itemPay.payloadlen + "\n";
													try {
														fosRecord.write(filePara.getBytes());
														fosRecord.write(itemPay.payloadBuf);
														frameCount++;
													} catch (IOException e1) {
														e1.printStackTrace();
													}
												}

												if (AnyRadioApplication.AudioMode == 3 && timeStamp >= 0) {
													String filePara = "ATL=" + timeStamp + "|" + itemPay.payloadlen
															+ "\n";
													fosRecord.write(filePara.getBytes());
													fosRecord.write(itemPay.payloadBuf);
													AnyRadioApplication.durationTime += timeStamp;
												}
											}
										}
										AnyRadioApplication.iFlvBufs.addElement(itemPay);
									}
									if (AnyRadioApplication.AudioMode == 1) {
										AnyRadioApplication.gBufferTime += 26;
										if ((AnyRadioApplication.gBufferTime / 1000) >= AnyRadioApplication.gLimitTime) {
											IsBuffering = 0;
										}
									}
									if (AnyRadioApplication.AudioMode == 3 && timeStamp >= 0) {
										AnyRadioApplication.gBufferTime += timeStamp;
										if ((AnyRadioApplication.gBufferTime / 1000) >= AnyRadioApplication.gLimitTime) {
											IsBuffering = 0;
										}
									}
									if (AnyRadioApplication.stopFlag == 1) {
										break;
									}
                    			}
                    			else {
                    				break;
                    			}
                    		}
                    		else break;
                    	}
                    	
                    }
                    else {
                    	if( AnyRadioApplication.stopFlag == 1) {
    						break;
    					}
                    	if (headerNum > 0) {
                        	byte[] aheader = new byte[headerNum];
                          	input.readFully(aheader);
                    	}
                    	if(metaLen != 0){
                        	if(metaLen>50000){
                        		AnyRadioApplication.ProtocolError();
                          		return;
                        	}
                        	if( AnyRadioApplication.stopFlag != 1 ) {
                          		if (b == 0x04 && metaLen == 6) {
                            		byte[] lenHeader = new byte[2];
                            		input.readFully(lenHeader);
                            		lenHeader = new byte[4];
                            		input.readFully(lenHeader);
                            		if (lenHeader[0] == 0 && lenHeader[1] == 0
                              		    && lenHeader[2] == 0 && lenHeader[3] == 1)
                            		{
                                		continue;
                            		}
                            		output.write(0x42);
                            		output.write(0x00);
                            		output.write(0x00);
                            		output.write(0x00);
                            		output.write(0x00);
                            		output.write(0x00);
                            		output.write(0x06);
                            		output.write(0x04);
                            		output.write(0x00);
                            		output.write(0x07);
                            		output.write(lenHeader);
                          		 } else {
                            		byte[] frame = new byte[metaLen];
                            		input.readFully(frame);
                          		}
                      		}
  	                    	else {
  		                        break;
      	                    }
                     	}	
                    }
                    
        	    }
        	    socket.close();
                input.close();
                output.close();
        	    return;
            }
            socket.close();
            input.close();
            output.close();
            return;
		} catch(UnknownHostException ex) {
			ex.printStackTrace();
			if( AnyRadioApplication.reconnectCount != 100 ) {
				AnyRadioApplication.netDisconnect = 1;
			}
			AnyRadio_CommonFuncs.DebugLog("UnknownHostException app.netDisconnect =" + AnyRadioApplication.netDisconnect);
		} catch(IOException ex) {
			ex.printStackTrace();
			if( AnyRadioApplication.reconnectCount != 100 ) {
				AnyRadioApplication.netDisconnect = 1;
			}
			AnyRadio_CommonFuncs.DebugLog("IOException app.netDisconnect =" + AnyRadioApplication.netDisconnect);
		}
    }

    // Connects to the server, reads the HTTP/ICY response header, follows redirects and m3u
    // playlists, then receives MP3, FLV (MP3/AAC) or ASF (WMA) audio and feeds the decoders.
    private void Http_Protocol(String Domin, String pathName, int httpport) throws IOException {
        Socket socket = null;
        try {
            IsPcmBuffering = 1;
            AnyRadioApplication.PlayState = 0;
            AnyRadioApplication.iPcmBufs.setSize(0);
            InetAddress serverAddr = InetAddress.getByName(Domin);
            if (AnyRadioApplication.stopFlag != 1) {
                socket = new Socket();
                socket.connect(new InetSocketAddress(serverAddr.getHostAddress(), httpport), 5000);
                socket.setSoTimeout(10000);
                socket.setKeepAlive(true);
                String sendM = "GET /" + pathName + " HTTP/1.1\r\n" + "Accept: */*\r\n" + "User-Agent: NSPlayer/4.1.0.3937\r\n" + "Host: " + Host + "\r\n" + "Referer: http://bfq.cnr.cn/bfq2010/zgzs.html\r\n" + "Pragma: no-cache,rate=1.000000,stream-time=0,stream-offset=4294967295:4294967295,request-context=2,max-duration=0\r\n" + "Pragma: xPlayStrm=1\r\n" + "Pragma: xClientGUID={3300AD50-2C39-46c0-AE0A-EB8774A38239}\r\n" + "icy-metadata:1\r\n" + "Connection:Keep-Alive\r\n" + "Pragma: stream-switch-count=1\r\n" + "Pragma: stream-switch-entry=ffff:1:0 " + "\r\n" + "\r\n";
                AnyRadio_CommonFuncs.DebugLog(sendM);
                OutputStream outputStream = socket.getOutputStream();
                DataInputStream inputStream = new DataInputStream(socket.getInputStream());
                if (AnyRadioApplication.stopFlag == 1) {
                    socket.close();
                    inputStream.close();
                    outputStream.close();
                    return;
                }
                outputStream.write(sendM.getBytes());
                if (AnyRadioApplication.stopFlag == 1) {
                    socket.close();
                    inputStream.close();
                    outputStream.close();
                    return;
                }
                byte[] buffer = new byte[1];
                StringBuffer firstLine = new StringBuffer(1024);
                boolean bEndFirstLine = false;
                AnyRadioApplication.PlayState = 1;
                if (AnyRadioApplication.stopFlag == 1) {
                    socket.close();
                    inputStream.close();
                    outputStream.close();
                    return;
                }
                int b;
                while (AnyRadioApplication.stopFlag != 1) {
                    if (inputStream.read(buffer) < 0) {
                        AnyRadio_CommonFuncs.DebugLog("receive one data failed");
                        if (AnyRadioApplication.reconnectCount != 100) {
                            AnyRadioApplication.netDisconnect = 1;
                        }
                        socket.close();
                        inputStream.close();
                        outputStream.close();
                        return;
                    }
                    String vc_reader = new String(buffer);
                    firstLine.append(vc_reader);
                    // an empty line ("\r\n" right after "\n") ends the response header
                    if (bEndFirstLine && vc_reader.equals("\r")) {
                        inputStream.read(buffer);
                        String vc_reader1 = new String(buffer);
                        firstLine.append(vc_reader1);
                        AnyRadio_CommonFuncs.DebugLog(firstLine.toString());
                        if (firstLine.indexOf("200") < 0 && firstLine.toString().toUpperCase().indexOf("LOCATION") < 0) {
                            if (AnyRadioApplication.reconnectCount != 100) {
                                AnyRadioApplication.netDisconnect = 1;
                            }
                            socket.close();
                            inputStream.close();
                            outputStream.close();
                            return;
                        }
                        if (firstLine.toString().toUpperCase().indexOf("LOCATION") >= 0) {
                            AnyRadioApplication.AudioMode = 1;
                            String subAddress1 = firstLine.toString().substring(firstLine.toString().toUpperCase().indexOf("LOCATION"), firstLine.toString().length());
                            // skip "Location: "
                            String subAddress = subAddress1.substring(10, subAddress1.indexOf("\r"));
                            if (subAddress.toLowerCase().indexOf("http://") < 0) {
                                if (AnyRadioApplication.reconnectCount != 100) {
                                    AnyRadioApplication.netDisconnect = 1;
                                }
                                socket.close();
                                inputStream.close();
                                outputStream.close();
                                return;
                            }
                            socket.close();
                            inputStream.close();
                            outputStream.close();
                            reRunProtocol(subAddress, Domin);
                            return;
                        }
                        if (firstLine.toString().toLowerCase().indexOf("content-type") >= 0) {
                            InputStream inputStreamParaContent = new ByteArrayInputStream(firstLine.toString().getBytes());
                            BufferedReader readContent1 = new BufferedReader(new InputStreamReader(inputStreamParaContent));
                            String audioType1 = "";
                            String tmpString2;
                            while (true) {
                                tmpString2 = readContent1.readLine();
                                if (tmpString2 == null) {
                                    break;
                                } else if (tmpString2.indexOf(":") >= 0) {
                                    String[] pValues1 = tmpString2.split("\\:");
                                    if (pValues1.length >= 2 && pValues1[0].toLowerCase().equals("content-type")) {
                                        audioType1 = pValues1[1];
                                    }
                                }
                            }
                            if (audioType1.replaceAll(" ", "").toLowerCase().indexOf("audio/x-mpegurl") >= 0) {
                                AnyRadioApplication.AudioMode = 1;
                                AnyRadio_CommonFuncs.DebugLog("audioType = " + audioType1 + "\n ");
                                String url_Content;
                                if (firstLine.toString().toUpperCase().indexOf("CONTENT-LENGTH") < 0) {
                                    int readcount = 0;
                                    StringBuffer url_Content1 = new StringBuffer(1024);
                                    while (true) {
                                        if (AnyRadioApplication.stopFlag == 1) {
                                            socket.close();
                                            inputStream.close();
                                            outputStream.close();
                                            return;
                                        }
                                        b = inputStream.read(buffer);
                                        if (b < 0 && readcount == 0) {
                                            AnyRadio_CommonFuncs.DebugLog("receive one data failed");
                                            if (AnyRadioApplication.reconnectCount != 100) {
                                                AnyRadioApplication.netDisconnect = 1;
                                            }
                                            socket.close();
                                            inputStream.close();
                                            outputStream.close();
                                            return;
                                        }
                                        if (b < 0 && readcount > 0) {
                                            break;
                                        }
                                        String vc_reader2 = new String(buffer);
                                        readcount++;
                                        if (vc_reader2.equals("\r") || vc_reader2.equals("\n")) {
                                            break;
                                        }
                                        url_Content1.append(vc_reader2);
                                    }
                                    url_Content = url_Content1.toString();
                                    if (firstLine.toString().toLowerCase().indexOf("chunked") >= 0) {
                                        // the first line is the chunk size in hex
                                        String tmbuff = url_Content.replaceAll(" ", "");
                                        int datelen2 = Integer.parseInt(tmbuff, 16);
                                        AnyRadio_CommonFuncs.DebugLog("chunked datelen = " + datelen2);
                                        if (datelen2 <= 0) {
                                            if (AnyRadioApplication.reconnectCount != 100) {
                                                AnyRadioApplication.netDisconnect = 1;
                                            }
                                            socket.close();
                                            inputStream.close();
                                            outputStream.close();
                                            return;
                                        }
                                        byte[] urlContent = new byte[datelen2];
                                        inputStream.readFully(urlContent);
                                        url_Content = new String(urlContent);
                                    }
                                } else {
                                    int url_len = GetContentLengthJNI(firstLine.toString().getBytes());
                                    if (url_len < 0) {
                                        if (AnyRadioApplication.reconnectCount != 100) {
                                            AnyRadioApplication.netDisconnect = 1;
                                        }
                                        socket.close();
                                        inputStream.close();
                                        outputStream.close();
                                        return;
                                    }
                                    AnyRadio_CommonFuncs.DebugLog("url_len = " + url_len + "\n ");
                                    byte[] urlContent2 = new byte[url_len];
                                    inputStream.readFully(urlContent2);
                                    url_Content = new String(urlContent2);
                                    AnyRadio_CommonFuncs.DebugLog(" have length url_Content = " + url_Content + "\n ");
                                }
                                String realUrl = "";
                                InputStreamReader readContent2 = new InputStreamReader(new ByteArrayInputStream(url_Content.toString().getBytes()));
                                BufferedReader readContent12 = new BufferedReader(readContent2);
                                AnyRadioApplication.gM3uUrlItems = new Vector<>();
                                String tmpString4;
                                while (true) {
                                    tmpString4 = readContent12.readLine();
                                    if (tmpString4 == null) {
                                        break;
                                    } else if (tmpString4.indexOf("#") < 0 && tmpString4.toLowerCase().indexOf("http://") >= 0) {
                                        AnyRadioApplication.shoutcastUrlIndex = 0;
                                        AnyRadio_M3u8List tmpItem = new AnyRadio_M3u8List();
                                        tmpItem.ShoucastURL = tmpString4;
                                        AnyRadioApplication.gM3uUrlItems.addElement(tmpItem);
                                    }
                                }
                                AnyRadio_CommonFuncs.DebugLog(" app.gM3uUrlItems.size() = " + AnyRadioApplication.gM3uUrlItems.size());
                                AnyRadio_CommonFuncs.DebugLog("  app.shoutcastUrlIndex= " + AnyRadioApplication.shoutcastUrlIndex);
                                if (AnyRadioApplication.gM3uUrlItems.size() >= 1) {
                                    realUrl = AnyRadioApplication.gM3uUrlItems.get(AnyRadioApplication.shoutcastUrlIndex).ShoucastURL;
                                }
                                socket.close();
                                inputStream.close();
                                outputStream.close();
                                if (realUrl.toLowerCase().indexOf("http://") < 0) {
                                    if (AnyRadioApplication.reconnectCount != 100) {
                                        AnyRadioApplication.netDisconnect = 1;
                                    }
                                    socket.close();
                                    inputStream.close();
                                    outputStream.close();
                                    return;
                                }
                                reRunProtocol(realUrl, Domin);
                                return;
                            }
                        }
                        InputStream inputStreamPara = new ByteArrayInputStream(firstLine.toString().getBytes());
                        InputStreamReader read1 = new InputStreamReader(inputStreamPara);
                        BufferedReader reader1 = new BufferedReader(read1);
                        String audioType = "";
                        String metaintLength = "";
                        boolean getMetaintLen = false;
                        String tmpString1;
                        while (true) {
                            tmpString1 = reader1.readLine();
                            if (tmpString1 == null) {
                                break;
                            } else if (tmpString1.indexOf(":") >= 0) {
                                String[] tokens = tmpString1.split("\\:");
                                if (tokens.length >= 2) {
                                    if (tokens[0].toLowerCase().equals("content-type")) {
                                        audioType = tokens[1];
                                    }
                                    if (tokens[0].toLowerCase().equals("icy-metaint")) {
                                        getMetaintLen = true;
                                        metaintLength = tokens[1];
                                    }
                                    if (tokens[0].toLowerCase().equals("icy-br")) {
                                        String bitRate = tokens[1];
                                    }
                                }
                            }
                        }
                        String audioTypeTrim = audioType.replaceAll(" ", "");
                        AnyRadio_CommonFuncs.DebugLog("audioTypeTrim = " + audioTypeTrim);
                        AnyRadio_CommonFuncs.DebugLog("app.stopFlag = " + AnyRadioApplication.stopFlag);
                        if (audioTypeTrim.toLowerCase().indexOf("audio/mpeg") >= 0 || audioTypeTrim.toLowerCase().indexOf("audio/mp3") >= 0 || firstLine.toString().toLowerCase().indexOf("icy") >= 0) {
                            String metaintLength2 = metaintLength.replaceAll(" ", "");
                            int metaIntLen;
                            if (getMetaintLen) {
                                metaIntLen = Integer.parseInt(metaintLength2);
                                mp3Mtaint = metaIntLen;
                            } else {
                                metaIntLen = 48000;
                                mp3Mtaint = metaIntLen;
                            }
                            AnyRadioApplication.AudioMode = 1;
                            FreeDecoder();
                            if (AnyRadioApplication.iInitMp3Decoder == 0) {
                                AnyRadio_CommonFuncs.DebugLog("InitMp3Decoder();");
                                InitMp3Decoder(metaIntLen);
                                AnyRadioApplication.iInitMp3Decoder = 1;
                            }
                            DecodeMp3Data();
                            // ICY stream: metaIntLen audio bytes, then (with icy-metaint) one length byte and the metadata block
                            while (AnyRadioApplication.stopFlag != 1) {
                                if (GetErrorPara() == 1) {
                                    if (AnyRadioApplication.reconnectCount != 100) {
                                        AnyRadioApplication.netDisconnect = 1;
                                    }
                                    socket.close();
                                    inputStream.close();
                                    outputStream.close();
                                    return;
                                } else if (AnyRadioApplication.gWifi == 1) {
                                    AnyRadioApplication.gWifiCapacity += (double) metaIntLen;
                                } else if (AnyRadioApplication.gWifi == 0) {
                                    AnyRadioApplication.gGprsCapacity += (double) metaIntLen;
                                }
                                FlushFlowMessage();
                                byte[] frame = new byte[metaIntLen];
                                inputStream.readFully(frame);
                                if (AnyRadioApplication.stopFlag == 1) {
                                    break;
                                }
                                if (AnyRadioApplication.iInitAudioFinish == 0) {
                                    ResyncMp3Frame(frame, metaIntLen);
                                    wBitsPerSample = 16;
                                    AnyRadio_CommonFuncs.DebugLog("nSamplesPerSec : " + nSamplesPerSec);
                                    InitAudio();
                                    AnyRadioApplication.iInitAudioFinish = 1;
                                }
                                if (AnyRadioApplication.stopFlag == 1) {
                                    break;
                                }
                                Bufferingframe(frame, metaIntLen);
                                if (getMetaintLen) {
                                    byte[] metaLen = new byte[1];
                                    inputStream.read(metaLen);
                                    byte[] metaData = new byte[GetMetaLen(metaLen)];
                                    inputStream.readFully(metaData);
                                }
                                IsBuffering = 0;
                            }
                        }
                        if (audioTypeTrim.toLowerCase().indexOf("flv") >= 0) {
                            int flvRecvEnd = 0;
                            AACTimeLastStamp = 0L;
                            AnyRadioApplication.gBufferTime = 0L;
                            // skip up to the "FLV" signature
                            while (AnyRadioApplication.stopFlag != 1) {
                                if (inputStream.read(buffer) < 0) {
                                    AnyRadio_CommonFuncs.DebugLog("receive one data failed");
                                    if (AnyRadioApplication.reconnectCount != 100) {
                                        AnyRadioApplication.netDisconnect = 1;
                                    }
                                    socket.close();
                                    inputStream.close();
                                    outputStream.close();
                                    return;
                                }
                                String vc_reader2 = new String(buffer);
                                if (vc_reader2.equals("V") && flvRecvEnd == 2) {
                                    break;
                                }
                                if (vc_reader2.equals("L") && flvRecvEnd == 1) {
                                    flvRecvEnd = 2;
                                }
                                if (vc_reader2.equals("F")) {
                                    flvRecvEnd = 1;
                                }
                            }
                            inputStream.read();
                            b = inputStream.read();
                            int hasVideo = 0;
                            if (b == 4) {
                                hasVideo = 0;
                            }
                            if (b == 5) {
                                hasVideo = 1;
                            }
                            byte[] header = new byte[9];
                            inputStream.readFully(header);
                            AnyRadio_CommonFuncs.DebugLog("tmp = " + new String(header));
                            String secondAddByte2 = Integer.toHexString(inputStream.read());
                            while (secondAddByte2.length() < 2) {
                                secondAddByte2 = "0" + secondAddByte2;
                            }
                            String thirdAddByte2 = Integer.toHexString(inputStream.read());
                            while (thirdAddByte2.length() < 2) {
                                thirdAddByte2 = "0" + thirdAddByte2;
                            }
                            String forthAddByte2 = Integer.toHexString(inputStream.read());
                            while (forthAddByte2.length() < 2) {
                                forthAddByte2 = "0" + forthAddByte2;
                            }
                            int metaLen2 = Integer.valueOf(secondAddByte2 + thirdAddByte2 + forthAddByte2, 16);
                            if (metaLen2 + 7 + 4 <= 0) {
                                AnyRadioApplication.ProtocolError();
                                return;
                            }
                            int firstTagSize = metaLen2 + 11;
                            byte[] headermetaData = new byte[metaLen2 + 7 + 4];
                            inputStream.readFully(headermetaData);
                            // FLV tags: 18 = script data, 9 = video, 8 = audio
                            while (AnyRadioApplication.stopFlag != 1) {
                                if (IsBuffering == 1) {
                                    AnyRadioApplication.PlayState = 2;
                                }
                                b = inputStream.read();
                                if (b < 0) {
                                    AnyRadio_CommonFuncs.DebugLog("receive one data failed");
                                    if (AnyRadioApplication.reconnectCount != 100) {
                                        AnyRadioApplication.netDisconnect = 1;
                                    }
                                    socket.close();
                                    inputStream.close();
                                    outputStream.close();
                                    return;
                                }
                                if (b == 18) {
                                    String firstAddByte11 = Integer.toHexString(inputStream.read());
                                    while (firstAddByte11.length() < 2) {
                                        firstAddByte11 = "0" + firstAddByte11;
                                    }
                                    String secondAddByte11 = Integer.toHexString(inputStream.read());
                                    while (secondAddByte11.length() < 2) {
                                        secondAddByte11 = "0" + secondAddByte11;
                                    }
                                    String thirdAddByte12 = Integer.toHexString(inputStream.read());
                                    while (thirdAddByte12.length() < 2) {
                                        thirdAddByte12 = "0" + thirdAddByte12;
                                    }
                                    int metaLen22 = Integer.valueOf(firstAddByte11 + secondAddByte11 + thirdAddByte12, 16);
                                    if (metaLen22 + 7 + 4 <= 0) {
                                        AnyRadioApplication.ProtocolError();
                                        return;
                                    }
                                    byte[] headermetaData2 = new byte[metaLen22 + 7 + 4];
                                    inputStream.readFully(headermetaData2);
                                    continue;
                                }
                                if (hasVideo == 1 && b == 9) {
                                    String firstAddByte22 = Integer.toHexString(inputStream.read());
                                    while (firstAddByte22.length() < 2) {
                                        firstAddByte22 = "0" + firstAddByte22;
                                    }
                                    String secondAddByte22 = Integer.toHexString(inputStream.read());
                                    while (secondAddByte22.length() < 2) {
                                        secondAddByte22 = "0" + secondAddByte22;
                                    }
                                    String thirdAddByte22 = Integer.toHexString(inputStream.read());
                                    while (thirdAddByte22.length() < 2) {
                                        thirdAddByte22 = "0" + thirdAddByte22;
                                    }
                                    int metaLen32 = Integer.valueOf(firstAddByte22 + secondAddByte22 + thirdAddByte22, 16);
                                    if (metaLen32 + 7 + 4 <= 0) {
                                        AnyRadioApplication.ProtocolError();
                                        break;
                                    }
                                    byte[] headermetaData3 = new byte[metaLen32 + 7 + 4];
                                    inputStream.readFully(headermetaData3);
                                }
                                if (b == 8) {
                                    String firstAddByte32 = Integer.toHexString(inputStream.read());
                                    while (firstAddByte32.length() < 2) {
                                        firstAddByte32 = "0" + firstAddByte32;
                                    }
                                    String secondAddByte33 = Integer.toHexString(inputStream.read());
                                    while (secondAddByte33.length() < 2) {
                                        secondAddByte33 = "0" + secondAddByte33;
                                    }
                                    String thirdAddByte3 = Integer.toHexString(inputStream.read());
                                    while (thirdAddByte3.length() < 2) {
                                        thirdAddByte3 = "0" + thirdAddByte3;
                                    }
                                    int metaLen3 = Integer.valueOf(firstAddByte32 + secondAddByte33 + thirdAddByte3, 16);
                                    if (AnyRadioApplication.AudioMode == 3) {
                                        String fourthAddByte3 = Integer.toHexString(inputStream.read());
                                        while (fourthAddByte3.length() < 2) {
                                            fourthAddByte3 = "0" + fourthAddByte3;
                                        }
                                        String fifthAddByte3 = Integer.toHexString(inputStream.read());
                                        while (fifthAddByte3.length() < 2) {
                                            fifthAddByte3 = "0" + fifthAddByte3;
                                        }
                                        String sixthAddByte3 = Integer.toHexString(inputStream.read());
                                        while (sixthAddByte3.length() < 2) {
                                            sixthAddByte3 = "0" + sixthAddByte3;
                                        }
                                        // extended timestamp byte is the most significant one
                                        String timeStampExt = Integer.toHexString(inputStream.read());
                                        while (timeStampExt.length() < 2) {
                                            timeStampExt = "0" + timeStampExt;
                                        }
                                        AACTimeStamp = Long.valueOf(timeStampExt + fourthAddByte3 + fifthAddByte3 + sixthAddByte3, 16);
                                        if (AACTimeLastStamp == 0L) {
                                            AACTimeLastStamp = AACTimeStamp;
                                            AACTimeStamp = 0L;
                                        } else {
                                            timeStamp = (int) (AACTimeStamp - AACTimeLastStamp);
                                            AACTimeLastStamp = AACTimeStamp;
                                        }
                                        byte[] bytes = new byte[3];
                                        inputStream.readFully(bytes);
                                    } else {
                                        byte[] bytes2 = new byte[7];
                                        inputStream.readFully(bytes2);
                                    }
                                    if (metaLen3 != 0) {
                                        b = inputStream.read();
                                        if (AnyRadioApplication.stopFlag != 1) {
                                            if (AnyRadioApplication.iInitAudioFinish == 0) {
                                                AnyRadio_CommonFuncs.DebugLog("b = " + b);
                                                String para = Integer.toBinaryString(b);
                                                while (para.length() < 8) {
                                                    para = "0" + para;
                                                }
                                                AnyRadio_CommonFuncs.DebugLog("para = " + para);
                                                // sound format: 0010 = MP3, 1010 = AAC
                                                String flvtype = para.substring(0, 4);
                                                AnyRadio_CommonFuncs.DebugLog("flvtype = " + flvtype);
                                                if (!flvtype.equals("0010") && !flvtype.equals("1010")) {
                                                    AnyRadioApplication.ProtocolError();
                                                    break;
                                                }
                                                if (flvtype.equals("0010")) {
                                                    AnyRadioApplication.AudioMode = 1;
                                                }
                                                if (flvtype.equals("1010")) {
                                                    AnyRadioApplication.AudioMode = 3;
                                                }
                                                if (AnyRadioApplication.AudioMode == 1) {
                                                    FreeDecoder();
                                                    if (AnyRadioApplication.iInitMp3Decoder == 0) {
                                                        mp3Mtaint = 16000;
                                                        InitMp3Decoder(mp3Mtaint);
                                                        AnyRadioApplication.iInitMp3Decoder = 1;
                                                    }
                                                }
                                                DecodeFlvFun();
                                                if (AnyRadioApplication.AudioMode == 3) {
                                                    freeAACDecoder();
                                                    Integer.toBinaryString(inputStream.read());
                                                    // AudioSpecificConfig: sample rate index and channel configuration
                                                    String aacSeq1 = Integer.toBinaryString(inputStream.read());
                                                    AnyRadio_CommonFuncs.DebugLog("aacSeq1 : " + aacSeq1 + " aacSeq1.length()=" + aacSeq1.length());
                                                    while (aacSeq1.length() < 8) {
                                                        aacSeq1 = "0" + aacSeq1;
                                                    }
                                                    String aacSeq2 = Integer.toBinaryString(inputStream.read());
                                                    while (aacSeq2.length() < 8) {
                                                        aacSeq2 = "0" + aacSeq2;
                                                    }
                                                    AnyRadio_CommonFuncs.DebugLog("aacSeq2 : " + aacSeq2);
                                                    String aacSeq = aacSeq1 + aacSeq2;
                                                    AnyRadio_CommonFuncs.DebugLog("aacSeq : " + aacSeq);
                                                    String sample_index = aacSeq.substring(5, 9);
                                                    AnyRadio_CommonFuncs.DebugLog("sample_index : " + sample_index);
                                                    int intsample_index = Integer.valueOf(sample_index, 2);
                                                    AnyRadio_CommonFuncs.DebugLog("intsample_index : " + intsample_index);
                                                    String aacchannel = aacSeq.substring(9, 13);
                                                    AnyRadio_CommonFuncs.DebugLog("aacchannel : " + aacchannel);
                                                    nChannels = Integer.valueOf(aacchannel, 2);
                                                    AnyRadio_CommonFuncs.DebugLog("nChannels : " + nChannels);
                                                    aacSample_Index = intsample_index;
                                                    nChannels_decoder = nChannels;
                                                    if (AnyRadioApplication.AudioMode == 3) {
                                                        nSamplesPerSec = getSampleRate(aacSample_Index);
                                                        nChannels = 1;
                                                        InitAudio();
                                                        AnyRadioApplication.iInitAudioFinish = 1;
                                                    }
                                                    if (metaLen3 - 4 > 0) {
                                                        byte[] aactmp = new byte[metaLen3 - 4];
                                                        inputStream.readFully(aactmp);
                                                    }
                                                    byte[] previousTagSize = new byte[4];
                                                    inputStream.readFully(previousTagSize);
                                                    continue;
                                                }
                                                // rate bits read as a decimal number: 00, 01, 10, 11
                                                switch (Integer.parseInt(para.substring(4, 6))) {
                                                    case 0:
                                                        nSamplesPerSec = 5500;
                                                        break;
                                                    case 1:
                                                        nSamplesPerSec = 11025;
                                                        break;
                                                    case 10:
                                                        nSamplesPerSec = 22050;
                                                        break;
                                                    case 11:
                                                        nSamplesPerSec = 44100;
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                if (Integer.parseInt(para.substring(6, 7)) == 0) {
                                                    wBitsPerSample = 8;
                                                } else {
                                                    wBitsPerSample = 16;
                                                }
                                                if (Integer.parseInt(para.substring(7, 8)) == 0) {
                                                    nChannels = 1;
                                                } else {
                                                    nChannels = 2;
                                                }
                                                AnyRadio_CommonFuncs.DebugLog("nSamplesPerSec : " + nSamplesPerSec);
                                                AnyRadio_CommonFuncs.DebugLog("nChannels : " + nChannels);
                                                AnyRadio_CommonFuncs.DebugLog("wBitsPerSample : " + wBitsPerSample);
                                                if (AnyRadioApplication.AudioMode == 1) {
                                                    InitAudio();
                                                    AnyRadioApplication.iInitAudioFinish = 1;
                                                }
                                            }
                                            if (metaLen3 - 1 <= 0) {
                                                AnyRadioApplication.ProtocolError();
                                                break;
                                            }
                                            if (metaLen3 > 50000) {
                                                AnyRadioApplication.ProtocolError();
                                                return;
                                            }
                                            if (AnyRadioApplication.stopFlag != 1) {
                                                byte[] frame2 = new byte[metaLen3 - 1];
                                                inputStream.readFully(frame2);
                                                AnyRadio_ItemPayload itemPay = new AnyRadio_ItemPayload();
                                                itemPay.payloadBuf = frame2;
                                                itemPay.payloadlen = metaLen3 - 1;
                                                if (AnyRadioApplication.gWifi == 1) {
                                                    AnyRadioApplication.gWifiCapacity += (double) metaLen3;
                                                } else {
                                                    AnyRadioApplication.gGprsCapacity += (double) metaLen3;
                                                }
                                                FlushFlowMessage();
                                                if (itemPay.payloadlen > 16) {
                                                    if (AnyRadioApplication.AudioMode == 3 && AnyRadioApplication.iInitAACDecoder == 0) {
                                                        int res = InitAAcFile(aacSample_Index, nChannels_decoder, itemPay.payloadBuf, itemPay.payloadlen);
                                                        AnyRadioApplication.iInitAACDecoder = 1;
                                                        AnyRadio_CommonFuncs.DebugLog("aac res : " + res);
                                                        if (res != 0) {
                                                            AnyRadioApplication.ProtocolError();
                                                            break;
                                                        }
                                                    }
                                                    if (AnyRadioApplication.gRecordFlag == 1) {
                                                        if (AnyRadioApplication.stopFlag == 1) {
                                                            break;
                                                        }
                                                        RecordFile();
                                                        if (fosRecord != null) {
                                                            if (AnyRadioApplication.AudioMode == 1) {
                                                                String filePara = "MFL=" + itemPay.payloadlen + "\n";
                                                                try {
                                                                    fosRecord.write(filePara.getBytes());
                                                                    fosRecord.write(itemPay.payloadBuf);
                                                                    frameCount++;
                                                                } catch (IOException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                            if (AnyRadioApplication.AudioMode == 3 && timeStamp >= 0) {
                                                                String filePara2 = "ATL=" + timeStamp + "|" + itemPay.payloadlen + "\n";
                                                                fosRecord.write(filePara2.getBytes());
                                                                fosRecord.write(itemPay.payloadBuf);
                                                                AnyRadioApplication.durationTime += timeStamp;
                                                            }
                                                        }
                                                    }
                                                    AnyRadioApplication.iFlvBufs.addElement(itemPay);
                                                }
                                                if (AnyRadioApplication.AudioMode == 1) {
                                                    AnyRadioApplication.gBufferTime += 26L;
                                                    if (AnyRadioApplication.gBufferTime / 1000L >= AnyRadioApplication.gLimitTime) {
                                                        IsBuffering = 0;
                                                    }
                                                }
                                                if (AnyRadioApplication.AudioMode == 3 && timeStamp >= 0) {
                                                    AnyRadioApplication.gBufferTime += (long) timeStamp;
                                                    if (AnyRadioApplication.gBufferTime / 1000L >= AnyRadioApplication.gLimitTime) {
                                                        IsBuffering = 0;
                                                    }
                                                }
                                                if (AnyRadioApplication.stopFlag != 1) {
                                                    byte[] bytes3 = new byte[4];
                                                    inputStream.readFully(bytes3);
                                                    continue;
                                                }
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        if (audioTypeTrim.toLowerCase().indexOf("text/html") >= 0) {
                            if (AnyRadioApplication.reconnectCount != 100) {
                                AnyRadioApplication.netDisconnect = 1;
                            }
                            socket.close();
                            inputStream.close();
                            outputStream.close();
                            return;
                        }
                        if (audioTypeTrim.toLowerCase().indexOf("video/x-ms-asf") >= 0) {
                            AnyRadioApplication.ProtocolError();
                        }
                        if (audioTypeTrim.toLowerCase().indexOf("audio/x-scpls") < 0) {
                            int recvEnd = 0;
                            byte[] headerbuff = new byte[20000];
                            int j2 = 0;
                            // collect the ASF header up to the "$D" data packet marker
                            while (true) {
                                if (AnyRadioApplication.stopFlag == 1) {
                                    socket.close();
                                    inputStream.close();
                                    outputStream.close();
                                    return;
                                }
                                if (inputStream.read(buffer) < 0) {
                                    AnyRadio_CommonFuncs.DebugLog("receive one data failed");
                                    if (AnyRadioApplication.reconnectCount != 100) {
                                        AnyRadioApplication.netDisconnect = 1;
                                    }
                                    socket.close();
                                    inputStream.close();
                                    outputStream.close();
                                    return;
                                }
                                if (buffer.length <= 0) {
                                    AnyRadio_CommonFuncs.DebugLog("receive one data failed");
                                    if (AnyRadioApplication.reconnectCount != 100) {
                                        AnyRadioApplication.netDisconnect = 1;
                                    }
                                    socket.close();
                                    inputStream.close();
                                    outputStream.close();
                                    return;
                                }
                                if (j2 >= headerbuff.length) {
                                    AnyRadio_CommonFuncs.DebugLog("receive one data failed");
                                    if (AnyRadioApplication.reconnectCount != 100) {
                                        AnyRadioApplication.netDisconnect = 1;
                                    }
                                    socket.close();
                                    inputStream.close();
                                    outputStream.close();
                                    return;
                                }
                                headerbuff[j2] = buffer[0];
                                String vc_reader2 = new String(buffer);
                                if (recvEnd == 1 && vc_reader2.equals("D")) {
                                    if (AnyRadioApplication.stopFlag == 1) {
                                        socket.close();
                                        inputStream.close();
                                        outputStream.close();
                                        return;
                                    }
                                    AnyRadioApplication.wmaHeader = headerbuff;
                                    AnyRadioApplication.wmaHeaderLen = j2;
                                    if (HttpGetPacketLen(AnyRadioApplication.wmaHeader, AnyRadioApplication.wmaHeaderLen) < 0) {
                                        if (AnyRadioApplication.reconnectCount != 100) {
                                            AnyRadioApplication.netDisconnect = 1;
                                        }
                                        socket.close();
                                        inputStream.close();
                                        outputStream.close();
                                        return;
                                    }
                                    if (AnyRadioApplication.stopFlag == 1) {
                                        socket.close();
                                        inputStream.close();
                                        outputStream.close();
                                        return;
                                    }
                                    byte[] packet = new byte[packetLen - 3];
                                    AnyRadio_CommonFuncs.DebugLog("begin receive  data\r\n");
                                    AnyRadioApplication.durationTime = 0;
                                    AnyRadioApplication.gBufferTime = 0L;
                                    while (true) {
                                        b = inputStream.read();
                                        if (b < 0) {
                                            AnyRadio_CommonFuncs.DebugLog("receive one data failed");
                                            if (AnyRadioApplication.reconnectCount != 100) {
                                                AnyRadioApplication.netDisconnect = 1;
                                            }
                                            socket.close();
                                            inputStream.close();
                                            outputStream.close();
                                            return;
                                        }
                                        if (IsBuffering == 1) {
                                            AnyRadioApplication.PlayState = 2;
                                        }
                                        if (AnyRadioApplication.stopFlag == 1) {
                                            break;
                                        }
                                        // a data packet starts with 0x82 0x00 0x00
                                        if (b == 130) {
                                            int tmpa = inputStream.read();
                                            if (tmpa < 0) {
                                                AnyRadio_CommonFuncs.DebugLog("receive one data failed");
                                                if (AnyRadioApplication.reconnectCount != 100) {
                                                    AnyRadioApplication.netDisconnect = 1;
                                                }
                                                socket.close();
                                                inputStream.close();
                                                outputStream.close();
                                                return;
                                            }
                                            if (tmpa == 0) {
                                                int tmpb = inputStream.read();
                                                if (tmpb < 0) {
                                                    AnyRadio_CommonFuncs.DebugLog("receive one data failed");
                                                    if (AnyRadioApplication.reconnectCount != 100) {
                                                        AnyRadioApplication.netDisconnect = 1;
                                                    }
                                                    socket.close();
                                                    inputStream.close();
                                                    outputStream.close();
                                                    return;
                                                }
                                                if (tmpb == 0) {
                                                    if (AnyRadioApplication.gWifi == 1) {
                                                        AnyRadioApplication.gWifiCapacity += (double) packetLen;
                                                    } else if (AnyRadioApplication.gWifi == 0) {
                                                        AnyRadioApplication.gGprsCapacity += (double) packetLen;
                                                    }
                                                    FlushFlowMessage();
                                                    inputStream.readFully(packet);
                                                    byte[] payloadBuf = AnalysePayloadJNI(packet, packetLen, 1);
                                                    if (payloadLen != 0) {
                                                        if (AnyRadioApplication.iInitAudioFinish == 0) {
                                                            audecNew();
                                                            AnyRadioApplication.iInitWmaDec = 1;
                                                            if (AnalyseFromHeaderJNI(AnyRadioApplication.wmaHeader, AnyRadioApplication.wmaHeaderLen, payloadLen) < 0) {
                                                                if (AnyRadioApplication.reconnectCount != 100) {
                                                                    AnyRadioApplication.netDisconnect = 1;
                                                                }
                                                                socket.close();
                                                                inputStream.close();
                                                                outputStream.close();
                                                                return;
                                                            }
                                                            if (AnyRadioApplication.stopFlag == 1) {
                                                                socket.close();
                                                                inputStream.close();
                                                                outputStream.close();
                                                                return;
                                                            }
                                                            AnyRadio_CommonFuncs.DebugLog("" + wFormatTag);
                                                            AnyRadio_CommonFuncs.DebugLog("" + nChannels);
                                                            AnyRadio_CommonFuncs.DebugLog("" + nSamplesPerSec);
                                                            AnyRadio_CommonFuncs.DebugLog("" + nAvgBytesPerSec);
                                                            AnyRadio_CommonFuncs.DebugLog("" + nBlockAlign);
                                                            AnyRadio_CommonFuncs.DebugLog("" + wBitsPerSample);
                                                            AnyRadio_CommonFuncs.DebugLog("" + cbSize);
                                                            AnyRadio_CommonFuncs.DebugLog("" + encoudOptPara);
                                                            AnyRadio_CommonFuncs.DebugLog("" + packetLen);
                                                            AnyRadioApplication.packetLen = packetLen;
                                                            if (AnyRadioApplication.stopFlag == 1) {
                                                                socket.close();
                                                                inputStream.close();
                                                                outputStream.close();
                                                                return;
                                                            }
                                                            if (audecInit() != 0) {
                                                                AnyRadio_CommonFuncs.DebugLog("init failed");
                                                                if (AnyRadioApplication.reconnectCount != 100) {
                                                                    AnyRadioApplication.netDisconnect = 1;
                                                                }
                                                                socket.close();
                                                                inputStream.close();
                                                                outputStream.close();
                                                                return;
                                                            }
                                                            InitAudio();
                                                            AnyRadioApplication.iInitAudioFinish = 1;
                                                        }
                                                        AnyRadio_ItemPayload itemPay2 = new AnyRadio_ItemPayload();
                                                        itemPay2.payloadBuf = payloadBuf;
                                                        itemPay2.payloadlen = payloadLen;
                                                        if (AnyRadioApplication.gRecordFlag == 1) {
                                                            RecordFile();
                                                            if (fosRecord != null) {
                                                                String filePara3 = "TS=" + timeStamp + "\n";
                                                                fosRecord.write(filePara3.getBytes());
                                                                fosRecord.write(payloadBuf);
                                                                AnyRadioApplication.durationTime += timeStamp;
                                                            }
                                                        }
                                                        if (AnyRadioApplication.stopFlag == 1) {
                                                            break;
                                                        }
                                                        AnyRadioApplication.iPayBufs.addElement(itemPay2);
                                                        AnyRadioApplication.gBufferTime += (long) timeStamp;
                                                        if (AnyRadioApplication.gBufferTime / 1000L >= AnyRadioApplication.gLimitTime) {
                                                            IsBuffering = 0;
                                                        }
                                                        if (AnyRadioApplication.stopFlag == 1) {
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    break;
                                }
                                if (vc_reader2.equals("$")) {
                                    recvEnd = 1;
                                } else {
                                    recvEnd = 0;
                                }
                                j2++;
                            }
                        } else {
                            AnyRadioApplication.ProtocolError();
                        }
                        AnyRadio_CommonFuncs.DebugLog("http protocol Finish");
                        socket.close();
                        inputStream.close();
                        outputStream.close();
                        return;
                    }
                    if (vc_reader.equals("\n")) {
                        bEndFirstLine = true;
                    } else {
                        bEndFirstLine = false;
                    }
                }
                socket.close();
                inputStream.close();
                outputStream.close();
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            if (AnyRadioApplication.reconnectCount != 100) {
                AnyRadioApplication.netDisconnect = 1;
            }
            AnyRadio_CommonFuncs.DebugLog("app.netDisconnect =" + AnyRadioApplication.netDisconnect);
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if (AnyRadioApplication.reconnectCount != 100) {
                AnyRadioApplication.netDisconnect = 1;
            }
            AnyRadio_CommonFuncs.DebugLog("app.netDisconnect =" + AnyRadioApplication.netDisconnect);
        }
    }

	public void freeAACDecoder()
	{
		// The flag keeps the native decoder from being freed twice; it is cleared once freed.
		if(AnyRadioApplication.iInitAACDecoder == 1)
		{
			AnyRadio_CommonFuncs.DebugLog("FreeAACDecoder()");
			FreeAAcDecoder();
			AnyRadioApplication.iInitAACDecoder = 0;
		}
	}

	public void FreeDecoder()
	{
		// Same guard as for the AAC decoder, using the MP3 flag.
		if(AnyRadioApplication.iInitMp3Decoder == 1)
		{
			AnyRadio_CommonFuncs.DebugLog("FreeMp3Decoder()");
			FreeMp3Decoder();
			AnyRadioApplication.iInitMp3Decoder = 0;
		}
	}

	private void RecordFile()
	{
		// No recording is started once playback has been stopped.
		if(AnyRadioApplication.stopFlag == 1)
		{
			return;
		}
		// RecordParaFlag is set before the header is written, so each recording writes its header
		// once; FinishRecordFile clears it again.
		if(AnyRadioApplication.RecordParaFlag == 0)
		{
			AnyRadioApplication.RecordParaFlag = 1;
			// AudioMode 3 is tested before raDecode, so the AAC header wins when both are set.
			if(AnyRadioApplication.AudioMode == 3)
			{
				Calendar c = Calendar.getInstance();
				mHourBegin = c.get(Calendar.HOUR_OF_DAY);
				mMinuteBegin = c.get(Calendar.MINUTE);
				mSecBegin = c.get(Calendar.SECOND);
				// Calendar.MONTH counts from 0, so January is written as 1.
				int month = c.get(Calendar.MONTH)+1;
				String startTime = c.get(Calendar.YEAR) + "." + month + "." + c.get(Calendar.DAY_OF_MONTH) + " " + AnyRadioApplication.getDoubleTime(mHourBegin+"") + ":" + AnyRadioApplication.getDoubleTime(mMinuteBegin+"") + ":" + AnyRadioApplication.getDoubleTime(mSecBegin+"");
				String filePara = "nSamplesPerSec=" + nSamplesPerSec + "\n" + "nChannels=" + nChannels + "\n" + "startTime=" + startTime + "\n" + "aacSample_Index=" + aacSample_Index + "\n" + "channelName=" + AnyRadioApplication.gPlayingItem.ChannelName + "\n" + "channelEnName=" + AnyRadioApplication.gPlayingItem.ChannelEnName + "\n" + "ID=" + AnyRadioApplication.gPlayingItem.ChannelID + "\n";
				AnyRadio_CommonFuncs.DebugLog(filePara);
				// ZhorEn picks the channel name used as the file name; this file has no extension
				// and is copied into a timestamped .ama file when the recording finishes.
				if(AnyRadioApplication.ZhorEn == 1)
				{
					myRecordFilePath = AnyRadio_ConValues.gFileFolderAudio + "/"+AnyRadioApplication.gPlayingItem.ChannelName;
				}
				else
				{
					myRecordFilePath = AnyRadio_ConValues.gFileFolderAudio + "/"+AnyRadioApplication.gPlayingItem.ChannelEnName;
				}
				try {
					fosRecord = openRecordFile(myRecordFilePath);
					try {
						fosRecord.write(filePara.getBytes());
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			else if(AnyRadioApplication.raDecode == 1)
			{
				Calendar c = Calendar.getInstance();
				mHourBegin = c.get(Calendar.HOUR_OF_DAY);
				mMinuteBegin = c.get(Calendar.MINUTE);
				mSecBegin = c.get(Calendar.SECOND);
				int month = c.get(Calendar.MONTH)+1;
				String startTime = c.get(Calendar.YEAR) + "." + month + "." + c.get(Calendar.DAY_OF_MONTH) + " " + AnyRadioApplication.getDoubleTime(mHourBegin+"") + ":" + AnyRadioApplication.getDoubleTime(mMinuteBegin+"") + ":" + AnyRadioApplication.getDoubleTime(mSecBegin+"");
				String filePara = "nSamplesPerSec=" + nSamplesPerSec + "\n" + "nChannels=" + nChannels + "\n" + "startTime=" + startTime + "\n" + "channelName=" + AnyRadioApplication.gPlayingItem.ChannelName + "\n" + "channelEnName=" + AnyRadioApplication.gPlayingItem.ChannelEnName + "\n" + "ID=" + AnyRadioApplication.gPlayingItem.ChannelID + "\n";
				AnyRadio_CommonFuncs.DebugLog(filePara);
				if(AnyRadioApplication.ZhorEn == 1)
				{
					myRecordFilePath = AnyRadio_ConValues.gFileFolderAudio + "/"+AnyRadioApplication.gPlayingItem.ChannelName;
				}
				else
				{
					myRecordFilePath = AnyRadio_ConValues.gFileFolderAudio + "/"+AnyRadioApplication.gPlayingItem.ChannelEnName;
				}
				try {
					fosRecord = openRecordFile(myRecordFilePath);
					try {
						fosRecord.write(filePara.getBytes());
						// HeaderLen is written before the stored header text so a reader knows how
						// far that text runs.
						String raheader = "HeaderLen=" + raAsfHeaderLength + "\n" + raAsfHeader + "\n";
						fosRecord.write(raheader.getBytes());
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			else if(AnyRadioApplication.AudioMode == 1)
			{
				Calendar c = Calendar.getInstance();
				mHourBegin = c.get(Calendar.HOUR_OF_DAY);
				mMinuteBegin = c.get(Calendar.MINUTE);
				mSecBegin = c.get(Calendar.SECOND);
				int month = c.get(Calendar.MONTH)+1;
				String startTime = c.get(Calendar.YEAR) + "." + month + "." + c.get(Calendar.DAY_OF_MONTH) + " " + AnyRadioApplication.getDoubleTime(mHourBegin+"") + ":" + AnyRadioApplication.getDoubleTime(mMinuteBegin+"") + ":" + AnyRadioApplication.getDoubleTime(mSecBegin+"");
				String filePara = "nSamplesPerSec=" + nSamplesPerSec + "\n" + "nChannels=" + nChannels + "\n" + "wBitsPerSample=" + wBitsPerSample + "\n" + "startTime=" + startTime + "\n" + "channelName=" + AnyRadioApplication.gPlayingItem.ChannelName + "\n" + "channelEnName=" + AnyRadioApplication.gPlayingItem.ChannelEnName + "\n" + "mp3Mtaint=" + mp3Mtaint + "\n" + "ID=" + AnyRadioApplication.gPlayingItem.ChannelID + "\n";
				AnyRadio_CommonFuncs.DebugLog(filePara);
				if(AnyRadioApplication.ZhorEn == 1)
				{
					myRecordFilePath = AnyRadio_ConValues.gFileFolderAudio + "/"+AnyRadioApplication.gPlayingItem.ChannelName;
				}
				else
				{
					myRecordFilePath = AnyRadio_ConValues.gFileFolderAudio + "/"+AnyRadioApplication.gPlayingItem.ChannelEnName;
				}
				try {
					fosRecord = openRecordFile(myRecordFilePath);
					try {
						fosRecord.write(filePara.getBytes());
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			else
			{
				Calendar c = Calendar.getInstance();
				mHourBegin = c.get(Calendar.HOUR_OF_DAY);
				mMinuteBegin = c.get(Calendar.MINUTE);
				mSecBegin = c.get(Calendar.SECOND);
				int month = c.get(Calendar.MONTH)+1;
				String startTime = c.get(Calendar.YEAR) + "." + month + "." + c.get(Calendar.DAY_OF_MONTH) + " " + AnyRadioApplication.getDoubleTime(mHourBegin+"") + ":" + AnyRadioApplication.getDoubleTime(mMinuteBegin+"") + ":" + AnyRadioApplication.getDoubleTime(mSecBegin+"");
				String filePara = "wFormatTag=" + wFormatTag + "\n" + "nChannels=" + nChannels + "\n" + "nSamplesPerSec=" + nSamplesPerSec + "\n" + "nAvgBytesPerSec=" + nAvgBytesPerSec + "\n" + "nBlockAlign=" + nBlockAlign + "\n" + "wBitsPerSample=" + wBitsPerSample + "\n" + "cbSize=" + cbSize + "\n" + "encoudOptPara=" + encoudOptPara + "\n" + "startTime=" + startTime + "\n" + "channelName=" + AnyRadioApplication.gPlayingItem.ChannelName + "\n" + "channelEnName=" + AnyRadioApplication.gPlayingItem.ChannelEnName + "\n" + "ID=" + AnyRadioApplication.gPlayingItem.ChannelID + "\n";
				AnyRadio_CommonFuncs.DebugLog(filePara);
				if(AnyRadioApplication.ZhorEn == 1)
				{
					myRecordFilePath = AnyRadio_ConValues.gFileFolderAudio + "/"+AnyRadioApplication.gPlayingItem.ChannelName;
				}
				else
				{
					myRecordFilePath = AnyRadio_ConValues.gFileFolderAudio + "/"+AnyRadioApplication.gPlayingItem.ChannelEnName;
				}
				try {
					fosRecord = openRecordFile(myRecordFilePath);
					try {
						fosRecord.write(filePara.getBytes());
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Only a path whose canonical form lies inside the audio folder is opened; anything else, or a
	 * path that cannot be resolved, raises FileNotFoundException, so the caller's catch leaves
	 * fosRecord null.
	 */
	private FileOutputStream openRecordFile(String path) throws FileNotFoundException
	{
		// Cleared first so that a rejected path leaves no stream from an earlier recording behind.
		fosRecord = null;
		boolean inside;
		try {
			String base = new File(AnyRadio_ConValues.gFileFolderAudio + "/").getCanonicalPath();
			// The trailing separator keeps a sibling folder whose name merely starts with the
			// audio folder's name from passing the prefix test.
			if(!base.endsWith(File.separator))
			{
				base += File.separator;
			}
			inside = new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			inside = false;
		}
		if(!inside)
		{
			throw new FileNotFoundException(path);
		}
		// Opened in append mode, so the header written next goes after any bytes already in the
		// file.
		return new FileOutputStream(path,true);
	}

	/**
	 * Closes the raw recording, writes a new file that starts with the format marker and duration,
	 * copies the raw bytes after it and deletes the raw file.
	 */
	public void FinishRecordFile()
	{
		if(AnyRadioApplication.RecordParaFlag == 1)
		{
			if(AnyRadioApplication.AudioMode == 3)
			{
				try {
					// With no open stream there is nothing to copy; the flag is still cleared so a
					// new recording can start.
					if(fosRecord == null)
					{
						AnyRadioApplication.RecordParaFlag = 0;
						return;
					}
					// Closing before reading back makes every written byte part of the file length
					// used by the copy.
					fosRecord.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				AnyRadioApplication.RecordParaFlag = 0;
				{
					File recordFile = new File(myRecordFilePath);
					// The millisecond timestamp gives each finished recording of the same channel
					// its own name.
					String recordFileName = myRecordFilePath+"_"+System.currentTimeMillis()+".ama";
					try {
						FileInputStream fis = new FileInputStream(recordFile);
						DataInputStream din = new DataInputStream(fis);
						FileOutputStream recordput = new FileOutputStream(recordFileName,true);
						// The duration goes first, so the final file reads as marker, duration,
						// then the header written by RecordFile, then audio data.
						String dur = "AAC=1\nduration=" + AnyRadioApplication.durationTime + "\n";
						recordput.write(dur.getBytes());
						long fileLen = recordFile.length();
						// Copies in 1024-byte chunks and ends with a shorter one; 2500 bytes go as
						// 1024, 1024 and 452, and 2048 bytes end with an empty chunk that writes
						// nothing.
						while(true)
						{
							if(fileLen<1024)
							{
								// fileLen is below 1024 here, so the cast to int cannot overflow.
								byte buf[] = new byte[(int) fileLen];
								din.read(buf);
								recordput.write(buf);
								break;
							}
							else
							{
								byte buf[] = new byte[1024];
								fileLen-=1024;
								if(din.read(buf)==-1)
									break;
								recordput.write(buf);
							}
						}
						din.close();
						recordput.close();
						// The raw file is deleted only after the copy loop finishes without an
						// exception.
						if(recordFile.exists())
						{
							recordFile.delete();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			else if(AnyRadioApplication.raDecode == 1)
			{
				try {
					if(fosRecord == null)
					{
						AnyRadioApplication.RecordParaFlag = 0;
						return;
					}
					fosRecord.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				AnyRadioApplication.RecordParaFlag = 0;
				{
					File recordFile = new File(myRecordFilePath);
					String recordFileName = myRecordFilePath+"_"+System.currentTimeMillis()+".ama";
					try {
						FileInputStream fis = new FileInputStream(recordFile);
						DataInputStream din = new DataInputStream(fis);
						FileOutputStream recordput = new FileOutputStream(recordFileName,true);
						String dur = "RA=1\nduration=" + AnyRadioApplication.durationTime + "\n";
						recordput.write(dur.getBytes());
						long fileLen = recordFile.length();
						while(true)
						{
							if(fileLen<1024)
							{
								byte buf[] = new byte[(int) fileLen];
								din.read(buf);
								recordput.write(buf);
								break;
							}
							else
							{
								byte buf[] = new byte[1024];
								fileLen-=1024;
								if(din.read(buf)==-1)
									break;
								recordput.write(buf);
							}
						}
						din.close();
						recordput.close();
						if(recordFile.exists())
						{
							recordFile.delete();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			else if(AnyRadioApplication.AudioMode == 1)
			{
				// A result of 0 keeps the frameCount already held; 1000 frames give a duration of
				// 26000 ms.
				int frameCountTmp = CloseRecordMp3File();
				if(frameCountTmp != 0)
				{
					frameCount = frameCountTmp;
				}
				// each MP3 frame counts as 26 ms
				AnyRadioApplication.durationTime = frameCount * 26;
				// Reset so the next recording counts its frames from zero.
				frameCount = 0;
				AnyRadio_CommonFuncs.DebugLog("app.durationTime = " + AnyRadioApplication.durationTime);
				try {
					if(fosRecord == null)
					{
						AnyRadioApplication.RecordParaFlag = 0;
						return;
					}
					fosRecord.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				AnyRadioApplication.RecordParaFlag = 0;
				{
					File recordFile = new File(myRecordFilePath);
					String recordFileName = myRecordFilePath+"_"+System.currentTimeMillis()+".ama";
					try {
						FileInputStream fis = new FileInputStream(recordFile);
						DataInputStream din = new DataInputStream(fis);
						FileOutputStream recordput = new FileOutputStream(recordFileName,true);
						String dur = "MP3=1\nduration=" + AnyRadioApplication.durationTime + "\n";
						recordput.write(dur.getBytes());
						long fileLen = recordFile.length();
						while(true)
						{
							if(fileLen<1024)
							{
								byte buf[] = new byte[(int) fileLen];
								din.read(buf);
								recordput.write(buf);
								break;
							}
							else
							{
								byte buf[] = new byte[1024];
								fileLen-=1024;
								if(din.read(buf)==-1)
									break;
								recordput.write(buf);
							}
						}
						din.close();
						recordput.close();
						if(recordFile.exists())
						{
							recordFile.delete();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			else
			{
				try {
					if(fosRecord == null)
					{
						AnyRadioApplication.RecordParaFlag = 0;
						return;
					}
					fosRecord.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				AnyRadioApplication.RecordParaFlag = 0;
				File recordFile = new File(myRecordFilePath);
				String recordFileName = myRecordFilePath+"_"+System.currentTimeMillis()+".ama";
				try {
					FileInputStream fis = new FileInputStream(recordFile);
					DataInputStream din = new DataInputStream(fis);
					FileOutputStream recordput = new FileOutputStream(recordFileName,true);
					// Formats other than AAC, RA and MP3 get no marker line, only the duration.
					String dur = "duration=" + AnyRadioApplication.durationTime + "\n";
					recordput.write(dur.getBytes());
					long fileLen = recordFile.length();
					while(true)
					{
						if(fileLen<1024)
						{
							byte buf[] = new byte[(int) fileLen];
							din.read(buf);
							recordput.write(buf);
							break;
						}
						else
						{
							byte buf[] = new byte[1024];
							fileLen-=1024;
							if(din.read(buf)==-1)
								break;
							recordput.write(buf);
						}
					}
					din.close();
					recordput.close();
					if(recordFile.exists())
					{
						recordFile.delete();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Path and length are stored in fields the thread reads when it runs; a second call before
	 * then overwrites them for both threads.
	 */
	public void PlayRecord(String filepath,int paylen)
	{
		recordfilepath = filepath;
		pay_len = paylen;
		playrecordthread = new PlayRecordThread();
		playrecordthread.setName("playrecord");
		playrecordthread.start();
	} 

	/**
	 * 解码RA文件
	 * 
	 * @param filePathName
	 *            RA数据文件路径
	 * */
	private int initRaDecoderForRecordFile(String filePathName) {
		
		// Returns -1 for a missing file, a header GetpHdr rejects, a non-numeric payload length, a
		// decode failure, or end of file while seeking; caught I/O errors still return 1.
		String fileName = AnyRadio_ConValues.gFileFolderAudio + "/"+ filePathName;

		File pListFile = new File(fileName);
		if (pListFile.exists() == false) {
			AnyRadio_CommonFuncs.DebugLog("file not exist");
			return -1;
		}

		// Set before any parsing, so it holds the file length even when a later step returns -1.
		AnyRadioApplication.maxFileSize = pListFile.length();

		// A non-numeric channel count or sample rate throws out of this method, since these parses
		// are outside any try.
		nChannels = Integer.parseInt(AnyRadioApplication.gPlayingItem.nChannels);
		nSamplesPerSec = Integer.parseInt(AnyRadioApplication.gPlayingItem.nSamplesPerSec);

		InitAudio();

		// Marked finished right after InitAudio, before any header is parsed or data decoded.
		AnyRadioApplication.iInitAudioRecordFinish = 1;

		AnyRadio_CommonFuncs.DebugLog("ra app.PlayRecordPosotion = "
				+ AnyRadioApplication.PlayRecordPosotion);
		if (AnyRadioApplication.PlayRecordPosotion == 0) {
			/** 如果从头开始播放 */
			try {
				FileInputStream fis = new FileInputStream(pListFile);
				DataInputStream din = new DataInputStream(fis);
				StringBuffer header = new StringBuffer();
				String tmpStr = "";
				while ((stopRecordFlag != 1)
						&& (tmpStr = din.readLine()) != null) {
					// Each header line counts its text plus one byte for the newline.
					AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion + tmpStr.length() + 1;
					// The first line containing "RTL=" ends the text header. It and every later
					// packet line carry "<timestamp>|<payload length>" after '=', and that many
					// payload bytes follow each such line.
					if (tmpStr.indexOf("RTL=") >= 0) {
						AnyRadio_CommonFuncs.DebugLog("header.toString()="
								+ header.toString());
						AnyRadio_CommonFuncs.DebugLog("tmpStr=" + tmpStr);
						// 文件头部信息解析
						int res = GetpHdr(header.toString().getBytes());

						if (res < 0)
							return -1;

						// 解析RTP有效负载长度
						int vRtpPayloadLen;
						String[] pValues = tmpStr.split("\\=");
						String timeandlen = pValues[1];
						String[] pLen = timeandlen.split("\\|");
						try {
							vRtpPayloadLen = Integer.parseInt(pLen[1]);
						} catch (NumberFormatException e) {
							return -1;
						}
						AnyRadio_CommonFuncs
								.DebugLog("vRtpPayloadLen = " + vRtpPayloadLen);

						// 块对齐nBlockAlign取有效负载长度的3倍
						AnyRadioApplication.gPlayingItem.nBlockAlign = ""
								+ (vRtpPayloadLen * 3);

						byte[] frameBuf;
						outter: while (stopRecordFlag != 1) {
							{
								// A new frame is read and decoded only after iPcmBufs has been
								// drained; until then the loop polls every 100 ms.
								if (AnyRadioApplication.iPcmBufs.size() < 1) {
									frameBuf = new byte[vRtpPayloadLen];
									// 读播放数据
									if (din.read(frameBuf) != -1) {
										if (stopRecordFlag == 1)
											break;
										int nRet = DecodeRaData(frameBuf,
												vRtpPayloadLen, stopRecordFlag);
										if (stopRecordFlag == 1)
											break;
										if (nRet < 0) {
											AnyRadio_CommonFuncs
													.StopRecordFile();

											fis.close();
											din.close();	
											return -1;
										}

										AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion + vRtpPayloadLen;

										tmpStr = din.readLine();
										if (tmpStr == null) {
											ProcessDataOver();
											break outter;
										} else {
											AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
													+ tmpStr.length();

											pValues = tmpStr.toString().split(
													"\\=");
											timeandlen = pValues[1];
											pLen = timeandlen.split("\\|");
											if (stopRecordFlag == 1)
												break outter;
											try {
												vRtpPayloadLen = Integer
														.parseInt(pLen[1]);
											} catch (NumberFormatException e) {
												return -1;
											}
										}

									} else {
										AnyRadio_CommonFuncs
												.DebugLog("read end");

										// Streams are closed here only when the PCM playback
										// thread has finished; otherwise the close after the
										// header loop handles them.
										if (AnyRadioApplication.PlayRecordPCMThreadFinish == 1) {
											AnyRadio_CommonFuncs
													.StopRecordFile();
											fis.close();
											din.close();
										}
										ProcessDataOver();
										break outter;
									}
								} else {
									try {
										Thread.sleep(100);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
						break;
					} else {
						// Header lines are joined with "\n" and handed to GetpHdr once the first
						// packet line is reached.
						header.append(tmpStr);
						header.append("\n");
					}
				}

				fis.close();
				din.close();
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			/** 从上次记录的位置继续播放 */
			AnyRadioApplication.PlayRecordPosotion = 0;
			// The position is rebuilt from zero by walking the file up to the resume point.
			int curDuration = AnyRadioApplication.gPlayingItem.raCurTime;
			int timestampNum = 0;
			StringBuffer header = new StringBuffer();
			try {
				FileInputStream fis = new FileInputStream(pListFile);
				DataInputStream din = new DataInputStream(fis);
				String tmpStr = "";
				// 读文件头
				while ((stopRecordFlag != 1)
						&& (tmpStr = din.readLine()) != null) {
					AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion + tmpStr.length() + 1;
					if (tmpStr.indexOf("RTL=") >= 0) {

						// 解析文件头
						int res = GetpHdr(header.toString().getBytes());
						if (res < 0)
							return -1;

						int len;
						String[] pValues = tmpStr.split("\\=");
						AnyRadio_CommonFuncs.DebugLog("tmpStr = " + tmpStr
								+ "curDuration = " + curDuration);
						String timeandlen = pValues[1];
						String[] pLen = timeandlen.split("\\|");
						try {
							// The first packet's timestamp is parsed only to reject a non-numeric
							// value; it is not added to timestampNum.
							Integer.parseInt(pLen[0]);
							len = Integer.parseInt(pLen[1]);
						} catch (NumberFormatException e) {
							return -1;
						}

						//读取数据包
						outter: while (stopRecordFlag != 1) {
							// Each pass discards the payload belonging to the packet line read
							// last.
							din.skip(len);

							AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
									+ len;

							// 跳过播放时间之前的数据包
							if (curDuration != 0
									&& timestampNum / 1000 < curDuration) {
								// Packets are skipped until the summed timestamps, divided by 1000
								// with integer division, reach raCurTime; a raCurTime of 0 skips
								// nothing. With every timestamp 200 and raCurTime 5, the sum
								// reaches 5000 after 25 more lines, so the first 26 payloads are
								// skipped and decoding starts at the 27th.
								tmpStr = din.readLine();
								if (tmpStr != null) {
									AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
											+ tmpStr.length();
									pValues = tmpStr.split("\\=");
									timeandlen = pValues[1];
									pLen = timeandlen.split("\\|");
									try {
										int timestamp = Integer.parseInt(pLen[0]);
										len = Integer.parseInt(pLen[1]);
										timestampNum = timestampNum + timestamp;
									} catch (NumberFormatException e) {
										return -1;
									}

									continue;
								}
							}

							tmpStr = din.readLine();
							AnyRadio_CommonFuncs.DebugLog("response = " + tmpStr);
							if (tmpStr == null) // 文件尾部
							{
								return -1;
							}

							AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
									+ tmpStr.length();

							int vRtpPayloadLen;
							pValues = tmpStr.split("\\=");
							timeandlen = pValues[1];
							pLen = timeandlen.split("\\|");
							try {
								vRtpPayloadLen = Integer.parseInt(pLen[1]);
							} catch (NumberFormatException e) {
								return -1;
							}

							while (true) {
								byte[] frameBuf;
								AnyRadio_CommonFuncs.DebugLog("ra stopRecordFlag1 = " + stopRecordFlag);
								if (stopRecordFlag == 1)
									break;
								
								// Same backpressure as the fresh-start branch: decode waits,
								// polling every 100 ms, while any PCM buffer is still queued.
								if (AnyRadioApplication.iPcmBufs.size() < 1) {
									if ( stopRecordFlag == 1)
										break;
									AnyRadio_CommonFuncs.DebugLog("ra stopRecordFlag2 = " + stopRecordFlag);
									frameBuf = new byte[vRtpPayloadLen];
									// 读播放数据
									if (din.read(frameBuf) != -1) {
										if (stopRecordFlag == 1)
											break;
										AnyRadio_CommonFuncs.DebugLog("ra stopRecordFlag3 = " + stopRecordFlag);
										int nRet = DecodeRaData(frameBuf,
												vRtpPayloadLen, stopRecordFlag);
										AnyRadio_CommonFuncs.DebugLog("ra stopRecordFlag4 = " + stopRecordFlag + "result = " + nRet);
										if (stopRecordFlag == 1)
											break;
										if (nRet < 0) {
											AnyRadio_CommonFuncs
													.StopRecordFile();
											fis.close();
											din.close();
											return -1;
										}
										AnyRadio_CommonFuncs.DebugLog("ra stopRecordFlag5 = " + stopRecordFlag);
										AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
												+ vRtpPayloadLen;

										tmpStr = din.readLine();
										if (tmpStr == null) {
											ProcessDataOver();
											break;
										} else if(stopRecordFlag == 1){
											break;
										} else {
											AnyRadio_CommonFuncs.DebugLog("ra stopRecordFlag6 = " + stopRecordFlag);
											AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
													+ tmpStr.length();

											pValues = tmpStr.toString().split(
													"\\=");
											timeandlen = pValues[1];
											if (stopRecordFlag == 1)
												break;
											pLen = timeandlen.split("\\|");
											AnyRadio_CommonFuncs.DebugLog("ra stopRecordFlag7 = " + stopRecordFlag);
											try {
												vRtpPayloadLen = Integer
														.parseInt(pLen[1]);
											} catch (NumberFormatException e) {
												return -1;
											}
											if (stopRecordFlag == 1)
												break;
											AnyRadio_CommonFuncs.DebugLog("ra stopRecordFlag8 = " + stopRecordFlag);
											if (stopRecordFlag == 1)
												break;
										}
									} else {
										// 文件读取结束
										AnyRadio_CommonFuncs
												.DebugLog("read end");
										if (AnyRadioApplication.PlayRecordPCMThreadFinish == 1) {
											AnyRadio_CommonFuncs
													.StopRecordFile();
											fis.close();
											din.close();
										}
										ProcessDataOver();
										break;
									}
								} else {
									try {
										Thread.sleep(100);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} 

							break outter;
						}
						break;
					} else {
						header.append(tmpStr);
						header.append("\n");
					}
				}

				
				fis.close();
				din.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return 1;
	}

    /**
     * Bounds a length parsed from the file before it sizes a byte array. Accepts 0 up to the
     * file's total size, so a corrupt length cannot ask for more memory than the file holds.
     */
    private static boolean isFrameLengthInFile(int len, File file) {
        return len >= 0 && len <= file.length();
    }

    /**
     * Returns -1 if the file is missing, a length is bad, a number will not parse or decoder setup
     * fails. Returns 1 if stopRecordFlag is set first. Returns 0 after a normal end or after a
     * caught I/O error. stopRecordFlag starts at 1, so reading only proceeds once something else
     * has cleared it to 0.
     */
    private int initAACDecoderForRecordFile(String fileName) {
		
    	String fname = AnyRadio_ConValues.gFileFolderAudio + "/" + fileName;
    	File pListFile = new File(fname);
    	if (pListFile.exists() == false)
    	{
    		AnyRadio_CommonFuncs.DebugLog("file not exist");
    		return -1;
    	}
    	
    	// Records the file size before any reading so progress can be measured against it.
    	AnyRadioApplication.maxFileSize = pListFile.length();
    	
    	nSamplesPerSec = getSampleRate(AnyRadioApplication.gPlayingItem.aacSample_Index);

		nChannels = 1;

		InitAudio();
		
		AnyRadioApplication.iInitAudioRecordFinish = 1;
    	
    	// Frees any earlier decoder. The decoder is set up again lazily from the first frame read
    	// below.
    	freeAACDecoder();
    	
		// A position of 0 means play from the start. Any other value means resume at
		// gPlayingItem.aacCurTime.
		if (AnyRadioApplication.PlayRecordPosotion == 0)
		{
	    	try {  
	            FileInputStream fis = new FileInputStream(pListFile);  
	            DataInputStream din = new DataInputStream(fis);  
	            StringBuffer header = new StringBuffer();
	            while (true) { 
	            	if (stopRecordFlag == 1)
	            	{
	            		fis.close();
	            		din.close();
	            		return 1;
	            	}
	                String tmpStr = din.readLine();
	                // The +1 counts the newline that readLine strips from each header line.
	                AnyRadioApplication.PlayRecordPosotion += tmpStr.length() + 1;
	                if (tmpStr.indexOf("ATL=") >= 0)
	                {
	                	AnyRadio_CommonFuncs.DebugLog("header.toString()=" + header.toString());
	                	AnyRadio_CommonFuncs.DebugLog("tmpStr=" + tmpStr);
	                	// Format is "ATL=timestamp|length". Only the length field (index 1) is
	                	// used in this branch.
	                	String timeAndLen []= tmpStr.split("\\="); 
	                	String strNum []= timeAndLen[1].split("\\|"); 
	                	int vRtpPayloadLen = 0;
	                	try
	                	{
	                		vRtpPayloadLen = Integer.parseInt(strNum[1]);
	                		if (!isFrameLengthInFile(vRtpPayloadLen, pListFile))
	                		{
	                			return -1;
	                		}
	                	}
	                	catch (NumberFormatException e)
	                	{
	                		return -1;
	                	}
	    	            AnyRadio_CommonFuncs.DebugLog("vRtpPayloadLen = " + vRtpPayloadLen);

	    	        	// Stored as text, three times the first frame length. For example, a 512
	    	        	// byte frame gives "1536".
	    	        	AnyRadioApplication.gPlayingItem.nBlockAlign = "" + vRtpPayloadLen * 3;
		                while (true) { 
		                	if (stopRecordFlag == 1)
		                	{
		                		break;
		                	}
		                	// Holds off while a block is still queued. This loop only adds a block
		                	// when the queue is empty, so it produces at most one block ahead of
		                	// the consumer.
		                	if (AnyRadioApplication.iPcmBufs.size() >= 1)
		                	{
		                		try {
    		                	    Thread.sleep(100);
		                		} 
		                		catch (Exception e) {
		                	        e.printStackTrace();
		                	    }
		                		continue;
		                	}
		                	// A fresh buffer per frame, because the buffer's reference is kept in
		                	// the queued PcmBlock.
		                	byte[] frameBuf = new byte[vRtpPayloadLen];
		                    int l = din.read(frameBuf);
		                    if (l == -1)
		                    {
		                        AnyRadio_CommonFuncs.DebugLog("read end");
		                        // The streams are closed here only once the PCM thread has also
		                        // finished. Otherwise the method breaks out and closes them after
		                        // the loop.
		                        if (AnyRadioApplication.PlayRecordPCMThreadFinish == 1)
		                        {
		                            // 结束了
		                            AnyRadio_CommonFuncs.StopRecordFile();
		                            
                                   fis.close();
		                            din.close();
		                        }
		                        ProcessDataOver();
		                        break;
		                    }
		                	if (stopRecordFlag == 1)
		                	{
		                		break;
		                	}
		                	// InitAAcFile needs real frame bytes, so initialisation waits until
		                	// the first frame has been read. The flag is set to 1 before the
		                	// result is checked, so a failed init is not retried.
		                	if (AnyRadioApplication.iInitAACDecoder == 0)
		                	{
			                	int res = 0;
				    			// -1 means no decoder channel count is set, so the parsed channel
				    			// string is used instead.
				    			if (AnyRadioApplication.gPlayingItem.nChannels_decoder == -1)
				    			{
				    		    	res = InitAAcFile(AnyRadioApplication.gPlayingItem.aacSample_Index, Integer.parseInt(AnyRadioApplication.gPlayingItem.nChannels), frameBuf, vRtpPayloadLen);
				    		    	AnyRadioApplication.iInitAACDecoder = 1;
				    			}
				    			else
				    			{
				    		    	res = InitAAcFile(AnyRadioApplication.gPlayingItem.aacSample_Index, AnyRadioApplication.gPlayingItem.nChannels_decoder, frameBuf, vRtpPayloadLen);
				    		    	AnyRadioApplication.iInitAACDecoder = 1;
				    			}
				    			AnyRadio_CommonFuncs.DebugLog("aac res : " + res);
				    	    	if (res != 0)
				    	    	{
				    	    		return -1;
				    	    	}
		                	}
		    		            
		    		    	AnyRadioApplication.pcmBuf = AnalyseAAcFrame(frameBuf, vRtpPayloadLen, pcmLen);
		    		    	
		    		    	if (AnyRadioApplication.pcmBuf != null)
		    		    	{
		    			    	if (stopRecordFlag == 1)
			                	{
			                		break;
			                	}
		    			    	AnyRadio_PcmBlock itemPcm = new AnyRadio_PcmBlock();
		    		    		itemPcm.PcmBuf = AnyRadioApplication.pcmBuf;
		    		    		itemPcm.PcmLength = PCMLen;
		    		    		AnyRadioApplication.iPcmBufs.addElement(itemPcm);
		    		        	if (AnyRadioApplication.iPcmBufs.size() >= 1)
		    		        	{
		    		        		IsPcmBuffering = 0;
		    		        	}
		    		    	}
		                    // Position grows by the requested frame length, not by the byte count
		                    // actually read.
		                    AnyRadioApplication.PlayRecordPosotion += vRtpPayloadLen;
		                    String response = din.readLine();
		                    if (response == null)
		                    {
		                    	ProcessDataOver();
		                    	break;
		                    }
		                    // Each frame is followed by the next entry's "ATL=" line, which gives
		                    // the next frame's length.
		                    AnyRadioApplication.PlayRecordPosotion += response.length();
		                	String timeAndLen1[] = response.toString().split("\\=");
		                	String strNum1 [] = timeAndLen1[1].split("\\|");
		                	if (stopRecordFlag == 1)
		                	{
		                		break;
		                	}
		                	try
		                	{
		                		vRtpPayloadLen = Integer.parseInt(strNum1[1]);
		                		if (!isFrameLengthInFile(vRtpPayloadLen, pListFile))
		                		{
		                			return -1;
		                		}
		                	}
		                	catch (NumberFormatException e)
		                	{
		                		return -1;
		                	}
		                }

                   fis.close();
		            din.close();
		            
		            break;
	                }
	                header.append(tmpStr);
	                header.append("\n");
	            }
	              
	        } catch (FileNotFoundException e) {  
	            e.printStackTrace();  
	        }
	        catch(Exception e)
	        {
	        	e.printStackTrace();
	        }
		}
		else
		{
			
			// Resuming rebuilds the byte position from 0 while seeking through the file.
			AnyRadioApplication.PlayRecordPosotion = 0;
			
			// Target resume time. The comparison below divides the summed timestamps by 1000
			// before comparing with it.
			int curDuration = AnyRadioApplication.gPlayingItem.aacCurTime;
	    	try {  

	            FileInputStream fis = new FileInputStream(pListFile);  
	            DataInputStream din = new DataInputStream(fis);  
	            StringBuffer header = new StringBuffer();
	            outer:
	            while (true) { 
	            	if (stopRecordFlag == 1)
	            	{
	            		fis.close();
	            		din.close();
	            		return 1;
	            	}
	                String tmpStr = din.readLine();
	                AnyRadioApplication.PlayRecordPosotion += tmpStr.length() + 1;
	                if (tmpStr.indexOf("ATL=") >= 0)
	                {
	                	String strRes [] = tmpStr.split("\\=");
	                	
		            	AnyRadio_CommonFuncs.DebugLog("tmpStr = " + tmpStr + "curDuration = " + curDuration);
		            	String strNum [] = strRes[1].split("\\|");
	                
		                int len = 0;
		                int timestamp = 0;
		                // Running sum of timestamps from the entries after the first. The first
		                // ATL line's timestamp is parsed but not added.
		                int timestampNum = 0;
                    	try
                    	{
	                		timestamp = Integer.parseInt(strNum[0]);
	                		len = Integer.parseInt(strNum[1]);

                    	}
                    	catch (NumberFormatException e)
                    	{
                    		return -1;
                    	}
                    	
		                while (true) { 
		                	if (stopRecordFlag == 1)
		                	{
		                		break;
		                	}
		            		
		                    // While seeking, payloads are skipped without decoding, so the decoder
		                    // never sees frames before the resume point.
		                    din.skip(len);
		                    
		                    AnyRadioApplication.PlayRecordPosotion += len;
		                    
		                    // skip frames until the saved playback time is reached
		                    if (curDuration != 0 && (timestampNum / 1000) < curDuration)
		                    {
		                        String res = null;
		                        res = din.readLine();
		                        
		                        if (res != null)
		                        {
			                        AnyRadioApplication.PlayRecordPosotion += res.length();
			                        
				                	String strRes2[] = res.split("\\=");
				                	String strNum1 [] = strRes2[1].split("\\|");
				                	
			                    	try
			                    	{
				                		timestamp = Integer.parseInt(strNum1[0]);
				                		len = Integer.parseInt(strNum1[1]);
				                		// Seeking stops once the sum divided by 1000 reaches
				                		// curDuration. For example, with curDuration 5, a sum of
				                		// 4999 gives 4 and keeps skipping, while 5000 gives 5 and
				                		// decoding starts. A curDuration of 0 skips only the first
				                		// frame.
				                		timestampNum += timestamp;

			                    	}
			                    	catch (NumberFormatException e)
			                    	{
			                    		return -1;
			                    	}
			                		continue;
		                        }
		                        
		                    }
		                    
		                    // This line belongs to the first frame that will be decoded. Hitting
		                    // end of file during the seek returns -1.
		                    String response = din.readLine();
		                    
		                    AnyRadio_CommonFuncs.DebugLog("response = " +response);
		                    
		                    if (response == null)
		                    {
		                    	return -1;
		                    }
		                    AnyRadioApplication.PlayRecordPosotion += response.length();
		                	String strRes1[] = response.split("\\=");
		                	String strNum2[] = strRes1[1].split("\\|");
		                	int vRtpPayloadLen = 0;
		                	try
		                	{
		                		vRtpPayloadLen = Integer.parseInt(strNum2[1]);
		                		if (!isFrameLengthInFile(vRtpPayloadLen, pListFile))
		                		{
		                			return -1;
		                		}
		                	}
		                	catch (NumberFormatException e)
		                	{
		                		return -1;
		                	}
		                	
			                while (true) { 
			                	if (stopRecordFlag == 1)
			                	{
			                		break;
			                	}
			                	
			                	// Same one-block backpressure as the play-from-start branch.
			                	if (AnyRadioApplication.iPcmBufs.size() >= 1)
			                	{
			                		try {
	    		                	    Thread.sleep(100);
			                		} 
			                		catch (Exception e) {
			                	        e.printStackTrace();
			                	    }
			                		continue;
			                	}
			                	if (stopRecordFlag == 1)
			                	{
			                		break;
			                	}

			            		byte[] frameBuf = new byte[vRtpPayloadLen];
			                    int ll = din.read(frameBuf);
			                    if (ll == -1)
			                    {
			                        AnyRadio_CommonFuncs.DebugLog("read end");
			                        if (AnyRadioApplication.PlayRecordPCMThreadFinish == 1)
			                        {
			                            // 结束了
			                            AnyRadio_CommonFuncs.StopRecordFile();
			                            
	                                   fis.close();
			                            din.close();
			                        }
			                        ProcessDataOver();
			                        break;
			                    }
			                	if (stopRecordFlag == 1)
			                	{
			                		break;
			                	}
			                	if (AnyRadioApplication.iInitAACDecoder == 0)
			                	{
				                	int res = 0;
					    			if (AnyRadioApplication.gPlayingItem.nChannels_decoder == -1)
					    			{
					    		    	res = InitAAcFile(AnyRadioApplication.gPlayingItem.aacSample_Index, Integer.parseInt(AnyRadioApplication.gPlayingItem.nChannels), frameBuf, vRtpPayloadLen);
					    		    	AnyRadioApplication.iInitAACDecoder = 1;
					    			}
					    			else
					    			{
					    		    	res = InitAAcFile(AnyRadioApplication.gPlayingItem.aacSample_Index, AnyRadioApplication.gPlayingItem.nChannels_decoder, frameBuf, vRtpPayloadLen);
					    		    	AnyRadioApplication.iInitAACDecoder = 1;
					    			}
					    			AnyRadio_CommonFuncs.DebugLog("aac res : " + res);
					    	    	if (res != 0)
					    	    	{
					    	    		return -1;
					    	    	}
			                	}
			    		            
			    		    	AnyRadioApplication.pcmBuf = AnalyseAAcFrame(frameBuf, vRtpPayloadLen, pcmLen);
			    		    	
			    		    	if (AnyRadioApplication.pcmBuf != null)
			    		    	{
			    			    	if (stopRecordFlag == 1)
				                	{
				                		break;
				                	}
			    			    	AnyRadio_PcmBlock itemPcm = new AnyRadio_PcmBlock();
			    			    	
			    		    		itemPcm.PcmBuf = AnyRadioApplication.pcmBuf;
			    		    		itemPcm.PcmLength = PCMLen;
			    		    		AnyRadioApplication.iPcmBufs.addElement(itemPcm);
			    		        	if (AnyRadioApplication.iPcmBufs.size() >= 1)
			    		        	{
			    		        		IsPcmBuffering = 0;
			    		        	}
			    		    	}
			                    AnyRadioApplication.PlayRecordPosotion += vRtpPayloadLen;
			                    String response2 = din.readLine();
			                    if (response2 == null)
			                    {
			                    	ProcessDataOver();
			                    	break;
			                    }
			                	if (stopRecordFlag == 1)
			                	{
			                		break;
			                	}
			                    AnyRadioApplication.PlayRecordPosotion += response2.length();
			                	String timeAndLen1[] = response2.toString().split("\\=");
			                	
			                	if (stopRecordFlag == 1)
			                	{
			                		break;
			                	}
			                	
			                	String strNum3 []= timeAndLen1[1].split("\\|"); 
			                	
			                	try
			                	{
		                    		vRtpPayloadLen = Integer.parseInt(strNum3[1]);
		                    		if (!isFrameLengthInFile(vRtpPayloadLen, pListFile))
		                    		{
		                    			return -1;
		                    		}
			                	}
			                	catch (NumberFormatException e)
			                	{
			                		return -1;
			                	}
			                	
			                	if (stopRecordFlag == 1)
			                	{
			                		break;
			                	}
			                }

	                       // The decode loop only ends through a break, so the labelled break
	                       // leaves the outer header loop as well.
	                       fis.close();
				            din.close();
			                break outer;
		                }
	                	
	                	// Reached only when stopRecordFlag ends the seek loop, and reported the
	                	// same way as a stop before the ATL line.
	                	fis.close();
	                	din.close();
	                	return 1;
	                }

	                header.append(tmpStr);
	                header.append("\n");
	            }
	              
	        } catch (FileNotFoundException e) {  
	            e.printStackTrace();  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        }
			
		}
		
		return 0;
	}

	/*
	 * 解码录音文件 ReadRecordFile fileName 文件名 paylen 每次回调数据包中的数据大小
	 */
	private int ReadRecordFile(String fileName, int paylen) {
		// Returns -1 when the file is missing or a decoder fails to initialise, and 1 otherwise.
		String fname = AnyRadio_ConValues.gFileFolderAudio + "/" + fileName;

		File pListFile = new File(fname);
		if (!pListFile.exists()) {
			AnyRadio_CommonFuncs.DebugLog("file not exist");
			return -1;
		}
		AnyRadioApplication.raDecode = 0;
		// maxFileSize always holds the whole file's length, header included.
		AnyRadioApplication.maxFileSize = pListFile.length();
		AnyRadio_CommonFuncs
				.DebugLog("app.PlayRecordPosotion = " + AnyRadioApplication.PlayRecordPosotion);
		int mp3Flag = 0;
		int raFlag = 0;
		int aacFlag = 0;
		InputStreamReader readfile;
		try {
			// the first line of the file carries the codec flags
			readfile = new InputStreamReader(
					new FileInputStream(fname));
			String tempString = new BufferedReader(readfile).readLine();
			if (tempString != null) {
				if (tempString.indexOf("MP3=1") >= 0) {
					mp3Flag = 1;
				}
				if (tempString.indexOf("RA=1") >= 0) {
					raFlag = 1;
				}
				if (tempString.indexOf("AAC=1") >= 0) {
					aacFlag = 1;
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		AnyRadio_CommonFuncs.DebugLog("mp3Flag = " + mp3Flag);
		AnyRadio_CommonFuncs.DebugLog("app.gPlayingItem.mp3Mtaint = " + AnyRadioApplication.gPlayingItem.mp3Mtaint);
		// The first-line flags are checked in a fixed order: RA, then AAC, then MP3. Anything else
		// falls through to the generic decoder.
		if (raFlag == 1) {
			AnyRadioApplication.raDecode = 1;
			int res = initRaDecoderForRecordFile(fileName);
			AnyRadio_CommonFuncs.DebugLog("initRaDecoderForRecordFile over = " + AnyRadioApplication.DecodeRecordThreadFinish);
			// The RA and AAC branches only initialise their decoder, and they report the decode
			// thread as finished right away.
			AnyRadioApplication.DecodeRecordThreadFinish = 1;
			if (res < 0) {
				return -1;
			}

			return 1;
		} else if (aacFlag == 1) {
			AnyRadioApplication.AudioMode = 3;
			int res = initAACDecoderForRecordFile(fileName);
			AnyRadioApplication.DecodeRecordThreadFinish = 1;
			if (res < 0) {
				return -1;
			}

			return 1;
		} else if (mp3Flag == 1) {
			nChannels = Integer.parseInt(AnyRadioApplication.gPlayingItem.nChannels);
			nSamplesPerSec = Integer
					.parseInt(AnyRadioApplication.gPlayingItem.nSamplesPerSec);
			wBitsPerSample = Integer
					.parseInt(AnyRadioApplication.gPlayingItem.wBitsPerSample);

			InitAudio();
			// The previous decoder is freed first. The MP3 decoder is created only when
			// iInitMp3Decoder is 0 and is released again after playback.
			FreeDecoder();
			if (AnyRadioApplication.iInitMp3Decoder == 0) {
				InitMp3Decoder(AnyRadioApplication.gPlayingItem.mp3Mtaint);
				AnyRadioApplication.iInitMp3Decoder = 1;
			}

			AnyRadioApplication.iInitAudioRecordFinish = 1;

			if (AnyRadioApplication.PlayRecordPosotion == 0) {
				int length = 0;
				String tempString;
				InputStreamReader read;
				try {
					read = new InputStreamReader(new FileInputStream(fname));
					BufferedReader reader = new BufferedReader(read);
					while ((tempString = reader.readLine()) != null) {
						// Each header line counts its UTF-8 bytes plus one for a single newline
						// byte, so length is the byte offset where frame data starts. For example,
						// "MFL=417" adds 8.
						length = length + tempString.getBytes().length + 1;
						if (tempString.indexOf("MFL") >= 0) {
							break;
						}
					}
					// tempString is the line that held "MFL", and the number after '=' is the
					// first frame's byte length. If no such line exists, tempString is null and
					// the outer catch ends this branch.
					int frameLen = Integer.parseInt(tempString.split("\\=")[1]);
					// nBlockAlign is stored as three frame lengths, as text. For example, a
					// 417-byte frame gives "1251".
					AnyRadioApplication.gPlayingItem.nBlockAlign = frameLen * 3 + "";
					reader.close();
					read.close();
					AnyRadio_CommonFuncs.DebugLog("length = " + length);
					AnyRadio_CommonFuncs.DebugLog("frameLen = " + frameLen);
					FileInputStream fis = new FileInputStream(pListFile);
					DataInputStream din = new DataInputStream(fis);
					byte[] frameBuf;
					AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion + length;
					din.skip(length);
					while (stopRecordFlag != 1) {
						// Reading waits in 50 ms steps while 5 or more decoded PCM blocks are
						// queued, so the queue grows by at most one block past that.
						if (AnyRadioApplication.iPcmBufs.size() >= 5) {
							try {
								Thread.sleep(50);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							frameBuf = new byte[frameLen];
							if (din.read(frameBuf) != -1) {
								AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
										+ frameLen;
								AnyRadioApplication.pcmBuf = DecodeRecordMp3File(frameBuf,
										frameLen, pcmLen, nChannels);
								if (AnyRadioApplication.pcmBuf != null) {
									// The stop flag is checked again after the decode call, so no
									// block is queued once a stop was requested during decoding.
									if (stopRecordFlag == 1) {
										break;
									}
									AnyRadio_PcmBlock itemPcm = new AnyRadio_PcmBlock();
									itemPcm.PcmBuf = AnyRadioApplication.pcmBuf;
									itemPcm.PcmLength = PCMLen; 
									AnyRadioApplication.iPcmBufs
											.addElement(itemPcm);
								}

								// After each frame a text line gives the next frame's length after
								// '='. Lines without '=' are skipped until one has it, and the end
								// of the file finishes playback.
								String response = din.readLine();
								if (response != null) {
									AnyRadioApplication.PlayRecordPosotion += response.length();
									if (response.indexOf("=") < 0) {
										while ((response = din.readLine()) != null) {
											if (response.indexOf("=") >= 0) {
												break;
											}
										}
									}
									if (response == null) {
										ProcessDataOver();
										break;
									}
									frameLen = Integer.parseInt(response
											.toString().split("\\=")[1]);
								} else {
									ProcessDataOver();
									break;
								}
							} else {
								AnyRadio_CommonFuncs.DebugLog("read end");
								// The record file is stopped and the streams closed here only once
								// the PCM playback thread has finished.
								if (AnyRadioApplication.PlayRecordPCMThreadFinish == 1) {
									AnyRadio_CommonFuncs.StopRecordFile();
									fis.close();
									din.close();
								}
								ProcessDataOver();
								break;
							}
						}
					}
					fis.close();
					din.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// A nonzero position only signals a seek here. It is reset and rebuilt from the
				// header length plus every skipped frame and length line.
				AnyRadioApplication.PlayRecordPosotion = 0;
				int length = 0;
				String tempString;
				InputStreamReader read;
				try {
					read = new InputStreamReader(new FileInputStream(fname));
					BufferedReader reader = new BufferedReader(read);
					while ((tempString = reader.readLine()) != null) {
						length = length + tempString.getBytes().length + 1;
						if (tempString.indexOf("MFL") >= 0) {
							break;
						}
					}
					read.close();
					reader.close();
					int frameLen = Integer.parseInt(tempString.split("\\=")[1]);
					AnyRadioApplication.gPlayingItem.nBlockAlign = frameLen * 3 + "";

					FileInputStream fis = new FileInputStream(pListFile);
					DataInputStream din = new DataInputStream(fis);

					int timestampNum = 0;
					int curDuration = AnyRadioApplication.gPlayingItem.mp3CurTime; // 根据秒数进行匹配
					AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion + length;
					AnyRadio_CommonFuncs
							.DebugLog("SeekRecordFilePos length = " + length);
					din.skip(length);
					String response;
					do {
						// In the file, a frame's bytes come before the text line giving the next
						// frame's length, so the skip happens first and the line is read after it.
						din.skip(frameLen);
						AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
								+ frameLen;
						// Each skipped frame counts as 26 ms, and skipping stops once the whole
						// seconds reach mp3CurTime. For a target of 10 s that is 385 frames,
						// because 385 * 26 = 10010 ms.
						timestampNum = timestampNum + 26;
						if ((timestampNum / 1000) >= curDuration) {
							break;
						}
						response = din.readLine();
						if (response == null) {
							AnyRadio_CommonFuncs.DebugLog("response == null");
							break;
						}
						AnyRadioApplication.PlayRecordPosotion += response.length();
						if (response.indexOf("=") < 0) {
							while ((response = din.readLine()) != null) {
								if (response.indexOf("=") >= 0) {
									break;
								}
							}
							if (response == null) {
								ProcessDataOver();
								break;
							}
						}
						frameLen = Integer.parseInt(response
								.split("\\=")[1]);
					} while (true);

					byte[] frameBuf;
					while (stopRecordFlag != 1) {
						if (AnyRadioApplication.iPcmBufs.size() >= 5) {
							try {
								Thread.sleep(50);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							response = din.readLine();
							if (response != null) {
								AnyRadioApplication.PlayRecordPosotion += response.length();
								if (response.indexOf("=") < 0) {
									while ((response = din.readLine()) != null) {
										if (response.indexOf("=") >= 0) {
											break;
										}
									}
									if (response == null) {
										ProcessDataOver();
										break;
									}
								}
								// A line with '=' but nothing after it is skipped rather than
								// parsed.
								String[] pValues = response.split("\\=");
								if (pValues.length < 2) {
									continue;
								}
								frameLen = Integer.parseInt(pValues[1]);

								frameBuf = new byte[frameLen];
								if (din.read(frameBuf) != -1) {
									AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
											+ frameLen;
									AnyRadioApplication.pcmBuf = DecodeRecordMp3File(frameBuf,
											frameLen, pcmLen, nChannels);
									if (AnyRadioApplication.pcmBuf != null) {
										if (stopRecordFlag == 1) {
											break;
										}
										AnyRadio_PcmBlock itemPcm = new AnyRadio_PcmBlock();
										itemPcm.PcmBuf = AnyRadioApplication.pcmBuf;
										itemPcm.PcmLength = PCMLen;
										AnyRadioApplication.iPcmBufs
												.addElement(itemPcm);
									}
								} else {
									AnyRadio_CommonFuncs.DebugLog("read end");
									if (AnyRadioApplication.PlayRecordPCMThreadFinish == 1) {
										AnyRadio_CommonFuncs.StopRecordFile();
										fis.close();
										din.close();
									}
									ProcessDataOver();
									break;
								}
							} else {
								ProcessDataOver();
								break;
							}
						}
					}
					fis.close();
					din.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					AnyRadio_CommonFuncs.DebugLog("" + e);
					e.printStackTrace();
				}
			}
			AnyRadio_CommonFuncs.DebugLog("Play mp3 record File END!!!!!");
			AnyRadioApplication.DecodeRecordThreadFinish = 1;
			// The flag is reset together with the free, so the next MP3 playback creates a fresh
			// decoder.
			if (AnyRadioApplication.iInitMp3Decoder == 1) {
				FreeMp3Decoder();
				AnyRadioApplication.iInitMp3Decoder = 0;
			}
			return 1;
		} else {
			audecNew();
			recordAudecInit(Integer.parseInt(AnyRadioApplication.gPlayingItem.nChannels),
					Integer.parseInt(AnyRadioApplication.gPlayingItem.nAvgBytesPerSec),
					Integer.parseInt(AnyRadioApplication.gPlayingItem.nBlockAlign),
					Integer.parseInt(AnyRadioApplication.gPlayingItem.nSamplesPerSec),
					Integer.parseInt(AnyRadioApplication.gPlayingItem.wBitsPerSample),
					Integer.parseInt(AnyRadioApplication.gPlayingItem.encoudOptPara),
					Integer.parseInt(AnyRadioApplication.gPlayingItem.wFormatTag));

			int res = audecInit();
			AnyRadio_CommonFuncs.DebugLog("Initres::" + res);
			// Any nonzero result from audecInit aborts with -1 before audio output is set up.
			if (res != 0) {
				return -1;
			}

			nChannels = Integer.parseInt(AnyRadioApplication.gPlayingItem.nChannels);
			nSamplesPerSec = Integer
					.parseInt(AnyRadioApplication.gPlayingItem.nSamplesPerSec);
			
			InitAudio();
			AnyRadioApplication.iInitAudioRecordFinish = 1;

			if (null != AnyRadioApplication.gPlayingItem) {
				AnyRadio_CommonFuncs.DebugLog("app.PlayRecordPosotion = "
						+ AnyRadioApplication.PlayRecordPosotion);
				AnyRadioApplication.maxFileSize = pListFile.length();
				if (AnyRadioApplication.gPlayingItem.haveTimeStamp == 1) {// 时间戳

					if (AnyRadioApplication.PlayRecordPosotion == 0) {
						int length = 0;
						String tempString;
						InputStreamReader read;
						try {
							read = new InputStreamReader(new FileInputStream(
									fname));
							BufferedReader reader = new BufferedReader(read);
							while ((tempString = reader.readLine()) != null) {
								length = length + tempString.getBytes().length
										+ 1;

								// Timestamped files end their header at the line holding "TS".
								// After that, each payload is followed by one text line.
								if (tempString.indexOf("TS") >= 0) {// 时间戳
									break;
								}
							}
							reader.close();
							read.close();
							FileInputStream fis = new FileInputStream(pListFile);
							DataInputStream din = new DataInputStream(fis);
							AnyRadioApplication.gPlayingItem.size = length;
							AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
									+ length;

							din.skip(length);
							int resultlen = 0;

							while (stopRecordFlag != 1) {
								// Payload files keep at most one queued payload. The reader sleeps
								// in 100 ms steps until the consumer takes it.
								if (AnyRadioApplication.iPayBufs.size() >= 1) {
									try {
										Thread.sleep(100);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									byte[] payload = new byte[paylen];
									resultlen = din.read(payload);
									if (resultlen == -1) {
										AnyRadio_CommonFuncs
												.DebugLog("read end");
										if (AnyRadioApplication.PlayRecordPCMThreadFinish == 1) {
											AnyRadio_CommonFuncs
													.StopRecordFile();
											fis.close();
											din.close();
										}
										ProcessDataOver();
										break;
									}
									AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
											+ paylen;
									AnyRadio_ItemPayload itemPay = new AnyRadio_ItemPayload();
									itemPay.payloadBuf = payload;
									itemPay.payloadlen = paylen;
									AnyRadioApplication.iPayBufs
											.addElement(itemPay);
									String response = din.readLine();

									if (response != null) {
										AnyRadioApplication.PlayRecordPosotion += response
												.length();
									} else {
										break;
									}
								}
							}

							fis.close();
							din.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// Resuming starts at the saved byte offset. Each step reads the separator
						// line first and then a payload, the reverse of the first pass.
						long tempPosition = AnyRadioApplication.PlayRecordPosotion;
						try {
							FileInputStream fis = new FileInputStream(pListFile);
							DataInputStream din = new DataInputStream(fis);
							din.skip(tempPosition);
							String response;
							while (stopRecordFlag != 1) {
								if (AnyRadioApplication.iPayBufs.size() >= 1) {
									try {
										Thread.sleep(100);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									response = din.readLine();
									if (response == null) {
										break;
									}
									AnyRadioApplication.PlayRecordPosotion += response.length();
									byte[] payload = new byte[paylen];
									try {
										if (din.read(payload) == -1) {
											AnyRadio_CommonFuncs
													.DebugLog("read end 2");
											if (AnyRadioApplication.PlayRecordPCMThreadFinish == 1) {
												AnyRadio_CommonFuncs
														.StopRecordFile();
												fis.close();
												din.close();
											}
											ProcessDataOver();
											break;
										}
									} catch (IOException e) {
										e.printStackTrace();
									}
									AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
											+ paylen;
									AnyRadio_ItemPayload itemPay = new AnyRadio_ItemPayload();
									itemPay.payloadBuf = payload;
									itemPay.payloadlen = paylen;
									AnyRadioApplication.iPayBufs
											.addElement(itemPay);
								}
							}
							fis.close();
							din.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}else {
					if (AnyRadioApplication.PlayRecordPosotion == 0) {
						int length = 0;
						String tempString;
						InputStreamReader read;
						try {
							read = new InputStreamReader(new FileInputStream(
									fname));
							BufferedReader reader = new BufferedReader(read);
							while ((tempString = reader.readLine()) != null) {
								length = length + tempString.getBytes().length
										+ 1;

								// Files without timestamps end their header at the line holding
								// "ID". Raw payloads of paylen bytes follow it with no separator
								// lines.
								if (tempString.indexOf("ID") >= 0) {
									break;
								}
							}
							FileInputStream fis = new FileInputStream(pListFile);
							AnyRadio_CommonFuncs.DebugLog("length = " + length);
							AnyRadioApplication.gPlayingItem.size = length;
							AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
									+ length;
							// The header is consumed by reading it into para rather than skipping
							// it, which moves fis to the first payload.
							byte[] para = new byte[length];
							int resultlen = fis.read(para);
							AnyRadio_CommonFuncs
									.DebugLog("resultlen = "+resultlen);
					
							while (stopRecordFlag != 1) {
								if (AnyRadioApplication.iPayBufs.size() >= 1) {
									try {
										Thread.sleep(100);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									byte[] payload = new byte[paylen];
									if (fis.read(payload) != -1) {
										AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
												+ paylen;

										AnyRadio_ItemPayload itemPay = new AnyRadio_ItemPayload();
										itemPay.payloadBuf = payload;
										itemPay.payloadlen = paylen;
										AnyRadioApplication.iPayBufs
												.addElement(itemPay);
										// Buffering ends once the number of queued payloads
										// reaches gminPacketNum.
										if (AnyRadioApplication.iPayBufs.size() >= AnyRadioApplication.gminPacketNum) {
											IsBuffering = 0;
										}
									} else {
										if (AnyRadioApplication.PlayRecordPCMThreadFinish == 1) {
											AnyRadio_CommonFuncs
													.StopRecordFile();
											fis.close();
										}
										ProcessDataOver();
										break;
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {

						long tempPosition = AnyRadioApplication.PlayRecordPosotion;
						try {
							FileInputStream fis = new FileInputStream(pListFile);
							BufferedInputStream bis = new BufferedInputStream(
									fis);
							bis.skip(tempPosition);
							while (stopRecordFlag != 1) {
								if (AnyRadioApplication.iPayBufs.size() >= 1) {
									try {
										Thread.sleep(100);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									byte[] payload = new byte[paylen];
									try {
										if (bis.read(payload) == -1) {
											if (AnyRadioApplication.PlayRecordPCMThreadFinish == 1) {
												AnyRadio_CommonFuncs
														.StopRecordFile();
												fis.close();
											}
											ProcessDataOver();
											break;
										}
									} catch (IOException e) {
										e.printStackTrace();
									}
									AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
											+ paylen;
									AnyRadio_ItemPayload itemPay = new AnyRadio_ItemPayload();
									itemPay.payloadBuf = payload;
									itemPay.payloadlen = paylen;
									AnyRadioApplication.iPayBufs
											.addElement(itemPay);
								}
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return 1;
	}

	// 解码录音数据
	public void DecodeRecordPayload() {
		// Each call starts a new worker thread and replaces the reference to the previous one.
		decoderecordthread = new DecodeRecordThread();
		decoderecordthread.setName("decoderecord");
		decoderecordthread.start();
	}
	
	private int DecodeRecord(){
		
		while(true){
			if(stopRecordFlag == 1){
				break;
			}
			
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(AnyRadioApplication.raDecode == 1){
				AnyRadioApplication.pcmBuf = GetRaPCM();
				if(AnyRadioApplication.pcmBuf != null){
					AnyRadio_PcmBlock itemPcm = new AnyRadio_PcmBlock();
					itemPcm.PcmBuf = AnyRadioApplication.pcmBuf;
					itemPcm.PcmLength = PCMLen;				
					AnyRadioApplication.iPcmBufs.addElement(itemPcm);
					if(AnyRadioApplication.iPcmBufs.size() >= AnyRadioApplication.gMaxPcmNums)
					{
						//PCM缓冲区已填满，结束缓冲
						IsPcmBuffering = 0;
					}
				}
				continue;
			}
			// Record decoding waits while no payload is queued or the PCM queue has reached
			// gMaxPcmRecordNums.
			if((AnyRadioApplication.iPayBufs != null && AnyRadioApplication.iPayBufs.size() == 0)
					|| (AnyRadioApplication.iPayBufs != null && AnyRadioApplication.iPcmBufs.size() >= AnyRadioApplication.gMaxPcmRecordNums)){
				continue;
			}
			AnyRadio_ItemPayload itemPay_t;
			itemPay_t = AnyRadioApplication.iPayBufs.get(0);
			AnyRadioApplication.iPayBufs.remove(0);
			do{
				if(stopRecordFlag == 1){
					AnyRadio_CommonFuncs.DebugLog("app.iPayBufs size = "+AnyRadioApplication.iPayBufs.size());
					if(AnyRadioApplication.iPayBufs.size() != 0){
						AnyRadioApplication.iPayBufs.clear();
					}
					// On stop, queued payloads are discarded, not decoded.
					return 1;
				}

				// Decoder state machine: state 1 takes this payload as input, 2 decodes, 3 yields
				// PCM. The loop ends once the state returns to 1 after a decode or PCM pull,
				// meaning the payload has been consumed.
				if(GetaudecState() == 1){
					audecInput(itemPay_t.payloadBuf, itemPay_t.payloadlen);
					continue;
				}
				else if(GetaudecState() == 2){
					audecDecode();
					if(GetaudecState() == 1){
						break;
					}
					continue;
				}
				else if(GetaudecState() == 3){
					AnyRadioApplication.pcmBuf = audecGetPCM(pcmLen);
					if(AnyRadioApplication.pcmBuf != null){
						AnyRadio_PcmBlock itemPcm = new AnyRadio_PcmBlock();
						itemPcm.PcmBuf = AnyRadioApplication.pcmBuf;
						itemPcm.PcmLength = PCMLen;
						AnyRadioApplication.iPcmBufs.addElement(itemPcm);
						
					}
					if(GetaudecState() == 1){
						break;
					}
					continue;			
				}
			}while(true);
			// Releases the consumed payload buffer.
			itemPay_t.payloadBuf = null;
		}	
		AnyRadio_CommonFuncs.DebugLog("app.iPayBufs size = "+AnyRadioApplication.iPayBufs.size());
		if(AnyRadioApplication.iPayBufs.size() != 0){
			AnyRadioApplication.iPayBufs.clear();
		}
		return 1;
	}
	
	private int DecodeRecordPCM(){
		while(true){
			if(stopRecordFlag == 1){
				break;
			}
			int ret = AnyRadioApplication.iPcmBufs.size();
			if(ret != 0){
				//从解码好的列表里得到PCM信息
				AnyRadio_PcmBlock itemPcm = AnyRadioApplication.iPcmBufs.get(0);
				AnyRadioApplication.iPcmBufs.remove(0);
				if(AnyRadioApplication.iPcmBufsTmp.size() > 1){
					AnyRadio_PcmBlock itemPcmTmp = AnyRadioApplication.iPcmBufsTmp.get(0);
					AnyRadioApplication.iPcmBufsTmp.remove(0);
					itemPcmTmp.PcmBuf = null;
				}
				AnyRadioApplication.iPcmBufsTmp.addElement(itemPcm);
				
				if(AnyRadioApplication.gPhoneCalling == 1){
					try{
						Thread.sleep(100);
					}catch(Exception e){
						e.printStackTrace();
					}
					continue;
				}
				
				if(AnyRadioApplication.audio != null){
					AnyRadioApplication.audio.write(itemPcm.PcmBuf, 0, itemPcm.PcmLength);
				}
			}
			else{
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(AnyRadioApplication.gPlayingItem.nBlockAlign != null){
					//如果播放到末尾，则从头开始
					if((AnyRadioApplication.PlayRecordPosotion + Integer.parseInt(AnyRadioApplication.gPlayingItem.nBlockAlign)) >= AnyRadioApplication.maxFileSize){
						AnyRadioApplication.PlayRecordPosotion = 0;
						ProcessDataOver();
						return 0;
					}
				}
				continue;
			}
		}
		if(AnyRadioApplication.iPcmBufs.size() != 0){
			AnyRadioApplication.iPcmBufs.clear();
		}
		return 0;
	}
	
	public void PlayRePCM(){
		playrecordpcm = new PlayRecordPCMThread();
		playrecordpcm.setName("playrecordpcm");
		playrecordpcm.start();
	}
	
	//解码数据为PCM的函数
	private int Decode(){
		while(true){
			//停止标志
			if(AnyRadioApplication.stopFlag == 1){
				break;
			}
			
			try {
				Thread.sleep(10);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(IsBuffering == 1 || AnyRadioApplication.AudioMode == 1 || AnyRadioApplication.AudioMode == 3)
				continue;
			
			if(AnyRadioApplication.raDecode == 1){
				//从解码好的列表里得到PCM信息
				AnyRadioApplication.pcmBuf = GetRaPCM();
				if(AnyRadioApplication.pcmBuf != null){
					AnyRadio_PcmBlock itemPcm = new AnyRadio_PcmBlock();
					itemPcm.PcmBuf = AnyRadioApplication.pcmBuf;
					itemPcm.PcmLength = PCMLen;				
					AnyRadioApplication.iPcmBufs.addElement(itemPcm);
					if(AnyRadioApplication.iPcmBufs.size() >= AnyRadioApplication.gMaxPcmNums)
					{
						//PCM缓冲区已填满，结束缓冲
						IsPcmBuffering = 0;
					}
				}
				continue;
			}

			// An empty payload queue puts playback back into buffering, and DecodePCM then waits
			// at IsBuffering.
			if(AnyRadioApplication.iPayBufs.size() == 0){
				//没有待解码数据，重新进入缓冲状态
				AnyRadioApplication.gBufferTime = 0;
				IsBuffering = 1;
				continue;
				
			}
			

			// Back-pressure: no payload is taken while the PCM queue is at gMaxPcmNums.
			if(AnyRadioApplication.iPcmBufs.size() >= AnyRadioApplication.gMaxPcmNums){
				continue;
			}
			AnyRadio_ItemPayload itemPay_t;
			itemPay_t = AnyRadioApplication.iPayBufs.get(0);
			AnyRadioApplication.iPayBufs.remove(0);
			do{
				if(AnyRadioApplication.stopFlag == 1){
					AnyRadio_CommonFuncs.DebugLog("app.iPayBufs size = "+AnyRadioApplication.iPayBufs.size());
					if(AnyRadioApplication.iPayBufs.size() != 0){
						AnyRadioApplication.iPayBufs.clear();
					}
					return 1;
				}

				if(GetaudecState() == 1){
					audecInput(itemPay_t.payloadBuf, itemPay_t.payloadlen);
					continue;
				}
				else if(GetaudecState() == 2){
					audecDecode();
					if(GetaudecState() == 1){
						break;
					}
					continue;
				}
				else if(GetaudecState() == 3){
					AnyRadioApplication.pcmBuf = audecGetPCM(pcmLen);
					if(AnyRadioApplication.pcmBuf != null){
						AnyRadio_PcmBlock itemPcm = new AnyRadio_PcmBlock();
						itemPcm.PcmBuf = AnyRadioApplication.pcmBuf;
						itemPcm.PcmLength = PCMLen;
						AnyRadioApplication.iPcmBufs.addElement(itemPcm);
						if(AnyRadioApplication.iPcmBufs.size() >= AnyRadioApplication.gMaxPcmNums)
						{
							//PCM缓冲区已填满，结束缓冲
							IsPcmBuffering = 0;
						}
					}
					if(GetaudecState() == 1){
						break;
					}
					continue;			
				}
			}while(true);
			itemPay_t.payloadBuf = null;
		}
		
		AnyRadio_CommonFuncs.DebugLog("app.iPayBufs size = "+AnyRadioApplication.iPayBufs.size());
		if(AnyRadioApplication.iPayBufs.size() != 0){
			AnyRadioApplication.iPayBufs.clear();
		}
		
		return 1;
	}
	//启动解码线程
	public void DecodePayload(){
		decodethread = new DecodeThread();
		decodethread.setName("decode");
		decodethread.start();
	}
	
	private int DecodePCM(){
		while(true){
			//如果APP要停止，则退出
			if(AnyRadioApplication.stopFlag == 1){
				break;
			}
			
			if(IsBuffering == 1){
				try{
					Thread.sleep(100);
				}catch(Exception e){
					e.printStackTrace();
				}
				
				continue;
			}
			
			// Within this class IsPcmBuffering only goes from 1 to 0, when the PCM queue first
			// reaches gMaxPcmNums.
			if(IsPcmBuffering == 1){
				try{
					Thread.sleep(100);
				}catch(Exception e){
					e.printStackTrace();
				}
				
				AnyRadioApplication.PlayState = 2;
				continue;
			}
			
			//如果解码PCM列表为空，则等准备数据
			int ret = AnyRadioApplication.iPcmBufs.size();
			if(ret == 0){
				try {
					Thread.sleep(10);
				} catch (Exception e) {
					e.printStackTrace();
				}
				AnyRadioApplication.PlayState = 2;
				continue;
			}
			//从解码好的列表里得到PCM信息
			AnyRadio_PcmBlock itemPcm;
			itemPcm = AnyRadioApplication.iPcmBufs.get(0);
			AnyRadioApplication.iPcmBufs.remove(0);
			// Keeps iPcmBufsTmp at no more than two recent blocks. The oldest block's buffer is
			// dropped before the new one is added.
			if(AnyRadioApplication.iPcmBufsTmp.size() > 1){
				AnyRadio_PcmBlock itemPcmTmp = AnyRadioApplication.iPcmBufsTmp.get(0);
				AnyRadioApplication.iPcmBufsTmp.remove(0);
				itemPcmTmp.PcmBuf = null;
			}
			AnyRadioApplication.iPcmBufsTmp.addElement(itemPcm);
			//如果当前设备正在通话，则不播放
			if(AnyRadioApplication.gPhoneCalling == 1){
				if(AnyRadio_ConValues.gVersion == 1){
					try{
						Thread.sleep(100);
					}catch(Exception e){
						e.printStackTrace();
					}
					AnyRadioApplication.PlayThreadFinish = 1;
					return 0;
				}
				else{
					try{
						Thread.sleep(100);
					}catch(Exception ee){
						ee.printStackTrace();
					}
					continue;
				}
			}
			// When MediaPlayer is playing, the dequeued block is skipped, and PlayState stays 2
			// until MediaPlayer stops.
			if(AnyRadioApplication.TimingBufferAudio == 1){
				//计时缓冲音频时停止MediaPlayer的播放
				if(AnyRadioApplication.mMediaPlayer != null && (AnyRadioApplication.mMediaPlayer.isPlaying() == true)){
					AnyRadio_CommonFuncs.DebugLog("DecodePCM StopMedia");
					AnyRadioApplication.mMediaPlayer.stop();
					AnyRadioApplication.PlayState = 2;
					continue;
				}
			}
			else{
				//MediaPlayer正在播放时等待
				if(AnyRadioApplication.mMediaPlayer != null && (AnyRadioApplication.mMediaPlayer.isPlaying() == true)){
					AnyRadioApplication.PlayState = 2;
					continue;
				}
			}
			
			if(AnyRadioApplication.audio != null){
				AnyRadioApplication.audio.write(itemPcm.PcmBuf, 0, itemPcm.PcmLength);
			}
			AnyRadioApplication.PlayState = 3;
		}
		
		AnyRadioApplication.PlayThreadFinish = 1;
		AnyRadio_CommonFuncs.DebugLog("iPcmBufs size = "+AnyRadioApplication.iPcmBufs.size());
		if(AnyRadioApplication.iPcmBufs.size() != 0){
			AnyRadioApplication.iPcmBufs.clear();
		}
		
		
		return 0;
	}
	
	public void PlayPCM(){
		playthread = new PlayThread();
		playthread.setName("play");
		playthread.start();
	}
	
	public void InitAudio(){
		// Any channel count other than 1 is treated as stereo, and any width other than 8 as
		// 16-bit.
		int channels = (nChannels == 1) ? AudioFormat.CHANNEL_CONFIGURATION_MONO : AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		int bitspersample = (wBitsPerSample == 8) ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
		//根据最小缓冲个数计算最小缓冲区大小
		int intSize = AudioTrack.getMinBufferSize(nSamplesPerSec, channels,
                bitspersample);
		int minBufSize = intSize * AnyRadioApplication.gMinBufNums;
		
		
		AnyRadio_CommonFuncs.DebugLog("minBufSize : "+minBufSize);
		int minBufNumsTmp = AnyRadioApplication.gMinBufNums;
		// Caps the AudioTrack buffer at 150000 bytes by lowering the buffer count two at a time.
		// For example, with intSize 20000 and gMinBufNums 10: 200000, then 160000, then 120000
		// with 6 buffers.
		while(minBufSize > 150000){
			minBufNumsTmp = minBufNumsTmp - 2;
			minBufSize = intSize * minBufNumsTmp;
		}
		AnyRadioApplication.gMinBufSize = minBufSize;
		AnyRadioApplication.audio = new AudioTrack(AudioManager.STREAM_MUSIC, nSamplesPerSec, channels, bitspersample, minBufSize, AudioTrack.MODE_STREAM);
		// Each audecGetPCM request asks for exactly the AudioTrack buffer size chosen above.
		pcmLen = AnyRadioApplication.gMinBufSize;
		AnyRadio_CommonFuncs.DebugLog("pcmLen = "+pcmLen);
		// Playback starts before any data is written. In MODE_STREAM, write blocks until its data
		// is queued, which paces the play threads.
		AnyRadioApplication.audio.play();
	}
	
	//将字符串转为UTF-16
    byte[] string_utf16(byte[] pSrc, int pLen){
		AnyRadio_CommonFuncs.DebugLog("len = "+pLen);
		//最多499个字符，加结束符共1000字节
		byte[] pDest = new byte[1000];
		int i = 0;
		if(pLen > 499){
			pLen = 499;
		}
		// Each source byte becomes one UTF-16LE code unit, low byte first with a zero high byte.
		// The cap of 499 leaves bytes 998 and 999 for the terminator; for pLen 3, bytes 0 to 7 are
		// used. A negative pLen gives only the terminator.
		for(i = 0; i<pLen; i++){
			pDest[i*2] = pSrc[i];
			pDest[i*2+1] = 0;
		}
		pDest[i*2] = 0;
		pDest[i*2+1] = 0;			
		return pDest;
	}	

	private void Mms_Protocol(String Domin, String pathName, int port) throws IOException {
		try {

			AnyRadio_CommonFuncs.DebugLog("Mms_Protocol 1 app.stopFlag =" + AnyRadioApplication.stopFlag);
			AnyRadioApplication.PlayState = 0;
			if (AnyRadioApplication.stopFlag == 1)
				return;
			int SeqNumber = 0;
			InetAddress serverAddr = InetAddress.getByName(Domin);

			if (AnyRadioApplication.stopFlag == 1)
				return;
			Socket socket = new Socket();
			InetSocketAddress  isa = new InetSocketAddress(serverAddr.getHostAddress(),port);
			socket.connect(isa,5000);		
			socket.setSoTimeout(10000);
			socket.setKeepAlive(true);
			AnyRadio_CommonFuncs.DebugLog("Mms_Protocol 2 app.stopFlag =" + AnyRadioApplication.stopFlag);
			if (AnyRadioApplication.stopFlag == 1) {
				socket.close();
				return;
			}
			AnyRadioApplication.PlayState = 1;
			OutputStream outputStream = socket.getOutputStream();
			DataInputStream inputStream = new DataInputStream(socket.getInputStream());		

			String sendM = "" + (char) 0x1C + (char) 0x03 + "NSPlayer/7.0.0.1956; {33715801-BAB3-9D85-24E9-03B90328270A}; Host: "
					+ Host;
			AnyRadio_CommonFuncs.DebugLog(sendM);

			if (AnyRadioApplication.stopFlag == 1) {
				socket.close();
				inputStream.close();
				outputStream.close();
				return;
			}
			byte[] send034 = stringutf16(sendM.getBytes(), sendM.length());						

			if (AnyRadioApplication.stopFlag == 1) {
				socket.close();
				inputStream.close();
				outputStream.close();
				return;
			}
			byte[] sendReal = SendCommand(send034, SeqNumber, 1, 0, 0x0004000b, sendM.length()*2+2);
			SeqNumber++;

			if (AnyRadioApplication.stopFlag == 1) {
				socket.close();
				inputStream.close();
				outputStream.close();
				return;
			}

			outputStream.write(sendReal);

			AnyRadio_CommonFuncs.DebugLog("Mms_Protocol write end");

			if (AnyRadioApplication.stopFlag == 1) {
				socket.close();
				inputStream.close();
				outputStream.close();
				return;
			}

			// receive 003
			AnyRadio_CommonFuncs.DebugLog("003NS recv begin");
			byte[] buffer = new byte[255];	
			int ret = inputStream.read(buffer, 0, 255);
			if(ret < 0) {
				if (AnyRadioApplication.reconnectCount!=100)
				{
					AnyRadioApplication.netDisconnect = 1;
				}
				socket.close();
				inputStream.close();
				outputStream.close();
				return;
			}

			if (AnyRadioApplication.stopFlag == 1) {
				socket.close();
				inputStream.close();
				outputStream.close();
				return;
			}

			byte[] send2 = stringutf16("\u0002\0\\\\192.168.0.1\\TCP\\1037".getBytes(), 24);
			if (AnyRadioApplication.stopFlag == 1) {
				socket.close();
				inputStream.close();
				outputStream.close();
				return;
			}
			byte[] send3 = stringutf16f8(buffer, ret, send2, send2.length);
			AnyRadio_CommonFuncs.DebugLog("stringutf16f8 ok");

			if (AnyRadioApplication.stopFlag == 1) {
				socket.close();
				inputStream.close();
				outputStream.close();
				return;
			}
			byte[] sendReal1 = SendCommand(send3, SeqNumber, 2, 0, 0x00000000, 58);
			AnyRadio_CommonFuncs.DebugLog("SendCommand ok");
			SeqNumber++;

			if (AnyRadioApplication.stopFlag == 1) {
				socket.close();
				inputStream.close();
				outputStream.close();
				return;
			}

			outputStream.write(sendReal1);
			if (AnyRadioApplication.stopFlag == 1) {
				socket.close();
				inputStream.close();
				outputStream.close();
				return;
			}

			byte[] buffer96 = new byte[255];

			ret = inputStream.read(buffer96, 0, 255);
			if(ret < 0) {
				if (AnyRadioApplication.reconnectCount!=100)
				{
					AnyRadioApplication.netDisconnect = 1;
				}
				socket.close();
				inputStream.close();
				outputStream.close();
				return;
			}
			if (AnyRadioApplication.stopFlag == 1) {
				socket.close();
				inputStream.close();
				outputStream.close();
				return;
			}

			byte[] send4 = stringutf16(pathName.getBytes(), pathName.length());

			if (AnyRadioApplication.stopFlag == 1) {
				socket.close();
				inputStream.close();
				outputStream.close();
				return;
			}
			byte[] send5 = stringutf16f8(buffer96, ret, send4, send4.length);

			byte[] sendReal2 = SendCommand(send5, SeqNumber, 5, 0, 0x00000000, pathName.length()*2+10);
			SeqNumber++;

			if (AnyRadioApplication.stopFlag == 1) {
				socket.close();
				inputStream.close();
				outputStream.close();
				return;
			}

			outputStream.write(sendReal2);

			if (AnyRadioApplication.stopFlag == 1) {
				socket.close();
				inputStream.close();
				outputStream.close();
				return;
			}

			byte[] buffer2 = new byte[255];
			ret = inputStream.read(buffer2, 0, 255);
			if(ret < 0) {
				if (AnyRadioApplication.reconnectCount!=100)
				{
					AnyRadioApplication.netDisconnect = 1;
				}
				socket.close();
				inputStream.close();
				outputStream.close();
				return;
			}

			if (AnyRadioApplication.stopFlag == 1) {
				socket.close();
				inputStream.close();
				outputStream.close();
				return;
			}

			byte[] StrSend15 = Get15SendString(send5, send5.length);

			if (AnyRadioApplication.stopFlag == 1) {
				socket.close();
				inputStream.close();
				outputStream.close();
				return;
			}
			byte[] sendReal3 = SendCommand(StrSend15, SeqNumber, 21, 1, 0x00000000, 40);
			SeqNumber++;

			if (AnyRadioApplication.stopFlag == 1) {
				socket.close();
				inputStream.close();
				outputStream.close();
				return;
			}

			outputStream.write(sendReal3);

			if (AnyRadioApplication.stopFlag == 1) {
				socket.close();
				inputStream.close();
				outputStream.close();
				return;
			}

			// collect the ASF header, then request the stream
			boolean hasHeader = false;
			boolean msghead = false;
			int headerLen = 0;
			int StreamIdsNum = 0;
			int stream_ids0 = 0;
			int stream_ids01 = 0;
			int packet_len = 0;
			byte[] strAsfHeader = null;;
			byte[] packet = null;

			while(AnyRadioApplication.stopFlag!=1)
			{
				byte[] preheader = new byte[8];

				inputStream.readFully(preheader);
				msghead = preheader[4]==2?true:false;
				if(msghead)
				{
					if (AnyRadioApplication.stopFlag == 1) {
						socket.close();
						inputStream.close();
						outputStream.close();
						return;
					}

					int packetlen = GetPacketLen(preheader);

					AnyRadio_CommonFuncs.DebugLog("packetlen = " + packetlen);
					if(packetlen < 0 || packetlen > 50000) {
						if (AnyRadioApplication.reconnectCount!=100)
						{
							AnyRadioApplication.netDisconnect = 1;
						}
						socket.close();
						inputStream.close();
						outputStream.close();
						return;
					}
					byte[] AsfHeaderTemp = new byte[packetlen];
					if (AnyRadioApplication.stopFlag == 1) {
						socket.close();
						inputStream.close();
						outputStream.close();
						return;
					}
					inputStream.readFully(AsfHeaderTemp);


					if (AnyRadioApplication.stopFlag == 1) {
						socket.close();
						inputStream.close();
						outputStream.close();
						return;
					}
					DealMMSHeader(AsfHeaderTemp, packetlen, headerLen);
					headerLen += packetlen;
					byte[] strAsfHeaderTmp = GetMMSASFHeader ( headerLen);

					if(AnyRadioApplication.stopFlag == 1) {
						socket.close();
						inputStream.close();
						outputStream.close();
						return;
					}
					// the header is complete once its last two bytes are 1
					if ((strAsfHeaderTmp[headerLen - 1] == 01) && (strAsfHeaderTmp[headerLen - 2] == 01)) {
						hasHeader =true;
						if (AnyRadioApplication.stopFlag == 1) {
							socket.close();
							inputStream.close();
							outputStream.close();
							return;
						}
						strAsfHeader = GetMMSASFHeader ( headerLen);
						if (AnyRadioApplication.stopFlag == 1) {
							socket.close();
							inputStream.close();
							outputStream.close();
							return;
						}
						interpheader(strAsfHeader, headerLen, StreamIdsNum);
						StreamIdsNum = 1;
						if (AnyRadioApplication.stopFlag == 1) {
							socket.close();
							inputStream.close();
							outputStream.close();
							return;
						}
						stream_ids0 = Getstreamids();
						if (AnyRadioApplication.stopFlag == 1) {
							socket.close();
							inputStream.close();
							outputStream.close();
							return;
						}
						byte[] StrSend33 = Get33SendString(sendReal3, sendReal3.length);

						byte[] sendReal4 = SendCommand(StrSend33, SeqNumber, 0x33, StreamIdsNum, (0xffff | (stream_ids0 << 16)), 2);
						SeqNumber++;

						if (AnyRadioApplication.stopFlag == 1) {
							socket.close();
							inputStream.close();
							outputStream.close();
							return;
						}

						outputStream.write(sendReal4);
						if (AnyRadioApplication.stopFlag == 1) {
							socket.close();
							inputStream.close();
							outputStream.close();
							return;
						}
						AnyRadioApplication.wmaHeader = strAsfHeader;
						AnyRadioApplication.wmaHeaderLen = headerLen;

						if(AnyRadioApplication.stopFlag == 1) {
							socket.close();
							inputStream.close();
							outputStream.close();
							return;
						}
						byte[] Buf48 = new byte[255];
						if(inputStream.read(Buf48, 0, 255)<0) {
							if (AnyRadioApplication.reconnectCount!=100)
							{
								AnyRadioApplication.netDisconnect = 1;
							}
							socket.close();
							inputStream.close();
							outputStream.close();
							return;
						}

						if(AnyRadioApplication.stopFlag == 1) {
							socket.close();
							inputStream.close();
							outputStream.close();
							return;
						}

						byte[] send48 = Get48SendString(sendReal4, sendReal4.length);

						stream_ids01 = Getstreamids();

						if(AnyRadioApplication.stopFlag == 1) {
							socket.close();
							inputStream.close();
							outputStream.close();
							return;
						}
					
						byte[] sendReal5 = SendCommand(send48, SeqNumber, 0x7, 1, (0xffff | (stream_ids01 << 16)), 24);
						SeqNumber++;

						if(AnyRadioApplication.stopFlag == 1) {
							socket.close();
							inputStream.close();
							outputStream.close();
							return;
						}

						outputStream.write(sendReal5);
						if(AnyRadioApplication.stopFlag == 1) {
							socket.close();
							inputStream.close();
							outputStream.close();
							return;
						}
						break;
					}
				}else if(AnyRadioApplication.stopFlag == 1) {
					socket.close();
					inputStream.close();
					outputStream.close();
					return;
				}else{
					byte[] BufPacket = new byte[4];
					if (AnyRadioApplication.stopFlag == 1) {
						socket.close();
						inputStream.close();
						outputStream.close();
						return ;
					}
					inputStream.readFully(BufPacket);
					if (AnyRadioApplication.stopFlag == 1) {
						socket.close();
						inputStream.close();
						outputStream.close();
						return ;
					}
					int vPacketLen = get_32(BufPacket, 0) + 4;

					if(vPacketLen<0)	{
						if (AnyRadioApplication.reconnectCount!=100)
						{
							AnyRadioApplication.netDisconnect = 1;
						}
						socket.close();
						inputStream.close();
						outputStream.close();
						return ;
					}

					if(vPacketLen>50000)
					{
						if (AnyRadioApplication.reconnectCount!=100)
						{
							AnyRadioApplication.netDisconnect = 1;
						}
						socket.close();
						inputStream.close();
						outputStream.close();
						return ;
					}
					byte[] BufPacket1 = new byte[vPacketLen];
					if (AnyRadioApplication.stopFlag == 1) {
						socket.close();
						inputStream.close();
						outputStream.close();
						return ;
					}
					inputStream.readFully(BufPacket1);
				}
			}

			if (!hasHeader) {
				socket.close();
				inputStream.close();
				outputStream.close();
				return;
			}

			AnyRadioApplication.durationTime = 0;
			AnyRadioApplication.gBufferTime = 0;

			// receive media data
			while (true) {

				if (IsBuffering ==1) {
					AnyRadioApplication.PlayState = 2;
				}

				if (AnyRadioApplication.stopFlag == 1) {
					break;
				}

				byte[] preheader = new byte[8];

				inputStream.readFully(preheader);
				if(preheader[4] == 4){

					packet_len = GetPacketLen(preheader);

					if(packet_len<0) {
						if (AnyRadioApplication.reconnectCount!=100)
						{
							AnyRadioApplication.netDisconnect = 1;
						}
						socket.close();
						inputStream.close();
						outputStream.close();
						return ;
					}

					if(AnyRadioApplication.gWifi == 1)
					{
						AnyRadioApplication.gWifiCapacity +=packet_len;
					}
					else if(AnyRadioApplication.gWifi == 0)
					{
						AnyRadioApplication.gGprsCapacity +=packet_len;
					}
					FlushFlowMessage();

					if(packet_len>50000)
					{
						if (AnyRadioApplication.reconnectCount!=100)
						{
							AnyRadioApplication.netDisconnect = 1;
						}
						socket.close();
						inputStream.close();
						outputStream.close();
						return ;
					}
					AnyRadioApplication.packetLen = packet_len;
					
					if (packet == null || packet.length != packet_len)
						packet = new byte[packet_len];
					inputStream.readFully(packet);

					byte[] payloadBuf=	AnalysePayloadJNI(packet, packet_len, 0);
					if(payloadLen == 0)
					{
						continue;
					}

					// the decoder is set up once, on the first payload
					if(AnyRadioApplication.iInitAudioFinish==0)
					{
						audecNew();
						AnyRadioApplication.iInitWmaDec = 1;
						if (AnyRadioApplication.stopFlag == 1) {
							socket.close();
							inputStream.close();
							outputStream.close();
							return ;
						}
						if(AnalyseFromHeaderJNI(AnyRadioApplication.wmaHeader, AnyRadioApplication.wmaHeaderLen, payloadLen) <0)
						{
							socket.close();
							inputStream.close();
							outputStream.close();
							return;
						}
						if (AnyRadioApplication.stopFlag == 1) {
							socket.close();
							inputStream.close();
							outputStream.close();
							return ;
						}
						AnyRadio_CommonFuncs.DebugLog(""+wFormatTag);
						AnyRadio_CommonFuncs.DebugLog(""+nChannels);
						AnyRadio_CommonFuncs.DebugLog(""+nSamplesPerSec);
						AnyRadio_CommonFuncs.DebugLog(""+nAvgBytesPerSec);
						AnyRadio_CommonFuncs.DebugLog(""+nBlockAlign);
						AnyRadio_CommonFuncs.DebugLog(""+wBitsPerSample);
						AnyRadio_CommonFuncs.DebugLog(""+cbSize);
						AnyRadio_CommonFuncs.DebugLog(""+encoudOptPara);

						if(audecInit()!=0)
						{
							AnyRadio_CommonFuncs.DebugLog("init failed");
							if (AnyRadioApplication.reconnectCount!=100)
							{
								AnyRadioApplication.netDisconnect = 1;
							}
							socket.close();
							inputStream.close();
							outputStream.close();
							return ;
						}
						InitAudio();
						AnyRadioApplication.iInitAudioFinish = 1;
					}
					
					//存储Payload
					AnyRadio_ItemPayload itemPay =  new AnyRadio_ItemPayload();
					itemPay.payloadBuf = payloadBuf;
					itemPay.payloadlen = payloadLen;
					if(AnyRadioApplication.gRecordFlag==1)
					{
						RecordFile();

						// /* 写文件 */
						if(fosRecord!=null)
						{
							String filePara = "TS="+timeStamp +"\n";
							fosRecord.write(filePara.getBytes());
							fosRecord.write(payloadBuf);
							AnyRadioApplication.durationTime +=timeStamp;
						}
					}
					if(AnyRadioApplication.stopFlag != 1) 	
					{
						AnyRadioApplication.iPayBufs.addElement(itemPay);
					}else{
						break;
					}
					// /* 有数据到来 */
					if(AnyRadioApplication.stopFlag != 1)
					{
						AnyRadioApplication.gBufferTime +=timeStamp;
						if(AnyRadioApplication.gBufferTime/1000>= AnyRadioApplication.gLimitTime)
						{
							IsBuffering = 0;
						}
						if (AnyRadioApplication.stopFlag == 1) {
							break;
						}
					}else{
						break;
					}	
				} else{
					if(AnyRadioApplication.stopFlag == 1) 	
					{
						break;
					} 
					byte[] BufPacket = new byte[4];

					if (AnyRadioApplication.stopFlag == 1) {
						socket.close();
						inputStream.close();
						outputStream.close();
						return ;
					}
					inputStream.readFully(BufPacket);
					int vPacketLen = get_32(BufPacket, 0) + 4;
					if(vPacketLen<0) {
						if (AnyRadioApplication.reconnectCount!=100)
						{
							AnyRadioApplication.netDisconnect = 1;
						}
						socket.close();
						inputStream.close();
						outputStream.close();
						return ;
					}

					if(vPacketLen>50000)
					{
						if (AnyRadioApplication.reconnectCount!=100)
						{
							AnyRadioApplication.netDisconnect = 1;
						}
						socket.close();
						inputStream.close();
						outputStream.close();
						return ;
					}
					byte[] BufPacket1 = new byte[vPacketLen];

					if (AnyRadioApplication.stopFlag!=1) {
						inputStream.readFully(BufPacket1);
						int vCommand = get_32(BufPacket1, 24 + 0) & 0xffff;
						// answer command 0x1b from the server
						if ((vCommand == 0x001b)) {

						      byte[] sendReal6 = SendCommand(BufPacket1, SeqNumber, 0x1b, 0, 0, 0);
						      SeqNumber++;
						      outputStream.write(sendReal6);
						}
					} else{
						break;
					}
				}
			}                        
			socket.close();
			inputStream.close();
			outputStream.close();
		} catch (UnknownHostException e) {
			e.printStackTrace();
			AnyRadio_CommonFuncs.DebugLog(e.toString());
			if (AnyRadioApplication.reconnectCount!=100)
			{
				AnyRadioApplication.netDisconnect = 1;
			}
			AnyRadio_CommonFuncs.DebugLog("app.netDisconnect =" + AnyRadioApplication.netDisconnect);
		} catch (IOException e) {
			e.printStackTrace();
			AnyRadio_CommonFuncs.DebugLog(e.toString());
			if (AnyRadioApplication.reconnectCount!=100)
			{
				AnyRadioApplication.netDisconnect = 1;
			}
			AnyRadio_CommonFuncs.DebugLog("app.netDisconnect =" + AnyRadioApplication.netDisconnect);
		}
	}

	/**
	 * Assembles a little-endian 32-bit value from four bytes starting at pOffset, so pOffset+3
	 * must be inside pCmd. With bytes below 0x80, {0x01,0x02,0x03,0x04} gives 0x04030201.
	 */
	private int get_32(byte[] pCmd,int pOffset)
	{
		int ret= pCmd[pOffset] & 0xff;
		ret|=(pCmd[pOffset+1] & 0xff)<<8;
		ret|=(pCmd[pOffset+2] & 0xff)<<16;
		ret|=(pCmd[pOffset+3] & 0xff)<<24;
		return ret;
	}
	
	// Reads one RTSP response up to and including the blank line that ends its header
	private String GetResponse(DataInputStream reader)
			  throws IOException
	{
		// Bytes are read one at a time so nothing past the header is consumed. The body that
		// readBody takes and the interleaved frames that follow share this stream. Returns
		// "NoResponse" on end of stream or when stopFlag is 1, and callers treat that as failure
		// because it holds no "200".
		int linend=0;
		byte[] buffer =new byte[1];
		StringBuffer response = new StringBuffer(512);
		

		if(AnyRadioApplication.stopFlag!=1){
			while (AnyRadioApplication.stopFlag!=1){
				if(reader.read(buffer)<0){
					return "NoResponse";
				}
				String vc_reader=new String(buffer);
				response.append(vc_reader);
				// A '\r' directly after '\n' marks the blank line "\r\n\r\n". The byte after it is
				// consumed unchecked so the stream is left at the next message.
				if(linend==1&&vc_reader.equals("\r")){
					reader.read(buffer);
					vc_reader=new String(buffer);
					response.append(vc_reader);
					break;
				}
				if(vc_reader.equals("\n")){
					linend=1;
				}else{
					linend=0;
				}
				
			}
			return response.toString();
	
		}
		return "NoResponse";
	}
	
	// Reads a message body of the given length, growing the buffer only as data arrives
	private byte[] readBody(DataInputStream reader,int len) throws IOException
	{
		// Capacity starts at no more than 8192, so a large declared length is not allocated before
		// the data arrives. A len of 0 returns an empty array; end of stream before len bytes
		// throws EOFException.
		ByteArrayOutputStream body=new ByteArrayOutputStream(Math.min(len,8192));
		byte[] chunk=new byte[8192];
		int remaining=len;
		while(remaining>0){
			int n=reader.read(chunk,0,Math.min(chunk.length,remaining));
			if(n<0)
				throw new EOFException();
			body.write(chunk,0,n);
			remaining-=n;
		}
		return body.toByteArray();
	}
	
	/**
	 * Runs one RTSP session on a TCP connection and stays in the receive loop until stopFlag is 1
	 * or an error occurs. An OPTIONS reply carrying "RealChallenge1:" selects the challenge branch
	 * (raDecode=1); otherwise the DESCRIBE, GET_PARAMETER, SETUP, PLAY branch is used. Every
	 * failure sets netDisconnect to 1 unless reconnectCount is 100. stopFlag is rechecked between
	 * steps so a stop request takes effect at the next one.
	 */
	private void Rtsp_Protocol(String Domin,String pathName,int port) throws IOException
	{
		 try {
			 
			 // PlayState is 0 before connecting, 1 once connected, and 2 while buffering in the
			 // receive loops.
			 AnyRadioApplication.PlayState = 0;
			 if(AnyRadioApplication.stopFlag!=1){
			 	InetAddress serverAddr = InetAddress.getByName(Domin);
			 	if(AnyRadioApplication.stopFlag!=1){
			 			Socket socket = new Socket();
			 			InetSocketAddress isa=new InetSocketAddress(serverAddr.getHostAddress(), port);
			 			
			 			// Connect gives up after 5 seconds. Any later read blocked for 10 seconds
			 			// throws SocketTimeoutException, an IOException handled below.
			 			socket.connect(isa,5000);
			 			socket.setSoTimeout(10000);
			 			socket.setKeepAlive(true);//心跳包
			 			if(AnyRadioApplication.stopFlag!=1){
			 					
			 					OutputStream outputStream= socket.getOutputStream();
			 					DataInputStream inputStream = new DataInputStream(socket.getInputStream());
			 					
			 					AnyRadioApplication.PlayState = 1;
			 					// OPTIONS addresses the Host field, while later requests use
			 					// Domin.
			 					String sendM="OPTIONS rtsp://"+Host+"/"+pathName+" RTSP/1.0\r\n"+
			 								 "CSeq: 1\r\n"+
			 								 "ClientChallenge: 9e26d33f2984236010ef6253fb1887f7\r\n"+
			 								 "PlayerStarttime: [28/03/2003:22:50:23 00:00]\r\n"+
			 								 "CompanyID: KnKV4M4I/B2FjJ1TToLycw==\r\n"+
			 								 "GUID: 00000000-0000-0000-0000-000000000000\r\n\r\n"; 
			 					AnyRadio_CommonFuncs.DebugLog(sendM);
			 					outputStream.write(sendM.getBytes());		//send OPTIONS
			 					// Checked right after sending OPTIONS so a stop request does not
			 					// wait for the reply.
			 					if(AnyRadioApplication.stopFlag==1){
			 						socket.close();
			 						inputStream.close();
			 						outputStream.close();
			 						return ;
			 					}
			 					
			 	
			 					String response = GetResponse(inputStream);
			 					
			 					
			 					// Success is any occurrence of "200" in the whole response text,
			 					// not only in the status line.
			 					if(response.indexOf("200")<0){
			 						//RTSP错误
			 						if(AnyRadioApplication.reconnectCount!=100)
			 							AnyRadioApplication.netDisconnect=1;
			 						socket.close();
			 						inputStream.close();
			 						outputStream.close();
			 						return ;
			 					}else{

			 						AnyRadio_CommonFuncs.DebugLog(response);
			 						String tag="RealChallenge1:";
			 						

			 						if(response.indexOf(tag)<0){

			 							String sendDscribe="DESCRIBE rtsp://"+Domin+"/"+pathName+" RTSP/1.0\r\n"
			 												+"Accept: application/sdp\r\n"
			 												+"CSeq: 2\r\n"
			 												+"\r\n";
			 							AnyRadio_CommonFuncs.DebugLog(sendDscribe);
			 							
			 							if(AnyRadioApplication.stopFlag!=1){
			 								outputStream.write(sendDscribe.getBytes());
			 							}
			 							else{
			 								socket.close();
			 		 						inputStream.close();
			 		 						outputStream.close();
			 		 						return ;
			 							}
			 							
			 							response = GetResponse(inputStream);
			 							AnyRadio_CommonFuncs.DebugLog(response);
			 							if(response.indexOf("200")<0){
			 								//RTSP错误
			 								if(AnyRadioApplication.reconnectCount!=100)
			 									AnyRadioApplication.netDisconnect=1;
			 								socket.close();
			 		 						inputStream.close();
			 		 						outputStream.close();
			 								return ;
			 							}
			 							
			 							if(response.equals(null)){
			 								return;
			 							}else{
			 								

									 		
											if(AnyRadioApplication.stopFlag!=1){
												// The length comes from the DESCRIBE response
												// header; a negative value ends the session.
												int len=GetContentLengthJNI(response.getBytes());

												if(len<0){
					 								//RTSP错误
			 										if(AnyRadioApplication.reconnectCount!=100)
			 											AnyRadioApplication.netDisconnect=1;
			 		 								socket.close();
			 		 		 						inputStream.close();
			 		 		 						outputStream.close();
			 										return ;
												}
												
												// Reading exactly len bytes leaves the stream at the
												// start of the next response.
												byte[] asfheader64=readBody(inputStream,len);
												
												if(AnyRadioApplication.stopFlag!=1){

													// asfHeader is the decoded copy; the control strings
													// below are taken from the undecoded body.
													byte[] asfHeader=Base64Decode(asfheader64);
													
													if(AnyRadioApplication.stopFlag!=1){
														byte[] control0=GetControl0(asfheader64);
														byte[] control=GetControl(asfheader64);
														
														
														String Scontrol=new String(control);
														AnyRadio_CommonFuncs.DebugLog("Scontrol = "+Scontrol);
														String Scontrol0=new String(control0);
														AnyRadio_CommonFuncs.DebugLog("Scontrol0 = "+Scontrol0);
														
														String sendPARAMETER="GET_PARAMETER "+Scontrol0+" RTSP/1.0\r\n"+
							 												 "CSeq: 3\r\n"+
							 												 "\r\n";
														if(AnyRadioApplication.stopFlag!=1){
															outputStream.write(sendPARAMETER.getBytes());
														}
														else{
										 				 		socket.close();
										 						inputStream.close();
										 						outputStream.close();
										 						return ;
										 				 	}
														response = GetResponse(inputStream);
														if(response.indexOf("200")<0){
			 												//RTSP错误
													 		if(AnyRadioApplication.reconnectCount!=100)
													 			AnyRadioApplication.netDisconnect=1;
														 	socket.close();
															inputStream.close();
															outputStream.close();
															return;
														}
														
														String sendSetup="SETUP "+Scontrol0+"/"+Scontrol+" RTSP/1.0\r\n"+
														         "CSeq: 4\r\n"+
														         "Transport: RTP/AVP/TCP;unicast;interleaved=0-1;ssrc=183ad6d6;mode=PLAY\r\n"+
														         "\r\n";
														AnyRadio_CommonFuncs.DebugLog(sendSetup);
														if(AnyRadioApplication.stopFlag!=1){
															outputStream.write(sendSetup.getBytes());
														}
														else{
										 				 		socket.close();
										 						inputStream.close();
										 						outputStream.close();
										 						return ;
										 				 	}
														response = GetResponse(inputStream);
														if(response.indexOf("200")<0){
			 												//RTSP错误
													 		if(AnyRadioApplication.reconnectCount!=100)
													 			AnyRadioApplication.netDisconnect=1;
														 	socket.close();
															inputStream.close();
															outputStream.close();
															return;
														}
														
														
														if(AnyRadioApplication.stopFlag!=1){
															byte[] sessionid=GetSessionID(response.getBytes());
															String session=new String(sessionid);
															AnyRadio_CommonFuncs.DebugLog("session = "+session);
															
																
															if(AnyRadioApplication.stopFlag!=1){
															
																// CSeq 1 to 5 are used by the setup requests, so
																// keep-alives continue from 6.
																int SeqNumber=6;
																String sendPlay="PLAY "+Scontrol0+" RTSP/1.0\r\n"+
																         "Session: "+session+"\r\n"+
																         "CSeq: 5\r\n"+
																         "Range: npt=0.000-\r\n"+
																         "\r\n";
																AnyRadio_CommonFuncs.DebugLog(sendPlay);
																if(AnyRadioApplication.stopFlag!=1){
																	outputStream.write(sendPlay.getBytes());
																}
																else{
												 				 		socket.close();
												 						inputStream.close();
												 						outputStream.close();
												 						return ;
												 				 	}
																response = GetResponse(inputStream);
																if(response.indexOf("200")<0){
					 												//RTSP错误
															 		if(AnyRadioApplication.reconnectCount!=100)
															 			AnyRadioApplication.netDisconnect=1;
																	socket.close();
																	inputStream.close();
																	outputStream.close();
																	return;
																}
																
																
																if(AnyRadioApplication.stopFlag!=1){
																	AnyRadio_CommonFuncs.DebugLog(response);
																	int firsttime=0;
																	long currenttime=0;
																	byte[] buffer = new byte[1];
																	int linend=0;
																	AnyRadioApplication.durationTime=0;
																	AnyRadioApplication.gBufferTime=0;
																	
																	while(true){
																		if(IsBuffering==1)
																			AnyRadioApplication.PlayState = 2;
																		if(AnyRadioApplication.stopFlag==1)
																			break;
																		if(firsttime==0){
																			currenttime=System.currentTimeMillis()/1000;
																			firsttime=1;
																		}
																		
																		// Counts whole seconds since the last reset. With a
																		// reset at 100 s, the first value above 30 comes at
																		// 131 s, so keep-alives go out no more often than
																		// every 31 seconds.
																		int duration=(int)(System.currentTimeMillis()/1000-currenttime);
																		
																		// keep-alive request every 30 seconds
																		if(duration>30){
																			firsttime=0;
																			String sendPARA=null;
																			if(Scontrol0==null){
																				sendPARA="GET_PARAMETER rtsp://"+Domin+"/"+pathName+" RTSP/1.0\r\n"+
					 																       "Accept-Charset: UTF-8, *;q=0.1\r\n"+
					 																       "X-Accept-Authentication: Negotiate, NTLM, Digest, Basic\r\n"+
					 																       "Accept-Language: zh-cn, *;q=0.1\r\n"+
					 																       "Session: "+session+"\r\n"+
					 																       "CSeq: "+SeqNumber+"\r\n"+
					 																       "\r\n";
																			}else{
																				sendPARA="GET_PARAMETER "+Scontrol0+" RTSP/1.0\r\n"+
					 																       "Accept-Charset: UTF-8, *;q=0.1\r\n"+
					 																       "X-Accept-Authentication: Negotiate, NTLM, Digest, Basic\r\n"+
					 																       "Accept-Language: zh-cn, *;q=0.1\r\n"+
					 																       "Session: "+session+"\r\n"+
					 																       "CSeq: "+SeqNumber+"\r\n"+
					 																       "\r\n";
																			}
																			
																			AnyRadio_CommonFuncs.DebugLog(sendPARA);
																			outputStream.write(sendPARA.getBytes());
																			SeqNumber++;
																		}
																		
																	 
																		// Interleaved frames start with four bytes: '$'
																		// (0x24), a channel number, then the payload length
																		// in bytes 2 and 3, which get16M reads. readFully
																		// blocks until all four arrive, so the keep-alive
																		// check above only runs while data keeps flowing. A
																		// silent server hits the 10 second read timeout
																		// instead.
																		byte[] pre=new byte[4];
																		inputStream.readFully(pre);
																	 
																		if(AnyRadioApplication.stopFlag==1)
																			break;
																		// not an interleaved '$' frame: skip an RTSP message header
																		if(pre[0]!=(byte)0x24){
																			if(AnyRadioApplication.stopFlag!=1){
																				linend=0;
																				while(AnyRadioApplication.stopFlag!=1){
																					if(inputStream.read(buffer)<0)
																						break;
																					String vc_reader=new String(buffer);
																					if(linend==1&&vc_reader.equals("\r")){
																						inputStream.read(buffer);
																						break;
																					}
																					if(vc_reader.equals("\n")){
																						linend=1;
																					}else{
																						linend=0;
																					}
																					
																				}
																				continue;
																			}else{
																				break;
																			}
																		}
																		
																		int vRtpPayloadLen=get16M(pre,2);
																		
																		if(AnyRadioApplication.stopFlag==1)
																			break;
																		

																		if(vRtpPayloadLen<0){
																			//RTSP错误
																			if(AnyRadioApplication.reconnectCount!=100)
																				AnyRadioApplication.netDisconnect=1;
				 															socket.close();
				 															inputStream.close();
				 															outputStream.close();
																			return ;
																		}

																		if(AnyRadioApplication.gWifi == 1){
																			// Traffic is counted by interleaved payload length:
																			// to the Wi-Fi counter when gWifi is 1 and the GPRS
																			// counter when it is 0. Other values count nothing.
																			AnyRadioApplication.gWifiCapacity+=vRtpPayloadLen;    //统计流量
																		}
																		else if(AnyRadioApplication.gWifi == 0){
																			AnyRadioApplication.gGprsCapacity+=vRtpPayloadLen;
																		}
																		FlushFlowMessage();
																		byte[] pay=new byte[vRtpPayloadLen];
																		if(AnyRadioApplication.stopFlag==1)
																			break;
																		inputStream.readFully(pay);
																		if(AnyRadioApplication.stopFlag==1)
																			break;
																		
																		// Payloads shorter than 16 bytes yield -1 and fail
																		// the check. Otherwise the packet length is the
																		// 16-bit value get16M reads at offset 14, minus 4. A
																		// value of 1000 gives 996, which must not exceed the
																		// interleaved payload length.
																		int vAsfPacketLen=vRtpPayloadLen<16 ? -1 : get16M(pay,14)-4;
																		if(vAsfPacketLen<0||vAsfPacketLen>vRtpPayloadLen){
																			//RTSP错误
																			if(AnyRadioApplication.reconnectCount!=100)
																				AnyRadioApplication.netDisconnect=1;
				 															socket.close();
				 															inputStream.close();
				 															outputStream.close();
																			return ;
																		}
																		byte[] packet=GetRtspPacket(pay,vAsfPacketLen);
																		
																		if(AnyRadioApplication.stopFlag==1)
																			break;
																		AnyRadioApplication.packetLen=vAsfPacketLen;
																		byte[] payloadBuf =AnalysePayloadJNI(packet,vAsfPacketLen,0);

																		// When payloadLen is 0 after the call, the packet is
																		// not queued, recorded or added to the buffer time.
																		if(payloadLen!=0){

																			// The decoder is set up once, on the first packet
																			// with a payload, since AnalyseFromHeaderJNI takes
																			// that payloadLen. iInitAudioFinish is
																			// application-wide, so a later session skips this
																			// while it is still 1.
																			if(AnyRadioApplication.iInitAudioFinish==0){
																				audecNew();
																				AnyRadioApplication.iInitWmaDec=1;
																				if(AnalyseFromHeaderJNI(asfHeader,RtspHeaderLen,payloadLen)<0){
																					//RTSP错误
																					if(AnyRadioApplication.reconnectCount!=100)
																						AnyRadioApplication.netDisconnect=1;
				 																	socket.close();
				 																	inputStream.close();
				 																	outputStream.close();
																					return ;
																				}
																				AnyRadio_CommonFuncs.DebugLog(""+wFormatTag);
										 										AnyRadio_CommonFuncs.DebugLog(""+nChannels);
										 										AnyRadio_CommonFuncs.DebugLog(""+nSamplesPerSec);
										 										AnyRadio_CommonFuncs.DebugLog(""+nAvgBytesPerSec);
										 										AnyRadio_CommonFuncs.DebugLog(""+nBlockAlign);
										 										AnyRadio_CommonFuncs.DebugLog(""+wBitsPerSample);
										 										AnyRadio_CommonFuncs.DebugLog(""+cbSize);
										 										AnyRadio_CommonFuncs.DebugLog(""+encoudOptPara);
										 										
																				if(audecInit()!=0){
																					AnyRadio_CommonFuncs.DebugLog("init failed");
																					//RTSP错误
																					if(AnyRadioApplication.reconnectCount!=100)
																						AnyRadioApplication.netDisconnect=1;
				 																	socket.close();
				 																	inputStream.close();
				 																	outputStream.close();
																					return ;
																				}
																				InitAudio();
																				AnyRadioApplication.iInitAudioFinish=1;
																			}
																			AnyRadio_ItemPayload itemPay=new AnyRadio_ItemPayload();
																			itemPay.payloadBuf=payloadBuf;
																			itemPay.payloadlen=payloadLen;
																			// Each recorded entry is a "TS=" line with timeStamp
																			// followed by the raw payload bytes. durationTime
																			// sums the timestamps.
																			if(AnyRadioApplication.gRecordFlag==1){
		                        												 		RecordFile();
		                        												 		if(fosRecord!=null){
		                        												 			String filePara="TS="+timeStamp+"\n";
		                        												 			fosRecord.write(filePara.getBytes());
		                        												 			fosRecord.write(payloadBuf);
		                        												 			AnyRadioApplication.durationTime+=timeStamp;
		                        												 		}
		                        											}
																			AnyRadioApplication.iPayBufs.addElement(itemPay);
																			
																			if(AnyRadioApplication.stopFlag==1)
																				break;
																			
																			// Buffering ends once the summed timestamps reach
																			// gLimitTime seconds. With gLimitTime 3, the integer
																			// division needs gBufferTime of at least 3000.
																			// Nothing in this class sets IsBuffering back to 1.
																			AnyRadioApplication.gBufferTime+=timeStamp;
																			if(AnyRadioApplication.gBufferTime/1000>=AnyRadioApplication.gLimitTime){
																				IsBuffering=0;
																			}
																			
																			if(AnyRadioApplication.stopFlag==1)
																				break;
																			
																		}
																		
																		
																	}
																	
																}else{
																	socket.close();
																	inputStream.close();
																	outputStream.close();
																	return ;
																}
																
																
															}else{
																socket.close();
																inputStream.close();
																outputStream.close();
																return ;
															}
						 								}else{
						 									socket.close();
						 									inputStream.close();
						 									outputStream.close();
						 									return ;
						 								}
						 								
						 							}else{
						 								socket.close();
						 								inputStream.close();
						 								outputStream.close();
						 								return ;
						 							}
													
												}else{
													socket.close();
													inputStream.close();
													outputStream.close();
													return ;
												}
											}else{
												socket.close();
												inputStream.close();
												outputStream.close();
												return ;
											}
										
			 								
			 							}
			 								
			 						}else{
			 							// Challenge branch. challengeLen bounds the text read into
			 							// the 64-byte challenge1, so it must lie within 0 to 64 or
			 							// new String throws.
			 							AnyRadioApplication.raDecode=1;
			 							byte[] challenge1=new byte[64];
			 							getStrV(response.getBytes(),challenge1,tag.getBytes());
			 							AnyRadio_CommonFuncs.DebugLog("ra Channel: len ="+challengeLen);
			 							String tmp=new String(challenge1,0,challengeLen);
			 							AnyRadio_CommonFuncs.DebugLog("challenge1:"+tmp);
			 							
			 							String sendDscribe="DESCRIBE rtsp://"+Domin+"/"+pathName+" RTSP/1.0\r\n"
												+"CSeq: 2\r\n"
												+"Accept: application/sdp\r\n"	
												+"\r\n";
			 							AnyRadio_CommonFuncs.DebugLog(sendDscribe);
			 							if(AnyRadioApplication.stopFlag!=1){
			 								outputStream.write(sendDscribe.getBytes());
			 							}
			 							else{
							 				socket.close();
							 				inputStream.close();
							 				outputStream.close();
							 				return ;
							 			}
			 							response = GetResponse(inputStream);
			 							AnyRadio_CommonFuncs.DebugLog(response);
			 							if(response.indexOf("200")<0){
			 								//RTSP错误
			 								if(AnyRadioApplication.reconnectCount!=100)
			 									AnyRadioApplication.netDisconnect=1;
			 								socket.close();
			 								inputStream.close();
			 								outputStream.close();
			 								return ;
			 							}
			 							
			 							if(AnyRadioApplication.stopFlag!=1){
			 								int len=GetContentLengthJNI(response.getBytes());
			 								AnyRadio_CommonFuncs.DebugLog("len :"+len);

			 								if(len<0){
			 									//RTSP错误
			 									if(AnyRadioApplication.reconnectCount!=100)
			 										AnyRadioApplication.netDisconnect=1;
			 									socket.close();
			 									inputStream.close();
			 									outputStream.close();
			 									return ;
			 								}

			 								byte[] asfheader=readBody(inputStream,len);
			 								// Public copies of the DESCRIBE body length and text.
			 								raAsfHeaderLength=len;
			 								raAsfHeader=new String(asfheader);
			 								AnyRadio_CommonFuncs.DebugLog("asf :"+raAsfHeader);

			 								if(AnyRadioApplication.stopFlag!=1){
			 									AnyRadio_CommonFuncs.DebugLog("begin GetpHdr");
			 									int res=GetpHdr(asfheader);
			 									AnyRadio_CommonFuncs.DebugLog("end GetpHdr");
			 									byte[] setT=GetSetT(asfheader);
			 									byte[] setT2=GetSetT2(asfheader);
			 									AnyRadio_CommonFuncs.DebugLog("GetpHdr res :"+res);
			 									AnyRadio_CommonFuncs.DebugLog("nChannels :"+nChannels);
			 									AnyRadio_CommonFuncs.DebugLog("nSamplesPerSec :"+nSamplesPerSec);
			 									AnyRadio_CommonFuncs.DebugLog("ulNumStreams :"+ulNumStreams);
			 									if(res<0){
			 										//RTSP错误
			 										if(AnyRadioApplication.reconnectCount!=100)
						 								AnyRadioApplication.netDisconnect=1;
			 										socket.close();
			 		 		 		 				inputStream.close();
			 		 		 		 				outputStream.close();
			 										return ;
			 									}
			 									
			 									String SetT=new String(setT);
			 									AnyRadio_CommonFuncs.DebugLog("SetT :"+SetT);
			 									
			 									
			 									// This branch starts audio before SETUP and does not
			 									// call audecNew or audecInit.
			 									if(AnyRadioApplication.iInitAudioFinish==0){
			 										InitAudio();
			 										AnyRadioApplication.iInitAudioFinish=1;
			 									}
			 									
			 									
			 									// challenge2Len must not exceed 64 and checksumLen
			 									// must not exceed 34, or the strings built below
			 									// throw.
			 									byte[] challenge2=new byte[64];
			 									byte[] checksum=new byte[34];
			 									
			 									realChecksum(challenge2,checksum,challenge1);
			 									String schallenge2=new String(challenge2,0,challenge2Len);
			 									String schecksum=new String(checksum,0,checksumLen);
			 									AnyRadio_CommonFuncs.DebugLog("schallenge2:"+schallenge2+"schecksum:"+schecksum);
			 									
			 									String sendSetup="SETUP rtsp://"+Domin+"/"+pathName+"/"+SetT+" RTSP/1.0\r\n"
												         +"CSeq: 3\r\n"
												         +"RealChallenge2: "+schallenge2+", sd="+schecksum+"\r\n"
												         +"Transport: x-pn-tng/tcp;mode=play,rtp/avp/tcp;unicast;mode=play\r\n"
												         +"\r\n";
			 									AnyRadio_CommonFuncs.DebugLog(sendSetup);
			 									if(AnyRadioApplication.stopFlag!=1){
			 										outputStream.write(sendSetup.getBytes());
			 									}
			 									else{
			 										socket.close();
			 		 		 		 				inputStream.close();
			 		 		 		 				outputStream.close();
			 		 								return ;
			 									}
			 									response = GetResponse(inputStream);
			 									AnyRadio_CommonFuncs.DebugLog(response);
			 									
			 			       					
			 			       					if(response.indexOf("200")<0){
			 			       						//RTSP错误
			 			       						if(AnyRadioApplication.reconnectCount!=100)
			 			       							AnyRadioApplication.netDisconnect=1;
			 			       								socket.close();
			 			       								inputStream.close();
			 			       								outputStream.close();
			 			       							return ;
			 			        				}
			 									
			 									
									 			if(AnyRadioApplication.stopFlag==1){
									 				socket.close();
									 				inputStream.close();
									 				outputStream.close();
									 				return ;
									 			}
			 				        			byte[] sessionid=GetSessionID(response.getBytes());
			 				        			String session=new String(sessionid);
			 				        			AnyRadio_CommonFuncs.DebugLog("session = "+session);
					        					
			 				        			if(AnyRadioApplication.stopFlag==1){
			 				        				socket.close();
			 				        				inputStream.close();
			 				        				outputStream.close();
			 				        				return ;
			 				        			}
				        					
								        		// A second SETUP is sent only when setT2 exists and
								        		// differs from SetT, and it reuses the session from
								        		// the first SETUP. When it is not sent, CSeq 4 goes
								        		// unused and SET_PARAMETER still uses 5.
								        		if(setT2!=null){
									        		String SetT2=new String(setT2);
									        		AnyRadio_CommonFuncs.DebugLog("SetT2 :"+SetT2);
									        		if(!SetT2.equals(SetT)){
										        		sendSetup="SETUP rtsp://"+Domin+"/"+pathName+"/"+SetT2+" RTSP/1.0\r\n"
											        			+"CSeq: 4\r\n"
											        			+"Transport: x-pn-tng/tcp;mode=play\r\n"
											        			+"Session: "+session+"\r\n"
											        			+"\r\n";
										        		AnyRadio_CommonFuncs.DebugLog(sendSetup);
										        		outputStream.write(sendSetup.getBytes());
										        		response = GetResponse(inputStream);
										        		AnyRadio_CommonFuncs.DebugLog(response);
										        		if(response.indexOf("200")<0){
										        			//RTSP错误
										        			if(AnyRadioApplication.reconnectCount!=100)
									 			       			AnyRadioApplication.netDisconnect=1;
									 			       		socket.close();
				 			       		 					inputStream.close();
				 			       		 					outputStream.close();
								        					return ;
								        				}
								        				if(AnyRadioApplication.stopFlag==1){
										     		 		socket.close();
								 							inputStream.close();
								 							outputStream.close();
								 							return ;
									        			}
									        		}
										        }
			 				        	
			 			       					// Subscribes to rules 0 and 1 of streams 0 and 1.
			 			       					String sendPARA0="SET_PARAMETER rtsp://"+Domin+"/"+pathName+" RTSP/1.0\r\n"
			 						       							+"CSeq: 5\r\n"
					 			       								+"Subscribe: stream=0;rule=0,stream=0;rule=1,stream=1;rule=0,stream=1;rule=1\r\n"
					 			       								+"Session: "+session+"\r\n"
					 			       								+"\r\n";
			 			       					AnyRadio_CommonFuncs.DebugLog(sendPARA0);
			 			       					outputStream.write(sendPARA0.getBytes());
			 			       					
			 			  						
			 			       					response = GetResponse(inputStream);
			 			       					AnyRadio_CommonFuncs.DebugLog("response play ="+response);
			 			       					if(response.indexOf("200")<0){
			 			       						//RTSP错误
			 			       						if(AnyRadioApplication.reconnectCount!=100)
			 			       							AnyRadioApplication.netDisconnect=1;
			 			       								socket.close();
			 			       								inputStream.close();
			 			       								outputStream.close();
			 			       							return ;
			 			        				}
			 			       					
			 									String sendPlay="PLAY rtsp://"+Domin+"/"+pathName+" RTSP/1.0\r\n"
			 												 +"CSeq: 6\r\n"
												 	         +"User-Agent: RealMedia Player HelixDNAClient/15.0.2.72 (win32)\r\n"
												 	         +"Session: "+session+"\r\n"
												 	         +"Range: npt=0-\r\n"
												 	         +"\r\n";
			 									AnyRadio_CommonFuncs.DebugLog(sendPlay);
			 									if(AnyRadioApplication.stopFlag!=1){
			 										outputStream.write(sendPlay.getBytes());
			 									}
			 									else{
			 										socket.close();
			 		 		 		 				inputStream.close();
			 		 		 		 				outputStream.close();
			 		 								return ;
			 									}
			 									
			 									response = GetResponse(inputStream);
			 									AnyRadio_CommonFuncs.DebugLog("response play ="+response);
			 			       					if(response.indexOf("200")<0){
			 			       						//RTSP错误
			 			       						if(AnyRadioApplication.reconnectCount!=100)
			 			       							AnyRadioApplication.netDisconnect=1;
			 			       								socket.close();
			 			       								inputStream.close();
			 			       								outputStream.close();
			 			       							return ;
			 			        				}
			 			       					
			 			       					if(AnyRadioApplication.stopFlag!=1){
				 			       					
				 			       					int firsttime=0;
				 			       					long currenttime=0;
				 			       					// PLAY used CSeq 6, so keep-alive pings start at 7.
				 			       					int CSeq=7;
				 			       				    byte[] buffer = new byte[1];
				 			       				    int linend=0;
				 			       				    while(true){

				 			       				    	if(IsBuffering==1)
				 			       				    		AnyRadioApplication.PlayState = 2;
				 			       				    	if(AnyRadioApplication.stopFlag==1)
															break;
				 			       				    	
				 			       				    	byte[] pre=new byte[4];
												 		inputStream.readFully(pre);
												 		if(AnyRadioApplication.stopFlag==1)
															break;
														// not an interleaved '$' frame on channel 0: skip an RTSP message header
														if(pre[0]!=(byte)0x24||pre[1]!=(byte)0x00){
															if(AnyRadioApplication.stopFlag==1)
																break;
															linend=0;
															while(AnyRadioApplication.stopFlag!=1){
																if(inputStream.read(buffer)<0)
																	break;
																String vc_reader=new String(buffer);
																if(linend==1&&vc_reader.equals("\r")){
																	inputStream.read(buffer);
																	break;
																}
																if(vc_reader.equals("\n")){
																	linend=1;
																}else{
																	linend=0;
																}
																
															}
															continue;
														}else{
															if(AnyRadioApplication.stopFlag==1)
																break;
														}
															
														int vRtpPayloadLen=get16M(pre,2);
														// Unlike the other branch, a zero length is rejected
														// here as well.
														if(vRtpPayloadLen<1){
															//RTSP错误
															if(AnyRadioApplication.reconnectCount!=100)
																AnyRadioApplication.netDisconnect=1;
															socket.close();
															inputStream.close();
															outputStream.close();
															return ;
														}
														byte[] pay=new byte[vRtpPayloadLen];
														if(AnyRadioApplication.stopFlag==1)
															break;
														inputStream.readFully(pay);
														if(AnyRadioApplication.stopFlag==1)
															break;
														
														byte[] payloadBuf=GetRaPacketData(pay,vRtpPayloadLen);


														// Payloads not starting with 0x40 lose 9 bytes from
														// their counted length, so a 500-byte payload counts
														// as 491. The result must stay non-negative and fit
														// inside payloadBuf, or the session fails.
														if (pay[0] != (byte) 0x40)
															vRtpPayloadLen = vRtpPayloadLen - 9;

														if(vRtpPayloadLen<0||payloadBuf==null||vRtpPayloadLen>payloadBuf.length){
															//RTSP错误
															if(AnyRadioApplication.reconnectCount!=100)
																AnyRadioApplication.netDisconnect=1;
															socket.close();
															inputStream.close();
															outputStream.close();
															return ;
														}

														if(AnyRadioApplication.gWifi == 1){
															AnyRadioApplication.gWifiCapacity+=vRtpPayloadLen;
														}
														else if(AnyRadioApplication.gWifi == 0){
															AnyRadioApplication.gGprsCapacity+=vRtpPayloadLen;
														}
														FlushFlowMessage();
														if(AnyRadioApplication.gRecordFlag==1){
                												 	RecordFile();
                												 	if(fosRecord!=null){
                												 		// Entries here are an "RTL=" line with timeStamp and
                												 		// the counted length, then the payload bytes.
                												 		String filePara="RTL="+timeStamp+"|"+vRtpPayloadLen+"\n";
                												 		fosRecord.write(filePara.getBytes());
                												 		fosRecord.write(payloadBuf);
                												 		AnyRadioApplication.durationTime+=timeStamp;
                												 	}
                												 }
														
														// A negative result ends the session as a network
														// failure.
														if(DecodeRaData(payloadBuf,vRtpPayloadLen,AnyRadioApplication.stopFlag)<0){
															socket.close();
															inputStream.close();
															outputStream.close();
															//RTSP错误
			 			       									if(AnyRadioApplication.reconnectCount!=100)
			 			       										AnyRadioApplication.netDisconnect=1;
			 			       									return ;
														}
														
														// In this branch buffering ends after the first
														// successful decode rather than after gLimitTime.
														IsBuffering=0;
														
														if(AnyRadioApplication.stopFlag==1)
															break;

			 			       				    	
			 			       				    	if(firsttime==0){
			 			       				    		currenttime=System.currentTimeMillis()/1000;
			 			       				    		firsttime=1;
			 			       				    	}
			 			       				    	
			 			       				    	int duration=(int)(System.currentTimeMillis()/1000-currenttime);
		 				       						
			 			       				    	// keep-alive ping every 30 seconds
			 			       				    	if(duration>30){
		 			       				    		
		 				       							firsttime=0;
				 			       						String sendPARA="SET_PARAMETER * RTSP/1.0\r\n"
				 			       						        +"CSeq: "+CSeq+"\r\n"
				 			       						        +"Ping: Pong\r\n"
				 			       						        +"Session: "+session+"\r\n"
				 			       						        +"\r\n";
				 			       						AnyRadio_CommonFuncs.DebugLog(sendPARA);
				 			       						outputStream.write(sendPARA.getBytes());
				 			       						
				 			       						CSeq++;
		 				       						}
			 			       				    }
			 			       				}else{
			 			       					socket.close();
			 			       					inputStream.close();
			 			       					outputStream.close();
			 			       					return ;
			 			       				}
			 			       				
			 									
			 								}else{
				 									socket.close();
					 								inputStream.close();
					 								outputStream.close();
					 								return ;
					 							}
			 								
			 								
			 								
			 							}else{
			 								socket.close();
			 								inputStream.close();
			 								outputStream.close();
			 								return ;
			 							}
			 							
			 							
			 						}
			 					}
			 					// Receive loops reach this point through break when stopFlag is 1.
			 					// The connection closes without setting netDisconnect.
			 					AnyRadio_CommonFuncs.DebugLog("RTsp protocol Finish");
			 					socket.close();
			 					inputStream.close();
			 					outputStream.close();
			 					return ;

			 			}
			 		}
				}
			 	
		} catch (UnknownHostException e) {
			// Unresolvable hosts, connect and read timeouts, and end of stream all end here.
			// netDisconnect is set unless reconnectCount is 100.
			e.printStackTrace();
			//RTSP错误
			if(AnyRadioApplication.reconnectCount!=100)
				AnyRadioApplication.netDisconnect=1;
			AnyRadio_CommonFuncs.DebugLog("app.netDisconnect ="+AnyRadioApplication.netDisconnect);
			return ;
		} catch (IOException e) {
			e.printStackTrace();
			//RTSP错误
			if(AnyRadioApplication.reconnectCount!=100)
				AnyRadioApplication.netDisconnect=1;
			AnyRadio_CommonFuncs.DebugLog("app.netDisconnect ="+AnyRadioApplication.netDisconnect);
			return ;
		}
	}

	// 用户登录
    public int User_Login() throws IOException {
		AnyRadioApplication.LoginState = 0;
    	try {
    		String filePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_idpwd.key";
    		File myFilePath = new File(filePath); 
		    if (!myFilePath.exists()) {
		    	return -1;
		    } 
    		BufferedReader reader = new BufferedReader(new FileReader(filePath));
    		String tempString;
    		tempString = reader.readLine();
    		reader.close();
    		if(tempString == null || tempString.indexOf("|") < 0)
    			return -1;
			String[] pValues = tempString.split("\\|");
			String keyId = pValues[0];
			String keyPwd = pValues[1];
		    String hostAddress = null;
		    try {
				hostAddress = AnyRadio_CommonFuncs.GetHostAddress(AnyRadio_ConValues.gServerURL);
			} catch (UnknownHostException e1) {
				e1.printStackTrace();
				return -1;
			}
		    String para1 = AnyRadio_CommonFuncs.GetCommonParameter() + "&pwd=" + AnyRadioApplication.userPwd.replace(" ", "");
		    String para = AnyRadio_CommonFuncs.GetEncryptPara(para1);
            byte[] SearchResult = AnyRadio_CommonFuncs.GetHttpURLData(hostAddress, "userLogin.jsp", para);        
            if (SearchResult == null) {
            	return -2;
            }
		    String tmpdata = AnyRadio_CommonFuncs.replaceBlank(new String(SearchResult, "utf-8"));
            AnyRadio_CommonFuncs.DebugLog("Login:" + tmpdata);

		    if (tmpdata.equals("Fail")) 	{
				return -3;
			} else if (tmpdata.equals("Parameter_Error")) {
				return -4;
			} else if (tmpdata.equals("NoActiv")) {
				return -5;
			} else if (tmpdata.equals("Success")) {
				AnyRadioApplication.LoginOK = 1;
		    	AnyRadioApplication.LoginState = 1;
				return 1;
			} else {
				return -2;
			}
		}
		catch(UnknownHostException e) {
			e.printStackTrace();
			return -2;
		}
		catch (IOException e) {
			e.printStackTrace();
			return -2;
		}
    }

    // 注册
    public int User_Register() throws IOException {
    	try {
    		String filePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_idpwd.key";
    		File myFilePath = new File(filePath); 
		    if (!myFilePath.exists()) {
		    	return -1;
		    }
		    
    		BufferedReader reader = new BufferedReader(new FileReader(filePath));	
    		String tempString;
    		tempString = reader.readLine();
    		reader.close();
    		if(tempString == null || tempString.indexOf("|") < 0)
    			return -1;
		    		
			String[] pValues = tempString.split("\\|");
			String keyId = pValues[0];
			String keyPwd = pValues[1];

		    String para1 = AnyRadio_CommonFuncs.GetCommonParameter() + "&pwd=" + AnyRadioApplication.userPwd.replace(" ", "") + "&eml="+ AnyRadioApplication.email.replace(" ", "");
		    String para = AnyRadio_CommonFuncs.GetEncryptPara(para1);
            byte[] SearchResult = AnyRadio_CommonFuncs.GetHttpURLData(AnyRadioApplication.gRegisterAddress, AnyRadioApplication.gRegisterJSP, para);
            if (SearchResult == null) {
            	AnyRadio_CommonFuncs.DebugLog("Register faild：" + SearchResult);
            	return -2;		    	
            }
		    String tmpdata = AnyRadio_CommonFuncs.replaceBlank(new String(SearchResult, "utf-8"));
            AnyRadio_CommonFuncs.DebugLog("Register result：" + tmpdata);
		    if (tmpdata.equals("DupUserName")) 	{
				return -3;
			} else if (tmpdata.equals("Parameter_Error")) {
				return -4;
			} else if (tmpdata.equals("Fail")) {
				return -5;
			} else if (tmpdata.equals("RegSucToActiv")) {
				return -6;
			} else if (tmpdata.equals("Success")) {
				return 1;
			} else {
				return -2;
			}
		}
		catch(UnknownHostException e) {
			e.printStackTrace();
			return -2;
		}
		catch (IOException e) {
			e.printStackTrace();
			return -2;
		}
    }
    
    private int HttpGetTimingAudioPack() throws IOException {
		String filePath = AnyRadio_ConValues.gFilePath + "timingAudio";
    	if(AnyRadioApplication.gTimingAudioPack != null && AnyRadioApplication.gTimingAudioPack.length() > 12) {
	    	AnyRadio_CommonFuncs.DebugLog("HttpGetTimingAudioPack:" + filePath);
	    	MyGetHttpData(AnyRadioApplication.gTimingAudioPack, filePath);
	    	return 1;
    	}
    	return -1;
    }
    
	private int HttpGetAudioPack() throws IOException {
    	DeleteAudioPack();    	
		String filePath = AnyRadio_ConValues.gFileFolderAudioPack + "/" + "audiopack";
    	File myFilePath = new File(filePath);
    	if(AnyRadioApplication.gAudioPack != null && AnyRadioApplication.gAudioPack.length() > 12) {
        	MyGetHttpData(AnyRadioApplication.gAudioPack, filePath);
        	if(myFilePath.exists()){
        		InputStream in = new FileInputStream(myFilePath);
        		// 包格式：4字节ID、4字节保留、4字节长度、数据；ID为999999时结束
        		while(true){
        			if(AnyRadioApplication.noWiftCancel == 1){
        		    	AnyRadio_CommonFuncs.DebugLog("cancel data thread");
        		    	in.close();
        		    	return -1;
        		    }
        			try{
            			byte[] tempbytes = new byte[4];
            			in.read(tempbytes);   
            			int ID = GetIntFromBytes(tempbytes);
            			if(ID == 999999){
            				break;
            			}            			
            			tempbytes = new byte[4];
            			in.read(tempbytes);
            			tempbytes = new byte[4];
            			in.read(tempbytes);
            			int len = GetIntFromBytes(tempbytes); 
            			if(len < 0 || len > in.available()){
            				break;
            			}
            			tempbytes = new byte[len];
            			in.read(tempbytes);
            			
            			String audiofilePath = AnyRadio_ConValues.gFileFolderAudioPack + "/" + "audio" + "_" + ID;
                		File myAudioFilePath = new File(audiofilePath);
                		if(!myAudioFilePath.exists()){
                			myAudioFilePath.createNewFile();
                		}
                		FileOutputStream fos = new FileOutputStream(myAudioFilePath, false);
                		fos.write(tempbytes);               		
                		fos.close();  
            		}
        			catch(Exception e){
        				e.printStackTrace();
        				in.close();
        				return -1;
        			}
        		}
        		in.close();
        		if(myFilePath.exists()){
        			myFilePath.delete();
        		}
        	} else {
        		AnyRadio_CommonFuncs.DebugLog("no file:" + filePath);
        	}
    	}
    	return 1;
    }
	
	private int MyGetHttpData(String packpath, String filePath){
        HttpURLConnection httpurlconnection = null;
        InputStream localInputStream = null;
        try {
        	URL pUrl = new URL(packpath);
			httpurlconnection = (HttpURLConnection)pUrl.openConnection();
            httpurlconnection.setDoOutput(true);
            
            httpurlconnection.connect();
            localInputStream = httpurlconnection.getInputStream();
            
            int pContentLength = httpurlconnection.getContentLength();
            int response = httpurlconnection.getResponseCode();
    
            if ((response == 200) && (pContentLength > 0)) {
            	AnyRadio_CommonFuncs.DebugLog("Receiving...");
        		ByteArrayOutputStream bos = new ByteArrayOutputStream();
        		int pTmp = 0;
        		int recount = 0;
        		while(pTmp < pContentLength) {
        			if(AnyRadioApplication.noWiftCancel == 1){
                    	AnyRadio_CommonFuncs.DebugLog("cancel data thread");
                    	return -1;
        			}
        			if(recount > 30)
        				break;
        			int clength = localInputStream.available();
        			if(clength <= 0) {
        				recount++;
        				Thread.sleep(1000);// 线程暂停1秒，单位毫秒
        				continue;
        			}
        			byte[] response1 = new byte[clength];
        			int repLen = localInputStream.read(response1);
        			pTmp += repLen;
        			bos.write(response1);
        		}
        		
        		if(pTmp == pContentLength){
        			AnyRadio_CommonFuncs.DebugLog("pTmp == pContentLength");
        			if(bos.size() != 0) {
        				byte[] pResultBuf = bos.toByteArray();
        				final File myFilePath = new File(filePath);
            			if(!myFilePath.exists()){
            				myFilePath.createNewFile();
            			}
            			AnyRadio_CommonFuncs.DebugLog("filePath:" + filePath);
        				FileOutputStream fos = new FileOutputStream(myFilePath, false);
        				fos.write(pResultBuf);// 将数据写入文件
        				fos.close();
        				bos.close();
    					httpurlconnection.disconnect();
    					if (localInputStream != null) {
             				localInputStream.close();
             			}
        			}
					return 1;
        		}
        	} 
        	httpurlconnection.disconnect();
			if (localInputStream != null) {
     				localInputStream.close();
     			}
        	return -1;
        } 
        catch (Exception e) {
        	e.printStackTrace();
            return -1;
        }
    }

    // 默认频道信息写文件，文件名带系统ID
    private int WriteDefaultRadioFile() throws IOException {
		String filePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_" + "radiolist.dat";
    	File myFilePath = new File(filePath); 
	    if (!myFilePath.exists()) {
			myFilePath.createNewFile();
	    	AnyRadio_CommonFuncs.DebugLog("Create file for default radio " + filePath);
	    }
		FileOutputStream fos = new FileOutputStream(myFilePath, false);
		fos.write(AnyRadioApplication.DefaultChannel.getBytes("gbk"));// 将数据写入文件（读回时按GBK）
		fos.close();
		return 1;
    }
    
    // 播放系统访问的频道 --AnyRadio
    public void PlayingDefaultRadio() {
    	if(AnyRadioApplication.PlayRecordPCMThreadFinish == 0)
    		return;
    	boolean ret = checkUserRadio();
    	AnyRadio_CommonFuncs.DebugLog("user radio ret " + ret);
    	if(ret == true)
    		UserDefaultRadioMessage();
		else {
			try {
				ReadDefaultRadioFile();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
			
			if ((AnyRadioApplication.gDefaultRadioListItems != null) && (AnyRadioApplication.gDefaultRadioListItems.size() != 0)){
				if (AnyRadioApplication.dataThreadFinish == 1 && AnyRadioApplication.PlayThreadFinish == 1){
			    	AnyRadioApplication.gPlayingItem = AnyRadioApplication.gDefaultRadioListItems.get(0);
			    	AnyRadio_CommonFuncs.PlayAddress(); // 直接播放地址		    	
		    	}
		    }
		}
    }
    
    public  boolean checkUserRadio()
    {
    	String pFilePath = AnyRadio_ConValues.gFilePath +  Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString() + "_" + AnyRadio_ConValues.gUserRadioFile;
	    String [] pValues;
		File fReader = new File(pFilePath);
		if (fReader.exists()) {
			try {
				InputStreamReader read = new InputStreamReader(new FileInputStream(pFilePath), "gbk");
				BufferedReader reader = new BufferedReader(read);
		    	String tempString;
		    	while ((tempString = reader.readLine()) != null) {
		    		AnyRadio_CommonFuncs.DebugLog("user set radio:" + tempString);
		    		pValues = tempString.split("\\|");
		    		if (pValues.length >= 8 ) {
		    			String lPlayID = pValues[0];
		    			String lPlayName = pValues[1];
		    			String lEnName = pValues[2];
		    			String lFMName = "";
		    			String lPlayContent = pValues[3];
		    			String lPlayAreas = pValues[4];
		    			String lAddress = pValues[5];
		    			String lType = pValues[6];
		    			String lHeat = pValues[7];
		    			String lSampleRate = "0";if(pValues.length >= 9) lSampleRate = pValues[8];
		    			String lBitRate = "0";if(pValues.length >= 10) lBitRate = pValues[9];
		    			
		    			 AnyRadioApplication.gPlayingItem = new AnyRadio_ItemBean();
		    			 AnyRadioApplication.gPlayingItem.ChannelID = lPlayID;
		    			 AnyRadioApplication.gPlayingItem.ChannelName = lPlayName;
		    			 AnyRadioApplication.gPlayingItem.ChannelEnName = lEnName;
		    			 AnyRadioApplication.gPlayingItem.ChannelContent = lPlayContent;
		    			 AnyRadioApplication.gPlayingItem.ChannelAreas = lPlayAreas;
		    			 AnyRadioApplication.gPlayingItem.ChannelAddress = lAddress;
		    			 AnyRadioApplication.gPlayingItem.ChannelType = lType;
		    			 AnyRadioApplication.gPlayingItem.ChannelHeat = lHeat;
		    			 AnyRadioApplication.gPlayingItem.ChannelSampleRate = lSampleRate;
		    			 AnyRadioApplication.gPlayingItem.ChannelBitRate = lBitRate;
		    			// 慢速网络下跳过码率高于64的电台
		    			if(pValues.length >= 10 && Integer.parseInt(lBitRate) > 64 && AnyRadioApplication.slowNetFlag == 1)
		    				continue;
		    			String lAreasNew = "0";if(pValues.length >= 11) lAreasNew = pValues[10];
		    			String lAvailable = "1";if(pValues.length >= 12) lAvailable = pValues[11];
		    			if(pValues.length >= 13) lFMName = pValues[12];
		    			
		    			 AnyRadioApplication.gPlayingItem.ChannelAreasNew = lAreasNew;
		    			 AnyRadioApplication.gPlayingItem.ChannelAvailable = lAvailable;
		    			 AnyRadioApplication.gPlayingItem.FMChannelName = lFMName;
		    			 return true;

		    		} else if (pValues.length >= 6) {
		    			String lPlayID = pValues[0];
		    			String lPlayName = pValues[1];
		    			String lEnName = pValues[2];
		    			String lPlayContent = pValues[3];
		    			String lPlayAreas = pValues[4];
		    			String lAddress = pValues[5];
		    			
		    			 AnyRadioApplication.gPlayingItem = new AnyRadio_ItemBean();
		    			 AnyRadioApplication.gPlayingItem.ChannelID = lPlayID;
		    			 AnyRadioApplication.gPlayingItem.ChannelName = lPlayName;
		    			 AnyRadioApplication.gPlayingItem.ChannelEnName = lEnName;
		    			 AnyRadioApplication.gPlayingItem.ChannelContent = lPlayContent;
		    			 AnyRadioApplication.gPlayingItem.ChannelAreas = lPlayAreas;
		    			 AnyRadioApplication.gPlayingItem.ChannelAddress = lAddress;
		    			 return true;
		    		} else {
		    			return false;
		    		}
		    	}
		    	reader.close();
		    	read.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    	return false;
    }
    
    // 读取系统默认频道表文件
    public int ReadDefaultRadioFile() throws IOException {
		String pFilePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_" + "radiolist.dat";
    	File myFilePath = new File(pFilePath); 
	    if (!myFilePath.exists()) {
	    	AnyRadioApplication.gDefaultRadioListItems = null;
	    	return -1;
	    }
	    AnyRadioApplication.gDefaultRadioListItems = new Vector<AnyRadio_ItemBean>();

	    AnyRadioApplication.gDefaultRadioListItems = AnyRadio_CommonFuncs.ReadFileToVector(pFilePath);
	    return 1;
    }
    
    // 获取在线收藏夹 --  无论当前在线或不在线，此处都要占用网路流量连接网络，因此移动网络下用户需要注意流量
    public int GetOnLineFavorate() throws IOException {
    	String KeyfilePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_idpwd.key";
    	File KeyFile = new File(KeyfilePath);
    	if (!KeyFile.exists()) {
    		AnyRadio_CommonFuncs.DebugLog("no key file: " + KeyfilePath);
    		return -1;
    	}
		BufferedReader reader = new BufferedReader(new FileReader(KeyfilePath));
    	String tempString;
    	tempString = reader.readLine();
    	reader.close();
    	if(tempString == null || tempString.indexOf("|") < 0)
    		return -1;
    	
		String[] pValues = tempString.split("\\|");
		String keyId = pValues[0];
		String keyPwd = pValues[1];

		// 获取服务器地址
		if(ServerName == null)
			ServerName = AnyRadio_ConValues.gServerURL;
		InetAddress serverAddr = InetAddress.getByName(ServerName);
		AnyRadioApplication.serverAddr = serverAddr;
		
		String para1 = AnyRadio_CommonFuncs.GetCommonParameter() + "&pwd=" + AnyRadioApplication.userPwd.replace(" ", "");
		AnyRadio_CommonFuncs.DebugLog("anyradio  common para(getUrlList.jsp): " +  para1);
	    String para = AnyRadio_CommonFuncs.GetEncryptPara(para1);
	    byte[] data = AnyRadio_CommonFuncs.GetHttpURLData(serverAddr.getHostAddress(), "getSavList.jsp", para);
	    if (data == null) {
	    	AnyRadio_CommonFuncs.DebugLog("anyradio get online favorate is null");
		    return -1;
	    }
	    String tmp = new String(data, "gbk");
	    AnyRadio_CommonFuncs.DebugLog("online:" + tmp);
	    if (tmp.equals("NoRecord")) {	// 服务器上没有收藏：删除旧的在线收藏文件，按空列表同步
	    	new File(AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString() + AnyRadio_ConValues.gFavorateFileOL).delete();
	    	reader.close();
	    	return 1;
	    }
	    if (tmp.equals("IDerror") || tmp.equals("passwordError") || tmp.equals("SeqError") || tmp.equals("AreaError") || tmp.equals("TypeError") || tmp.equals("LanErrror") 
	    		|| tmp.equals("NoRecord") || tmp.equals("NoRights") || tmp.equals("channelError") || tmp.equals("locationError") || tmp.equals("nameError") 
	    		|| tmp.equals("nameEnError") || tmp.equals("UrlError") || tmp.equals("IdError") || tmp.equals("sysIdError") || tmp.equals("resultError")) {
	    	AnyRadio_CommonFuncs.DebugLog("get online favorate data error:" + tmp);
	    	return -1;
	    }
	    // 保存在线收藏夹文件，文件名称带上系统ID
		String FavoratefilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString() + AnyRadio_ConValues.gFavorateFileOL;
    	File FavorateFile = new File(FavoratefilePath); 
	    if (!FavorateFile.exists()) {
		     	FavorateFile.createNewFile();
	    }
		FileOutputStream fos = new FileOutputStream(FavorateFile, false);
		fos.write(data);// 将数据写入文件
		fos.close();
		reader.close();
		return 1;
    }

    // 获取开机欢迎界面图片 -- 下载文件，消耗网络流量
    public int GetWelcomePicture() throws IOException {
    	AnyRadio_CommonFuncs.DebugLog("app.gWelcomePath:" + AnyRadioApplication.gWelcomePath);
    	if (AnyRadioApplication.gWelcomePath == null || AnyRadioApplication.gWelcomePath.length() <= 15) {
    		return -1;
    	}
    	byte [] data = getHttpData(AnyRadioApplication.gWelcomePath);
    	if (data == null)
    		return -1;
	    String PicturefilePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gWelcomeFile;
    	File PictureFile = new File(PicturefilePath); 
	    if (!PictureFile.exists()) {
	    	PictureFile.createNewFile();
	    }
	    AnyRadio_CommonFuncs.DebugLog("welcome picture size: " + data.length);
	    AnyRadio_CommonFuncs.DebugLog("write file for the welcome picture: " + PicturefilePath);
		FileOutputStream fos = new FileOutputStream(PictureFile, false);
		fos.write(data);// 将数据写入文件
		fos.close();
		return 1;
    }
    
    public void ProcessDataOver(){
    	Message message = new Message();
    	message.what = 0;
    	ProcessMessage.sendMessage(message);
    }
    
    public void FlushFlowMessage(){
    	Message message = new Message();
    	message.what = 1;
    	ProcessMessage.sendMessageDelayed(message, 1000);
    }
    
    public void UserDefaultRadioMessage() {
    	Message message = new Message();
    	message.what = 2;
    	ProcessMessage.sendMessage(message);
    }
    
    private void FlushFlow(){
    	if(AnyRadioApplication.gFlowListItems == null)
    		return;
    	if(AnyRadioApplication.DayIndex >= AnyRadioApplication.gFlowListItems.size())
    		return;
    	if (AnyRadioApplication.gWifi == 1 ) {
    		AnyRadioApplication.gFlowListItems.get(AnyRadioApplication.DayIndex).Wifi = AnyRadioApplication.gWifiCapacity ;
    	}
    	else if (AnyRadioApplication.gWifi == 0 ) { //2G/3G网
    		AnyRadioApplication.gFlowListItems.get(AnyRadioApplication.DayIndex).G23 = AnyRadioApplication.gGprsCapacity ;
    	}
    }
    
    public static byte[] GetHttpData(String address) {
    	byte[] bs = null;
    	try {
	    	URL url = new URL(address);
			HttpURLConnection hc = (HttpURLConnection) url.openConnection();
			hc.setConnectTimeout(30000);
			hc.setReadTimeout(30000);
			hc.setDoInput(true);
			hc.setInstanceFollowRedirects(true);
			int code = hc.getResponseCode();
			AnyRadio_CommonFuncs.DebugLog("---get---" + code);
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream is = hc.getInputStream();
				bs = inputStreamToBytes(is, false);
				is.close();
			} else {
				hc.disconnect();
			}
    	} catch (Exception e) {
            e.printStackTrace();
        }
    		
    	return bs;
    }
    
    public String TodayGetDate(){
		DateFormat format1 = new SimpleDateFormat("yyyyMMdd");
		String date = format1.format(new Date());
		return date;
	}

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
