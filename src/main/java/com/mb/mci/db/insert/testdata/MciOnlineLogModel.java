package com.mb.mci.db.insert.testdata;

import java.util.Arrays;

/**
 * Row model for the insertMciOnlineLog statement; property names come from these getters.
 */
public class MciOnlineLogModel {
	String ADAPTOR_NAME;
	String LOG_TIME;
	String COMM_TYPE;
	String COMM_OP;
	String INOUT_FLAG;
	String TRAN_CODE;
	String TRAN_SEQ;
	String STATUS;
	String ERRMSG;
	/**
	 * Raw message bytes, EUC-KR encoded by the loader.
	 */
	byte[] TRAN_DATA;

	public String getADAPTOR_NAME() {
		return ADAPTOR_NAME;
	}

	public void setADAPTOR_NAME(String aDAPTOR_NAME) {
		ADAPTOR_NAME = aDAPTOR_NAME;
	}

	public String getLOG_TIME() {
		return LOG_TIME;
	}

	public void setLOG_TIME(String lOG_TIME) {
		LOG_TIME = lOG_TIME;
	}

	public String getCOMM_TYPE() {
		return COMM_TYPE;
	}

	public void setCOMM_TYPE(String cOMM_TYPE) {
		COMM_TYPE = cOMM_TYPE;
	}

	public String getCOMM_OP() {
		return COMM_OP;
	}

	public void setCOMM_OP(String cOMM_OP) {
		COMM_OP = cOMM_OP;
	}

	public String getINOUT_FLAG() {
		return INOUT_FLAG;
	}

	public void setINOUT_FLAG(String iNOUT_FLAG) {
		INOUT_FLAG = iNOUT_FLAG;
	}

	public String getTRAN_CODE() {
		return TRAN_CODE;
	}

	public void setTRAN_CODE(String tRAN_CODE) {
		TRAN_CODE = tRAN_CODE;
	}

	public String getTRAN_SEQ() {
		return TRAN_SEQ;
	}

	public void setTRAN_SEQ(String tRAN_SEQ) {
		TRAN_SEQ = tRAN_SEQ;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	public String getERRMSG() {
		return ERRMSG;
	}

	public void setERRMSG(String eRRMSG) {
		ERRMSG = eRRMSG;
	}

	/**
	 * Returns the stored array itself, so changes by the caller show up in the model.
	 */
	public byte[] getTRAN_DATA() {
		return TRAN_DATA;
	}

	public void setTRAN_DATA(byte[] tRAN_DATA) {
		TRAN_DATA = tRAN_DATA;
	}

	/**
	 * TRAN_DATA prints as signed byte values, so Korean text shows up as numbers, not characters.
	 */
	@Override
	public String toString() {
		return "MciOnlineLogModel [ADAPTOR_NAME=" + ADAPTOR_NAME
				+ ", LOG_TIME=" + LOG_TIME + ", COMM_TYPE=" + COMM_TYPE
				+ ", COMM_OP=" + COMM_OP + ", INOUT_FLAG=" + INOUT_FLAG
				+ ", TRAN_CODE=" + TRAN_CODE + ", TRAN_SEQ=" + TRAN_SEQ
				+ ", STATUS=" + STATUS + ", ERRMSG=" + ERRMSG + ", TRAN_DATA="
				+ Arrays.toString(TRAN_DATA) + "]";
	}

}
