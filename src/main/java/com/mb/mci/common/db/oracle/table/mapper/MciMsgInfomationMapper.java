/*
 * MyBatis mapper for MCI_MSG_INFOMATION in Oracle; insertSelective writes only properties that are
 * not null, and selectByExample returns rows in no fixed order.
 */
package com.mb.mci.common.db.oracle.table.mapper;

import com.mb.mci.common.db.oracle.table.model.MciMsgInfomation;
import com.mb.mci.common.db.oracle.table.model.MciMsgInfomationExample;

import java.util.List;

import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.SelectProvider;

public interface MciMsgInfomationMapper {

    @SelectProvider(type=MciMsgSqlProvider.class, method="selectInfomationByExample")
    List<MciMsgInfomation> selectByExample(MciMsgInfomationExample example);

    @InsertProvider(type=MciMsgSqlProvider.class, method="insertInfomationSelective")
    int insertSelective(MciMsgInfomation record);
}
