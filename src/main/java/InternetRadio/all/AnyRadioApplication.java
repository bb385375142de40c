/*
 * Holds the radio player's process-wide state as static fields that activities, fragments, the
 * service and decoder code all share. It also drives playback timing, reconnection, traffic limits
 * and delayed uploads through Handlers that are created when the class is loaded. Timers post
 * Messages from their own threads to these Handlers, so the state changes they cause run on the
 * Handlers' Looper thread. A reconnect goes from gBackgroundhandler to scheduleReconnect, then to
 * pHandler after 3 s, then to StopProtocol, and then to a 300 ms poll in handlerStopProtocol. That
 * poll waits for dataThreadFinish to be 1 before it resets the clock and restarts the protocol.
 * The class also plays random local audio from external storage, appends lines to a per-system
 * record index file and totals the current month's traffic.
 */
package InternetRadio.all;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.security.Key;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Nearly all state here is static, so any class can read it without a reference to the Application
 * object; only the search list and the three leaf flags near the end live on the instance.
 */
public class AnyRadioApplication extends Application {
    
    public static final String kAndroidMarketPackageName = "com.android.vending";
        
    public static int SDCardExist = 0;
    public static int gMinBufSize = 0;
    
    public static int Cid;
    public static int Lac;
    public static int Mcc;
    public static int Mnc;
    
    public static AudioTrack audio = null;
    /**
     * Vector methods are synchronized, so single calls on these shared payload buffers are atomic
     * across player and decoder threads; sequences of calls still need their own ordering.
     */
    public static Vector<AnyRadio_ItemPayload> iPayBufs =  new Vector<AnyRadio_ItemPayload>();
    public static Vector<AnyRadio_ItemPayload> iFlvBufs =  new Vector<AnyRadio_ItemPayload>();
 

    public static AnyRadio_Adapter_NewRecommend cAdpater = null;
    public static AnyRadio_Adapter_NewHotShow hAdpater = null;
    
    public static Vector<AnyRadio_ItemBean> gListItemsTmp = null;    //网络传回多个电台频道链接	
	public static AnyRadio_Adapter_Programme pAdpater = null;  
 	 	
 	/**
 	 * Filled by LoadToAudioItems with audio-pack file names that contain an underscore;
 	 * AudioBuffer indexes it with RandomNumber.
 	 */
 	public static Vector<String> gAudioName = new Vector<String>(); 
    /**
     * Holds the index chosen by RandomNumber(); AudioBuffer reads it straight after that call to
     * build both audioID and the file path.
     */
    public static int RandomNumber = 0; 
    public static int AudioPlaying = 0; 
           
    /**
     * playMusic calls reset on this without a null check, so it must be set before AudioBuffer
     * takes either playback path.
     */
    public static MediaPlayer mMediaPlayer = null;         
    public static String gAudioPack = null;
    public static String gTimingAudioPack = null;
        
    public static AnyRadio_Adapter_Define adpater_define = null;
    public static AnyRadio_Adapter_Record adpater_record = null;
    
    public static Vector<AnyRadio_ItemBean> gAreaListItems = null;  	//全部电台
	public static Vector<AnyRadio_ItemBean> gTypeItems = null;   		//分类电台
	public static Vector<AnyRadio_ItemBean> gLocalRadioItems = null;   	//本地电台
	/********************************************************************************
	 ***
	 **窗体变量定义
	***/
	public static Vector<AnyRadio_ItemBean> gDefaultRadioListItems = null;
	public static Vector<AnyRadio_ItemBean> gLiveItems = null;			//网络传回单个电台时在线录制的播放URL Name 
	public static Vector<AnyRadio_ItemBean> gListDefine = null;			//本地自定义电台频道
    
    public static Vector<AnyRadio_ItemBean> gAreaItems = null;			//区域电台
    public static Vector<AnyRadio_ItemBean> gAreaItemsBack = null;		//区域电台
	public static Vector<AnyRadio_ItemBean> gCityItems = null;			//城市列表
	
    public static Vector<AnyRadio_ItemBean> gRecommendListItems = null;	//推荐电台
    public static Vector<AnyRadio_ItemBean> gHotShowListItems = null;	//节目排行
    public static Vector<AnyRadio_ItemBean> gProgrammeListItems = null;	//今天节目列表
    public static Vector<AnyRadio_ItemBean> gFavorateCheckListItems = null;
    public static Vector<AnyRadio_ItemBean> gFavorateListItems = null;	    //网络收藏电台
    public static Vector<AnyRadio_ItemBean> gFavorateListItemsOL = null;	//离线收藏电台
    public static Vector<AnyRadio_ItemBean> gAreaAllItems = null;		//所有节目
    
	public static Vector<AnyRadio_ItemBean> gListRecordItems = null;	//节目录制列表
	public static Vector<AnyRadio_ItemBean> gAudioBufferItems = null;	
	public static Vector<AnyRadio_ItemBean> vSubListName = null;
	public static Vector<AnyRadio_ItemBean> AvailableListName = null; 
	
	public static Vector<String> gRecordIndexItems = null; //网络传回单个电台时在线播放Index值
	
	public static Vector<AnyRadio_ItemBean> MusiSortListItem = null;//音乐盒子分类列表
	public static Vector<AnyRadio_ItemBean> MiscsSortListItem = null;//杂项  成人 曲艺  教育 列表
	
	public static Vector<AnyRadio_ItemBean> gHotKeyItems = null;
	public static Vector<AnyRadio_ItemBean> gHistoryKeyItems = null;
	public static Vector<AnyRadio_ItemBean> gSearchAvailableItems = null;//列表数据
	
    public static AnyRadio_Adapter_Set adpater_set = null;
    public static AnyRadio_Adapter_Update adpater_update_set = null;
    public static TextView title = null;
    public static AnyRadio_ItemBean icurrentlive1 = new AnyRadio_ItemBean();
    public static AnyRadio_ItemBean TimingItemBean = new AnyRadio_ItemBean();
    
	public static Intent intentam = null;
	public static RemoteViews views = null;

	public static Vector<AnyRadio_FlowItemBean> gFlowListItems = null; 
	public static Vector<AnyRadio_UrlItemBean> urlItems = null;
	public static Vector<AnyRadio_UrlItemBean> rurlItems = null;
	
	public static AnyRadio_ItemBean gPlayingWidgetItem = null;	//Widget提交的启动参数
    public static TelephonyManager tm = null;
    public static Vector<AnyRadio_ItemBean> gProgrammeInfoItems = null;		//节目信息
    
    public static AnyRadio_Adapter_Type area_adapter = null;
	
	public static long PlayRecordPosotion = 0;
	public static long maxFileSize = 0;
	public static int checkState = 0;
	public static int helpGuideIndex = 0;
	
	public static int FavorateLogin = 0;
	public static int DiscussLogin = 0;
	public static int curRS = 1;
	public static int curClassify = 1;
	public static int curFavorate = 1;
	public static int onItemClick = 0;
	public static int isPlayCustom = 0;
	public static int SystemBrightness = 0;
	public static long wvInterval = 0;
	public static long rwvInterval = 0;
	
	public static int Index = 0;
	public static boolean isToDiscuss = false;
	public static boolean isMainSave = true;
	public static boolean RecordLock = true;
	public static boolean SearchLock = true;
	public static String SearchString ="";
	
	public static String UserId = "";
	public static String UserPd = "";
	public static int WebViewIndex = 0;
	public static int rWebViewIndex = 0;
	public static int pCircle = 0;
	public static int rCircle = 0;
	
	public static ListView clistView = null;
	public static ListView hlistView = null;
	public static ListView plistView = null;
	public static ListView areaListView = null;
	public static ListView customListView = null;
	
	//Activity及其子类对象声明
	public static AnyRadio_Main pAnyRadio_Main=null;
	public static AnyRadio_FavorateEdit pAnyRadio_favorate_edit = null;
	public static AnyRadio_Setting pAnyRadio_Setting = null;
	public static AnyRadio_Play pAnyRadio_play=null;
	public static AnyRadio_RecordPlay pAnyRadio_RecordPlay=null;
	public static AnyRadio_Discuss pAnyRadio_discuss=null;
	public static AnyRadio_Traffic pAnyRadio_traffic=null;
	public static AnyRadio_Favorate_Activity pAnyRadio_Favorate_Activity=null;
	public static AnyRadio_Login pAnyRadio_Login=null;
	public static AnyRadio_Register pAnyRadio_Register=null;
	public static AnyRadioClockPlay pAnyRadioClockPlay = null;
	public static Welcome pWelcome = null;
	public static Radio_Service pRadio_Service = null;
	public static AnyRadio_Search pAnyRadio_Search = null;	
	public static AnyRadio_SearchResult pAnyRadio_SearchResult=null;
	public static AnyRadio_Recommend  pAnyRadio_Recommend = null;
	public static SetAlarm pSetAlarm = null;
	public static BaseActivity pBaseActivity = null;
	public static AlarmAlertFullScreen pAlarmAlertFullScreen = null;
	public static AnyRadio_Programme_Info pAnyRadio_Programme_Info = null;
	public static AnyRadio_PlayStop pAnyRadio_PlayStop = null;
	public static AnyRadio_Flow_Warnning pAnyRadio_Flow_Warnning = null;
	public static AnyRadio_Classify pAnyRadio_Classify = null;
	public static areaTabFragment pareaTabFragment = null;
	public static typeTabFragment ptypeTabFragment = null;
	public static localTabFragment plocalTabFragment = null;
	public static customTabFragment pcustomTabFragment = null;
	public static recordTabFragment precordTabFragment = null;
	public static int showNoWifiPrompt = 0;
	public static AnyRadio_NewFavorate pAnyRadio_NewFavorate = null;
	public static favorateTabFragment pfavorateTabFragment = null;
	
	//widget辅助变量定义
	public static int merge = 0;
	public static RelativeLayout LayoutSearch = null;
	public static RelativeLayout LayoutTraffic = null;
	public static RelativeLayout LayoutTrafficWarning = null;
	
	public static int runDataInteract = 0;	//是否运行DataInteractThread类
	public static int runUpdateAPK = 0;	    //是否运行自动更新
	public static int clearCache = 0;
	public static int traffic_overflow_stop = 0;
	
	//jni 变量
    public static int durationTime = 0;
    public static int packetLen = 0;
    public static byte wmaHeader[] = null;
    public static int wmaHeaderLen = 0;
    public static byte[] pcmBuf;
    public static int Save_Success = 0; //录制是否成功

    public static int DefineRadioIndex = 0;
    public static int isBackDesktop = 0;
    public static int isAreaBackDesktop = 0;
    public static int isLocalBackDesktop = 0;
    public static int isTypeBackDesktop = 0;
    public static int isSetBackDesktop = 0;
	
    public static boolean SyncOK = false;
	public static long FlushRecommendTime = 0;
	public static long FlushProgrammeTime = 0;
	public static long FlushHotshowTime = 0;
	/**
	 * 10*60*1000 evaluates to 600,000 milliseconds, i.e. ten minutes.
	 */
	public static long FlushInterval = 10*60*1000;
    public static boolean isNoData = false;
    
	public static long maxTime = 7200000;//最大录制时长2小时
    public static boolean isNeedMark = true;	
	private static Timer UploadMessageTimer = null;
	
	public static String recordbegintime;
	public static String recordendtime;
	
	//手机本地定时器
	public static int alarm_id = -1;
	public static int[] alarmflag;
	public static int[] saveflag;
	public static String wifi = "";
	public static String nowifi = "";
	public static int DayIndex = 0;
	/**
	 * Two decimal values in one string, separated by a pipe.
	 */
	public static String oldFlow = "0.0|0.0";
    public static String timer_stop_time = "";
    public static String timer_play_time = "";
    
    //m3u8
    public static int shoutcastUrlIndex = 0;
    public static int iInitMp3Decoder = 0;
    public static int AudioMode = 0;	//0:4XController 1:Shoutcast 2:MediaPlayer 3:AacDecoder 4:ffmpegMp3Decoder 5:WmaDecoder
    public static Vector<AnyRadio_M3u8List> gM3uUrlItems = null;
	/**
	 * Grown by one per tick of gBackgroundRecordhandler while recorded playback advances and the
	 * record-play screen reference is set.
	 */
	public static int mSeekbarMax = 0;
	public static int gTouchSeekbar = 0;
    
    public static int noWiftCancel = 0;
	public static int CancelDialog = 0;
	
    public static ProgressDialog dlgWait = null;
    public static WifiManager.WifiLock mWifiLock = null;// Wifi锁
    public static PowerManager.WakeLock wakeLock = null;//电源管理系统
    
	public static String gUid = "";				    //当前回复的终端标识
	public static String gSerid = "";				//当前回复的服务器序列号
	public static int stopFlag = 0;					//0:缺省时未指定暂停或停止动作;1:暂停;2:停止
	public static String model = "";				//用户手机型号 
	public static String lineNumber = "";			//获得用户手机的电话号码
	public static String sdk = "";					//SDK版本号
	
	public static String gServerName =  "";			//NS服务器名称

	public static RelativeLayout adlayout = null;	//AD历史记录广告条子
	public static int gNetType = 0;					//0:网络未连接;1:CMNET;2:CMWAP;3:WIFI
	public static String programmeID = "";			//节目ID
	public static int pIndex = 0;					//ProgrammeInfo数组当前索引
	public static String pInfo = "";				//当前电台节目播表信息
	
	//声音管理
	public static String Latitude = "";
	public static String Longitude = "";
	public static AnyRadio_SoundView mSoundView = null;
	public static PopupWindow mSoundWindow = null;
	public static AudioManager myAudioManager = null;
	
	public static boolean isControllerShow = true;
	public static boolean isSoundShow = false;
	
	//缺省播放缓冲片段
	public static int gMaxpackets = 10;
    public static int gMaxPcmNums = 3;
    public static int gMinBufNums = 10;
    public static int gLimitTime = 3;
    public static long gBufferTime = 0;
    public static int gMaxPacketNum = 10;
    public static int gminPacketNum = 1;
    public static int gMaxPcmRecordNums = 3;  
    
    /**
     * The initial capacity comes from gMaxPcmNums, which is declared above and so already holds 3
     * when this static initializer runs; after that the Vector grows by one slot at a time.
     */
    public static Vector<AnyRadio_PcmBlock> iPcmBufs = new Vector<AnyRadio_PcmBlock>(gMaxPcmNums,1); 
    public static Vector<AnyRadio_PcmBlock> iPcmBufsTmp = new Vector<AnyRadio_PcmBlock>(gMaxPcmNums,1);     
    
    public static int gRecordFlag = 0;    
  //定时播放时间参数
  	public static int gSetTime = 0;					//0：未设置定时；1：设置定时
  	public static int gSetCancel =0;
  	public static int	gHour =-1;					//定时的小时
  	public static int	gMinute =-1;					//定时的分钟

  	public static int RecordPlayRandomNumber = 0; 
  	public static int RecordPlayMode = 0;
  	public static int gRecordIndex = 0;
  	
    public static String pushURL = "";
    public static int pushDuration = 300;
    public static int getPushMsgSucceed = -1;
    public static int pushPlayChannel = 0;
    
    //Help信息
	public static int ChannelsHelpCount = 0;
	public static int RecommendHelpCount = 0;
	public static int RecordHelpCount = 0;
	public static int AddedRadioHelpCount = 0;
	
	//支持本地配置
	public static String ENABLE_AVAILABLE_CHANNEL = "available_channels=0";
	public static String ENABLE_DATA_SYNCHRONIZATION = "data_synchronization=1";
	public static String ENABLE_CHECK_UPDATE = "check_update=1";
	public static String ENABLE_TRAFFIC_CONTROL = "traffic_control=1";
	public static String ENABLE_CHECK_OVERFLOW = "check_overflow=0";
	public static String ENABLE_SERVICE_PROVIDER = "service_provider=1";
	public static String ENABLE_HELP_GUIDE = "help_guide=1";
	public static String ENABLE_AUTO_LOGIN = "auto_login=1";
	public static String ENABLE_TUNE_PERCENTAGE = "traffic_percentage=0.88";
	public static String ENABLE_WARNING_NUMBER = "warning_number=26";
	public static String ENABLE_MAX_NUMBER = "max_number=30";
	public static String ENABLE_WARNING_TUNE_SEEKBAR = "warning_tune_seekbar=39";
	public static String ENABLE_RECORD_PLAY_MODE = "record_play_mode=0";
	public static String ENABLE_CHANNELS_HELP_MODE = "channels_help_mode=1";
	public static String ENABLE_RECORD_HELP_MODE = "record_help_mode=1";
	public static String ENABLE_ADDED_HELP_MODE = "added_help_mode=1";
	public static String ENABLE_RECOMMEND_HELP_MODE = "recommend_help_mode=1";
	public static String ENABLE_PLAY_BUFFER = "play_buffer=3";
	public static String ENABLE_SORT_LIST = "sort_list=1";
	
	public static String LOG_TAG = "AnyRadio";
	public static int UploadOK = 0;  //帐号上传是否成功
	public static int LoginOK = 0; 
	public static int ClickStop = 0;
	public static boolean isAutoLogin = true;	                //是否自动登录
	public static boolean isAvailableChannel = false;			//是否显示可用电台
	public static boolean isDataSynchronization = true;			//是否数据同步
	public static boolean isCheckUpdate = true;					//是否检查更新
	public static boolean isTrafficControl = true;				//是否流量统计
	public static boolean isCheckOverflow = false;				//流量溢出是否保护
	public static boolean isTrafficWarning = false;				//要求调整的流量警告阀值
	public static int isSortMode = 1; 							//排序模式
	public static boolean isServiceProvider = true;				//是否后台自动上传用户数据
	public static boolean isGuide = true;						//是否显示Help Guide界面
	public static boolean isChannelsHelpMode = true;			//是否显示频道列表Help对话框
	public static boolean isRecordHelpMode = true;				//是否显示录制Help对话框
	public static boolean isAddedRadioHelpMode = true;		//是否显示定义Help对话框
	public static boolean isRecommendHelpMode = true;			//是否显示推荐Help对话框
	public static boolean isCheckTimer = false;	
	public static boolean isCheckStopTimer = false;		//判断是否全屏定时播放/停止
	public static int setClickIndex = 0;

	//Flow Control
	public static int MAX_FLAG_NUMBER = 6;//流量阀值提示
	/**
	 * MessageProcessing compares these with the monthly mobile total after dividing it by 1024
	 * twice and truncating, so 26 triggers once that quotient reaches 26; a value of 0 turns the
	 * matching check off.
	 */
	public static int TRAFFIC_WARNING_NUMBER = 26;//流量提示 
	public static int Available_TRAFFIC_MAX_NUMBER = 30; //最大流量
	public static int SEEKBAR_MAX_NUMBER = 50;//滑动条最大值
	public static int Warning_Tune_Seekbar = 39;//设置最大流量的滑动条位置
	public static double Percentage = 0.88;//设置实际流量的百分比
	public static ImageView TimerIcon = null;
	public static ImageView RecordViewTimerIcon = null;
	public static int checkFavorate = 0;
	public static int HaveDefineRadio = 0;
	public static int LocalORServer = 0;
	public static int downloadSucess = 0;
	
	public static int WarningFlag = 0;
	public static int TrafficWarningPrompt = 0;
	public static int TimingBufferAudio = 0;
	
	//帐号联网上传
	public static String userName = "";
	public static String userPwd = "";
	public static String confirmPassword = "";
	public static String email = "";
	public static String passworddisplay = "";
	
	public static String[] stateString = {"","","","","","","",""};//流量澄清对话框描述
	public static String updateContext = "";
	public static int LoginState = 0; //每次启动登录帐号判断
	public static InetAddress serverAddr = null;

	public static double gWifiCapacity = 0;
	public static double gGprsCapacity = 0;
	/**
	 * Monthly totals rebuilt by StatisticsMonthFlow from gFlowListItems; MessageProcessing reads
	 * only the mobile total.
	 */
	public static double gStatisticsGprsFlow = 0;
	public static double gStatisticsWifiFlow = 0;	
	
	public static int gWifi = 0;
    public static int gFixedTime_playNew = 0;
    public static int gFixedTime_stopNew = 0;

	public static AnyRadio_ItemBean curPlayingItem = null;
	/**
	 * The Shoutcast reconnect branch reads ChannelAddress from this when no playlist is loaded,
	 * and the record clock reads durationSec, so it must be set during those paths.
	 */
	public static AnyRadio_ItemBean gPlayingItem = null;	            //点播中选中的电台对象
	public static String iPlayingID = null;
    
	public static String gLocalArea = "";       //本地定义   
	public static String curCity = "";		    //当前所在城市   
	public static String LocationInfo = "";	
	public static String FileCity = "";		    //当前所在城市   
	public static String AreaCode = "";         //当前所在地区  
    
	public static String iRecordPlayingID = null;
	public static String iRecordPlayingFileName = null;
    	
    public static long pInterval = 0;
    public static long pTime = 0;
    public static int gPhoneCalling = 0;     //标记当前是否正在处于接电话状态	

	public static int gPhoneCallDis = 0;     //当前是否处于电话断开连接阻塞
 	public static long locationTime = 0;     //定位时间
	public static int saveCityFlag = 0;
	public static int PlayRecordThreadFinish = 1;
	public static int PlayRecordPCMThreadFinish = 1;
	public static int DecodeRecordThreadFinish = 1;

	public static Key key = null;
	public static String iPlayingChannelName = null;	//当前电台的通道名称
	public static String audioID = "";	//当前播放的音频包编号
	public static String DefaultChannel = null;	//服务器给出的默认电台

    /**
     * Web views default to bundled asset pages; the fields are non-final so other code can point
     * them elsewhere.
     */
    public static String iUrlAddress = "file:///android_asset/default.html";
    public static String iUrlShareAddress = "file:///android_asset/default.html";
    public static String iUrlDiscussAddress = "file:///android_asset/default.html";
    public static String iUrlErrorAddress = "file:///android_asset/default.html";
    public static String iUrlHelpAddress = "file:///android_asset/help.html";
    public static String iUrlAddressBBS = "file:///android_asset/default.html";
    
    public static String shareDefault = "http://www.webcast.example/webView/share.jsp";
    public static String discussDefault = "http://www.webcast.example/bbs/forum/webView/discuss.jsp";
    
	/**
	 * handlerStateCheck moves this to 4 once the data, play and decode threads all report
	 * finished.
	 */
	public static int PlayState = 7;    //0: 播放状态; 1：停止状态 2：断开状态 3：播放异常等待 4：播放转换停止状态 5：已经播放状态 6：正在播放状态 7：初始播放状态
	public static int CurrentPlayState = -1;
    
    /**
     * Counts reconnect attempts across disconnect events in gBackgroundhandler; it is reset to 0
     * whenever the retry limit is reached.
     */
    public static int reconnectCount = 0;
    
    public static int VoiceInt = 10;
    /**
     * Elapsed playback clock advanced on each message 0 of gBackgroundhandler and zeroed by
     * handlerStopProtocol before a protocol restart; time holds its formatted text.
     */
    public static int hour = 0;
    public static int min = 0;
    public static int mintmp = 0;
    public static int sec = 0;
    
    public static int CheckForLocalRadio = 0;
    
    public static int TimingStopReason = 0;  //标记定时停止原因
    
    public static String iRecordSubName = null;
    public static String iRecordSubName2 = null;
    
	public static String gApkFilePath = null;
	public static int gForce = 0;
	public static int gGetApk = 0;//标记是否成功下载新的APK
	public static int gDownFileFailed = 0;//下载升级程序失败
	
    public static boolean isChecked = false;
    public static int iReadUpdateProcessFinish = 0;
    public static int iNeedShowUpdate = 0;
    public static int iCutUpdate = 0;
    public static int RecordParaFlag = 0;
    
    public static int CurrentUseState = -1;
    public static int ZhorEn = 1;
    /**
     * Thread status flags where 1 means finished; handlerStopProtocol waits for dataThreadFinish,
     * and handlerStateCheck waits for the data, play and decode flags together.
     */
    public static int dataThreadFinish = 1;
    public static int PlayThreadFinish = 1;
    public static int recordThreadFinish = 1;
    public static int initThreadFinish = 1;
    public static int DecodeThreadFinish = 1;
    public static int netDisconnect = 0;
	public static int channelExist = 0;
    public static int raDecode = 0;	//1:Rtsp
    
    public final static int PUSHTIME = 300;
    public final static int PUSHFIRSTTIME = 60;
    
    public static int AllchannelDownLoad = 0;      //标记是否全部频道下载
    
    public static AnyRadio_ItemBean icurrentlive = new AnyRadio_ItemBean();
    
    public static int iParent = 0;
    public static int iUpdate = 0;

	public static int widthPixels = 0;
	public static int heightPixels = 0;
    
    public static int iUpdateFinish = 0;
    public static String iUpdateFileName = null;
	public static ProgressDialog progressDialog = null;	
	
    public static int iInitAudioFinish = 0;    
    public static int iInitAACDecoder = 0;
    public static int iInitAudioRecordFinish = 0;  
    public static int iInitWmaDec = 0; //wma解码库初始化

    public static String simType = "unknown";
 
    public static int needProxy = 0;
    
    public static String connectNetType = "";
    
    public static int slowNetFlag = 0;
    
    public static int connectState = 1;//0:网络异常 1:网络顺畅
    
    /**
     * StopProtocol cancels and clears gBackgroundTimer, which stops the ticks to
     * gBackgroundhandler during a restart.
     */
    public static Timer gBackgroundTimer = null;
    public static Timer gBackgroundRecordTimer = null;
    
    public static String setPlayHour = "";
    public static String setPlayMin = "";
    /**
     * The default matches the minutes-and-seconds form that gBackgroundhandler produces while hour
     * is 0.
     */
    public static String time = "00 : 00";
    
    public static String gAreaListPath = "";  //列表地址
    public static String grecommendPath = "";
    public static String ghotshowPath = "";
    public static String ghotsearchPath = "";
    public static String gchannelPath = "";
    public static String gCtFilePath = "";
    public static String gRegisterAddress = "";
    public static String gRegisterJSP = "";
    public static String gWelcomePath = "";
    
	public static int mHour = 0;
	public static int mMinute = 0;
	public static int mSecond = 0;
	public static int mHourPicker = 0;
	public static int mMinutePicker = 0;
	
	public static long TimeMillis = 0; //播放器播放计时      
	
    public static String currentUrl = "";	 
    /**
     * Protocol attempt flags (0 not yet used, 1 used); the fallback reconnect picks the first flag
     * still at 0, in the order rtsp, http, mms.
     */
    public static int httpProtocol = 0; //0 off 1 on
    public static int mmsProtocol = 0;
    public static int rtspProtocol = 0;
	public static int rtmpProtocol = 0;
    public static String currentAddress = "";
    public static String currentPath = "";	
    
    /**
     * Each Run*Timer method cancels the previous Timer of its kind before creating a new one, so
     * at most one task of each kind is scheduled.
     */
    public static Timer timer_StopProtocol = null;
    public static Timer timer_CheckState = null;
    
    public static Timer TrafficCheckTimer = null;
    public static Timer PlayTimer = null;
  
	/**
	 * Treats each message 0 as one second. It formats the clock from its values before the tick
	 * and then advances it: with hour 0, min 5, sec 9 the text becomes "05 : 09" and sec moves to
	 * 10. When sec and min are both 59, the tick sets both to 0 and adds one hour; hour wraps from
	 * 23 to 0. A pending disconnect is then handled by protocol: RTMP, Shoutcast (AudioMode 1),
	 * RTSP decoding, AAC (AudioMode 3), or the rtsp/http/mms fallback.
	 */
	public static Handler gBackgroundhandler = new Handler(){
	    public void handleMessage(Message msg) {     
	    	switch(msg.what){
		    	case 0:
		    		String hour_h = String.valueOf(hour);
		    		String min_m = String.valueOf(min);
		    		String sec_s = String.valueOf(sec);
		    		
		    		if(hour != 0)
		    			time = getDoubleTime(hour_h)+" : "+getDoubleTime(min_m)+" : "+getDoubleTime(sec_s);
		    		else
		    			time = getDoubleTime(min_m)+" : "+getDoubleTime(sec_s);	
		    		
		    		sec++;
		    		if(sec == 60){ min++;  sec = 0;}
        		    if(min == 60){ hour++; min = 0;}
        		    if(hour == 24){ hour = 0;}
	    			
					// The flag is cleared at once so that one disconnect leads to exactly one
					// reconnect decision on this tick.
					if (netDisconnect == 1) {
						netDisconnect = 0;
						// Each branch rebuilds currentUrl, counts the attempt and arms a single
						// delayed reconnect; cancelling first keeps at most one pending. The limit
						// is 25 tries while TimingBufferAudio is 1 and 3 otherwise: with limit 3,
						// the third disconnect makes the count 3, which resets it and stops
						// playback.
						if (rtmpProtocol == 1) {
							currentUrl = "rtmp://" + currentAddress;
							reconnectCount++;
							if (TimingBufferAudio == 1) {
								if (reconnectCount < 25) {
									cancelScheduledReconnect();
									scheduleReconnect();
								} else {
									reconnectCount = 0;
									AnyRadio_CommonFuncs.Stop(true);
								}
							} else {
								if (reconnectCount < 3) {
									cancelScheduledReconnect();
									scheduleReconnect();
								} else {
									reconnectCount = 0;
									AnyRadio_CommonFuncs.Stop(true);
								}
							}
						} else if (AudioMode == 1) {
							// Rotates to the next playlist URL and wraps at the end. With three
							// entries and index 2, the increment gives 3, which exceeds size-1 =
							// 2, so the index goes back to 0. Without a playlist, the channel's
							// own address is reused.
							if (gM3uUrlItems != null) {
								shoutcastUrlIndex++;
								if (shoutcastUrlIndex > gM3uUrlItems.size() - 1) {
									shoutcastUrlIndex = 0;
								}
								currentUrl = gM3uUrlItems.get(shoutcastUrlIndex).ShoucastURL;
								AnyRadio_CommonFuncs.DebugLog("currentUrl = " + currentUrl);
							} else {
								currentUrl = gPlayingItem.ChannelAddress;
							}
							reconnectCount++;
							AnyRadio_CommonFuncs.DebugLog("currentUrl" + currentUrl);
							// indexOf gives -1 when there is no colon and 0 when the colon comes
							// first; neither leaves a scheme before it, so playback stops instead
							// of retrying.
							int icount = currentUrl.indexOf(":");
							if (icount > 0) {
								if (TimingBufferAudio == 1) {
									if (reconnectCount < 25) {
										cancelScheduledReconnect();
										scheduleReconnect();
									} else {
										reconnectCount = 0;
										AnyRadio_CommonFuncs.Stop(true);
									}
								} else {
									if (reconnectCount < 3) {
										cancelScheduledReconnect();
										scheduleReconnect();
									} else {
										reconnectCount = 0;
										AnyRadio_CommonFuncs.Stop(true);
									}
								}
							} else {
								AnyRadio_CommonFuncs.Stop(true);
							}
						} else if (raDecode == 1) {
							currentUrl = "rtsp://" + currentAddress;
							reconnectCount++;
							if (TimingBufferAudio == 1) {
								if (reconnectCount < 25) {
									cancelScheduledReconnect();
									scheduleReconnect();
								} else {
									reconnectCount = 0;
									AnyRadio_CommonFuncs.Stop(true);
								}
							} else {
								if (reconnectCount < 3) {
									cancelScheduledReconnect();
									scheduleReconnect();
								} else {
									reconnectCount = 0;
									AnyRadio_CommonFuncs.Stop(true);
								}
							}
						} else if (AudioMode == 3) {
							currentUrl = "http://" + currentAddress;
							reconnectCount++;
							if (TimingBufferAudio == 1) {
								if (reconnectCount < 25) {
									cancelScheduledReconnect();
									scheduleReconnect();
								} else {
									reconnectCount = 0;
									AnyRadio_CommonFuncs.Stop(true);
								}
							} else {
								if (reconnectCount < 3) {
									cancelScheduledReconnect();
									scheduleReconnect();
								} else {
									reconnectCount = 0;
									AnyRadio_CommonFuncs.Stop(true);
								}
							}
						} else {
							
							AnyRadio_CommonFuncs.DebugLog("Vars.reconnectCount:" + reconnectCount);
							AnyRadio_CommonFuncs.DebugLog("rtspProtocol:= " + rtspProtocol);
							AnyRadio_CommonFuncs.DebugLog("httpProtocol:=" + httpProtocol);
							AnyRadio_CommonFuncs.DebugLog("mmsProtocol:=" + mmsProtocol);

							// Picks the first protocol whose flag is still 0, in the order rtsp,
							// http, mms; these three sub-branches do not count attempts, so the
							// retry limit applies only when no flag is 0.
							if (rtspProtocol == 0) {
								currentUrl = "rtsp://" + currentAddress;
								cancelScheduledReconnect();
								scheduleReconnect();
							} else if (httpProtocol == 0) {
								currentUrl = "http://" + currentAddress;
								cancelScheduledReconnect();
								scheduleReconnect();
							} else if (mmsProtocol == 0) {
								currentUrl = "mms://" + currentAddress;
								cancelScheduledReconnect();
								scheduleReconnect();
							} else {
								// When every flag is 1, all three are cleared so the next round
								// starts again at rtsp, and the finished round counts as one
								// attempt; currentUrl keeps its last value for this retry.
								if (rtspProtocol == 1 && mmsProtocol == 1
										&& httpProtocol == 1) {
									rtspProtocol = 0;
									mmsProtocol = 0;
									httpProtocol = 0;
									reconnectCount++;
								}
								if (TimingBufferAudio == 1) {
									if (reconnectCount < 25) {
										cancelScheduledReconnect();
										scheduleReconnect();
									} else {
										reconnectCount = 0;
										AnyRadio_CommonFuncs.Stop(true);
									}
								} else {
									if (reconnectCount < 3) {
										cancelScheduledReconnect();
										scheduleReconnect();
									} else {
										reconnectCount = 0;
										AnyRadio_CommonFuncs.Stop(true);
									}
								}
							}
						}
					}
			    	break;

	    		default:break;
	    	}
	        super.handleMessage(msg);
	    }
	};
	
	/**
	 * Advances the recorded-playback clock by one second per message 0, but only while the elapsed
	 * seconds stay below gPlayingItem.durationSec. For durationSec 90, the clock at 0:01:29 gives
	 * 89 and moves on to 0:01:30; after that, 90 is not below 90 and the clock holds. mHour is not
	 * wrapped here.
	 */
	public static Handler gBackgroundRecordhandler = new Handler(){
	    public void handleMessage(Message msg) {     
	    	switch(msg.what){
		    	case 0:
		    		int begintime = mHour*3600+mMinute*60+mSecond;
		    		if(gPlayingItem != null && gPlayingItem.durationSec > begintime)
		    		{
		    			mSecond ++;
		    			if(mSecond == 60){mMinute++;mSecond=0;}
		    			if(mMinute == 60){mHour++;mMinute=0;}
		    			
                        if (pAnyRadio_RecordPlay != null && gPlayingItem != null){
                	        mSeekbarMax++; 
                        }
		    		}
		    		break;
	    		default:break;
	    	}
	        super.handleMessage(msg);
	    }
	};
	
	/**
	 * Polled every 300 ms by timer_StopProtocol; the protocol restarts only once dataThreadFinish
	 * is 1, and until then ticks are ignored while the timer keeps firing. The timer is cancelled
	 * before RunProtocol so a later tick cannot start a second session, and the clock is zeroed so
	 * the new session starts at 00 : 00.
	 */
	private static Handler handlerStopProtocol = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(dataThreadFinish == 1)
				{
					if(timer_StopProtocol != null) 
					{
						timer_StopProtocol.cancel();
						timer_StopProtocol = null;
					}
                    hour = 0;
        		    min = 0;
        		    sec = 0;
        		    mintmp = 0;
        		    AnyRadio_CommonFuncs.RunProtocol();
				} break;
			default: break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Polled every 300 ms by timer_CheckState; when all three thread flags are 1 it records
	 * PlayState 4 and stops polling, and if any flag stays other than 1 the polling goes on.
	 */
	private static Handler handlerStateCheck = new Handler() { //同步线程终止判定
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: 
				if(dataThreadFinish == 1 && PlayThreadFinish == 1 && DecodeThreadFinish == 1)
				{
						PlayState = 4; 
						if(timer_CheckState != null) 
						{
							timer_CheckState.cancel();
							timer_CheckState = null;
						}
				} break;
			default: break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	/**
	 * Serves two timers: what 0 arrives every second from TrafficCheckTimer, and UPLOAD_MESSAGE
	 * (value 1) arrives once from UploadMessageTimer.
	 */
	private static Handler MessageProcessing = new Handler() {
		@Override
		public void handleMessage(Message msg) {
            super.handleMessage(msg);           
            switch (msg.what) {
            case 0: 
       	    	// With both settings on, only the hard limit is checked. For example, a mobile
       	    	// total of 31,457,280 divided by 1024 twice gives 30, which meets the default
       	    	// limit 30. The check timer is then cancelled, traffic_overflow_stop is set and
       	    	// playback stops.
       	    	if(isCheckOverflow && isTrafficControl) //是否开启流量溢出保护
            	{
	       	    	if(((int)(gStatisticsGprsFlow/1024/1024)) >= Available_TRAFFIC_MAX_NUMBER && Available_TRAFFIC_MAX_NUMBER != 0 )
	       	    	{
	       	    		if(TrafficCheckTimer != null) {TrafficCheckTimer.cancel(); TrafficCheckTimer = null;}
	   	    			
	   	    			traffic_overflow_stop = 1;
	   	    			AnyRadio_CommonFuncs.DebugLog("traffic_overflow_stop In Timer = " + traffic_overflow_stop);
		                AnyRadio_CommonFuncs.Stop(true);
	       	    	}
	       	    	break;
            	}
            	else
            	{
            		// Without overflow protection, reaching the warning threshold raises
            		// WarningFlag and cancels the check timer, so the warning is set once per
            		// timer run while playback continues.
            		if(isTrafficControl)
            		{
        		    	if(((int)(gStatisticsGprsFlow/1024/1024)) >= TRAFFIC_WARNING_NUMBER && TRAFFIC_WARNING_NUMBER != 0)
        		        {
    		    			if(TrafficCheckTimer != null) {TrafficCheckTimer.cancel(); TrafficCheckTimer = null;}
        		    			
        		    		WarningFlag = 1;
        		        }      
            		}
            	}
            	break;
            case UPLOAD_MESSAGE:         	
       	    	// The timer is one-shot; clearing the field keeps it from holding a spent Timer.
       	    	// The upload thread starts only when LoginState is 1; otherwise the message is
       	    	// dropped and nothing is rescheduled.
       	    	if(UploadMessageTimer != null) {UploadMessageTimer.cancel(); UploadMessageTimer = null;}

       	    	if(LoginState == 1)
       	    	{
       	      		AnyRadio_CommonFuncs.DebugLog("upload ...");
       	      		AnyRadio_CommonFuncs.RunUploadThread();
       	    	}
            	break;
            default:
            	break;
            }
            super.handleMessage(msg);
		}
	};   
	
	/**
	 * Instance fields, unlike the rest; other classes reach them through the Application object,
	 * for example getApplication().
	 */
	public Vector<AnyRadio_ItemBean> gSearchItems = null;
	public boolean AreaLeafFlag = false;
	public boolean TypeLeafFlag = false;
	public boolean LocalLeafFlag = false;
	
	/**
	 * Any protocol error stops playback through the same call the reconnect limit uses.
	 */
	public static void ProtocolError()
	{
		AnyRadio_CommonFuncs.Stop(true);
	}
	
	/**
	 * Left-pads a one-character string with a zero, so "7" becomes "07" and "12" stays as it is;
	 * an empty string is returned unchanged.
	 */
	public static String getDoubleTime(String s)
	{
		if(s.length() == 1) return "0" + s;
		return s;
	}
	
	/**
	 * Stops the one-second tick first so no further reconnect decision runs during the restart,
	 * then starts polling for the data thread to finish.
	 */
	public static void StopProtocol()
	{
		if(gBackgroundTimer != null)
		{
			gBackgroundTimer.cancel();
			gBackgroundTimer = null;			
		}
		
		RunStopProtocolTimer();
	}
	
	/**
	 * Replaces any running poll so that only one 300 ms timer posts to handlerStopProtocol; the
	 * task runs on the Timer thread and only sends a Message, which leaves the state change to the
	 * Handler's thread.
	 */
	public static void RunStopProtocolTimer() {  
		TimerTask taskUse = new TimerTask() {  
			public void run() {  
				Message message = new Message();  
				message.what = 1;  
				handlerStopProtocol.sendMessage(message);  
			}  
		};  
		if(timer_StopProtocol != null){ timer_StopProtocol.cancel(); timer_StopProtocol = null;} 
		timer_StopProtocol = new Timer();	
		timer_StopProtocol.schedule(taskUse,300,300); //(timerTask,delay,period)
	}
	
	/**
	 * Uses the same single-timer pattern as RunStopProtocolTimer: the first check comes after 300
	 * ms and then every 300 ms.
	 */
	public static void RunStateCheckTimer()
	{  
		TimerTask taskUse = new TimerTask() {  
			public void run() {  
				Message message = new Message();  
				message.what = 1;  
				handlerStateCheck.sendMessage(message);  
			}  
		};  
		if(timer_CheckState != null){ timer_CheckState.cancel(); timer_CheckState = null;} 
		timer_CheckState = new Timer();	
		timer_CheckState.schedule(taskUse,300,300); //(timerTask,delay,period)
	}

    /**
     * Plays a local clip: the fixed timingAudio file when TimingBufferAudio is 1, otherwise a
     * random audio-pack file. The random path needs mounted external storage and refreshes
     * gAudioName first; it returns silently when there is no candidate.
     */
    public static void AudioBuffer()
    {
	    try {
	    	 // Stopping a playing player first lets playMusic reset and reuse the same MediaPlayer
	    	 // instance.
	    	 if(mMediaPlayer !=null &&mMediaPlayer.isPlaying()){AnyRadio_CommonFuncs.DebugLog("AudioBuffer StopMedia");mMediaPlayer.stop();}
	    	 if(TimingBufferAudio == 1) playMusic(AnyRadio_ConValues.gFilePath + "timingAudio");
   	    	 else
        	 {
        	      // Without mounted storage, audioID is cleared so no number from an earlier pick
        	      // remains.
        	      if(checkSDCard() == false){audioID = ""; return;}
    	    	  LoadToAudioItems();
        		    	          		    	  
    	    	  if(gAudioName.size() == 0) return;

          		  RandomNumber();
        		
           	      // The second underscore-separated part becomes audioID: "a_7.mp3" splits into
           	      // "a" and "7.mp3", so audioID is "7.mp3".
           	      String[] pValues = gAudioName.get(RandomNumber).split("\\_");
           		  if(pValues.length <2) return;
           		  audioID = pValues[1];
        		  playMusic(AnyRadio_ConValues.gFileFolderAudioPack +"/"+gAudioName.get(RandomNumber));
        	 }
       	    
    	 } catch (IOException e) {
		 e.printStackTrace();
	     }
    }
   
    /**
     * Picks an index from 0 to size-1; Random.nextInt throws IllegalArgumentException for size 0,
     * which is why AudioBuffer checks for an empty list first.
     */
    public static void RandomNumber()
    {
    	 Random rnd = new Random();
         int index = rnd.nextInt(gAudioName.size());
         RandomNumber = index;
    }
    
    /**
     * reset, setDataSource, prepare and start must run in this order, and reset returns the player
     * to idle from any earlier state. prepare is synchronous, so the calling thread blocks until
     * the source is ready. An IOException from a missing or unreadable file is caught here, and
     * playback simply does not start.
     */
    private static   void playMusic(String path) throws IOException {
         try {
    	 mMediaPlayer.reset();

         mMediaPlayer.setDataSource(path);
		 mMediaPlayer.prepare();
		 mMediaPlayer.start();
         } catch (IOException e) {
            }
    }
    
    /**
     * Rebuilds gAudioName from the audio-pack folder, keeping names with text after an underscore.
     * split drops trailing empty strings, so "a_" gives one part and is skipped, while "a_b" is
     * kept. A missing folder makes listFiles return null and leaves the list empty. The order
     * follows listFiles, which is unspecified.
     */
    public static void LoadToAudioItems() 
    {
    	   // A new Vector replaces the old one, so code still holding the old reference keeps
    	   // seeing the previous list.
    	   gAudioName = null;
    	   gAudioName = new Vector<String>();
    	   
    	   String filePath = AnyRadio_ConValues.gFileFolderAudioPack +"/";
           AnyRadio_CommonFuncs.DebugLog(filePath);
           File audioDir  = new File(filePath);
           
     	   int i= 0;
           int count = 0;
           
           File[] files=audioDir.listFiles();
           if(files == null) return;
           count = files.length;
           for( i=0;i<count;i++ )
           {
           	String[] pValues=files[i].getName().split("\\_");
           	if(pValues.length <2)continue;
           	gAudioName.addElement( files[i].getName());
           }                                             
    }
    
   /**
    * True only for MEDIA_MOUNTED; a read-only mount reports MEDIA_MOUNTED_READ_ONLY and counts as
    * absent.
    */
   private static boolean checkSDCard(){
      return Environment.getExternalStorageState().equals(
          Environment.MEDIA_MOUNTED);
     }
   
   /**
    * Appends pChannelItem as one line to the record index file named from gFilePath, the system id
    * and gRecordIndexFile. It reads every existing GBK line and rewrites them followed by the new
    * one, without checking for duplicates. It returns -1 only when the file is missing at write
    * time and cannot be created. Read or write exceptions are printed and 1 is still returned; an
    * IOException from the first createNewFile reaches the caller.
    */
   public static int AddChanneltoFileIndexB(String pChannelItem) throws IOException
   {
   	String pFilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString() + AnyRadio_ConValues.gRecordIndexFile;      
       File myFilePath = new File(pFilePath);

       if (!myFilePath.exists()){
       	myFilePath.createNewFile();
       }
   	
   	// If reading fails partway, only the lines read so far are written back, because the writer
   	// below truncates the file.
   	Vector<String> fvrtItems = new Vector<String>();
   	try{
   		InputStreamReader read = new InputStreamReader(new FileInputStream(pFilePath), "gbk");
   		BufferedReader reader = new BufferedReader(read);
   		String tempString = null;
   		while((tempString = reader.readLine()) != null){
   			fvrtItems.addElement(tempString);
   		}
   		reader.close();
   		read.close();
   	}catch(Exception e){
   		e.printStackTrace();
   	}
   	
   	try{	  
       	File fWrite = new File(pFilePath);
       	if(!fWrite.exists()){
       		if(fWrite.createNewFile() == false){
       			AnyRadio_CommonFuncs.DebugLog("Create New file" + pFilePath);
       			return -1;
       		}else{
       			AnyRadio_CommonFuncs.DebugLog(pFilePath + " existed");
       		}
       	}
           
		// Opening with append set to false truncates the file, so the whole list is written back
		// before the new line.
		OutputStreamWriter write = new OutputStreamWriter(new FileOutputStream(pFilePath,false), "gbk");
    	BufferedWriter output = new BufferedWriter(write);
    	
    	if(fvrtItems.size() != 0)
    	{
    		int len = fvrtItems.size();
    		for(int i = 0; i < len; i++)
        	{
        		// readLine strips line terminators, so every line is rewritten with \n whatever
        		// separator it had before.
        		String line = fvrtItems.get(i) + "\n";
        		output.write(line);
        	}    		
    	}
		
		String channelLine = pChannelItem + "\n";
		output.write(channelLine);
		
		output.close();
   	} catch(Exception e){
   		e.printStackTrace();
   	}
   	return 1;
   }
   
   /**
    * Starts a once-per-second check of monthly mobile traffic in MessageProcessing, replacing any
    * running check; the handler cancels this timer itself once a threshold is reached.
    */
   public static void RunTrafficCheckTimer()
   {
	   TimerTask tasktime = new TimerTask() {  
		   public void run() {  
   			Message message = new Message();  
   			message.what = 0;  
   			MessageProcessing.sendMessage(message);  
   		}  
   	};  
    
    if(TrafficCheckTimer != null){TrafficCheckTimer.cancel();TrafficCheckTimer = null;}  
    if(TrafficCheckTimer == null){
    	TrafficCheckTimer = new Timer();
    	TrafficCheckTimer.schedule(tasktime,1000,1000); //(timerTask,delay,period)
    }
   }
   
   /**
    * Recomputes the monthly totals by adding each matching entry's G23 to the mobile total and its
    * Wifi to the Wi-Fi total, with today's date taken in yyyy-MM-dd form. When gFlowListItems is
    * null the previous totals are kept; when it is empty both become 0. The day is ignored, so
    * every day of the current month counts.
    */
   public static void StatisticsMonthFlow()
   {
	  	DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
         String[] pValues = format1.format(new Date()).split("\\-");

	  if(gFlowListItems != null)
	  {
			gStatisticsGprsFlow = 0;
			gStatisticsWifiFlow = 0;

			int len = gFlowListItems.size();
			
			for(int i= 0;i<len;i++)
			{
				String[] pValues1 = gFlowListItems.get(i).Date.split("\\-");
				if(pValues1.length <3)continue;
				// The year and month fields are compared. Entries without three dash-separated
				// parts are skipped.
				if(pValues[0].equals(pValues1[0]) && pValues[1].equals(pValues1[1]))//匹配年月
				{				
					gStatisticsGprsFlow += gFlowListItems.get(i).G23;
					gStatisticsWifiFlow += gFlowListItems.get(i).Wifi;
				}
			
			}
	  }

   }
   
   /**
    * Schedules one upload check 10 s ahead; calling it again before it fires restarts the 10 s
    * wait, so repeated calls collapse into one upload.
    */
   public static void RunUploadTimer()
   {
	   TimerTask tasktime = new TimerTask() {  
		   public void run() {  
   			Message message = new Message();  
   			message.what = UPLOAD_MESSAGE;  
   			MessageProcessing.sendMessage(message);  
   		}  
   	};  
    
    if(UploadMessageTimer != null){UploadMessageTimer.cancel();UploadMessageTimer = null;}  
    if(UploadMessageTimer == null){
    	UploadMessageTimer = new Timer();
    	UploadMessageTimer.schedule(tasktime,10000); //(timerTask,delay)
    }
   }
   
	/**
	 * The two message constants share the value 1 but go to different handlers (pHandler and
	 * MessageProcessing), so removeMessages on pHandler affects only reconnects.
	 */
	private static final int RECONNECT_DELAY_TIME = 3000; 
	
	private static final  int RECONNECT_DELAY_MESSAGE = 1;
	private static final int UPLOAD_MESSAGE = 1;

	
	/*
	 * 3秒后再次连接网络
	 */
	private static void scheduleReconnect() {
		// Uses pHandler's message queue rather than a Timer, so the delayed restart runs on the
		// Handler's thread and cancelScheduledReconnect can withdraw it.
		pHandler.sendEmptyMessageDelayed(RECONNECT_DELAY_MESSAGE,
				RECONNECT_DELAY_TIME);
		System.out.println(">> 3 seconds after the again connection network<<");
	}
	/*
	 * 取消待执行的重连消息
	 */
	private static void cancelScheduledReconnect() {
		pHandler.removeMessages(RECONNECT_DELAY_MESSAGE);
	}
	
	/**
	 * When the 3 s delay elapses, StopProtocol cancels the tick timer and waits for the data
	 * thread before the protocol restarts.
	 */
	private static Handler pHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case RECONNECT_DELAY_MESSAGE:
				StopProtocol();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * The platform calls this before any activity, service or receiver of the process is created,
	 * so ExceptionHandler is initialised before other components start; it gets the application
	 * context, which lasts as long as the process.
	 */
	@Override
	public void onCreate() {
		//捕获未捕获的异常
		super.onCreate();
		ExceptionHandler ExcHandler = ExceptionHandler.getInstance();     
		ExcHandler.init(getApplicationContext());	
	}

}
