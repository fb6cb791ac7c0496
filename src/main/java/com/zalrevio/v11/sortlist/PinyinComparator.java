package com.zalrevio.v11.sortlist;

import java.util.Comparator;

/**
 * Orders the country rows by their letter, with "#" after Z; rows under one letter keep the
 * order of their pinyin.
 */
public class PinyinComparator implements Comparator<SortModel> {
	private final CharacterParser parser = CharacterParser.getInstance();

	@Override
	public int compare(SortModel a, SortModel b) {
		if (!a.getSortLetters().equals(b.getSortLetters())) {
			if (a.getSortLetters().equals("#")) {
				return 1;
			}
			if (b.getSortLetters().equals("#")) {
				return -1;
			}
			return a.getSortLetters().compareTo(b.getSortLetters());
		}
		return parser.toPinyin(a.getName()).compareTo(parser.toPinyin(b.getName()));
	}
}
