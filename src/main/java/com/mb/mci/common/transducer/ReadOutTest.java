/*
 * Loads the message forms from a sample Excel sheet, then parses one fixed-length sample message
 * against the out context of form 0001 and logs each record it yields. The message is turned into
 * bytes with the KSC5601 charset, and each record's data is decoded back with the same charset, so
 * field lengths in the form are counted in bytes of that encoding.
 */
package com.mb.mci.common.transducer;

import com.mb.mci.common.transducer.engine.AsciiBaseTransductionEngine;
import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.form.Record;
import com.mb.mci.common.transducer.loader.ExcelFileMessageFormBoxLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jboss.netty.buffer.ChannelBuffers;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReadOutTest {
	private static final Logger logger = LoggerFactory.getLogger(ReadOutTest.class);
	public static void main(String[] args) throws UnsupportedEncodingException {
		Set<File> fileSet = new HashSet<File>();
		fileSet.add(new File("doc/transduction/ASCII_SAMPLE.xls"));
		ExcelFileMessageFormBoxLoader loader = new ExcelFileMessageFormBoxLoader();
		loader.setFile(fileSet);
		MessageFormBox box = loader.formload();
		logger.debug("Mapping data : \n" + box.toString());
		
		String msg = "00200001123456A1KP한글설명이　들어갑니다　　　　　　　　　000010000003홍길동　999깐따삐아　개나리아파트　　　　　　　　　도우너　999깐따삐아　개나리빌라　　　　　　　　　  홍길동　999깐따삐아　개나리아파트　　　　　　　　　";
		logger.info("data : {} ", msg);
		
		AsciiBaseTransductionEngine engine = new AsciiBaseTransductionEngine();
		List<Record> readOutList = new ArrayList<Record>();
		
		// readOut is handed readOutList to fill, and the size and records logged below come only
		// from that list.
		engine.readOut(box.get("0001").getOutContext(), ChannelBuffers.wrappedBuffer(msg.getBytes(Charset.forName("KSC5601"))), readOutList);
		logger.info("readOutList : {}", readOutList.size());
		
		for (Record record : readOutList) {
			logger.info("No : " + record.getNo() + " Type : " + record.getType() + " data : [" + new String(record.getData(), Charset.forName("KSC5601")) + "] len : " + record.getLength());
		}
	}
}
