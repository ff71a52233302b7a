/*
 * Connects a TCP client with Netty. connect() creates a fresh NIO client bootstrap, applies the
 * pipeline factory and options, and blocks until the connect attempt finishes. It then stores the
 * live channel in the context. release() frees the bootstrap's thread pools.
 */
package com.mb.mci.pattern.online.manager;

import com.mb.mci.pattern.online.context.ClientContext;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultClientManager extends ClientManager {

    private static Logger logger = LoggerFactory.getLogger(DefaultClientManager.class);

    public DefaultClientManager(ClientContext context) {
        this.context = context;
    }

    @Override
    public boolean connect() {
        // A new bootstrap with two fresh cached thread pools is built on every call, so each
        // connect() replaces the previous bootstrap field.
        bootstrap = new ClientBootstrap(new NioClientSocketChannelFactory(Executors.newCachedThreadPool(),
                Executors.newCachedThreadPool()));

        logger.debug("Created Client Bootstrap  - {}", bootstrap);

        // Options are applied only when a pipeline factory is set; options given without one never
        // reach the bootstrap.
        if (pipelineFactory != null) {
            bootstrap.setPipelineFactory(pipelineFactory);

            if (options != null) {
                bootstrap.setOptions(options);
            }
        }

        InetSocketAddress inet = new InetSocketAddress(context.getIp(), context.getPort());

        try {
            ChannelFuture cf = ((ClientBootstrap) bootstrap).connect(inet);

            // Blocks the caller, ignoring interrupts, until the attempt succeeds or fails, so the
            // channel state checked below is final.
            cf.awaitUninterruptibly();

            logger.debug("CF success - " + cf.isSuccess());

            Channel channel = cf.getChannel();
            if (channel != null && channel.isConnected()) {
                logger.info("ChannelConnected ==> {}", channel);
                context.setChannel(channel);
                return true;
            }

            logger.debug("Channel Fail - release...");
            bootstrap.releaseExternalResources();
            logger.debug("released Client Bootstrap - {}", bootstrap);
        }
        catch (Exception e) {
            logger.error("connect Exception - ", e);
        }

        // Reached on a failed connect or on any exception; the context's channel is cleared so
        // callers see no stale connection.
        context.setChannel(null);
        return false;
    }

    @Override
    public void release() {
        bootstrap.releaseExternalResources();
        logger.debug("released Client Bootstrap - {}", bootstrap);
    }
}
