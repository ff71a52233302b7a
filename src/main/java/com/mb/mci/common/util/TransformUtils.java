package com.mb.mci.common.util;

import com.mb.mci.common.constraint.MCIMTMappingTypeEnum;
import com.mb.mci.common.constraint.MCINativeMappingTypeEnum;

import java.nio.ByteBuffer;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jboss.netty.buffer.ChannelBuffer;

/**
 * 다양한 유틸리티 모음
 * - Object 타입 <-> MT BYTE 
 * - Object 타입 <-> ChannelBuffer
 */
public class TransformUtils {

	private static final Log log = LogFactory.getLog(TransformUtils.class);
	
	/**
	 * 기본타입(NativeMapping) 메시지를 ChannelBuffer 적용
	 * @param cb 값을 기록할 ChannelBuffer
	 * @param attrType Native 타입명
	 * @param fieldBytes 메시지 필드 바이트 문자열
	 */
	public static void setTypeContents(ChannelBuffer cb, String attrType, byte[] fieldBytes) {
		// valueOf throws for an unknown name, so the default branch only sees constants without a
		// case here, such as FLOAT and DOUBLE.
		MCINativeMappingTypeEnum type = MCINativeMappingTypeEnum.valueOf(attrType);
		switch (type) {
		case SHORT:
			// toInt gives 0 for empty or unparsable text, and the cast keeps the low 16 bits, so
			// 70000 becomes 4464.
			cb.writeShort((short)NumberUtils.toInt(new String(fieldBytes).trim()));
			break;
		case INT:
			cb.writeInt(NumberUtils.toInt(new String(fieldBytes).trim()));
			break;
		case LONG:
			cb.writeLong(NumberUtils.toLong(new String(fieldBytes).trim()));
			break;
		case MEDIUM:
			// Only the low 24 bits are written.
			cb.writeMedium(NumberUtils.toInt(new String(fieldBytes).trim()));
			break;
		case CHAR:
			// CHAR is written as its bytes plus one zero byte. setMTBytes and makeMTBytesValue
			// skip that byte, so both sides must keep it.
			cb.writeBytes(fieldBytes);
			cb.writeZero(1);
			break;
		default:
			log.error("Native Type Not Matched: CHAR type처림 처리함.");
			cb.writeBytes(fieldBytes);
			cb.writeZero(1);
			break;
		}
	}

	/**
	 * 기본타입(NativeMapping) 메시지를 MT BYTE 변환
	 * @param cb ChannelBuffer
	 * @param nativeAttr byte 타입
	 * @param mtBytes MT Bytes
	 * @param mtBytesSIdx MT 바이트 시작위치
	 * @param attrType char(MT타입)
	 * @param length 해당 자리수
	 */
	public static void setMTBytes(ChannelBuffer cb, String nativeAttr, byte[] mtBytes, int mtBytesSIdx,
			String attrType, int length) {
		MCINativeMappingTypeEnum nativeType = MCINativeMappingTypeEnum.valueOf(nativeAttr);
		MCIMTMappingTypeEnum mtType = MCIMTMappingTypeEnum.valueOf(attrType);
		byte[] b = null;
		switch (nativeType) {
		case SHORT:
			short s = cb.readShort();
			b = MTUtil.makeMTNumberBytes(Short.toString(s), mtType, length);
			break;
		case INT:
			int i = cb.readInt();
			b = MTUtil.makeMTNumberBytes(Integer.toString(i), mtType, length);
			break;
		case LONG:
			long l = cb.readLong();
			b = MTUtil.makeMTNumberBytes(Long.toString(l), mtType, length);
			break;
		case MEDIUM:
			int m = cb.readMedium();
			b = MTUtil.makeMTNumberBytes(Integer.toString(m), mtType, length);
			break;
		case FLOAT:
		case DOUBLE:
		case CHAR:
			// Reads exactly length bytes, then skips the zero byte that setTypeContents appended
			// (it writes FLOAT and DOUBLE as CHAR too).
			byte[] dest = new byte[length];
			cb.readBytes(dest);
			if ( mtType == MCIMTMappingTypeEnum.N ) {
				b = MTUtil.makeMTNumberBytes(new String(dest).trim(), length);
			} else  {
				b = MTUtil.makeMTBytes(dest, mtType, length);
			}
			cb.readByte();
			break;
		default:
			break;
		}
		log.debug(nativeAttr+":|"+new String(b)+"|");
		// Copies exactly length bytes, so b must be at least that long and mtBytes needs room from
		// mtBytesSIdx on.
		System.arraycopy(b, 0, mtBytes, mtBytesSIdx, length);
	}
	/**
	 * 캐스팅해서 데이터 추출
	 */
	public static String makeMTBytesValue(ChannelBuffer cb, String nativeAttr, int mtBytesSIdx,
			String attrType, int length) {
		log.info("cb : "+cb.toString());
		MCINativeMappingTypeEnum nativeType = MCINativeMappingTypeEnum.valueOf(nativeAttr);
		// attrType 유효성 검사
		MCIMTMappingTypeEnum.valueOf(attrType);
				
		switch (nativeType) {
		case SHORT:
			return Short.toString(cb.readShort()); 
		case INT:
			return Integer.toString(cb.readInt());
		case LONG:
			return Long.toString(cb.readLong());
		case MEDIUM:
			return Integer.toString(cb.readMedium());
		case FLOAT:
		case DOUBLE:
		case CHAR:
			byte[] dest = new byte[length];
			cb.readBytes(dest);
			cb.readByte();
			return new String(dest, MTUtil.KSC5601);
		default:
			return null;
		}
	}

	/**
	 * Object타입별 메시지 조합
	 * @param bb 값을 기록할 ByteBuffer
	 * @param sIdx 위치
	 * @param attrType type
	 * @param fieldStr 조합 field string
	 */
	public static void setByteBufferTypeContents(ByteBuffer bb, int sIdx, String attrType, String fieldStr) {
		MCINativeMappingTypeEnum type = MCINativeMappingTypeEnum.valueOf(attrType);
		switch (type) {
		case SHORT:
			bb.putShort(sIdx, (short)NumberUtils.toInt(fieldStr));
			break;
		case INT:
			bb.putInt(sIdx, NumberUtils.toInt(fieldStr));
			break;
		case LONG:
			bb.putLong(sIdx, NumberUtils.toLong(fieldStr));
			break;
		case CHAR:
			// Unlike the numeric cases, CHAR ignores sIdx and writes at the current position,
			// moving it forward.
			bb.put(fieldStr.getBytes());
			break;
		case FLOAT:
			bb.putFloat(sIdx, NumberUtils.toFloat(fieldStr));
			break;
		case DOUBLE:
			bb.putDouble(sIdx, NumberUtils.toDouble(fieldStr));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns defaultStr for null, empty or whitespace-only input; otherwise returns the input
	 * untrimmed.
	 */
	public static String checkNull(String str, String defaultStr) {
		if (str == null)
		{
			return defaultStr;
		}
		
		if (str.trim().length() == 0)
		{
			return defaultStr;
		}	
		
		return str;
	}
}
