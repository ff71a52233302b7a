/*
 * Drives one SqlSession through a fixed sequence: a fully populated insert, a read-back of each
 * column, a selective insert of a second row, then updates and a delete that must each report both
 * rows. The session is never committed, and every check reads inside the same session, so it sees
 * that session's own writes.
 */
package com.mb.mci.common.db.oracle.table.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mb.mci.common.db.MciSchema;
import com.mb.mci.common.db.oracle.table.model.MciErrorLog;
import com.mb.mci.common.db.oracle.table.model.MciErrorLogExample;

import org.apache.ibatis.session.SqlSession;
import org.junit.Test;

/**
 * Every MciErrorLogMapper statement on H2 in Oracle mode, with an example that takes every row.
 */
public class MciErrorLogMapperTest {

	static MciErrorLog log(String adaptorName, String errMsg) {
		MciErrorLog log = new MciErrorLog();
		log.setAdaptorName(adaptorName);
		log.setErrMsg(errMsg);
		return log;
	}

	@Test
	public void insertSelectCountUpdateDelete() throws Exception {
		// The database name errorLog belongs to this test alone, since the H2 memory database
		// lives on after the session closes.
		try (SqlSession session = MciSchema.factory(MciSchema.h2("errorLog"), MciErrorLogMapper.class).openSession()) {
			MciErrorLogMapper mapper = session.getMapper(MciErrorLogMapper.class);
			MciErrorLogExample all = new MciErrorLogExample();
			// createCriteria adds one criteria with no conditions, which still matches every row,
			// as the counts of 2 below show.
			all.createCriteria();
			MciErrorLog full = log("AD1", "timeout");
			full.setLogTime("20130624101010123");
			full.setCommType("TCP");
			full.setCommOp("W");
			full.setInoutFlag("O");
			assertEquals(1, mapper.insert(full));

			MciErrorLog row = mapper.selectByExample(all).get(0);
			assertEquals("AD1", row.getAdaptorName());
			assertEquals("20130624101010123", row.getLogTime());
			assertEquals("TCP", row.getCommType());
			assertEquals("W", row.getCommOp());
			assertEquals("O", row.getInoutFlag());
			assertEquals("timeout", row.getErrMsg());
			assertEquals(1, mapper.insertSelective(log("AD2", "closed")));
			assertEquals(2, mapper.countByExample(all));

			// selective: only the error message changes
			assertEquals(2, mapper.updateByExampleSelective(log(null, "reset"), all));
			row = mapper.selectByExample(all).get(0);
			assertEquals("reset", row.getErrMsg());
			assertEquals("AD1", row.getAdaptorName());
			// whole row: null fields clear the columns
			assertEquals(2, mapper.updateByExample(log("AD3", "moved"), all));
			// Both rows were overwritten, so whichever row comes first reads AD3 with a null comm
			// type.
			row = mapper.selectByExample(all).get(0);
			assertEquals("AD3", row.getAdaptorName());
			assertNull(row.getCommType());

			assertEquals(2, mapper.deleteByExample(all));
			// A fresh example with no criteria also counts every row, which confirms the table is
			// empty.
			assertEquals(0, mapper.countByExample(new MciErrorLogExample()));
		}
	}
}
