package com.mb.mci.common.db.oracle.table.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mb.mci.common.db.MciSchema;
import com.mb.mci.common.db.oracle.table.model.MciErrorLog;
import com.mb.mci.common.db.oracle.table.model.MciErrorLogExample;

import java.util.List;

import org.apache.ibatis.session.SqlSession;
import org.junit.Test;

/**
 * Every MciErrorLogMapper statement on H2 in Oracle mode; the rows are told apart by adaptor name.
 */
public class MciErrorLogMapperTest {

	static MciErrorLog log(String adaptorName, String errMsg) {
		MciErrorLog log = new MciErrorLog();
		log.setAdaptorName(adaptorName);
		log.setErrMsg(errMsg);
		return log;
	}

	static MciErrorLogExample adaptor(String adaptorName) {
		MciErrorLogExample example = new MciErrorLogExample();
		example.createCriteria().andAdaptorNameEqualTo(adaptorName);
		return example;
	}

	@Test
	public void insertSelectCountUpdateDelete() throws Exception {
		try (SqlSession session = MciSchema.factory(MciSchema.h2("errorLog"), MciErrorLogMapper.class).openSession()) {
			MciErrorLogMapper mapper = session.getMapper(MciErrorLogMapper.class);
			MciErrorLog full = log("AD1", "timeout");
			full.setLogTime("20130624101010123");
			full.setCommType("TCP");
			full.setCommOp("W");
			full.setInoutFlag("O");
			assertEquals(1, mapper.insert(full));
			assertEquals(1, mapper.insertSelective(log("AD2", "closed")));
			assertEquals(1, mapper.insertSelective(log(null, "no adaptor")));

			List<MciErrorLog> rows = mapper.selectByExample(adaptor("AD1"));
			assertEquals(1, rows.size());
			assertEquals("20130624101010123", rows.get(0).getLogTime());
			assertEquals("TCP", rows.get(0).getCommType());
			assertEquals("W", rows.get(0).getCommOp());
			assertEquals("O", rows.get(0).getInoutFlag());
			assertEquals("timeout", rows.get(0).getErrMsg());
			assertEquals(3, mapper.countByExample(new MciErrorLogExample()));
			assertEquals("no adaptor", mapper.selectByExample(adaptor(null)).get(0).getErrMsg());
			MciErrorLogExample either = adaptor("AD1");
			either.or().andAdaptorNameEqualTo("AD2");
			assertEquals(2, mapper.countByExample(either));

			// selective: only the error message changes
			assertEquals(1, mapper.updateByExampleSelective(log(null, "reset"), adaptor("AD1")));
			MciErrorLog row = mapper.selectByExample(adaptor("AD1")).get(0);
			assertEquals("reset", row.getErrMsg());
			assertEquals("TCP", row.getCommType());
			// whole row: null fields clear the columns
			assertEquals(1, mapper.updateByExample(log("AD3", "moved"), adaptor("AD1")));
			assertEquals(0, mapper.countByExample(adaptor("AD1")));
			row = mapper.selectByExample(adaptor("AD3")).get(0);
			assertEquals("moved", row.getErrMsg());
			assertNull(row.getCommType());

			assertEquals(1, mapper.deleteByExample(adaptor("AD2")));
			assertEquals(2, mapper.countByExample(new MciErrorLogExample()));
		}
	}
}
