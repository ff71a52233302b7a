package com.mb.mci.common.db.oracle.table.mapper;

public class IdgCalendarSqlProvider {
}
