// Stand-in for the host: new words by frequency (Chinese runs cut into pairs of characters, other words whole), no segmenter.
package com.fenvoza.search.bl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.fenvoza.framework.data.DataRow;
import com.fenvoza.framework.data.DataTable;
import com.fenvoza.framework.data.Q;
import com.fenvoza.schema.ZSDictionary;

public class DictionaryBL {
	private static final Pattern WORD = Pattern.compile("(\\p{IsHan}+)|[\\p{L}\\p{N}&&[^\\p{IsHan}]]{2,}");
	private static final Map<String, Integer> counts = new HashMap<String, Integer>();

	public static synchronized void sendDataForNewWords(DataTable dt) {
		for (DataRow row : dt) {
			String text = Objects.toString(row.getString("Title"), "") + " " + Objects.toString(row.getString("BodyText"), "");
			text = text.replaceAll("(?s)<!--.*?-->|<[^>]*>|&#?\\w+;", " ");
			Matcher m = WORD.matcher(text);
			while (m.find()) {
				String w = m.group();
				if (m.group(1) != null) {
					for (int i = 0; i + 2 <= w.length(); i++) {
						counts.merge(w.substring(i, i + 2), 1, Integer::sum);
					}
				} else if (!w.chars().allMatch(Character::isDigit)) {
					counts.merge(w.toLowerCase(), 1, Integer::sum);
				}
			}
		}
	}

	/**
	 * The most frequent words sent so far that the dictionary does not hold; the counts start again afterwards.
	 */
	public static synchronized List<String> getNewWords(int count) {
		List<String> words = new ArrayList<String>(counts.keySet());
		words.sort((a, b) -> counts.get(a).equals(counts.get(b)) ? a.compareTo(b) : counts.get(b) - counts.get(a));
		List<String> list = new ArrayList<String>();
		for (String w : words) {
			if (list.size() >= count) {
				break;
			}
			if (new ZSDictionary().query(new Q("where RootWord=?", w)).size() == 0) {
				list.add(w);
			}
		}
		counts.clear();
		return list;
	}
}
