package com.mb.mci.common.transducer.loader;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Form workbooks (.xls, laid out as README's "Form workbooks" section says) for tests, one sheet
 * a form. A row is its cells in column order joined by "|"; all cells are text (the loader reads
 * cells as the sheet shows them).
 */
public class FormWorkbook {

	static final String[] LABELS = { "AGENT_NAME|TRAN_CODE|TRAN_DIRECTION|TRAN_MODE|CHN_TRAN_CODE|REDIR_AGENT_NAME|IN_TYPE|OUT_TYPE|SERVICE_NAME|TRAN_COMMENT|RESERVE",
			"MAPPING_TYPE|NO|DIVISION|NAME_KOR|NAME|RANK|TYPE|LENGTH|CHILD_COUNT|COUNT_NO|REQURED|FUNCTION|DEFAULT_VAL" };

	/**
	 * A temp .xls with a sheet for each form: forms[i][0] is its Infomation row, each further
	 * entry a record row. A record written "MAPPING_TYPE NO NAME TYPE LENGTH [CHILD_COUNT [COUNT_NO
	 * [REQURED [DEFAULT_VAL]]]]" or "IN_DATA xml" / "OUT_DATA xml" (no "|") is spread to its columns.
	 */
	public static File write(String[]... forms) throws Exception {
		File file = File.createTempFile("forms", ".xls");
		file.deleteOnExit();
		try (HSSFWorkbook workbook = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			for (String[] form : forms) {
				Sheet sheet = workbook.createSheet();
				for (int r = 0; r < form.length + 2; r++) {
					String line = r == 1 ? form[0] : r < 3 ? LABELS[r / 2] : form[r - 2];
					if (r > 2 && !line.contains("|")) {
						String[] t = (line + " ".repeat(8)).split(" ", -1);
						line = t[0].endsWith("_DATA") ? line.replaceFirst(" ", "|")
								: String.join("|", t[0], t[1], "", "", t[2], "", t[3], t[4], t[5], t[6], t[7], "", t[8]);
					}
					Row row = sheet.createRow(r);
					String[] cells = line.split("\\|", -1);
					for (int c = 0; c < cells.length; c++) {
						if (!cells[c].isEmpty()) {
							row.createCell(c).setCellValue(cells[c]);
						}
					}
				}
			}
			workbook.write(out);
		}
		return file;
	}
}
