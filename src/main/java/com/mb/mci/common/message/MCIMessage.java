/*
 * Holds one transaction message: a dozen string header fields, a byte payload with optional string
 * forms, a creation timestamp and a flag. The payload can hold raw bytes, or a Java-serialized
 * object written by setDataObj and read back by getDataObj. copiedMsg and clone both produce
 * copies with their own payload array but differ in which fields they carry, and toString,
 * toSimpleString and toBrowseString give log text of different detail.
 */
package com.mb.mci.common.message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public class MCIMessage implements Serializable,Cloneable {

	/**
	 * Because the field is static, transient changes nothing, and the value still serves as the
	 * serialization version id.
	 */
	private static final transient long serialVersionUID  = 6397105647931486329L; 
	
	String tran_code;
	String tran_len;
	String tran_seq;
	String tran_date;
	String time_out;
	String tran_mode;
	String tran_channel;
	String tran_source;
	String tran_dest;
	String tran_level;
	String tran_resp;
	String tran_resp_msg;

	/**
	 * Either arbitrary bytes from setData or a serialized object stream from setDataObj;
	 * getDataObj tells the two apart only by whether deserialization reports a corrupt stream.
	 */
	byte[] data;
	String dataStr;
	String chkDataStr;


	/**
	 * Set to the current time when the object is built, so a copy made by copiedMsg gets its own
	 * later time and not the source's.
	 */
	long inDate = System.currentTimeMillis();
	boolean cvt;

	public void setInDate(long in){
		this.inDate = in;
	}

	public long getInDate(){
		return this.inDate;
	}

	public void setCvt(boolean cvt){
		this.cvt = cvt;
	}

	public boolean isCvt(){
		return this.cvt;
	}

	@Override
	public String toString() {
		return "MCIMessage [tran_code=" + tran_code + ", tran_len=" + tran_len + ", tran_seq=" + tran_seq
				+ ", tran_date=" + tran_date + ", time_out=" + time_out + ", tran_mode=" + tran_mode
				+ ", tran_channel=" + tran_channel + ", tran_source=" + tran_source + ", tran_dest=" + tran_dest
				+ ", tran_level=" + tran_level + ", tran_resp=" + tran_resp + ", tran_resp_msg=" + tran_resp_msg
				+ ", data=" + (data == null ? null : (data.length + " bytes")) + "]";
	}
	/**
	 * Shorter log form that uses only code, length, sequence and destination.
	 */
	public String toSimpleString() {
		return "Message [tran_code=" + tran_code + ", tran_len=" + tran_len + ", tran_seq=" + tran_seq
				 + ", tran_dest=" + tran_dest + "]";
	}
	public byte[] getData() {
		return data;
	}
		
	/**
	 * Returns null for a null or zero-length payload. Otherwise it tries Java deserialization; if
	 * the bytes are not a serialization stream, for example raw text bytes, the
	 * StreamCorruptedException path returns the byte array itself, so callers have to check the
	 * type they get back. Other IOExceptions and ClassNotFoundException go to the caller.
	 */
	public Object getDataObj() throws IOException, ClassNotFoundException{
		if (data == null || data.length==0)
			return null;
		try{
			ByteArrayInputStream bis = new  ByteArrayInputStream(data);
			ObjectInput in = new ObjectInputStream(bis);
			Object retObj = in.readObject();
			in.close();
			return retObj;
		}catch(StreamCorruptedException ex){
			return data;
		}
	}

	public void setChkDataStr(String chkDataStr){
		this.chkDataStr = chkDataStr;
	}

	public String getChkDataStr(){return chkDataStr;}

	public void setData(byte[] data) {
		this.data = data;
	}

	/**
	 * Serializes dataObj and replaces the payload with the resulting bytes. If writeObject throws,
	 * for example on an object that is not serializable, data keeps its previous value.
	 */
	public void setDataObj(Object dataObj) throws IOException{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutput out = new ObjectOutputStream(bos);
		out.writeObject(dataObj);
		this.data = bos.toByteArray();
		out.close();	
	}

	public String getTran_code() {
		return tran_code;
	}

	public void setTran_code(String tran_code) {
		this.tran_code = tran_code;
	}

	public String getTran_len() {
		return tran_len;
	}

	public void setTran_len(String tran_len) {
		this.tran_len = tran_len;
	}

	public String getTran_seq() {
		return tran_seq;
	}

	public void setTran_seq(String tran_seq) {
		this.tran_seq = tran_seq;
	}

	public String getTran_date() {
		return tran_date;
	}

	public void setTran_date(String tran_date) {
		this.tran_date = tran_date;
	}

	public String getTime_out() {
		return time_out;
	}

	public void setTime_out(String time_out) {
		this.time_out = time_out;
	}

	public String getTran_mode() {
		return tran_mode;
	}

	public void setTran_mode(String tran_mode) {
		this.tran_mode = tran_mode;
	}

	public String getTran_channel() {
		return tran_channel;
	}

	public void setTran_channel(String tran_channel) {
		this.tran_channel = tran_channel;
	}

	public String getTran_source() {
		return tran_source;
	}

	public void setTran_source(String tran_source) {
		this.tran_source = tran_source;
	}

	public String getTran_dest() {
		return tran_dest;
	}

	public void setTran_dest(String tran_dest) {
		this.tran_dest = tran_dest;
	}

	public String getTran_level() {
		return tran_level;
	}

	public void setTran_level(String tran_level) {
		this.tran_level = tran_level;
	}

	public String getTran_resp() {
		return tran_resp;
	}

	public void setTran_resp(String tran_resp) {
		this.tran_resp = tran_resp;
	}

	public String getTran_resp_msg() {
		return tran_resp_msg;
	}

	public void setTran_resp_msg(String tran_resp_msg) {
		this.tran_resp_msg = tran_resp_msg;
	}
	/**
	 * Gives exactly the toString text.
	 */
	public String toBrowseString() {
		return toString();
	}

	/**
	 * Builds a new instance field by field; the strings are shared and the payload array is
	 * copied. inDate is not carried over, so it holds the new object's creation time, and cvt is
	 * false. For a message made at 1000 ms and copied at 1500 ms, the copy reports 1500.
	 */
	public MCIMessage copiedMsg(){
		MCIMessage p = new MCIMessage();
		p.tran_code = this.tran_code;
		p.tran_len = this.tran_len;
		p.tran_seq = this.tran_seq;
		p.tran_date = this.tran_date;
		p.time_out = this.time_out;
		p.tran_mode = this.tran_mode;
		p.tran_channel = this.tran_channel;
		p.tran_source = this.tran_source;
		p.tran_dest = this.tran_dest;
		p.tran_level = this.tran_level;
		p.tran_resp = this.tran_resp;
		p.tran_resp_msg = this.tran_resp_msg;
		p.data = this.data == null ? null : this.data.clone();
		p.dataStr = this.dataStr;
		p.chkDataStr = this.chkDataStr;
		return p;
	}
	@Override
	public Object clone() throws CloneNotSupportedException{
		MCIMessage p = (MCIMessage)super.clone();
		p.tran_code = this.tran_code;
		p.tran_len = this.tran_len;
		p.tran_seq = this.tran_seq;
		p.tran_date = this.tran_date;
		p.time_out = this.time_out;
		p.tran_mode = this.tran_mode;
		p.tran_channel = this.tran_channel;
		p.tran_source = this.tran_source;
		p.tran_dest = this.tran_dest;
		p.tran_level = this.tran_level;
		p.tran_resp = this.tran_resp;
		p.tran_resp_msg = this.tran_resp_msg;
		p.data = this.data == null ? null : this.data.clone();
		return p;
	}

	public void setDataStr(String dataStr) {
		this.dataStr = dataStr;
	}

	public String getDataStr() {
		return dataStr;
	}

}
