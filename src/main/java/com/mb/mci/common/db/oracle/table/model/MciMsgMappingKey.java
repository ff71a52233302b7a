/*
 * Holds the six key values of a mapping row as mutable fields with plain accessors: five Strings
 * and a Short no. Nothing is checked, so any field may be null.
 */
package com.mb.mci.common.db.oracle.table.model;

/**
 * The key columns of MCI_MSG_MAPPING.
 */
public class MciMsgMappingKey {
    private String agentName;

    private String tranCode;

    private String tranDirection;

    private String tranMode;

    /**
     * mappingType has the same name as the MAPPING_TYPE column that MciMsgMappingExample.Criteria
     * filters on.
     */
    private String mappingType;

    /**
     * no is a boxed Short, so it stays null until set, and unboxing a null Short throws
     * NullPointerException. A set value lies between -32768 and 32767.
     */
    private Short no;

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getTranCode() {
        return tranCode;
    }

    public void setTranCode(String tranCode) {
        this.tranCode = tranCode;
    }

    public String getTranDirection() {
        return tranDirection;
    }

    public void setTranDirection(String tranDirection) {
        this.tranDirection = tranDirection;
    }

    public String getTranMode() {
        return tranMode;
    }

    public void setTranMode(String tranMode) {
        this.tranMode = tranMode;
    }

    public String getMappingType() {
        return mappingType;
    }

    public void setMappingType(String mappingType) {
        this.mappingType = mappingType;
    }

    public Short getNo() {
        return no;
    }

    public void setNo(Short no) {
        this.no = no;
    }
}
