/*
 * Loads message-form definitions from a spreadsheet and writes them into three database tables
 * through MyBatis mappers. Either constructor produces the shared SqlSessionFactory and makes sure
 * the three mapper interfaces are registered with its configuration. excelFileImport turns each
 * form in the loaded box into one information row and one mapping row per input and output field
 * record. It also adds a data row for each side whose type is VM-XML. All inserts share one
 * session without auto-commit, so one import is committed, or rolled back, as a single
 * transaction.
 */
package com.mb.mci.common.transducer.db;

import com.mb.mci.common.db.oracle.table.mapper.MciMsgDataMapper;
import com.mb.mci.common.db.oracle.table.mapper.MciMsgInfomationMapper;
import com.mb.mci.common.db.oracle.table.mapper.MciMsgMappingMapper;
import com.mb.mci.common.db.oracle.table.model.MciMsgData;
import com.mb.mci.common.db.oracle.table.model.MciMsgInfomation;
import com.mb.mci.common.db.oracle.table.model.MciMsgMapping;
import com.mb.mci.common.transducer.form.Infomation;
import com.mb.mci.common.transducer.form.MessageForm;
import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.form.Record;
import com.mb.mci.common.transducer.form.RecordContext;
import com.mb.mci.common.transducer.loader.ExcelFileMessageFormBoxLoader;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

import javax.sql.DataSource;

import org.apache.ibatis.binding.MapperRegistry;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.TransactionFactory;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OracleTransduceUtil implements TransduceUtil {
	private static Logger logger = LoggerFactory.getLogger(OracleTransduceUtil.class);
	/**
	 * Set once by a constructor; every import opens its own session from it.
	 */
	SqlSessionFactory sqlSessionFactory = null;

	/**
	 * Adapts an existing factory: each mapper is added only when the registry lacks it, because
	 * MyBatis rejects registering the same mapper type twice, so a factory already configured with
	 * them is accepted.
	 */
	public OracleTransduceUtil(SqlSessionFactory sqlSessionFactory) throws Exception {
		MapperRegistry mapperRegistry = sqlSessionFactory.getConfiguration().getMapperRegistry();
		if (!mapperRegistry.hasMapper(MciMsgMappingMapper.class))
			mapperRegistry.addMapper(MciMsgMappingMapper.class);
		if (!mapperRegistry.hasMapper(MciMsgInfomationMapper.class))
			mapperRegistry.addMapper(MciMsgInfomationMapper.class);
		if (!mapperRegistry.hasMapper(MciMsgDataMapper.class))
			mapperRegistry.addMapper(MciMsgDataMapper.class);
		this.sqlSessionFactory = sqlSessionFactory;
	}

	/**
	 * Builds a standalone factory over the data source, with JDBC-managed transactions under the
	 * environment id "transducer"; the configuration is new, so the mappers are added
	 * unconditionally.
	 */
	public OracleTransduceUtil(DataSource ds) throws Exception {
		TransactionFactory transactionFactory = new JdbcTransactionFactory();
		Environment environment = new Environment("transducer",transactionFactory, ds);
		Configuration configuration = new Configuration(environment);
		configuration.addMapper(MciMsgMappingMapper.class);
		configuration.addMapper(MciMsgInfomationMapper.class);
		configuration.addMapper(MciMsgDataMapper.class);
		this.sqlSessionFactory = new SqlSessionFactoryBuilder().build(configuration);
	}

	@Override
	public void excelFileImport(File file) throws Exception {
		ExcelFileMessageFormBoxLoader loader = new ExcelFileMessageFormBoxLoader();
		loader.setFile(file);
		// The whole spreadsheet is parsed before any session is opened, so a load failure leaves
		// the database untouched.
		MessageFormBox box = loader.formload();

		Set<String> keySet = box.keySet();

		// false turns auto-commit off; every insert below stays pending until the commit after the
		// loop or the rollback in the catch.
		SqlSession session = this.sqlSessionFactory.openSession(false);
		MciMsgInfomationMapper infoMapper = session.getMapper(MciMsgInfomationMapper.class);
		MciMsgMappingMapper mappingMapper = session.getMapper(MciMsgMappingMapper.class);
		MciMsgDataMapper dataMapper=session.getMapper(MciMsgDataMapper.class);

		int resultInt = 0;
		try {
			Iterator<String> iterator = keySet.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				MessageForm form = box.get(key);
				Infomation infomation = form.getInfomation();
				RecordContext inContext = form.getInContext();
				RecordContext outContext = form.getOutContext();
				logger.debug("infomation : " + infomation);
				logger.debug("inContext : " + inContext);
				logger.debug("outContext : " + outContext);

				MciMsgInfomation record = new MciMsgInfomation();
				record.setAgentName(infomation.getAgentName());
				record.setTranCode(infomation.getTranCode());
				record.setTranDirection(infomation.getTranDirection());
				record.setTranMode(infomation.getTranMode());
				record.setChnTranCode(infomation.getChangeTranCode());
				record.setRedirAgentName(infomation.getRedirectionAgentName());
				record.setInType(infomation.getInType());
				record.setOutType(infomation.getOutType());
				record.setServiceName(infomation.getServiceName());
				record.setTranComment(infomation.getTranComment());
				record.setReserve(infomation.getReserve());
				resultInt = infoMapper.insertSelective(record);
				logger.debug(record.getChnTranCode() + " infomation 입력 결과 " + resultInt);

				// A non-positive count means the information row was not written: everything
				// inserted so far in this session, including earlier forms, is rolled back, the
				// remaining forms are skipped without an exception, and execution continues to the
				// commit.
				if (resultInt <= 0) {
					logger.debug("Infomation 입력 실패 ");
					session.rollback();
					break;
				}
				MciMsgMapping mappingRecord = null;
				MciMsgData dataRecord=null;
				// Context records are 1-based: a context of size 3 yields getRecord(1), (2) and
				// (3), each written as an IN mapping row keyed by the form's agent, transaction
				// code, direction and mode.
				for (int i = 1; i <= inContext.size(); i++) {
					Record ctxRecord = inContext.getRecord(i);
					mappingRecord = new MciMsgMapping();
					mappingRecord.setAgentName(infomation.getAgentName());
					mappingRecord.setTranCode(infomation.getTranCode());
					mappingRecord.setTranDirection(infomation.getTranDirection());
					mappingRecord.setTranMode(infomation.getTranMode());
					mappingRecord.setMappingType("IN");

					mappingRecord.setNo(ctxRecord.getNo());
					mappingRecord.setDivision(ctxRecord.getDivision());
					mappingRecord.setNameKor(ctxRecord.getNameKor());
					mappingRecord.setName(ctxRecord.getName());
					mappingRecord.setRank(ctxRecord.getRank());
					mappingRecord.setType(ctxRecord.getType());
					mappingRecord.setLength(ctxRecord.getLength());
					mappingRecord.setChildCount(ctxRecord.getChildCount());
					mappingRecord.setCountNo(ctxRecord.getCountNo());
					// The boolean required flag is stored as the string Y or N.
					mappingRecord.setRequred(ctxRecord.isRequired() ? "Y" : "N");
					mappingRecord.setFunction(ctxRecord.getFunction());
					mappingRecord.setDefaultVal(ctxRecord.getDefaultValue());

					resultInt = mappingMapper.insert(mappingRecord);
					logger.debug(mappingRecord.getNo() + " input 입력 결과 " + resultInt);
				}
				// Only a VM-XML input type gets a data row holding the context's temporary data;
				// equals is called on the type, so a null input type throws NullPointerException,
				// which the catch turns into a rollback.
				if (infomation.getInType().equals("VM-XML")) {
					dataRecord = new MciMsgData();
					dataRecord.setAgentName(infomation.getAgentName());
					dataRecord.setTranCode(infomation.getTranCode());
					dataRecord.setTranDirection(infomation.getTranDirection());
					dataRecord.setMappingType(infomation.getTranMode());
					dataRecord.setMappingType("IN");
					dataRecord.setData(inContext.getTmpData());
					resultInt = dataMapper.insert(dataRecord);
					logger.debug("input 입력 결과 " + resultInt);
				}

				// This copies the same columns as the input loop, tagged OUT instead of IN, and
				// keeps the same 1-based positions.
				for (int i = 1; i <= outContext.size(); i++) {
					Record ctxRecord = outContext.getRecord(i);
					mappingRecord = new MciMsgMapping();
					mappingRecord.setAgentName(infomation.getAgentName());
					mappingRecord.setTranCode(infomation.getTranCode());
					mappingRecord.setTranDirection(infomation.getTranDirection());
					mappingRecord.setTranMode(infomation.getTranMode());
					mappingRecord.setMappingType("OUT");

					mappingRecord.setNo(ctxRecord.getNo());
					mappingRecord.setDivision(ctxRecord.getDivision());
					mappingRecord.setNameKor(ctxRecord.getNameKor());
					mappingRecord.setName(ctxRecord.getName());
					mappingRecord.setRank(ctxRecord.getRank());
					mappingRecord.setType(ctxRecord.getType());
					mappingRecord.setLength(ctxRecord.getLength());
					mappingRecord.setChildCount(ctxRecord.getChildCount());
					mappingRecord.setCountNo(ctxRecord.getCountNo());
					mappingRecord.setRequred(ctxRecord.isRequired() ? "Y" : "N");
					mappingRecord.setFunction(ctxRecord.getFunction());
					mappingRecord.setDefaultVal(ctxRecord.getDefaultValue());
					resultInt = mappingMapper.insert(mappingRecord);
					logger.debug(mappingRecord.getNo() + " output 입력 결과 " + resultInt);
				}
				// Same rule for the output side: a data row tagged OUT with the output context's
				// temporary data.
				if (infomation.getOutType().equals("VM-XML")) {
					dataRecord = new MciMsgData();
					dataRecord.setAgentName(infomation.getAgentName());
					dataRecord.setTranCode(infomation.getTranCode());
					dataRecord.setTranDirection(infomation.getTranDirection());
					dataRecord.setMappingType(infomation.getTranMode());
					dataRecord.setMappingType("OUT");
					dataRecord.setData(outContext.getTmpData());
					resultInt = dataMapper.insert(dataRecord);
					logger.debug("output 입력 결과 " + resultInt);
				}
			}
			session.commit();
		} catch (Exception e) {
			logger.debug("rollback");
			session.rollback();
			throw e;
		} finally {
			// Runs on success and failure alike, closing the session on every path.
			session.close();
		}
	}
}
