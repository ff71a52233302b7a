package com.mb.mci.common.db.oracle.table.mapper;

import com.mb.mci.common.db.oracle.table.model.MciMsgData;
import com.mb.mci.common.db.oracle.table.model.MciMsgDataExample;
import com.mb.mci.common.db.oracle.table.model.MciMsgInfomation;
import com.mb.mci.common.db.oracle.table.model.MciMsgInfomationExample;
import com.mb.mci.common.db.oracle.table.model.MciMsgMapping;
import com.mb.mci.common.db.oracle.table.model.MciMsgMappingExample;

/**
 * The SQL of the form tables, shared by the Oracle and the Derby mappers. Selected columns are
 * aliased to the model property names, so the rows map onto whichever model type the mapper
 * method returns. The mapping model's outdata has no column. NO and FUNCTION are quoted,
 * being reserved words in Derby.
 */
public class MciMsgSqlProvider {

    /** column, property, jdbcType */
    static final String[][] INFOMATION = {
        { "AGENT_NAME", "agentName", "VARCHAR" }, { "TRAN_CODE", "tranCode", "VARCHAR" },
        { "TRAN_DIRECTION", "tranDirection", "VARCHAR" }, { "TRAN_MODE", "tranMode", "VARCHAR" },
        { "CHN_TRAN_CODE", "chnTranCode", "VARCHAR" }, { "REDIR_AGENT_NAME", "redirAgentName", "VARCHAR" },
        { "IN_TYPE", "inType", "VARCHAR" }, { "OUT_TYPE", "outType", "VARCHAR" },
        { "SERVICE_NAME", "serviceName", "VARCHAR" }, { "TRAN_COMMENT", "tranComment", "VARCHAR" },
        { "RESERVE", "reserve", "VARCHAR" } };

    static final String[][] MAPPING = {
        { "AGENT_NAME", "agentName", "VARCHAR" }, { "TRAN_CODE", "tranCode", "VARCHAR" },
        { "TRAN_DIRECTION", "tranDirection", "VARCHAR" }, { "TRAN_MODE", "tranMode", "VARCHAR" },
        { "MAPPING_TYPE", "mappingType", "VARCHAR" }, { "\"NO\"", "no", "SMALLINT" },
        { "DIVISION", "division", "VARCHAR" }, { "NAME_KOR", "nameKor", "VARCHAR" },
        { "NAME", "name", "VARCHAR" }, { "RANK", "rank", "VARCHAR" }, { "TYPE", "type", "VARCHAR" },
        { "LENGTH", "length", "SMALLINT" }, { "CHILD_COUNT", "childCount", "SMALLINT" },
        { "COUNT_NO", "countNo", "SMALLINT" }, { "REQURED", "requred", "VARCHAR" },
        { "\"FUNCTION\"", "function", "VARCHAR" }, { "DEFAULT_VAL", "defaultVal", "VARCHAR" } };

    static final String[][] DATA = {
        { "AGENT_NAME", "agentName", "VARCHAR" }, { "TRAN_CODE", "tranCode", "VARCHAR" },
        { "TRAN_DIRECTION", "tranDirection", "VARCHAR" }, { "MAPPING_TYPE", "mappingType", "VARCHAR" },
        { "DATA", "data", "CLOB" } };

    public String selectInfomationByExample(MciMsgInfomationExample example) {
        return ExampleSql.select("MCI_MSG_INFOMATION", INFOMATION, true, example, null);
    }

    public String insertInfomationSelective(MciMsgInfomation record) {
        Object[] values = { record.getAgentName(), record.getTranCode(), record.getTranDirection(),
                record.getTranMode(), record.getChnTranCode(), record.getRedirAgentName(), record.getInType(),
                record.getOutType(), record.getServiceName(), record.getTranComment(), record.getReserve() };
        return ExampleSql.insert("MCI_MSG_INFOMATION", INFOMATION, values);
    }

    /**
     * Mapping rows come back in NO order unless the example orders them otherwise.
     */
    public String selectMappingByExample(MciMsgMappingExample example) {
        return ExampleSql.select("MCI_MSG_MAPPING", MAPPING, true, example, "\"NO\"");
    }

    public String insertMapping(MciMsgMapping record) {
        return ExampleSql.insert("MCI_MSG_MAPPING", MAPPING, null);
    }

    public String selectDataByExample(MciMsgDataExample example) {
        return ExampleSql.select("MCI_MSG_DATA", DATA, true, example, null);
    }

    public String insertData(MciMsgData record) {
        return ExampleSql.insert("MCI_MSG_DATA", DATA, null);
    }
}
