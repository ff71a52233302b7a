package com.mb.mci.common.transducer.loader;

import com.mb.mci.common.transducer.form.Infomation;
import com.mb.mci.common.transducer.form.MessageForm;
import com.mb.mci.common.transducer.form.MessageFormBox;
import com.mb.mci.common.transducer.form.Record;
import com.mb.mci.common.transducer.form.RecordContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.OfficeXmlFileException;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads message forms from .xls workbooks, one form per sheet. Row 1 holds the Infomation labels
 * and row 2 their values (AGENT_NAME, TRAN_CODE, TRAN_DIRECTION, TRAN_MODE, CHN_TRAN_CODE,
 * REDIR_AGENT_NAME, IN_TYPE, OUT_TYPE, SERVICE_NAME, TRAN_COMMENT, RESERVE). Row 3 holds the record
 * labels and each row after it one record (MAPPING_TYPE IN or OUT, NO, DIVISION, NAME_KOR, NAME,
 * RANK, TYPE, LENGTH, CHILD_COUNT, COUNT_NO, REQURED, FUNCTION, DEFAULT_VAL); a row whose
 * MAPPING_TYPE is IN_DATA or OUT_DATA holds that side's VM-XML template in its second cell.
 */
public class ExcelFileMessageFormBoxLoader implements MessageFormBoxLoader {

	private static Logger logger = LoggerFactory.getLogger(ExcelFileMessageFormBoxLoader.class);

	Set<File> fileSet = new LinkedHashSet<File>();

	String agentName;

	DataFormatter formatter = new DataFormatter();

	/** Of the workbook being read: a formula cell gives its value. */
	FormulaEvaluator evaluator;

	public void setFile(File file) {
		fileSet.clear();
		fileSet.add(file);
	}

	public void setFile(Set<File> fileSet) {
		this.fileSet = new LinkedHashSet<File>(fileSet);
	}

	/**
	 * Keeps only the forms of that agent; null keeps all.
	 */
	@Override
	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	/**
	 * Reads every sheet of every file. A file that cannot be read is logged and skipped.
	 */
	@Override
	public MessageFormBox formload() {
		MessageFormBox box = new MessageFormBox();
		for (File file : fileSet) {
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				HSSFWorkbook workbook = new HSSFWorkbook(in);
				evaluator = workbook.getCreationHelper().createFormulaEvaluator();
				for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
					MessageForm form = readForm(workbook.getSheetAt(i));
					if (form != null && (agentName == null || agentName.equals(form.getInfomation().getAgentName()))) {
						box.put(form);
						logger.debug("put " + form.getTransCode());
					}
				}
				workbook.close();
			} catch (IOException | OfficeXmlFileException e) {
				logger.error("Excel File Read Error : " + file, e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						logger.error("close", e);
					}
				}
			}
		}
		return box;
	}

	private MessageForm readForm(Sheet sheet) {
		Row infoRow = sheet.getRow(1);
		if (infoRow == null) {
			return null;
		}
		Infomation infomation = new Infomation();
		infomation.setAgentName(text(infoRow, 0));
		infomation.setTranCode(text(infoRow, 1));
		infomation.setTranDirection(text(infoRow, 2));
		infomation.setTranMode(text(infoRow, 3));
		infomation.setChangeTranCode(text(infoRow, 4));
		infomation.setRedirectionAgentName(text(infoRow, 5));
		infomation.setInType(text(infoRow, 6));
		infomation.setOutType(text(infoRow, 7));
		infomation.setServiceName(text(infoRow, 8));
		infomation.setTranComment(text(infoRow, 9));
		infomation.setReserve(text(infoRow, 10));

		RecordContext inContext = new RecordContext();
		RecordContext outContext = new RecordContext();
		for (int r = 3; r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			String mappingType = row == null ? null : text(row, 0);
			if (mappingType == null) {
				continue;
			}
			if (mappingType.equals("IN_DATA")) {
				inContext.setTmpData(text(row, 1));
			} else if (mappingType.equals("OUT_DATA")) {
				outContext.setTmpData(text(row, 1));
			} else {
				Record record = new Record();
				record.setNo(number(row, 1));
				record.setDivision(text(row, 2));
				record.setNameKor(text(row, 3));
				record.setName(text(row, 4));
				record.setRank(text(row, 5));
				record.setType(text(row, 6));
				record.setLength(number(row, 7));
				record.setChildCount(number(row, 8));
				record.setCountNo(number(row, 9));
				record.setRequired("Y".equals(text(row, 10)));
				record.setFunction(text(row, 11));
				record.setDefaultValue(text(row, 12));
				(mappingType.equals("IN") ? inContext : outContext).put(record.getNo(), record);
			}
		}
		MessageForm form = new MessageForm();
		form.setInfomation(infomation);
		form.setInContext(inContext);
		form.setOutContext(outContext);
		return form;
	}

	/**
	 * The cell's text as the sheet shows it; a blank cell gives null.
	 */
	private String text(Row row, int col) {
		String value = formatter.formatCellValue(row.getCell(col), evaluator);
		return value.isEmpty() ? null : value;
	}

	private short number(Row row, int col) {
		String value = text(row, col);
		return value == null ? 0 : Short.parseShort(value.trim());
	}
}
