/*
 * Sends one message over a new Netty client connection and blocks until a reply arrives or the
 * timeout passes. Each request call builds a handler map (frame decoder, message decoder and
 * encoder, then an ICommunicatorHandler given a queue created for that call). It hands the map to
 * a StandardChannelPipelineFactory, connects through DefaultClientManager, writes the message and
 * polls that queue. The channel is closed and the manager released in a finally block, whether the
 * call returns or throws. The length decoder is configured once in the two-argument constructor
 * and the same object is placed in the pipeline of every call on the instance.
 */
package com.mb.mci.api.communicate;

import com.mb.mci.common.codec.MCIMessageDecoder;
import com.mb.mci.common.codec.MCIMessageEncoder;
import com.mb.mci.common.codec.factory.LengthFieldBasedFrameDecoderFactory;
import com.mb.mci.common.exception.ConnectionFailException;
import com.mb.mci.common.exception.DisconnectionException;
import com.mb.mci.common.exception.TimeOutException;
import com.mb.mci.common.message.MCIMessage;
import com.mb.mci.pattern.online.context.ClientContext;
import com.mb.mci.pattern.online.manager.DefaultClientManager;
import com.mb.mci.pattern.online.pipeline.factory.StandardChannelPipelineFactory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFutureListener;

/**
 * MCI Simple Communicator  .
 */
public class ICommunicator {
	
	/** The log. */
	private final Log log = LogFactory.getLog(ICommunicator.class);
	
	/** FRONT Length Decoder */ 
	LengthFieldBasedFrameDecoderFactory lengthDecoder = new LengthFieldBasedFrameDecoderFactory();
	
	/** The max frame length. */
	int maxFrameLength = 8*1024;
	
	/** The ip. */
	String ip = null;
	/** The port. */
	int port;
	
	/**
	 * Leaves ip null, port 0 and the length decoder with whatever settings its factory starts
	 * with.
	 */
	public ICommunicator() {
		super();
	}
	
	/**
	 * Instantiates a new i communicator.
	 *
	 * @param ip ip 
	 * @param port port 
	 */
	public ICommunicator(String ip, int port) {
		// front Length Decoder Setting 
		lengthDecoder.setMaxFrameLength(maxFrameLength);
		// Offset 20 plus field length 8 is 28, so an adjustment of -28 makes the length field's
		// value count the whole frame, header included, under the usual length-field framing rule;
		// a field reading 100 gives a 100-byte frame, and frames above 8*1024 = 8192 exceed the
		// configured maximum.
		lengthDecoder.setLengthFieldOffset(20);
		lengthDecoder.setLengthFieldLength(8);
		lengthDecoder.setLengthAdjustment(-28);
		// Stripping nothing keeps the full header in the frame passed on to the message decoder.
		lengthDecoder.setInitialBytesToStrip(0);
		lengthDecoder.setCharacterLength(true);
		
		this.ip = ip;
		this.port = port;
	}
	
	

	/**
	 * Request.
	 *
	 * @param msg msg 
	 * @param timout timout 
	 * @return response message 
	 * @throws Exception exception 
	 */
	public MCIMessage request(MCIMessage msg ,long timout) throws Exception {
		// A queue per call keeps replies for different requests from mixing.
		BlockingQueue<MCIMessage> queue = new LinkedBlockingQueue<MCIMessage>();
		ClientContext context = new ClientContext();
		context.setIp(this.ip);
		context.setPort(this.port);
		// Integer division turns milliseconds into whole seconds: 10000 gives 10, and anything
		// under 1000 gives 0.
		context.setTimeOutSec((int)(timout/1000));
		StandardChannelPipelineFactory pipelineFactory = new StandardChannelPipelineFactory();
		// LinkedHashMap keeps insertion order: framing first, decoding and encoding next, the
		// reply handler last.
		Map handlerMap = new LinkedHashMap();
		handlerMap.put("FRONT DECODER", lengthDecoder);
		handlerMap.put("MCI STRING DECODER", new MCIMessageDecoder());
		handlerMap.put("MCI STRING ENCODER", new MCIMessageEncoder());
		handlerMap.put("Communicate Handler", new ICommunicatorHandler(queue));
		pipelineFactory.setHandlerMap(handlerMap);
		DefaultClientManager manager = new DefaultClientManager(context); 
		manager.setChannelPipelineFactory(pipelineFactory);
		MCIMessage retMsg = null;
		Channel channel = null;
		try {
			// A false result from connect is turned into a ConnectionFailException before any
			// channel is used.
			if(!manager.connect()){
				throw new ConnectionFailException(this.ip+":"+this.port+" Connect Fail");
			}
			
			channel = context.getChannel();
			// Connecting can still leave the context without a connected channel, so this is
			// checked before writing.
			if(channel==null||!channel.isConnected()) {
				log.debug("Indigo Channel Disconnected");
				throw new DisconnectionException(this.ip+":"+this.port+" Disconnected Fail");
			}
			
			// The write is not awaited; the queue poll below is the only wait in this method.
			channel.write(msg);
			log.debug("Wait..... Response");
			// Uses the full millisecond timeout, unlike the context's whole seconds; null means
			// nothing was queued in time.
			retMsg = queue.poll(timout, TimeUnit.MILLISECONDS);
			
			if (retMsg == null) {
				throw new TimeOutException(this.ip+":"+this.port+" Response TimeOut Fail");
			}
		}catch(Exception e) {
			// Every exception is logged and rethrown unchanged; the finally block still runs.
			log.error(e);
			throw e;
		}finally {
			if(channel!=null) {
				channel.close();
			}
			manager.release();
		}
		return retMsg;
	}
	
	
	/**
	 * Request.
	 *
	 * @param msg msg 
	 * @param timout timout 
	 * @param context context 
	 * @param handlerMap handler 
	 * @param listener listener 
	 * @return response 
	 * @throws Exception exception 
	 */
	public MCIMessage request(MCIMessage msg ,long timout, ClientContext context, Map handlerMap,ChannelFutureListener listener) throws Exception {
		// The caller supplies the context, already holding the address, and its own handlers; only
		// the timeout on the context is overwritten here.
		BlockingQueue<MCIMessage> queue = new LinkedBlockingQueue<MCIMessage>();
		context.setTimeOutSec((int)(timout/1000));
		StandardChannelPipelineFactory pipelineFactory = new StandardChannelPipelineFactory();
		// The caller's map is copied, so adding SyncHandler leaves it untouched; handler order
		// follows the caller map's iteration order, with SyncHandler appended last.
		LinkedHashMap requestMap = new LinkedHashMap(handlerMap);
		requestMap.put("SyncHandler", new ICommunicatorHandler(queue));
		pipelineFactory.setHandlerMap(requestMap);
		DefaultClientManager manager = new DefaultClientManager(context); 
		manager.setChannelPipelineFactory(pipelineFactory);
		MCIMessage retMsg = null;
		Channel channel = null;
		try {
			if(!manager.connect()){
				// Exception texts use this instance's ip and port, not the address held in the
				// supplied context.
				throw new ConnectionFailException(this.ip+":"+this.port+" Connect Fail");
			}
			
			channel = context.getChannel();
			if(channel==null||!channel.isConnected()) {
				log.debug("Indigo Channel Disconnected");
				throw new DisconnectionException(this.ip+":"+this.port+" Disconnected Exception");
			}
			// The listener is attached to the write's future, so it runs when the write completes,
			// separately from the reply wait.
			channel.write(msg).addListener(listener);// messaging now 
			log.debug("Wait..... Response");
			retMsg = queue.poll(timout, TimeUnit.MILLISECONDS);
			
			if (retMsg == null) {
				throw new TimeOutException(this.ip+":"+this.port+" Response TimeOut Fail");
			}
		}catch(Exception e) {
			log.error(e);
			throw e;
		}finally {
			if(channel!=null) {
				channel.close();
			}
			manager.release();
		}
		return retMsg;
	}
}
