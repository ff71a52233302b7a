/*
 * Builds query criteria whose Criteria inherits every equality filter of
 * MciMsgMappingExample.Criteria; newCriteria returns a fresh one each call.
 */
package com.mb.mci.common.db.oracle.table.model;

public class MciMsgDataExample extends AbstractExample<MciMsgDataExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends MciMsgMappingExample.Criteria {
    }
}
