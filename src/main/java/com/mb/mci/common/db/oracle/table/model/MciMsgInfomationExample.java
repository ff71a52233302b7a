/*
 * Builds query criteria whose only filter is AGENT_NAME equality. andAgentNameEqualTo returns
 * this, so calls can be chained.
 */
package com.mb.mci.common.db.oracle.table.model;

public class MciMsgInfomationExample extends AbstractExample<MciMsgInfomationExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.Criteria {

        public Criteria andAgentNameEqualTo(String value) {
            addEqualTo("AGENT_NAME", value);
            return this;
        }
    }
}
