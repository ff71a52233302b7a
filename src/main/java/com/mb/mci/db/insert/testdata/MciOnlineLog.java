package com.mb.mci.db.insert.testdata;

import com.mb.mci.common.util.DateUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;

public class MciOnlineLog {

	static final int INSERT_COUNT = 1000;
	static final String ADAPTOR_NAME = "BMT_MCI_AD";
	
	public static void main(String[] args) {
		String resource = "com/mb/mci/db/insert/testdata/mybatis-config.xml";
		InputStream inputStream = null;
		try {
			inputStream = Resources.getResourceAsStream(resource);
		} catch (IOException e) {
			e.printStackTrace();
		}

		SqlSessionFactory sqlSessionFactory = new SqlSessionFactoryBuilder()
				.build(inputStream);

		SqlSession session = sqlSessionFactory.openSession();
		try {
			MciOnlineLogModel model = null;
			for (int i = 1; i <= INSERT_COUNT; i++) {
				// Padding uses the full-width space U+3000. In EUC-KR each Hangul character and each
				// U+3000 takes two bytes, so the stored byte length is longer than the character
				// count.
				String msg = "00200001123456A1KP한글설명이\u3000들어갑니다\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000000010000003홍길동\u3000999깐따삐아\u3000개나리아파트\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000도우너\u3000999깐따삐아\u3000개나리빌라\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000홍길동\u3000 999 깐따삐아\u3000개나리아파트\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000";
				model = new MciOnlineLogModel();
				model.setADAPTOR_NAME(ADAPTOR_NAME);
				model.setCOMM_OP("W");
				model.setCOMM_TYPE("TCP");
				model.setERRMSG("성공");
				model.setINOUT_FLAG("O");
				model.setLOG_TIME(DateUtil.getDateFormat("yyyyMMddHHmmssSSS"));
				model.setSTATUS("S");
				model.setTRAN_CODE("0001");
				model.setTRAN_DATA(msg.getBytes(Charset.forName("EUC-KR")));
				// TRAN_SEQ is "M", nine time digits and five random digits, 15 characters in all. Rows
				// made in the same millisecond can repeat it.
				model.setTRAN_SEQ("M"+DateUtil.getDateFormat("HHmmssSSS")+RandomStringUtils.randomNumeric(5));
				session.insert("table.insertMciOnlineLog", model);
				// Commits only after every 1000th row. With INSERT_COUNT at 1000 that is exactly once,
				// at the end; rows after the last multiple of 1000 would be rolled back at close.
				if ( i % 1000 == 0 ) {
					session.commit();
					session.flushStatements();
				}
			}
		} finally {
			session.close();
		}
	}
}
