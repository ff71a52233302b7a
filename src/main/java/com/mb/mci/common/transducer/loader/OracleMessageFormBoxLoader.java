/*
 * Builds a MessageFormBox of message forms from Oracle tables through MyBatis mappers. formload
 * reads the information rows for the stored agent name and, for each row, queries the IN and OUT
 * mapping rows that share its agent, transaction code and direction. It turns each mapping row
 * into a Record in an in or out RecordContext, and attaches the stored data string to a context
 * whose type is "VM-XML". formloadAll does the same for all information rows but skips the VM-XML
 * step. formload filters on the agentName field, so setAgentName comes before it in the call
 * order.
 */
package com.mb.mci.common.transducer.loader;

import com.mb.mci.common.db.oracle.table.mapper.MciMsgDataMapper;
import com.mb.mci.common.db.oracle.table.mapper.MciMsgInfomationMapper;
import com.mb.mci.common.db.oracle.table.mapper.MciMsgMappingMapper;
import com.mb.mci.common.db.oracle.table.model.MciMsgData;
import com.mb.mci.common.db.oracle.table.model.MciMsgDataExample;
import com.mb.mci.common.db.oracle.table.model.MciMsgInfomation;
import com.mb.mci.common.db.oracle.table.model.MciMsgInfomationExample;
import com.mb.mci.common.db.oracle.table.model.MciMsgMapping;
import com.mb.mci.common.db.oracle.table.model.MciMsgMappingExample;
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
import org.apache.ibatis.transaction.TransactionFactory;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OracleMessageFormBoxLoader implements MessageFormBoxLoader {
	
	private static Logger logger = LoggerFactory.getLogger(OracleMessageFormBoxLoader.class);
	/**
	 * Set by either constructor; each load opens its own session from it and closes it before
	 * returning.
	 */
	SqlSessionFactory sqlSessionFactory;

	/**
	 * Filter used only by formload; formloadAll ignores it.
	 */
	String agentName;
	
	public String getAgentName() {
		return agentName;
	}
	
	@Override
	public void setAgentName(String agentName) {
		this.agentName =  agentName;
	}
	
	/**
	 * Builds a private MyBatis configuration over the given DataSource with plain JDBC
	 * transactions and registers the three mappers, so that getMapper in both load methods can
	 * resolve them.
	 */
	public OracleMessageFormBoxLoader(DataSource dataSource){							
		
		
		TransactionFactory transactionFactory = new JdbcTransactionFactory();
		Environment environment = new Environment("transducer", transactionFactory, dataSource);

		Configuration configuration = new Configuration(environment);
		configuration.addMapper(MciMsgMappingMapper.class);
		configuration.addMapper(MciMsgInfomationMapper.class);
		configuration.addMapper(MciMsgDataMapper.class);
		
		sqlSessionFactory = new SqlSessionFactoryBuilder().build(configuration);		

										
	}
	
	/**
	 * Reuses a caller's factory and adds the three mappers to its shared configuration. Each
	 * mapper is checked first because MyBatis rejects registering the same mapper type twice.
	 */
	public OracleMessageFormBoxLoader(SqlSessionFactory sqlSessionFactory){
		
		if(!sqlSessionFactory.getConfiguration().getMapperRegistry().hasMapper(MciMsgMappingMapper.class)){
			sqlSessionFactory.getConfiguration().addMapper(MciMsgMappingMapper.class);						
		}
			
		if(!sqlSessionFactory.getConfiguration().getMapperRegistry().hasMapper(MciMsgInfomationMapper.class)){
			sqlSessionFactory.getConfiguration().addMapper(MciMsgInfomationMapper.class);						
		}
		
		if(!sqlSessionFactory.getConfiguration().getMapperRegistry().hasMapper(MciMsgDataMapper.class)){
			sqlSessionFactory.getConfiguration().addMapper(MciMsgDataMapper.class);						
		}
		
		
		this.sqlSessionFactory = sqlSessionFactory;
	}

	@Override
	public MessageFormBox formload() {
		// Auto-commit is off, and the session only runs selects; it is closed in the finally block
		// without a commit.
		SqlSession session = sqlSessionFactory.openSession(false);
		MessageForm form =null;
		MessageFormBox box = new MessageFormBox();
		
		// Any failure while building forms is logged and rethrown, so the caller never gets a box
		// that lacks forms; the session is closed either way.
		try{
			MciMsgInfomationMapper infoMapper = session.getMapper(MciMsgInfomationMapper.class);
			MciMsgMappingMapper mappingMapper = session.getMapper(MciMsgMappingMapper.class);
			MciMsgDataMapper dataMapper = session.getMapper(MciMsgDataMapper.class);
			MciMsgInfomationExample infoExample = new MciMsgInfomationExample();
			MciMsgInfomationExample.Criteria infoCriteria = infoExample.createCriteria();
			// Only information rows whose agent name equals the configured agentName are loaded.
			infoCriteria.andAgentNameEqualTo(agentName);
			List<MciMsgInfomation> infomationList = infoMapper.selectByExample(infoExample);
					
			// One MessageForm per information row, with an in and an out context.
			for(MciMsgInfomation mciMsgInfomation : infomationList){				
				form = new MessageForm();
				form.setInfomation(createInfomation(mciMsgInfomation));
				
				RecordContext inRecordContext = new RecordContext();
				RecordContext outRecordContext = new RecordContext();
				
				// The IN mapping rows for this form are matched on the row's own agent, code and
				// direction plus the literal mapping type "IN".
				MciMsgMappingExample mappingIExample = new MciMsgMappingExample();
				MciMsgMappingExample.Criteria mappingICriteria = mappingIExample.createCriteria();
				mappingICriteria.andAgentNameEqualTo(mciMsgInfomation.getAgentName());
				mappingICriteria.andTranCodeEqualTo(mciMsgInfomation.getTranCode());
				mappingICriteria.andTranDirectionEqualTo(mciMsgInfomation.getTranDirection());
				mappingICriteria.andMappingTypeEqualTo("IN");	
				List<MciMsgMapping> mapppingIList = mappingMapper.selectByExample(mappingIExample);
				logger.debug("{} size IN : {} ", (mciMsgInfomation.getTranDirection()+mciMsgInfomation.getTranCode()), mapppingIList.size());
				Record inRecord = null;
				// Numeric columns are narrowed with shortValue, so values outside -32768..32767
				// wrap; for example, 40000 becomes -25536.
				for(MciMsgMapping mciMsgMapping : mapppingIList){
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
					// Required only for the exact value "Y"; any other value gives false, and a
					// null column throws NullPointerException.
					inRecord.setRequired((mciMsgMapping.getRequred().equals("Y"))? true: false);
					inRecord.setFunction(mciMsgMapping.getFunction());
					inRecord.setDefaultValue(mciMsgMapping.getDefaultVal());
					
					// Records are keyed in the context by their record number.
					inRecordContext.put(inRecord.getNo(), inRecord);				
				}
								
				// VM-XML forms also need the stored data text; an information row with a null in
				// type throws here.
				if(mciMsgInfomation.getInType().equals("VM-XML")){
					MciMsgDataExample mappingTiExample = new MciMsgDataExample();
					MciMsgDataExample.Criteria mappingTiCriteria = mappingTiExample.createCriteria();
					mappingTiCriteria.andAgentNameEqualTo(mciMsgInfomation.getAgentName());
					mappingTiCriteria.andTranCodeEqualTo(mciMsgInfomation.getTranCode());
					mappingTiCriteria.andTranDirectionEqualTo(mciMsgInfomation.getTranDirection());
					mappingTiCriteria.andMappingTypeEqualTo("IN");	
					// The mapper returns a single row, not a list, so one data row per agent,
					// code, direction and type is assumed; if none exists, the getData call in the
					// next line fails.
					MciMsgData mciMsgData = dataMapper.selectByExample(mappingTiExample);
					// The logged size is the byte length of the data string in the platform
					// default charset.
					logger.debug("{} size IN : {} ", (mciMsgInfomation.getTranDirection()+mciMsgInfomation.getTranCode()), "VM-XML "+mciMsgData.getData().getBytes().length);
					inRecordContext.setTmpData(mciMsgData.getData());			
				}				
				
				// Same query as for IN but with mapping type "OUT", which fills the out context.
				MciMsgMappingExample mappingOExample = new MciMsgMappingExample();
				MciMsgMappingExample.Criteria mappingOCriteria = mappingOExample.createCriteria();
				mappingOCriteria.andAgentNameEqualTo(mciMsgInfomation.getAgentName());
				mappingOCriteria.andTranCodeEqualTo(mciMsgInfomation.getTranCode());
				mappingOCriteria.andTranDirectionEqualTo(mciMsgInfomation.getTranDirection());
				mappingOCriteria.andMappingTypeEqualTo("OUT");					
				List<MciMsgMapping> mapppingOList = mappingMapper.selectByExample(mappingOExample);
				logger.debug("{} size OUT : {} ", (mciMsgInfomation.getTranDirection()+mciMsgInfomation.getTranCode()), mapppingOList.size());
				Record outRecord = null;
				for(MciMsgMapping mciMsgMapping : mapppingOList){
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
					outRecord.setRequired((mciMsgMapping.getRequred().equals("Y"))? true: false);
					outRecord.setFunction(mciMsgMapping.getFunction());
					outRecord.setDefaultValue(mciMsgMapping.getDefaultVal());
					
					outRecordContext.put(outRecord.getNo(), outRecord);				
				}
				
				// The OUT data row is loaded only when the out type is "VM-XML", independently of
				// the in type.
				if(mciMsgInfomation.getOutType().equals("VM-XML")){
					MciMsgDataExample mappingToExample = new MciMsgDataExample();
					MciMsgDataExample.Criteria mappingToCriteria = mappingToExample.createCriteria();
					mappingToCriteria.andAgentNameEqualTo(mciMsgInfomation.getAgentName());
					mappingToCriteria.andTranCodeEqualTo(mciMsgInfomation.getTranCode());
					mappingToCriteria.andTranDirectionEqualTo(mciMsgInfomation.getTranDirection());
					mappingToCriteria.andMappingTypeEqualTo("OUT");	
					MciMsgData mciMsgData = dataMapper.selectByExample(mappingToExample);
					logger.debug("{} size Out : {} ", (mciMsgInfomation.getTranDirection()+mciMsgInfomation.getTranCode()), "VM-XML "+mciMsgData.getData().getBytes().length);
					outRecordContext.setTmpData(mciMsgData.getData());			
				}				
				
				// The contexts are attached only after both are fully filled, so a form enters the
				// box complete.
				form.setInContext(inRecordContext);
				form.setOutContext(outRecordContext);
				
				box.put(form);
				logger.debug("put "+form.getTransCode());
			}
		} catch (Exception e){
			logger.error("error", e);
			throw e;
		} finally {
			session.close();
		}

		// Reached only when every information row has been turned into a form.
		return box;
	}

	/**
	 * Loads every agent's forms with no agent filter. Unlike formload, it does not load VM-XML
	 * template data, and exceptions reach the caller without being logged here.
	 */
	public MessageFormBox formloadAll() {
		SqlSession session = sqlSessionFactory.openSession(false);
		try {
			MciMsgInfomationMapper infoMapper = session.getMapper(MciMsgInfomationMapper.class);
			MciMsgMappingMapper mappingMapper = session.getMapper(MciMsgMappingMapper.class);
			MciMsgInfomationExample infoExample = new MciMsgInfomationExample();
			// An example with no criteria selects every information row across all agents.
			List<MciMsgInfomation> infomationList = infoMapper.selectByExample(infoExample);
					
			MessageForm form =null;
			MessageFormBox box = new MessageFormBox();
			
			// Builds each form exactly as formload does, from the same IN and OUT mapping queries.
			for(MciMsgInfomation mciMsgInfomation : infomationList){			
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
				logger.debug("size I : "+mapppingIList.size());
				Record inRecord = null;
				for(MciMsgMapping mciMsgMapping : mapppingIList){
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
					inRecord.setRequired((mciMsgMapping.getRequred().equals("Y"))? true: false);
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
				logger.debug("size O : "+mapppingOList.size());
				Record outRecord = null;
				for(MciMsgMapping mciMsgMapping : mapppingOList){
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
					outRecord.setRequired((mciMsgMapping.getRequred().equals("Y"))? true: false);
					outRecord.setFunction(mciMsgMapping.getFunction());
					outRecord.setDefaultValue(mciMsgMapping.getDefaultVal());
					
					outRecordContext.put(outRecord.getNo(), outRecord);				
				}
				
				form.setInContext(inRecordContext);
				form.setOutContext(outRecordContext);
				
				box.put(form);
				logger.debug("put "+form.getTransCode());
				
				// Empties the session's local cache after each form so that query results from
				// earlier forms are not kept for the rest of the loop.
				session.clearCache();
			}
			
			// The finally block still closes the session after this return.
			return box;
		} finally {
			session.close();
		}
	}

	/**
	 * Copies the header columns of one information row into an Infomation; chnTranCode goes to
	 * changeTranCode and redirAgentName to redirectionAgentName.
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
