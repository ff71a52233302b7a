/*
 * Filter for MCI_ERROR_LOG; its Criteria declares no condition methods of its own.
 */
package com.mb.mci.common.db.oracle.table.model;

public class MciErrorLogExample extends AbstractExample<MciErrorLogExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.Criteria {
    }
}
