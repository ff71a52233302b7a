/*
 * Binds a UDP listener with Netty's connectionless bootstrap. bind() creates a datagram channel on
 * the context's bind port with broadcast enabled and the pipeline factory and options applied.
 * shutdown() releases the bootstrap's thread pool.
 */
package com.mb.mci.pattern.online.manager;

import com.mb.mci.common.util.ClassNamingUtil;
import com.mb.mci.pattern.online.context.ServerContext;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ConnectionlessBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.socket.nio.NioDatagramChannelFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StandardUDPServerManager extends ServerManager {
    private static Logger logger = LoggerFactory.getLogger(StandardUDPServerManager.class);

    public StandardUDPServerManager() {
    }

    public StandardUDPServerManager(ServerContext context) {
        this.context = context;
    }

    @Override
    public Channel bind() {
        // A new bootstrap with a cached thread pool is made on each bind(), replacing the field
        // that shutdown() releases.
        bootstrap = new ConnectionlessBootstrap(new NioDatagramChannelFactory(
                Executors.newCachedThreadPool()));

        logger.debug("[S.bootstrap UDP Create] {} ", ClassNamingUtil.LastName(bootstrap));

        // Enable broadcast
        bootstrap.setOption("broadcast", true);

        // Options take effect only together with a pipeline factory.
        if (pipelineFactory != null) {
            bootstrap.setPipelineFactory(pipelineFactory);
            if (options != null) {
                bootstrap.setOptions(options);
            }
        }


        try {
            // Binding to a port alone uses the wildcard address; on failure the exception is
            // logged and null returned, so callers must check the result.
            Channel channel = ((ConnectionlessBootstrap) bootstrap).bind(new InetSocketAddress(
                    context.getBindPort()));

            logger.info("Bind OK");

            return channel;
        }
        catch (Exception e) {
            logger.error("[bind UDP Exception ] ", e);
            return null;
        }
    }

    @Override
    public void shutdown() {
        logger.debug("[Server UDP shutdown   ] {}", ClassNamingUtil.LastName(bootstrap));
        // Expects bind() to have run first, since bootstrap is only created there.
        bootstrap.releaseExternalResources();
        logger.debug("[Server UDP shutdown   ] {} => Success",
                ClassNamingUtil.LastName(bootstrap));
    }
}
