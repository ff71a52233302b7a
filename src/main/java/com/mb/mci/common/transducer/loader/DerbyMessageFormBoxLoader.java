/*
 * Builds a MessageFormBox from three MyBatis-mapped tables: one info row per transaction, its IN
 * and OUT field-mapping rows, and, where a side's type is VM-XML, one stored data string. Either
 * constructor leaves a SqlSessionFactory with all three mapper interfaces registered, and both
 * load methods share it. Each load opens its own session, reads the info rows, and for each row
 * queries mappings by agent name, transaction code, direction and mapping type. Every mapping row
 * becomes a Record keyed by its number in an in or out RecordContext. formload reads only the
 * agentName rows, while formloadAll reads every row.
 */
package com.mb.mci.common.transducer.loader;

import com.mb.mci.common.db.derby.table.mapper.MciMsgDataMapper;
import com.mb.mci.common.db.derby.table.mapper.MciMsgInfomationMapper;
import com.mb.mci.common.db.derby.table.mapper.MciMsgMappingMapper;
import com.mb.mci.common.db.derby.table.model.MciMsgData;
import com.mb.mci.common.db.derby.table.model.MciMsgDataExample;
import com.mb.mci.common.db.derby.table.model.MciMsgInfomation;
import com.mb.mci.common.db.derby.table.model.MciMsgInfomationExample;
import com.mb.mci.common.db.derby.table.model.MciMsgMapping;
import com.mb.mci.common.db.derby.table.model.MciMsgMappingExample;
import com.mb.mci.common.transducer.form.Infomation;
import com.mb.mci.common.transducer.form.MessageForm;
import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.form.Record;
import com.mb.mci.common.transducer.form.RecordContext;

import java.util.List;

import javax.sql.DataSource;

import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.managed.ManagedTransactionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DerbyMessageFormBoxLoader implements MessageFormBoxLoader {

	private static Logger logger = LoggerFactory.getLogger(DerbyMessageFormBoxLoader.class);

	/**
	 * Set once by a constructor and only read afterwards; each load opens and closes its own
	 * session from it.
	 */
	SqlSessionFactory sqlSessionFactory;

	/**
	 * Filter value used only by formload; it stays null until setAgentName runs.
	 */
	String agentName;

	public String getAgentName() {
		return agentName;
	}

	@Override
	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	/**
	 * Builds a standalone MyBatis configuration over the given DataSource and registers all three
	 * mappers before building the factory.
	 */
	public DerbyMessageFormBoxLoader(DataSource dataSource) {

		// Managed transactions make commit and rollback no-ops, which fits here because the
		// loaders only run selects.
		ManagedTransactionFactory transactionFactory = new ManagedTransactionFactory();

		Environment environment = new Environment("transducer", transactionFactory, dataSource);

		Configuration configuration = new Configuration(environment);
		configuration.addMapper(MciMsgMappingMapper.class);
		configuration.addMapper(MciMsgInfomationMapper.class);
		configuration.addMapper(MciMsgDataMapper.class);

		sqlSessionFactory = new SqlSessionFactoryBuilder().build(configuration);
	}
	/**
	 * Reuses a caller's factory but adds the mappers to its shared configuration, so its other
	 * users see them too; each is added only when absent, because MyBatis rejects registering the
	 * same mapper type twice.
	 */
	public DerbyMessageFormBoxLoader(SqlSessionFactory sqlSessionFactory) {

		if (!sqlSessionFactory.getConfiguration().getMapperRegistry().hasMapper(MciMsgMappingMapper.class)) {
			sqlSessionFactory.getConfiguration().addMapper(MciMsgMappingMapper.class);
		}
		if (!sqlSessionFactory.getConfiguration().getMapperRegistry().hasMapper(MciMsgInfomationMapper.class)) {
			sqlSessionFactory.getConfiguration().addMapper(MciMsgInfomationMapper.class);
		}
		if (!sqlSessionFactory.getConfiguration().getMapperRegistry().hasMapper(MciMsgDataMapper.class)) {
			sqlSessionFactory.getConfiguration().addMapper(MciMsgDataMapper.class);
		}

		this.sqlSessionFactory = sqlSessionFactory;
	}

	/**
	 * Loads only the forms whose agent name equals agentName, so setAgentName must be called
	 * first. Any failure is logged and rethrown, so callers never get a partial box.
	 */
	@Override
	public MessageFormBox formload() {
		// Autocommit is off, but nothing is committed because every statement in this method is a
		// select.
		SqlSession session = sqlSessionFactory.openSession(false);
		MessageForm form = null;
		// The box is created before the try, so it is only returned if every info row loads
		// without an exception.
		MessageFormBox box = new MessageFormBox();
		try {
			MciMsgInfomationMapper infoMapper = session.getMapper(MciMsgInfomationMapper.class);
			MciMsgMappingMapper mappingMapper = session.getMapper(MciMsgMappingMapper.class);
			MciMsgDataMapper dataMapper = session.getMapper(MciMsgDataMapper.class);
			MciMsgInfomationExample infoExample = new MciMsgInfomationExample();

			MciMsgInfomationExample.Criteria criteria = infoExample.createCriteria();
			criteria.andAgentNameEqualTo(agentName);
			List<MciMsgInfomation> infomationList = infoMapper.selectByExample(infoExample);
			for (MciMsgInfomation mciMsgInfomation : infomationList) {
				// A new form is built for each info row; form is declared outside the loop only so
				// the same variable is reused.
				form = new MessageForm();
				form.setInfomation(createInfomation(mciMsgInfomation));
				RecordContext inRecordContext = new RecordContext();
				RecordContext outRecordContext = new RecordContext();
				// IN mappings match on all four keys of this info row, so rows for another
				// direction or agent are not mixed in.
				MciMsgMappingExample mappingIExample = new MciMsgMappingExample();
				MciMsgMappingExample.Criteria mappingICriteria = mappingIExample.createCriteria();
				mappingICriteria.andAgentNameEqualTo(mciMsgInfomation.getAgentName());
				mappingICriteria.andTranCodeEqualTo(mciMsgInfomation.getTranCode());
				mappingICriteria.andTranDirectionEqualTo(mciMsgInfomation.getTranDirection());
				mappingICriteria.andMappingTypeEqualTo("IN");
				List<MciMsgMapping> mapppingIList = mappingMapper.selectByExample(mappingIExample);
				logger.debug("{} size IN : {} ", mciMsgInfomation.getTranDirection() + mciMsgInfomation.getTranCode(), mapppingIList.size());
				Record inRecord = null;
				for (MciMsgMapping mciMsgMapping : mapppingIList) {
					inRecord = new Record();
					// shortValue narrows the number, so a value outside the short range wraps,
					// e.g. 40000 becomes -25536.
					inRecord.setNo(mciMsgMapping.getNo().shortValue());
					inRecord.setDivision(mciMsgMapping.getDivision());
					inRecord.setNameKor(mciMsgMapping.getNameKor());
					inRecord.setName(mciMsgMapping.getName());
					inRecord.setRank(mciMsgMapping.getRank());
					inRecord.setType(mciMsgMapping.getType());
					inRecord.setLength(mciMsgMapping.getLength().shortValue());
					inRecord.setChildCount(mciMsgMapping.getChildCount().shortValue());
					inRecord.setCountNo(mciMsgMapping.getCountNo().shortValue());
					// Only the exact string "Y" marks a field required; "y", "N" or any other
					// value gives false.
					inRecord.setRequired(mciMsgMapping.getRequred().equals("Y") ? true : false);
					inRecord.setFunction(mciMsgMapping.getFunction());
					inRecord.setDefaultValue(mciMsgMapping.getDefaultVal());

					// Records are stored under their number in the order the mapper returns the
					// rows.
					inRecordContext.put(inRecord.getNo(), inRecord);
				}

				// Only when the info row's in type is exactly VM-XML is the data table read for
				// this side.
				if (mciMsgInfomation.getInType().equals("VM-XML")) {
					MciMsgDataExample mappingTiExample = new MciMsgDataExample();
					MciMsgDataExample.Criteria mappingTiCriteria = mappingTiExample.createCriteria();
					mappingTiCriteria.andAgentNameEqualTo(mciMsgInfomation.getAgentName());
					mappingTiCriteria.andTranCodeEqualTo(mciMsgInfomation.getTranCode());
					mappingTiCriteria.andTranDirectionEqualTo(mciMsgInfomation.getTranDirection());
					mappingTiCriteria.andMappingTypeEqualTo("IN");
					// This query uses the same four keys with type IN and yields a single row, not
					// a list.
					MciMsgData mciMsgData = dataMapper.selectByExample(mappingTiExample);
					// The log argument is built even when debug is off, reading the data string
					// and its byte length in the platform default charset.
					logger.debug("{} size IN : {} ", mciMsgInfomation.getTranDirection() + mciMsgInfomation.getTranCode(), "VM-XML " + mciMsgData.getData().getBytes().length);
					inRecordContext.setTmpData(mciMsgData.getData());
				}

				// OUT mappings repeat the IN steps with mapping type OUT and fill the separate out
				// context.
				MciMsgMappingExample mappingOExample = new MciMsgMappingExample();
				MciMsgMappingExample.Criteria mappingOCriteria = mappingOExample.createCriteria();
				mappingOCriteria.andAgentNameEqualTo(mciMsgInfomation.getAgentName());
				mappingOCriteria.andTranCodeEqualTo(mciMsgInfomation.getTranCode());
				mappingOCriteria.andTranDirectionEqualTo(mciMsgInfomation.getTranDirection());
				mappingOCriteria.andMappingTypeEqualTo("OUT");

				List<MciMsgMapping> mapppingOList = mappingMapper.selectByExample(mappingOExample);
				logger.debug("{} size OUT : {} ", mciMsgInfomation.getTranDirection() + mciMsgInfomation.getTranCode(), mapppingOList.size());
				Record outRecord = null;
				for (MciMsgMapping mciMsgMapping : mapppingOList) {
					outRecord = new Record();
					outRecord.setNo(mciMsgMapping.getNo().shortValue());
					outRecord.setDivision(mciMsgMapping.getDivision());
					outRecord.setNameKor(mciMsgMapping.getNameKor());
					outRecord.setName(mciMsgMapping.getName());
					outRecord.setRank(mciMsgMapping.getRank());
					outRecord.setType(mciMsgMapping.getType());
					outRecord.setLength(mciMsgMapping.getLength().shortValue());
					outRecord.setChildCount(mciMsgMapping.getChildCount().shortValue());
					outRecord.setCountNo(mciMsgMapping.getCountNo().shortValue());
					outRecord.setRequired(mciMsgMapping.getRequred().equals("Y") ? true : false);
					outRecord.setFunction(mciMsgMapping.getFunction());
					outRecord.setDefaultValue(mciMsgMapping.getDefaultVal());

					outRecordContext.put(outRecord.getNo(), outRecord);
				}
				// Uses the info row's out type, independent of the in type, so a form can carry
				// template data on either side, both, or neither.
				if (mciMsgInfomation.getOutType().equals("VM-XML")) {
					MciMsgDataExample mappingToExample = new MciMsgDataExample();
					MciMsgDataExample.Criteria mappingToCriteria = mappingToExample.createCriteria();
					mappingToCriteria.andAgentNameEqualTo(mciMsgInfomation.getAgentName());
					mappingToCriteria.andTranCodeEqualTo(mciMsgInfomation.getTranCode());
					mappingToCriteria.andTranDirectionEqualTo(mciMsgInfomation.getTranDirection());
					mappingToCriteria.andMappingTypeEqualTo("OUT");

					MciMsgData mciMsgData = dataMapper.selectByExample(mappingToExample);
					logger.debug("{} size Out : {} ", mciMsgInfomation.getTranDirection() + mciMsgInfomation.getTranCode(), "VM-XML " + mciMsgData.getData().getBytes().length);
					outRecordContext.setTmpData(mciMsgData.getData());
				}

				// Both contexts are attached only after they are fully filled, so a form added to
				// the box is complete.
				form.setInContext(inRecordContext);
				form.setOutContext(outRecordContext);

				box.put(form);
				logger.debug("put " + form.getTransCode());
			}

		} catch (Exception e) {

			// Rethrowing the caught Exception needs no throws clause, because the try block throws
			// no checked exception and Java's precise rethrow keeps the narrower type.
			logger.error("error", e);
			throw e;
		} finally {
			// Runs on success and failure alike, so the session is released even when the
			// exception propagates.
			session.close();
		}
		return box;
	}

	/**
	 * Loads every agent's forms with no agent filter. Unlike formload it attaches no VM-XML
	 * template data and logs nothing; any exception reaches the caller.
	 */
	public MessageFormBox formloadAll() {
		SqlSession session = sqlSessionFactory.openSession(false);
		try {
			MciMsgInfomationMapper infoMapper = session.getMapper(MciMsgInfomationMapper.class);
			MciMsgMappingMapper mappingMapper = session.getMapper(MciMsgMappingMapper.class);

			MciMsgInfomationExample infoExample = new MciMsgInfomationExample();
			// An example with no criteria selects every info row, across all agents.
			List<MciMsgInfomation> infomationList = infoMapper.selectByExample(infoExample);
			MessageForm form = null;
			// The box lives inside the try, and the return at the end still passes through the
			// finally that closes the session.
			MessageFormBox box = new MessageFormBox();
			for (MciMsgInfomation mciMsgInfomation : infomationList) {
				form = new MessageForm();
				form.setInfomation(createInfomation(mciMsgInfomation));
				RecordContext inRecordContext = new RecordContext();
				RecordContext outRecordContext = new RecordContext();
				MciMsgMappingExample mappingIExample = new MciMsgMappingExample();
				MciMsgMappingExample.Criteria mappingICriteria = mappingIExample.createCriteria();
				mappingICriteria.andAgentNameEqualTo(mciMsgInfomation.getAgentName());
				mappingICriteria.andTranCodeEqualTo(mciMsgInfomation.getTranCode());
				mappingICriteria.andTranDirectionEqualTo(mciMsgInfomation.getTranDirection());
				mappingICriteria.andMappingTypeEqualTo("IN");
				List<MciMsgMapping> mapppingIList = mappingMapper.selectByExample(mappingIExample);
				logger.debug("size I : " + mapppingIList.size());
				Record inRecord = null;
				for (MciMsgMapping mciMsgMapping : mapppingIList) {
					inRecord = new Record();
					inRecord.setNo(mciMsgMapping.getNo().shortValue());
					inRecord.setDivision(mciMsgMapping.getDivision());
					inRecord.setNameKor(mciMsgMapping.getNameKor());
					inRecord.setName(mciMsgMapping.getName());
					inRecord.setRank(mciMsgMapping.getRank());
					inRecord.setType(mciMsgMapping.getType());
					inRecord.setLength(mciMsgMapping.getLength().shortValue());
					inRecord.setChildCount(mciMsgMapping.getChildCount().shortValue());
					inRecord.setCountNo(mciMsgMapping.getCountNo().shortValue());
					inRecord.setRequired(mciMsgMapping.getRequred().equals("Y") ? true : false);
					inRecord.setFunction(mciMsgMapping.getFunction());
					inRecord.setDefaultValue(mciMsgMapping.getDefaultVal());

					inRecordContext.put(inRecord.getNo(), inRecord);
				}

				MciMsgMappingExample mappingOExample = new MciMsgMappingExample();
				MciMsgMappingExample.Criteria mappingOCriteria = mappingOExample.createCriteria();
				mappingOCriteria.andAgentNameEqualTo(mciMsgInfomation.getAgentName());
				mappingOCriteria.andTranCodeEqualTo(mciMsgInfomation.getTranCode());
				mappingOCriteria.andTranDirectionEqualTo(mciMsgInfomation.getTranDirection());
				mappingOCriteria.andMappingTypeEqualTo("OUT");

				List<MciMsgMapping> mapppingOList = mappingMapper.selectByExample(mappingOExample);
				logger.debug("size O : " + mapppingOList.size());
				Record outRecord = null;
				for (MciMsgMapping mciMsgMapping : mapppingOList) {
					outRecord = new Record();
					outRecord.setNo(mciMsgMapping.getNo().shortValue());
					outRecord.setDivision(mciMsgMapping.getDivision());
					outRecord.setNameKor(mciMsgMapping.getNameKor());
					outRecord.setName(mciMsgMapping.getName());
					outRecord.setRank(mciMsgMapping.getRank());
					outRecord.setType(mciMsgMapping.getType());
					outRecord.setLength(mciMsgMapping.getLength().shortValue());
					outRecord.setChildCount(mciMsgMapping.getChildCount().shortValue());
					outRecord.setCountNo(mciMsgMapping.getCountNo().shortValue());
					outRecord.setRequired(mciMsgMapping.getRequred().equals("Y") ? true : false);
					outRecord.setFunction(mciMsgMapping.getFunction());
					outRecord.setDefaultValue(mciMsgMapping.getDefaultVal());

					outRecordContext.put(outRecord.getNo(), outRecord);
				}

				form.setInContext(inRecordContext);
				form.setOutContext(outRecordContext);
				box.put(form);
				logger.debug("put " + form.getTransCode());
				// Empties the session's local query cache after each form, so cached result lists
				// from earlier forms do not build up during an unfiltered load.
				session.clearCache();
			}
			return box;
		} finally {
			session.close();
		}
	}

	/**
	 * Copies the info row column by column into the form's Infomation; ChnTranCode goes to
	 * ChangeTranCode and RedirAgentName goes to RedirectionAgentName.
	 */
	private Infomation createInfomation(MciMsgInfomation mciMsgInfomation) {
		Infomation infomation = new Infomation();
		infomation.setAgentName(mciMsgInfomation.getAgentName());
		infomation.setTranCode(mciMsgInfomation.getTranCode());
		infomation.setTranDirection(mciMsgInfomation.getTranDirection());
		infomation.setTranMode(mciMsgInfomation.getTranMode());
		infomation.setChangeTranCode(mciMsgInfomation.getChnTranCode());
		infomation.setRedirectionAgentName(mciMsgInfomation.getRedirAgentName());
		infomation.setInType(mciMsgInfomation.getInType());
		infomation.setOutType(mciMsgInfomation.getOutType());
		infomation.setServiceName(mciMsgInfomation.getServiceName());
		infomation.setTranComment(mciMsgInfomation.getTranComment());
		infomation.setReserve(mciMsgInfomation.getReserve());

		return infomation;
	}

}
