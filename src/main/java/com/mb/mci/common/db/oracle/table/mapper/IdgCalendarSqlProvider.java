package com.mb.mci.common.db.oracle.table.mapper;

import com.mb.mci.common.db.oracle.table.model.IdgCalendar;
import com.mb.mci.common.db.oracle.table.model.IdgCalendarExample;

import java.util.Map;

import org.apache.ibatis.jdbc.SQL;

/**
 * The SQL of the IdgCalendarMapper provider methods.
 */
public class IdgCalendarSqlProvider {

	/** column, property, jdbcType; DATE_VALUE, the key, first */
	static final String[][] COLUMNS = {
		{ "DATE_VALUE", "dateValue", "CHAR" }, { "WEEK_OF_MONTH", "weekOfMonth", "DECIMAL" },
		{ "DAY_OF_WEEK_CD", "dayOfWeekCd", "CHAR" }, { "BUSINESS_DAY", "businessDay", "CHAR" },
		{ "DAY_NAME", "dayName", "VARCHAR" } };

	public String countByExample(IdgCalendarExample example) {
		SQL sql = new SQL().SELECT("count(*)").FROM("IDG_CALENDAR");
		ExampleSql.applyWhere(sql, example, "");
		return sql.toString();
	}

	public String deleteByExample(IdgCalendarExample example) {
		SQL sql = new SQL().DELETE_FROM("IDG_CALENDAR");
		ExampleSql.applyWhere(sql, example, "");
		return sql.toString();
	}

	public String insertSelective(IdgCalendar record) {
		SQL sql = new SQL().INSERT_INTO("IDG_CALENDAR");
		Object[] values = values(record);
		for (int i = 0; i < COLUMNS.length; i++) {
			if (values[i] != null) {
				sql.VALUES(COLUMNS[i][0], param(COLUMNS[i], ""));
			}
		}
		return sql.toString();
	}

	public String selectByExample(IdgCalendarExample example) {
		SQL sql = new SQL();
		if (example != null && example.isDistinct()) {
			sql.SELECT_DISTINCT(COLUMNS[0][0]);
		} else {
			sql.SELECT(COLUMNS[0][0]);
		}
		for (int i = 1; i < COLUMNS.length; i++) {
			sql.SELECT(COLUMNS[i][0]);
		}
		sql.FROM("IDG_CALENDAR");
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

	public String updateByPrimaryKeySelective(IdgCalendar record) {
		SQL sql = new SQL().UPDATE("IDG_CALENDAR");
		Object[] values = values(record);
		for (int i = 1; i < COLUMNS.length; i++) {
			if (values[i] != null) {
				sql.SET(COLUMNS[i][0] + " = " + param(COLUMNS[i], ""));
			}
		}
		sql.WHERE("DATE_VALUE = " + param(COLUMNS[0], ""));
		return sql.toString();
	}

	private String update(Map<String, Object> parameter, boolean selective) {
		IdgCalendar record = (IdgCalendar) parameter.get("record");
		SQL sql = new SQL().UPDATE("IDG_CALENDAR");
		Object[] values = values(record);
		for (int i = 0; i < COLUMNS.length; i++) {
			if (!selective || values[i] != null) {
				sql.SET(COLUMNS[i][0] + " = " + param(COLUMNS[i], "record."));
			}
		}
		ExampleSql.applyWhere(sql, (IdgCalendarExample) parameter.get("example"), "example.");
		return sql.toString();
	}

	private static Object[] values(IdgCalendar record) {
		return new Object[] { record.getDateValue(), record.getWeekOfMonth(), record.getDayOfWeekCd(),
				record.getBusinessDay(), record.getDayName() };
	}

	private static String param(String[] column, String prefix) {
		return "#{" + prefix + column[1] + ",jdbcType=" + column[2] + "}";
	}
}
