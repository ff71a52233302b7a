package com.mb.mci.common.transducer.loader.newver;

import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.loader.DerbyMessageFormBoxLoader;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;

/**
 * Loads the forms of one group from the Derby tables: the forms whose agent name is the group id.
 */
public class DBMessageFormBoxLoader implements MessageFormBoxLoaderNewVer {

	DerbyMessageFormBoxLoader loader;

	public DBMessageFormBoxLoader(DataSource dataSource) {
		loader = new DerbyMessageFormBoxLoader(dataSource);
	}

	public DBMessageFormBoxLoader(SqlSessionFactory sqlSessionFactory) {
		loader = new DerbyMessageFormBoxLoader(sqlSessionFactory);
	}

	@Override
	public void setGroupId(String groupId) {
		loader.setAgentName(groupId);
	}

	@Override
	public MessageFormBox formload() {
		return loader.formload();
	}
}
