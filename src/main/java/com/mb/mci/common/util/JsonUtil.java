/*
 * Reindents JSON text without parsing it.
 */
package com.mb.mci.common.util;

/**
 * JSON text helpers.
 */
public class JsonUtil {

	/**
	 * The JSON text indented two spaces a level, one member a line.
	 */
	public static String jsonPretty(String json) {
		StringBuilder sb = new StringBuilder();
		int level = 0;
		boolean inString = false;
		for (int i = 0; i < json.length(); i++) {
			char c = json.charAt(i);
			if (inString) {
				sb.append(c);
				// The escaped character is copied straight away, so \" does not end the string.
				if (c == '\\') {
					sb.append(json.charAt(++i));
				} else if (c == '"') {
					inString = false;
				}
				continue;
			}
			// For example {"a":[1,2]} becomes "a": [ on its own line with 1 and 2 each indented
			// below, and brackets closing on their own lines.
			switch (c) {
			case '"':
				inString = true;
				sb.append(c);
				break;
			case '{':
			case '[':
				sb.append(c).append('\n');
				indent(sb, ++level);
				break;
			case '}':
			case ']':
				sb.append('\n');
				indent(sb, --level);
				sb.append(c);
				break;
			case ',':
				sb.append(c).append('\n');
				indent(sb, level);
				break;
			case ':':
				sb.append(": ");
				break;
			default:
				// Whitespace outside strings is dropped so the input's own layout does not double
				// the new one.
				if (!Character.isWhitespace(c)) {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	private static void indent(StringBuilder sb, int level) {
		for (int i = 0; i < level; i++) {
			sb.append("  ");
		}
	}
}
