/*
 * Imports one three-form workbook into H2 and Derby databases through the transduce utilities,
 * then reads the forms back with the Oracle, Derby and newver DB loaders. The import has to run
 * before any loader reads, and setAgentName or setGroupId has to be set before formload.
 * assertAgent1 is the shared check on a box filtered to AG1, and formloadAll must return all three
 * forms. The last test uses the Excel loader to show that a copied form does not share records
 * with the form in the box.
 */
package com.mb.mci.common.transducer.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.mb.mci.common.db.MciSchema;
import com.mb.mci.common.db.oracle.table.mapper.MciMsgMappingMapper;
import com.mb.mci.common.transducer.db.DerbyTransduceUtil;
import com.mb.mci.common.transducer.db.OracleTransduceUtil;
import com.mb.mci.common.transducer.form.MessageForm;
import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.loader.newver.DBMessageFormBoxLoader;

import java.io.File;
import java.sql.Connection;
import java.util.Arrays;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.Test;

/**
 * Forms imported into H2 (Oracle mode) and Derby: the DB loaders keep the agent's forms, key a
 * form with no direction by its code alone, and load every form with formloadAll.
 */
public class DbFormLoaderTest {

	/** AG1: S0001 and 0002 (no direction); AG2: S0003. */
	static File workbook() throws Exception {
		// The second form's TRAN_DIRECTION cell is empty, so its key is "0002" with no prefix; the
		// others become "S0001" and "S0003".
		return FormWorkbook.write(new String[] { "AG1|0001|S|S|||ASCII|MAP", "IN 1 A A 2", "OUT 1 B A 2" },
				new String[] { "AG1|0002||S|||ASCII|MAP", "IN 1 C A 2", "OUT 1 D A 2" },
				new String[] { "AG2|0003|S|S|||ASCII|MAP", "IN 1 E A 2", "OUT 1 F A 2" });
	}

	static void assertAgent1(MessageFormBox box) {
		// The keys are compared as a list, so the box must keep the workbook's order, not just
		// hold the keys.
		assertEquals(Arrays.asList("S0001", "0002"), Arrays.asList(box.keySet().toArray()));
		// An empty direction must load as null, not as an empty string.
		assertNull(box.get("0002").getInfomation().getTranDirection());
		assertEquals("C", box.get("0002").getInContext().getRecord(1).getName());
		assertEquals("D", box.get("0002").getOutContext().getRecord(1).getName());
	}

	@Test
	public void oracleLoaderFiltersAgentAndLoadsAllFromSharedFactory() throws Exception {
		DataSource ds = MciSchema.h2("oracleLoad");
		// The same factory serves the import and the later formloadAll, while the first loader is
		// built from the DataSource, so both constructors are used.
		SqlSessionFactory factory = MciSchema.factory(ds, MciMsgMappingMapper.class);
		new OracleTransduceUtil(factory).excelFileImport(workbook());

		OracleMessageFormBoxLoader loader = new OracleMessageFormBoxLoader(ds);
		loader.setAgentName("AG1");
		assertAgent1(loader.formload());
		// formloadAll ignores the agent name: the two AG1 forms plus the one AG2 form make 3.
		assertEquals(3, new OracleMessageFormBoxLoader(factory).formloadAll().size());
	}

	@Test
	public void derbyLoaderFiltersAgentAndGroupLoaderKeepsGroup() throws Exception {
		DataSource ds = MciSchema.derby("derbyLoad");
		SqlSessionFactory factory = MciSchema.factory(ds);
		// Here the roles are reversed: the util takes the DataSource and the agent-filtered loader
		// takes the factory.
		new DerbyTransduceUtil(ds).excelFileImport(workbook());

		DerbyMessageFormBoxLoader loader = new DerbyMessageFormBoxLoader(factory);
		loader.setAgentName("AG1");
		assertAgent1(loader.formload());
		assertEquals(3, new DerbyMessageFormBoxLoader(ds).formloadAll().size());

		DBMessageFormBoxLoader groupLoader = new DBMessageFormBoxLoader(ds);
		// The group id AG2 keeps only the form of agent AG2.
		groupLoader.setGroupId("AG2");
		assertEquals(Arrays.asList("S0003"), Arrays.asList(groupLoader.formload().keySet().toArray()));
	}

	@Test
	public void formMissingItsTemplateFailsTheLoadInsteadOfLeavingAPartialBox() throws Exception {
		DataSource h2 = MciSchema.h2("noTemplate");
		DataSource derby = MciSchema.derby("noTemplate");
		new OracleTransduceUtil(h2).excelFileImport(workbook());
		new DerbyTransduceUtil(derby).excelFileImport(workbook());
		DataSource[] sources = { h2, derby };
		MessageFormBoxLoader[] loaders = { new OracleMessageFormBoxLoader(h2), new DerbyMessageFormBoxLoader(derby) };
		for (int i = 0; i < loaders.length; i++) {
			// 0002 becomes a VM-XML form with no MCI_MSG_DATA row
			try (Connection c = sources[i].getConnection()) {
				c.createStatement().executeUpdate("UPDATE MCI_MSG_INFOMATION SET IN_TYPE = 'VM-XML' WHERE TRAN_CODE = '0002'");
			}
			// Any RuntimeException passes. The test only requires that formload fails rather than
			// returning a box without 0002.
			loaders[i].setAgentName("AG1");
			try {
				loaders[i].formload();
				fail("gave a box without form 0002");
			} catch (RuntimeException e) {
				// the missing template row
			}
		}
	}

	@Test
	public void copyOfFormLeavesFormInBoxUnchanged() throws Exception {
		ExcelFileMessageFormBoxLoader excel = new ExcelFileMessageFormBoxLoader();
		excel.setFile(workbook());
		MessageFormBox box = excel.formload();

		MessageForm copy = box.get("S0001").copidMessageForm();
		// Changes the copy's data and its OUT record name.
		copy.getInContext().getRecord(1).setData("123".getBytes());
		copy.getOutContext().getRecord(1).setName("changed");

		// The box's record still has no data and keeps the name "B", so the copy does not share
		// these records with the form in the box.
		assertNull(box.get("S0001").getInContext().getRecord(1).getData());
		assertEquals("B", box.get("S0001").getOutContext().getRecord(1).getName());
		assertArrayEquals("123".getBytes(), copy.getInContext().getRecord(1).getData());
	}
}
