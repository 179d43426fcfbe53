// Stand-in for the host: a small JSON writer for maps, lists, arrays, strings, numbers, booleans, dates and DataTables.
package com.fenvoza.framework;

import com.fenvoza.framework.data.DataTable;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public class JSON {
	public static String toJSON(Object o) {
		StringBuilder sb = new StringBuilder();
		write(o, sb);
		return sb.toString();
	}

	private static void write(Object o, StringBuilder sb) {
		if (o instanceof DataTable) {
			o = ((DataTable) o).toList();
		} else if (o instanceof Object[]) {
			o = Arrays.asList((Object[]) o);
		} else if (o instanceof Date) {
			o = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) o);
		}
		if (o == null || o instanceof Number || o instanceof Boolean) {
			sb.append(o);
		} else if (o instanceof Map) {
			sb.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				sb.append(sb.charAt(sb.length() - 1) == '{' ? "" : ",");
				write(String.valueOf(e.getKey()), sb);
				sb.append(':');
				write(e.getValue(), sb);
			}
			sb.append('}');
		} else if (o instanceof Collection) {
			sb.append('[');
			for (Object v : (Collection<?>) o) {
				sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",");
				write(v, sb);
			}
			sb.append(']');
		} else {
			sb.append('"');
			for (char c : o.toString().toCharArray()) {
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 0x20 || c == '<') {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			sb.append('"');
		}
	}
}
