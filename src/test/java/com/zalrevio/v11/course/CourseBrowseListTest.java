package com.zalrevio.v11.course;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.MediaVO;
import com.zalrevio.v11.bean.PhyProductSearchBean;
import com.zalrevio.v11.course.activity.CourseBrowseListActivity;
import com.zalrevio.v11.course.activity.CourseDetailActivity;
import com.zalrevio.v11.factory.Constants;

import org.junit.Test;

/** C2, the course list of a category (from the home tiles) or of a keyword (from the search). */
public class CourseBrowseListTest extends CourseTestBase {

	/** The intent CourseHomeFragment and CourseSearchActivity_new build. */
	private CourseBrowseListActivity open(int categoryId, String keyword, String name) {
		PhyProductSearchBean bean = new PhyProductSearchBean();
		bean.setCategoryId(categoryId);
		bean.setKeyword(keyword);
		bean.setPage(0);
		bean.setSort(-1);
		bean.setStartTime(-1L);
		bean.setEndTime(-1L);
		Bundle bundle = new Bundle();
		bundle.putSerializable("SER_KEY", bean);
		Intent intent = new Intent().putExtras(bundle).putExtra(Constants.GROUPNAME, name);
		return start(CourseBrowseListActivity.class, intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	@Test
	public void aCategoryListsItsCoursesAndOpensOne() {
		CourseBrowseListActivity list = open(1, "", "Basics");
		ListView rows = list.findViewById(R.id.pull_down_view);
		// the list's header row comes first
		waitFor(() -> rows.getAdapter().getCount() == 2 + 2);
		assertEquals("Basics", ((TextView) list.findViewById(R.id.title_tv)).getText().toString());
		assertEquals("Printing video", ((MediaVO) rowBean(list, 0)).getTitle());
		assertEquals("Printing guide", ((MediaVO) rowBean(list, 1)).getTitle());

		tapRow(rows, 1);
		Intent detail = next(list);
		assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(3, detail.getIntExtra("id", -1));
	}

	@Test
	public void aKeywordFindsAcrossCategoriesUnderASearchTitle() {
		CourseBrowseListActivity list = open(-1, "care", "care");
		ListView rows = list.findViewById(R.id.pull_down_view);
		waitFor(() -> rows.getAdapter().getCount() == 1 + 2);
		assertEquals("Care of the printer", ((MediaVO) rowBean(list, 0)).getTitle());
		assertEquals("搜索", ((Button) list.findViewById(R.id.search_b)).getText().toString());
	}

	private static Object rowBean(CourseBrowseListActivity list, int i) {
		return ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(list, "list")).get(i);
	}
}
