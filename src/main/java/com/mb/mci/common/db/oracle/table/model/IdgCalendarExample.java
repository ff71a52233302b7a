/*
 * Query filter for IDG_CALENDAR with equality on DATE_VALUE and BUSINESS_DAY; each chained call
 * adds one condition to the same criteria, and a null value becomes an is null test.
 */
package com.mb.mci.common.db.oracle.table.model;

public class IdgCalendarExample extends AbstractExample<IdgCalendarExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.Criteria {

        public Criteria andDateValueEqualTo(String value) {
            addEqualTo("DATE_VALUE", value);
            return this;
        }

        public Criteria andBusinessDayEqualTo(String value) {
            addEqualTo("BUSINESS_DAY", value);
            return this;
        }
    }
}
