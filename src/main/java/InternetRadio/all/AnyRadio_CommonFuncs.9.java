package InternetRadio.all;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AnyRadio_CommonFuncs {
	public static Vector<AnyRadio_ItemBean> GetSameAreaList(int fileInt) {

		String pFilePath;
		pFilePath = (AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_")
				+ "arealist.dat";
		File pListFile = new File(pFilePath);
		if (pListFile.exists()) {
			AnyRadio_ItemBean tmpItem;
			try {
				InputStreamReader read = new InputStreamReader(new FileInputStream(pFilePath), "gbk");
				BufferedReader reader = new BufferedReader(read);
				String tempString = null;
				AnyRadioApplication.gAreaItems = new Vector<AnyRadio_ItemBean>();
				while ((tempString = reader.readLine()) != null) {
					if (tempString.indexOf("|") >= 0) {
						String[] pValues = tempString.split("\\|");

						if (pValues.length >= 4) {
							tmpItem = new AnyRadio_ItemBean();
							tmpItem.ChannelID = pValues[0];
							tmpItem.ChannelName = pValues[1];
							tmpItem.ChannelEnName = pValues[2];
							tmpItem.ChannelContent = pValues[3];

							try {
								if (Integer.parseInt(tmpItem.ChannelContent) == fileInt) {
									tmpItem.ChannelSubName = GetAreaSubName(tmpItem.ChannelID);
									AnyRadioApplication.gAreaItems.addElement(tmpItem);
								}
							} catch (Exception e) {
								DebugLog("Data format error!");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return AnyRadioApplication.gAreaItems;
		}

		return null;
	}

	public static Vector<AnyRadio_ItemBean> GetChannelListToItem(long fileInt) {

		Vector<AnyRadio_ItemBean> TempListItems = new Vector<AnyRadio_ItemBean>();
		if (AnyRadioApplication.isAvailableChannel) {// 可用频道

			if (AnyRadioApplication.AvailableListName != null) {
				int len = AnyRadioApplication.AvailableListName.size();
				for (int i = 0; i < len; i++) {
					try {
						if (Integer.parseInt(AnyRadioApplication.AvailableListName.get(i).ChannelAreasNew) == fileInt) {
							TempListItems.addElement(AnyRadioApplication.AvailableListName.get(i));

						}
					} catch (Exception e) {
						DebugLog("Data format error!");
					}
				}
				return TempListItems;
			}
		} else {// 默认列表

			if (AnyRadioApplication.vSubListName != null) {
				int len = AnyRadioApplication.vSubListName.size();
				for (int i = 0; i < len; i++) {
					try {
						if (Integer.parseInt(AnyRadioApplication.vSubListName.get(i).ChannelAreasNew) == fileInt) {
							TempListItems.addElement(AnyRadioApplication.vSubListName.get(i));

						}
					} catch (Exception e) {
						DebugLog("Data format error!");
					}
				}

			}
		}
		return TempListItems;
	}

	public static AnyRadio_ItemBean GetParentNode(int fileInt) {

		String pFilePath;
		pFilePath = (AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_")
				+ "arealist.dat";
		File pListFile = new File(pFilePath);
		if (pListFile.exists()) {
			AnyRadio_ItemBean tmpItem;
			try {
				InputStreamReader read = new InputStreamReader(new FileInputStream(pFilePath), "gbk");
				BufferedReader reader = new BufferedReader(read);
				String tempString = null;
				while ((tempString = reader.readLine()) != null) {
					if (tempString.indexOf("|") >= 0) {
						String[] pValues = tempString.split("\\|");

						if (pValues.length >= 4) {
							tmpItem = new AnyRadio_ItemBean();
							tmpItem.ChannelID = pValues[0];
							tmpItem.ChannelName = pValues[1];
							tmpItem.ChannelEnName = pValues[2];
							tmpItem.ChannelContent = pValues[3];
							try {
								if (Integer.parseInt(tmpItem.ChannelID) == fileInt) {

									return tmpItem;
								}
							} catch (Exception e) {
								DebugLog("Data format error!");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	public static Vector<AnyRadio_ItemBean> GetTypeChannelListToItem(long fileInt) {

		Vector<AnyRadio_ItemBean> TempListItems = new Vector<AnyRadio_ItemBean>();
		if (AnyRadioApplication.isAvailableChannel) {// 可用频道

			if (AnyRadioApplication.AvailableListName != null) {
				int len = AnyRadioApplication.AvailableListName.size();
				for (int i = 0; i < len; i++) {
					try {
						if (Integer.parseInt(AnyRadioApplication.AvailableListName.get(i).ChannelContent) == fileInt) {
							TempListItems.addElement(AnyRadioApplication.AvailableListName.get(i));

						}
					} catch (Exception e) {
						DebugLog("Data format error!");
					}
				}

			}
		} else {// 默认列表

			if (AnyRadioApplication.vSubListName != null) {
				int len = AnyRadioApplication.vSubListName.size();
				for (int i = 0; i < len; i++) {
					try {
						if (Integer.parseInt(AnyRadioApplication.vSubListName.get(i).ChannelContent) == fileInt) {
							TempListItems.addElement(AnyRadioApplication.vSubListName.get(i));

						}
					} catch (Exception e) {
						DebugLog("Data format error!");
					}
				}
			}
		}
		return TempListItems;

	}

	public static String GetLiveSubName(int fileInt) {
		String subName = " ";
		if (AnyRadioApplication.isAvailableChannel) {// 可用频道

			int j = 0;
			if (AnyRadioApplication.AvailableListName != null) {
				int len = AnyRadioApplication.AvailableListName.size();
				for (int i = 0; i < len; i++) {
					try {
						if (Integer.parseInt(AnyRadioApplication.AvailableListName.get(i).ChannelContent) == fileInt) {
							if (AnyRadioApplication.ZhorEn == 1) {
								subName += (AnyRadioApplication.AvailableListName.get(i).ChannelName + "、");
							} else {
								subName += (AnyRadioApplication.AvailableListName.get(i).ChannelEnName + "、");
							}
							if (++j >= 3) {
								break;
							}
						}
					} catch (Exception e) {
						DebugLog("Data format error!");
					}
				}

			}
		} else {// 默认列表
			int j = 0;
			if (AnyRadioApplication.vSubListName != null) {
				int len = AnyRadioApplication.vSubListName.size();
				for (int i = 0; i < len; i++) {
					try {
						if (Integer.parseInt(AnyRadioApplication.vSubListName.get(i).ChannelContent) == fileInt) {
							if (AnyRadioApplication.ZhorEn == 1) {
								subName += (AnyRadioApplication.vSubListName.get(i).ChannelName + "、");
							} else {
								subName += (AnyRadioApplication.vSubListName.get(i).ChannelEnName + "、");
							}
							if (++j >= 3) {
								break;
							}
						}
					} catch (Exception e) {
						DebugLog("Data format error!");
					}
				}
			}
		}

		return subName.substring(0, subName.length() - 1);
	}

	public static String GetAreaSubName(String ChannelID) {

		String subName = " ";
		int ret = 0;
		try {
			ret = CheckNode(Integer.parseInt(ChannelID));
		} catch (Exception e) {
			DebugLog("Data format error!");
		}

		if (ret == 0) {
			if (AnyRadioApplication.isAvailableChannel) {// 可用频道

				int j = 0;
				if (AnyRadioApplication.AvailableListName != null) {
					int len = AnyRadioApplication.AvailableListName.size();
					for (int i = 0; i < len; i++) {
						if (AnyRadioApplication.AvailableListName.get(i).ChannelAreasNew.equals(ChannelID)) {
							if (AnyRadioApplication.ZhorEn == 1) {
								subName += (AnyRadioApplication.AvailableListName.get(i).ChannelName + "、");
							} else {
								subName += (AnyRadioApplication.AvailableListName.get(i).ChannelEnName + "、");
							}
							if (++j >= 3) {
								break;
							}

						}
					}

				}
			} else {// 默认列表
				int j = 0;
				if (AnyRadioApplication.vSubListName != null) {
					int len = AnyRadioApplication.vSubListName.size();
					for (int i = 0; i < len; i++) {
						if (AnyRadioApplication.vSubListName.get(i).ChannelAreasNew.equals(ChannelID)) {
							if (AnyRadioApplication.ZhorEn == 1) {
								subName += (AnyRadioApplication.vSubListName.get(i).ChannelName + "、");
							} else {
								subName += (AnyRadioApplication.vSubListName.get(i).ChannelEnName + "、");
							}
							if (++j >= 3) {
								break;
							}

						}
					}
				}

			}
			return subName.substring(0, subName.length() - 1);
		} else if (ret == 1) {
			if (AnyRadioApplication.gAreaAllItems == null) {
				GetAllAreaList();
			}

			int j = 0;
			if (AnyRadioApplication.gAreaAllItems != null) {
				int len = AnyRadioApplication.gAreaAllItems.size();
				for (int i = 0; i < len; i++) {
					if (AnyRadioApplication.gAreaAllItems.get(i).ChannelContent.equals(ChannelID)) {
						if (AnyRadioApplication.ZhorEn == 1) {
							subName += (AnyRadioApplication.gAreaAllItems.get(i).ChannelName + "、");
						} else {
							subName += (AnyRadioApplication.gAreaAllItems.get(i).ChannelEnName + "、");
						}
						if (++j >= 3) {
							break;
						}

					}
				}

			}
			return subName.substring(0, subName.length() - 1);
		} else {
			return subName.substring(0, subName.length() - 1);
		}

	}

	public static int CheckNode(long fileInt) {

		if (AnyRadioApplication.gAreaAllItems == null) {
			GetAllAreaList();
		}

		if (AnyRadioApplication.gAreaAllItems != null) {
			int len = AnyRadioApplication.gAreaAllItems.size();
			for (int i = 0; i < len; i++) {
				try {
					if (Integer.parseInt(AnyRadioApplication.gAreaAllItems.get(i).ChannelContent) == fileInt) {
						return 1;
					}
				} catch (Exception e) {
					DebugLog("Data format error!");
				}
			}

		}
		return 0;

	}

	public static int CheckRoot(long fileInt) {

		if (AnyRadioApplication.gAreaAllItems == null) {
			GetAllAreaList();
		}

		if (AnyRadioApplication.gAreaAllItems != null) {
			int len = AnyRadioApplication.gAreaAllItems.size();
			for (int i = 0; i < len; i++) {
				try {
					if (Integer.parseInt(AnyRadioApplication.gAreaAllItems.get(i).ChannelID) == fileInt) {
						return 1;
					}
				} catch (Exception e) {
					DebugLog("Data format error!");
				}
			}

		}
		return 0;

	}

	public static String TrimString(String str) {

		return str.replace(" ", "").toLowerCase();
	}

	// 只解压第一个条目，写入 targetDir 指定的文件
	private static void Unzip(String zipFile, String targetDir) {
		int BUFFER = 4096; // 这里缓冲区我们使用4KB，
		DebugLog("Unzip start");
		try {
			FileInputStream fis = new FileInputStream(zipFile);
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
			ZipEntry entry; // 每个zip条目的实例

			int count = 0;
			if ((entry = zis.getNextEntry()) != null) {
				try {
					byte[] data = new byte[BUFFER];

					entry.getName();

					File entryFile = new File(targetDir);
					File entryDir = new File(entryFile.getParent());

					if (!entryDir.exists()) {
						entryDir.mkdirs();
					}

					FileOutputStream fos = new FileOutputStream(entryFile);

					BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER);

					while ((count = zis.read(data, 0, BUFFER)) > 0) {
						dest.write(data, 0, count);
					}
					dest.flush();
					dest.close();

				} catch (Exception e) {
					DebugLog("anyradio Unzip Exception");
					e.printStackTrace();
				}
			}
			if (count == -1) {
				zis.closeEntry();
				zis.close();

			}

		} catch (Exception e) {
			DebugLog("anyradio Unzip Exception");
		}
		DebugLog("anyradio Unzip ok");
	}

	public static byte[] decrypt(byte[] bytes) {

		int len = bytes.length;
		for (int i = 0; i < len; i++) {
			bytes[i] = (byte) (bytes[i] ^ 'n');
		}

		return bytes;
	}

	public static byte[] Encrypt(byte[] bytes) {

		int len = bytes.length;
		for (int i = 0; i < len; i++) {
			bytes[i] = (byte) (bytes[i] ^ 'n');
		}

		return bytes;
	}

	public static void GetUserID() {
		try {
			String filePath = (AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_idpwd.key");
			File myFilePath = new File(filePath);
			if (myFilePath.exists()) {
				BufferedReader reader = new BufferedReader(new FileReader(filePath));
				String tempString = null;

				if ((tempString = reader.readLine()) != null) {
					if (tempString.indexOf("|") >= 0) {
						String[] pValues = tempString.split("\\|");
						AnyRadioApplication.UserId = (pValues[0]);
						AnyRadioApplication.UserPd = (pValues[1]);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getStr(Context mcontext) {

		return mcontext.getString(R.string.NoNet_Record);

	}

	static Context mcontext;

	public static void InitData(Context context, boolean download) {

		mcontext = context;
		checkSDCard(mcontext);
		CheckEnorZh(context);
		InitStateArry(context);
		initMediaPlayer();
		initVariable();

		loadLibrary();
		initTelephonyManager();
		initSimAndConnectState();

		copyFile(context);
		ReadSetFile();// 读取配置文件
		InitReadFlowFromFile();

		GetUserID();
		initDataanalys();

		if (download) {
			InitRadioListData();
			// 发送登陆消息
			SendMessage(2);
		}
	}

	public static void InitRadioListData() {
		// 获得推荐列表
		ReadRecommend();
		ReadLastPlayItem();

		GetAllRadioList();

		GetAllAreaList();
	}

	public static void isWlanCheck() {
		if (AnyRadioApplication.pBaseActivity != null) {
			AnyRadioApplication.pBaseActivity.connectState();

		}
	}

	public static void isLock() {
		if (AnyRadioApplication.pBaseActivity != null) {
			AnyRadioApplication.pBaseActivity.AcquireLock();
		}
	}

	/**
	 * check network's connection
	 */
	public static int isConnect(Context myContext) {
		int returnIfavailable = -1;

		if (myContext != null) {
			/* get service */
			ConnectivityManager connectivityManager = (ConnectivityManager) myContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivityManager != null) {
				/* get current Activity Network information */
				NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

				if (activeNetInfo != null) {
					AnyRadioApplication.connectNetType = activeNetInfo.getTypeName();
					DebugLog("activeNetInfo.getTypeName() :" + activeNetInfo.getTypeName());
					if (!activeNetInfo.isAvailable())
						DebugLog("isConnect activeNetInfo.isAvailable() is false ");
					else {
						returnIfavailable = 1;
					}

				} else {
					DebugLog("isConnect activeNetInfo is null");
				}

			} else {
				DebugLog("isConnect connectivityManager is null");
			}
		} else {
			DebugLog("isConnect context is null");
		}

		return returnIfavailable;

	}

	public static void CheckEnorZh(Context mcontext) {
		if (mcontext != null) {
			String Local = mcontext.getResources().getConfiguration().locale.getDisplayName();
			if (Local.toUpperCase().indexOf("ENGLISH") >= 0) {
				AnyRadioApplication.ZhorEn = 0;
			} else {
				AnyRadioApplication.ZhorEn = 1;
			}
		}
	}

	public static int ReadRegisterINFO() throws IOException {
		try {
			String myfilePath = (AnyRadio_ConValues.gMyFilePath + AnyRadio_ConValues.gIntSysID + "_")
					+ "reguser.dat";
			File myFilePath = new File(myfilePath);
			if (myFilePath.exists()) {
				DebugLog("anyradio found register file " + myfilePath);
				BufferedReader reader = new BufferedReader(new FileReader(myFilePath));
				String tempString = null;
				while ((tempString = reader.readLine()) != null) {
					if (tempString.indexOf("|") >= 0) {
						String[] pValues = tempString.split("\\|");
						DebugLog("anyradio user info: " + pValues[0]);
						if (pValues.length >= 2) {
							AnyRadioApplication.userName = pValues[0];
							AnyRadioApplication.userPwd = pValues[1];
						}
						if (pValues.length >= 3) {
							if (pValues[2].equals("1")) {
								AnyRadioApplication.isAutoLogin = true;
							} else if (pValues[2].equals("0")) {
								AnyRadioApplication.isAutoLogin = false;
							}
						}
					}
				}
				reader.close();
				return 1;

			} else {
				DebugLog("anyradio no register file " + myfilePath);
				AnyRadioApplication.LoginState = 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return -1;
	}

	/*
	 * 写配置文件，修改用户信息
	 */
	public static int WriteRegisterINFO() {
		String user;
		try {

			String myfilePath = (AnyRadio_ConValues.gMyFilePath + AnyRadio_ConValues.gIntSysID + "_")
					+ "reguser.dat";
			File userFilePath = new File(myfilePath);

			if (!userFilePath.exists()) {
				userFilePath.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(userFilePath, false);
			if (AnyRadioApplication.isAutoLogin) {
				user = (AnyRadioApplication.userName.replace(" ", "") + "|"
						+ AnyRadioApplication.userPwd.replace(" ", "") + "|" + "1");
			} else {
				user = (AnyRadioApplication.userName.replace(" ", "") + "|"
						+ AnyRadioApplication.userPwd.replace(" ", "") + "|" + "0");
			}
			DebugLog("write user info: " + AnyRadioApplication.userName.replace(" ", ""));
			fos.write(user.getBytes());
			fos.close();

			DebugLog("write user register file ok " + myfilePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 1;
	}

	/*
	 * null play init data
	 */
	public static void NullPlay(Context context) {
		if (context == null) {
			{
				System.out.println("anyradio context is null");
			}
		} else {
			checkSDCard(context);// 检查sdcard是否存在
			if (AnyRadio_ConValues.dataanalyse == null) {

				copyFile(context);
				System.out.println("ConValues.dataanalyse = new DataAnalyse();");
				AnyRadio_ConValues.dataanalyse = new DataAnalyse();
				loadLibrary();
				initTelephonyManager(context);
				AnyRadio_ConValues.dataanalyse.RegisterConf();
				ReadSetFile();
				initLoginState();
				RunLoginThread();
			}
			InitData(context, true);

			ReleaseLock();
		}
	}

	public static void NullPlay() {
		AnyRadio_ConValues.gFilePath = Environment.getExternalStorageDirectory() + "/AnyRadio/";
		if (AnyRadio_ConValues.dataanalyse == null) {
			DebugLog("ConValues.dataanalyse = new DataAnalyse();");
			AnyRadio_ConValues.dataanalyse = new DataAnalyse();
			loadLibrary();
			AnyRadio_ConValues.dataanalyse.RegisterConf();
			ReadSetFile();
			RunLoginThread();
		}
		InitRadioListData();
		InitReadFlowFromFile();
		ReleaseLock();
	}

	private static void initTelephonyManager(Context context) {
		AnyRadioApplication.tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		AnyRadioApplication.gUid = Settings.System.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		DebugLog("app.gUid = " + AnyRadioApplication.gUid);
		if (AnyRadioApplication.gUid == null) {
			AnyRadioApplication.gUid = AnyRadioApplication.tm.getDeviceId();
		}
		AnyRadioApplication.gSerid = AnyRadioApplication.tm.getSimSerialNumber();// 获得SIM卡的序列号,没有则为null

	}

}
