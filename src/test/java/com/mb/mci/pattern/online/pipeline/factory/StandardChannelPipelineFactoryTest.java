/*
 * Checks how StandardChannelPipelineFactory builds pipelines from its handler map. Names keep the
 * map's order, factory entries yield a new handler for each pipeline, and plain handlers are
 * placed as they are. It also checks that ReadTimeoutHandlerFactory gives its handlers one shared
 * timer.
 */
package com.mb.mci.pattern.online.pipeline.factory;

import static org.junit.Assert.*;

import com.mb.mci.common.codec.MCIMessageDecoder;
import com.mb.mci.common.codec.MCIMessageEncoder;
import com.mb.mci.common.codec.factory.LengthFieldBasedFrameDecoderFactory;
import com.mb.mci.common.codec.factory.ReadTimeoutHandlerFactory;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.handler.timeout.ReadTimeoutHandler;
import org.junit.Test;

public class StandardChannelPipelineFactoryTest {

	@Test
	public void eachPipelineFollowsMapOrderWithFreshHandlersFromFactories() throws Exception {
		LengthFieldBasedFrameDecoderFactory framing = new LengthFieldBasedFrameDecoderFactory();
		framing.setMaxFrameLength(8192);
		framing.setLengthFieldLength(4);
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("encoder", new MCIMessageEncoder());
		// A factory object is stored instead of a handler; getPipeline asks it for the handler.
		map.put("frame", framing);
		map.put("decoder", new MCIMessageDecoder());
		StandardChannelPipelineFactory pf = new StandardChannelPipelineFactory();
		pf.setHandlerMap(map);

		ChannelPipeline one = pf.getPipeline();
		ChannelPipeline two = pf.getPipeline();
		// The LinkedHashMap's insertion order decides the pipeline order.
		assertEquals(Arrays.asList("encoder", "frame", "decoder"), one.getNames());
		// The frame entry comes from its factory, so each pipeline gets its own decoder instance.
		assertNotSame(one.get("frame"), two.get("frame"));
		// A plain handler object is placed as it is, so every pipeline shares the same decoder.
		assertSame(map.get("decoder"), one.get("decoder"));
		assertSame(one.get("decoder"), two.get("decoder"));
	}

	@Test
	public void readTimeoutHandlersOfOneFactoryShareOneTimer() throws Exception {
		ReadTimeoutHandlerFactory factory = new ReadTimeoutHandlerFactory();
		// ReadTimeoutHandler's timer field is private, so it is read through reflection.
		Field timer = ReadTimeoutHandler.class.getDeclaredField("timer");
		timer.setAccessible(true);
		// Two handlers from one factory hold the same timer object.
		assertSame(timer.get(factory.createChannelHandler()), timer.get(factory.createChannelHandler()));
	}
}
