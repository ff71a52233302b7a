/*
 * Writes a MAC into the trailer line of a fixed-record text file. All lines but the last are
 * copied to "<path>_temp". Selected fields of every line between the header and the trailer are
 * gathered, stripped of spaces, and passed to DSAEncryption.DSAProcessNew. The result is overlaid
 * on the trailer at insertIdx. The original file is then deleted and the temp file renamed to its
 * name.
 */
package com.mb.mci.common.crypt;

import com.mb.mci.common.util.FileUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class KFTC_DSAEncryption {
	private static final Log log = LogFactory.getLog(KFTC_DSAEncryption.class);
	
	/**
	 * Each macStrArr entry reads "offset-length", taken from the line's default-charset bytes. A
	 * file of 2 or fewer lines is returned untouched and its temp file deleted.
	 */
	public static File srcFileMacGeneration(File srcFile, String [] macStrArr, String macKey1, String macKey2,int insertIdx, int rcdSize){
		StringBuffer sb = new StringBuffer();
		
		
		String fileName = srcFile.getAbsolutePath();
		log.info(srcFile.getAbsolutePath());
		String line = null;

		//임시 파일 생성
		File tempFile = new File(fileName+"_temp");
		BufferedWriter bw = null;
		
		try {
			bw = new BufferedWriter(new FileWriter(tempFile));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		//Mac 대상 파일에서 전분 부와 마지막 부분은 Mac 대상으로 제외한다.
        int cnt = Integer.parseInt(FileUtil.countLines(srcFile));
        log.info("Line count : " + cnt);
        if( cnt <= 2){
        	try {
				bw.close();
				tempFile.delete();
			} catch (IOException e) {
				e.printStackTrace();
			}
        	return srcFile;
        }
        int   x  = 0;
       
        BufferedReader reader = null;
        try {
        	reader = new BufferedReader(new FileReader(srcFile));
        } catch (FileNotFoundException e) {
        	e.printStackTrace();
        }
      	
        //블럭 내 레코드에 대한 mac 처리 루프
        log.info("파일 읽기 시작 ");
        
        String lastLine = null;
        int lcnt = 0;
        try {
			while ((line = reader.readLine()) != null) {
				// x counts lines read; line cnt-1 is the trailer, which is held aside rather than
				// copied.
				if (cnt -1 == x) {
					lastLine = line;
					log.info("라인의 끝 감지 : " + x);
					break;
				}
				bw.write(line);
			    bw.newLine(); 
			    // The header line is copied but adds nothing to the MAC input.
			    if (x == 0) {
					x++;
					continue;
				}
			    
		    //Mac 처리
			for(int i=0;i<macStrArr.length;i++) {
				String [] macFields = macStrArr[i].split("-");
				
				byte [] bb = new byte[Integer.parseInt(macFields[1])];
				
				// Spec "3-4" on "AB 12 3456" takes "12 3", stored as "123"; a line too short for a
				// spec throws IndexOutOfBoundsException, which the IOException handler does not
				// catch.
				System.arraycopy(line.getBytes(), Integer.parseInt(macFields[0]), bb, 0, Integer.parseInt(macFields[1]));
		    	
				String value =  new String(bb);
				//Mac 처리에 대해서는 공백제외 처리(공백이 아닌 유효 값만 대상)
				value = value.replace(" ", "");
				sb.append(value);
			}
			
			lcnt ++;
		    bw.flush();
		    x++;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        try {  reader.close(); } catch (IOException e) { e.printStackTrace(); }  
        
      //MAC 삽입
        log.info("DSA 암호화 삽입");

        log.info("#### info data : " + sb.toString().getBytes().length);
        
		byte[] macByte = null;
		try {
			macByte = DSAEncryption.DSAProcessNew(sb.toString().getBytes(), macKey1.getBytes(), macKey2.getBytes());
		} catch (Exception e1) {
			log.error("DSA 암호화 전문검증 코드 실패 :", e1);
		}
		
		log.info("생성된 MAC 코드 : " + new String(macByte));
		
		byte[] rcdByte = new byte[rcdSize];
		// The trailer is rcdSize bytes of spaces with the last line copied over it, truncated or
		// space-padded. The 10-byte MAC then overwrites from insertIdx, so insertIdx + 10 must not
		// exceed rcdSize.
		Arrays.fill(rcdByte, (byte) 0x20);
		log.info("lastLine length : " + lastLine.getBytes().length);
		log.info("rcdByte length  : " + rcdByte.length);
		
		if (lastLine.getBytes().length >= rcdByte.length) {
			System.arraycopy(lastLine.getBytes(), 0, rcdByte, 0,
					rcdByte.length);
			System.arraycopy(macByte, 0, rcdByte, insertIdx, macByte.length);
		} else {
			System.arraycopy(lastLine.getBytes(), 0, rcdByte, 0,
					lastLine.getBytes().length);
			System.arraycopy(macByte, 0, rcdByte, insertIdx, macByte.length);
		}
        
		try {
			// The trailer is written without a line break after it.
			bw.write(new String(rcdByte));
	        bw.flush();
	        bw.close();
		} catch (IOException e) {
			log.error("생성 오류", e);
		}
        
      
        //파일변경
        if(srcFile.delete())  log.info("소스 파일 삭제");
        // The File object passed in is returned whatever the delete and rename results; those
        // results are only logged.
        if(tempFile.renameTo(srcFile))  log.info("변경 완료");
        return srcFile;
    }  
 
 
    /**
     * Replays the trailer overlay with rcdSize 10 and insertIdx 8, printing "12345678xx".
     */
    public static void main(String [] args) {

		String mac = "xx";
		String lastline = "1234567890";

		byte[] rcdByte = new byte[10];
		Arrays.fill(rcdByte, (byte) 0x20);

		if (lastline.getBytes().length >= rcdByte.length) {
			System.arraycopy(lastline.getBytes(), 0, rcdByte, 0,
					rcdByte.length);
			System.arraycopy(mac.getBytes(), 0, rcdByte, 8,
					mac.getBytes().length);
		} else {
			System.arraycopy(lastline.getBytes(), 0, rcdByte, 0,
					lastline.getBytes().length);
			System.arraycopy(mac.getBytes(), 0, rcdByte, 8,
					mac.getBytes().length);
		}
		System.out.println(new String(rcdByte));
	}

    
}
