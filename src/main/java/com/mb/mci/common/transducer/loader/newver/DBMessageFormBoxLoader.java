package com.mb.mci.common.transducer.loader.newver;

import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.loader.DerbyMessageFormBoxLoader;

import javax.sql.DataSource;

/**
 * Loads the forms of one group from the Derby tables: the forms whose agent name is the group id.
 */
public class DBMessageFormBoxLoader implements MessageFormBoxLoaderNewVer {

	DerbyMessageFormBoxLoader loader;

	public DBMessageFormBoxLoader(DataSource dataSource) {
		loader = new DerbyMessageFormBoxLoader(dataSource);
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
