/*
 * Holds the settings of one server endpoint: name, description, port to bind, a set of banned IPs,
 * a sequence number and an outbound blocking deque. Each setter stores the given reference as it
 * is, and each getter returns that reference.
 */
package com.mb.mci.pattern.online.context;

import java.util.Set;
import java.util.concurrent.BlockingDeque;

public class ServerContext {
	private String name;
	private String desc;
	
	private int bindPort;
	
	private Set<String> banIpSet;
	
	
	/**
	 * Package-private, like outBoundDeque, so classes in this package can reach it without the
	 * accessors.
	 */
	int seq;
	
	BlockingDeque<Object> outBoundDeque;
	
	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public int getBindPort() {
		return bindPort;
	}
	public void setBindPort(int bindPort) {
		this.bindPort = bindPort;
	}
	public Set<String> getBanIpSet() {
		return banIpSet;
	}
	/**
	 * Stores the caller's set itself, so later changes the caller makes show through here.
	 */
	public void setBanIpSet(Set<String> banIpSet) {
		this.banIpSet = banIpSet;
	}
	public void setOutBoundDeque(BlockingDeque<Object> outBoundDeque) {
		this.outBoundDeque = outBoundDeque;
	}
	public BlockingDeque<Object> getOutBoundDeque() {
		return outBoundDeque;
	}
	@Override
	public String toString() {
		return "ServerContext [name=" + name + ", desc=" + desc
				+ ", bindPort=" + bindPort + ", banIpSet=" + banIpSet
				+ ", seq=" + seq + ", outBoundDeque=" + outBoundDeque + "]";
	}
}
