/*
 * Builds each of the three converter loaders over a one-form workbook with auto reload on, runs
 * loading and then destroy, and checks the task each loader holds. The same Excel loader feeds all
 * three, so the workbook is written only once.
 */
package com.mb.mci.common.jms.converter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mb.mci.common.jms.JmsTestSupport;
import com.mb.mci.common.transducer.loader.ExcelFileMessageFormBoxLoader;
import com.mb.mci.common.transducer.loader.FormWorkbook;

import org.junit.Test;

public class ConverterReloadTest {

	/**
	 * A second cancel() of a cancelled task returns false.
	 */
	@Test(timeout = 30000)
	public void destroyCancelsTheReloadTask() throws Exception {
		ExcelFileMessageFormBoxLoader excel = new ExcelFileMessageFormBoxLoader();
		excel.setFile(FormWorkbook.write(new String[] { "CH|0100|I|S||AG|CTYPE|CTYPE" }));

		SimpleMessageFomBoxConverterLoader simple = new SimpleMessageFomBoxConverterLoader();
		simple.setMessageFormBoxLoader(excel);
		simple.setAutoReloadBool(true);
		// One minute is longer than the 30-second test timeout, so no reload can run during the
		// test; only scheduling and cancelling are exercised.
		simple.setReloadMinute(1);
		simple.loading();
		assertTrue(simple.getMessageFormBox().get("I0100") != null);
		simple.destroy();
		assertFalse(simple.task.cancel());

		TypeTransduceConverter type = new TypeTransduceConverter();
		type.setMessageFormBoxLoader(excel);
		type.setAutoReloadBool(true);
		type.setReloadMinute(1);
		type.loading();
		type.destroy();
		assertFalse(type.task.cancel());

		MaptoCtypeTransduceConverter map = new MaptoCtypeTransduceConverter();
		map.setMessageFormBoxLoader(excel);
		map.setAutoReloadBool(true);
		map.setReloadMinute(1);
		map.loading();
		map.destroy();
		assertFalse(map.task.cancel());
	}
}
