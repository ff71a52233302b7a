/*
 * Shared fixtures for the engine tests. load writes an Infomation row plus record rows into a
 * temporary workbook with FormWorkbook and reads it back through ExcelFileMessageFormBoxLoader,
 * and sample takes a working copy of the resulting OSAMPLE form. The format constants are what the
 * engines are expected to produce or accept for that form. map and list build the expected map
 * shapes, while hex and bytes turn byte arrays into lowercase hex strings and back so C-type
 * output can be compared as text.
 */
package com.mb.mci.common.transducer.engine;

import com.mb.mci.common.transducer.form.MessageForm;
import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.loader.ExcelFileMessageFormBoxLoader;
import com.mb.mci.common.transducer.loader.FormWorkbook;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a form of agent TEST_AD, direction O, written by FormWorkbook (record rows in its
 * compact notation), with ExcelFileMessageFormBoxLoader.
 *
 * The sample form "OSAMPLE": IN is the ASCII layout, OUT the C-type layout with a VM-XML template;
 * the constants below are the same message in every format.
 */
public class FormBook {

	/**
	 * In this charset each Hangul syllable takes two bytes, so "홍길동" exactly fills the 6-byte name
	 * field.
	 */
	static final Charset KSC5601 = Charset.forName("KSC5601");

	static final String TEMPLATE = "<msg><head><code/><name/></head><cnt/><items><item/><qty/></items></msg>";

	/**
	 * In the compact notation, "IN 4 items A 0 2 3" is a group with LENGTH 0, CHILD_COUNT 2 (item
	 * and qty) and COUNT_NO 3, the number of the cnt record; the tests show this count decides how
	 * often the group repeats. OUT_DATA carries the VM-XML template.
	 */
	static final String[] SAMPLE_ROWS = { "IN 1 code A 4", "IN 2 name A 6", "IN 3 cnt N 2", "IN 4 items A 0 2 3",
			"IN 5 item A 3", "IN 6 qty N 3", "OUT 1 code CHAR 4", "OUT 2 name CHAR 6", "OUT 3 cnt SHORT 2",
			"OUT 4 items CHAR 0 2 3", "OUT 5 item CHAR 3", "OUT 6 qty INT 4", "OUT_DATA " + TEMPLATE };

	/**
	 * Field widths add up to 4+6+2+(3+3)*2 = 24 bytes, matching the IN lengths above.
	 */
	static final byte[] ASCII = "C001홍길동02ab 005xyz000".getBytes(KSC5601);

	static final String CTYPE_BE = "4330303100" + "c8abb1e6b5bf00" + "0002" + "61622000" + "00000005" + "78797a00" + "00000000";

	/**
	 * Differs from CTYPE_BE only in the byte order of its multi-byte number segments.
	 */
	static final String CTYPE_LE = "4330303100" + "c8abb1e6b5bf00" + "0200" + "61622000" + "05000000" + "78797a00" + "00000000";

	/**
	 * The N and numeric fields appear as JSON numbers (2, 5, 0), while sampleMap holds the same
	 * values as strings.
	 */
	static final String JSON = "{\"code\":\"C001\",\"name\":\"홍길동\",\"cnt\":2,\"items\":[{\"item\":\"ab\",\"qty\":5},{\"item\":\"xyz\",\"qty\":0}]}";

	/**
	 * Each repeat of the group writes its own items element built from the template's items part.
	 */
	static final String VMXML = "<msg><head><code>C001</code><name>홍길동</name></head><cnt>2</cnt>"
			+ "<items><item>ab</item><qty>5</qty></items><items><item>xyz</item><qty>0</qty></items></msg>";

	static final String XML = "<linked-hash-map>\n" + entry("", "code", "C001") + entry("", "name", "홍길동") + entry("", "cnt", "2")
			+ "  <entry>\n    <string>items</string>\n    <list>\n"
			+ "      <linked-hash-map>\n" + entry("      ", "item", "ab") + entry("      ", "qty", "5") + "      </linked-hash-map>\n"
			+ "      <linked-hash-map>\n" + entry("      ", "item", "xyz") + entry("      ", "qty", "0") + "      </linked-hash-map>\n"
			+ "    </list>\n  </entry>\n</linked-hash-map>";

	/**
	 * Builds one entry element with a string key and a string value. The indent lets the same
	 * helper serve both the top-level map and the maps nested in the list.
	 */
	private static String entry(String indent, String key, String value) {
		return indent + "  <entry>\n" + indent + "    <string>" + key + "</string>\n" + indent + "    <string>" + value + "</string>\n"
				+ indent + "  </entry>\n";
	}

	static Map<String, Object> sampleMap() {
		return map("code", "C001", "name", "홍길동", "cnt", "2", "items", Arrays.asList(map("item", "ab", "qty", "5"), map("item", "xyz", "qty", "0")));
	}

	/**
	 * Reads arguments in key/value pairs and keeps them in insertion order. An odd argument count
	 * throws ArrayIndexOutOfBoundsException at keyValues[i + 1].
	 */
	static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// With a byte argument, %x adds 256 to negative values, so each byte gives exactly two
			// digits; for example, (byte) 0xc8 gives "c8", not a sign-extended int.
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	static byte[] bytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Each pair parses to 0–255 and the cast wraps it: "c8" is 200, which becomes (byte)
			// -56. With an odd-length string, the last character is dropped.
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

	static MessageFormBox load(String tranCode, String inType, String outType, String... rows) throws Exception {
		String[] form = new String[rows.length + 1];
		// The columns are AGENT_NAME, TRAN_CODE, TRAN_DIRECTION O, TRAN_MODE S, two empty columns,
		// IN_TYPE and OUT_TYPE. The loader keys the form by direction plus code, so "SAMPLE"
		// becomes "OSAMPLE".
		form[0] = "TEST_AD|" + tranCode + "|O|S|||" + inType + "|" + outType;
		System.arraycopy(rows, 0, form, 1, rows.length);
		ExcelFileMessageFormBoxLoader loader = new ExcelFileMessageFormBoxLoader();
		loader.setFile(FormWorkbook.write(form));
		return loader.formload();
	}

	/**
	 * A working copy of the sample form, loaded as the program loads forms.
	 */
	static MessageForm sample() throws Exception {
		// Working on a copy keeps the record data the engines set from reaching the loaded box.
		return load("SAMPLE", "ASCII", "CTYPE", SAMPLE_ROWS).get("OSAMPLE").copidMessageForm();
	}

	static List<Object> list(Object... items) {
		// Unlike the list returned by Arrays.asList, this one can be resized.
		return new ArrayList<Object>(Arrays.asList(items));
	}
}
