/*
 * Writes and queries MCI_ERROR_LOG rows as MciErrorLog objects through MyBatis. Rows are inserted
 * whole or handled through example-based statements whose SQL comes from MciErrorLogSqlProvider.
 * No method here addresses a row by key, and no result column is marked as an id.
 */
package com.mb.mci.common.db.oracle.table.mapper;

import com.mb.mci.common.db.oracle.table.model.MciErrorLog;
import com.mb.mci.common.db.oracle.table.model.MciErrorLogExample;

import java.util.List;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Result;
import org.apache.ibatis.annotations.Results;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;
import org.apache.ibatis.type.JdbcType;

public interface MciErrorLogMapper {
    @SelectProvider(type=MciErrorLogSqlProvider.class, method="countByExample")
    int countByExample(MciErrorLogExample example);

    @DeleteProvider(type=MciErrorLogSqlProvider.class, method="deleteByExample")
    int deleteByExample(MciErrorLogExample example);

    /**
     * Inserts all six columns even when properties are null. LOG_TIME is bound as VARCHAR, so the
     * time is stored as whatever text the caller put in logTime.
     */
    @Insert({
        "insert into MCI_ERROR_LOG (ADAPTOR_NAME, LOG_TIME, ",
        "COMM_TYPE, COMM_OP, INOUT_FLAG, ",
        "ERR_MSG)",
        "values (#{adaptorName,jdbcType=VARCHAR}, #{logTime,jdbcType=VARCHAR}, ",
        "#{commType,jdbcType=VARCHAR}, #{commOp,jdbcType=CHAR}, #{inoutFlag,jdbcType=CHAR}, ",
        "#{errMsg,jdbcType=VARCHAR})"
    })
    int insert(MciErrorLog record);

    @InsertProvider(type=MciErrorLogSqlProvider.class, method="insertSelective")
    int insertSelective(MciErrorLog record);

    /**
     * Rows come back in whatever order the example's SQL sets, if any. The list is empty, not
     * null, when nothing matches.
     */
    @SelectProvider(type=MciErrorLogSqlProvider.class, method="selectByExample")
    @Results({
        @Result(column="ADAPTOR_NAME", property="adaptorName", jdbcType=JdbcType.VARCHAR),
        @Result(column="LOG_TIME", property="logTime", jdbcType=JdbcType.VARCHAR),
        @Result(column="COMM_TYPE", property="commType", jdbcType=JdbcType.VARCHAR),
        @Result(column="COMM_OP", property="commOp", jdbcType=JdbcType.CHAR),
        @Result(column="INOUT_FLAG", property="inoutFlag", jdbcType=JdbcType.CHAR),
        @Result(column="ERR_MSG", property="errMsg", jdbcType=JdbcType.VARCHAR)
    })
    List<MciErrorLog> selectByExample(MciErrorLogExample example);

    /**
     * Both arguments are passed under the names record and example, which is how the provider
     * method reads them.
     */
    @UpdateProvider(type=MciErrorLogSqlProvider.class, method="updateByExampleSelective")
    int updateByExampleSelective(@Param("record") MciErrorLog record, @Param("example") MciErrorLogExample example);

    @UpdateProvider(type=MciErrorLogSqlProvider.class, method="updateByExample")
    int updateByExample(@Param("record") MciErrorLog record, @Param("example") MciErrorLogExample example);
}
