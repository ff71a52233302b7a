package com.mb.mci.common.db.oracle.table.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared part of the Example classes: criteria joined by "or", each a list of conditions joined
 * by "and", rendered by the SQL providers as COLUMN = #{...} parameters. A null value matches a NULL
 * column.
 */
public abstract class AbstractExample<C extends AbstractExample.Criteria> {

    protected List<C> oredCriteria = new ArrayList<C>();

    public List<C> getOredCriteria() {
        return oredCriteria;
    }

    protected abstract C newCriteria();

    /**
     * A new criteria, joined to the example only when it is the first.
     */
    public C createCriteria() {
        C criteria = newCriteria();
        if (oredCriteria.isEmpty()) {
            oredCriteria.add(criteria);
        }
        return criteria;
    }

    public static class Criteria {
        protected List<Criterion> criteria = new ArrayList<Criterion>();

        public boolean isValid() {
            return criteria.size() > 0;
        }

        public List<Criterion> getCriteria() {
            return criteria;
        }

        protected void addEqualTo(String column, Object value) {
            criteria.add(value == null ? new Criterion(column + " is null", null, true) : new Criterion(column + " =", value, false));
        }
    }

    public static class Criterion {
        private String condition;

        private Object value;

        private boolean noValue;

        Criterion(String condition, Object value, boolean noValue) {
            this.condition = condition;
            this.value = value;
            this.noValue = noValue;
        }

        public String getCondition() {
            return condition;
        }

        public Object getValue() {
            return value;
        }

        public boolean isNoValue() {
            return noValue;
        }
    }
}
