package InternetRadio.all;

import android.os.Build;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;

public class DataAnalyse {
    String UserID, Pwd, KeyInfo, ServerName;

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
        String filePath = AnyRadio_ConValues.gFilePath + "timingAudio.mp3";
        File f = new File(filePath);
        if (f.exists()) {
            f.delete();
        }
    }
}
