/*
 * Serializable bean for one online transaction log record: adaptor, time, code, communication type
 * and operation, direction, sequence, status, error text and the raw transaction bytes. Apart from
 * storing values it only formats a one-line summary for logs. Nothing is validated, so every field
 * can be null.
 */
package com.mb.mci.common.message;

import java.io.Serializable;

public class OnlineLogMessage implements Serializable {
    private static final long serialVersionUID = -1857751296639176401L;

    private String adaptorName;
    private String logTime;
    private String tranCode;
    private String commType;
    private String commOp;
    private String inoutFlag;
    private String tranSeq;
    private String status;
    private String errmsg;
    /**
     * The setter stores the caller's array and the getter returns that same array, so changes made
     * on either side show through in this record.
     */
    private byte tranData[];

    public String getAdaptorName() {
        return adaptorName;
    }

    public void setAdaptorName(final String adaptorName) {
        this.adaptorName = adaptorName;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(final String logTime) {
        this.logTime = logTime;
    }

    public String getTranCode() {
        return tranCode;
    }

    public void setTranCode(final String tranCode) {
        this.tranCode = tranCode;
    }

    public String getCommType() {
        return commType;
    }

    public void setCommType(final String commType) {
        this.commType = commType;
    }

    public String getCommOp() {
        return commOp;
    }

    public void setCommOp(final String commOp) {
        this.commOp = commOp;
    }

    public String getInoutFlag() {
        return inoutFlag;
    }

    public void setInoutFlag(final String inoutFlag) {
        this.inoutFlag = inoutFlag;
    }

    public String getTranSeq() {
        return tranSeq;
    }

    public void setTranSeq(final String tranSeq) {
        this.tranSeq = tranSeq;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(final String errmsg) {
        this.errmsg = errmsg;
    }

    public byte[] getTranData() {
        return tranData;
    }

    public void setTranData(final byte[] tranData) {
        this.tranData = tranData;
    }

    /**
     * Prints the nine string fields in declaration order, with nulls shown as "null", followed by
     * the payload size. A 5-byte tranData gives "5 bytes"; a null array prints "0 bytes", the same
     * as an empty one, so the two cannot be told apart in the text.
     */
    @Override
    public String toString() {
        return String.format("[%s, %s, %s, %s, %s, %s, %s, %s, %s, %s bytes]",
                             adaptorName, logTime, tranCode, commType,
                             commOp, inoutFlag, tranSeq, status, errmsg,
                             (tranData != null) ? tranData.length : "0");
    }
}
