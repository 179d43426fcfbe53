// Stand-in for the host: the string helpers that the plug-in calls.
package com.fenvoza.framework.utility;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Collection;
import java.util.HexFormat;
import java.util.StringJoiner;
import java.util.regex.Pattern;

public class StringUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/**
	 * Null, empty or the text "null".
	 */
	public static boolean isNull(String s) {
		return isEmpty(s) || "null".equalsIgnoreCase(s);
	}

	public static boolean isNotNull(String s) {
		return !isNull(s);
	}

	public static boolean isDigit(String s) {
		return isNotEmpty(s) && s.chars().allMatch(c -> c >= '0' && c <= '9');
	}

	/**
	 * A comma-separated list of numbers, such as "12,34".
	 */
	public static boolean checkID(String ids) {
		return ids != null && ids.matches("\\d+(,\\d+)*");
	}

	/**
	 * Splits at a literal separator and keeps empty parts; null gives an empty array.
	 */
	public static String[] splitEx(String s, String sep) {
		return s == null ? new String[0] : s.split(Pattern.quote(sep), -1);
	}

	public static String join(Collection<?> list, String sep) {
		StringJoiner sj = new StringJoiner(sep);
		for (Object o : list) {
			sj.add(String.valueOf(o));
		}
		return sj.toString();
	}

	/**
	 * Undoes the %XX and %uXXXX escapes of a browser's escape().
	 */
	public static String unescape(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			int n = c != '%' ? 0 : i + 1 < s.length() && s.charAt(i + 1) == 'u' ? 4 : 2;
			int from = n == 4 ? i + 2 : i + 1;
			if (n > 0 && from + n <= s.length() && s.substring(from, from + n).matches("[0-9a-fA-F]+")) {
				sb.append((char) Integer.parseInt(s.substring(from, from + n), 16));
				i = from + n - 1;
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Full-width forms (U+FF01..U+FF5E) to ASCII, the ideographic space to a space.
	 */
	public static String toDBC(String s) {
		if (s == null) {
			return null;
		}
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] == '\u3000') {
				cs[i] = ' ';
			} else if (cs[i] >= '\uFF01' && cs[i] <= '\uFF5E') {
				cs[i] -= 0xFEE0;
			}
		}
		return new String(cs);
	}

	public static String replaceAllIgnoreCase(String src, String regex, String repl) {
		return src == null ? null : Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(src).replaceAll(repl);
	}

	/**
	 * Removes comments and tags; the flag is not used by the stand-in.
	 */
	public static String clearHtmlTag(String html, boolean flag) {
		return html == null ? null : html.replaceAll("(?s)<!--.*?-->", "").replaceAll("<[^>]*>", "");
	}

	public static String replaceEx(String src, String find, String repl) {
		return src == null || isEmpty(find) ? src : src.replace(find, repl);
	}

	public static byte[] base64Decode(String s) {
		return Base64.getMimeDecoder().decode(s);
	}

	public static String md5Hex(String s) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
