/*
 * Serializable pair of integer id lists, top_ids and Group_id_s, that callers grow and shrink one
 * id at a time. The no-argument constructor and geTopImageBean start both lists empty. The
 * two-argument constructor and the setters keep whatever references they receive, null included.
 */
package com.zalrevio.v11.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopImageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Integer> top_ids;
	private List<Integer> Group_id_s;

	public TopImageBean() {
		top_ids = new ArrayList<Integer>();
		Group_id_s = new ArrayList<Integer>();
	}

	public TopImageBean(List<Integer> top_ids, List<Integer> group_id_s) {
		super();
		this.top_ids = top_ids;
		Group_id_s = group_id_s;
	}

	public List<Integer> getTop_ids() {
		return top_ids;
	}

	public void setTop_ids(List<Integer> top_ids) {
		this.top_ids = top_ids;
	}

	public List<Integer> getGroup_id_s() {
		return Group_id_s;
	}

	public void setGroup_id_s(List<Integer> group_id_s) {
		Group_id_s = group_id_s;
	}

	public void addTop_ids(Integer top_id) {
		// When the list is null, add and remove do nothing instead of throwing.
		if (top_ids != null) {
			top_ids.add(top_id);
		}
	}

	public void addGroup_id_s(Integer group_ids) {
		if (Group_id_s != null) {
			Group_id_s.add(group_ids);
		}
	}

	public void removeGroup_id_s(Integer group_ids) {
		if (Group_id_s != null) {
			// Passing an Integer selects List.remove(Object), so the first equal id is removed
			// rather than the element at that index. An absent id leaves the list unchanged.
			Group_id_s.remove(group_ids);
		}
	}

	public void removeTop_ids(Integer top_id) {
		if (top_ids != null) {
			top_ids.remove(top_id);
		}
	}

	public static TopImageBean geTopImageBean() {
		return new TopImageBean();
		
	}
	
	
}
