package InternetRadio.all;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public class AnyRadio_CommonFuncs {

    public static Bitmap getBitmapByPath(String pathName, int rate)
            throws FileNotFoundException {
        FileInputStream fis = new FileInputStream(pathName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = rate;
        return BitmapFactory.decodeStream(fis, null, options);
    }

    /* copy the picture from the assets to the given file if it is not there yet */
    public static void copyPicture(Context context, File file, String srcPath) {
        if (!file.exists()) {
            String fname = srcPath;
            try {
                DebugLog("copy welcome jpg to sdcard");
                file.createNewFile();
                InputStream inReadFile = context.getAssets().open(fname);
                // read welcome.jpg
                int size = inReadFile.available();
                DebugLog("welcome.jpg size: " + size);
                byte[] buffer = new byte[size];
                inReadFile.read(buffer);

                // write welcome.jpg to sdcard
                FileOutputStream fos = new FileOutputStream(file, false);
                fos.write(buffer);
                fos.close();
                inReadFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void InitStateArry(Context context) {
        AnyRadioApplication.stateString[0] = context
                .getString(R.string.Play_status0);
        AnyRadioApplication.stateString[1] = context
                .getString(R.string.Play_status1);
        AnyRadioApplication.stateString[2] = context
                .getString(R.string.Play_status2);
        AnyRadioApplication.stateString[3] = context
                .getString(R.string.Play_status3);
        AnyRadioApplication.stateString[4] = context
                .getString(R.string.Play_status4);
        AnyRadioApplication.stateString[5] = context
                .getString(R.string.Play_status5);
        AnyRadioApplication.stateString[6] = context
                .getString(R.string.Play_status6);
        AnyRadioApplication.stateString[7] = context
                .getString(R.string.Play_status7);
    }

    public static void initMediaPlayer() {
        if (AnyRadioApplication.mMediaPlayer == null) {
            AnyRadioApplication.mMediaPlayer = new MediaPlayer();
        }
    }

    public static void initDataanalys() {
        if (AnyRadio_ConValues.dataanalyse == null) {
            DebugLog("ConValues.dataanalyse = new DataAnalyse();");
            AnyRadio_ConValues.dataanalyse = new DataAnalyse();
        }
    }

    public static void FinishPlayView() {
        if (AnyRadioApplication.pAnyRadio_play != null) {
            AnyRadioApplication.pAnyRadio_play.finish();
            AnyRadioApplication.pAnyRadio_play = null;
        }
    }

    public static void DebugLog(String src) {
        if (AnyRadio_ConValues.DEBUG) {
            System.out.println(src);
        }
    }

    public static void GetLocation(Activity context) {
        do_wifi(context);
    }

    public static void do_wifi(final Activity context) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                IAddressTask.MLocation location = null;
                try {
                    location = new AddressTask(context, 2).doWifiPost();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return location == null ? null : location.toString();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String result) {
                if (AnyRadioApplication.curCity.length() > 0) {
                    DebugLog("anyradio wifi location: "
                            + AnyRadioApplication.curCity);
                    LocationToFile(AnyRadioApplication.curCity);
                } else {
                    do_apn(context);
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    public static void do_apn(final Activity context) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                IAddressTask.MLocation location = null;
                try {
                    location = new AddressTask(context, 1).doApnPost();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return location == null ? null : location.toString();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String result) {
                if (AnyRadioApplication.curCity.length() > 0) {
                    LocationToFile(AnyRadioApplication.curCity);
                }
                DebugLog("anyradio apn location: "
                        + AnyRadioApplication.curCity);
                super.onPostExecute(result);
            }
        }.execute();
    }

    public static Vector<AnyRadio_ItemBean> getResult(String strSearch) {
        app.gSearchItems = new Vector<AnyRadio_ItemBean>();
        if (AnyRadioApplication.vSubListName == null
                || AnyRadioApplication.vSubListName.size() == 0) {
            return app.gSearchItems;
        }
        ReadDefineRadioFile();
        if (AnyRadioApplication.gListDefine != null
                && AnyRadioApplication.gListDefine.size() > 0) {
            int len = AnyRadioApplication.gListDefine.size();
            for (int i = 0; i < len; i++) {
                if (TrimString(AnyRadioApplication.gListDefine.get(i).ChannelName)
                        .indexOf(TrimString(strSearch)) >= 0) {
                    if (AnyRadioApplication.gListDefine == null)
                        break;
                    app.gSearchItems
                            .addElement(AnyRadioApplication.gListDefine.get(i));
                }
            }
        }
        ReadFavorates();
        if (AnyRadioApplication.gFavorateListItems != null
                && AnyRadioApplication.gFavorateListItems.size() > 0) {
            int len = AnyRadioApplication.gFavorateListItems.size();
            for (int i = 0; i < len; i++) {
                if (AnyRadioApplication.ZhorEn == 1) {
                    if (TrimString(
                            AnyRadioApplication.gFavorateListItems.get(i).ChannelName)
                            .indexOf(TrimString(strSearch)) >= 0
                            || TrimString(
                            AnyRadioApplication.gFavorateListItems
                                    .get(i).FMChannelName)
                            .indexOf(TrimString(strSearch)) >= 0) {
                        if (AnyRadioApplication.gFavorateListItems == null)
                            break;
                        app.gSearchItems
                                .addElement(AnyRadioApplication.gFavorateListItems
                                        .get(i));
                    }
                } else {
                    if (TrimString(
                            AnyRadioApplication.gFavorateListItems.get(i).ChannelEnName)
                            .indexOf(TrimString(strSearch)) >= 0
                            || TrimString(
                            AnyRadioApplication.gFavorateListItems
                                    .get(i).FMChannelName)
                            .indexOf(TrimString(strSearch)) >= 0) {
                        if (AnyRadioApplication.gFavorateListItems == null)
                            break;
                        app.gSearchItems
                                .addElement(AnyRadioApplication.gFavorateListItems
                                        .get(i));
                    }
                }
            }
        }
        if (AnyRadioApplication.vSubListName != null
                && AnyRadioApplication.vSubListName.size() > 0) {
            int len = AnyRadioApplication.vSubListName.size();
            for (int i = 0; i < len; i++) {
                if (AnyRadioApplication.ZhorEn == 1) {
                    if (TrimString(
                            AnyRadioApplication.vSubListName.get(i).ChannelName)
                            .indexOf(TrimString(strSearch)) >= 0
                            || TrimString(
                            AnyRadioApplication.vSubListName
                                    .get(i).FMChannelName)
                            .indexOf(TrimString(strSearch)) >= 0) {
                        if (AnyRadioApplication.vSubListName == null)
                            break;
                        app.gSearchItems
                                .addElement(AnyRadioApplication.vSubListName
                                        .get(i));
                    }
                } else {
                    if (TrimString(
                            AnyRadioApplication.vSubListName.get(i).ChannelEnName)
                            .indexOf(TrimString(strSearch)) >= 0
                            || TrimString(
                            AnyRadioApplication.vSubListName
                                    .get(i).FMChannelName)
                            .indexOf(TrimString(strSearch)) >= 0) {
                        if (AnyRadioApplication.vSubListName == null)
                            break;
                        app.gSearchItems
                                .addElement(AnyRadioApplication.vSubListName
                                        .get(i));
                    }
                }
            }
        }
        return app.gSearchItems;
    }

    // 异步调用搜索
    public static void SearchAsyncTask(final String key) {
        new AsyncTask<Void, Void, Vector<AnyRadio_ItemBean>>() {
            @Override
            protected Vector<AnyRadio_ItemBean> doInBackground(Void... params) {
                return getResult(key);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Vector<AnyRadio_ItemBean> result) {
                AnyRadioApplication.SearchLock = true;
                if (AnyRadioApplication.pAnyRadio_Search != null)
                    AnyRadioApplication.pAnyRadio_Search.DisplayResult(result);
                super.onPostExecute(result);
            }
        }.execute();
    }

    public static void RunTestTimer() {
        TimerTask taskUse = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerUse.sendMessage(message);
            }
        };
        if (timer_Use != null) {
            timer_Use.cancel();
            timer_Use = null;
        }
        timer_Use = new Timer();
        timer_Use.schedule(taskUse, 300, 300);
    }

    public static Timer timer_Use = null;

    static AnyRadioApplication app = null;

    private static String para = "";
    private static String userID = "";
    private static String pwd = "";
    private static String imsi = "";
    private static String lg = "";

    /**
     * get common parameter
     */
    public static String GetCommonParameter() throws IOException {
        String filePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID
                + "_idpwd.key";
        File myFilePath = new File(filePath);
        if (!myFilePath.exists()) {
            DebugLog("anyradio GetCommonParameter no key file: " + filePath);
        } else {
            BufferedReader reader = new BufferedReader(new FileReader(filePath));
            String tempString = reader.readLine();
            if (tempString == null || tempString.indexOf("|") < 0) {
                return "";
            }
            String[] pValues = tempString.split("\\|");
            userID = pValues[0]; // 用户名
            pwd = pValues[1]; // 密码
        }
        if (AnyRadioApplication.tm != null) {
            imsi = AnyRadioApplication.tm.getSubscriberId();
        } else {
            imsi = "";
        }

        if (AnyRadioApplication.ZhorEn == 1) {
            lg = "";
        } else {
            lg = "en";
        }
        AnyRadioApplication.model = Build.MODEL.replaceAll(" ", "");
        para = "si=" + AnyRadio_ConValues.gIntSysID + "&vi="
                + AnyRadio_ConValues.gIntVersionID + "&ci=" + AnyRadio_ConValues.gIntChannelID
                + "&ui=" + userID + "&up=" + pwd + "&un="
                + AnyRadioApplication.userName + "&vn="
                + AnyRadio_ConValues.gVersionInfo + "&tm="
                + AnyRadioApplication.model.replaceAll(" ", "") + "&me="
                + AnyRadioApplication.gUid + "&pn="
                + AnyRadioApplication.lineNumber + "&ms=" + imsi + "&tv="
                + AnyRadioApplication.sdk + "&nt="
                + AnyRadioApplication.simType + "&lc="
                + AnyRadioApplication.Lac + "&ce="
                + AnyRadioApplication.Cid + "&ln="
                + AnyRadioApplication.LocationInfo + "&la="
                + AnyRadioApplication.Latitude + "&lo="
                + AnyRadioApplication.Longitude + "&lg=" + lg;
        return para;
    }

    /**
     * Chinese or English code conversion
     */
    public static String change(String str) throws UnsupportedEncodingException {
        String temp = new String(str.getBytes("UTF-8"), "UTF-8");
        return temp;
    }

    /**
     * get today's date
     */
    public static String TodayGetDate() {
        DateFormat format1 = new SimpleDateFormat("yyyyMMdd");
        String date = format1.format(new Date());
        return date;
    }

    @SuppressLint("NewApi")
    public static String GetEncryptPara(String para) {
        String upload;
        String requestString = "";
        try {
            byte[] buffer = null;
            // the parameters hold the password, so only their size is logged
            DebugLog("--->anyradio Common Parameter length: <---" + para.length());
            String urlEncoder = URLEncoder.encode(para, "UTF-8");
            String crc = MD5(urlEncoder);
            DebugLog("anyradio urlEncoder length: " + urlEncoder.length());
            DebugLog("anyradio GetCRC: " + crc);

            byte[] bs = new byte[urlEncoder.length()];
            buffer = Encrypt(urlEncoder.getBytes());

            upload = URLEncoder.encode(new String(Base64.encode(buffer)), "UTF-8");
            requestString = "data=" + upload + "&verf=" + crc + "&pv=2";
            DebugLog("anyradio upload para: " + requestString);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return requestString;
    }

    /**
     * get CRC value
     */
    public static long GetCRC(String para) {
        CRC32 crc = new CRC32();
        crc.update(para.getBytes());
        long verf = crc.getValue();
        return verf;
    }

    private static HttpURLConnection httpURLConnection;
    private static InputStream is;

    /**
     * posts the parameters to http://hostAddress/ServiceName and returns the
     * response body, or null if the request failed
     */
    public static byte[] GetHttpURLData(String hostAddress, String ServiceName,
                                        String InputParam) {
        DebugLog("-->anyradio hostAddress:<---" + hostAddress);
        DebugLog("-->anyradio ServiceName:<---" + ServiceName);
        byte[] pResultBuf = null;
        try {
            String url = hostAddress + "/" + ServiceName;
            URL dataUrl = new URL("http://" + url);
            HttpURLConnection con = (HttpURLConnection) dataUrl
                    .openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Proxy-Connection", "Keep-Alive");
            con.setDoOutput(true);
            con.setDoInput(true);

            // get os
            OutputStream os = con.getOutputStream();
            DataOutputStream dos = new DataOutputStream(os);
            dos.write(InputParam.getBytes());
            dos.flush();
            dos.close();

            if (con.getResponseCode() == 200) {
                InputStream is = con.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int ch;
                while (true) {
                    ch = is.read();
                    if (ch == -1) {
                        break;
                    }
                    baos.write(ch);
                }
                pResultBuf = baos.toByteArray();
                baos.close();
            }

            con.disconnect();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return pResultBuf;
    }

    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            dest = p.matcher(str).replaceAll("");
        }
        return dest;
    }

    public static String ReadValue(String filePath, String key) {
        Properties props = new Properties();
        try {
            InputStream in = new BufferedInputStream(new FileInputStream(
                    filePath));
            props.load(in);
            String value = props.getProperty(key);
            System.out.println(key + value);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String GetHostAddress(String ServerName)
            throws UnknownHostException {
        String hostAddress = InetAddress.getByName(ServerName)
                .getHostAddress();
        return hostAddress;
    }

    public final static String MD5(String s) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] btInput = s.getBytes();
            // get MD5 abstract algorithm java.security.MessageDigest
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // use specified byte[] to update abstract
            mdInst.update(btInput);
            // get ciphertext
            byte[] md = mdInst.digest();
            // transfer ciphertext into string
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int WriteFile(String data) {
        int iErr = 1;
        try {
            String myfilePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID
                    + "_" + "loginfo.txt";
            File userFilePath = new File(myfilePath);
            if (!userFilePath.exists()) {
                userFilePath.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(userFilePath, true);
            new String(data.getBytes(), "gbk");
            fos.write(data.getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        return iErr;
    }

    private static int testTimeOut = 0;
    private static Timer UploadTimer = null;

    public static void UploadCheckTimer() {
        TimerTask tasktime = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                MessageProcessing.sendMessage(message);
            }
        };

        if (UploadTimer != null) {
            UploadTimer.cancel();
            UploadTimer = null;
        }
        if (UploadTimer == null) {
            UploadTimer = new Timer();
            UploadTimer.schedule(tasktime, 1000, 1000);
        }
        testTimeOut = 0;
        AnyRadioApplication.UploadOK = 0;
    }

    private static int GetResponse() {
        int iRes = -1;
        try {
            if (httpURLConnection != null) {
                InputStream is = httpURLConnection.getInputStream();
                InputStreamReader isr = new InputStreamReader(is, "utf-8");
                BufferedReader br = new BufferedReader(isr);
                String result = br.readLine();

                if (result != null && !result.equals("") && !result.equals(" ")) {
                    iRes = Integer.parseInt(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iRes;
    }

    private static class DownloadThread extends Thread {
        @Override
        public void run() {
            DownloadFavorate();
        }
    }

    private static class LoginThread extends Thread {
        @Override
        public void run() {
            Login();
        }
    }

    private static class UploadThread extends Thread {
        @Override
        public void run() {
            UploadFavorate();
        }
    }

    private static void SyncToast(boolean flag) {
        DebugLog("app.isMainSave:" + AnyRadioApplication.isMainSave);
        if (AnyRadioApplication.isMainSave) {
            if (flag) {
                if (AnyRadioApplication.pAnyRadio_NewFavorate != null) {
                    AnyRadioApplication.pAnyRadio_NewFavorate.ToastSyncOK();
                }
            } else {
                if (AnyRadioApplication.pAnyRadio_NewFavorate != null) {
                    AnyRadioApplication.pAnyRadio_NewFavorate.ToastSyncFaild();
                }
            }
        } else {
            if (flag) {
                if (AnyRadioApplication.pAnyRadio_Favorate_Activity != null) {
                    AnyRadioApplication.pAnyRadio_Favorate_Activity
                            .ToastSyncOK();
                }
            } else {
                if (AnyRadioApplication.pAnyRadio_Favorate_Activity != null) {
                    AnyRadioApplication.pAnyRadio_Favorate_Activity
                            .ToastSyncFaild();
                }
            }
        }
    }

    private static class CompratorByLastModified implements Comparator<File> {
        @Override
        public int compare(File file1, File file2) {
            long diff = file1.lastModified() - file2.lastModified();
            if (diff > 0)
                return 1;
            else if (diff == 0)
                return 0;
            else
                return -1;
        }
    }

}
