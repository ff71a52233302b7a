package com.mb.mci.db.insert.testdata;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Row model for the insertMciFtpLog statement. MyBatis reads the values through these getters, so
 * renaming one changes the property name the statement must use.
 */
public class MciFtpLogModel {
	String ADAPTOR_NAME;
	String FILE_NAME;
	String TRAN_STATUS;
	String INOUT_FLAG;
	String ERROR_CODE;
	String ERROR_MSG;
	String STD_DATE;
	String TRAN_ID;
	String START_YN;
	String FILE_PATH;
	/**
	 * Sizes are BigDecimal so the insert passes them as exact decimal values.
	 */
	BigDecimal TOTAL_SIZE;
	BigDecimal CUR_SIZE;
	/**
	 * Start and end times are full Date values, unlike STD_DATE, which is a formatted string.
	 */
	Date TRAN_STIME;
	Date TRAN_ETIME;

	public String getADAPTOR_NAME() {
		return ADAPTOR_NAME;
	}

	public void setADAPTOR_NAME(String aDAPTOR_NAME) {
		ADAPTOR_NAME = aDAPTOR_NAME;
	}

	public String getFILE_NAME() {
		return FILE_NAME;
	}

	public void setFILE_NAME(String fILE_NAME) {
		FILE_NAME = fILE_NAME;
	}

	public String getTRAN_STATUS() {
		return TRAN_STATUS;
	}

	public void setTRAN_STATUS(String tRAN_STATUS) {
		TRAN_STATUS = tRAN_STATUS;
	}

	public String getINOUT_FLAG() {
		return INOUT_FLAG;
	}

	public void setINOUT_FLAG(String iNOUT_FLAG) {
		INOUT_FLAG = iNOUT_FLAG;
	}

	public String getERROR_CODE() {
		return ERROR_CODE;
	}

	public void setERROR_CODE(String eRROR_CODE) {
		ERROR_CODE = eRROR_CODE;
	}

	public String getERROR_MSG() {
		return ERROR_MSG;
	}

	public void setERROR_MSG(String eRROR_MSG) {
		ERROR_MSG = eRROR_MSG;
	}

	public String getSTD_DATE() {
		return STD_DATE;
	}

	public void setSTD_DATE(String sTD_DATE) {
		STD_DATE = sTD_DATE;
	}

	public String getTRAN_ID() {
		return TRAN_ID;
	}

	public void setTRAN_ID(String tRAN_ID) {
		TRAN_ID = tRAN_ID;
	}

	public String getSTART_YN() {
		return START_YN;
	}

	public void setSTART_YN(String sTART_YN) {
		START_YN = sTART_YN;
	}

	public String getFILE_PATH() {
		return FILE_PATH;
	}

	public void setFILE_PATH(String fILE_PATH) {
		FILE_PATH = fILE_PATH;
	}

	public BigDecimal getTOTAL_SIZE() {
		return TOTAL_SIZE;
	}

	public void setTOTAL_SIZE(BigDecimal tOTAL_SIZE) {
		TOTAL_SIZE = tOTAL_SIZE;
	}

	public BigDecimal getCUR_SIZE() {
		return CUR_SIZE;
	}

	public void setCUR_SIZE(BigDecimal cUR_SIZE) {
		CUR_SIZE = cUR_SIZE;
	}

	public Date getTRAN_STIME() {
		return TRAN_STIME;
	}

	public void setTRAN_STIME(Date tRAN_STIME) {
		TRAN_STIME = tRAN_STIME;
	}

	public Date getTRAN_ETIME() {
		return TRAN_ETIME;
	}

	public void setTRAN_ETIME(Date tRAN_ETIME) {
		TRAN_ETIME = tRAN_ETIME;
	}

	/**
	 * Prints every field for logging; null fields print as "null".
	 */
	@Override
	public String toString() {
		return "MciFtpLogModel [ADAPTOR_NAME=" + ADAPTOR_NAME + ", FILE_NAME="
				+ FILE_NAME + ", TRAN_STATUS=" + TRAN_STATUS + ", INOUT_FLAG="
				+ INOUT_FLAG + ", ERROR_CODE=" + ERROR_CODE + ", ERROR_MSG="
				+ ERROR_MSG + ", STD_DATE=" + STD_DATE + ", TRAN_ID="
				+ TRAN_ID + ", START_YN=" + START_YN + ", FILE_PATH="
				+ FILE_PATH + ", TOTAL_SIZE=" + TOTAL_SIZE + ", CUR_SIZE="
				+ CUR_SIZE + ", TRAN_STIME=" + TRAN_STIME + ", TRAN_ETIME="
				+ TRAN_ETIME + "]";
	}

}
