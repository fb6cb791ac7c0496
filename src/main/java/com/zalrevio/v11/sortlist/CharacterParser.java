package com.zalrevio.v11.sortlist;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Turns Chinese characters into lower-case pinyin without tones or spaces ("中国" gives
 * "zhongguo"); other text is kept as it is, in lower case. The platform's ICU transliterator
 * does the work.
 */
public class CharacterParser {
	private static CharacterParser instance;
	private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	public String toPinyin(String text) {
		return transliterator.transliterate(text).replace(" ", "").toLowerCase(Locale.ROOT);
	}
}
