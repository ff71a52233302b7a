package com.mb.mci.db.insert.testdata;

import com.mb.mci.common.util.DateUtil;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Date;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;

/**
 * Loads test rows: INSERT_COUNT identical MCI FTP log rows through one session.
 */
public class MciFtpLog {

	static final int INSERT_COUNT = 6000;
	static final String ADAPTOR_NAME = "CIBOB_P01";
	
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

		// openSession() does not auto-commit, so no row is stored until the single commit after
		// the loop.
		SqlSession session = sqlSessionFactory.openSession();
		try {
			MciFtpLogModel model = null;
			for (int i = 0; i < INSERT_COUNT; i++) {
				model = new MciFtpLogModel();
				model.setADAPTOR_NAME(ADAPTOR_NAME);
				model.setCUR_SIZE(new BigDecimal(1000));
				model.setTOTAL_SIZE(new BigDecimal(1000));
				model.setERROR_CODE("000");
				model.setFILE_NAME("metafile001");
				model.setERROR_MSG("정상");
				model.setINOUT_FLAG("I");
				model.setFILE_PATH("");
				model.setSTART_YN("Y");
				// STD_DATE is kept as a yyyyMMdd string, while the transfer times are Date values.
				model.setSTD_DATE(DateUtil.getDateFormat("yyyyMMdd"));
				model.setTRAN_STIME(new Date()); 
				model.setTRAN_ETIME(new Date());
				model.setTRAN_ID("metafile");
				model.setTRAN_STATUS("S");

				session.insert("table.insertMciFtpLog", model);
			}
			session.commit();
		} finally {
			session.close();
		}
	}
}
