/*
 * Expands one placeholder of the form {name,arg,...} inside a field's TEST_DATA string. It calls
 * the public FieldUtil method with that name through reflection and keeps the text before '{' and
 * after '}' around the result. The resulting string is then turned into bytes by
 * MTUtil.makeMTBytes, using the field's FIELD_ATTR and FIELD_LEN. The callable methods take only
 * String parameters, because the comma-split pieces are passed as strings.
 */
package com.mb.mci.common.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 *{getdatetime} : 현재시간문자열 반환 1파라메터 필요 yyyyMMddHHmmss
 *{substring} : 문자열 특정부분 자르기 3파라메터(문자열,begin,length) 필요
 *{getautoseq} : 시퀀스 번호 반환 3파라메터(prev값,기본값,step) 필요, prev값이 없을경우 기본값으로 대체한다.
 */
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FieldUtil {
	static Log logger = LogFactory.getLog(MTUtil.class);
	
	public static void main(String args[]) {
		// Here the text before '{' is kept, "000" follows, and the middle becomes the current time
		// as yyyyMMddHHmmss.
		String data = "가남a{getdatetime,yyyyMMddHHmmss}000";
		String val = data.substring(0,data.indexOf("{"));
		String val2 = data.substring(data.indexOf("}")+1,data.length());
		
		HashMap info = new HashMap();
		HashMap prev = null;
		info.put("TEST_DATA", data);
		
		byte[] ret = getFieldValue(info,prev);
		
		System.out.println("ret :" + new String(ret));
	}
	
	public static String getdatetime(String strFormat) {
		Format format = new SimpleDateFormat(strFormat,Locale.US);
		format.format(new Date());
		return format.format(new Date());
	}
	
	/**
	 * offset and length count bytes in the platform default encoding, not characters, so a
	 * multi-byte character can be cut; e.g. "AB" with "0","1" gives "A".
	 */
	public static String substring(String text,String offsetStr,String lengthStr) {
		int offset = Integer.parseInt(offsetStr);
		int len = Integer.parseInt(lengthStr);
		return new String(text.getBytes(),offset,len);
	}
	
	/**
	 * preval is used unless it is null or empty; e.g. ("", "100", "5") gives "105" and ("105",
	 * "100", "5") gives "110". A non-numeric value throws, and when called through invoke this
	 * arrives as InvocationTargetException.
	 */
	public static String getautoseq(String preval,String st,String step) {
		long prev = 0L;
		
		if(preval != null && !preval.equals("")) 
			prev = Long.parseLong(preval);
		else
			prev = Long.parseLong(st);
		
		long addVal = Long.parseLong(step);
		
		return String.valueOf(prev + addVal);
	}
	
	public static byte[] getFieldValue(HashMap info, HashMap prev) {
		
		String data = (String)info.get("TEST_DATA");
			
		// Only the first '{' and first '}' count, so a second placeholder stays as literal text; a
		// '}' before the first '{' makes substring throw StringIndexOutOfBoundsException.
		if(data.indexOf("{") > -1 && data.indexOf("}") > -1) {
			
			String usrFunc = data.substring(data.indexOf("{")+1, data.indexOf("}")).trim();
			String tmp1 = data.substring(0,data.indexOf("{"));
			String tmp2 = data.substring(data.indexOf("}")+1,data.length());
			// E.g. "getdatetime,yyyyMMddHHmmss" gives usrFunc getdatetime and args
			// {yyyyMMddHHmmss}; spaces after a comma stay in the argument.
			String [] tmp = usrFunc.split("\\,");
			usrFunc = tmp[0];
			String args[] = new String[tmp.length-1];
			
			for(int i=1; i<tmp.length; i++){
				args[i-1] = tmp[i];
			}

			
			// The braces give way to the method's result, or to nothing when no method gives one.
			data = "";
			try {
				Class handler = Class
				.forName("com.mb.mci.common.util.FieldUtil");
				//반사로 구현클래스(handler)의 메소드 받아옴
				Method method[] = handler.getMethods();
				for (int i = 0; i < method.length; i++) {
					// Names match case-insensitively, and invoke with a null target works because
					// the methods are static. A wrong argument count throws
					// IllegalArgumentException.
					Method mthd = method[i];
					//함수명으로 매핑된 메소드찾음
					if (mthd.getName().toLowerCase().equals(usrFunc.toLowerCase())) {
						//메소드 실행후 결과 문자열받음
						data = (String)mthd.invoke(null, args);
					}
				}

			}catch(ClassNotFoundException e) {
				// Any reflective failure is only logged; data stays empty, so just the text around
				// the braces survives.
				logger.error(e);
			}catch(SecurityException e) {
				logger.error(e);
			}catch(IllegalArgumentException e) {
				logger.error(e);
			}catch(IllegalAccessException e) {
				logger.error(e);
			}catch(InvocationTargetException e) {
				logger.error(e);
			}
			
			if(tmp1 != null && !tmp1.equals("")) data = tmp1 + data;
			if(tmp2 != null && !tmp2.equals("")) data = data + tmp2;
			
			
		}
		byte[] retBytes = null;
		
		try {
			
			// A missing FIELD_LEN becomes the string "null" through concatenation; any exception
			// from makeMTBytes is logged and the method returns null.
			retBytes = MTUtil.makeMTBytes(data, (String)info.get("FIELD_ATTR"), info.get("FIELD_LEN")+"");
			
		}catch(Exception e) {
			logger.error(e);
		}
		
		return retBytes;
	}
}
