/*
 * Keeps per-channel attribute maps and one named channel pool in a single static concurrent map.
 * Netty Channel objects are the keys for the attribute maps, and the string key "pool" holds the
 * pool. setAttribute creates a channel's synchronized map on first use, and getAttribute returns
 * null when none exists. makeChannelPool must run before any pool method, because those read the
 * "pool" entry with no null check. It replaces any existing pool. registChannelPool(prevChn,
 * curChn) moves every key that held prevChn over to curChn.
 */
package com.mb.mci.common.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jboss.netty.channel.Channel;

public class ChannelManager {
	private static Map map;
	private static ChannelManager instance;

	static {
		map = new ConcurrentHashMap();
		instance = new ChannelManager();
	}

	public static synchronized void setAttribute(Channel channel, String key,
			Object value) {
		// Check and create run under the class lock, so two threads cannot each install a map and
		// lose an attribute; calling registAttributeMap directly replaces an existing map and
		// drops its attributes.
		if (getAttributeMap(channel) == null) {
			registAttributeMap(channel);
		}

		Map attributeMap = getAttributeMap(channel);
		attributeMap.put(key, value);
	}

	public static Object getAttribute(Channel channel, String key) {
		Map attrMap = getAttributeMap(channel);
		if (attrMap == null) {
			return null;
		}
		return attrMap.get(key);
	}

	public static Map getAttributeMap(Channel channel) {
		return (Map) map.get(channel);
	}

	public static synchronized void registAttributeMap(Channel channel) {
		map.put(channel, Collections.synchronizedMap(new HashMap()));
	}

	public static synchronized void removeAttributeMap(Channel channel) {
		map.remove(channel);
	}

	public static void makeChannelPool() {
		map.put("pool", Collections.synchronizedMap(new HashMap()));
	}

	public static synchronized void registChannelPool(Channel prevChn,
			Channel curChn) {
		Map pool = (Map) map.get("pool");
		Iterator iterator = pool.keySet().iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			Channel chn = (Channel) pool.get(key);
			if (prevChn.equals(chn)) {
				pool.put(key, curChn);
			}
		}
	}

	public static synchronized void registChannelPool(String key,
			Channel curChn) {
		Map pool = (Map) map.get("pool");
		pool.put(key, curChn);
	}

	public static Channel getChannelPool(String key) {
		return (Channel) ((Map) map.get("pool")).get(key);
	}
}
