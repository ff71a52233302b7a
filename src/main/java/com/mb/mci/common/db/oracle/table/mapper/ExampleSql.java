package com.mb.mci.common.db.oracle.table.mapper;

import com.mb.mci.common.db.oracle.table.model.AbstractExample;

import java.util.List;

import org.apache.ibatis.jdbc.SQL;

/**
 * Renders an Example for the SQL providers: each valid criteria becomes a group of conditions
 * joined by "and", the groups joined by "or", every value a #{...} parameter.
 */
public class ExampleSql {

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

	/**
	 * Adds the example's order by clause, or defaultOrder when it has none (null for no order).
	 */
	public static void applyOrderBy(SQL sql, AbstractExample<?> example, String defaultOrder) {
		String orderBy = example != null && example.getOrderByClause() != null ? example.getOrderByClause() : defaultOrder;
		if (orderBy != null) {
			sql.ORDER_BY(orderBy);
		}
	}
}
