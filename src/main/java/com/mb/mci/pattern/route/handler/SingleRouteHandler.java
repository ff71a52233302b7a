/*
 * A Netty 3 handler that takes decoded MCIMessage requests and hands each one to a Messenger. In
 * mode A it calls transport, then replies on the same channel with code 0000 and no data. In mode
 * S it stores the calling Channel in the shared syncCache under tran_channel, then calls
 * transport; it writes no reply here. Any exception during this work is answered with code 0001.
 * setMessenger must be called before messages arrive, and setSyncCache is also needed for mode S.
 */
package com.mb.mci.pattern.route.handler;

import com.mb.mci.common.message.MCIMessage;
import com.mb.mci.common.messenger.Messenger;

import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SingleRouteHandler extends SimpleChannelHandler {
	private static Logger logger = LoggerFactory.getLogger(SingleRouteHandler.class);
    Messenger messenger;
    /**
     * Maps a sync key to the Channel that sent the request. Ehcache put replaces an entry with the
     * same key, so a repeated tran_channel keeps only the latest channel.
     */
    Ehcache syncCache;
    
    public void setSyncCache(Ehcache syncCache) {
        this.syncCache = syncCache;
    }

    /**
     * Built once per handler from the default-charset bytes of the text, and written before
     * closing when a format error is caught.
     */
    ChannelBuffer formatErrorMessage = ChannelBuffers.wrappedBuffer(("Incorrect MCI Message Format").getBytes());    
    
    public void setMessenger(Messenger messenger){
    	this.messenger =messenger;
    }      
    
    @Override
    public void channelConnected(final ChannelHandlerContext ctx,final ChannelStateEvent e)  throws Exception  {
        if(logger.isDebugEnabled())
            logger.debug("[R.ChannelConnected] " + e.getChannel());
        super.channelConnected(ctx, e);
    }
     

    @Override
    public void channelClosed(final ChannelHandlerContext ctx,final ChannelStateEvent e) throws Exception{
        if(logger.isDebugEnabled())
            logger.debug("[R.Channel Closed  ] " + e.getChannel()) ;
        super.channelClosed(ctx, e);
    }
    
    @Override
    public void messageReceived(final ChannelHandlerContext ctx, final MessageEvent e) throws Exception{
    	 final MCIMessage msg = (MCIMessage) e.getMessage(); // Get Request Message
    	   if(logger.isDebugEnabled()){
    		 logger.debug("[R.Msg Received    ] " + msg) ;
    		 logger.debug("[R.Msg Channel     ] " + e.getChannel()) ;
    	   }else{
    		 	logger.debug("[R.Msg Received    ] " + msg.toSimpleString()) ;  		   
    	   }
    	  
    	   try {
    		   // A null tran_mode throws NullPointerException here, and the catch turns it into a
    		   // 0001 reply. Modes other than A and S fall through with no reply.
    		   if (msg.getTran_mode().equals("A")) {
    			//Asynchronous
    			   messenger.transport(msg);
    			   // Reached only if transport returned without throwing, so 0000 reports that the
    			   // hand-off succeeded. The data is cleared so the reply carries only header
    			   // fields.
    			   msg.setTran_resp("0000");
    			   msg.setTran_resp_msg("Transport Success");
    			   
    			   msg.setData(null);
    			   e.getChannel().write(msg);

    		   } else if (msg.getTran_mode().equals("S")) {
    			//Synchronous
    			   if (msg.getTran_channel() == null || msg.getTran_channel().equals(""))
    			   {
    				   // Falls back to the Netty channel id, so a channel with id 42 gives
    				   // tran_channel "42" and the message carries its own cache key.
    				   String channelId = String.valueOf(e.getChannel().getId());
    				   msg.setTran_channel(channelId);
    			   }
    			  
    			   logger.info("Sync Channel ID {}",msg.getTran_channel());  
    			   // The entry is stored before transport runs, so it already exists when
    			   // transport is called.
    			   syncCache.put(new Element(msg.getTran_channel(),e.getChannel()));   		   		   
    			   messenger.transport(msg);
    	   		} 
		} catch (Exception ex) {
			logger.error("ex.getMessage() : ", ex);
		    // Reuses the request object as the reply, and appends the exception text to the
		    // failure message.
		    msg.setTran_resp("0001");
		    msg.setTran_resp_msg("transport Fail ," + ex.getMessage());
		    msg.setData(null);
		    e.getChannel().write(msg);
		} 
    	   // Runs on every path, including after an error reply, and passes the event on to the
    	   // next upstream handler.
    	   super.messageReceived(ctx, e);
    }  
   
    @Override
    public void exceptionCaught(final ChannelHandlerContext ctx, final ExceptionEvent e)  throws Exception  {
        if(logger.isDebugEnabled()){
            logger.error("[R.exceptionCaught ] ",e.getCause());
        } 
        // Only a NumberFormatException gets the text reply. The CLOSE listener shuts the channel
        // once that write completes.
        if (e.getCause() instanceof NumberFormatException) {
            // maybe format of data is not MCIMessage,disconnect!
            e.getChannel().write(formatErrorMessage).addListener(ChannelFutureListener.CLOSE);
        }
        super.exceptionCaught(ctx, e);
    }
}
