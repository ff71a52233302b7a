package com.mb.mci.common.db.oracle.table.mapper;

import com.mb.mci.common.db.oracle.table.model.MciErrorLog;
import com.mb.mci.common.db.oracle.table.model.MciErrorLogExample;

import java.util.Map;

import org.apache.ibatis.jdbc.SQL;

/**
 * The SQL of the MciErrorLogMapper provider methods.
 */
public class MciErrorLogSqlProvider {

	/** column, property, jdbcType */
	static final String[][] COLUMNS = {
		{ "ADAPTOR_NAME", "adaptorName", "VARCHAR" }, { "LOG_TIME", "logTime", "VARCHAR" },
		{ "COMM_TYPE", "commType", "VARCHAR" }, { "COMM_OP", "commOp", "CHAR" },
		{ "INOUT_FLAG", "inoutFlag", "CHAR" }, { "ERR_MSG", "errMsg", "VARCHAR" } };

	public String countByExample(MciErrorLogExample example) {
		SQL sql = new SQL().SELECT("count(*)").FROM("MCI_ERROR_LOG");
		ExampleSql.applyWhere(sql, example, "");
		return sql.toString();
	}

	public String deleteByExample(MciErrorLogExample example) {
		SQL sql = new SQL().DELETE_FROM("MCI_ERROR_LOG");
		ExampleSql.applyWhere(sql, example, "");
		return sql.toString();
	}

	public String insertSelective(MciErrorLog record) {
		SQL sql = new SQL().INSERT_INTO("MCI_ERROR_LOG");
		Object[] values = values(record);
		for (int i = 0; i < COLUMNS.length; i++) {
			if (values[i] != null) {
				sql.VALUES(COLUMNS[i][0], param(COLUMNS[i], ""));
			}
		}
		return sql.toString();
	}

	public String selectByExample(MciErrorLogExample example) {
		SQL sql = new SQL();
		if (example != null && example.isDistinct()) {
			sql.SELECT_DISTINCT(COLUMNS[0][0]);
		} else {
			sql.SELECT(COLUMNS[0][0]);
		}
		for (int i = 1; i < COLUMNS.length; i++) {
			sql.SELECT(COLUMNS[i][0]);
		}
		sql.FROM("MCI_ERROR_LOG");
		ExampleSql.applyWhere(sql, example, "");
		ExampleSql.applyOrderBy(sql, example, null);
		return sql.toString();
	}

	public String updateByExampleSelective(Map<String, Object> parameter) {
		return update(parameter, true);
	}

	public String updateByExample(Map<String, Object> parameter) {
		return update(parameter, false);
	}

	private String update(Map<String, Object> parameter, boolean selective) {
		MciErrorLog record = (MciErrorLog) parameter.get("record");
		SQL sql = new SQL().UPDATE("MCI_ERROR_LOG");
		Object[] values = values(record);
		for (int i = 0; i < COLUMNS.length; i++) {
			if (!selective || values[i] != null) {
				sql.SET(COLUMNS[i][0] + " = " + param(COLUMNS[i], "record."));
			}
		}
		ExampleSql.applyWhere(sql, (MciErrorLogExample) parameter.get("example"), "example.");
		return sql.toString();
	}

	private static Object[] values(MciErrorLog record) {
		return new Object[] { record.getAdaptorName(), record.getLogTime(), record.getCommType(),
				record.getCommOp(), record.getInoutFlag(), record.getErrMsg() };
	}

	private static String param(String[] column, String prefix) {
		return "#{" + prefix + column[1] + ",jdbcType=" + column[2] + "}";
	}
}
