/*
 * Holds one row's values as eleven mutable String fields, each with a plain getter and setter.
 * Nothing is validated or derived, so every field is null until its setter runs.
 */
package com.mb.mci.common.db.oracle.table.model;

/**
 * One row of MCI_MSG_INFOMATION, the header of a form.
 */
public class MciMsgInfomation {
    /**
     * agentName has the same name as the AGENT_NAME column that MciMsgInfomationExample.Criteria
     * filters on. The setter stores any string, including null or empty, unchanged.
     */
    private String agentName;

    private String tranCode;

    /**
     * tranDirection and tranMode share their names with fields of MciMsgMappingKey. Values are
     * stored as given, with no check against a set of allowed values.
     */
    private String tranDirection;

    private String tranMode;

    private String chnTranCode;

    private String redirAgentName;

    private String inType;

    private String outType;

    private String serviceName;

    private String tranComment;

    private String reserve;

    public String getAgentName() {
        return agentName;
    }

    /**
     * Stores the reference as passed. Null and empty strings are kept as they are, not normalized,
     * and the same holds for every other setter here.
     */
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

    public String getChnTranCode() {
        return chnTranCode;
    }

    public void setChnTranCode(String chnTranCode) {
        this.chnTranCode = chnTranCode;
    }

    public String getRedirAgentName() {
        return redirAgentName;
    }

    public void setRedirAgentName(String redirAgentName) {
        this.redirAgentName = redirAgentName;
    }

    public String getInType() {
        return inType;
    }

    public void setInType(String inType) {
        this.inType = inType;
    }

    public String getOutType() {
        return outType;
    }

    public void setOutType(String outType) {
        this.outType = outType;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getTranComment() {
        return tranComment;
    }

    public void setTranComment(String tranComment) {
        this.tranComment = tranComment;
    }

    public String getReserve() {
        return reserve;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }
}
