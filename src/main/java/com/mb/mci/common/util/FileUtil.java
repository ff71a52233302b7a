/*
 * Helpers for flat text files and directories. Line-based helpers read through FileReader, so text
 * is decoded with the platform default charset and fixed widths are measured in its bytes. Read
 * errors in those helpers are logged rather than thrown, so callers get "0", null or a partial
 * result instead of an exception. fileCopy, by contrast, rethrows its IOException.
 */
package com.mb.mci.common.util;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.nio.channels.FileChannel;
import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FileUtil {
	private static final Log log = LogFactory
			.getLog(FileUtil.class);

	public static final byte LF = 0x0A;
	/**
	 * Written after each fixed-width record, so the rewritten file uses the host's line separator
	 * whatever the input used.
	 */
	public static byte[] sep = System.getProperty("line.separator").getBytes();	

	/**
	 * The target is created or truncated; channels and streams are closed in finally whether or
	 * not the copy succeeds.
	 */
	public static void fileCopy(String sourceFilePath, String targetFilePath) throws IOException {

        FileInputStream fis = null;
        FileOutputStream fos = null;        
        FileChannel fcin = null;
        FileChannel fcout = null;
        try {
        	long fsize = 0;            
            fis = new FileInputStream(sourceFilePath);
            fos = new FileOutputStream(targetFilePath);
            fcin = fis.getChannel();
            fcout = fos.getChannel();
            fsize = fcin.size();
            fcin.transferTo(0, fsize, fcout);

        } catch (IOException e) {
            throw e;
        } finally {
        	if (fcout != null) fcout.close();
        	if (fcin != null) fcin.close();
            if (fos != null) fos.close();
            if (fis != null) fis.close();
        }
    }
	
	/**
	 * Rewrites each line to exactly size bytes, cutting longer lines and padding shorter ones with
	 * spaces; e.g. size 5 turns "abcdefg" into "abcde" and "ab" into "ab   ". Output goes to a
	 * "_bak" file that then replaces the original by delete and rename; on an IOException false is
	 * returned before the original is touched.
	 */
	public static boolean fileLinesReAdjustment(int size , File file) {
		BufferedOutputStream rcvBos = null;
		String fileName = file.getAbsolutePath();
		
		try {
			rcvBos = new BufferedOutputStream(
					new FileOutputStream(fileName + "_bak"));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return false;
		}
		
		try{
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line = null;
			// One buffer is reused for every line; filling with spaces is needed only on the short
			// branch, since a long line overwrites all size bytes.
			byte[] data = new byte[size];
			while ((line = reader.readLine()) != null) {
				if(line.getBytes().length > size) {
					System.arraycopy(line.getBytes(),0, data, 0, size);
				}else {
					Arrays.fill(data,(byte)0x20);
					System.arraycopy(line.getBytes(),0, data, 0, line.getBytes().length);
				}
				rcvBos.write(data);
				rcvBos.write(sep);
				rcvBos.flush();
			}
			reader.close();
			rcvBos.close();
		}catch(IOException e) {
			log.error(e);
			return false;
		}
		file.delete();
		File adjustmentFile = new File(fileName + "_bak");
		adjustmentFile.renameTo(file);
		return true;
	}

	
	/**
	 * Reading to the end leaves getLineNumber at the line count, e.g. 3 for three lines with or
	 * without a final newline; an IOException yields "0".
	 */
	public static String countLines(File file){

		int cnt = 0;
		try{
			LineNumberReader reader = new LineNumberReader(new FileReader(file));
			String lineRead = null;
			while ((lineRead = reader.readLine()) != null) {}
			cnt = reader.getLineNumber();
			reader.close();
		}catch(IOException e) {
			log.error(e);
		}
		
		return String.valueOf(cnt);
	}
	
	/**
	 * Returns {first line, last line}; a one-line file gives a null trailer and an empty file
	 * gives both null. The whole file is read to reach the last line.
	 */
	public static String[] getHeaderTrailerLines(File file) {
		String header = null;
		String trailer = null;
		
		try{
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line = null;
			int i = 0;
			while ((line = reader.readLine()) != null) {
				if(i==0) {
					header = line;
				}else {
					trailer = line;
				}
				i++;
			}
			reader.close();
		}catch(IOException e) {
			log.error(e);
		}
		
		return new String[]{header,trailer};
	}
	
	/**
	 * Returns null for an empty file or when reading fails.
	 */
	public static String getLastLine(File file) {
		String trailer = null;
		
		try{
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line = null;
			while ((line = reader.readLine()) != null) {
				trailer = line;
			}
			reader.close();
		}catch(IOException e) {
			log.error(e);
		}
		
		return trailer;
	}		
	
	public static void main(String[] args) {
		String str = "c:/excelup/*";
		File[] ff = FileUtil.getFilepathAsterisk(str);
		for(int i=0; i < ff.length; i++) {
			System.out.println(ff[i].getAbsoluteFile());
		}
	}
	
	public static File[] getFilepathAsterisk(String pathAsterisk){
		//경로/* 형식으로 받은경우 해당 폴더의 전체 파일 반환
		int lidx = pathAsterisk.lastIndexOf("/");
		String folder = pathAsterisk.substring(0,lidx);
		File dir = new File(folder);
		File[] ff = dir.listFiles();
		Arrays.sort(ff);//ASC정렬
		return ff;
	}
	
	/**
	 * Returns the text between the first and last '_', e.g. "x_ABC_1.dat" gives "ABC"; a name with
	 * fewer than two underscores throws StringIndexOutOfBoundsException.
	 */
	public static String getNICETypeByFileName(String fileName) {
		String type = (String)fileName.subSequence(fileName.indexOf('_') + 1, fileName.lastIndexOf('_'));
		return type;
	}
}
