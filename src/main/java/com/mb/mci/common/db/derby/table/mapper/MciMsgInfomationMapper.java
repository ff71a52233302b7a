package com.mb.mci.common.db.derby.table.mapper;

import com.mb.mci.common.db.derby.table.model.MciMsgInfomation;
import com.mb.mci.common.db.derby.table.model.MciMsgInfomationExample;

import java.util.List;

public interface MciMsgInfomationMapper {

	List<MciMsgInfomation> selectByExample(MciMsgInfomationExample example);

	int insertSelective(MciMsgInfomation record);
}
