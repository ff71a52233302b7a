/*
 * Builds the MCI_ERROR_LOG statements through ExampleSql from the COLUMNS table; values() must
 * return the record's properties in COLUMNS order, because insert and the selective update pair
 * them by index. Updates go through an example only, passed in a MyBatis map under "record" and
 * "example".
 */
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

    static final String TABLE = "MCI_ERROR_LOG";

    public String countByExample(MciErrorLogExample example) {
        return ExampleSql.count(TABLE, example);
    }

    public String deleteByExample(MciErrorLogExample example) {
        return ExampleSql.delete(TABLE, example);
    }

    public String insertSelective(MciErrorLog record) {
        // Only properties that are not null become insert columns; for example, a record with only
        // errMsg set inserts just ERR_MSG.
        return ExampleSql.insert(TABLE, COLUMNS, values(record));
    }

    public String selectByExample(MciErrorLogExample example) {
        return ExampleSql.select(TABLE, COLUMNS, false, example, null);
    }

    public String updateByExampleSelective(Map<String, Object> parameter) {
        return update(parameter, true);
    }

    public String updateByExample(Map<String, Object> parameter) {
        return update(parameter, false);
    }

    private String update(Map<String, Object> parameter, boolean selective) {
        SQL sql = ExampleSql.update(TABLE, COLUMNS, 0, values((MciErrorLog) parameter.get("record")), selective, "record.");
        // An example with no criteria, or none that is valid, adds no where clause, so the update
        // reaches every row.
        ExampleSql.applyWhere(sql, (MciErrorLogExample) parameter.get("example"), "example.");
        return sql.toString();
    }

    private static Object[] values(MciErrorLog record) {
        return new Object[] { record.getAdaptorName(), record.getLogTime(), record.getCommType(),
                record.getCommOp(), record.getInoutFlag(), record.getErrMsg() };
    }
}
