/*
 * Holds one client link's address, timeout and retry settings, together with the channel it is
 * connected on. ClientWorker reads these fields: it connects through its manager, retries by
 * retryCnt and retryGapSec, and writes each object it takes from outBoundDeque to channel.
 */
package com.mb.mci.pattern.online.context;

import java.util.concurrent.BlockingDeque;

import org.jboss.netty.channel.Channel;

/**
 * Holds settings for one client link and the channel it is connected on. outBoundDeque holds what
 * the link's workers write, and one deque may be shared by several contexts.
 */
public class ClientContext {
	private String name;
	private String desc;

	private String ip;
	private int port;

	private int timeOutSec;

	/**
	 * When false, ClientWorker makes a single connect attempt and stops once the channel drops.
	 */
	private boolean retry;
	/**
	 * The number of tries after the first, so 3 with a retryGapSec of 5 gives up to four attempts
	 * over about 15 seconds.
	 */
	private int retryCnt;
	private int retryGapSec;

	int seq;

	/**
	 * Several contexts may share one deque, in which case their workers take objects from it in
	 * competition.
	 */
	BlockingDeque<Object> outBoundDeque;

	/**
	 * A null or disconnected channel makes ClientWorker reconnect when retry is on and stop
	 * otherwise.
	 */
	Channel channel;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getTimeOutSec() {
		return timeOutSec;
	}

	public void setTimeOutSec(int timeOutSec) {
		this.timeOutSec = timeOutSec;
	}

	public boolean isRetry() {
		return retry;
	}

	public void setRetry(boolean retry) {
		this.retry = retry;
	}

	public int getRetryCnt() {
		return retryCnt;
	}

	public void setRetryCnt(int retryCnt) {
		this.retryCnt = retryCnt;
	}

	public int getRetryGapSec() {
		return retryGapSec;
	}

	public void setRetryGapSec(int retryGapSec) {
		this.retryGapSec = retryGapSec;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public BlockingDeque<Object> getOutBoundDeque() {
		return outBoundDeque;
	}

	public void setOutBoundDeque(BlockingDeque<Object> outBoundDeque) {
		this.outBoundDeque = outBoundDeque;
	}

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	@Override
	public String toString() {
		// The deque is left out, so logging does not print queued objects.
		return "ClientContext [name=" + name + ", desc=" + desc + ", ip=" + ip + ", port=" + port + ", timeOutSec="
				+ timeOutSec + ", retry=" + retry + ", retryCnt=" + retryCnt + ", retryGapSec=" + retryGapSec
				+ ", seq=" + seq + ", channel=" + channel + "]";
	}
}
