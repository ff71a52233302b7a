package com.mb.mci.common.transducer.loader;

import com.mb.mci.common.transducer.form.MessageFormBox;

/**
 * Loads the message forms of one agent into a MessageFormBox.
 */
public interface MessageFormBoxLoader {

	MessageFormBox formload();

	void setAgentName(String agentName);
}
