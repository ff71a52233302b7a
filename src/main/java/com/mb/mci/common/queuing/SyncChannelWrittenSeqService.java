/*
 * Worker threads take MCIMessages from a sync queue and write each one back to the Netty channel
 * cached under its transaction code plus sequence number. A message is logged and dropped when its
 * key has no cached channel, or the channel is disconnected or not writable. Setters supply the
 * queue and the cache before start(); stop() clears the static run flag, shared by all instances,
 * and shuts the pool down.
 */
package com.mb.mci.common.queuing;

import com.mb.mci.common.message.MCIMessage;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncChannelWrittenSeqService {

	private static Logger logger = LoggerFactory.getLogger(SyncChannelWrittenSeqService.class);
	
	protected ExecutorService executorService;
	protected int serviceCount = 1;
	
	BlockingQueue<MCIMessage> syncQueue;
	Ehcache syncCache;
	
	public void setSyncCache(Ehcache syncCache) {
		this.syncCache = syncCache;
	}

	/**
	 * Static, so stopping one instance stops the workers of every instance; it is checked only
	 * after take returns.
	 */
	static volatile boolean run = true;

	public void setSyncQueue(BlockingQueue<MCIMessage> syncQueue) {
		this.syncQueue = syncQueue;
	}

	public void setServiceCount(int serviceCount) {
		this.serviceCount = serviceCount;
	}
	
	/**
	 * Each of the serviceCount workers runs the same loop on the shared queue, so each message is
	 * handled by one worker.
	 */
	public void start()
	{
		executorService = Executors.newFixedThreadPool(serviceCount);
		for (int i = 0; i < serviceCount; i++)
		{
			executorService.execute(new Runnable() {
				
				@Override
				public void run() {
					while (run) {
						try {

							MCIMessage msg = syncQueue.take();
							// The key is a plain concatenation with no separator, e.g. code "T100"
							// and sequence "7" give "T1007".
							final String syncKey = msg.getTran_code()+msg.getTran_seq();
							logger.info("synckey : [{}]", syncKey);
							Element element = syncCache.get(syncKey);
							// A missing or evicted cache entry yields a null element, treated the
							// same as a missing channel.
							final Channel channel = element == null ? null : (Channel) element.getObjectValue();
							if( channel == null ) {
								logger.error("Channel is not found Key ==> {}",syncKey);
								continue;
							}
							if (channel.isConnected()) {
								boolean writable = channel.isWritable();
								if( writable )
								{
									// awaitUninterruptibly holds the worker until the write
									// finishes, so the listener is added to a completed future;
									// each worker does one write at a time.
									channel.write(msg).awaitUninterruptibly().addListener(new ChannelFutureListener() {
										
										@Override
										public void operationComplete(ChannelFuture future) throws Exception {
											logger.debug("Sync Written OK {} , {}", syncKey,channel);
										}
									});
								}
								else
									logger.debug("sync isWritable {} , {} ", syncKey, writable);
							}
							else
								logger.debug("sync Chanenl DisConnected {} , {} ", syncKey);
						} catch (Exception e) {
							logger.error("SyncChannelWriterService Exception : ",e);
						}
		
					}
					
				}
			});
			logger.info("InboundJMSService {} ready",i+1);
		}
	}
	
	/**
	 * Workers blocked in take keep waiting until a message arrives, because shutdown only stops
	 * new task submission.
	 */
	public void stop()
	{
		run = false;
		if( !executorService.isShutdown() )
			executorService.shutdown();
	}

}
