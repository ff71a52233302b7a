/*
 * Loads the workbooks under doc/ (paths relative to the working directory) through two loaders:
 * the newver Excel loader filtered by group from Upload_sample.xls, and the old loader over a set
 * of two transduction workbooks. The tests check the keys and record details, the evaluation of a
 * formula cell, and the skipping of an .xlsx file. Sample messages are then run through the ASCII,
 * map and C-type engines using the forms those workbooks define.
 */
package com.mb.mci.common.transducer.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mb.mci.common.transducer.engine.AsciiBaseTransductionEngine;
import com.mb.mci.common.transducer.engine.CTypeBaseTransductionEngine;
import com.mb.mci.common.transducer.engine.MapBaseTransductionEngine;
import com.mb.mci.common.transducer.form.MessageForm;
import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.form.Record;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jboss.netty.buffer.ChannelBuffers;
import org.junit.Test;

/**
 * The shipped workbooks (doc/) through the old and the newver Excel loader, and the harness
 * samples through the forms they name.
 */
public class ExcelFileMessageFormBoxLoaderTest {

	static MessageFormBox group(String groupId) {
		// Written out in full because the simple name ExcelFileMessageFormBoxLoader in this
		// package is the old loader.
		com.mb.mci.common.transducer.loader.newver.ExcelFileMessageFormBoxLoader loader = new com.mb.mci.common.transducer.loader.newver.ExcelFileMessageFormBoxLoader();
		loader.setFile(new File("doc/Upload_sample.xls"));
		loader.setGroupId(groupId);
		return loader.formload();
	}

	static MessageFormBox transduction() {
		ExcelFileMessageFormBoxLoader loader = new ExcelFileMessageFormBoxLoader();
		// A LinkedHashSet keeps the files in order, and the forms of both workbooks end up in one
		// box.
		loader.setFile(new LinkedHashSet<File>(Arrays.asList(new File("doc/transduction/BIT_TRANSDUCE.xls"), new File("doc/transduction/ASCII_SAMPLE.xls"))));
		return loader.formload();
	}

	static HashSet<String> set(String... keys) {
		return new HashSet<String>(Arrays.asList(keys));
	}

	@Test
	public void setOfTwoFilesGivesBothWorkbooksForms() {
		MessageFormBox box = transduction();
		// Keys are direction plus code, as in "O0x71" and "I0x71"; "0001" has no direction prefix.
		assertEquals(set("O0x71", "I0x71", "0001"), box.keySet());
		// Records are looked up by their NO; record 9 is the group with 8 children and COUNT_NO 8.
		Record list = box.get("O0x71").getInContext().getRecord(9);
		assertEquals("list", list.getName());
		assertEquals(8, list.getChildCount());
		assertEquals(8, list.getCountNo());
		assertEquals("LONG", box.get("I0x71").getOutContext().getRecord(10).getType());
		// A blank TRAN_DIRECTION cell gives no direction, so the key is the code alone.
		assertNull(box.get("0001").getInfomation().getTranDirection());
		assertEquals(12, box.get("0001").getOutContext().size());
	}

	/** A formula cell gives the value the sheet shows; an .xlsx in the set is skipped. */
	@Test
	public void formulaCellIsEvaluatedAndXlsxFileIsSkipped() throws Exception {
		// The second record is written with NO 9 so that only the formula can make it record 2.
		File xls = FormWorkbook.write(new String[] { "AG|0300|I|S|||ASCII|MAP", "IN 1 A A 2", "IN 9 B A 3" });
		try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(xls))) {
			// Row 4, column 1 is the second record's NO cell. B4 holds the first record's NO, 1,
			// so the formula shows 2.
			workbook.getSheetAt(0).getRow(4).getCell(1).setCellFormula("B4+1");
			try (FileOutputStream out = new FileOutputStream(xls)) {
				workbook.write(out);
			}
		}
		// The file holds only a content-types entry and is listed before the .xls, so the loader
		// meets it first and must go past it.
		File xlsx = File.createTempFile("forms", ".xlsx");
		xlsx.deleteOnExit();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(xlsx))) {
			zip.putNextEntry(new ZipEntry("[Content_Types].xml"));
		}
		ExcelFileMessageFormBoxLoader loader = new ExcelFileMessageFormBoxLoader();
		loader.setFile(new LinkedHashSet<File>(Arrays.asList(xlsx, xls)));
		assertEquals("B", loader.formload().get("I0300").getInContext().getRecord(2).getName());
	}

	@Test
	public void newverLoaderKeepsTheGroupsForms() {
		assertEquals(set("NH_MSG_0001_Q_SRC", "NH_MSG_0002_R_SRC", "NH_MSG_0003_Q_SRC", "NH_MSG_0003_R_SRC", "NH_MSG_0004_INBOUND", "NH_MSG_0004_OUTBOUND"), group("TEST_GROUP").keySet());
		assertEquals(set("API_TC001_001_R_SRC"), group("TELECOMS_CONTRACT").keySet());
		// An unknown group gives an empty box, not an error.
		assertEquals(0, group("NO_SUCH_GROUP").size());
	}

	/** The samples of ASCIIArrayTest, ASCIIArrayTest3, MaptoCTypeTest and ReadOutTest. */
	@Test
	public void harnessSamplesFitTheirForms() throws Exception {
		AsciiBaseTransductionEngine ascii = new AsciiBaseTransductionEngine();
		MessageForm form = group("TEST_GROUP").get("NH_MSG_0003_Q_SRC").copidMessageForm();
		String msg = "155 SYSFDSA    F801 001200009011FDA           0000000000000000000214521           512 152 02"
				+ "홍길동한글테스트한글개발개발개발개발개발AAAA홍길동한글테스트한글분석분석분석분석분석AAAA1234567890ABCDEFGHIJ";
		Map map = ascii.conversionToMap(msg.getBytes("KSC5601"), form.getInContext(), form.getOutContext());
		assertEquals("9011", map.get("TREAT_ORG_CD"));
		// The second MCI_COUNT entry holds the second Korean block's 10-character field.
		assertEquals("분석분석분석분석분석", ((Map) ((List) map.get("MCI_COUNT")).get(1)).get("USER_PART"));
		assertEquals("ABCDEFGHIJ", map.get("TEST_02"));

		form = group("TELECOMS_CONTRACT").get("API_TC001_001_R_SRC").copidMessageForm();
		// The message ends with a newline after the last group.
		msg = "GLA1012021052521195901ZIH4K71Z696OR006Z2HK0A5MNQCG513L6A83J866573M3DR4R91549J6452N9JE8T1S92HWS6077Q814AZ5B0PQW2    "
				+ "11111111111111101068627415    01012222222222222220312417415     0201\n";
		map = ascii.conversionToMap(msg.getBytes("KSC5601"), form.getInContext(), form.getOutContext());
		assertEquals("0312417415", ((Map) ((List) map.get("CONTRACT_LIST")).get(1)).get("TEL_NO"));

		MessageFormBox box = transduction();
		Map<String, Object> src = new HashMap<String, Object>();
		// The Byte 0x71 is written by the map engine and read back as the decimal string "113".
		src.put("op_code", (byte) 0x71);
		src.put("station_id", "0001");
		src.put("opinfo_cnt", "1");
		Map<String, String> item = new HashMap<String, String>();
		// This is 2^32 − 1, and it must come back as the same string after the C-type round trip.
		item.put("line_id", "4294967295");
		item.put("bus_type", "11110001");
		src.put("list", Arrays.asList(item));
		byte[] bytes = new MapBaseTransductionEngine().conversionToCType(src, box.get("O0x71").getInContext(), box.get("O0x71").getOutContext());
		// Bytes written with the O0x71 form are read with the I0x71 form.
		map = new CTypeBaseTransductionEngine().conversionToMap(bytes, box.get("I0x71").getInContext(), box.get("I0x71").getOutContext());
		assertEquals("113", map.get("op_code"));
		assertEquals("4294967295", ((Map) ((List) map.get("list")).get(0)).get("line_id"));
		assertEquals("11110001", ((Map) ((List) map.get("list")).get(0)).get("bus_type"));

		msg = "00200001123456A1KP한글설명이　들어갑니다　　　　　　　　　000010000003홍길동　999깐따삐아　개나리아파트　　　　　　　　　"
				+ "도우너　999깐따삐아　개나리빌라　　　　　　　　　  홍길동　999깐따삐아　개나리아파트　　　　　　　　　";
		List<Record> readOut = new ArrayList<Record>();
		ascii.readOut(box.get("0001").getOutContext(), ChannelBuffers.wrappedBuffer(msg.getBytes("KSC5601")), readOut);
		assertEquals(17, readOut.size());
		assertEquals("도우너　", new String(readOut.get(11).getData(), "KSC5601"));
	}
}
