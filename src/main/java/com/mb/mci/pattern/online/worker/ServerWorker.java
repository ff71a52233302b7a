package com.mb.mci.pattern.online.worker;

import com.mb.mci.pattern.online.manager.ServerManager;

public class ServerWorker implements Runnable {

	ServerManager manager;

	boolean master;

	public void setManager(ServerManager manager) {
		this.manager = manager;
	}

	public void setMaster(boolean master) {
		this.master = master;
	}

	@Override
	public void run() {
		throw new UnsupportedOperationException("issue 3");
	}

	public void shutdown() {
		throw new UnsupportedOperationException("issue 3");
	}
}
