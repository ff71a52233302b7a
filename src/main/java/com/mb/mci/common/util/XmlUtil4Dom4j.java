package com.mb.mci.common.util;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * dom4j helpers for the context files.
 */
public class XmlUtil4Dom4j {

	public static Document parseXml(File file) throws DocumentException {
		return new SAXReader().read(file);
	}

	/**
	 * The node as indented XML text.
	 */
	public static String print(Node node) throws IOException {
		StringWriter out = new StringWriter();
		XMLWriter writer = new XMLWriter(out, OutputFormat.createPrettyPrint());
		writer.write(node);
		writer.flush();
		return out.toString();
	}

	/**
	 * The document as nested maps: an element with children becomes a map of its children by name,
	 * a leaf its text.
	 */
	public static Map xml2Mapping(Document doc) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		Element root = doc.getRootElement();
		map.put(root.getName(), element2Value(root));
		return map;
	}

	private static Object element2Value(Element element) {
		List<Element> children = element.elements();
		if (children.isEmpty()) {
			return element.getText();
		}
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Element child : children) {
			map.put(child.getName(), element2Value(child));
		}
		return map;
	}
}
