/*
 * Each test opens its own named H2 database from MciSchema.h2 and fills whole years with
 * insertYear. It then either reads rows through IdgCalendarMapper from the util's session factory
 * or calls the util's business-day queries.
 */
package com.mb.mci.common.calendar.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mb.mci.common.db.MciSchema;
import com.mb.mci.common.db.oracle.table.mapper.IdgCalendarMapper;
import com.mb.mci.common.db.oracle.table.model.IdgCalendar;
import com.mb.mci.common.db.oracle.table.model.IdgCalendarExample;

import org.apache.ibatis.session.SqlSession;
import org.junit.Test;

/**
 * The business-day calendar on H2 in Oracle mode.
 */
public class OracleCalendarUtilTest {

	@Test
	public void insertYearWithAndWithoutDayNames() throws Exception {
		OracleCalendarUtil util = new OracleCalendarUtil(MciSchema.h2("calYear"));

		// The properties resource gives named days. Years inserted without it get a null dayName.
		assertTrue(util.insertYear(2013, "com/mb/mci/common/calendar/db/dayname.properties"));
		assertTrue(util.insertYear(2014));
		// the days of 2013 are there already: the whole year is rolled back
		assertFalse(util.insertYear(2013));

		try (SqlSession session = util.sqlSessionFactory.openSession()) {
			IdgCalendarMapper mapper = session.getMapper(IdgCalendarMapper.class);
			// 2013 and 2014 have 365 days each, and the failed re-insert added no rows.
			assertEquals(365 + 365, mapper.countByExample(new IdgCalendarExample()));
			IdgCalendar day = mapper.selectByPrimaryKey("20130101");
			assertEquals("신정", day.getDayName());
			assertEquals("TUE", day.getDayOfWeekCd());
			assertEquals(Short.valueOf((short) 0), day.getWeekOfMonth());
			assertEquals("Y", day.getBusinessDay());
			assertEquals("삼일절", mapper.selectByPrimaryKey("20130301").getDayName());
			assertNull(mapper.selectByPrimaryKey("20130102").getDayName());
			assertNull(mapper.selectByPrimaryKey("20140101").getDayName());
			assertEquals("SUN", mapper.selectByPrimaryKey("20140105").getDayOfWeekCd());
		}
	}

	@Test
	public void businessDaysSkipADayThatIsNotOne() throws Exception {
		OracleCalendarUtil util = new OracleCalendarUtil(MciSchema.h2("calDays"));
		assertTrue(util.insertYear(2013));
		try (SqlSession session = util.sqlSessionFactory.openSession()) {
			IdgCalendar record = new IdgCalendar();
			record.setBusinessDay("N");
			IdgCalendarExample example = new IdgCalendarExample();
			example.createCriteria().andDateValueEqualTo("20130624");
			// updateByExampleSelective writes only the non-null businessDay, and exactly one row
			// matches. The commit is needed so the util's own sessions can see the change.
			assertEquals(1, session.getMapper(IdgCalendarMapper.class).updateByExampleSelective(record, example));
			session.commit();
		}

		// Only the marked day is skipped, even at week ends. One step forward from the day before
		// it lands on the day after, and two steps land one further.
		assertEquals("20130625", util.nextBusinessDay("20130623", 1));
		assertEquals("20130626", util.nextBusinessDay("20130623", 2));
		assertEquals("20130623", util.previousBusinessDay("20130625", 1));
		assertEquals("20130622", util.previousBusinessDay("20130625", 2));
		// Only 2013 was inserted, so stepping past its last day finds no row.
		assertNull(util.nextBusinessDay("20131231", 1));
		assertFalse(util.isBusinessDay("20130624"));
		assertTrue(util.isBusinessDay("20130625"));
		// A day that is not a business day is moved to the next business day, while a business day
		// comes back unchanged.
		assertEquals("20130625", util.useBusinessDay("20130624"));
		assertEquals("20130623", util.useBusinessDay("20130623"));
	}
}
