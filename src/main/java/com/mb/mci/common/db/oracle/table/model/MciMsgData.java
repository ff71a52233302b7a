/*
 * Bean for one MCI_MSG_DATA row; selects alias each column to the matching property name, so
 * MyBatis fills these fields by name.
 */
package com.mb.mci.common.db.oracle.table.model;

/**
 * One row of MCI_MSG_DATA, the VM-XML template of one side of a form.
 */
public class MciMsgData {
    /**
     * The insert binds each field by property name, not by position in the column table.
     */
    private String agentName;

    private String tranCode;

    private String tranDirection;

    private String mappingType;

    /**
     * The CLOB column is read and written as one String.
     */
    private String data;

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

    public String getMappingType() {
        return mappingType;
    }

    public void setMappingType(String mappingType) {
        this.mappingType = mappingType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
