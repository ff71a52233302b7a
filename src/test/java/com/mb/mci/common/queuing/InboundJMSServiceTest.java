/*
 * Runs InboundJMSService workers against a broker shared by the class. Each test gives a service
 * its own deque, starts it, puts messages on the deque and reads what the worker sends out. With a
 * form, each listed service gets its own message on the form's agent queue. Without a converter
 * loader, the message goes to its tran_source. When sending fails, an error record goes to the
 * context's error deque.
 */
package com.mb.mci.common.queuing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.indigo.indigomq.IndigoMQConnectionFactory;
import com.mb.mci.common.jms.JmsTestSupport;
import com.mb.mci.common.jms.converter.SimpleMessageFomBoxConverterLoader;
import com.mb.mci.common.message.MCIMessage;
import com.mb.mci.common.message.OnlineLogMessage;
import com.mb.mci.common.transducer.loader.ExcelFileMessageFormBoxLoader;
import com.mb.mci.common.transducer.loader.FormWorkbook;

import java.util.Collections;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.Message;
import javax.jms.ObjectMessage;

import org.apache.activemq.broker.BrokerService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.MapPropertySource;
import org.springframework.jms.core.JmsTemplate;

public class InboundJMSServiceTest {

	static BrokerService broker;
	static JmsTemplate template;

	@BeforeClass
	public static void startBroker() throws Exception {
		broker = JmsTestSupport.startBroker();
		template = new JmsTemplate(new IndigoMQConnectionFactory(JmsTestSupport.url(broker)));
		// Every receive in this class waits at most 5 seconds.
		template.setReceiveTimeout(5000);
	}

	@AfterClass
	public static void stopBroker() throws Exception {
		broker.stop();
	}

	@Test(timeout = 30000)
	public void routesEachServiceOfTheFormAndDropsCodesWithoutForm() throws Exception {
		ExcelFileMessageFormBoxLoader excel = new ExcelFileMessageFormBoxLoader();
		// The last header field lists the services SVC1 and SVC2; the Y or N before each name
		// becomes the cvt flag of the copy sent for it, as the asserts below show.
		excel.setFile(FormWorkbook.write(new String[] { "CH|0100|I|S||AG|CTYPE|CTYPE|YSVC1,NSVC2" }));
		SimpleMessageFomBoxConverterLoader converterLoader = new SimpleMessageFomBoxConverterLoader();
		converterLoader.setMessageFormBoxLoader(excel);
		converterLoader.loading();

		BlockingDeque<MCIMessage> deque = new LinkedBlockingDeque<MCIMessage>();
		LinkedBlockingQueue<OnlineLogMessage> logging = new LinkedBlockingQueue<OnlineLogMessage>();
		InboundJMSService service = new InboundJMSService();
		service.setInboundDeque(deque);
		service.setLoggingQueue(logging);
		service.setJmsTemplate(template);
		service.setMessageFormBoxConverterLoader(converterLoader);
		service.setAdaptorName("AD1");
		service.start();

		// 9999 has no form, so nothing for it reaches QU.AG; it is still logged, ahead of 0100.
		deque.put(JmsTestSupport.message("9999", null));
		deque.put(JmsTestSupport.message("0100", new byte[] { 7 }));

		// The queue name is QU. plus the form's agent AG, and each copy carries its service name
		// in the call property.
		Message first = template.receive("QU.AG");
		assertEquals("SVC1", first.getStringProperty("call"));
		MCIMessage msg = (MCIMessage) ((ObjectMessage) first).getObject();
		assertEquals("0100", msg.getTran_code());
		assertTrue(msg.isCvt());
		Message second = template.receive("QU.AG");
		assertEquals("SVC2", second.getStringProperty("call"));
		assertFalse(((MCIMessage) ((ObjectMessage) second).getObject()).isCvt());

		// The log record names the adaptor that was set on the service.
		OnlineLogMessage log = logging.poll(5, TimeUnit.SECONDS);
		assertEquals("9999", log.getTranCode());
		assertEquals("AD1", log.getAdaptorName());
		assertEquals("0100", logging.poll(5, TimeUnit.SECONDS).getTranCode());
	}

	@Test(timeout = 30000)
	public void sendsToTranSourceWithoutConverterLoader() throws Exception {
		BlockingDeque<MCIMessage> deque = new LinkedBlockingDeque<MCIMessage>();
		InboundJMSService service = new InboundJMSService();
		service.setInboundDeque(deque);
		service.setJmsTemplate(template);
		service.start();

		MCIMessage msg = JmsTestSupport.message("0200", null);
		// With no converter loader the destination comes straight from tran_source.
		msg.setTran_source("QU.SRC");
		deque.put(msg);
		assertEquals("0200", JmsTestSupport.receive(template, "QU.SRC").getTran_code());
	}

	@Test(timeout = 30000)
	public void errorRecordCarriesAdaptorNameOfTheContext() throws Exception {
		AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext();
		// The adaptor name reaches the service from this property source, which is added first so
		// it takes precedence.
		ctx.getEnvironment().getPropertySources().addFirst(new MapPropertySource("app", Collections.<String, Object>singletonMap("app.adaptorName", "AD_INB")));
		// The service picks this bean up as its error deque, and the errors arrive on it as String
		// arrays.
		ctx.registerBean("errorLoggingDeque", LinkedBlockingDeque.class);
		ctx.register(InboundJMSService.class);
		ctx.refresh();
		BlockingDeque<MCIMessage> deque = new LinkedBlockingDeque<MCIMessage>();
		InboundJMSService service = ctx.getBean(InboundJMSService.class);
		service.setInboundDeque(deque);
		service.start();

		// no template to send with: the send fails
		deque.put(JmsTestSupport.message("0300", null));
		String[] error = (String[]) ctx.getBean("errorLoggingDeque", BlockingDeque.class).poll(5, TimeUnit.SECONDS);
		// Index 4 of the error record holds the adaptor name.
		assertEquals("AD_INB", error[4]);
		ctx.close();
	}
}
