/*
 * Builds query criteria with equality filters on AGENT_NAME, TRAN_CODE, TRAN_DIRECTION and
 * MAPPING_TYPE. Each and-method adds one condition through addEqualTo and returns the same
 * Criteria, so calls chain on one object. MciMsgDataExample.Criteria extends this Criteria, so any
 * filter added here also appears there.
 */
package com.mb.mci.common.db.oracle.table.model;

public class MciMsgMappingExample extends AbstractExample<MciMsgMappingExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.Criteria {

        public Criteria andAgentNameEqualTo(String value) {
            addEqualTo("AGENT_NAME", value);
            return this;
        }

        public Criteria andTranCodeEqualTo(String value) {
            addEqualTo("TRAN_CODE", value);
            return this;
        }

        public Criteria andTranDirectionEqualTo(String value) {
            addEqualTo("TRAN_DIRECTION", value);
            return this;
        }

        public Criteria andMappingTypeEqualTo(String value) {
            addEqualTo("MAPPING_TYPE", value);
            return this;
        }
    }
}
