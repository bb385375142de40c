package InternetRadio.all;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Helpers that load hot show and programme data from XML files, set up storage folders,
 * initialise app state, and copy bundled asset files into place.
 */
public class AnyRadio_CommonFuncs {

	static Context 					mcontext;
	
    public static Vector<AnyRadio_ItemBean> HotDataToVector() {
    	try {
			if(AnyRadio_ConValues.dataanalyse == null ){
				return ReadHotShow();
				
			}else{
				int RetResult = AnyRadio_ConValues.dataanalyse.GetProgramme(2);
				if(RetResult < 0){
					DebugLog("Download recommend hotshow data error: " + RetResult);
					return ReadHotShow();	
					
				}
			}
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
			return ReadHotShow();	
			
		}catch (IOException e1) {
			e1.printStackTrace();
			return ReadHotShow();	
			
		}
		String PromgrmfilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString() + AnyRadio_ConValues.gHotshow;
		File Promgrm = new File(PromgrmfilePath);
		if(Promgrm == null || !Promgrm.exists()){
			Vector<AnyRadio_ItemBean> ItemList = null;
			DebugLog ("No  file:" + PromgrmfilePath);
			ItemList =  ReadHotShow();	
			return ItemList;
		}
		String curDate = GetDate();
		SAXBuilder sb = new SAXBuilder();
		try {
			Document doc = sb.build(Promgrm);
			Element root = doc.getRootElement();
			List list = root.getChildren();
			if(list == null || list.isEmpty()){
				return ReadHotShow();	
				
			}
			Element emp = (Element) list.get(0);
			if(emp == null){
				return ReadHotShow();	
				
			}
			String temp = emp.getChildTextTrim("msg");
			if(temp != null && (temp.equals("SVCError") || temp.equals("StartError") || temp.equals("CountError"))){
				return ReadHotShow();	
				
			}
			AnyRadioApplication.gHotShowListItems = new Vector<AnyRadio_ItemBean>();
			int len = list.size();
			for (int i = 0; i < len; i++){
				AnyRadio_ItemBean tmpItem = new AnyRadio_ItemBean();
				Element emp1 =  (Element) list.get(i);
				tmpItem.ChannelID = emp1.getChildTextTrim("id");
				tmpItem.ChannelName = emp1.getChildTextTrim("name");
				tmpItem.ChannelEnName = emp1.getChildTextTrim("name_en");
				tmpItem.ChannelContent = emp1.getChildTextTrim("type");
				tmpItem.ChannelAreasNew = emp1.getChildTextTrim("area");
				tmpItem.ChannelAddress = emp1.getChildTextTrim("url");
				tmpItem.ChannelBitRate = emp1.getChildTextTrim("code_rate");
				tmpItem.ChannelAvailable = emp1.getChildTextTrim("status");
				tmpItem.FMChannelName = emp1.getChildTextTrim("fm");
				tmpItem.ProgrammeID = emp1.getChildTextTrim("progr_id");
				tmpItem.ProgrammeName = emp1.getChildTextTrim("progr_name");
				tmpItem.ProgrammeStartTime = emp1.getChildTextTrim("starttime");
				tmpItem.ProgrammeEndTime = emp1.getChildTextTrim("endtime");
				tmpItem.CurrentDate = emp1.getChildTextTrim("curdate");
				if(emp1.getChildTextTrim("djnames") != null && emp1.getChildTextTrim("djnames").length()>0){
					tmpItem.DJ = emp1.getChildTextTrim("djnames");					
				}else{
					tmpItem.DJ = "";
				}
				if(!curDate.equals(tmpItem.CurrentDate+tmpItem.ProgrammeEndTime)){
					AnyRadioApplication.gHotShowListItems.addElement(tmpItem);					
					
				}
			}
		} catch (JDOMException e) {
			e.printStackTrace();
			return ReadHotShow();	
			
		} catch (IOException e) {
			e.printStackTrace();
			return ReadHotShow();
			
		}	
		return AnyRadioApplication.gHotShowListItems;
		
    }
	
	
    public static Vector<AnyRadio_ItemBean> ProgrammeInfoToVector() {
    	try {
			if(AnyRadio_ConValues.dataanalyse == null ){
				return null;
				
			}else{
				int RetResult = AnyRadio_ConValues.dataanalyse.GetProgramme(4);
				if(RetResult < 0){
					DebugLog("Download programme info data error: " + RetResult);
					return null;	
					
				}
			}
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
			return null;	
			
		}catch (IOException e1) {
			e1.printStackTrace();
			return null;	
			
		}
		String PromgrmfilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString() + AnyRadio_ConValues.gProgrammeInfo;
		File Promgrm = new File(PromgrmfilePath);
		if(Promgrm == null || !Promgrm.exists()){
			DebugLog ("No promgramme info file");
			return null;
			
		}
		SAXBuilder sb = new SAXBuilder();
		try {
			Document doc = sb.build(Promgrm);
			Element root = doc.getRootElement();
		    AnyRadioApplication.pInfo = root.getChildTextTrim("intro");
		    DebugLog("promgramme info:"+AnyRadioApplication.pInfo);
			List list = root.getChildren("dj");
			AnyRadioApplication.gProgrammeInfoItems = new Vector<AnyRadio_ItemBean>();
			int len = list.size();
			for (int i = 0; i < len; i++){
				AnyRadio_ItemBean tmpItem = new AnyRadio_ItemBean();
				Element emp =  (Element) list.get(i);
				tmpItem.ProgrammeID = emp.getChildTextTrim("id");
				tmpItem.Introduction = emp.getChildTextTrim("intro");
				if(emp.getChildTextTrim("name") != null && emp.getChildTextTrim("name").length()>0){
					tmpItem.DJ = emp.getChildTextTrim("name");	
					tmpItem.DJProfileURL = emp.getChildTextTrim("profile_url");					
				}else{
					tmpItem.DJ = "";
					tmpItem.DJProfileURL = "";
				}
				
				AnyRadioApplication.gProgrammeInfoItems.addElement(tmpItem);
				DebugLog("-----------Programme-----------");
				DebugLog("tmpItem.ProgrammeID:   " + tmpItem.ProgrammeID);
				DebugLog("tmpItem.Introduction:  " + tmpItem.Introduction);
				DebugLog("tmpItem.DJProfileURL:  " + tmpItem.DJProfileURL);
				DebugLog("tmpItem.DJ          :  " + tmpItem.DJ);
				
			}
		} catch (JDOMException e) {
			e.printStackTrace();
			return null;	
			
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		
		}	
		return AnyRadioApplication.gProgrammeInfoItems;
		
    }
	
	
    public static String GetDate() {
        DateFormat format1 = new SimpleDateFormat("yyyy-MM-ddHH:mm");
        String date = format1.format(new Date());
        return date;
    }
    
	public static void initVariable() {
		AnyRadioApplication.runUpdateAPK = 1;
		AnyRadioApplication.clearCache = 1;
		AnyRadioApplication.WarningFlag = 0;
		AnyRadioApplication.TrafficWarningPrompt = 0;
		AnyRadioApplication.showNoWifiPrompt = 0;
		//login
		AnyRadioApplication.FavorateLogin = 1;
		AnyRadioApplication.DiscussLogin = 1;
		//play
		AnyRadioApplication.isPlayCustom = 1;
			
	}
	
	public static void loadLibrary() {
		System.loadLibrary("internetradio-jni");
		
	}	
	
	public static void initTelephonyManager() {
		AnyRadioApplication.tm =(TelephonyManager)mcontext.getSystemService(Context.TELEPHONY_SERVICE);
		AnyRadioApplication.gUid = Settings.System.getString(mcontext.getContentResolver(), Settings.System.ANDROID_ID);
	    DebugLog("app.gUid = " + AnyRadioApplication.gUid);
		if(AnyRadioApplication.gUid == null){
			AnyRadioApplication.gUid = AnyRadioApplication.tm.getDeviceId();
			
		}
		
		AnyRadioApplication.gSerid = AnyRadioApplication.tm.getSimSerialNumber();
		
	}
	
	public static void initSimAndConnectState() {
		AnyRadioApplication.slowNetFlag = 0;
		AnyRadioApplication.needProxy = 0;
		
		findSIMType();
		
	}		
	
	public static void findSIMType() {
		TelephonyManager tm = (TelephonyManager) mcontext.getSystemService(Context.TELEPHONY_SERVICE);
		final int type = tm.getNetworkType();
		if (type == TelephonyManager.NETWORK_TYPE_UMTS) {
			AnyRadioApplication.gNetType = 3;//"3G";
			
		}else if(type == TelephonyManager.NETWORK_TYPE_GPRS) {
			AnyRadioApplication.gNetType = 1;//"GPRS";
			
		}else if(type == TelephonyManager.NETWORK_TYPE_EDGE) {
			AnyRadioApplication.gNetType = 2;//"2.5G";
			
		}else{
			AnyRadioApplication.gNetType = 0;//"TYPE_NONE";
			
		}
		
		DebugLog("sim type :" + AnyRadioApplication.simType);
	}
	
	public static void ReadUserInfo() {
		try {
			ReadRegisterINFO();
			
		} catch (IOException e) {
			e.printStackTrace();
			
		}				
								
	}
	
	public static void DownloadRadioListData() {
		if(AnyRadioApplication.initThreadFinish == 1){
			if(AnyRadio_ConValues.dataanalyse == null ){
				DebugLog("ConValues.dataanalyse = new DataAnalyse();");
				AnyRadio_ConValues.dataanalyse = new DataAnalyse();	
				
			}
			AnyRadioApplication.initThreadFinish = 0;
			AnyRadio_ConValues.dataanalyse.RunInitChannel();
			AnyRadio_ConValues.dataanalyse.RunUpVersion();			
			
		}	
	
	}
	
	public static void checkSDCard(Context context) {
		mcontext = context;
		AnyRadio_ConValues.gFileFolder = Environment.getExternalStorageDirectory() + "/AnyRadio";
		AnyRadio_ConValues.gFileFolderAudio = Environment.getExternalStorageDirectory() + "/AnyRadio/audio";
		AnyRadio_ConValues.gFileFolderAudioPack = Environment.getExternalStorageDirectory() + "/AnyRadio/audiopack";
		AnyRadio_ConValues.gMyFilePath = mcontext.getFilesDir().getPath() + "/";
		DebugLog("---sd card---");
		DebugLog("" + Environment.getExternalStorageDirectory());
		DebugLog(AnyRadio_ConValues.gFileFolder);
		DebugLog(AnyRadio_ConValues.gFileFolderAudio);
		DebugLog(AnyRadio_ConValues.gFileFolderAudioPack);
		DebugLog("---memory---" + AnyRadio_ConValues.gMyFilePath);
		
		if(!checkSDCardOK()){
			AnyRadioApplication.SDCardExist = 0;
			AnyRadio_ConValues.gFilePath = mcontext.getFilesDir().getPath() + "/";
			DebugLog("memory path " + AnyRadio_ConValues.gFilePath );
			
		}else{
			File path = Environment.getExternalStorageDirectory(); 
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			long available = availableBlocks*blockSize;
			String[] availableStr = fileSize(available);
			DebugLog("sdcard:"+availableStr[0]+availableStr[1]);
			if(availableStr[1].equals("KB")){
				AnyRadioApplication.SDCardExist = 0;
				AnyRadio_ConValues.gFilePath = mcontext.getFilesDir().getPath() + "/";
				DebugLog(AnyRadio_ConValues.gFilePath);
			}else{
				if(Integer.parseInt(availableStr[0])<15 && availableStr[1].equals("MB")){
					AnyRadioApplication.SDCardExist = 0;
					AnyRadio_ConValues.gFilePath = mcontext.getFilesDir().getPath() + "/";
				
				}else{
					//SD Card
					AnyRadioApplication.SDCardExist = 1;
					AnyRadio_ConValues.gFilePath = Environment.getExternalStorageDirectory() + "/AnyRadio/";
					newFolder(AnyRadio_ConValues.gFileFolder);
					newFolder(AnyRadio_ConValues.gFileFolderAudio);
					newFolder(AnyRadio_ConValues.gFileFolderAudioPack);
					
				}
			}
			
		}
	}
	
	private static void newFolder(String folderPath) {
		String filePath = folderPath;
        try {
            filePath = filePath.toString();
            File myFilePath = new File(filePath);
            if (!myFilePath.exists()) {
                myFilePath.mkdirs();
                
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            
        }
        
    }   
	
	private static boolean checkSDCardOK(){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			return true;
		}else{
			return false;
		}
	}
	
	private static String[] fileSize(long size){
		String str = "";
		if(size >= 1024){
			str = "KB";
			size /= 1024;
			if(size >= 1024){
				str = "MB";
				size /= 1024;
			}
			if(size >= 1024){
				str = "GB";
				size /= 1024;
			}
			if(size >= 1024){
				str = "TB";
				size /= 1024;
			}
		}
		
		String[] fileSize = {size+"", str};
		return fileSize;
		
	}	
	
	public static void copyFile(File sourceFile, File targetFile) throws IOException {
		// source
		FileInputStream input = new FileInputStream(sourceFile);
		BufferedInputStream inBuff = new BufferedInputStream(input);

		// target
		FileOutputStream output = new FileOutputStream(targetFile);
		BufferedOutputStream outBuff = new BufferedOutputStream(output);

		byte[] b = new byte[1024 * 5];
		int len;
		while ((len = inBuff.read(b)) != -1) {
			outBuff.write(b, 0, len);			
			
		}
		outBuff.flush();

		//shutdown stream
		inBuff.close();
		outBuff.close();
		output.close();
		input.close();
		
	}
	
	public static void copyDirectiory(String sourceDir, String targetDir) throws IOException {
		(new File(targetDir)).mkdirs();
		File[] file = (new File(sourceDir)).listFiles();

		for (int i = 0; i < file.length; i++) {
			if (file[i].isFile()) {
				// source
				File sourceFile = file[i];
				// target
				File targetFile = new File(new File(targetDir).getAbsolutePath()
						+ File.separator + file[i].getName());
				copyFile(sourceFile, targetFile);
				
			}

			if (file[i].isDirectory()) {
				// source dir
				String dir1 = sourceDir + "/" + file[i].getName();
				// target dir
				String dir2 = targetDir + "/" + file[i].getName();
				copyDirectiory(dir1, dir2);				
				
			}
			
		}
		
	}
	
	public static void copyFile(Context context) {
		
		/******recommend********/
		String fileName = "recommend.dat";
		String Path = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID +"_";
		String filepath = Path + fileName;
		File cFile = new File(filepath);
		if (null != cFile && !cFile.exists()) {
			try {
				cFile.createNewFile();
			
				InputStream inReadFile = context.getAssets().open(fileName);
				int size = inReadFile.available();
				byte[] buffer = new byte[size];
				DebugLog("not exist open :" + fileName + " size:" + size);
				inReadFile.read(buffer);
				FileOutputStream fos = new FileOutputStream(cFile, false);
				fos.write(buffer);	
				fos.close();
				inReadFile.close();
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		
		}
		
		/*******hotshow********/
		fileName = "hotshow.dat";
		filepath = Path + fileName;

		File hFile = new File(filepath);
		if (null != hFile && !hFile.exists()) {
			try {
				hFile.createNewFile();
			
				InputStream inReadFile = context.getAssets().open(fileName);
				int size = inReadFile.available();
				byte[] buffer = new byte[size];
				DebugLog("not exist open :" + fileName + " size:" + size);
				inReadFile.read(buffer);
				FileOutputStream fos = new FileOutputStream(hFile, false);
				fos.write(buffer);	
				fos.close();
				inReadFile.close();
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		
		}
		
		/******search********/
		fileName = "hotsearch.dat";
		filepath = Path + fileName;

		File sFile = new File(filepath);
		if (null != sFile && !sFile.exists()) {
			try {
				sFile.createNewFile();
			
				InputStream inReadFile = context.getAssets().open(fileName);
				int size = inReadFile.available();
				byte[] buffer = new byte[size];
				DebugLog("not exist open :" + fileName + " size:" + size);
				inReadFile.read(buffer);
				FileOutputStream fos = new FileOutputStream(sFile, false);
				fos.write(buffer);	
				fos.close();
				inReadFile.close();
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		
		}
		
		/******ct********/
		if(AnyRadio_ConValues.gVersion == 2){
			fileName = "ctlist.dat";
			filepath = Path + fileName;
			File tFile = new File(filepath);
			if (null != tFile && !tFile.exists()) {
				try {
					tFile.createNewFile();
				
					InputStream inReadFile = context.getAssets().open(fileName);
					int size = inReadFile.available();
					byte[] buffer = new byte[size];
					DebugLog("not exist open :" + fileName + " size:" + size);
					inReadFile.read(buffer);
					FileOutputStream fos = new FileOutputStream(tFile, false);
					fos.write(buffer);	
					fos.close();
					inReadFile.close();
					
				} catch (Exception e) {
					e.printStackTrace();
					
				}
			
			}
		}
		
		fileName = "list.zip";
		
		/******list********/
		Path = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID +"_";
		filepath = Path + fileName;
		cFile = new File(filepath);
		if (null != cFile && !cFile.exists()) {
			try {
				cFile.createNewFile();
			
				InputStream inReadFile = context.getAssets().open(fileName);
				int size = inReadFile.available();
				byte[] buffer = new byte[size];
				DebugLog("not exist open :" + fileName + " size:" + size);
				inReadFile.read(buffer);
				FileOutputStream fos = new FileOutputStream(cFile, false);
				fos.write(buffer);	
				fos.close();
				inReadFile.close();
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		
		}
		
		fileName = "arealist.dat";
		
		/******area********/
		Path = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID +"_";
		filepath = Path + fileName;
		cFile = new File(filepath);
		if (null != cFile && !cFile.exists()) {
			try {
				cFile.createNewFile();
			
				InputStream inReadFile = mcontext.getAssets().open(fileName);
				int size = inReadFile.available();
				byte[] buffer = new byte[size];
				DebugLog("not exist open :" + fileName + " size:" + size);
				inReadFile.read(buffer);
				FileOutputStream fos = new FileOutputStream(cFile, false);
				fos.write(buffer);	
				fos.close();
				inReadFile.close();
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		
		}
		
		fileName = "citylist.dat";
		
		/******city********/
		Path = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID +"_";
		filepath = Path + fileName;
		cFile = new File(filepath);
		if (null != cFile && !cFile.exists()) {
			try {
				cFile.createNewFile();
			
				InputStream inReadFile = mcontext.getAssets().open(fileName);
				int size = inReadFile.available();
				byte[] buffer = new byte[size];
				DebugLog("not exist open :" + fileName + " size:" + size);
				inReadFile.read(buffer);
				FileOutputStream fos = new FileOutputStream(cFile, false);
				fos.write(buffer);	
				fos.close();
				inReadFile.close();
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		
		}
		
		fileName = "mapping.dat";
		
		/******mapping********/
		Path = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID +"_";
		filepath = Path + fileName;
		cFile = new File(filepath);
		if (null != cFile && !cFile.exists()) {
			try {
				cFile.createNewFile();
			
				InputStream inReadFile = mcontext.getAssets().open(fileName);
				int size = inReadFile.available();
				byte[] buffer = new byte[size];
				DebugLog("not exist open :" + fileName + " size:" + size);
				inReadFile.read(buffer);
				FileOutputStream fos = new FileOutputStream(cFile, false);
				fos.write(buffer);	
				fos.close();
				inReadFile.close();
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		
		}
		
		
	}
	
	
}
