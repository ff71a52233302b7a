/*
 * Writes workbooks of TG forms and imports them with each of the three import utilities. It then
 * compares what the matching database loader reads back with what the Excel loader reads from the
 * same file. Forms are compared by the string form of their information, IN context and OUT
 * context. The second test imports a good workbook, then one whose second form lacks an input
 * type, and checks that the tables still hold only the good import's rows. Each database gets a
 * name of its own because in-memory databases outlive their connections in the JVM.
 */
package com.mb.mci.common.transducer.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.mb.mci.common.db.MciSchema;
import com.mb.mci.common.transducer.db.newver.DBTransduceUtil;
import com.mb.mci.common.transducer.form.MessageForm;
import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.loader.DerbyMessageFormBoxLoader;
import com.mb.mci.common.transducer.loader.ExcelFileMessageFormBoxLoader;
import com.mb.mci.common.transducer.loader.FormWorkbook;
import com.mb.mci.common.transducer.loader.MessageFormBoxLoader;
import com.mb.mci.common.transducer.loader.OracleMessageFormBoxLoader;
import com.mb.mci.common.transducer.loader.newver.DBMessageFormBoxLoader;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.Callable;

import javax.sql.DataSource;

import org.junit.Test;

/**
 * OracleTransduceUtil (H2, Oracle mode), DerbyTransduceUtil and DBTransduceUtil (embedded Derby)
 * import a workbook written here; the matching DB loader gives its forms back.
 */
public class TransduceUtilImportTest {

	static final String IN_TMP = "<root><NAME/><LIST><VAL/></LIST></root>";
	static final String OUT_TMP = "<res><CODE/></res>";

	/**
	 * Each form gets the same records: three IN fields, the IN template, one OUT field and the OUT
	 * template, which come to 4 mapping rows and 2 data rows per form.
	 */
	static final String[] RECORDS = {
			"IN|1|H|이름|NAME|1|A|10|0|0|Y||홍길동", "IN|2|D|목록|LIST|1|A|0|1|0|N", "IN|3|D|값|VAL|2|N|5|0|0|N", "IN_DATA|" + IN_TMP,
			"OUT|1|H|코드|CODE|1|A|4|0|0|N||0000", "OUT_DATA|" + OUT_TMP };

	/** Forms of agent TG: VM2VM, then (broken) a form with no IN_TYPE. */
	static File workbook(String... codes) throws Exception {
		String[][] forms = new String[codes.length][];
		for (int i = 0; i < codes.length; i++) {
			forms[i] = new String[RECORDS.length + 1];
			// The header gives agent TG, direction O, then the input and output type; BROKEN gets
			// an empty input type.
			forms[i][0] = "TG|" + codes[i] + "|O|S|||" + (codes[i].equals("BROKEN") ? "" : "VM-XML") + "|VM-XML|svc|설명|";
			System.arraycopy(RECORDS, 0, forms[i], 1, RECORDS.length);
		}
		return FormWorkbook.write(forms);
	}

	static Callable<MessageFormBox> load(final MessageFormBoxLoader loader) {
		// Sets the agent TG, which every form in the workbook carries, before formload runs.
		loader.setAgentName("TG");
		// Returning a Callable puts off formload until call().
		return loader::formload;
	}

	static void assertSameForms(MessageFormBox expected, MessageFormBox actual) {
		assertEquals(expected.keySet(), actual.keySet());
		for (String key : expected.keySet()) {
			MessageForm e = expected.get(key);
			MessageForm a = actual.get(key);
			assertEquals(e.getInfomation().toString(), a.getInfomation().toString());
			assertEquals(e.getInContext().toString(), a.getInContext().toString());
			assertEquals(e.getOutContext().toString(), a.getOutContext().toString());
		}
	}

	static int rows(DataSource ds, String table) throws Exception {
		// The table name is joined into the SQL text, and only fixed names from this class are
		// passed.
		try (Connection c = ds.getConnection(); ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM " + table)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test(timeout = 60000)
	public void importedFormsLoadBackThroughTheDbLoaders() throws Exception {
		File file = workbook("VM2VM", "VM2VM2");
		ExcelFileMessageFormBoxLoader excel = new ExcelFileMessageFormBoxLoader();
		excel.setFile(file);
		MessageFormBox expected = excel.formload();
		// Box keys join the direction O and the code, so VM2VM is found as OVM2VM.
		assertEquals(IN_TMP, expected.get("OVM2VM").getInContext().getTmpData());
		assertEquals(OUT_TMP, expected.get("OVM2VM").getOutContext().getTmpData());

		DataSource h2 = MciSchema.h2("import1");
		new OracleTransduceUtil(h2).excelFileImport(file);
		assertSameForms(expected, load(new OracleMessageFormBoxLoader(h2)).call());

		DataSource derby = MciSchema.derby("import1");
		new DerbyTransduceUtil(derby).excelFileImport(file);
		assertSameForms(expected, load(new DerbyMessageFormBoxLoader(derby)).call());

		// DBTransduceUtil gets a fresh Derby database, and its loader selects by group id TG
		// instead of by agent name.
		derby = MciSchema.derby("import2");
		new DBTransduceUtil(derby).excelFileImport(file);
		DBMessageFormBoxLoader loader = new DBMessageFormBoxLoader(derby);
		loader.setGroupId("TG");
		assertSameForms(expected, loader.formload());
	}

	@Test(timeout = 60000)
	public void failedImportLeavesTheTablesAsTheyWere() throws Exception {
		File good = workbook("VM2VM");
		File broken = workbook("NEW", "BROKEN");
		DataSource h2 = MciSchema.h2("import2");
		DataSource derby1 = MciSchema.derby("import3");
		DataSource derby2 = MciSchema.derby("import4");
		DataSource[] sources = { h2, derby1, derby2 };
		TransduceUtil[] utils = { new OracleTransduceUtil(h2), new DerbyTransduceUtil(derby1), new DBTransduceUtil(derby2) };
		for (int i = 0; i < utils.length; i++) {
			utils[i].excelFileImport(good);
			try {
				utils[i].excelFileImport(broken);
				fail("imported a form with no IN_TYPE");
			} catch (Exception e) {
				// the NEW form's rows were written before BROKEN failed
			}
			// These are the counts of the good workbook alone: 1 form, 4 mapping rows and 2 data
			// rows. They show that the rows written for NEW were undone when the import failed.
			assertEquals(1, rows(sources[i], "MCI_MSG_INFOMATION"));
			assertEquals(4, rows(sources[i], "MCI_MSG_MAPPING"));
			assertEquals(2, rows(sources[i], "MCI_MSG_DATA"));
		}
	}
}
