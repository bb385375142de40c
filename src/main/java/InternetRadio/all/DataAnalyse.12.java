package InternetRadio.all;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class DataAnalyse {

	FileOutputStream fosRecord = null;
	int timeStamp = -1;
	String Host;
	int IsBuffering = 1;
	int wFormatTag ;
	int nChannels ;
	int nSamplesPerSec ;
	int nAvgBytesPerSec;
	int nBlockAlign;
	int wBitsPerSample;
	int cbSize;;
	int encoudOptPara;
	int payloadLen;	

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
					
					if (packet == null)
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
}
