/*
 * Runs a pool of worker threads that take MCIMessage objects from an inbound deque and forward
 * each one over JMS through MessageSendTemplate. For each message a worker may first queue a
 * receive record on the logging queue. When a converter loader is set, it looks up the message
 * form under "I" plus the transaction code and sends one copy per listed service to "QU." plus the
 * form's redirection agent name. Without a loader, it sends the message to the message's own
 * tran_source. Setters must be called before start(), and stop() clears the shared run flag and
 * shuts the pool down.
 */
package com.mb.mci.common.queuing;

import com.mb.mci.common.jms.MessageSendTemplate;
import com.mb.mci.common.jms.converter.MessageFormBoxConverterLoader;
import com.mb.mci.common.message.MCIMessage;
import com.mb.mci.common.message.OnlineLogMessage;
import com.mb.mci.common.transducer.form.MessageForm;
import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.util.DateUtil;

import java.util.HashMap;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.jms.core.JmsTemplate;

@Configuration
public class InboundJMSService {

	private static Logger logger = LoggerFactory.getLogger(InboundJMSService.class);
	
	/**
	 * Created in start(); stop() uses it without a null check, so stop must follow start.
	 */
	protected ExecutorService executorService;
	/**
	 * Both the pool size and the number of worker loops submitted; defaults to one worker.
	 */
	protected int serviceCount = 1;
	protected JmsTemplate jmsTemplate;
	
	/**
	 * Copied into every online log record; stays empty unless the setter is called.
	 */
	String adaptorName = "";
	
	public void setAdaptorName(String adaptorName) {
		this.adaptorName = adaptorName;
	}
	MessageFormBoxConverterLoader messageFormBoxConverterLoader;
	
	BlockingDeque<MCIMessage> inboundDeque;

	@Resource
	BlockingDeque<Object> errorLoggingDeque;
	
	/**
	 * Static, so it is shared by every instance of this class: stop() on any instance ends the
	 * loops of all of them. A worker reads it only between takes.
	 */
	static volatile boolean run = true;
	
	/**
	 * With the property absent, Spring injects null through the #{null} expression, replacing the
	 * "none" initializer; the value ends up in error records.
	 */
	@Value("${app.adaptorName:#{null}}")
	String adName = "none";

	/**
	 * Optional; when null, no receive record is written.
	 */
	BlockingQueue<OnlineLogMessage> loggingQueue;
	
	public void setInboundDeque(BlockingDeque<MCIMessage> inboundDeque) {
		this.inboundDeque = inboundDeque;
	}

	public void setLoggingQueue(BlockingQueue<OnlineLogMessage> loggingQueue) {
		this.loggingQueue = loggingQueue;
	}

	public void setMessageFormBoxConverterLoader(
			MessageFormBoxConverterLoader messageFormBoxConverterLoader) {
		this.messageFormBoxConverterLoader = messageFormBoxConverterLoader;
	}

	public void setJmsTemplate(JmsTemplate jmsTemplate) {
		this.jmsTemplate = jmsTemplate;
	}

	public void setServiceCount(int serviceCount) {
		this.serviceCount = serviceCount;
	}
	
	/**
	 * All workers run the same loop against the same deque, so each message is handled by exactly
	 * one worker.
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
		
							// Blocks while the deque is empty, so an idle worker does not see run
							// turn false until a message arrives or the thread is interrupted.
							MCIMessage msg = inboundDeque.take();
							if( loggingQueue != null )
							{
								OnlineLogMessage logMsg = new OnlineLogMessage();
								logMsg.setAdaptorName(adaptorName);
								logMsg.setTranCode(msg.getTran_code());
								logMsg.setTranSeq(msg.getTran_seq());
								// Marks the record as a receive ("R") over TCP, inbound ("I"),
								// with status "S".
								logMsg.setCommOp("R");
								logMsg.setCommType("TCP");
								logMsg.setInoutFlag("I");
								logMsg.setLogTime(DateUtil.getTodayString("yyyyMMddHHmmssSSS"));
								logMsg.setTranData(msg.getData());
								logMsg.setErrmsg("정상");
								logMsg.setStatus("S");
								// offer does not block; if a bounded logging queue is full, the
								// record is dropped and forwarding goes on.
								loggingQueue.offer(logMsg);
							}
							if( messageFormBoxConverterLoader != null )
							{
								logger.info("redirection TranCode : {}", "I"+msg.getTran_code());
								MessageFormBox box = messageFormBoxConverterLoader.getMessageFormBox();
								// The form key gets an "I" prefix, so transaction code 1001 is
								// looked up as "I1001".
								MessageForm form = box.get("I"+msg.getTran_code());
								
								if(form == null)
								{
									logger.error("전문정보가 등록되어 있지 않습니다. Inbound Code : {}", msg.getTran_code());
									// A message with no registered form is logged and dropped;
									// nothing is sent.
									continue;
								}
								else
								{
									
									String agentName = form.getInfomation().getRedirectionAgentName();
									HashMap map= null;
									// each entry: first char is the convert flag (Y/N), the rest is the service to call
								    String serviceName = form.getInfomation().getServiceName();
								    // Example: "YSVC_A,NSVC_B" gives two sends, with call "SVC_A"
								    // and cvt set, then call "SVC_B" with cvt left as copied. An
								    // empty entry makes substring(1) throw, and the catch then
								    // skips the remaining entries.
								    String[] serviceNameArr = serviceName.split(",");
								    for (String serviceEntry : serviceNameArr) {
								    	map = new HashMap();
								    	map.put("call", serviceEntry.substring(1));
								    	MCIMessage copiedMsg = msg.copiedMsg();
								    	// Only "Y" sets cvt; any other flag character leaves the
								    	// copy's cvt unchanged.
								    	if( serviceEntry.substring(0, 1).equals("Y") ) copiedMsg.setCvt(true);
								    	logger.info("call : "+map.get("call") );
								    	// For agent name "ABC" the destination is "QU.ABC", and
								    	// the map carries the target service under "call".
								    	MessageSendTemplate.sendMessageObj(jmsTemplate,copiedMsg, "QU."+agentName,map);
									}
								}
							}
							else
								MessageSendTemplate.sendMessageObj(jmsTemplate,msg,msg.getTran_source());
						} catch (Exception e) {
							// The catch wraps a single iteration, so a failure abandons only the
							// current message and the loop continues while run is true.
							logger.error("InboundJMSService Exception : ",e);
							// Error record layout: direction "I", "1", timestamp, exception
							// message, then adName.
							if( errorLoggingDeque != null )
								errorLoggingDeque.offer(new String[]{"I","1",DateUtil.getDateFormat("yyyyMMddHHmmssSSS"), e.getMessage(),adName});
						}
		
					}
					
				}
			});
			logger.info("InboundJMSService {} ready",i+1);
		}
	}
	
	public void stop()
	{
		run = false;
		if( !executorService.isShutdown() )
			executorService.shutdown();
	}
	
	/**
	 * Traces the entry format on the sample "YAAAA", printing the flag "Y" and then the service
	 * "AAAA".
	 */
	public static void main(String[] args) {
			
	    String serviceName = "YAAAA";
	    String[] serviceNameArr = serviceName.split(",");
	    for (String serviceEntry : serviceNameArr) {
	    	System.out.println(serviceEntry.substring(0, 1));
	    	System.out.println(serviceEntry.substring(1));
		}
	}

}
