/*
 * Imports message forms from an Excel workbook into three tables through MyBatis mappers. Each
 * form gets one information row and one mapping row per record of its in and out contexts, plus a
 * data row for each side whose type is VM-XML. Either constructor leaves a session factory that
 * knows all three mapper interfaces. excelFileImport then writes all forms in one session with
 * auto-commit off, so the rows are committed together at the end or rolled back when an exception
 * escapes.
 */
package com.mb.mci.common.transducer.db;

import com.mb.mci.common.db.derby.table.mapper.MciMsgDataMapper;
import com.mb.mci.common.db.derby.table.mapper.MciMsgInfomationMapper;
import com.mb.mci.common.db.derby.table.mapper.MciMsgMappingMapper;
import com.mb.mci.common.db.derby.table.model.MciMsgData;
import com.mb.mci.common.db.derby.table.model.MciMsgInfomation;
import com.mb.mci.common.db.derby.table.model.MciMsgMapping;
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

public class DerbyTransduceUtil implements TransduceUtil {
	
	private static Logger logger = LoggerFactory.getLogger(DerbyTransduceUtil.class);
	
	/**
	 * Set by whichever constructor runs; excelFileImport opens its only session from it.
	 */
	SqlSessionFactory sqlSessionFactory = null;

	/**
	 * Reuses a factory built elsewhere and adds each of the three mappers only when its registry
	 * lacks it, since MyBatis rejects registering the same mapper type twice; several instances
	 * can therefore share one factory.
	 */
	public DerbyTransduceUtil(SqlSessionFactory sqlSessionFactory) throws Exception {
		MapperRegistry mr = sqlSessionFactory.getConfiguration().getMapperRegistry();
		if (!mr.hasMapper(MciMsgMappingMapper.class)) {
			mr.addMapper(MciMsgMappingMapper.class);
		}
		if (!mr.hasMapper(MciMsgInfomationMapper.class)) {
			mr.addMapper(MciMsgInfomationMapper.class);
		}
		if (!mr.hasMapper(MciMsgDataMapper.class)) {
			mr.addMapper(MciMsgDataMapper.class);
		}
		
		this.sqlSessionFactory = sqlSessionFactory;
		
	}
	
	
	/**
	 * Builds a separate MyBatis configuration over the given data source with JDBC transactions,
	 * so commit and rollback act on the JDBC connection itself.
	 */
	public DerbyTransduceUtil(DataSource ds) throws Exception {
		TransactionFactory transactionFactory = new JdbcTransactionFactory();
	    Environment environment = new Environment("transducer", transactionFactory, ds);
	    Configuration configuration = new Configuration(environment);

		configuration.addMapper(MciMsgMappingMapper.class);
		configuration.addMapper(MciMsgInfomationMapper.class);
		configuration.addMapper(MciMsgDataMapper.class);

		sqlSessionFactory = new SqlSessionFactoryBuilder().build(configuration);
	}
	



	@Override
	public void excelFileImport(File file) throws Exception {
		// The loader is built and run before the try block, so a failure while reading the
		// workbook throws before any session is opened.
		ExcelFileMessageFormBoxLoader loader = new ExcelFileMessageFormBoxLoader();
		
		loader.setFile(file);
		MessageFormBox box = loader.formload();
		
		Set<String> keySet = box.keySet();
		
		// openSession(false) turns off auto-commit, so every insert below stays pending until the
		// single commit after the loop.
		SqlSession session = sqlSessionFactory.openSession(false);
		MciMsgInfomationMapper infoMapper = session.getMapper(MciMsgInfomationMapper.class);
		MciMsgMappingMapper  mappingMapper = session.getMapper(MciMsgMappingMapper.class);
		MciMsgDataMapper  dataMapper = session.getMapper(MciMsgDataMapper.class);
		
		try {
			for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext();) {
				String key = iterator.next();
				MessageForm form = box.get(key);
				
				Infomation inf = form.getInfomation();
				RecordContext inCtx = form.getInContext();
				RecordContext outCtx = form.getOutContext();
				
				logger.debug("infomation : " + inf);
				logger.debug("inContext : " + inCtx);
				logger.debug("outContext : " + outCtx);
				
				MciMsgInfomation infoRecord = new MciMsgInfomation();
				infoRecord.setAgentName(inf.getAgentName());
				infoRecord.setTranCode(inf.getTranCode());
				infoRecord.setTranDirection(inf.getTranDirection());
				infoRecord.setTranMode(inf.getTranMode());
				infoRecord.setChnTranCode(inf.getChangeTranCode());
				infoRecord.setRedirAgentName(inf.getRedirectionAgentName());
				infoRecord.setInType(inf.getInType());
				infoRecord.setOutType(inf.getOutType());
				infoRecord.setServiceName(inf.getServiceName());
				infoRecord.setTranComment(inf.getTranComment());
				infoRecord.setReserve(inf.getReserve());
				
				// A count of zero or less rolls back everything inserted so far, for this form and
				// all earlier ones, and ends the loop.
				int resultInt = infoMapper.insertSelective(infoRecord);
				logger.debug(infoRecord.getChnTranCode() + " infomation 입력 결과 " + resultInt);
				if(resultInt <= 0) {
					logger.debug("Infomation 입력 실패 ");
					session.rollback();
					break;
				}
				
				MciMsgMapping mappingRecord = null;
				MciMsgData dataRecord = null;
				
				//IN Mapping 데이터 입력
				for (int i = 1; i <= inCtx.size(); i++) {
					Record ctxRecord = inCtx.getRecord(i);
					
					mappingRecord = new MciMsgMapping();
					mappingRecord.setAgentName(inf.getAgentName());
					mappingRecord.setTranCode(inf.getTranCode());
					mappingRecord.setTranDirection(inf.getTranDirection());
					mappingRecord.setTranMode(inf.getTranMode());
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
					// The boolean required flag is stored as the text Y or N.
					mappingRecord.setRequred(ctxRecord.isRequired() ? "Y" : "N");
					mappingRecord.setFunction(ctxRecord.getFunction());
					mappingRecord.setDefaultVal(ctxRecord.getDefaultValue());
					
					resultInt = mappingMapper.insert(mappingRecord);
					logger.debug(mappingRecord.getNo() + " input 입력 결과 " + resultInt);
				}
				
				// The test is an exact, case-sensitive match on VM-XML; a null in type throws
				// here, which goes to the catch block and rolls back the whole import.
				if(inf.getInType().equals("VM-XML")) {
					dataRecord = new MciMsgData();
					
					dataRecord.setAgentName(inf.getAgentName());
					dataRecord.setTranCode(inf.getTranCode());
					dataRecord.setTranDirection(inf.getTranDirection());
					dataRecord.setMappingType(inf.getTranMode());
					dataRecord.setMappingType("IN");
					// The context's getTmpData is stored as the data row's content, so only a
					// VM-XML side writes its template data.
					dataRecord.setData(inCtx.getTmpData());
					
					resultInt = dataMapper.insert(dataRecord);
					logger.debug("input 입력 결과 " + resultInt);
				}
				
				// Same row layout as the IN loop, with OUT as the mapping type and the out context
				// as the source.
				for (int i = 1; i <= outCtx.size(); i++) {
					Record ctxRecord = outCtx.getRecord(i);
					
					mappingRecord = new MciMsgMapping();
					mappingRecord.setAgentName(inf.getAgentName());
					mappingRecord.setTranCode(inf.getTranCode());
					mappingRecord.setTranDirection(inf.getTranDirection());
					mappingRecord.setTranMode(inf.getTranMode());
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
				
				// As on the IN side, a null out type throws and rolls back the import.
				if(inf.getOutType().equals("VM-XML")) {
					dataRecord = new MciMsgData();
					
					dataRecord.setAgentName(inf.getAgentName());
					dataRecord.setTranCode(inf.getTranCode());
					dataRecord.setTranDirection(inf.getTranDirection());
					dataRecord.setMappingType(inf.getTranMode());
					dataRecord.setMappingType("OUT");
					dataRecord.setData(outCtx.getTmpData());
					
					resultInt = dataMapper.insert(dataRecord);
					logger.debug("output 입력 결과 " + resultInt);
				}
				
			}
			// Reached after all forms or after the early break; this one commit covers every row
			// still pending in the session.
			session.commit();
			
		} catch (Exception e) {
			logger.debug("rollback");
			session.rollback();
			throw e;
		} finally {
			// Closing in finally releases the session whether the import committed, rolled back or
			// threw.
			session.close();
		}
		
	}

}
