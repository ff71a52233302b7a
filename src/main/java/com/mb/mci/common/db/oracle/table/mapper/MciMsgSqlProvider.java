package com.mb.mci.common.db.oracle.table.mapper;

import com.mb.mci.common.db.oracle.table.model.AbstractExample;
import com.mb.mci.common.db.oracle.table.model.MciMsgData;
import com.mb.mci.common.db.oracle.table.model.MciMsgDataExample;
import com.mb.mci.common.db.oracle.table.model.MciMsgInfomation;
import com.mb.mci.common.db.oracle.table.model.MciMsgInfomationExample;
import com.mb.mci.common.db.oracle.table.model.MciMsgMapping;
import com.mb.mci.common.db.oracle.table.model.MciMsgMappingExample;

import org.apache.ibatis.jdbc.SQL;

/**
 * The SQL of the form tables, shared by the Oracle and the Derby mappers. Selected columns are
 * aliased to the model property names, so the rows map onto whichever model type the mapper
 * method returns. The mapping model's outdata has no column. NO and FUNCTION are quoted,
 * being reserved words in Derby.
 */
public class MciMsgSqlProvider {

	/** column, property, jdbcType */
	static final String[][] INFOMATION = {
		{ "AGENT_NAME", "agentName", "VARCHAR" }, { "TRAN_CODE", "tranCode", "VARCHAR" },
		{ "TRAN_DIRECTION", "tranDirection", "VARCHAR" }, { "TRAN_MODE", "tranMode", "VARCHAR" },
		{ "CHN_TRAN_CODE", "chnTranCode", "VARCHAR" }, { "REDIR_AGENT_NAME", "redirAgentName", "VARCHAR" },
		{ "IN_TYPE", "inType", "VARCHAR" }, { "OUT_TYPE", "outType", "VARCHAR" },
		{ "SERVICE_NAME", "serviceName", "VARCHAR" }, { "TRAN_COMMENT", "tranComment", "VARCHAR" },
		{ "RESERVE", "reserve", "VARCHAR" } };

	static final String[][] MAPPING = {
		{ "AGENT_NAME", "agentName", "VARCHAR" }, { "TRAN_CODE", "tranCode", "VARCHAR" },
		{ "TRAN_DIRECTION", "tranDirection", "VARCHAR" }, { "TRAN_MODE", "tranMode", "VARCHAR" },
		{ "MAPPING_TYPE", "mappingType", "VARCHAR" }, { "\"NO\"", "no", "SMALLINT" },
		{ "DIVISION", "division", "VARCHAR" }, { "NAME_KOR", "nameKor", "VARCHAR" },
		{ "NAME", "name", "VARCHAR" }, { "RANK", "rank", "VARCHAR" }, { "TYPE", "type", "VARCHAR" },
		{ "LENGTH", "length", "SMALLINT" }, { "CHILD_COUNT", "childCount", "SMALLINT" },
		{ "COUNT_NO", "countNo", "SMALLINT" }, { "REQURED", "requred", "VARCHAR" },
		{ "\"FUNCTION\"", "function", "VARCHAR" }, { "DEFAULT_VAL", "defaultVal", "VARCHAR" } };

	static final String[][] DATA = {
		{ "AGENT_NAME", "agentName", "VARCHAR" }, { "TRAN_CODE", "tranCode", "VARCHAR" },
		{ "TRAN_DIRECTION", "tranDirection", "VARCHAR" }, { "MAPPING_TYPE", "mappingType", "VARCHAR" },
		{ "DATA", "data", "CLOB" } };

	public String selectInfomationByExample(MciMsgInfomationExample example) {
		return select("MCI_MSG_INFOMATION", INFOMATION, example, null);
	}

	public String insertInfomationSelective(MciMsgInfomation record) {
		SQL sql = new SQL().INSERT_INTO("MCI_MSG_INFOMATION");
		Object[] values = { record.getAgentName(), record.getTranCode(), record.getTranDirection(),
				record.getTranMode(), record.getChnTranCode(), record.getRedirAgentName(), record.getInType(),
				record.getOutType(), record.getServiceName(), record.getTranComment(), record.getReserve() };
		for (int i = 0; i < INFOMATION.length; i++) {
			if (values[i] != null) {
				sql.VALUES(INFOMATION[i][0], param(INFOMATION[i]));
			}
		}
		return sql.toString();
	}

	/**
	 * Mapping rows come back in NO order unless the example orders them otherwise.
	 */
	public String selectMappingByExample(MciMsgMappingExample example) {
		return select("MCI_MSG_MAPPING", MAPPING, example, "\"NO\"");
	}

	public String insertMapping(MciMsgMapping record) {
		return insert("MCI_MSG_MAPPING", MAPPING);
	}

	public String selectDataByExample(MciMsgDataExample example) {
		return select("MCI_MSG_DATA", DATA, example, null);
	}

	public String insertData(MciMsgData record) {
		return insert("MCI_MSG_DATA", DATA);
	}

	static String param(String[] column) {
		return "#{" + column[1] + ",jdbcType=" + column[2] + "}";
	}

	/** COLUMN as "property", quoted as some property names are reserved words in Derby */
	static String alias(String[] column) {
		return column[0] + " as \"" + column[1] + "\"";
	}

	private static String select(String table, String[][] columns, AbstractExample<?> example, String defaultOrder) {
		SQL sql = new SQL();
		if (example != null && example.isDistinct()) {
			sql.SELECT_DISTINCT(alias(columns[0]));
		} else {
			sql.SELECT(alias(columns[0]));
		}
		for (int i = 1; i < columns.length; i++) {
			sql.SELECT(alias(columns[i]));
		}
		sql.FROM(table);
		ExampleSql.applyWhere(sql, example, "");
		ExampleSql.applyOrderBy(sql, example, defaultOrder);
		return sql.toString();
	}

	private static String insert(String table, String[][] columns) {
		SQL sql = new SQL().INSERT_INTO(table);
		for (String[] column : columns) {
			sql.VALUES(column[0], param(column));
		}
		return sql.toString();
	}
}
