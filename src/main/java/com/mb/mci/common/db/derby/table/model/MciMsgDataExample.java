package com.mb.mci.common.db.derby.table.model;

/**
 * The Derby table holds the same columns as the Oracle one.
 */
public class MciMsgDataExample extends com.mb.mci.common.db.oracle.table.model.MciMsgDataExample {
}
