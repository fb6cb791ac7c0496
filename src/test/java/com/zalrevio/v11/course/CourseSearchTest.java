package com.zalrevio.v11.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.PhyProductSearchBean;
import com.zalrevio.v11.course.activity.CourseBrowseListActivity;
import com.zalrevio.v11.course.activity.CourseSearchActivity_new;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.SPfactory;

import org.junit.Test;

/** C3, the course search with its history. */
public class CourseSearchTest extends CourseTestBase {

	@Test
	public void aKeywordIsKeptAndSearched() {
		SPfactory.set("JsonSearchData_Course", "ink", app);
		CourseSearchActivity_new search = start(CourseSearchActivity_new.class, new Intent());
		((EditText) search.findViewById(R.id.search_et)).setText("guide");
		search.findViewById(R.id.del_b).performClick();

		Intent list = next(search);
		assertEquals(CourseBrowseListActivity.class.getName(), list.getComponent().getClassName());
		PhyProductSearchBean bean = (PhyProductSearchBean) list.getSerializableExtra("SER_KEY");
		assertEquals("guide", bean.getKeyword());
		assertEquals(-1, bean.getCategoryId());
		assertEquals("guide", list.getStringExtra(Constants.GROUPNAME));
		assertEquals("guide_ink", SPfactory.getString("JsonSearchData_Course", app));
		assertTrue(search.isFinishing());
	}

	@Test
	public void anEmptyKeywordSearchesNothing() {
		CourseSearchActivity_new search = start(CourseSearchActivity_new.class, new Intent());
		search.findViewById(R.id.del_b).performClick();
		assertNull(shadowOf(search).getNextStartedActivity());
		assertEquals("", SPfactory.getString("JsonSearchData_Course", app));
	}

	@Test
	public void deletingTheNewestEntryLeavesNoBlankRow() {
		SPfactory.set("JsonSearchData_Course", "care_guide", app);
		CourseSearchActivity_new search = start(CourseSearchActivity_new.class, new Intent());
		ListView history = search.findViewById(R.id.search_history_lv);
		history.getAdapter().getView(0, null, history).findViewById(R.id.del_ib).performClick();

		assertEquals(1, history.getAdapter().getCount());
		TextView row = history.getAdapter().getView(0, null, history).findViewById(R.id.con_tv);
		assertEquals("guide", row.getText().toString());
	}

	@Test
	public void deletingTheOldestEntryKeepsTheOthersWhole() {
		SPfactory.set("JsonSearchData_Course", "care_ink_in", app);
		CourseSearchActivity_new search = start(CourseSearchActivity_new.class, new Intent());
		ListView history = search.findViewById(R.id.search_history_lv);
		history.getAdapter().getView(2, null, history).findViewById(R.id.del_ib).performClick();

		assertEquals(2, history.getAdapter().getCount());
		TextView row = history.getAdapter().getView(1, null, history).findViewById(R.id.con_tv);
		assertEquals("ink", row.getText().toString());
	}
}
