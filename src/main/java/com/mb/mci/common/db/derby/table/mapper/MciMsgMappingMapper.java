package com.mb.mci.common.db.derby.table.mapper;

import com.mb.mci.common.db.derby.table.model.MciMsgMapping;
import com.mb.mci.common.db.derby.table.model.MciMsgMappingExample;

import java.util.List;

public interface MciMsgMappingMapper {

	List<MciMsgMapping> selectByExample(MciMsgMappingExample example);

	int insert(MciMsgMapping record);
}
