/*
 * Answers business-day questions from a calendar table through MyBatis, and fills that table one
 * year at a time. The constructor builds a single SqlSessionFactory on the given DataSource with
 * JDBC transactions and both mappers. Every method opens its own session from that factory and
 * closes it before returning. The next and previous lookups are left to mapper queries. The
 * overloads that take no date use today's date as yyyyMMdd.
 */
package com.mb.mci.common.calendar.db;

import com.mb.mci.common.db.oracle.table.mapper.IdgCalendarMapper;
import com.mb.mci.common.db.oracle.table.mapper.IdgCalendarMapperAdd;
import com.mb.mci.common.db.oracle.table.model.IdgCalendar;
import com.mb.mci.common.db.oracle.table.model.IdgCalendarExample;
import com.mb.mci.common.util.DateUtil;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.TransactionFactory;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.PropertiesLoaderUtils;

public class OracleCalendarUtil implements CalendarUtil {

	private static Logger logger = LoggerFactory.getLogger(OracleCalendarUtil.class);

	/**
	 * Indexed by DAY_OF_WEEK minus one, so Sunday (1) maps to index 0, "SUN".
	 */
	final String[] weekEng = { "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT" };
	final String[] weekKor = { "일", "월", "화", "수", "목", "금", "토" };
	
	SqlSessionFactory sqlSessionFactory = null;

	
	/**
	 * Both mappers must be registered here, because getMapper fails for a mapper the Configuration
	 * does not know.
	 */
	public OracleCalendarUtil(DataSource ds) throws Exception
	{
		TransactionFactory transactionFactory = new JdbcTransactionFactory();
		Environment environment = new Environment("calendar",
				transactionFactory, ds);

		Configuration configuration = new Configuration(environment);
		configuration.addMapper(IdgCalendarMapper.class);
		configuration.addMapper(IdgCalendarMapperAdd.class);
		sqlSessionFactory = new SqlSessionFactoryBuilder()
				.build(configuration);
	}
	
	@Override
	public boolean insertYear(int year) {
		
		return insertYear(year, null);
	}

	@Override
	public boolean insertYear(int year, String filename) {
		
		// Without a filename, or if the file fails to load, rows get no day name; a load error is
		// only logged and the insert goes on.
		Properties dayNameProp = null;

		try {
			if (filename != null) {
				dayNameProp = PropertiesLoaderUtils
						.loadProperties(new ClassPathResource(filename));
			}
		} catch (IOException e) {
			logger.error("yearInsert Properties File Parsing Error : ", e);
		}
		
		int startMonth = 1;
		int endMonth = 12;
		
		// Auto-commit is off, so the whole year commits or rolls back together: a failure on any
		// day leaves no rows and returns false.
		SqlSession session = sqlSessionFactory.openSession(false);
		IdgCalendarMapper calendarMapper = session
				.getMapper(IdgCalendarMapper.class);

		IdgCalendar record = null;

		try {
			// 1월부터 12월까지 루프
			for (int month = startMonth; month <= endMonth; month++) {
				GregorianCalendar calendar = new GregorianCalendar(year,
						month - 1, 1);

				// 해당 월의 최대 일
				int maxday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

				for (int day = 1; day <= maxday; day++) {

					// One calendar is reused per month, with each day set explicitly before
					// reading its fields.
					calendar.set(year, month - 1, day);

					// 0 ~ 6 -> weekEng 인덱스 변환
					int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;

					// 주차 일치화
					int weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH) - 1;

					String dateValue = DateUtil.date2Str(
							calendar.getTime(), "yyyyMMdd");

					record = new IdgCalendar();
					record.setDateValue(dateValue);
					// WEEK_OF_MONTH minus one, so the month's first week, by the default locale's
					// week rules, is stored as 0.
					record.setWeekOfMonth((short) weekOfMonth);
					// For example, a Saturday has DAY_OF_WEEK 7, so it reads index 6 and is stored
					// as "SAT".
					record.setDayOfWeekCd(weekEng[dayOfWeek]);
					// Every day, weekends included, is stored as a business day; nothing in this
					// method marks a day otherwise.
					record.setBusinessDay("Y");

					// Property keys must be yyyyMMdd dates, such as 20130101, to match a row.
					if (dayNameProp != null
							&& dayNameProp.containsKey(dateValue)) {
						record.setDayName(dayNameProp.getProperty(dateValue));
					}

					calendarMapper.insert(record);

				}
			}

			session.commit();
		} catch (Exception e) {
			logger.error("Exception : ", e);
			session.rollback();
			return false;
		} finally {
			session.close();
		}
		
		return true;
	}

	@Override
	public String nextBusinessDay(String dateValue, int rank) {
		SqlSession session = sqlSessionFactory.openSession(false);
		try {
			IdgCalendarMapperAdd calendarMapper = session.getMapper(IdgCalendarMapperAdd.class);
			
			// The session is closed in finally even when the query throws.
			return calendarMapper.nextBusinessDay(dateValue, rank);
		} finally {
			session.close();
		}
	}

	/*
	 * Value가 영업일인 경우 -> Value 리턴
	 * Value가 영업일이 아닌 경우 -> 다음영업일 리턴
	 */
	@Override
	public String useBusinessDay(String dateValue) {

		// A date stored with business day Y is returned unchanged; any other date, including one
		// absent from the table, yields the rank-1 next business day.
		if(isBusinessDay(dateValue)){
			return dateValue;
		}else {
			return nextBusinessDay(dateValue, 1);
		}
	}

	@Override
	public String nextBusinessDay(int rank) {
		// Today is formatted with the same yyyyMMdd pattern the table's dateValue uses.
		return nextBusinessDay(DateUtil.getDateFormat("yyyyMMdd"), rank);
	}

	@Override
	public String previousBusinessDay(String dateValue, int rank) {

		SqlSession session = sqlSessionFactory.openSession(false);
		try {
			IdgCalendarMapperAdd calendarMapper = session.getMapper(IdgCalendarMapperAdd.class);
			
			return calendarMapper.previousBusinessDay(dateValue, rank);
		} finally {
			session.close();
		}
	}

	@Override
	public String previousBusinessDay(int rank) {

		return previousBusinessDay(DateUtil.getDateFormat("yyyyMMdd"), rank);
	}

	@Override
	public boolean isBusinessDay() {

		return isBusinessDay(DateUtil.getDateFormat("yyyyMMdd"));
	}

	@Override
	public boolean isBusinessDay(String dateValue) {

		SqlSession session = sqlSessionFactory.openSession(false);
		try {
			IdgCalendarMapper calendarMapper = session.getMapper(IdgCalendarMapper.class);
			
			IdgCalendarExample example = new IdgCalendarExample();
			IdgCalendarExample.Criteria criteria = example.createCriteria();
			
			criteria.andDateValueEqualTo(dateValue);
			criteria.andBusinessDayEqualTo("Y");
			
			// A date missing from the table counts 0 and is not a business day; several matching
			// rows still give true.
			int count = calendarMapper.countByExample(example);
			
			if(count > 0){
				return true;
			}else {
				return false;
			}
		} finally {
			session.close();
		}
	}

}
