package com.mb.mci.common.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

public class CISCOBufferUtils {
	
	final static int moreDataIndex = 4;	//분할여부 Index
	final static int headerLength = 6;	//CISCO 헤더길이 (d7 + 4a + [len] 2바이트 + 분할여부 + attr)
	
	final static byte i0 = -41; 			//data length 앞에 실려오는 0xd7 ( -41 ) 중간식별값
	final static byte i1 = 74;			//data length 앞에 실려오는 0x4a ( 74 ) 중간식별값
	final static byte i4Final = 0x00;		//intra field 0x04 : 분할 MSG 가 아님 - (used) 마지막인경우
	final static byte i4NFinal = 0x01;		//intra field 0x04 : 분할 MSG 임 - (used) 마지막이 아닌경우
	final static byte i5 = 0x00; 			//attr
	private static Logger log = Logger.getLogger("CISCOBufferUtils");	
	
	public static byte[] int2ByteTwo(int val) {		//2바이트 처리 유틸
		byte[] header = new byte[2];
		header[0] = (byte)((val & 0xff00) >> 8);
		header[1] = (byte)(val & 0xff);				
		return header;
	}
	
	public static byte[] makeHeader(int length, boolean isfinal) {	//헤더생성 지정 위치에 데이터 할당
		byte[] header = new byte[headerLength];
		byte[] len = int2ByteTwo(length);
		header[0] = i0;								//Intra Afield
		header[1] = i1;								//Intra Afield
		header[2] = len[0];							//[len]
		header[3] = len[1];							//[len]

		if(isfinal) {								//intra field 0x04 : 분할 MSG 가 아님 처리유틸
			header[headerLength-2] = i4Final;		//0x04번째 Index
		}else {
			header[headerLength-2] = i4NFinal;
		}
		header[headerLength-1] = i5;				// attr
		return header;
	}	
	
	/**
	 * CISCO_MT Encoding 원본데이터가 maxFrameLength보다 큰 데이터일 경우 분할해서 ChannelBuffer를 만든다.
	 * @param data 원본데이터
	 * @param maxFrameLength 헤더를 포함한 최대 프레임길이
	 * @return ChannelBuffer
	 */
	public static ChannelBuffer CISCOMTConverter(byte[] data, int maxFrameLength ) {
		int dataFrameLength = maxFrameLength - headerLength ;		//실제 데이터 최대 프레임길이
		int listsize = (int)Math.ceil((double)data.length / (double)(maxFrameLength - headerLength));	//리스트사이즈
		int bufferSize = data.length + (headerLength*listsize);		//실제 전송될 버퍼 사이즈 (데이터사이즈 + 헤더*리스트사이즈)
		ChannelBuffer retcb = ChannelBuffers.dynamicBuffer(bufferSize);
		ArrayList<byte[]> sendList = new ArrayList<byte[]>();
		ChannelBuffer cb = ChannelBuffers.wrappedBuffer(data);
		int totallength = data.length;															//원본데이터 길이
		int lastLength = (totallength % dataFrameLength);	
		lastLength = lastLength == 0 ? dataFrameLength : lastLength ;							//마지막 분할데이터 길이 (0인경우 전체데이터가 나누어짐)
		
		for(int i=0; i < listsize; i++) {
			byte[] tempByte = null;
			if(i != listsize-1) {
				tempByte = new byte[dataFrameLength];
			}else {
				tempByte = new byte[lastLength];
			}
			cb.readBytes(tempByte);																//원문중 dataFrameLength 길이 만큼 잘라서 merge
			sendList.add(tempByte);
		}
/**
 *  sendlist에 있는 데이터 ciscohead 붙여서 전송할 버퍼생성
 */
		for(int i=0; i < sendList.size(); i++) {
			byte[] dataByte = sendList.get(i);
			if(i != sendList.size()-1) {
				retcb.writeBytes(CISCOBufferUtils.makeHeader(dataByte.length,false));
				retcb.writeBytes(dataByte);
			}else {																					//마지막 배열색인 리스트에서 헤더setting 변경
				retcb.writeBytes(CISCOBufferUtils.makeHeader(dataByte.length,true));				//intra field 0x04 
				retcb.writeBytes(dataByte);
			}
		}
		retcb.readerIndex(0);
		return retcb.slice(0, retcb.readableBytes());
	}
	
	/**
	 * Cisco 데이터 merge (분할정보 포함 디코딩 복호화) 
	 * @param buffer (분할) cisco encoding data
	 * @return cisco decoding (merge) data
	 */
	@SuppressWarnings("rawtypes")
	public static ChannelBuffer CISCOMTDocode(ChannelBuffer buffer ) {
		buffer = ChannelBuffers.copiedBuffer(buffer);
		List decodeDataList =null;
		int startIdx = 0;
		while(true) {
			startIdx = buffer.readerIndex();
			byte[] header = new byte[headerLength];									//verify header put
			buffer.readBytes(header);
			buffer.readerIndex(startIdx);
			int mtLength = getCISCOHeaderLength(header);  							//cisco header length
			buffer.readerIndex(startIdx +headerLength);
	        ChannelBuffer sliceCB = buffer.readSlice(mtLength);						//헤더를 제외한 데이터 길이 만큼 slice
	        
	        buffer.readerIndex(startIdx+mtLength + headerLength);					//다음 프레임 시작 index
	        try {
	            if(!isMoreDataFinal(header[moreDataIndex])) {	//뒤에가 더있는 MSG더라
	                log.info("more sign");
	                if(decodeDataList == null) decodeDataList = new ArrayList(); 
	                decodeDataList.add(ChannelBuffers.copiedBuffer(sliceCB));
	                continue;
	            }else {
	                log.info("final sign");
	                if(decodeDataList == null) {
	                    return sliceCB; 
	                }
	                decodeDataList.add(ChannelBuffers.copiedBuffer(sliceCB));
	                ChannelBuffer sumCB = list2ChannelBuffer(decodeDataList);		//List를 하나의 Buffer로 Merge !!!
	                decodeDataList = null;
	                return sumCB;
	            }
	        }catch(Exception e) {
	            throw new IllegalArgumentException("split flag " + header[moreDataIndex], e);
	        }
		}
	}
	
	@SuppressWarnings("rawtypes")
	protected static ChannelBuffer list2ChannelBuffer(List list) {
		int dataSize = list.size();
		
		log.debug("## 합칠 전문 개수:" +  dataSize);
		ChannelBuffer[] buffers = new ChannelBuffer[dataSize];
		list.toArray(buffers);  
		ChannelBuffer merged = ChannelBuffers.wrappedBuffer(buffers);
		return merged;
	}
	
	protected static int getCISCOHeaderLength(byte[] header) {
		//data length : header[2] (상위바이트), header[3] (하위바이트)
		int result = 0;
		result += ((header[2] & 0xff) << 8) + (header[3] & 0xff);
		return result;
	}
	
	protected static boolean isMoreDataFinal(byte data)throws Exception {
		if(data == 0x00) 
			return true;
		else if(data == 0x01) 
			return false;
		else 
			throw new Exception();
	}
	
	public static void main(String args[]) {
		 String data = "1234567890abcdefghijklmnopqrstuvwxyz1234567890abcdefghijklmnopqrstuvwxyz1234567890abcdefghijklmnopqrstuvwxyz";
		 System.out.println(data.length());
		 
		 // 인코딩 테스트
		 ChannelBuffer cb = CISCOMTConverter(data.getBytes(), 26);
		 
		 byte[] xxx = new byte[cb.readableBytes()];

		 cb.readBytes(xxx);
		 System.out.println(new String(xxx));
		 
		 
		 // 디코딩 테스트
		 xxx = new byte[data.length()];
		 
		 ChannelBuffer clon;
		try {
			clon = CISCOMTDocode(CISCOMTConverter(data.getBytes(), 26));
			clon.readBytes(xxx);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(new String(xxx));
	}

}
