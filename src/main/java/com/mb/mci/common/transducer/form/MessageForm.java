package com.mb.mci.common.transducer.form;

import java.io.Serializable;

/**
 * One message form: its Infomation and the IN and OUT record contexts.
 */
public class MessageForm implements Serializable {

	private static final long serialVersionUID = 1L;

	private Infomation infomation;

	private RecordContext inContext;

	private RecordContext outContext;

	public Infomation getInfomation() {
		return infomation;
	}

	public void setInfomation(Infomation infomation) {
		this.infomation = infomation;
	}

	public RecordContext getInContext() {
		return inContext;
	}

	public void setInContext(RecordContext inContext) {
		this.inContext = inContext;
	}

	public RecordContext getOutContext() {
		return outContext;
	}

	public void setOutContext(RecordContext outContext) {
		this.outContext = outContext;
	}

	/**
	 * The key of the form in a box: tran direction then tran code, a null direction counting as "".
	 */
	public String getTransCode() {
		String direction = infomation.getTranDirection() == null ? "" : infomation.getTranDirection();
		return direction + infomation.getTranCode();
	}

	/**
	 * A deep copy, the working copy that one message's values are written into.
	 */
	public MessageForm copidMessageForm() {
		MessageForm copy = new MessageForm();
		copy.infomation = infomation;
		copy.inContext = inContext == null ? null : inContext.copy();
		copy.outContext = outContext == null ? null : outContext.copy();
		return copy;
	}

	@Override
	public String toString() {
		return "MessageForm [infomation=" + infomation + ", inContext=" + inContext + ", outContext=" + outContext
				+ "]";
	}
}
