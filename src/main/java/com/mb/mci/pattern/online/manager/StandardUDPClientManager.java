/*
 * Sets up a UDP endpoint with Netty's connectionless bootstrap. connect() creates a datagram
 * channel, fixes its remote address to the context's ip and port, and stores it in the context.
 * release() frees the bootstrap's thread pool. The no-argument constructor gives it an empty
 * context, so context is not null after construction.
 */
package com.mb.mci.pattern.online.manager;

import com.mb.mci.common.util.ClassNamingUtil;
import com.mb.mci.pattern.online.context.ClientContext;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ConnectionlessBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.socket.nio.NioDatagramChannelFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StandardUDPClientManager extends ClientManager {

    private static Logger logger = LoggerFactory.getLogger(StandardUDPClientManager.class);

    public StandardUDPClientManager() {
        context = new ClientContext();
    }

    public StandardUDPClientManager(ClientContext context) {
        this.context = context;
    }

    @Override
    public boolean connect() {
        bootstrap = new ConnectionlessBootstrap(new NioDatagramChannelFactory(
                Executors.newCachedThreadPool()));

        // Broadcast is enabled before the caller's options are applied, letting the datagram
        // channel send to broadcast addresses.
        bootstrap.setOption("broadcast", true);

        logger.debug("[S.bootstrap UDP Create] {} ", ClassNamingUtil.LastName(bootstrap));

        if (pipelineFactory != null) {
            bootstrap.setPipelineFactory(pipelineFactory);

            if (options != null) {
                bootstrap.setOptions(options);
            }
        }

        try {
            // Connecting a datagram channel only fixes its default remote address; no handshake
            // with the peer takes place.
            ChannelFuture cf = ((ConnectionlessBootstrap) bootstrap).connect(new InetSocketAddress(
                    context.getIp(), context.getPort()));
            cf.awaitUninterruptibly();
            Channel channel = cf.getChannel();
            if (channel != null && channel.isConnected()) {
                logger.info("[Channel Connected ] {}", channel);
                context.setChannel(channel);
                return true;
            }
            logger.debug("[C.Release         ] {}", ClassNamingUtil.LastName(bootstrap));
            bootstrap.releaseExternalResources();
            logger.debug("[C.Release         ] {}", ClassNamingUtil.LastName(bootstrap)
                    + " Success");
        }
        catch (Exception e) {
            logger.error("[Client bind UDP Exception ] ", e);
        }

        // Failed and exceptional paths both clear the context's channel.
        context.setChannel(null);
        return false;
    }

    @Override
    public void release() {
        logger.debug("[C.Release         ] " + ClassNamingUtil.LastName(bootstrap));
        // Unlike the TCP client manager, the context's channel is not closed here; the null check
        // lets release run before any connect.
        if (bootstrap != null) {
            bootstrap.releaseExternalResources();
        }
        logger.debug("[C.Release         ] {} Success", ClassNamingUtil.LastName(bootstrap));
    }
}
