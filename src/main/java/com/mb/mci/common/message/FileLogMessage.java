/*
 * Serializable bean for one file-transfer log record: start and end times, file name and path,
 * total and current size as BigDecimal, and status, direction, error and date strings. It has no
 * behaviour beyond getters and setters, and it checks nothing, so every value can be null and no
 * field is compared with another. Callers build a record through the setters and read it back
 * through the getters, and the whole object can go through Java serialization because every field
 * type is Serializable.
 */
package com.mb.mci.common.message;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class FileLogMessage implements Serializable {
	/**
	 * Fixed version id; changing it makes streams written with the old value fail to deserialize
	 * into this class.
	 */
	private static final long serialVersionUID = -3674287797221562697L;

    private String adaptorName;
    /**
     * The Date setters and getters keep and hand out the same Date object, so a caller that later
     * changes that Date also changes this record.
     */
    private Date tranStime;
    private Date tranEtime;
    private String fileName;
    /**
     * Nothing here keeps curSize between zero and totalSize; any BigDecimal or null is stored as
     * given.
     */
    private BigDecimal totalSize;
    private BigDecimal curSize;
    /**
     * Status, flag and code fields are free-form strings with no set of allowed values checked
     * here.
     */
    private String tranStatus;
    private String inoutFlag;
    private String errorCode;
    private String errorMsg;
    private String stdDate;
    private String tranId;
    /**
     * Stored as given, with no restriction on its value.
     */
    private String startYn;
    private String filePath;


    public String getAdaptorName() {
        return adaptorName;
    }

    public void setAdaptorName(final String adaptorName) {
        this.adaptorName = adaptorName;
    }

    public Date getTranStime() {
        return tranStime;
    }

    public void setTranStime(final Date tranStime) {
        this.tranStime = tranStime;
    }

    public Date getTranEtime() {
        return tranEtime;
    }

    public void setTranEtime(final Date tranEtime) {
        this.tranEtime = tranEtime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    public BigDecimal getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(final BigDecimal totalSize) {
        this.totalSize = totalSize;
    }

    public BigDecimal getCurSize() {
        return curSize;
    }

    public void setCurSize(final BigDecimal curSize) {
        this.curSize = curSize;
    }

    public String getTranStatus() {
        return tranStatus;
    }

    public void setTranStatus(final String tranStatus) {
        this.tranStatus = tranStatus;
    }

    public String getInoutFlag() {
        return inoutFlag;
    }

    public void setInoutFlag(final String inoutFlag) {
        this.inoutFlag = inoutFlag;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(final String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(final String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getStdDate() {
        return stdDate;
    }

    public void setStdDate(final String stdDate) {
        this.stdDate = stdDate;
    }

    public String getTranId() {
        return tranId;
    }

    public void setTranId(final String tranId) {
        this.tranId = tranId;
    }

    public String getStartYn() {
        return startYn;
    }

    public void setStartYn(final String startYn) {
        this.startYn = startYn;
    }

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
