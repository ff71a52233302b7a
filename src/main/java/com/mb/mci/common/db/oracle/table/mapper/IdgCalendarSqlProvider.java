/*
 * Produces the SQL strings for the IDG_CALENDAR mapper from one column table: every statement
 * walks COLUMNS, and values() lists a record's properties in the same order, so the two must stay
 * aligned index by index. Updates by example take a MyBatis map with "record" and "example"
 * entries and prefix each placeholder with the entry name.
 */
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

    static final String TABLE = "IDG_CALENDAR";

    public String countByExample(IdgCalendarExample example) {
        return ExampleSql.count(TABLE, example);
    }

    public String deleteByExample(IdgCalendarExample example) {
        return ExampleSql.delete(TABLE, example);
    }

    public String insertSelective(IdgCalendar record) {
        return ExampleSql.insert(TABLE, COLUMNS, values(record));
    }

    public String selectByExample(IdgCalendarExample example) {
        return ExampleSql.select(TABLE, COLUMNS, false, example, null);
    }

    public String updateByExampleSelective(Map<String, Object> parameter) {
        return update(parameter, true);
    }

    public String updateByExample(Map<String, Object> parameter) {
        return update(parameter, false);
    }

    public String updateByPrimaryKeySelective(IdgCalendar record) {
        // Starts at index 1, so the key DATE_VALUE is matched in the where clause and never set.
        // Example: a record with only businessDay set yields one SET, BUSINESS_DAY from
        // #{businessDay,jdbcType=CHAR}, plus the DATE_VALUE match.
        SQL sql = ExampleSql.update(TABLE, COLUMNS, 1, values(record), true, "");
        sql.WHERE("DATE_VALUE = " + ExampleSql.param(COLUMNS[0], ""));
        return sql.toString();
    }

    private String update(Map<String, Object> parameter, boolean selective) {
        // Starts at index 0, so updates by example may change the key too; when selective is
        // false, null properties set their columns to NULL.
        SQL sql = ExampleSql.update(TABLE, COLUMNS, 0, values((IdgCalendar) parameter.get("record")), selective, "record.");
        ExampleSql.applyWhere(sql, (IdgCalendarExample) parameter.get("example"), "example.");
        return sql.toString();
    }

    private static Object[] values(IdgCalendar record) {
        return new Object[] { record.getDateValue(), record.getWeekOfMonth(), record.getDayOfWeekCd(),
                record.getBusinessDay(), record.getDayName() };
    }
}
