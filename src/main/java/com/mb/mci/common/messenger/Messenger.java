package com.mb.mci.common.messenger;

import com.mb.mci.common.message.MCIMessage;

/**
 * Carries a received message on to its destination; handed in by the caller of the route handlers.
 */
public interface Messenger {
	void transport(MCIMessage msg) throws Exception;
}
