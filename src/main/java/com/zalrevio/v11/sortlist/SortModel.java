package com.zalrevio.v11.sortlist;

/**
 * One row of the country picker: the countries item ("sort name_shown name_dial code_ISO code")
 * and the letter it is filed under.
 */
public class SortModel {
	private String name;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
