package com.mb.mci.common.constraint;

public class MCIMessageConst {

	/**
	 * Widths of the common MCI header fields, in field order.
	 */
	public static final int TRAN_CODE					= 20;
	public static final int TRAN_LEN					= 8;
	public static final int TRAN_SEQ					= 32;
	public static final int TRAN_DATE					= 14;
	public static final int TIME_OUT					= 2;
	public static final int TRAN_MODE					= 1;
	public static final int TRAN_CHANNEL				= 20;
	public static final int TRAN_SOURCE					= 30;
	public static final int TRAN_DEST					= 30;
	public static final int TRAN_LEVEL					= 4;
	public static final int TRAN_RESP					= 4;
	public static final int TRAN_RESP_MSG				= 20;
	
	/**
	 * Adds up to 185 (20+8+32+14+2+1+20+30+30+4+4+20), so changing any field width changes the
	 * header length.
	 */
	public static final int COMMON_MCI_HEADER			= TRAN_CODE+TRAN_LEN+TRAN_SEQ+TRAN_DATE+TIME_OUT+TRAN_MODE+TRAN_CHANNEL+TRAN_SOURCE
														+TRAN_DEST+TRAN_LEVEL+TRAN_RESP+TRAN_RESP_MSG;
}
