/*
 * Holds a MessageFormBox loaded through a MessageFormBoxLoader and exposes it through
 * getMessageFormBox, without converting messages itself. loading() must be called before the box
 * is read. With autoReloadBool set, loading() starts a Timer that reloads the box every
 * reloadMinute minutes, using that value as both first delay and period, and destroy() cancels the
 * task and timer. The field is volatile so readers on other threads see the box swapped in by the
 * timer thread.
 */
package com.mb.mci.common.jms.converter;

import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.loader.MessageFormBoxLoader;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;

public class SimpleMessageFomBoxConverterLoader implements DisposableBean, MessageFormBoxConverterLoader {

	private static Logger logger = LoggerFactory
			.getLogger(SimpleMessageFomBoxConverterLoader.class);
	
	volatile MessageFormBox messageFormBox;
	MessageFormBoxLoader messageFormBoxLoader;

	boolean autoReloadBool;
	int reloadMinute;
	TimerTask task;
	Timer timer;
	
	@Override
	public MessageFormBox getMessageFormBox() {
		return messageFormBox;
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
		if(autoReloadBool) {
			task = new TimerTask() {
				
				@Override
				public void run() {
					messageFormBox = messageFormBoxLoader.formload();
					logger.info("load Message Infomation size : {}",messageFormBox.size());
				}
			};
			timer = new Timer();
			// reloadMinute must be positive here, because Timer rejects a non-positive period.
			timer.scheduleAtFixedRate(task, reloadMinute*1000*60, reloadMinute*1000*60);
		}
	}
	
	public void setMessageFormBoxLoader(MessageFormBoxLoader messageFormBoxLoader) {
		this.messageFormBoxLoader = messageFormBoxLoader;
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
}
