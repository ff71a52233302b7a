/*
 * Collects message forms under the key MessageForm.getTransCode builds and hands them out again by
 * that key.
 */
package com.mb.mci.common.transducer.form;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Message forms keyed by their trans code (tran direction + tran code).
 */
public class MessageFormBox implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Insertion-ordered, so keySet follows load order.
	 */
	private Map<String, MessageForm> formMap = new LinkedHashMap<String, MessageForm>();

	public void put(MessageForm form) {
		// A form with a key already present replaces the earlier one but keeps its original
		// position.
		formMap.put(form.getTransCode(), form);
	}

	public MessageForm get(String transCode) {
		return formMap.get(transCode);
	}

	public Set<String> keySet() {
		// A live view of the map, not a copy.
		return formMap.keySet();
	}

	public int size() {
		return formMap.size();
	}

	@Override
	public String toString() {
		return "MessageFormBox " + formMap;
	}
}
