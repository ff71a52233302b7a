package com.mb.mci.pattern.online.worker;

import com.mb.mci.pattern.online.manager.ClientManager;

public class ClientWorker implements Runnable {

	ClientManager manager;

	boolean master;

	public void setManager(ClientManager manager) {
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
