/*
 * MyBatis mapper for MCI_MSG_MAPPING in Oracle; rows are read in NO order, and each insert names
 * every column, null or not.
 */
package com.mb.mci.common.db.oracle.table.mapper;

import com.mb.mci.common.db.oracle.table.model.MciMsgMapping;
import com.mb.mci.common.db.oracle.table.model.MciMsgMappingExample;

import java.util.List;

import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.SelectProvider;

public interface MciMsgMappingMapper {

    @SelectProvider(type=MciMsgSqlProvider.class, method="selectMappingByExample")
    List<MciMsgMapping> selectByExample(MciMsgMappingExample example);

    @InsertProvider(type=MciMsgSqlProvider.class, method="insertMapping")
    int insert(MciMsgMapping record);
}
