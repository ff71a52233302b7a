/*
 * Computes a decimal MAC from digit strings. The input is cut into 10-digit blocks, and two
 * running values start from the two keys. Each block is added to both values, truncated to 10
 * digits, rotated by one digit taken from the other key, and added to itself again. The final MAC
 * is the sum of the two values. Every byte passed in must be an ASCII digit, because addBytes
 * parses them with Long.valueOf.
 */
package com.mb.mci.common.crypt;

import com.mb.mci.common.util.HexUtil;
import com.mb.mci.common.util.MTUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

public class DSAEncryption { 

    private static final Log log = LogFactory.getLog(DSAEncryption.class);
    /**
     * Used as the block width, the minimum width passed to MTUtil.toNumberString, and the cycle
     * length of the key digit index.
     */
    private static int MAC_SIZE = 10;

    public static void main(String [] args) throws Exception{
    	
    	log.debug(HexUtil.hexToPrint("0".getBytes()));
   	 	
    	String input = "15834926375283586900";
        String key1 = "5236179902";
        String key2 = "4893524771";
        log.debug("Entered: " + new String(DSAProcessNew(input.getBytes(), key1.getBytes(), key2.getBytes())));
   	 	
    }  
    
    
    /**
     * Input of 23 digits gives blocks of 10 and 10, then a last block of the remaining 3 digits
     * padded with '0' bytes, such as "123" -> "1230000000". Empty input skips both loops and
     * returns key1 plus key2.
     */
    public static byte[] DSAProcessNew(byte [] input, byte [] key1, byte [] key2) throws Exception{
    	ArrayList al = new ArrayList();
    	ChannelBuffer cb = ChannelBuffers.wrappedBuffer(input);
    	
    	//입력을 MAC_SIZE 단위 블록으로 나누고, 마지막 블록은 '0'으로 채운다
    	while(cb.readableBytes() != 0){
	    	byte [] trimByte = new byte[MAC_SIZE];
	    	Arrays.fill(trimByte, (byte)0x30);
	    	
	    	if(cb.readableBytes() >= MAC_SIZE){
	    		cb.readBytes(trimByte);
	    		al.add(trimByte);
	    	}else{
	    		byte[] bb = new byte[cb.readableBytes()];
	    		cb.readBytes(bb);
	    		System.arraycopy(bb, 0, trimByte, 0, bb.length);
	    		al.add(trimByte);
	    		break;
	    	}
	    }
    	
    	log.debug(al.size());
    	
    	int cnt = 1;
    	int keyIdx = 0;
    	log.debug("start key     : " + key1.length + ", " + key2.length);
    	byte [] vkey1 = key1;
    	byte [] vkey2 = key2;
    	log.debug("========================================================================");
    	while(al.size() != 0){
    		byte [] l1 = (byte[])al.get(0);
    		byte [] p = addBytes(l1, vkey1);

    		byte [] q = addBytes(l1, vkey2);
    		
    		byte [] keyShift1 = new byte[1];
    		byte [] keyShift2 = new byte[1];
    		
    		// Rotation counts always come from the original keys, not the running values; keys
    		// shorter than 10 bytes run out of range once keyIdx reaches their length.
    		keyShift1[0] = key1[keyIdx];
    		keyShift2[0] = key2[keyIdx];
    		// A single digit byte is parsed as 0-9; p is rotated by the key2 digit and q by the
    		// key1 digit.
    		byte [] rp = rightShift(p, Integer.valueOf(new String(keyShift2)));

    		byte [] rq = rightShift(q, Integer.valueOf(new String(keyShift1)));

    		byte [] ol1 = addBytes(p, rp);

    		byte [] ol2 = addBytes(q, rq);

    		vkey1 = ol1;
    		vkey2 = ol2;
    		al.remove(0);
    		cnt++;
    		if(keyIdx == MAC_SIZE -1 ) keyIdx = 0;
    		else keyIdx++;
    	}
    	
    	log.debug("Mac Key create : " + new String(addBytes(vkey1, vkey2)));
    	// Each running value is 10 digits after the first block, so the MAC is 10 bytes.
    	return addBytes(vkey1, vkey2);
    }
    
    /**
     * Same scheme as DSAProcessNew: the first block is seeded from the keys and later blocks from
     * the previous results. The shift digit is the key byte minus '0', so '7' gives 7.
     */
    public static byte[] DSAProcess(byte [] input, byte [] key1, byte [] key2) throws Exception{
    	byte [] result1 = null;
    	byte [] result2 = null;
    	byte [] inbytes = new byte[MAC_SIZE];
    	int srcPos = 0;
    	int shiftPos = 0;
    	
    	int remainLen = input.length - srcPos;

    	while(remainLen > 0){    		
    		if(remainLen < MAC_SIZE && remainLen > 0){
    			String temp = new String(input, srcPos, remainLen);
        		log.debug("temp : " + temp);
    			// Appending ten '0' characters and copying the first 10 bytes pads a short tail,
    			// such as "123" -> "1230000000".
    			temp = temp + "0000000000";
    			System.arraycopy(temp.getBytes(), 0, inbytes, 0, MAC_SIZE);
    		}else{
    			System.arraycopy(input, srcPos, inbytes, 0, MAC_SIZE);
    		}
    		
    		if(srcPos == 0){
    			result1 = addBytes(inbytes, key1);
    			result2 = addBytes(inbytes, key2);
    		}else{
    			result1 = addBytes(inbytes, result1);
    			result2 = addBytes(inbytes, result2);
    		}
    		
    		//왼쪽 shift를 위해 left shift byte 길이만큼 남은 숫자를 right shift
    		int shiftCount = (key2[shiftPos] & ~0) - 0x30;

    		byte[] r1AddBytes = rightShift(result1, shiftCount);
    		
    		//왼쪽 shift를 위해 left shift byte 길이만큼 남은 숫자를 right shift
    		shiftCount = (key1[shiftPos] & ~0) - 0x30;

    		byte[] r2AddBytes = rightShift(result2, shiftCount);
    		
    		result1 = addBytes(result1, r1AddBytes);
    		result2 = addBytes(result2, r2AddBytes);
    		
    		// result1 always has the block length of 10, so this moves to the next block.
    		srcPos += result1.length;
    		shiftPos++;
    		
    		if(shiftPos == MAC_SIZE) shiftPos = 0;

        	remainLen = input.length - srcPos;
    	}
		
		//MAC 키
		return addBytes(result1, result2);
    }
    
    /**
     * 두 개의 byte [] 을 숫자로 합산하고 결과의 끝에서 b1 길이만큼을 돌려줌
     */
    private static byte [] addBytes(byte [] b1, byte [] b2){
    	long val1 = Long.valueOf(new String(b1));
    	long val2 = Long.valueOf(new String(b2));
    	
    	long val = val1 + val2;
    	String strVal = String.valueOf(val);
    	
    	if(strVal.getBytes().length < MAC_SIZE)
    		strVal = MTUtil.toNumberString(strVal, MAC_SIZE);
    	    	
    	// Keeps the last b1.length characters: "9999999999" + "0000000002" = 10000000001, which
    	// becomes "0000000001".
    	return strVal.substring(strVal.length() - b1.length, strVal.length()).getBytes();
    }
    
    /**
     * byte array의 내용을 count만큼 순환 right shift 처리함
     */
    private static byte [] rightShift(byte [] b, int count){
    	// Each byte moves to (i + count) mod length, subtracting the length only once, so count
    	// must stay between 0 and b.length; "1234567890" shifted by 3 gives "8901234567".
    	byte [] retBytes = new byte[b.length];
    	int wpos = 0;
    	for(int i=0; i<b.length; i++){
    		wpos = i + count;
    		if(wpos >= b.length){
    			wpos = i + count - b.length;
    		}
    		retBytes[wpos] = b[i];
    	}
    	return retBytes;
    }

}
