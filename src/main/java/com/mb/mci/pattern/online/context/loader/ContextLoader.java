package com.mb.mci.pattern.online.context.loader;

import com.mb.mci.pattern.online.context.ClientContext;
import com.mb.mci.pattern.online.context.ServerContext;

import java.util.Set;

/**
 * Loads the client and server contexts that the manager factories start.
 */
public interface ContextLoader {

	Set<ClientContext> clientLoad();

	Set<ServerContext> serverLoad();

	Set<ClientContext> getClientContextSet();

	Set<ServerContext> getServerContextSet();
}
