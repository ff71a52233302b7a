/*
 * Parses a fixed sample message with AsciiBaseTransductionEngine.readOut, using the form keyed
 * NH_MSG_0003_Q_SRC from a form box loaded out of an Excel sheet. main chooses which of the form's
 * record contexts describes the ASCII side, wraps the KSC5601 bytes in a Netty buffer, and prints
 * each Record that readOut puts in the result list.
 */
package com.mb.mci.common.transducer.newtest;

import com.mb.mci.common.transducer.engine.AsciiBaseTransductionEngine;
import com.mb.mci.common.transducer.form.Infomation;
import com.mb.mci.common.transducer.form.MessageForm;
import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.form.Record;
import com.mb.mci.common.transducer.form.RecordContext;
import com.mb.mci.common.transducer.loader.newver.ExcelFileMessageFormBoxLoader;

import java.io.File;
import java.nio.ByteOrder;
import java.util.ArrayList;

import org.jboss.netty.buffer.ChannelBuffers;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestExample {
	
	private static Logger logger = LoggerFactory.getLogger(TestExample.class);
	ByteOrder inOrder = ByteOrder.BIG_ENDIAN;
	ByteOrder outOrder = ByteOrder.BIG_ENDIAN;
	
	/**
	 * One static engine instance is used by main, so every readOut call in this class goes through
	 * the same object.
	 */
	static AsciiBaseTransductionEngine engineIn = new AsciiBaseTransductionEngine();

	public static void main(String[] args) throws Exception{
		
		ExcelFileMessageFormBoxLoader loader = new ExcelFileMessageFormBoxLoader();
		loader.setFile( new File("doc/Upload_sample.xls"));
		loader.setGroupId("TEST_GROUP");
		MessageFormBox box = loader.formload();
		MessageForm form  = box.get("NH_MSG_0003_Q_SRC").copidMessageForm();
		// 고정길이 ASCII 샘플 전문
		String msg = "155 SYSFDSA    F801 001200009011FDA           0000000000000000000214521           512 152 02홍길동한글테스트한글개발개발개발개발개발AAAA홍길동한글테스트한글분석분석분석분석분석AAAA1234567890ABCDEFGHIJ";
		
		Infomation infomation= form.getInfomation();
		RecordContext rc = null;
		// The in context is used when the in type is ASCII; otherwise the out context is used if
		// the out type is ASCII. When neither type equals "ASCII", rc stays null and is passed to
		// readOut as null.
		if(infomation.getInType().equals("ASCII")) {
			rc = form.getInContext();
		} else if(infomation.getOutType().equals("ASCII")) {
			rc = form.getOutContext();
		}
		// readOut fills this list in place instead of returning records, so the list must exist
		// before the call.
		ArrayList<Record> retReadOutList = new ArrayList<Record>();
		// The form's lengths are KSC5601 bytes, so the Korean text is encoded in KSC5601 whatever the
		// platform charset.
		engineIn.readOut(rc, ChannelBuffers.wrappedBuffer(msg.getBytes("KSC5601")), retReadOutList);
		// Each Record is printed through its toString, in the order readOut added it.
		for(Record record : retReadOutList) {
			System.out.println("record : "+record);
		}

	}

}
