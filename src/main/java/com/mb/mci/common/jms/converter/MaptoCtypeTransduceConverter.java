/*
 * Spring JMS message converter that turns an MCIMessage's Map data object into C-type bytes in
 * fromMessage, and turns C-type bytes back into a Map in toMessage. For each transaction code it
 * picks a MessageForm from a shared MessageFormBox. loading() fills that box through
 * messageFormBoxLoader and must run before any conversion, because both conversion methods read
 * messageFormBox directly. When autoReloadBool is set, a Timer thread reloads and swaps the box
 * every reloadMinute minutes, and destroy() cancels that timer. Outbound bytes may also pass
 * through an optional LengthAdjust.
 */
package com.mb.mci.common.jms.converter;

import com.mb.mci.common.adjustment.LengthAdjust;
import com.mb.mci.common.exception.MCIException;
import com.mb.mci.common.message.MCIMessage;
import com.mb.mci.common.transducer.engine.CTypeBaseTransductionEngine;
import com.mb.mci.common.transducer.engine.MapBaseTransductionEngine;
import com.mb.mci.common.transducer.form.Infomation;
import com.mb.mci.common.transducer.form.MessageForm;
import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.loader.MessageFormBoxLoader;
import com.mb.mci.common.util.HexViewer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.jms.support.converter.MessageConversionException;
import org.springframework.jms.support.converter.SimpleMessageConverter;

public class MaptoCtypeTransduceConverter extends
		SimpleMessageConverter implements DisposableBean, MessageFormBoxConverterLoader {

	private static Logger logger = LoggerFactory
			.getLogger(MaptoCtypeTransduceConverter.class);
		
	LengthAdjust lengthAdjust;
	/**
	 * Volatile because the reload timer thread replaces the box while JMS threads read it, so
	 * readers always see the newest reference.
	 */
	volatile MessageFormBox messageFormBox;
	MessageFormBoxLoader messageFormBoxLoader;

	boolean autoReloadBool;
	int reloadMinute;
	TimerTask task;
	Timer timer;
	
	CTypeBaseTransductionEngine ctypeEngine = new CTypeBaseTransductionEngine();
	MapBaseTransductionEngine maptypeEngine = new MapBaseTransductionEngine();

	
	public void setLengthAdjust(LengthAdjust lengthAdjust) {
		this.lengthAdjust = lengthAdjust;
	}

	public void setAutoReloadBool(boolean autoReloadBool) {
		this.autoReloadBool = autoReloadBool;
	}
	public void setReloadMinute(int reloadMinute) {
		this.reloadMinute = reloadMinute;
	}
	
	public void loading() {
		messageFormBox = messageFormBoxLoader.formload();
		logger.info("load Message Infomation : {} ", messageFormBox);
		if(this.autoReloadBool) {
			task = new TimerTask() {
				@Override
				public void run() {
					messageFormBox = messageFormBoxLoader.formload();
					logger.info("load Message Infomation size : {}",messageFormBox.size());
				}
			};
			timer = new Timer();
			// reloadMinute becomes milliseconds for both the first delay and the period. For
			// example, 5 minutes gives 5*1000*60 = 300000 ms. It must be positive, since Timer
			// rejects a non-positive period.
			timer.scheduleAtFixedRate(task, reloadMinute*1000*60, reloadMinute*1000*60);
		}
	}
	
	public void setMessageFormBoxLoader(MessageFormBoxLoader messageFormBoxLoader) {
		this.messageFormBoxLoader = messageFormBoxLoader;
	}
	
	@Override
	public Object fromMessage(Message message) throws JMSException,
			MessageConversionException {
		Object obj = super.fromMessage(message);
		MCIMessage mciMsg = null;
		
		if(obj instanceof MCIMessage)
			mciMsg = (MCIMessage)obj;
		
		// Outbound forms are keyed by "O" plus the transaction code, so code 1001 looks up O1001.
		// A missing form fails the conversion with MessageConversionException.
		MessageForm form = messageFormBox.get("O"+mciMsg.getTran_code());
		if(form==null) {
			throw new MessageConversionException("no Outbound form : O"+mciMsg.getTran_code());
		}
		// Conversion works on the form returned by copidMessageForm, not on the instance held in
		// the box.
		form = form.copidMessageForm();
		logger.info("TranCode : {} ","O"+mciMsg.getTran_code());
		logger.info("I Context Cnt : {} O Context Cnt : {} ", form.getInContext().size(),form.getOutContext().size());
		Infomation infomation = form.getInfomation();
		// The tran source is taken from the form's redirection agent name before any conversion
		// runs.
		mciMsg.setTran_source(infomation.getRedirectionAgentName());

		/* Using MAPTOCTYPE Engine */
		byte[] data = null;
		
		if(logger.isDebugEnabled()) {
			try {
				logger.debug("Before conversion : \n {}", (Map)mciMsg.getDataObj());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		try {
			// The data object is cast to Map and converted with the form's in context, then its
			// out context. Each checked failure is rewrapped with the O-prefixed code so the
			// failing transaction shows in the exception.
			data = maptypeEngine.conversionToCType((Map)mciMsg.getDataObj(), form.getInContext(), form.getOutContext());
		} catch (ClassNotFoundException e) {
			throw new MessageConversionException("MAP->C-TYPE O"+mciMsg.getTran_code(), e);
		} catch (UnsupportedEncodingException e) {
			throw new MessageConversionException("MAP->C-TYPE O"+mciMsg.getTran_code(), e);
		} catch (MCIException e) {
			throw new MessageConversionException("MAP->C-TYPE O"+mciMsg.getTran_code(), e);
		} catch (IOException e) {
			throw new MessageConversionException("MAP->C-TYPE O"+mciMsg.getTran_code(), e);
		}

		// Length adjustment runs only when a LengthAdjust was injected. It rewrites the converted
		// bytes before they are stored and logged.
		if(lengthAdjust!=null ) {
			data = lengthAdjust.write(data);
		}
		
		if(logger.isDebugEnabled()) {
			try {
				logger.debug("After conversion : \n {}", HexViewer.view(data));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The converted bytes replace the message data, and the same MCIMessage instance is
		// returned instead of a new one.
		mciMsg.setData(data);

		return mciMsg;
	}

	
	@Override
	public Message toMessage(Object object, Session session)
			throws JMSException, MessageConversionException {

		// Objects that are not MCIMessage skip form lookup and go straight to the superclass.
		if(object instanceof MCIMessage) {
			MCIMessage mciMsg = (MCIMessage)object;
			logger.debug("I"+mciMsg.getTran_code());
			// Inbound forms use the "I" prefix, for example I1001. A missing one throws.
			MessageForm form = messageFormBox.get("I"+mciMsg.getTran_code());
			if(form==null) {
				throw new MessageConversionException("no Inbound form : I"+mciMsg.getTran_code());
			}
			form = form.copidMessageForm();

			if(logger.isDebugEnabled()) {
				try {
					logger.debug("Before conversion : \n {}", HexViewer.view(mciMsg.getData()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			Map data = null;
			try {
				// Converts the C-type bytes to a Map, passing the out context before the in
				// context: the reverse argument order of the outbound call.
				data = ctypeEngine.conversionToMap(mciMsg.getData(), form.getOutContext(), form.getInContext());
			} catch (UnsupportedEncodingException e) {
				throw new MessageConversionException("C-TYPE->MAP I"+mciMsg.getTran_code(), e);
			} catch (MCIException e) {
				throw new MessageConversionException("C-TYPE->MAP I"+mciMsg.getTran_code(), e);
			} catch (IOException e) {
				throw new MessageConversionException("C-TYPE->MAP I"+mciMsg.getTran_code(), e);
			}
			
			// A failure while storing the Map is only printed, and the message is still handed to
			// the superclass.
			try {
				mciMsg.setDataObj(data);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if(logger.isDebugEnabled()) {
				try {
					logger.debug("After conversion : \n {}", data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return super.toMessage(object, session);
		}
		
		return super.toMessage(object, session);
	}

	@Override
	public void destroy() throws Exception {
		if(task!=null) {
			task.cancel();
		}
		if(timer!=null) {
			timer.cancel();
		}
	}

	@Override
	public MessageFormBox getMessageFormBox() {
		return messageFormBox;
	}
}
