/*
 * Serves context sets that were set on it directly, with no file or database behind it.
 */
package com.mb.mci.pattern.online.context.loader;

import com.mb.mci.pattern.online.context.ClientContext;
import com.mb.mci.pattern.online.context.ServerContext;

import java.util.Set;

/**
 * A loader that returns the context sets it was given.
 */
public class DummyContextLoader implements ContextLoader {

	/**
	 * Null until its setter is called, and then both load and get return null.
	 */
	Set<ClientContext> cltContextSet;
	Set<ServerContext> svrContextSet;

	/**
	 * The set is stored as given, not copied, so later changes by the caller show through.
	 */
	public void setClientContext(Set<ClientContext> cltContextSet) {
		this.cltContextSet = cltContextSet;
	}

	public void setServerContext(Set<ServerContext> svrContextSet) {
		this.svrContextSet = svrContextSet;
	}

	@Override
	public Set<ClientContext> clientLoad() {
		// Returns the same set each call; loading twice gives no fresh contexts.
		return cltContextSet;
	}

	@Override
	public Set<ServerContext> serverLoad() {
		return svrContextSet;
	}

	@Override
	public Set<ClientContext> getClientContextSet() {
		return cltContextSet;
	}

	@Override
	public Set<ServerContext> getServerContextSet() {
		return svrContextSet;
	}
}
