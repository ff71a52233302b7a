package com.mb.mci.common.db.derby.table.model;

/**
 * The Derby table holds the same columns as the Oracle one.
 */
public class MciMsgMappingExample extends com.mb.mci.common.db.oracle.table.model.MciMsgMappingExample {
}
