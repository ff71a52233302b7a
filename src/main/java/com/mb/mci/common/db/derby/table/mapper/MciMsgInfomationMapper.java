/*
 * MyBatis mapper for MCI_MSG_INFOMATION in Derby, sharing its SQL provider with the Oracle mapper;
 * selectByExample returns every matching row in no order the SQL fixes, and insertSelective names
 * only properties that are not null.
 */
package com.mb.mci.common.db.derby.table.mapper;

import com.mb.mci.common.db.derby.table.model.MciMsgInfomation;
import com.mb.mci.common.db.derby.table.model.MciMsgInfomationExample;
import com.mb.mci.common.db.oracle.table.mapper.MciMsgSqlProvider;

import java.util.List;

import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.SelectProvider;

public interface MciMsgInfomationMapper {

    @SelectProvider(type=MciMsgSqlProvider.class, method="selectInfomationByExample")
    List<MciMsgInfomation> selectByExample(MciMsgInfomationExample example);

    @InsertProvider(type=MciMsgSqlProvider.class, method="insertInfomationSelective")
    int insertSelective(MciMsgInfomation record);
}
