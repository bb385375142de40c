/*
 * Holds process-wide static settings: numeric identifiers, feature flags, a server host, storage
 * folders and the names of data files. None of these fields is final, so any code can reassign
 * them at run time, and every reader sees the new value.
 */
package InternetRadio.all;

/**
 * Each sub-folder path below repeats gFileFolder as literal text instead of being built from it,
 * so moving the main folder means editing each of those paths as well. versionCheck chooses which
 * icon table the settings list adapter uses.
 */
public class AnyRadio_ConValues 
{	

	//系统ID
	public static int gIntSysID = 8006;
	//版本ID
	public static int gIntVersionID = 7046;
	//频道
	public static int gIntChannelID = 6010;
	//版本信息
	public static String gVersionInfo = "1.2.19";
	//版本日期
	public static String gVersionTime = "2012-11-14";
	//版本标志
	public static int versionFlag = 1;
	//WIFI电源锁
	public static boolean WifiPowerLock = true;
	//检查版本
    public static boolean versionCheck = true;
    //LOG定位
    public static boolean DEBUG = false;
    //短信中心
    public static int gIntSMSCenterID  = 0;
	
	/**
	 * gVersion is printed in each call-state log line written by the phone listener.
	 */
	public static int gVersion = 0;
	//服务器URL
    public static String gServerURL = "www.server.example";
    //对外文件路径
    public static String gFilePath = "";
    //对内文件路径
    public static String gMyFilePath = "";
    //对外文件主路径
    public static String gFileFolder = "/sdcard/AnyRadio";
    //壁纸文件路径
    public static String gFileFolderAudioPack = "/sdcard/AnyRadio/audiopack";
    //结构图路径
    public static String gFileFolderAudio = "/sdcard/AnyRadio/audio";
    //推荐电台路径
    public static String gFileFolderRecommend = "/sdcard/AnyRadio/recommend";
    //推荐电台文件
    public static String gRecommend = "recommend.xml";
    
    public static String gHotshow = "hotshow.xml";
   //流媒体节目单地址
    public static String gProgramme = "programme.xml";
    //节目信息
    public static String gProgrammeInfo  = "programmeinfo.xml";
    //WEBVIEW地址
    public static String gWebviewUrl = "webviewurl.dat";
    //回退WEBVIEW地址
    public static String gRWebviewUrl = "rwebviewurl.dat";
    //喜好列表
    public static String gFavorateFile = "fvrt.dat";
    public static String gFavorateFileOL = "fvrtol.dat";
    //用户电台列表
    public static String gUserRadioFile = "radiolocal.dat";
    public static String gDefineRadioFile = "defineradio.dat";	
    //喜好列表(英文)
    public static String gFavorateFileEn= "fvrtEn.dat";
    /**
     * dataanalyse starts as null, and the call-state listener stops playback only after it has
     * been assigned.
     */
    public static DataAnalyse dataanalyse = null;
    //升级包列表
    public static String gRecordIndexFile = "RecordFileList";
    //本地搜索
    public static String gLocalArea = "localradio";
    //背景设置文件
    public static String BackgroundFile = "BgSetFile.dat";
    //程序名称
    public static String gApplicationName = "NetRadio.apk";
    //LOGO名称
    public static String gLogoFileName = "logopack";
    //升级报错文件存放地址
    public static String UpdateFile = "Update";
    
    //注册用户的服务器部分
    public static String gRegesterUrl = "www.register.example";
    public static String gRegesterPath = "bbs/userReg.jsp";
    
    //默认背景
    public static String defaultAudio = "audio_0000";
    //欢迎图片名称
    public static String gWelcomeFile = "welcome.jpg";
    

}
