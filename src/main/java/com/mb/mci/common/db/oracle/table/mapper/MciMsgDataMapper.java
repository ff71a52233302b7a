package com.mb.mci.common.db.oracle.table.mapper;

import com.mb.mci.common.db.oracle.table.model.MciMsgData;
import com.mb.mci.common.db.oracle.table.model.MciMsgDataExample;

public interface MciMsgDataMapper {

	MciMsgData selectByExample(MciMsgDataExample example);

	int insert(MciMsgData record);
}
