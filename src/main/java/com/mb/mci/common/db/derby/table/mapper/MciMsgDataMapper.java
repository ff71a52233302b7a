package com.mb.mci.common.db.derby.table.mapper;

import com.mb.mci.common.db.derby.table.model.MciMsgData;
import com.mb.mci.common.db.derby.table.model.MciMsgDataExample;

public interface MciMsgDataMapper {

	MciMsgData selectByExample(MciMsgDataExample example);

	int insert(MciMsgData record);
}
