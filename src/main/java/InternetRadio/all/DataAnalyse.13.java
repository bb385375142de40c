package InternetRadio.all;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class DataAnalyse {

	/**
	 * Stream format and handshake values shared by both session branches. challengeLen,
	 * challenge2Len and checksumLen bound the byte arrays built in Rtsp_Protocol.
	 */
	int wFormatTag;
	int nChannels;
	int nSamplesPerSec;
	int nAvgBytesPerSec;
	int nBlockAlign;
	int wBitsPerSample;
	int cbSize;
	int encoudOptPara;
	int challengeLen;
	int challenge2Len;
	int checksumLen;
	int ulNumStreams;
	int RtspHeaderLen;
	int payloadLen;
	int timeStamp=-1;
	
	String Host;

	/**
	 * Assembles a little-endian 32-bit value from four bytes starting at pOffset, so pOffset+3
	 * must be inside pCmd. With bytes below 0x80, {0x01,0x02,0x03,0x04} gives 0x04030201.
	 */
	private int get_32(byte[] pCmd,int pOffset)
	{
		int ret= pCmd[pOffset];
		ret|=pCmd[pOffset+1]<<8;
		ret|=pCmd[pOffset+2]<<16;
		ret|=pCmd[pOffset+3]<<24;
		return ret;
	}
	
	public String raAsfHeader="";
	public int raAsfHeaderLength=0;
	/**
	 * 1 while buffering; each receive loop pass then forces PlayState to 2.
	 */
	int IsBuffering=1;
	
	// Reads one RTSP response up to and including the blank line that ends its header
	private String GetResponse(DataInputStream reader)
			  throws IOException
	{
		// Bytes are read one at a time so nothing past the header is consumed. The body that
		// readBody takes and the interleaved frames that follow share this stream. Returns
		// "NoResponse" on end of stream or when stopFlag is 1, and callers treat that as failure
		// because it holds no "200".
		int linend=0;
		byte[] buffer =new byte[1];
		StringBuffer response = new StringBuffer(512);
		

		if(AnyRadioApplication.stopFlag!=1){
			while (AnyRadioApplication.stopFlag!=1){
				if(reader.read(buffer)<0){
					return "NoResponse";
				}
				String vc_reader=new String(buffer);
				response.append(vc_reader);
				// A '\r' directly after '\n' marks the blank line "\r\n\r\n". The byte after it is
				// consumed unchecked so the stream is left at the next message.
				if(linend==1&&vc_reader.equals("\r")){
					reader.read(buffer);
					vc_reader=new String(buffer);
					response.append(vc_reader);
					break;
				}
				if(vc_reader.equals("\n")){
					linend=1;
				}else{
					linend=0;
				}
				
			}
			return response.toString();
	
		}
		return "NoResponse";
	}

	/**
	 * Written only while gRecordFlag is 1 and RecordFile has left it non-null.
	 */
	FileOutputStream fosRecord=null;
	
	// Reads a message body of the given length, growing the buffer only as data arrives
	private byte[] readBody(DataInputStream reader,int len) throws IOException
	{
		// Capacity starts at no more than 8192, so a large declared length is not allocated before
		// the data arrives. A len of 0 returns an empty array; end of stream before len bytes
		// throws EOFException.
		ByteArrayOutputStream body=new ByteArrayOutputStream(Math.min(len,8192));
		byte[] chunk=new byte[8192];
		int remaining=len;
		while(remaining>0){
			int n=reader.read(chunk,0,Math.min(chunk.length,remaining));
			if(n<0)
				throw new EOFException();
			body.write(chunk,0,n);
			remaining-=n;
		}
		return body.toByteArray();
	}
	
	/**
	 * Runs one RTSP session on a TCP connection and stays in the receive loop until stopFlag is 1
	 * or an error occurs. An OPTIONS reply carrying "RealChallenge1:" selects the challenge branch
	 * (raDecode=1); otherwise the DESCRIBE, GET_PARAMETER, SETUP, PLAY branch is used. Every
	 * failure sets netDisconnect to 1 unless reconnectCount is 100. stopFlag is rechecked between
	 * steps so a stop request takes effect at the next one.
	 */
	private void Rtsp_Protocol(String Domin,String pathName,int port) throws IOException
	{
		 try {
			 
			 // PlayState is 0 before connecting, 1 once connected, and 2 while buffering in the
			 // receive loops.
			 AnyRadioApplication.PlayState = 0;
			 if(AnyRadioApplication.stopFlag!=1){
			 	InetAddress serverAddr = InetAddress.getByName(Domin);
			 	if(AnyRadioApplication.stopFlag!=1){
			 			Socket socket = new Socket();
			 			InetSocketAddress isa=new InetSocketAddress(serverAddr.getHostAddress(), port);
			 			
			 			// Connect gives up after 5 seconds. Any later read blocked for 10 seconds
			 			// throws SocketTimeoutException, an IOException handled below.
			 			socket.connect(isa,5000);
			 			socket.setSoTimeout(10000);
			 			socket.setKeepAlive(true);//心跳包
			 			if(AnyRadioApplication.stopFlag!=1){
			 					
			 					OutputStream outputStream= socket.getOutputStream();
			 					DataInputStream inputStream = new DataInputStream(socket.getInputStream());
			 					
			 					AnyRadioApplication.PlayState = 1;
			 					// OPTIONS addresses the Host field, while later requests use
			 					// Domin.
			 					String sendM="OPTIONS rtsp://"+Host+"/"+pathName+" RTSP/1.0\r\n"+
			 								 "CSeq: 1\r\n"+
			 								 "ClientChallenge: 9e26d33f2984236010ef6253fb1887f7\r\n"+
			 								 "PlayerStarttime: [28/03/2003:22:50:23 00:00]\r\n"+
			 								 "CompanyID: KnKV4M4I/B2FjJ1TToLycw==\r\n"+
			 								 "GUID: 00000000-0000-0000-0000-000000000000\r\n\r\n"; 
			 					AnyRadio_CommonFuncs.DebugLog(sendM);
			 					outputStream.write(sendM.getBytes());		//send OPTIONS
			 					// Checked right after sending OPTIONS so a stop request does not
			 					// wait for the reply.
			 					if(AnyRadioApplication.stopFlag==1){
			 						socket.close();
			 						inputStream.close();
			 						outputStream.close();
			 						return ;
			 					}
			 					
			 	
			 					String response = GetResponse(inputStream);
			 					
			 					
			 					// Success is any occurrence of "200" in the whole response text,
			 					// not only in the status line.
			 					if(response.indexOf("200")<0){
			 						//RTSP错误
			 						if(AnyRadioApplication.reconnectCount!=100)
			 							AnyRadioApplication.netDisconnect=1;
			 						socket.close();
			 						inputStream.close();
			 						outputStream.close();
			 						return ;
			 					}else{

			 						AnyRadio_CommonFuncs.DebugLog(response);
			 						String tag="RealChallenge1:";
			 						

			 						if(response.indexOf(tag)<0){

			 							String sendDscribe="DESCRIBE rtsp://"+Domin+"/"+pathName+" RTSP/1.0\r\n"
			 												+"Accept: application/sdp\r\n"
			 												+"CSeq: 2\r\n"
			 												+"\r\n";
			 							AnyRadio_CommonFuncs.DebugLog(sendDscribe);
			 							
			 							if(AnyRadioApplication.stopFlag!=1){
			 								outputStream.write(sendDscribe.getBytes());
			 							}
			 							else{
			 								socket.close();
			 		 						inputStream.close();
			 		 						outputStream.close();
			 		 						return ;
			 							}
			 							
			 							response = GetResponse(inputStream);
			 							AnyRadio_CommonFuncs.DebugLog(response);
			 							if(response.indexOf("200")<0){
			 								//RTSP错误
			 								if(AnyRadioApplication.reconnectCount!=100)
			 									AnyRadioApplication.netDisconnect=1;
			 								socket.close();
			 		 						inputStream.close();
			 		 						outputStream.close();
			 								return ;
			 							}
			 							
			 							if(response.equals(null)){
			 								return;
			 							}else{
			 								

									 		
											if(AnyRadioApplication.stopFlag!=1){
												// The length comes from the DESCRIBE response
												// header; a negative value ends the session.
												int len=GetContentLengthJNI(response.getBytes());

												if(len<0){
					 								//RTSP错误
			 										if(AnyRadioApplication.reconnectCount!=100)
			 											AnyRadioApplication.netDisconnect=1;
			 		 								socket.close();
			 		 		 						inputStream.close();
			 		 		 						outputStream.close();
			 										return ;
												}
												
												// Reading exactly len bytes leaves the stream at the
												// start of the next response.
												byte[] asfheader64=readBody(inputStream,len);
												
												if(AnyRadioApplication.stopFlag!=1){

													// asfHeader is the decoded copy; the control strings
													// below are taken from the undecoded body.
													byte[] asfHeader=Base64Decode(asfheader64);
													
													if(AnyRadioApplication.stopFlag!=1){
														byte[] control0=GetControl0(asfheader64);
														byte[] control=GetControl(asfheader64);
														
														
														String Scontrol=new String(control);
														AnyRadio_CommonFuncs.DebugLog("Scontrol = "+Scontrol);
														String Scontrol0=new String(control0);
														AnyRadio_CommonFuncs.DebugLog("Scontrol0 = "+Scontrol0);
														
														String sendPARAMETER="GET_PARAMETER "+Scontrol0+" RTSP/1.0\r\n"+
							 												 "CSeq: 3\r\n"+
							 												 "\r\n";
														if(AnyRadioApplication.stopFlag!=1){
															outputStream.write(sendPARAMETER.getBytes());
														}
														else{
										 				 		socket.close();
										 						inputStream.close();
										 						outputStream.close();
										 						return ;
										 				 	}
														response = GetResponse(inputStream);
														if(response.indexOf("200")<0){
			 												//RTSP错误
													 		if(AnyRadioApplication.reconnectCount!=100)
													 			AnyRadioApplication.netDisconnect=1;
														 	socket.close();
															inputStream.close();
															outputStream.close();
															return;
														}
														
														String sendSetup="SETUP "+Scontrol0+"/"+Scontrol+" RTSP/1.0\r\n"+
														         "CSeq: 4\r\n"+
														         "Transport: RTP/AVP/TCP;unicast;interleaved=0-1;ssrc=183ad6d6;mode=PLAY\r\n"+
														         "\r\n";
														AnyRadio_CommonFuncs.DebugLog(sendSetup);
														if(AnyRadioApplication.stopFlag!=1){
															outputStream.write(sendSetup.getBytes());
														}
														else{
										 				 		socket.close();
										 						inputStream.close();
										 						outputStream.close();
										 						return ;
										 				 	}
														response = GetResponse(inputStream);
														if(response.indexOf("200")<0){
			 												//RTSP错误
													 		if(AnyRadioApplication.reconnectCount!=100)
													 			AnyRadioApplication.netDisconnect=1;
														 	socket.close();
															inputStream.close();
															outputStream.close();
															return;
														}
														
														
														if(AnyRadioApplication.stopFlag!=1){
															byte[] sessionid=GetSessionID(response.getBytes());
															String session=new String(sessionid);
															AnyRadio_CommonFuncs.DebugLog("session = "+session);
															
																
															if(AnyRadioApplication.stopFlag!=1){
															
																// CSeq 1 to 5 are used by the setup requests, so
																// keep-alives continue from 6.
																int SeqNumber=6;
																String sendPlay="PLAY "+Scontrol0+" RTSP/1.0\r\n"+
																         "Session: "+session+"\r\n"+
																         "CSeq: 5\r\n"+
																         "Range: npt=0.000-\r\n"+
																         "\r\n";
																AnyRadio_CommonFuncs.DebugLog(sendPlay);
																if(AnyRadioApplication.stopFlag!=1){
																	outputStream.write(sendPlay.getBytes());
																}
																else{
												 				 		socket.close();
												 						inputStream.close();
												 						outputStream.close();
												 						return ;
												 				 	}
																response = GetResponse(inputStream);
																if(response.indexOf("200")<0){
					 												//RTSP错误
															 		if(AnyRadioApplication.reconnectCount!=100)
															 			AnyRadioApplication.netDisconnect=1;
																	socket.close();
																	inputStream.close();
																	outputStream.close();
																	return;
																}
																
																
																if(AnyRadioApplication.stopFlag!=1){
																	AnyRadio_CommonFuncs.DebugLog(response);
																	int firsttime=0;
																	long currenttime=0;
																	byte[] buffer = new byte[1];
																	int linend=0;
																	AnyRadioApplication.durationTime=0;
																	AnyRadioApplication.gBufferTime=0;
																	
																	while(true){
																		if(IsBuffering==1)
																			AnyRadioApplication.PlayState = 2;
																		if(AnyRadioApplication.stopFlag==1)
																			break;
																		if(firsttime==0){
																			currenttime=System.currentTimeMillis()/1000;
																			firsttime=1;
																		}
																		
																		// Counts whole seconds since the last reset. With a
																		// reset at 100 s, the first value above 30 comes at
																		// 131 s, so keep-alives go out no more often than
																		// every 31 seconds.
																		int duration=(int)(System.currentTimeMillis()/1000-currenttime);
																		
																		// keep-alive request every 30 seconds
																		if(duration>30){
																			firsttime=0;
																			String sendPARA=null;
																			if(Scontrol0==null){
																				sendPARA="GET_PARAMETER rtsp://"+Domin+"/"+pathName+" RTSP/1.0\r\n"+
					 																       "Accept-Charset: UTF-8, *;q=0.1\r\n"+
					 																       "X-Accept-Authentication: Negotiate, NTLM, Digest, Basic\r\n"+
					 																       "Accept-Language: zh-cn, *;q=0.1\r\n"+
					 																       "Session: "+session+"\r\n"+
					 																       "CSeq: "+SeqNumber+"\r\n"+
					 																       "\r\n";
																			}else{
																				sendPARA="GET_PARAMETER "+Scontrol0+" RTSP/1.0\r\n"+
					 																       "Accept-Charset: UTF-8, *;q=0.1\r\n"+
					 																       "X-Accept-Authentication: Negotiate, NTLM, Digest, Basic\r\n"+
					 																       "Accept-Language: zh-cn, *;q=0.1\r\n"+
					 																       "Session: "+session+"\r\n"+
					 																       "CSeq: "+SeqNumber+"\r\n"+
					 																       "\r\n";
																			}
																			
																			AnyRadio_CommonFuncs.DebugLog(sendPARA);
																			outputStream.write(sendPARA.getBytes());
																			SeqNumber++;
																		}
																		
																	 
																		// Interleaved frames start with four bytes: '$'
																		// (0x24), a channel number, then the payload length
																		// in bytes 2 and 3, which get16M reads. readFully
																		// blocks until all four arrive, so the keep-alive
																		// check above only runs while data keeps flowing. A
																		// silent server hits the 10 second read timeout
																		// instead.
																		byte[] pre=new byte[4];
																		inputStream.readFully(pre);
																	 
																		if(AnyRadioApplication.stopFlag==1)
																			break;
																		// not an interleaved '$' frame: skip an RTSP message header
																		if(pre[0]!=(byte)0x24){
																			if(AnyRadioApplication.stopFlag!=1){
																				linend=0;
																				while(AnyRadioApplication.stopFlag!=1){
																					if(inputStream.read(buffer)<0)
																						break;
																					String vc_reader=new String(buffer);
																					if(linend==1&&vc_reader.equals("\r")){
																						inputStream.read(buffer);
																						break;
																					}
																					if(vc_reader.equals("\n")){
																						linend=1;
																					}else{
																						linend=0;
																					}
																					
																				}
																				continue;
																			}else{
																				break;
																			}
																		}
																		
																		int vRtpPayloadLen=get16M(pre,2);
																		
																		if(AnyRadioApplication.stopFlag==1)
																			break;
																		

																		if(vRtpPayloadLen<0){
																			//RTSP错误
																			if(AnyRadioApplication.reconnectCount!=100)
																				AnyRadioApplication.netDisconnect=1;
				 															socket.close();
				 															inputStream.close();
				 															outputStream.close();
																			return ;
																		}

																		if(AnyRadioApplication.gWifi == 1){
																			// Traffic is counted by interleaved payload length:
																			// to the Wi-Fi counter when gWifi is 1 and the GPRS
																			// counter when it is 0. Other values count nothing.
																			AnyRadioApplication.gWifiCapacity+=vRtpPayloadLen;    //统计流量
																		}
																		else if(AnyRadioApplication.gWifi == 0){
																			AnyRadioApplication.gGprsCapacity+=vRtpPayloadLen;
																		}
																		FlushFlowMessage();
																		byte[] pay=new byte[vRtpPayloadLen];
																		if(AnyRadioApplication.stopFlag==1)
																			break;
																		inputStream.readFully(pay);
																		if(AnyRadioApplication.stopFlag==1)
																			break;
																		
																		// Payloads shorter than 16 bytes yield -1 and fail
																		// the check. Otherwise the packet length is the
																		// 16-bit value get16M reads at offset 14, minus 4. A
																		// value of 1000 gives 996, which must not exceed the
																		// interleaved payload length.
																		int vAsfPacketLen=vRtpPayloadLen<16 ? -1 : get16M(pay,14)-4;
																		if(vAsfPacketLen<0||vAsfPacketLen>vRtpPayloadLen){
																			//RTSP错误
																			if(AnyRadioApplication.reconnectCount!=100)
																				AnyRadioApplication.netDisconnect=1;
				 															socket.close();
				 															inputStream.close();
				 															outputStream.close();
																			return ;
																		}
																		byte[] packet=GetRtspPacket(pay,vAsfPacketLen);
																		
																		if(AnyRadioApplication.stopFlag==1)
																			break;
																		AnyRadioApplication.packetLen=vAsfPacketLen;
																		byte[] payloadBuf =AnalysePayloadJNI(packet,vAsfPacketLen,0);

																		// When payloadLen is 0 after the call, the packet is
																		// not queued, recorded or added to the buffer time.
																		if(payloadLen!=0){

																			// The decoder is set up once, on the first packet
																			// with a payload, since AnalyseFromHeaderJNI takes
																			// that payloadLen. iInitAudioFinish is
																			// application-wide, so a later session skips this
																			// while it is still 1.
																			if(AnyRadioApplication.iInitAudioFinish==0){
																				audecNew();
																				AnyRadioApplication.iInitWmaDec=1;
																				if(AnalyseFromHeaderJNI(asfHeader,RtspHeaderLen,payloadLen)<0){
																					//RTSP错误
																					if(AnyRadioApplication.reconnectCount!=100)
																						AnyRadioApplication.netDisconnect=1;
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
										 										
																				if(audecInit()!=0){
																					AnyRadio_CommonFuncs.DebugLog("init failed");
																					//RTSP错误
																					if(AnyRadioApplication.reconnectCount!=100)
																						AnyRadioApplication.netDisconnect=1;
				 																	socket.close();
				 																	inputStream.close();
				 																	outputStream.close();
																					return ;
																				}
																				InitAudio();
																				AnyRadioApplication.iInitAudioFinish=1;
																			}
																			AnyRadio_ItemPayload itemPay=new AnyRadio_ItemPayload();
																			itemPay.payloadBuf=payloadBuf;
																			itemPay.payloadlen=payloadLen;
																			// Each recorded entry is a "TS=" line with timeStamp
																			// followed by the raw payload bytes. durationTime
																			// sums the timestamps.
																			if(AnyRadioApplication.gRecordFlag==1){
		                        												 		RecordFile();
		                        												 		if(fosRecord!=null){
		                        												 			String filePara="TS="+timeStamp+"\n";
		                        												 			fosRecord.write(filePara.getBytes());
		                        												 			fosRecord.write(payloadBuf);
		                        												 			AnyRadioApplication.durationTime+=timeStamp;
		                        												 		}
		                        											}
																			AnyRadioApplication.iPayBufs.addElement(itemPay);
																			
																			if(AnyRadioApplication.stopFlag==1)
																				break;
																			
																			// Buffering ends once the summed timestamps reach
																			// gLimitTime seconds. With gLimitTime 3, the integer
																			// division needs gBufferTime of at least 3000.
																			// Nothing in this class sets IsBuffering back to 1.
																			AnyRadioApplication.gBufferTime+=timeStamp;
																			if(AnyRadioApplication.gBufferTime/1000>=AnyRadioApplication.gLimitTime){
																				IsBuffering=0;
																			}
																			
																			if(AnyRadioApplication.stopFlag==1)
																				break;
																			
																		}
																		
																		
																	}
																	
																}else{
																	socket.close();
																	inputStream.close();
																	outputStream.close();
																	return ;
																}
																
																
															}else{
																socket.close();
																inputStream.close();
																outputStream.close();
																return ;
															}
						 								}else{
						 									socket.close();
						 									inputStream.close();
						 									outputStream.close();
						 									return ;
						 								}
						 								
						 							}else{
						 								socket.close();
						 								inputStream.close();
						 								outputStream.close();
						 								return ;
						 							}
													
												}else{
													socket.close();
													inputStream.close();
													outputStream.close();
													return ;
												}
											}else{
												socket.close();
												inputStream.close();
												outputStream.close();
												return ;
											}
										
			 								
			 							}
			 								
			 						}else{
			 							// Challenge branch. challengeLen bounds the text read into
			 							// the 64-byte challenge1, so it must lie within 0 to 64 or
			 							// new String throws.
			 							AnyRadioApplication.raDecode=1;
			 							byte[] challenge1=new byte[64];
			 							getStrV(response.getBytes(),challenge1,tag.getBytes());
			 							AnyRadio_CommonFuncs.DebugLog("ra Channel: len ="+challengeLen);
			 							String tmp=new String(challenge1,0,challengeLen);
			 							AnyRadio_CommonFuncs.DebugLog("challenge1:"+tmp);
			 							
			 							String sendDscribe="DESCRIBE rtsp://"+Domin+"/"+pathName+" RTSP/1.0\r\n"
												+"CSeq: 2\r\n"
												+"Accept: application/sdp\r\n"	
												+"\r\n";
			 							AnyRadio_CommonFuncs.DebugLog(sendDscribe);
			 							if(AnyRadioApplication.stopFlag!=1){
			 								outputStream.write(sendDscribe.getBytes());
			 							}
			 							else{
							 				socket.close();
							 				inputStream.close();
							 				outputStream.close();
							 				return ;
							 			}
			 							response = GetResponse(inputStream);
			 							AnyRadio_CommonFuncs.DebugLog(response);
			 							if(response.indexOf("200")<0){
			 								//RTSP错误
			 								if(AnyRadioApplication.reconnectCount!=100)
			 									AnyRadioApplication.netDisconnect=1;
			 								socket.close();
			 								inputStream.close();
			 								outputStream.close();
			 								return ;
			 							}
			 							
			 							if(AnyRadioApplication.stopFlag!=1){
			 								int len=GetContentLengthJNI(response.getBytes());
			 								AnyRadio_CommonFuncs.DebugLog("len :"+len);

			 								if(len<0){
			 									//RTSP错误
			 									if(AnyRadioApplication.reconnectCount!=100)
			 										AnyRadioApplication.netDisconnect=1;
			 									socket.close();
			 									inputStream.close();
			 									outputStream.close();
			 									return ;
			 								}

			 								byte[] asfheader=readBody(inputStream,len);
			 								// Public copies of the DESCRIBE body length and text.
			 								raAsfHeaderLength=len;
			 								raAsfHeader=new String(asfheader);
			 								AnyRadio_CommonFuncs.DebugLog("asf :"+raAsfHeader);

			 								if(AnyRadioApplication.stopFlag!=1){
			 									AnyRadio_CommonFuncs.DebugLog("begin GetpHdr");
			 									int res=GetpHdr(asfheader);
			 									AnyRadio_CommonFuncs.DebugLog("end GetpHdr");
			 									byte[] setT=GetSetT(asfheader);
			 									byte[] setT2=GetSetT2(asfheader);
			 									AnyRadio_CommonFuncs.DebugLog("GetpHdr res :"+res);
			 									AnyRadio_CommonFuncs.DebugLog("nChannels :"+nChannels);
			 									AnyRadio_CommonFuncs.DebugLog("nSamplesPerSec :"+nSamplesPerSec);
			 									AnyRadio_CommonFuncs.DebugLog("ulNumStreams :"+ulNumStreams);
			 									if(res<0){
			 										//RTSP错误
			 										if(AnyRadioApplication.reconnectCount!=100)
						 								AnyRadioApplication.netDisconnect=1;
			 										socket.close();
			 		 		 		 				inputStream.close();
			 		 		 		 				outputStream.close();
			 										return ;
			 									}
			 									
			 									String SetT=new String(setT);
			 									AnyRadio_CommonFuncs.DebugLog("SetT :"+SetT);
			 									
			 									
			 									// This branch starts audio before SETUP and does not
			 									// call audecNew or audecInit.
			 									if(AnyRadioApplication.iInitAudioFinish==0){
			 										InitAudio();
			 										AnyRadioApplication.iInitAudioFinish=1;
			 									}
			 									
			 									
			 									// challenge2Len must not exceed 64 and checksumLen
			 									// must not exceed 34, or the strings built below
			 									// throw.
			 									byte[] challenge2=new byte[64];
			 									byte[] checksum=new byte[34];
			 									
			 									realChecksum(challenge2,checksum,challenge1);
			 									String schallenge2=new String(challenge2,0,challenge2Len);
			 									String schecksum=new String(checksum,0,checksumLen);
			 									AnyRadio_CommonFuncs.DebugLog("schallenge2:"+schallenge2+"schecksum:"+schecksum);
			 									
			 									String sendSetup="SETUP rtsp://"+Domin+"/"+pathName+"/"+SetT+" RTSP/1.0\r\n"
												         +"CSeq: 3\r\n"
												         +"RealChallenge2: "+schallenge2+", sd="+schecksum+"\r\n"
												         +"Transport: x-pn-tng/tcp;mode=play,rtp/avp/tcp;unicast;mode=play\r\n"
												         +"\r\n";
			 									AnyRadio_CommonFuncs.DebugLog(sendSetup);
			 									if(AnyRadioApplication.stopFlag!=1){
			 										outputStream.write(sendSetup.getBytes());
			 									}
			 									else{
			 										socket.close();
			 		 		 		 				inputStream.close();
			 		 		 		 				outputStream.close();
			 		 								return ;
			 									}
			 									response = GetResponse(inputStream);
			 									AnyRadio_CommonFuncs.DebugLog(response);
			 									
			 			       					
			 			       					if(response.indexOf("200")<0){
			 			       						//RTSP错误
			 			       						if(AnyRadioApplication.reconnectCount!=100)
			 			       							AnyRadioApplication.netDisconnect=1;
			 			       								socket.close();
			 			       								inputStream.close();
			 			       								outputStream.close();
			 			       							return ;
			 			        				}
			 									
			 									
									 			if(AnyRadioApplication.stopFlag==1){
									 				socket.close();
									 				inputStream.close();
									 				outputStream.close();
									 				return ;
									 			}
			 				        			byte[] sessionid=GetSessionID(response.getBytes());
			 				        			String session=new String(sessionid);
			 				        			AnyRadio_CommonFuncs.DebugLog("session = "+session);
					        					
			 				        			if(AnyRadioApplication.stopFlag==1){
			 				        				socket.close();
			 				        				inputStream.close();
			 				        				outputStream.close();
			 				        				return ;
			 				        			}
				        					
								        		// A second SETUP is sent only when setT2 exists and
								        		// differs from SetT, and it reuses the session from
								        		// the first SETUP. When it is not sent, CSeq 4 goes
								        		// unused and SET_PARAMETER still uses 5.
								        		if(setT2!=null){
									        		String SetT2=new String(setT2);
									        		AnyRadio_CommonFuncs.DebugLog("SetT2 :"+SetT2);
									        		if(!SetT2.equals(SetT)){
										        		sendSetup="SETUP rtsp://"+Domin+"/"+pathName+"/"+SetT2+" RTSP/1.0\r\n"
											        			+"CSeq: 4\r\n"
											        			+"Transport: x-pn-tng/tcp;mode=play\r\n"
											        			+"Session: "+session+"\r\n"
											        			+"\r\n";
										        		AnyRadio_CommonFuncs.DebugLog(sendSetup);
										        		outputStream.write(sendSetup.getBytes());
										        		response = GetResponse(inputStream);
										        		AnyRadio_CommonFuncs.DebugLog(response);
										        		if(response.indexOf("200")<0){
										        			//RTSP错误
										        			if(AnyRadioApplication.reconnectCount!=100)
									 			       			AnyRadioApplication.netDisconnect=1;
									 			       		socket.close();
				 			       		 					inputStream.close();
				 			       		 					outputStream.close();
								        					return ;
								        				}
								        				if(AnyRadioApplication.stopFlag==1){
										     		 		socket.close();
								 							inputStream.close();
								 							outputStream.close();
								 							return ;
									        			}
									        		}
										        }
			 				        	
			 			       					// Subscribes to rules 0 and 1 of streams 0 and 1.
			 			       					String sendPARA0="SET_PARAMETER rtsp://"+Domin+"/"+pathName+" RTSP/1.0\r\n"
			 						       							+"CSeq: 5\r\n"
					 			       								+"Subscribe: stream=0;rule=0,stream=0;rule=1,stream=1;rule=0,stream=1;rule=1\r\n"
					 			       								+"Session: "+session+"\r\n"
					 			       								+"\r\n";
			 			       					AnyRadio_CommonFuncs.DebugLog(sendPARA0);
			 			       					outputStream.write(sendPARA0.getBytes());
			 			       					
			 			  						
			 			       					response = GetResponse(inputStream);
			 			       					AnyRadio_CommonFuncs.DebugLog("response play ="+response);
			 			       					if(response.indexOf("200")<0){
			 			       						//RTSP错误
			 			       						if(AnyRadioApplication.reconnectCount!=100)
			 			       							AnyRadioApplication.netDisconnect=1;
			 			       								socket.close();
			 			       								inputStream.close();
			 			       								outputStream.close();
			 			       							return ;
			 			        				}
			 			       					
			 									String sendPlay="PLAY rtsp://"+Domin+"/"+pathName+" RTSP/1.0\r\n"
			 												 +"CSeq: 6\r\n"
												 	         +"User-Agent: RealMedia Player HelixDNAClient/15.0.2.72 (win32)\r\n"
												 	         +"Session: "+session+"\r\n"
												 	         +"Range: npt=0-\r\n"
												 	         +"\r\n";
			 									AnyRadio_CommonFuncs.DebugLog(sendPlay);
			 									if(AnyRadioApplication.stopFlag!=1){
			 										outputStream.write(sendPlay.getBytes());
			 									}
			 									else{
			 										socket.close();
			 		 		 		 				inputStream.close();
			 		 		 		 				outputStream.close();
			 		 								return ;
			 									}
			 									
			 									response = GetResponse(inputStream);
			 									AnyRadio_CommonFuncs.DebugLog("response play ="+response);
			 			       					if(response.indexOf("200")<0){
			 			       						//RTSP错误
			 			       						if(AnyRadioApplication.reconnectCount!=100)
			 			       							AnyRadioApplication.netDisconnect=1;
			 			       								socket.close();
			 			       								inputStream.close();
			 			       								outputStream.close();
			 			       							return ;
			 			        				}
			 			       					
			 			       					if(AnyRadioApplication.stopFlag!=1){
				 			       					
				 			       					int firsttime=0;
				 			       					long currenttime=0;
				 			       					// PLAY used CSeq 6, so keep-alive pings start at 7.
				 			       					int CSeq=7;
				 			       				    byte[] buffer = new byte[1];
				 			       				    int linend=0;
				 			       				    while(true){

				 			       				    	if(IsBuffering==1)
				 			       				    		AnyRadioApplication.PlayState = 2;
				 			       				    	if(AnyRadioApplication.stopFlag==1)
															break;
				 			       				    	
				 			       				    	byte[] pre=new byte[4];
												 		inputStream.readFully(pre);
												 		if(AnyRadioApplication.stopFlag==1)
															break;
														// not an interleaved '$' frame on channel 0: skip an RTSP message header
														if(pre[0]!=(byte)0x24||pre[1]!=(byte)0x00){
															if(AnyRadioApplication.stopFlag==1)
																break;
															linend=0;
															while(AnyRadioApplication.stopFlag!=1){
																if(inputStream.read(buffer)<0)
																	break;
																String vc_reader=new String(buffer);
																if(linend==1&&vc_reader.equals("\r")){
																	inputStream.read(buffer);
																	break;
																}
																if(vc_reader.equals("\n")){
																	linend=1;
																}else{
																	linend=0;
																}
																
															}
															continue;
														}else{
															if(AnyRadioApplication.stopFlag==1)
																break;
														}
															
														int vRtpPayloadLen=get16M(pre,2);
														// Unlike the other branch, a zero length is rejected
														// here as well.
														if(vRtpPayloadLen<1){
															//RTSP错误
															if(AnyRadioApplication.reconnectCount!=100)
																AnyRadioApplication.netDisconnect=1;
															socket.close();
															inputStream.close();
															outputStream.close();
															return ;
														}
														byte[] pay=new byte[vRtpPayloadLen];
														if(AnyRadioApplication.stopFlag==1)
															break;
														inputStream.readFully(pay);
														if(AnyRadioApplication.stopFlag==1)
															break;
														
														byte[] payloadBuf=GetRaPacketData(pay,vRtpPayloadLen);


														// Payloads not starting with 0x40 lose 9 bytes from
														// their counted length, so a 500-byte payload counts
														// as 491. The result must stay non-negative and fit
														// inside payloadBuf, or the session fails.
														if (pay[0] != (byte) 0x40)
															vRtpPayloadLen = vRtpPayloadLen - 9;

														if(vRtpPayloadLen<0||payloadBuf==null||vRtpPayloadLen>payloadBuf.length){
															//RTSP错误
															if(AnyRadioApplication.reconnectCount!=100)
																AnyRadioApplication.netDisconnect=1;
															socket.close();
															inputStream.close();
															outputStream.close();
															return ;
														}

														if(AnyRadioApplication.gWifi == 1){
															AnyRadioApplication.gWifiCapacity+=vRtpPayloadLen;
														}
														else if(AnyRadioApplication.gWifi == 0){
															AnyRadioApplication.gGprsCapacity+=vRtpPayloadLen;
														}
														FlushFlowMessage();
														if(AnyRadioApplication.gRecordFlag==1){
                												 	RecordFile();
                												 	if(fosRecord!=null){
                												 		// Entries here are an "RTL=" line with timeStamp and
                												 		// the counted length, then the payload bytes.
                												 		String filePara="RTL="+timeStamp+"|"+vRtpPayloadLen+"\n";
                												 		fosRecord.write(filePara.getBytes());
                												 		fosRecord.write(payloadBuf);
                												 		AnyRadioApplication.durationTime+=timeStamp;
                												 	}
                												 }
														
														// A negative result ends the session as a network
														// failure.
														if(DecodeRaData(payloadBuf,vRtpPayloadLen,AnyRadioApplication.stopFlag)<0){
															//RTSP错误
			 			       									if(AnyRadioApplication.reconnectCount!=100)
			 			       										AnyRadioApplication.netDisconnect=1;
			 			       									return ;
														}
														
														// In this branch buffering ends after the first
														// successful decode rather than after gLimitTime.
														IsBuffering=0;
														
														if(AnyRadioApplication.stopFlag==1)
															break;

			 			       				    	
			 			       				    	if(firsttime==0){
			 			       				    		currenttime=System.currentTimeMillis()/1000;
			 			       				    		firsttime=1;
			 			       				    	}
			 			       				    	
			 			       				    	int duration=(int)(System.currentTimeMillis()/1000-currenttime);
		 				       						
			 			       				    	// keep-alive ping every 30 seconds
			 			       				    	if(duration>30){
		 			       				    		
		 				       							firsttime=0;
				 			       						String sendPARA="SET_PARAMETER * RTSP/1.0\r\n"
				 			       						        +"CSeq: "+CSeq+"\r\n"
				 			       						        +"Ping: Pong\r\n"
				 			       						        +"Session: "+session+"\r\n"
				 			       						        +"\r\n";
				 			       						AnyRadio_CommonFuncs.DebugLog(sendPARA);
				 			       						outputStream.write(sendPARA.getBytes());
				 			       						
				 			       						CSeq++;
		 				       						}
			 			       				    }
			 			       				}else{
			 			       					socket.close();
			 			       					inputStream.close();
			 			       					outputStream.close();
			 			       					return ;
			 			       				}
			 			       				
			 									
			 								}else{
				 									socket.close();
					 								inputStream.close();
					 								outputStream.close();
					 								return ;
					 							}
			 								
			 								
			 								
			 							}else{
			 								socket.close();
			 								inputStream.close();
			 								outputStream.close();
			 								return ;
			 							}
			 							
			 							
			 						}
			 					}
			 					// Receive loops reach this point through break when stopFlag is 1.
			 					// The connection closes without setting netDisconnect.
			 					AnyRadio_CommonFuncs.DebugLog("RTsp protocol Finish");
			 					socket.close();
			 					inputStream.close();
			 					outputStream.close();
			 					return ;

			 			}
			 		}
				}
			 	
		} catch (UnknownHostException e) {
			// Unresolvable hosts, connect and read timeouts, and end of stream all end here.
			// netDisconnect is set unless reconnectCount is 100.
			e.printStackTrace();
			//RTSP错误
			if(AnyRadioApplication.reconnectCount!=100)
				AnyRadioApplication.netDisconnect=1;
			AnyRadio_CommonFuncs.DebugLog("app.netDisconnect ="+AnyRadioApplication.netDisconnect);
			return ;
		} catch (IOException e) {
			e.printStackTrace();
			//RTSP错误
			if(AnyRadioApplication.reconnectCount!=100)
				AnyRadioApplication.netDisconnect=1;
			AnyRadio_CommonFuncs.DebugLog("app.netDisconnect ="+AnyRadioApplication.netDisconnect);
			return ;
		}
	}
	

}
