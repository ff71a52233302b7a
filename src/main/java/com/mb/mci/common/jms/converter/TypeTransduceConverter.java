/*
 * Spring JMS message converter that chooses a conversion engine per transaction from the in and
 * out types named in each MessageForm's Infomation. fromMessage uses O-keyed forms, handles C-type
 * to C-type and JSON to C-type, and applies the optional LengthAdjust. toMessage uses I-keyed
 * forms, handles C-type to C-type, C-type to JSON and ASCII to JSON, and converts only when the
 * message's isCvt flag is set. Any other type pair leaves the payload as it is. Form loading and
 * timed reload follow the same loading()/destroy() lifecycle, with messageFormBox volatile for the
 * timer thread.
 */
package com.mb.mci.common.jms.converter;

import com.mb.mci.common.adjustment.LengthAdjust;
import com.mb.mci.common.exception.MCIException;
import com.mb.mci.common.message.MCIMessage;
import com.mb.mci.common.transducer.engine.AsciiBaseTransductionEngine;
import com.mb.mci.common.transducer.engine.CTypeBaseTransductionEngine;
import com.mb.mci.common.transducer.engine.JSONBaseTransductionEngine;
import com.mb.mci.common.transducer.form.Infomation;
import com.mb.mci.common.transducer.form.MessageForm;
import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.loader.MessageFormBoxLoader;
import com.mb.mci.common.util.HexViewer;
import com.mb.mci.common.util.JsonUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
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

public class TypeTransduceConverter extends
		SimpleMessageConverter implements DisposableBean, MessageFormBoxConverterLoader {

	private static Logger logger = LoggerFactory
			.getLogger(TypeTransduceConverter.class);
	LengthAdjust lengthAdjust;
	volatile MessageFormBox messageFormBox;
	MessageFormBoxLoader messageFormBoxLoader;

	boolean autoReloadBool;
	int reloadMinute;
	TimerTask task;
	Timer timer;

	/**
	 * These engine instances are shared by every conversion this converter performs.
	 */
	CTypeBaseTransductionEngine ctypeEngine = new CTypeBaseTransductionEngine();
	AsciiBaseTransductionEngine asciiEngine = new AsciiBaseTransductionEngine();
	JSONBaseTransductionEngine jsonTypeEngine = new JSONBaseTransductionEngine();

	public void setLengthAdjust(LengthAdjust lengthAdjust) {
		this.lengthAdjust = lengthAdjust;
	}

	public void setAutoReloadBool(boolean autoReloadBool) {
		this.autoReloadBool = autoReloadBool;
	}

	public void setReloadMinute(int reloadMinute) {
		this.reloadMinute = reloadMinute;
	}

	/**
	 * Must run before either conversion method, since both read messageFormBox without a null
	 * check. For example, reloadMinute 10 schedules the first reload after 600000 ms and repeats
	 * every 600000 ms, and a non-positive value makes Timer reject the schedule.
	 */
	public void loading() {
		messageFormBox = messageFormBoxLoader.formload();
		logger.info("load Message Infomation : {} ", messageFormBox);
		if (this.autoReloadBool) {
			task = new TimerTask() {
				@Override
				public void run() {
					messageFormBox = messageFormBoxLoader.formload();
					logger.info("load Message Infomation size : {}",
							messageFormBox.size());
				}
			};
			timer = new Timer();
			timer.scheduleAtFixedRate(task, reloadMinute * 1000 * 60,
					reloadMinute * 1000 * 60);
		}
	}

	public void setMessageFormBoxLoader(
			MessageFormBoxLoader messageFormBoxLoader) {
		this.messageFormBoxLoader = messageFormBoxLoader;
	}

	public Object fromMessage(Message message) throws JMSException,
			MessageConversionException {
		Object obj = super.fromMessage(message);
		// Objects that are not MCIMessage are returned exactly as the superclass produced them.
		if (!(obj instanceof MCIMessage)) {
			return obj;
		}
		MCIMessage mciMsg = (MCIMessage) obj;
		logger.info("전문 변환 시작 , {} ", obj);
		MessageForm form = messageFormBox.get("O" + mciMsg.getTran_code());
		// A missing outbound form is logged and null is returned instead of throwing, unlike the
		// inbound path.
		if(form==null) {
			logger.error("전문 정보가 없습니다. 송신하지 않음 , Outbound {}", mciMsg.getTran_code());
			return null;
		}
		
		form = form.copidMessageForm();
		logger.info("TranCode : {} ", "O" + mciMsg.getTran_code());
		logger.info("I Context Cnt : {} O Context Cnt : {} ",
				form.getInContext().size(), form.getOutContext().size());
		Infomation infomation = form.getInfomation();
		// The tran source is set before the type switch, so it changes even when no conversion
		// branch matches.
		mciMsg.setTran_source(infomation.getRedirectionAgentName());

		byte[] data = null;
		// ConvertType.valueOf throws IllegalArgumentException when the string matches no constant
		// name, so the form's inType and outType must be exact constant names.
		switch (ConvertType.valueOf(form.getInfomation().getInType())) {
		case CTYPE:
			switch (ConvertType.valueOf(form.getInfomation().getOutType())) {
			case CTYPE:
				logger.info("C-TYPE->C-TYPE");
				if (logger.isDebugEnabled()) {
					try {
						logger.debug("Before conversion : \n {}",
								HexViewer.view(mciMsg.getData()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				try {
					// Converts the raw bytes with the in context, then the out context. Only
					// encoding and I/O failures are rewrapped, with a C-TYPE->C-TYPE label and the
					// O-prefixed code.
					data = ctypeEngine.conversionToCType(
							mciMsg.getData(), form.getInContext(),
							form.getOutContext());
				} catch (UnsupportedEncodingException e) {
					throw new MessageConversionException("C-TYPE->C-TYPE O" + mciMsg.getTran_code(), e);
				} catch (IOException e) {
					throw new MessageConversionException("C-TYPE->C-TYPE O" + mciMsg.getTran_code(), e);
				}

				if (lengthAdjust != null) {
					data = lengthAdjust.write(data);
				}

				if (logger.isDebugEnabled()) {
					try {
						logger.debug("After conversion : \n {}",
								HexViewer.view(data));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				mciMsg.setData(data);
				break;
			default:
				break;
			}
			break;
		case JSON:
			switch (ConvertType.valueOf(form.getInfomation().getOutType())) {
			case CTYPE:
				logger.info("JSON->C-TYPE");
				if (logger.isDebugEnabled()) {
					try {
						// Here the data object must be a JSON String. A failed cast is only
						// printed in this debug block, but in the conversion below it is wrapped
						// like any other exception.
						String uglyJSONString = (String) mciMsg.getDataObj();
						logger.debug("Before conversion : \n {}",
								JsonUtil.jsonPretty(uglyJSONString));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				try {
					data = jsonTypeEngine.conversionToCType(
							(String) mciMsg.getDataObj(), form.getInContext(),
							form.getOutContext());					
				} catch (Exception e) {
					throw new MessageConversionException("JSON->C-TYPE O" + mciMsg.getTran_code(), e);
				}

				// LengthAdjust is applied after conversion and before the debug dump, so the hex
				// view shows the adjusted bytes.
				if (lengthAdjust != null) {
					data = lengthAdjust.write(data);
				}

				if (logger.isDebugEnabled()) {
					try {
						logger.debug("After conversion : \n {}",
								HexViewer.view(data));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				mciMsg.setData(data);
				break;
			default:
				break;
			}
			default:
				break;
		}
		return mciMsg;
	}

	public Message toMessage(Object object, Session session)
			throws JMSException, MessageConversionException {

		if (!(object instanceof MCIMessage)) {
			return super.toMessage(object, session);
		}
		MCIMessage mciMsg = (MCIMessage) object;

		// Messages with isCvt false are sent unchanged, without any form lookup.
		if(!mciMsg.isCvt()) {
			return super.toMessage(object, session);
		}
		
		logger.info("전문 변환 시작 , {} ", object);

		logger.debug("I" + mciMsg.getTran_code());
		// A missing inbound form always throws. The key is "I" plus the transaction code, for
		// example I2002.
		MessageForm form = messageFormBox.get("I" + mciMsg.getTran_code());
		if (form == null) {
			throw new MessageConversionException("no Inbound form : I" + mciMsg.getTran_code());
		}
		form = form.copidMessageForm();

		logger.info("변환 form 정보 {} ", form);

		// An inType with no case in this switch, such as JSON, leaves the payload unchanged before
		// it is sent.
		switch (ConvertType.valueOf(form.getInfomation().getInType())) {
		case CTYPE:
			switch (ConvertType.valueOf(form.getInfomation().getOutType())) {
			case CTYPE: {
				logger.info("C-TYPE->C-TYPE");
				if (logger.isDebugEnabled()) {
					try {
						logger.debug("Before conversion : \n {}",
								HexViewer.view(mciMsg.getData()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				byte[] data = null;

				try {
					// No LengthAdjust is applied on this inbound C-type path; only the raw engine
					// output is stored.
					data = ctypeEngine.conversionToCType(mciMsg.getData(),
							form.getInContext(), form.getOutContext());
				} catch (UnsupportedEncodingException e) {
					throw new MessageConversionException("C-TYPE->C-TYPE I" + mciMsg.getTran_code(), e);
				} catch (IOException e) {
					throw new MessageConversionException("C-TYPE->C-TYPE I" + mciMsg.getTran_code(), e);
				}

				if (logger.isDebugEnabled()) {
					try {
						logger.debug("After conversion : \n {}",
								HexViewer.view(data));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				mciMsg.setData(data);
				break;
			}
			case JSON: {
				if (logger.isDebugEnabled()) {
					try {
						logger.debug("Before conversion : \n {}",
								HexViewer.view(mciMsg.getData()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				String data = null;
				try {
					// The JSON string is stored through setDataObj. A failure there is only
					// printed, and the message is still sent.
					data = ctypeEngine.conversionToJson(mciMsg.getData(),
							form.getInContext(), form.getOutContext());
				} catch (UnsupportedEncodingException e) {
					throw new MessageConversionException("C-TYPE->JSON I" + mciMsg.getTran_code(), e);
				} catch (MCIException e) {
					throw new MessageConversionException("C-TYPE->JSON I" + mciMsg.getTran_code(), e);
				} catch (IOException e) {
					throw new MessageConversionException("C-TYPE->JSON I" + mciMsg.getTran_code(), e);
				}

				try {
					mciMsg.setDataObj(data);
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (logger.isDebugEnabled()) {
					try {
						logger.debug("After conversion : \n {}",
								data);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
			default:
				break;
			}
			break;
		case ASCII:
			switch (ConvertType.valueOf(form.getInfomation().getOutType())) {
			case JSON:
				String data = null;
				try {
					// ASCII input goes through asciiEngine, and the resulting JSON string is
					// stored the same way as in the C-type to JSON branch. MCIException and
					// encoding failures are rewrapped.
					data = asciiEngine.conversionToJson(mciMsg.getData(),
							form.getInContext(), form.getOutContext());
				} catch (MCIException e) {
					throw new MessageConversionException("ASCII->JSON I" + mciMsg.getTran_code(), e);
				} catch (UnsupportedEncodingException e) {
					throw new MessageConversionException("ASCII->JSON I" + mciMsg.getTran_code(), e);
				}
				try {
					mciMsg.setDataObj(data);
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (logger.isDebugEnabled()) {
					try {
						logger.debug("After conversion : \n {}",
								data);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
			break;
		}

		// Every MCIMessage that is converted or passed over ends here, and the superclass builds
		// the JMS message from the updated object.
		return super.toMessage(object, session);
	}

	@Override
	public void destroy() throws Exception {
		if (task != null) {
			task.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public MessageFormBox getMessageFormBox() {
		return messageFormBox;
	}
}
