/*
 * Scrambles an FTP password into 18 characters from A-Z and 0-9. Each character maps to a value
 * 0-35 through table. The password padded with 'Z' is added position by position to a key made of
 * 10 timestamp digits and the first 8 id characters. Each sum is reduced modulo 36 and mapped back
 * to a character.
 */
package com.mb.mci.common.crypt;

import java.util.Arrays;

public class HANNET_FTP_Encryption {

	//문자 코드와 값(35..0)의 대응표: A-Z, 0-9
	static final int table[][] = new int[36][2];
	
	static {
		// k runs from 25 to 0, so rows 0-25 hold codes 65-90 ('A'-'Z'); the next loop gives rows
		// 26-35 codes 48-57 ('0'-'9').
		for( int i = 0, k = 25; i < 26; i ++, k -- ){
			table[i][0] = 90 - k;
		}
		for( int i = 26, k = 9; i < 36; i ++, k -- ){
			table[i][0] = 57 - k;
		}
		
		// Values fall from 35, so 'A'=35, 'Z'=10, '0'=9 and '9'=0.
		for( int i = 0, v = 35; i < 36; i ++, v -- ){
			table[i][1] = v;
		}
	}
	
	public static void main(String[] args) {
		HANNET_FTP_Encryption t = new HANNET_FTP_Encryption();
		/*
		 * key = MMDDhhmmss + id 앞 8자리
		 */
		String enc = t.encPwd("HONGKILDONG", "GOODNEWS", "0131013007");
		System.out.println("7GI5E6QJQX7ED6A8B3:" + enc);
	}		
	
	public static String encPwd(String id,String pwd, String MMDDhhmmss ){
		byte[] pw = new byte[18];
		Arrays.fill(pw, (byte)'Z');
		
		// A password longer than 18 bytes makes the copy throw; "GOODNEWS" becomes
		// "GOODNEWSZZZZZZZZZZ".
		System.arraycopy(pwd.toUpperCase().getBytes(), 0, pw, 0, pwd.toUpperCase().getBytes().length);
		
		// pw is always 18 long, so makePlain returns it unchanged here.
		String p = makePlain(new String(pw));
		// An id shorter than 8 characters makes substring throw; 10 + 8 characters fill the 18 key
		// slots.
		String k = MMDDhhmmss + id.toUpperCase().substring(0,8);
		int pArr[] = makeIntArr(p);
		int kArr[] = makeIntArr(k);
		
		int encArr[] = new int[18];
		for( int i = 0; i < 18; i ++ ){
			// 'Z'(10) + '0'(9) = 19, and 19 maps back to 'Q'.
			encArr[i] = pArr[i] + kArr[i];
		}
		String encPwd = makeEncPwd(encArr);
		
		return encPwd;
		
	}

	private void print(String desc, int arr[] ){
		System.out.println(desc);
		for( int i = 0; i < arr.length; i ++ ){
			System.out.print( arr[i] + " ");
		}
		System.out.println();
	}
	
	private static String makeEncPwd(int [] encArr) {
		StringBuffer sb = new StringBuffer();
		for( int i = 0; i < encArr.length; i ++ ){
			sb.append(findChar(encArr[i] % 36));
		}
		return sb.toString();
	}

	private static int[] makeIntArr(String str) {
		int ret[] = new int[18];
		for( int i = 0 ; i < str.length(); i ++ ){
			// Characters missing from table, such as lowercase letters or symbols, get 0, the same
			// value as '9'.
			ret[i] = find(str.charAt(i));
		}
		return ret;
	}
	
	private static char findChar(int num ){
		char ret = 0;
		for( int i = 0; i < table.length; i ++ ){
			if( table[i][1] == num ){
				ret = (char)table[i][0];
				break;
			}
		}
		return ret;
	}
	
	private static int find(char c ){
		int ret = 0;
		for( int i = 0; i < table.length; i ++ ){
			if( table[i][0] == c ) {
				ret = table[i][1];
				break;
			}
		}
		return ret;
	}
	
	private static String makePlain(String pwd ){
		int mod = 18 % pwd.length();
		int multi = 18 / pwd.length();
		String p = "";
		
		for( int i = 0; i < multi; i ++ ){
			p += pwd; 
		}
		
		if( mod > 0 )
			p += pwd.substring(0,mod);
		
		return p;
	}

	
}
