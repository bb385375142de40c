package InternetRadio.all;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

public class DataAnalyse {
	
	int timeStamp = -1;
	int nChannels_decoder = -1, aacSample_Index, mp3Mtaint,
	wBitsPerSample, nChannels, nSamplesPerSec;
	long AACTimeStamp = 0, AACTimeLastStamp = 0;
	int IsBuffering = 1, IsPcmBuffering = 1;
	int frameCount = 0, rtmpBodySize = 0;
	String rtmpAppPath, rtmpPlayPara, rtmpTcUrl;

	FileOutputStream fosRecord = null;
	
	int getSampleRate(int rate) {
    	int sampleRate = 0;
    	switch (rate) {
		case 0x0:
			sampleRate = 96000;
			break;
		case 0x1:
			sampleRate = 88200;
			break;
		case 0x2:
			sampleRate = 64000;
			break;
		case 0x3:
			sampleRate = 48000;
			break;
		case 0x4:
			sampleRate = 44100;
			break;
		case 0x5:
			sampleRate = 32000;
			break;
		case 0x6:
			sampleRate = 24000;
			break;
		case 0x7:
			sampleRate = 22050;
			break;
		case 0x8:
			sampleRate = 16000;
			break;
		case 0x9:
			sampleRate = 12000;
			break;
		case 0xa:
			sampleRate = 11025;
			break;
		case 0xb:
			sampleRate = 8000;
			break;
		default:
			break;
		}
    	return sampleRate;
    }

	private static void skipFully(DataInputStream in, int len) throws IOException {
		byte[] tmp = new byte[1024];
		while (len > 0) {
			int n = Math.min(len, tmp.length);
			in.readFully(tmp, 0, n);
			len -= n;
		}
	}

	private void Rtmp_Protocol(String Domin, String pathName, int rtmpport)
			throws IOException {
		try {
			IsPcmBuffering = 1;
			AnyRadioApplication.PlayState = 0;
			AnyRadioApplication.iPcmBufs.setSize(0);
			
			InetAddress serverAddr = InetAddress.getByName(Domin);
			if (AnyRadioApplication.stopFlag == 1) return;
			Socket socket=new Socket();
			InetSocketAddress isa=new InetSocketAddress(serverAddr.getHostAddress(), rtmpport);
			socket.connect(isa, 5000);
			socket.setSoTimeout(10*1000);
			socket.setKeepAlive(true);
			
			
			AnyRadio_CommonFuncs.DebugLog("connect succeed!");
			OutputStream output = socket.getOutputStream();
			DataInputStream input = new DataInputStream(socket.getInputStream());
			if( AnyRadioApplication.stopFlag == 1) {
				socket.close();
				input.close();
				output.close();
				return;
			}
			byte[] send0 = GetHandShakeMsg();
			output.write(send0);
			int b = input.read();
			AnyRadio_CommonFuncs.DebugLog(" b: " + b);
			byte[] recv0 = new byte[1536];
			input.readFully(recv0);
			byte[] recv1 = new byte[1536];
			input.readFully(recv1);
			AnyRadioApplication.PlayState = 1;
			byte[] connect = GetAMFConnection(rtmpTcUrl, rtmpAppPath);
			GetHandShakeServerData(recv0, recv1);
			output.write(recv0);
			byte[] sendHeader = GetSendConnectionHeader();
			output.write(sendHeader);
			byte[] recv_header1;
			while( AnyRadioApplication.stopFlag != 1) {
				byte[] connect1 = GetAMFConPart(connect);
				output.write(connect1);
				AnyRadio_CommonFuncs.DebugLog("rtmpBodySize = " + rtmpBodySize);
				if (rtmpBodySize == 0) {
					do {
						if( AnyRadioApplication.stopFlag == 1) {
							socket.close();
							input.close();
							output.close();
							return;
						}
						byte[] buffer = new byte[1024];
						int ret = input.read(buffer);
						AnyRadio_CommonFuncs.DebugLog("connect ret = " + ret);
						if(ret < 1024)
							break;
					}while(true);
				}
				else {
					byte[] connectHeader = GetAMFConPartHeader();
					output.write(connectHeader);
					continue;
				}
				if( AnyRadioApplication.stopFlag == 1) {
					socket.close();
					input.close();
					output.close();
					return;
				}
        	    byte[] serverBw = GetSendServerBW();
        	    byte[] serverBwHeader = GetSendServerBWHeader();
        	    output.write(serverBwHeader);
        	    output.write(serverBw);
        	    byte[] stream = GetAMFCreateStream();
        	    byte[] streamHeader = GetSendStreamHeader();
        	    output.write(streamHeader);
        	    output.write(stream);
        	    byte[] sendPing = GetSendPing();
        	    byte[] sendPingHeader = GetSendPingHeader();
        	    output.write(sendPingHeader);
        	    output.write(sendPing);
        	    int metaLen = 0;
        	    int wholeAmf = 0;
        	    byte[] buffer;
        	    if( AnyRadioApplication.stopFlag == 1) {
					socket.close();
					input.close();
					output.close();
					return;
				}
        	    b = input.read();
        	    AnyRadio_CommonFuncs.DebugLog("b = " + b);
                String hexb = Integer.toBinaryString(b);
                while (hexb.length() < 8) {
                  hexb = '0' + hexb;
                }
                // the top two bits of the chunk basic header give the header format
                String headerCount = hexb.substring(0,2);
                AnyRadio_CommonFuncs.DebugLog("headerCount = " + headerCount);
                if (headerCount.equals("00"))
                {
                	wholeAmf = 5;
                }
                if(headerCount.equals("01")) {
                	wholeAmf = 1;
                }
                buffer = new byte[3];
                input.readFully(buffer);
                String hexb0 = Integer.toHexString(input.read());
                while (hexb0.length()<2){
                     hexb0 = '0' + hexb0;
                }
                String hexb1 = Integer.toHexString(input.read());
                while (hexb1.length()<2){
                     hexb1 = '0' + hexb1;
                }
                String hexb3 = Integer.toHexString(input.read());
                while (hexb3.length()<2){
                    hexb3 = '0' + hexb3;
               }
                hexb = hexb0+hexb1+hexb3;
                AnyRadio_CommonFuncs.DebugLog("hexb = " + hexb);
                metaLen = Integer.valueOf(hexb, 16);//metadata length
                AnyRadio_CommonFuncs.DebugLog("metaLen = " + metaLen);
                buffer = new byte[wholeAmf];
                input.readFully(buffer);
        	    skipFully(input, metaLen);
        	    String hexb2;

        	    byte[] sendPlay = GetSendPlay(rtmpPlayPara);
        	    byte[] sendPlayHeader = GetSendPlayHeader();
        	    byte[] sendPlayHeader2 = GetSendPlayHeader2();
        	    output.write(sendPlayHeader);
        	    output.write(sendPlay);
        	    output.write(sendPlayHeader2);
        	    recv_header1 = new byte[3];
        	    int headerNum = 0;
        	    AnyRadioApplication.gBufferTime = 0;
        	    AACTimeLastStamp = 0;
        	    Vector<AnyRadio_StreamID> StreamIDBuf = new Vector<AnyRadio_StreamID>(); 
        	    while( AnyRadioApplication.stopFlag != 1) {
        	    	if(IsBuffering == 1) {
        	    		AnyRadioApplication.PlayState = 2;
        			}
        	    	int no_Frame_Length = 0;
            	    b = input.read();
                    hexb = Integer.toBinaryString(b);
                    while (hexb.length() < 8) {
                      hexb = '0' + hexb;
                    }
                    String flvFmt = hexb.substring(0,2);
                    String streamID = hexb.substring(2,8);
                    if(flvFmt.equals("00")) {
                    	headerNum = 4;
                    }
                    if(flvFmt.equals("01")) {
                    	headerNum = 0;
                    }
                    if(flvFmt.equals("10")) {
                    	headerNum = 0;
                    	no_Frame_Length = 1;
                    	// AudioMode 3: AAC
                    	if( AnyRadioApplication.AudioMode == 3) {
                    		hexb0 = Integer.toHexString(input.read());
                            while (hexb0.length()<2){
                                 hexb0 = '0' + hexb0;
                            }
                            hexb1 = Integer.toHexString(input.read());
                            while (hexb1.length()<2){
                                 hexb1 = '0' + hexb1;
                            }
                            b = input.read();
                            hexb3 = Integer.toHexString(b);
                            while (hexb3.length()<2){
                                hexb3 = '0' + hexb3;
                           }
                    		String tampLen = hexb0+hexb1+hexb3;
							AACTimeStamp = Long.valueOf(tampLen, 16);
                    	}
                    	else {
                    		input.readFully(recv_header1);
                    	}
                    	for (int k=0; k<StreamIDBuf.size(); k++) {
                    		if (StreamIDBuf.get(k).StreamID.equals(streamID)) {
                    			metaLen = StreamIDBuf.get(k).metaLen;
                    			b = StreamIDBuf.get(k).type;
                    		}
                    	}
                    	if (b == 0x08 && AACTimeStamp < 500) {
                    		timeStamp = (int) AACTimeStamp;
                    	}
                    } 
                    if(flvFmt.equals("11")) {
                    	no_Frame_Length = 1;
                    	headerNum = 0;
                    	for (int k=0; k<StreamIDBuf.size(); k++) {
                    		if (StreamIDBuf.get(k).StreamID.equals(streamID)) {
                    			metaLen = StreamIDBuf.get(k).metaLen;
                    			b = StreamIDBuf.get(k).type;
                    		}
                    	}
                    }
                    if (no_Frame_Length == 0) {
                    	if( AnyRadioApplication.AudioMode == 3) {
                    		hexb0 = Integer.toHexString(input.read());
                            while (hexb0.length()<2){
                                 hexb0 = '0' + hexb0;
                            }
                            hexb1 = Integer.toHexString(input.read());
                            while (hexb1.length()<2){
                                 hexb1 = '0' + hexb1;
                            }
                            hexb2 = Integer.toHexString(input.read());
                            while (hexb2.length()<2){
                                hexb2 = '0' + hexb2;
                           }
                    		String tampLen = hexb0+hexb1+hexb2;
    						AACTimeStamp = Long.valueOf(tampLen, 16);
                    	}
                    	else {
                    		input.readFully(recv_header1);
                    	}
                   
                    	hexb0 = Integer.toHexString(input.read());
                    	
                        while (hexb0.length()<2){
                             hexb0 = '0' + hexb0;
                       }
                        hexb1 = Integer.toHexString(input.read());
                        while (hexb1.length()<2){
                             hexb1 = '0' + hexb1;
                        }
                        hexb3 = Integer.toHexString(input.read());
                        while (hexb3.length()<2){
                            hexb3 = '0' + hexb3;
                       }
                        hexb = hexb0+hexb1+hexb3;
                        metaLen = Integer.valueOf(hexb, 16);
                        b = input.read();
                        if (b == 0x08 && AACTimeStamp < 500) {
                    		timeStamp = (int) AACTimeStamp;
                    	}
                        int findSameID = 0;
                        for (int k=0; k<StreamIDBuf.size(); k++) {
                        	if (StreamIDBuf.get(k).StreamID.equals(streamID)) {
                        		StreamIDBuf.get(k).metaLen = metaLen;
                        		StreamIDBuf.get(k).type = b;
                        		findSameID = 1;
                        	}
                        }
                        if (findSameID == 0) {
                        	AnyRadio_StreamID streamIDtmp = new AnyRadio_StreamID();
                        	streamIDtmp.StreamID = streamID;
                        	streamIDtmp.metaLen = metaLen;
                        	streamIDtmp.type = b;
                        	StreamIDBuf.add(streamIDtmp);
                        }
                    }
                    
                     if (b == 0x16)
                    {
                		if(timeStamp == 0)
                		{
                			timeStamp = 23;
                		}
                        int recvLen = 0, aacFrameLen = 0;
                        int audioType = 0;
                        byte[] aheader = new byte[7];
                        byte[] lenHeader = new byte[3];
                    	while(recvLen < metaLen && AnyRadioApplication.stopFlag != 1) {
                    		// skip ahead to the next audio tag
                    		while( AnyRadioApplication.stopFlag != 1) {
								audioType = input.read();
								if (audioType == 0x08) {
									break;
								}
								
							}
                    		recvLen++;
                    		hexb0 = Integer.toHexString(input.read());
                            while (hexb0.length()<2){
                                 hexb0 = '0' + hexb0;
                            }
                            hexb1 = Integer.toHexString(input.read());
                            while (hexb1.length()<2){
                                 hexb1 = '0' + hexb1;
                            }
                            hexb2 = Integer.toHexString(input.read());
                            while (hexb2.length()<2){
                                hexb2 = '0' + hexb2;
                           }
							recvLen += 3;
							String tampLen = hexb0+hexb1+hexb2;
							aacFrameLen = Integer.valueOf(tampLen, 16);
							input.readFully(aheader);
							recvLen += 7;
							input.read();
							if(aacFrameLen < 0) {
								AnyRadioApplication.ProtocolError();
								break;
							}
							else {
								if(aacFrameLen == 0) {
									input.readFully(lenHeader);
									recvLen += 4;
									continue;
								}
								if(aacFrameLen > 50000) {
									AnyRadioApplication.ProtocolError();
									return;
								}
								byte[] frame = new byte[aacFrameLen - 1];
								input.readFully(frame);
								recvLen += aacFrameLen;
								if (audioType == 0x08) {
									AnyRadio_ItemPayload itemPay = new AnyRadio_ItemPayload();
									itemPay.payloadBuf = frame;
									itemPay.payloadlen = aacFrameLen - 1;
									if(itemPay.payloadlen > 16) {
										if (AnyRadioApplication.gRecordFlag == 1) {
											if( AnyRadioApplication.stopFlag == 1) {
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
													} catch (IOException e1) {
														e1.printStackTrace();
													}
												}

												if (AnyRadioApplication.AudioMode == 3 && timeStamp >= 0) {
													String filePara = "ATL=" + timeStamp + "|" + itemPay.payloadlen
															+ "\n";
													fosRecord.write(filePara.getBytes());
													fosRecord.write(itemPay.payloadBuf);
													AnyRadioApplication.durationTime += timeStamp;
												}
											}
										}
										
										AnyRadioApplication.iFlvBufs.addElement(itemPay);
									}
									if (AnyRadioApplication.AudioMode == 1) {
										AnyRadioApplication.gBufferTime += 26;
										if ((AnyRadioApplication.gBufferTime / 1000) >= AnyRadioApplication.gLimitTime) {
											IsBuffering = 0;
										}
									}
									if (AnyRadioApplication.AudioMode == 3 && timeStamp >= 0) {
										AnyRadioApplication.gBufferTime += timeStamp;
										if ((AnyRadioApplication.gBufferTime / 1000) >= AnyRadioApplication.gLimitTime) {
											IsBuffering = 0;
										}
									}
									if (AnyRadioApplication.stopFlag == 1) {
										break;
									}
								}

								int errorData = input.read();
								while (errorData != 0) {
									errorData = input.read();
								}
								input.readFully(lenHeader);
								recvLen += 4;
							}
                    	}
                    }
                    else if(b == 0x08) {
                    	if (no_Frame_Length == 0) {
                            if (headerNum > 0) {
                                  byte[] aheader = new byte[headerNum];
                                  input.readFully(aheader);
                            }
                    	}
                    	if (metaLen != 0) {
                    		b = input.read();
                    		if( AnyRadioApplication.stopFlag != 1) {
                    			if(AnyRadioApplication.iInitAudioFinish == 0) {
                    				AnyRadio_CommonFuncs.DebugLog("b = " + b);
                    				String para = Integer.toBinaryString(b);
                    				AnyRadio_CommonFuncs.DebugLog("para = " + para);
                    				while (para.length() < 8) {
                    					para = '0' + para;
                    				}
                    				String flvtype = para.substring(0, 4);
                    				AnyRadio_CommonFuncs.DebugLog("flvtype = " + flvtype);
                    				if( !(flvtype.equals("0010") || flvtype.equals("1010")) ) {
                    					AnyRadioApplication.ProtocolError();
                    					break;
                    				}
                    				else {
                    					if( flvtype.equals("0010") ) {
                    						AnyRadioApplication.AudioMode = 1; // MP3
                        				}
                        				if( flvtype.equals("1010") ) {
                        					AnyRadioApplication.AudioMode = 3; // AAC
                        				}
	                        			if( AnyRadioApplication.AudioMode == 1 ) {
	                        				FreeDecoder();
	    									if ( AnyRadioApplication.iInitMp3Decoder == 0 ) {
	    										mp3Mtaint = 16000;
	    										InitMp3Decoder(mp3Mtaint);
	    										AnyRadioApplication.iInitMp3Decoder = 1;
	    									}
	                        			}
	                        			
                        				DecodeFlvFun();
                            		
                        				// the two rate bits are parsed as a decimal number: 0, 1, 10 or 11
                        				int sampleRate = Integer.parseInt(para.substring(4, 6));
                        				switch (sampleRate) {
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
                                		                                		
                        				int bitsPerSample = Integer.parseInt(para.substring(6, 7));
                        				if (bitsPerSample == 0)
    										wBitsPerSample = 8;
                        				else
                        					wBitsPerSample = 16;
                        			
                                		int chn = Integer.parseInt(para.substring(7, 8));
                                		if (chn == 0) {
    										nChannels = 1;
    									} else {
    										nChannels = 2;
    									}
                        			
                        				if( AnyRadioApplication.AudioMode == 1 ) {
                        					InitAudio();
                        					AnyRadioApplication.iInitAudioFinish = 1;
                        				}
                        				if( AnyRadioApplication.AudioMode == 3 ) {
                        					freeAACDecoder();
											String aacSeq0 = Integer.toBinaryString(input.read());
											AnyRadio_CommonFuncs.DebugLog("aacSeq0 : " + aacSeq0);
											String aacSeq1 = Integer.toBinaryString(input.read());
											AnyRadio_CommonFuncs.DebugLog("aacSeq1 : " + aacSeq1);

	                        				while (aacSeq1.length() < 8) {
												aacSeq1 = '0' + aacSeq1;
											}
	                        				
	                        				AnyRadio_CommonFuncs.DebugLog("aacSeq1 : " + aacSeq1);
	                        				
	                        				String aacSeq2 = Integer.toBinaryString(input.read());
	                        				AnyRadio_CommonFuncs.DebugLog("aacSeq2 : " + aacSeq2);

	                        				while (aacSeq2.length() < 8) {
												aacSeq2 = '0' + aacSeq2;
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

                        					if( AnyRadioApplication.AudioMode == 3 ) {
                        						nSamplesPerSec = getSampleRate(aacSample_Index);
                        						nChannels = 1;
	        	                				InitAudio();
	        	                				AnyRadioApplication.iInitAudioFinish = 1;
                        					}
                        					if (metaLen - 4 > 0) {
												skipFully(input, metaLen - 4);
											}
                        					continue;
                        				}
                    				}
                    			}
                    			if( metaLen - 1 <=0 ) {
                    				AnyRadioApplication.ProtocolError();
                    				break;
                    			}
                    			if( metaLen > 50000 ) {
                    				AnyRadioApplication.ProtocolError();
                    				return;
                    			}
                    			if( AnyRadioApplication.stopFlag != 1 ) {
									byte[] frame = new byte[metaLen - 1];
                    				input.readFully(frame);
                    				AnyRadio_ItemPayload itemPay = new AnyRadio_ItemPayload();
									itemPay.payloadBuf = frame;
									itemPay.payloadlen = metaLen - 1;
									if(AnyRadioApplication.gWifi == 1) {
										AnyRadioApplication.gWifiCapacity += metaLen;
									}
									else {
										AnyRadioApplication.gGprsCapacity += metaLen;
									}
									FlushFlowMessage();
									if (itemPay.payloadlen > 16) {
										if( AnyRadioApplication.AudioMode == 3
												&& AnyRadioApplication.iInitAACDecoder == 0 ) {
    	    								int res = InitAAcFile(aacSample_Index, nChannels_decoder,
													itemPay.payloadBuf, itemPay.payloadlen);
    	    								
    	    								AnyRadioApplication.iInitAACDecoder = 1;
    	    								AnyRadio_CommonFuncs.DebugLog("aac res : " + res);
											if (res != 0) {
												AnyRadioApplication.ProtocolError();
                        						break;
											}
		    							}
										
										if (AnyRadioApplication.gRecordFlag == 1) {
											if( AnyRadioApplication.stopFlag == 1) {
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
													} catch (IOException e1) {
														e1.printStackTrace();
													}
												}

												if (AnyRadioApplication.AudioMode == 3 && timeStamp >= 0) {
													String filePara = "ATL=" + timeStamp + "|" + itemPay.payloadlen
															+ "\n";
													fosRecord.write(filePara.getBytes());
													fosRecord.write(itemPay.payloadBuf);
													AnyRadioApplication.durationTime += timeStamp;
												}
											}
										}
										AnyRadioApplication.iFlvBufs.addElement(itemPay);
									}
									if (AnyRadioApplication.AudioMode == 1) {
										AnyRadioApplication.gBufferTime += 26;
										if ((AnyRadioApplication.gBufferTime / 1000) >= AnyRadioApplication.gLimitTime) {
											IsBuffering = 0;
										}
									}
									if (AnyRadioApplication.AudioMode == 3 && timeStamp >= 0) {
										AnyRadioApplication.gBufferTime += timeStamp;
										if ((AnyRadioApplication.gBufferTime / 1000) >= AnyRadioApplication.gLimitTime) {
											IsBuffering = 0;
										}
									}
									if (AnyRadioApplication.stopFlag == 1) {
										break;
									}
                    			}
                    			else {
                    				break;
                    			}
                    		}
                    		else break;
                    	}
                    	
                    }
                    else {
                    	if( AnyRadioApplication.stopFlag == 1) {
    						break;
    					}
                    	if (headerNum > 0) {
                        	byte[] aheader = new byte[headerNum];
                          	input.readFully(aheader);
                    	}
                    	if(metaLen != 0){
                        	if(metaLen>50000){
                        		AnyRadioApplication.ProtocolError();
                          		return;
                        	}
                        	if( AnyRadioApplication.stopFlag != 1 ) {
                          		if (b == 0x04 && metaLen == 6) {
                            		byte[] lenHeader = new byte[2];
                            		input.readFully(lenHeader);
                            		lenHeader = new byte[4];
                            		input.readFully(lenHeader);
                            		if (lenHeader[0] == 0 && lenHeader[1] == 0
                              		    && lenHeader[2] == 0 && lenHeader[3] == 1)
                            		{
                                		continue;
                            		}
                            		output.write(0x42);
                            		output.write(0x00);
                            		output.write(0x00);
                            		output.write(0x00);
                            		output.write(0x00);
                            		output.write(0x00);
                            		output.write(0x06);
                            		output.write(0x04);
                            		output.write(0x00);
                            		output.write(0x07);
                            		output.write(lenHeader);
                          		 } else {
                            		byte[] frame = new byte[metaLen];
                            		input.readFully(frame);
                          		}
                      		}
  	                    	else {
  		                        break;
      	                    }
                     	}	
                    }
                    
        	    }
        	    socket.close();
                input.close();
                output.close();
        	    return;
            }
            socket.close();
            input.close();
            output.close();
            return;
		} catch(UnknownHostException ex) {
			ex.printStackTrace();
			if( AnyRadioApplication.reconnectCount != 100 ) {
				AnyRadioApplication.netDisconnect = 1;
			}
			AnyRadio_CommonFuncs.DebugLog("UnknownHostException app.netDisconnect =" + AnyRadioApplication.netDisconnect);
		} catch(IOException ex) {
			ex.printStackTrace();
			if( AnyRadioApplication.reconnectCount != 100 ) {
				AnyRadioApplication.netDisconnect = 1;
			}
			AnyRadio_CommonFuncs.DebugLog("IOException app.netDisconnect =" + AnyRadioApplication.netDisconnect);
		}
    }
}
