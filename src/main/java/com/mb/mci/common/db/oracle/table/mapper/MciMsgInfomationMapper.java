package com.mb.mci.common.db.oracle.table.mapper;

import com.mb.mci.common.db.oracle.table.model.MciMsgInfomation;
import com.mb.mci.common.db.oracle.table.model.MciMsgInfomationExample;

import java.util.List;

public interface MciMsgInfomationMapper {

	List<MciMsgInfomation> selectByExample(MciMsgInfomationExample example);

	int insertSelective(MciMsgInfomation record);
}
