package InternetRadio.all;
import android.os.Message;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

// 数据处理类
public class DataAnalyse {
	
	String ServerName;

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
        				return -1;
        			}
        		}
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
		fos.write(AnyRadioApplication.DefaultChannel.getBytes());// 将数据写入文件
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
	    if (tmp.equals("IDerror") || tmp.equals("passwordError") || tmp.equals("SeqError") || tmp.equals("AreaError") || tmp.equals("TypeError") || tmp.equals("LanErrror") 
	    		|| tmp.equals("NoRecord") || tmp.equals("NoRights") || tmp.equals("channelError") || tmp.equals("locationError") || tmp.equals("nameError") 
	    		|| tmp.equals("nameEnError") || tmp.equals("UrlError") || tmp.equals("IdError") || tmp.equals("sysIdError") || tmp.equals("resultError")) {
	    	AnyRadio_CommonFuncs.DebugLog("get online favorate data error:" + tmp);
	    	return 1;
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

}
