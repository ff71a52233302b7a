/*
 * Holds the header of one message form. The Excel loader fills it from columns 0 to 10 of sheet
 * row 2, in field order, and a blank cell leaves its field null. MessageForm joins tranDirection
 * and tranCode into the key a MessageFormBox stores the form under, and agentName is what a
 * loader's agent filter compares against.
 */
package com.mb.mci.common.transducer.form;

import java.io.Serializable;

/**
 * The header of one message form: who it belongs to, its keys and its input and output types.
 */
public class Infomation implements Serializable {

	/**
	 * Kept fixed so that instances serialized before a field is added can still be read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Matched with equals against the loader's agent name, so case and surrounding spaces count.
	 */
	private String agentName;
	/**
	 * Together with tranDirection it forms the box key, for example direction "S" and code "1001"
	 * give "S1001".
	 */
	private String tranCode;
	/**
	 * May be null, in which case the box key is the tran code alone.
	 */
	private String tranDirection;
	private String tranMode;
	private String changeTranCode;
	private String redirectionAgentName;
	private String inType;
	private String outType;
	private String serviceName;
	private String tranComment;
	private String reserve;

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

	public String getChangeTranCode() {
		return changeTranCode;
	}

	public void setChangeTranCode(String changeTranCode) {
		this.changeTranCode = changeTranCode;
	}

	public String getRedirectionAgentName() {
		return redirectionAgentName;
	}

	public void setRedirectionAgentName(String redirectionAgentName) {
		this.redirectionAgentName = redirectionAgentName;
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

	@Override
	public String toString() {
		// Every field is printed, including the nulls left by blank cells.
		return "Infomation [agentName=" + agentName + ", tranCode=" + tranCode + ", tranDirection=" + tranDirection
				+ ", tranMode=" + tranMode + ", changeTranCode=" + changeTranCode + ", redirectionAgentName="
				+ redirectionAgentName + ", inType=" + inType + ", outType=" + outType + ", serviceName="
				+ serviceName + ", tranComment=" + tranComment + ", reserve=" + reserve + "]";
	}
}
