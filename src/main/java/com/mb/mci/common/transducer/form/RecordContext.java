package com.mb.mci.common.transducer.form;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The records of one side of a form, kept in no order whatever order they are put in. tmpData
 * holds the side's VM-XML template.
 */
public class RecordContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private TreeMap<Short, Record> recordMap = new TreeMap<Short, Record>();

	private String tmpData;

	public void put(short no, Record record) {
		recordMap.put(no, record);
	}

	/**
	 * The record stored under that no, or null.
	 */
	public Record getRecord(int no) {
		return recordMap.get((short) no);
	}

	/**
	 * Every record in no order.
	 */
	public List<Record> getRecordList() {
		return new ArrayList<Record>(recordMap.values());
	}

	public int size() {
		return recordMap.size();
	}

	public String getTmpData() {
		return tmpData;
	}

	public void setTmpData(String tmpData) {
		this.tmpData = tmpData;
	}

	/**
	 * A copy whose records are copies too.
	 */
	public RecordContext copy() {
		RecordContext copy = new RecordContext();
		for (Map.Entry<Short, Record> entry : recordMap.entrySet()) {
			copy.put(entry.getKey(), entry.getValue().clone());
		}
		copy.tmpData = tmpData;
		return copy;
	}

	@Override
	public String toString() {
		return "RecordContext [records=" + recordMap.values() + ", tmpData=" + tmpData + "]";
	}
}
