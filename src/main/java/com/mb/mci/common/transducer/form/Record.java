/*
 * Describes one field of a form layout as read from one Excel row, and can carry the bytes of one
 * message's value. RecordContext stores records keyed by no. MessageForm.copidMessageForm clones
 * them so each message gets its own data.
 */
package com.mb.mci.common.transducer.form;

import java.io.Serializable;

/**
 * One field of a form layout. A record with a child count above 0 is a group whose children are
 * the records that follow it; data holds the raw bytes of a value read out of a message.
 */
public class Record implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * The key in RecordContext; two records with the same no on one side keep only the later one.
	 */
	private short no;
	private String division;
	private String nameKor;
	private String name;
	private String rank;
	private String type;
	/**
	 * Parsed with Short.parseShort, so a sheet value above 32767 or with a decimal part throws
	 * NumberFormatException.
	 */
	private short length;
	/**
	 * 0 when the cell is blank; above 0 marks a group.
	 */
	private short childCount;
	private short countNo;
	/**
	 * True only for the exact cell text "Y"; "y" or "Yes" give false.
	 */
	private boolean required;
	private String function;
	private String defaultValue;
	/**
	 * Not set by the loader, so null in a freshly loaded layout.
	 */
	private byte[] data;

	public short getNo() {
		return no;
	}

	public void setNo(short no) {
		this.no = no;
	}

	public String getDivision() {
		return division;
	}

	public void setDivision(String division) {
		this.division = division;
	}

	public String getNameKor() {
		return nameKor;
	}

	public void setNameKor(String nameKor) {
		this.nameKor = nameKor;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public short getLength() {
		return length;
	}

	public void setLength(short length) {
		this.length = length;
	}

	public short getChildCount() {
		return childCount;
	}

	public void setChildCount(short childCount) {
		this.childCount = childCount;
	}

	public short getCountNo() {
		return countNo;
	}

	public void setCountNo(short countNo) {
		this.countNo = countNo;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	@Override
	public Record clone() {
		try {
			// Field-by-field copy: the strings are shared, which is harmless since they cannot
			// change.
			Record copy = (Record) super.clone();
			// The array is copied so that writing one message's value into a copy leaves the
			// template and other copies untouched.
			copy.data = data == null ? null : data.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			// Unreachable in practice since the class implements Cloneable.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		// Leaves data out, so logging a record never prints message bytes.
		return "Record [no=" + no + ", division=" + division + ", nameKor=" + nameKor + ", name=" + name + ", rank="
				+ rank + ", type=" + type + ", length=" + length + ", childCount=" + childCount + ", countNo="
				+ countNo + ", required=" + required + ", function=" + function + ", defaultValue=" + defaultValue
				+ "]";
	}
}
