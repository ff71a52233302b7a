/*
 * Maps the IDG_CALENDAR table, one row per DATE_VALUE, to IdgCalendar objects through MyBatis
 * annotations. The single-row key operations use fixed SQL written inline. The example-driven and
 * selective variants take their SQL text from the IdgCalendarSqlProvider method named in each
 * annotation. Each call stands alone, and the interface keeps no state between calls.
 */
package com.mb.mci.common.db.oracle.table.mapper;

import com.mb.mci.common.db.oracle.table.model.IdgCalendar;
import com.mb.mci.common.db.oracle.table.model.IdgCalendarExample;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Result;
import org.apache.ibatis.annotations.Results;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.Update;
import org.apache.ibatis.annotations.UpdateProvider;
import org.apache.ibatis.type.JdbcType;

public interface IdgCalendarMapper {
    @SelectProvider(type=IdgCalendarSqlProvider.class, method="countByExample")
    int countByExample(IdgCalendarExample example);

    @DeleteProvider(type=IdgCalendarSqlProvider.class, method="deleteByExample")
    int deleteByExample(IdgCalendarExample example);

    /**
     * Returns the number of rows removed, which is 0 when no row has that DATE_VALUE. The date
     * string must equal the stored text exactly.
     */
    @Delete({
        "delete from IDG_CALENDAR",
        "where DATE_VALUE = #{dateValue,jdbcType=CHAR}"
    })
    int deleteByPrimaryKey(String dateValue);

    /**
     * Writes all five columns even when a property is null. The jdbcType on each placeholder tells
     * MyBatis which SQL type to bind such a null as.
     */
    @Insert({
        "insert into IDG_CALENDAR (DATE_VALUE, WEEK_OF_MONTH, ",
        "DAY_OF_WEEK_CD, BUSINESS_DAY, ",
        "DAY_NAME)",
        "values (#{dateValue,jdbcType=CHAR}, #{weekOfMonth,jdbcType=DECIMAL}, ",
        "#{dayOfWeekCd,jdbcType=CHAR}, #{businessDay,jdbcType=CHAR}, ",
        "#{dayName,jdbcType=VARCHAR})"
    })
    int insert(IdgCalendar record);

    @InsertProvider(type=IdgCalendarSqlProvider.class, method="insertSelective")
    int insertSelective(IdgCalendar record);

    /**
     * The provider method builds the WHERE clause from the example object. The column-to-property
     * mapping here repeats the one on selectByPrimaryKey, so a new column must be added to both.
     */
    @SelectProvider(type=IdgCalendarSqlProvider.class, method="selectByExample")
    @Results({
        @Result(column="DATE_VALUE", property="dateValue", jdbcType=JdbcType.CHAR, id=true),
        @Result(column="WEEK_OF_MONTH", property="weekOfMonth", jdbcType=JdbcType.DECIMAL),
        @Result(column="DAY_OF_WEEK_CD", property="dayOfWeekCd", jdbcType=JdbcType.CHAR),
        @Result(column="BUSINESS_DAY", property="businessDay", jdbcType=JdbcType.CHAR),
        @Result(column="DAY_NAME", property="dayName", jdbcType=JdbcType.VARCHAR)
    })
    List<IdgCalendar> selectByExample(IdgCalendarExample example);

    /**
     * Returns null when no row matches, and MyBatis fails the call if more than one row comes
     * back.
     */
    @Select({
        "select",
        "DATE_VALUE, WEEK_OF_MONTH, DAY_OF_WEEK_CD, BUSINESS_DAY, DAY_NAME",
        "from IDG_CALENDAR",
        "where DATE_VALUE = #{dateValue,jdbcType=CHAR}"
    })
    @Results({
        @Result(column="DATE_VALUE", property="dateValue", jdbcType=JdbcType.CHAR, id=true),
        @Result(column="WEEK_OF_MONTH", property="weekOfMonth", jdbcType=JdbcType.DECIMAL),
        @Result(column="DAY_OF_WEEK_CD", property="dayOfWeekCd", jdbcType=JdbcType.CHAR),
        @Result(column="BUSINESS_DAY", property="businessDay", jdbcType=JdbcType.CHAR),
        @Result(column="DAY_NAME", property="dayName", jdbcType=JdbcType.VARCHAR)
    })
    IdgCalendar selectByPrimaryKey(String dateValue);

    @UpdateProvider(type=IdgCalendarSqlProvider.class, method="updateByExampleSelective")
    int updateByExampleSelective(@Param("record") IdgCalendar record, @Param("example") IdgCalendarExample example);

    @UpdateProvider(type=IdgCalendarSqlProvider.class, method="updateByExample")
    int updateByExample(@Param("record") IdgCalendar record, @Param("example") IdgCalendarExample example);

    @UpdateProvider(type=IdgCalendarSqlProvider.class, method="updateByPrimaryKeySelective")
    int updateByPrimaryKeySelective(IdgCalendar record);

    /**
     * Overwrites every non-key column with the record's values, nulls included. DATE_VALUE only
     * picks the row and is never changed.
     */
    @Update({
        "update IDG_CALENDAR",
        "set WEEK_OF_MONTH = #{weekOfMonth,jdbcType=DECIMAL},",
          "DAY_OF_WEEK_CD = #{dayOfWeekCd,jdbcType=CHAR},",
          "BUSINESS_DAY = #{businessDay,jdbcType=CHAR},",
          "DAY_NAME = #{dayName,jdbcType=VARCHAR}",
        "where DATE_VALUE = #{dateValue,jdbcType=CHAR}"
    })
    int updateByPrimaryKey(IdgCalendar record);
}
