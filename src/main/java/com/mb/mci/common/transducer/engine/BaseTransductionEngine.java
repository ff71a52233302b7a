package com.mb.mci.common.transducer.engine;

import com.mb.mci.common.exception.MCIException;
import com.mb.mci.common.transducer.form.Record;
import com.mb.mci.common.transducer.form.RecordContext;
import com.mb.mci.common.util.MTUtil;
import com.mb.mci.common.util.TransformUtils;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.dom4j.Branch;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.json.simple.JSONValue;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The core the six engines share: a source is parsed with the source context into a value tree
 * (LinkedHashMap of Strings, a group as a List of such maps), which is then rendered with the
 * target context. Records are walked in no order; a record with childCount k above 0 is a group
 * whose children are the next k entries, a nested group bringing its own children.
 */
public abstract class BaseTransductionEngine {

	private static Logger logger = LoggerFactory.getLogger(BaseTransductionEngine.class);

	static final XStream xStream = new XStream(new DomDriver());

	private static final List<String> NUMERIC_TYPES = Arrays.asList("N", "SHORT", "INT", "MEDIUM", "LONG");

	ByteOrder srcOrder = ByteOrder.BIG_ENDIAN;
	ByteOrder trgOrder = ByteOrder.BIG_ENDIAN;

	public void setSrcOrder(ByteOrder srcOrder) {
		this.srcOrder = srcOrder;
	}

	public void setTrgOrder(ByteOrder trgOrder) {
		this.trgOrder = trgOrder;
	}

	/**
	 * The index after the record at i and all its children.
	 */
	static int end(List<Record> list, int i) {
		int j = i + 1;
		for (int k = 0; k < list.get(i).getChildCount() && j < list.size(); k++) {
			j = end(list, j);
		}
		return j;
	}

	// ---------------------------------------------------------------- source parsers

	/**
	 * Reads fixed-length ASCII; when readOut is given, a copy of each leaf read is added to it with
	 * its raw bytes as data.
	 */
	Map<String, Object> readAscii(ChannelBuffer cb, RecordContext context, List<Record> readOut) {
		List<Record> list = context.getRecordList();
		Map<String, Object> tree = new LinkedHashMap<String, Object>();
		readBytes(list, 0, list.size(), cb, true, new HashMap<Short, String>(), tree, readOut);
		return tree;
	}

	Map<String, Object> readCType(byte[] source, RecordContext context) {
		List<Record> list = context.getRecordList();
		Map<String, Object> tree = new LinkedHashMap<String, Object>();
		readBytes(list, 0, list.size(), ChannelBuffers.wrappedBuffer(srcOrder, source), false, new HashMap<Short, String>(), tree, null);
		return tree;
	}

	private void readBytes(List<Record> list, int from, int to, ChannelBuffer cb, boolean ascii, Map<Short, String> values,
			Map<String, Object> node, List<Record> readOut) {
		for (int i = from; i < to; i = end(list, i)) {
			Record record = list.get(i);
			if (record.getChildCount() > 0) {
				int count = record.getCountNo() > 0 ? NumberUtils.toInt(StringUtils.trim(values.get(record.getCountNo()))) : 1;
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				for (int k = 0; k < count; k++) {
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					readBytes(list, i + 1, end(list, i), cb, ascii, values, item, readOut);
					items.add(item);
				}
				node.put(record.getName(), items);
			} else {
				String value;
				if (ascii) {
					byte[] raw = new byte[Math.min(record.getLength(), cb.readableBytes())];
					cb.readBytes(raw);
					if (readOut != null) {
						Record copy = record.clone();
						copy.setData(raw);
						readOut.add(copy);
					}
					value = trimRight(new String(raw, MTUtil.KSC5601));
					if ("N".equals(record.getType())) {
						value = value.trim().replaceFirst("^0+(?=.)", "");
					}
				} else {
					value = TransformUtils.makeMTBytesValue(cb, record.getType(), 0, "A", record.getLength());
					if ("CHAR".equals(record.getType())) {
						value = trimRight(value);
					}
				}
				values.put(record.getNo(), value);
				node.put(record.getName(), value);
			}
		}
	}

	/**
	 * Reads a map source (also a parsed JSON or XStream XML): a leaf is the text of the value of its
	 * name, a group item each map of the list (or the single map) under the group's name.
	 */
	Map<String, Object> readMap(Object source, RecordContext context) throws MCIException {
		if (!(source instanceof Map)) {
			throw new MCIException("source is not a map : " + (source == null ? null : source.getClass()));
		}
		List<Record> list = context.getRecordList();
		return readMap(list, 0, list.size(), (Map) source);
	}

	private Map<String, Object> readMap(List<Record> list, int from, int to, Map source) {
		Map<String, Object> node = new LinkedHashMap<String, Object>();
		for (int i = from; i < to; i = end(list, i)) {
			Record record = list.get(i);
			Object value = source.get(record.getName());
			if (record.getChildCount() > 0) {
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				List<Object> sourceItems = value instanceof List ? (List<Object>) value : Arrays.asList(value);
				for (Object item : sourceItems) {
					if (item instanceof Map) {
						items.add(readMap(list, i + 1, end(list, i), (Map) item));
					}
				}
				node.put(record.getName(), items);
			} else if (value != null) {
				node.put(record.getName(), value.toString());
			}
		}
		return node;
	}

	/**
	 * Reads plain XML: a leaf is the text of the first element of its name under the current node,
	 * a group item each element of the group's name.
	 */
	Map<String, Object> readVMXml(String source, RecordContext context) throws MCIException {
		List<Record> list = context.getRecordList();
		return readElement(list, 0, list.size(), parse(source));
	}

	private Map<String, Object> readElement(List<Record> list, int from, int to, Branch scope) {
		Map<String, Object> node = new LinkedHashMap<String, Object>();
		for (int i = from; i < to; i = end(list, i)) {
			Record record = list.get(i);
			List<Element> found = new ArrayList<Element>();
			find(scope, record.getName(), found, record.getChildCount() == 0);
			if (record.getChildCount() > 0) {
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				for (Element item : found) {
					items.add(readElement(list, i + 1, end(list, i), item));
				}
				node.put(record.getName(), items);
			} else if (!found.isEmpty()) {
				node.put(record.getName(), found.get(0).getText());
			}
		}
		return node;
	}

	/**
	 * The elements of that name under scope, in document order (only the first when firstOnly).
	 */
	private static void find(Branch scope, String name, List<Element> found, boolean firstOnly) {
		for (Node node : scope.content()) {
			if (firstOnly && !found.isEmpty()) {
				return;
			}
			if (node instanceof Element) {
				if (name.equals(node.getName())) {
					found.add((Element) node);
				} else {
					find((Element) node, name, found, firstOnly);
				}
			}
		}
	}

	static Document parse(String xml) throws MCIException {
		try {
			return DocumentHelper.parseText(xml);
		} catch (DocumentException e) {
			throw new MCIException("XML parse error : " + e.getMessage(), e);
		}
	}

	private static String trimRight(String value) {
		int len = value.length();
		while (len > 0 && value.charAt(len - 1) <= ' ') {
			len--;
		}
		return value.substring(0, len);
	}

	// ---------------------------------------------------------------- target renderers

	/**
	 * The MAP result: each target record takes the source value of the same name at the same level,
	 * else its default value; a required field with neither is an error, any other is empty. A
	 * group repeats once per source item of its name, and the field its countNo points at holds
	 * that count.
	 */
	Map<String, Object> toMap(Map<String, Object> tree, RecordContext context) throws MCIException {
		List<Record> list = context.getRecordList();
		return select(list, 0, list.size(), tree);
	}

	private Map<String, Object> select(List<Record> list, int from, int to, Map<String, Object> source) throws MCIException {
		Map<Short, Integer> counts = new HashMap<Short, Integer>();
		for (int i = from; i < to; i = end(list, i)) {
			Record record = list.get(i);
			if (record.getChildCount() > 0 && record.getCountNo() > 0) {
				counts.put(record.getCountNo(), items(source, record.getName()).size());
			}
		}
		Map<String, Object> node = new LinkedHashMap<String, Object>();
		for (int i = from; i < to; i = end(list, i)) {
			Record record = list.get(i);
			if (record.getChildCount() > 0) {
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> item : items(source, record.getName())) {
					items.add(select(list, i + 1, end(list, i), item));
				}
				node.put(record.getName(), items);
			} else {
				String value = counts.containsKey(record.getNo()) ? String.valueOf(counts.get(record.getNo()))
						: (String) source.get(record.getName());
				if (value == null) {
					value = record.getDefaultValue();
				}
				if (value == null && record.isRequired()) {
					throw new MCIException("required field missing : " + record.getName());
				}
				node.put(record.getName(), value == null ? "" : value);
			}
		}
		return node;
	}

	private static List<Map<String, Object>> items(Map<String, Object> source, String name) {
		Object value = source.get(name);
		return value instanceof List ? (List<Map<String, Object>>) value : new ArrayList<Map<String, Object>>();
	}

	interface LeafWriter {
		void write(Record record, String value);
	}

	/**
	 * Hands each leaf of the MAP result to the writer, group children once per item.
	 */
	private static void walk(List<Record> list, int from, int to, Map<String, Object> node, LeafWriter writer) {
		for (int i = from; i < to; i = end(list, i)) {
			Record record = list.get(i);
			if (record.getChildCount() > 0) {
				for (Map<String, Object> item : items(node, record.getName())) {
					walk(list, i + 1, end(list, i), item, writer);
				}
			} else {
				writer.write(record, (String) node.get(record.getName()));
			}
		}
	}

	byte[] toAscii(Map<String, Object> tree, RecordContext context) throws MCIException {
		List<Record> list = context.getRecordList();
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		walk(list, 0, list.size(), select(list, 0, list.size(), tree), new LeafWriter() {
			public void write(Record record, String value) {
				byte[] bytes = MTUtil.makeMTBytes(value, "N".equals(record.getType()) ? "N" : "A", record.getLength());
				out.write(bytes, 0, bytes.length);
			}
		});
		return out.toByteArray();
	}

	byte[] toCType(Map<String, Object> tree, RecordContext context) throws MCIException {
		List<Record> list = context.getRecordList();
		final ChannelBuffer cb = ChannelBuffers.dynamicBuffer(trgOrder, 256);
		walk(list, 0, list.size(), select(list, 0, list.size(), tree), new LeafWriter() {
			public void write(Record record, String value) {
				if ("CHAR".equals(record.getType())) {
					TransformUtils.setTypeContents(cb, record.getType(), MTUtil.makeMTBytes(value, "A", record.getLength()));
				} else {
					TransformUtils.setTypeContents(cb, record.getType(), value.getBytes(MTUtil.KSC5601));
				}
			}
		});
		byte[] bytes = new byte[cb.readableBytes()];
		cb.readBytes(bytes);
		return bytes;
	}

	String toJson(Map<String, Object> tree, RecordContext context) throws MCIException {
		List<Record> list = context.getRecordList();
		return JSONValue.toJSONString(jsonNode(list, 0, list.size(), select(list, 0, list.size(), tree)));
	}

	private static Map<String, Object> jsonNode(List<Record> list, int from, int to, Map<String, Object> node) {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		for (int i = from; i < to; i = end(list, i)) {
			Record record = list.get(i);
			if (record.getChildCount() > 0) {
				List<Object> items = new ArrayList<Object>();
				for (Map<String, Object> item : items(node, record.getName())) {
					items.add(jsonNode(list, i + 1, end(list, i), item));
				}
				json.put(record.getName(), items);
			} else {
				Object value = node.get(record.getName());
				if (NUMERIC_TYPES.contains(record.getType())) {
					try {
						value = new BigDecimal((String) value);
					} catch (NumberFormatException e) {
						logger.debug("not a decimal number : {}", value);
					}
				}
				json.put(record.getName(), value);
			}
		}
		return json;
	}

	String toXml(Map<String, Object> tree, RecordContext context) throws MCIException {
		return xStream.toXML(toMap(tree, context));
	}

	/**
	 * Fills the target context's tmpData template: each element named like a leaf record gets its
	 * value; for a group the first element of its name is cloned once per item and filled inside.
	 */
	String toVMXml(Map<String, Object> tree, RecordContext context) throws MCIException {
		if (context.getTmpData() == null) {
			throw new MCIException("VM-XML template (tmpData) missing");
		}
		List<Record> list = context.getRecordList();
		Document document = parse(context.getTmpData());
		fill(list, 0, list.size(), document, select(list, 0, list.size(), tree));
		return context.getTmpData().trim().startsWith("<?xml") ? document.asXML() : document.getRootElement().asXML();
	}

	private void fill(List<Record> list, int from, int to, Branch scope, Map<String, Object> node) {
		List<Element> templates = new ArrayList<Element>();
		for (int i = from; i < to; i = end(list, i)) {
			Record record = list.get(i);
			if (record.getChildCount() > 0) {
				List<Element> found = new ArrayList<Element>();
				find(scope, record.getName(), found, true);
				templates.add(found.isEmpty() ? null : found.get(0));
			}
		}
		for (int i = from; i < to; i = end(list, i)) {
			Record record = list.get(i);
			if (record.getChildCount() == 0) {
				List<Element> found = new ArrayList<Element>();
				find(scope, record.getName(), found, false);
				for (Element element : found) {
					if (!inside(element, templates)) {
						element.setText((String) node.get(record.getName()));
					}
				}
			}
		}
		int t = 0;
		for (int i = from; i < to; i = end(list, i)) {
			Record record = list.get(i);
			if (record.getChildCount() > 0) {
				Element template = templates.get(t++);
				if (template == null || template.getParent() == null) {
					continue;
				}
				Element parent = template.getParent();
				for (Map<String, Object> item : items(node, record.getName())) {
					Element copy = template.createCopy();
					fill(list, i + 1, end(list, i), copy, item);
					parent.content().add(parent.content().indexOf(template), copy);
				}
				parent.remove(template);
			}
		}
	}

	private static boolean inside(Element element, List<Element> templates) {
		for (Element e = element; e != null; e = e.getParent()) {
			if (templates.contains(e)) {
				return true;
			}
		}
		return false;
	}
}
