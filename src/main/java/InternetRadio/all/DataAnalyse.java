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
	String commonData;
	String KeyInfo;
	int pay_len;
	int timeStamp = -1;
	int nChannels_decoder = -1;
	long AACTimeStamp = 0;
	long AACTimeLastStamp = 0;
	int PCMLen = 0;
	int IsBuffering = 1;
	int stopRecordFlag = 1;
	
	int IsPcmBuffering = 1;
	int frameCount = 0;
	public String raAsfHeader = "";
	public int raAsfHeaderLength = 0;
	int rtmpBodySize = 0;
	int mp3Mtaint = 0;
	FileOutputStream fosRecord = null;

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

	private class InitChannelThread extends java.lang.Thread {		
		public void run() {
			try {
				InitChannel_Run();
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
	
	private class DecodeRecordThread extends java.lang.Thread {		
		public void run() {
			DecodeRecord();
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

	private class PlayRecordThread extends java.lang.Thread {
		public void run() {
			ReadRecordFile(recordfilepath,pay_len);				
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
			} catch (IOException e) {
				System.out.printf("HttpThread error"); 
				AnyRadioApplication.dataThreadFinish = 1;
				e.printStackTrace();
			}
		}
	}
	HttpThread httpthread;
	
	private class HttpThread extends Thread
	{
		public void run() {					
			try {
				Http_Protocol(Domin,pathName,port);	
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
			} catch (IOException e) {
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
	public Handler ProcessMessage = new Handler()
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
	int nChannels;
	int wBitsPerSample;
	int pcmLen;
	byte[] comData;
	int ulNumStreams;
}
