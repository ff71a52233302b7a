package com.mb.mci.common.transducer.loader.newver;

import com.mb.mci.common.transducer.form.MessageFormBox;

import java.io.File;

/**
 * Reads the forms of one group from an .xls workbook: the forms whose AGENT_NAME is the group id.
 */
public class ExcelFileMessageFormBoxLoader implements MessageFormBoxLoaderNewVer {

	com.mb.mci.common.transducer.loader.ExcelFileMessageFormBoxLoader loader = new com.mb.mci.common.transducer.loader.ExcelFileMessageFormBoxLoader();

	public void setFile(File file) {
		loader.setFile(file);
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
