/*
 * Bean for one MCI_ERROR_LOG row; every column is a String, so any of them may be null, and null
 * ones are left out of selective inserts and updates.
 */
package com.mb.mci.common.db.oracle.table.model;

/**
 * One row of MCI_ERROR_LOG.
 */
public class MciErrorLog {
    private String adaptorName;

    /**
     * Held as text rather than a time type; the column is VARCHAR, so its format is whatever the
     * writer stores.
     */
    private String logTime;

    private String commType;

    /**
     * COMM_OP and INOUT_FLAG are bound as CHAR columns by MciErrorLogSqlProvider.
     */
    private String commOp;

    private String inoutFlag;

    private String errMsg;

    public String getAdaptorName() {
        return adaptorName;
    }

    public void setAdaptorName(String adaptorName) {
        this.adaptorName = adaptorName;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public String getCommType() {
        return commType;
    }

    public void setCommType(String commType) {
        this.commType = commType;
    }

    public String getCommOp() {
        return commOp;
    }

    public void setCommOp(String commOp) {
        this.commOp = commOp;
    }

    public String getInoutFlag() {
        return inoutFlag;
    }

    public void setInoutFlag(String inoutFlag) {
        this.inoutFlag = inoutFlag;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
