/*
 * Holds one row of message-mapping data as a plain JavaBean, adding these columns to the fields
 * inherited from MciMsgMappingKey. The getters and setters store and return values without any
 * checks.
 */
package com.mb.mci.common.db.oracle.table.model;

public class MciMsgMapping extends MciMsgMappingKey {
    private String division;

    private String nameKor;

    private String name;

    private String rank;

    private String type;

    /**
     * Short wrappers let an absent column value stay null instead of becoming 0. Unboxing a null
     * length throws NullPointerException.
     */
    private Short length;

    private Short childCount;

    private Short countNo;

    private String requred;

    private String function;

    private String defaultVal;

    /**
     * The same array is stored and returned, not a copy, so a caller's later changes to it show
     * through in this object.
     */
    private byte[] outData;

    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public String getNameKor() {
        return nameKor;
    }

    public void setNameKor(String nameKor) {
        this.nameKor = nameKor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Short getLength() {
        return length;
    }

    public void setLength(Short length) {
        this.length = length;
    }

    public Short getChildCount() {
        return childCount;
    }

    public void setChildCount(Short childCount) {
        this.childCount = childCount;
    }

    public Short getCountNo() {
        return countNo;
    }

    public void setCountNo(Short countNo) {
        this.countNo = countNo;
    }

    public String getRequred() {
        return requred;
    }

    public void setRequred(String requred) {
        this.requred = requred;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getDefaultVal() {
        return defaultVal;
    }

    public void setDefaultVal(String defaultVal) {
        this.defaultVal = defaultVal;
    }

    /**
     * Because the accessors are spelled getOutdata and setOutdata, bean tools and MyBatis see the
     * property as outdata, not outData.
     */
    public byte[] getOutdata() {
        return outData;
    }

    public void setOutdata(byte[] outData) {
        this.outData = outData;
    }
}
