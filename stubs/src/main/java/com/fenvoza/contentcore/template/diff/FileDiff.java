// Stand-in for the host: a line diff (longest common subsequence) of two texts, written as its differing lines; the host's rendering of it is left out.
package com.fenvoza.contentcore.template.diff;

import java.util.ArrayList;
import java.util.List;

public class FileDiff {
	private final List<String> diffLines = new ArrayList<String>();

	public FileDiff(String text1, String text2) {
		String[] a = (text1 == null ? "" : text1).split("\r?\n"), b = (text2 == null ? "" : text2).split("\r?\n");
		int[][] l = new int[a.length + 1][b.length + 1];
		for (int i = a.length - 1; i >= 0; i--) {
			for (int j = b.length - 1; j >= 0; j--) {
				l[i][j] = a[i].equals(b[j]) ? l[i + 1][j + 1] + 1 : Math.max(l[i + 1][j], l[i][j + 1]);
			}
		}
		int i = 0, j = 0;
		while (i < a.length || j < b.length) {
			if (i < a.length && j < b.length && a[i].equals(b[j])) {
				i++;
				j++;
			} else if (j == b.length || i < a.length && l[i + 1][j] >= l[i][j + 1]) {
				diffLines.add("- " + a[i++]);
			} else {
				diffLines.add("+ " + b[j++]);
			}
		}
	}

	/**
	 * Lines only in the first text start with "- ", lines only in the second with "+ ".
	 */
	public List<String> getDiffLines() {
		return diffLines;
	}

	@Override
	public String toString() {
		return String.join("\n", diffLines);
	}
}
