/*
 * Builds client and server context sets from one XML setup file. setFilePath must run first, and
 * setBlockingDequeMap must run before loading, because each deque is looked up at load time by
 * context name with a "default" entry as fallback. clientLoad and serverLoad each parse the file
 * again and turn every matching CONTEXT element into a new context, in document order. Each keeps
 * its result for the matching getter.
 */
package com.mb.mci.pattern.online.context.loader;

import com.mb.mci.common.util.XmlUtil4Dom4j;
import com.mb.mci.pattern.online.context.ClientContext;
import com.mb.mci.pattern.online.context.ServerContext;
import com.mb.mci.pattern.online.manager.StandardClientManager;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingDeque;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XmlContextLoader implements ContextLoader {
	private static Logger logger = LoggerFactory.getLogger(StandardClientManager.class);
	File file;
	final String RESOURCE = "RESOURCE";
	final String selectNodeXPathClient = "//SETUP/CLIENT/CONTEXT";
	final String selectNodeXPathServer = "//SETUP/SERVER/CONTEXT";
	final String selectNodeXPathResource = "//SETUP/RESOURCE";


	Set<ClientContext> cltContextSet;
	Set<ServerContext> svrContextSet;
	/**
	 * Starts empty and only grows through setBlockingDequeMap; a context for which both its name
	 * and "default" miss gets a null deque.
	 */
	Map<String, BlockingDeque<Object>> blockingDequeMap = new HashMap<String, BlockingDeque<Object>>();
	
	public void setBlockingDequeMap(Map<String, BlockingDeque<Object>> blockingDequeMap) {
		// Copies the entries in, so repeated calls merge and a later key replaces an earlier one;
		// later changes to the caller's map are not seen.
		this.blockingDequeMap.putAll(blockingDequeMap);
	}
	
	public void setFilePath(String fileName){
		File file = new File(fileName);
		logger.debug("XmlContextLoader fileName : " +fileName);
		// A path not found on disk is tried as a classpath resource; if that is missing too,
		// getResource returns null and the next line throws NullPointerException.
		if(!file.exists()){
			URL fileUrl = getClass().getClassLoader().getResource(fileName);
			logger.debug("XmlContextLoader URL : " +fileUrl);
			this.file = new File(fileUrl.getFile());
		}else{
			logger.debug("XmlContextLoader Path : " +fileName);
			this.file = file;
		}
	}
	
	@Override
	public Set<ClientContext> clientLoad() {
		logger.debug("[C.Context Loading]");
		Set<ClientContext> set = new LinkedHashSet<ClientContext>();
		List<Node> list = null;
		try {
			Document doc = XmlUtil4Dom4j.parseXml(this.file);
			list = doc.selectNodes(selectNodeXPathClient);
			Iterator<Node> iterator = list.iterator();
			while(iterator.hasNext()){
				Node node = iterator.next();
				// A failure while printing the node for the debug log is only reported, so loading
				// goes on.
				try {
					logger.debug("[C.Context Xml Info] " +XmlUtil4Dom4j.print(node));
				} catch (Exception e) {
					e.printStackTrace();
				}
				ClientContext context = new ClientContext();
				// Every listed child element is required: a missing one makes selectSingleNode
				// return null and throws NullPointerException, and a non-numeric number field
				// throws NumberFormatException.
				context.setName(node.selectSingleNode("NAME").getStringValue());
				context.setDesc(node.selectSingleNode("DESC").getStringValue());
				context.setIp(node.selectSingleNode("IP").getStringValue());
				context.setPort(Integer.parseInt(node.selectSingleNode("PORT").getStringValue()));
				context.setTimeOutSec(Integer.parseInt(node.selectSingleNode("TIME_OUT_SEC").getStringValue()));
				// Only the text TRUE, in any case, turns retry on; any other value, such as yes or
				// 1, leaves it false.
				context.setRetry(node.selectSingleNode("RETRY").getStringValue().equalsIgnoreCase("TRUE"));
				context.setRetryCnt(Integer.parseInt(node.selectSingleNode("RETRY_CNT").getStringValue()));
				context.setRetryGapSec(Integer.parseInt(node.selectSingleNode("RETRY_GAP_SEC").getStringValue()));
				BlockingDeque<Object> bq = blockingDequeMap.get(context.getName());
				// Example: with map keys default and A, a context named A gets A's deque and one
				// named B gets the default deque.
				if (bq ==null) {
					bq = blockingDequeMap.get("default");
				}
				context.setOutBoundDeque(bq);
				set.add(context);
			}
		} catch (DocumentException e) {
			// The parse failure is wrapped in an unchecked exception, so callers need no catch
			// clause, and the stored set keeps its earlier value.
			throw new IllegalStateException("Cannot parse " + this.file, e);
		}
		this.cltContextSet = set;
		return set;
	}

	@Override
	public Set<ServerContext> serverLoad() {
		logger.debug("[S.Context Loading]");
		Set<ServerContext> set = new LinkedHashSet<ServerContext>();
		List<Node> list = null;
		try {
			Document doc = XmlUtil4Dom4j.parseXml(this.file);
			list = doc.selectNodes(selectNodeXPathServer);
			Iterator<Node> iterator = list.iterator();
			while(iterator.hasNext()){
				Node node = iterator.next();
				try {
					logger.debug("[S.Context Xml Info] " + XmlUtil4Dom4j.print(node));
				} catch (Exception e) {
					e.printStackTrace();
				}
				ServerContext context = new ServerContext();
				context.setName(node.selectSingleNode("NAME").getStringValue());
				context.setDesc(node.selectSingleNode("DESC").getStringValue());
				context.setBindPort(Integer.parseInt(node.selectSingleNode("BIND_PORT").getStringValue()));
				BlockingDeque<Object> bq = blockingDequeMap.get(context.getName());
				if (bq ==null) {
					bq = blockingDequeMap.get("default");
				}
				context.setOutBoundDeque(bq);
				// ServerContext does not override equals, so each CONTEXT node adds its own entry
				// even when names repeat.
				set.add(context);
			}
		} catch (DocumentException e) {
			throw new IllegalStateException("Cannot parse " + this.file, e);
		}
		
		this.svrContextSet = set;
		return set;
	}

	private Map resourceLoad(Document doc) {
		Node node = doc.selectSingleNode(selectNodeXPathResource);
		return XmlUtil4Dom4j.xml2Mapping(node.getDocument());
	}

	@Override
	public Set<ClientContext> getClientContextSet() {
		// Null until clientLoad has run; after that, the set from its latest call.
		return cltContextSet;
	}

	@Override
	public Set<ServerContext> getServerContextSet() {
		return svrContextSet;
	}

}
