package com.zalrevio.v11.course;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.MediaResourceVO;
import com.zalrevio.v11.course.activity.CourseDetailActivity;
import com.zalrevio.v11.course.activity.CourseDownHomeActivity;
import com.zalrevio.v11.course.activity.CoursePDFActivity;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.view.GridView_c;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** A course document, opened from the course page: downloaded once, kept in the cache, drawn page by page. */
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class CoursePDFTest extends CourseTestBase {

	@Test
	public void aDocumentIsDownloadedOnceAndShownFromTheCache() throws Exception {
		CourseDetailActivity detail = start(CourseDetailActivity.class, new Intent().putExtra("id", 1));
		GridView_c documents = detail.findViewById(R.id.file_list_gv);
		waitFor(() -> documents.getAdapter() != null);
		tapRow(documents, 0);
		Intent intent = next(detail);

		CoursePDFActivity pdf = start(CoursePDFActivity.class, new Intent(intent));
		LinearLayout pages = pdf.findViewById(R.id.pages_ll);
		waitFor(() -> pages.getChildCount() == 1);
		// a 300 x 200 pt page at the screen's width
		BitmapDrawable page = (BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable();
		assertEquals(page.getBitmap().getWidth() * 2 / 3, page.getBitmap().getHeight());
		MediaResourceVO vo = db.findFirst(Selector.from(MediaResourceVO.class).where("name", "=", "guide.pdf"));
		assertEquals(5, vo.getState());
		assertEquals(2, vo.getType());
		File file = new File(vo.getTarget(), "guide.pdf");
		assertArrayEquals(server.store.files.get("course/guide.pdf"), Files.readAllBytes(file.toPath()));

		// the offline cache lists it, and it opens again with the server gone
		GridView_c cached = start(CourseDownHomeActivity.class, new Intent()).findViewById(R.id.tuwen_jc_gv);
		waitFor(() -> cached.getAdapter().getCount() == 1);
		server.stop();
		LinearLayout again = start(CoursePDFActivity.class, new Intent(intent)).findViewById(R.id.pages_ll);
		assertEquals(1, again.getChildCount());
		assertTrue(JSON.parseObject(intent.getStringExtra(Constants.URL)).getString("url").endsWith("/files/course/guide.pdf"));
	}
}
