/*
 * MyBatis mapper for MCI_MSG_DATA in the Derby database, reusing the Oracle SQL provider;
 * selectByExample returns one row, so MyBatis raises an error if the example matches several.
 */
package com.mb.mci.common.db.derby.table.mapper;

import com.mb.mci.common.db.derby.table.model.MciMsgData;
import com.mb.mci.common.db.derby.table.model.MciMsgDataExample;
import com.mb.mci.common.db.oracle.table.mapper.MciMsgSqlProvider;

import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.SelectProvider;

public interface MciMsgDataMapper {

    @SelectProvider(type=MciMsgSqlProvider.class, method="selectDataByExample")
    MciMsgData selectByExample(MciMsgDataExample example);

    @InsertProvider(type=MciMsgSqlProvider.class, method="insertData")
    int insert(MciMsgData record);
}
