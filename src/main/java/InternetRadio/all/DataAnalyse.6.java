package InternetRadio.all;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

public class DataAnalyse {
    String Host;
    int aacSample_Index;
    int cbSize;
    int encoudOptPara;
    int nAvgBytesPerSec;
    int nBlockAlign;
    int nChannels;
    int nSamplesPerSec;
    int packetLen;
    int payloadLen;
    int wBitsPerSample;
    int wFormatTag;
    int timeStamp = -1;
    int nChannels_decoder = -1;
    long AACTimeStamp = 0L;
    long AACTimeLastStamp = 0L;
    int IsBuffering = 1;
    int IsPcmBuffering = 1;
    int frameCount = 0;
    int mp3Mtaint = 0;
    FileOutputStream fosRecord = null;

    // Connects to the server, reads the HTTP/ICY response header, follows redirects and m3u
    // playlists, then receives MP3, FLV (MP3/AAC) or ASF (WMA) audio and feeds the decoders.
    private void Http_Protocol(String Domin, String pathName, int httpport) throws IOException {
        try {
            IsPcmBuffering = 1;
            AnyRadioApplication.PlayState = 0;
            AnyRadioApplication.iPcmBufs.setSize(0);
            InetAddress serverAddr = InetAddress.getByName(Domin);
            if (AnyRadioApplication.stopFlag != 1) {
                Socket socket = new Socket();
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
                            // ICY stream: metaIntLen audio bytes, then one length byte and the metadata block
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
                                byte[] metaLen = new byte[1];
                                inputStream.read(metaLen);
                                byte[] metaData = new byte[GetMetaLen(metaLen)];
                                inputStream.readFully(metaData);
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
            if (AnyRadioApplication.reconnectCount != 100) {
                AnyRadioApplication.netDisconnect = 1;
            }
            AnyRadio_CommonFuncs.DebugLog("app.netDisconnect =" + AnyRadioApplication.netDisconnect);
        }
    }
}
