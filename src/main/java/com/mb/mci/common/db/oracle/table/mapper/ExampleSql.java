package com.mb.mci.common.db.oracle.table.mapper;

import com.mb.mci.common.db.oracle.table.model.AbstractExample;

import java.util.List;

import org.apache.ibatis.jdbc.SQL;

/**
 * The SQL the providers share. An Example renders as a where clause: each valid criteria becomes a
 * group of conditions joined by "and", the groups joined by "or", every value a #{...} parameter.
 * Columns are given as { column, property, jdbcType } rows.
 */
public class ExampleSql {

    static String param(String[] column, String prefix) {
        return "#{" + prefix + column[1] + ",jdbcType=" + column[2] + "}";
    }

    static String count(String table, AbstractExample<?> example) {
        SQL sql = new SQL().SELECT("count(*)").FROM(table);
        applyWhere(sql, example, "");
        return sql.toString();
    }

    static String delete(String table, AbstractExample<?> example) {
        SQL sql = new SQL().DELETE_FROM(table);
        applyWhere(sql, example, "");
        return sql.toString();
    }

    /**
     * With alias, each column is selected as "property", so the rows map onto whichever model type
     * the mapper method returns.
     */
    static String select(String table, String[][] columns, boolean alias, AbstractExample<?> example, String defaultOrder) {
        SQL sql = new SQL();
        for (int i = 0; i < columns.length; i++) {
            sql.SELECT(alias ? columns[i][0] + " as \"" + columns[i][1] + "\"" : columns[i][0]);
        }
        sql.FROM(table);
        applyWhere(sql, example, "");
        if (defaultOrder != null) {
            sql.ORDER_BY(defaultOrder);
        }
        return sql.toString();
    }

    /**
     * Every column, or with values only those whose value is not null.
     */
    static String insert(String table, String[][] columns, Object[] values) {
        SQL sql = new SQL().INSERT_INTO(table);
        for (int i = 0; i < columns.length; i++) {
            if (values == null || values[i] != null) {
                sql.VALUES(columns[i][0], param(columns[i], ""));
            }
        }
        return sql.toString();
    }

    /**
     * Sets the columns from index from on, or when selective only those whose value is not null.
     */
    static SQL update(String table, String[][] columns, int from, Object[] values, boolean selective, String prefix) {
        SQL sql = new SQL().UPDATE(table);
        for (int i = from; i < columns.length; i++) {
            if (!selective || values[i] != null) {
                sql.SET(columns[i][0] + " = " + param(columns[i], prefix));
            }
        }
        return sql;
    }

    /**
     * Adds the where clause of the example to sql. prefix is "" when the example is the mapper's
     * parameter, "example." when the mapper method names it @Param("example").
     */
    public static void applyWhere(SQL sql, AbstractExample<?> example, String prefix) {
        if (example == null) {
            return;
        }
        StringBuilder where = new StringBuilder();
        List<? extends AbstractExample.Criteria> oredCriteria = example.getOredCriteria();
        for (int i = 0; i < oredCriteria.size(); i++) {
            AbstractExample.Criteria criteria = oredCriteria.get(i);
            if (!criteria.isValid()) {
                continue;
            }
            if (where.length() > 0) {
                where.append(" or ");
            }
            where.append('(');
            List<AbstractExample.Criterion> criterions = criteria.getCriteria();
            for (int j = 0; j < criterions.size(); j++) {
                AbstractExample.Criterion criterion = criterions.get(j);
                if (j > 0) {
                    where.append(" and ");
                }
                where.append(criterion.getCondition());
                if (!criterion.isNoValue()) {
                    where.append(" #{").append(prefix).append("oredCriteria[").append(i).append("].criteria[").append(j).append("].value}");
                }
            }
            where.append(')');
        }
        if (where.length() > 0) {
            sql.WHERE(where.toString());
        }
    }
}
