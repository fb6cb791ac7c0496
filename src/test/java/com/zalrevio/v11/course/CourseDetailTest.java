package com.zalrevio.v11.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.MediaResourceVO;
import com.zalrevio.v11.bean.MediaVO;
import com.zalrevio.v11.course.activity.CourseDetailActivity;
import com.zalrevio.v11.course.activity.CoursePDFActivity;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** C4, a course's page: its comments and its documents. */
public class CourseDetailTest extends CourseTestBase {

	private CourseDetailActivity open(int id) {
		CourseDetailActivity detail = start(CourseDetailActivity.class, new Intent().putExtra("id", id));
		waitFor(() -> ((TextView) detail.findViewById(R.id.title_tv)).length() > 0);
		return detail;
	}

	@Test
	public void aPostedCommentIsListed() throws Exception {
		logIn();
		CourseDetailActivity detail = open(3);
		assertEquals("Printing video", ((TextView) detail.findViewById(R.id.title_tv)).getText().toString());
		// the course is kept for the offline cache
		assertEquals("Printing video", ((MediaVO) db.findFirst(Selector.from(MediaVO.class).where("id", "=", 3))).getTitle());

		((EditText) detail.findViewById(R.id.comment_et)).setText("Clear   and\n\nshort");
		detail.findViewById(R.id.comment_b).performClick();
		LinearLayout comments = detail.findViewById(R.id.comment_list_gv);
		waitFor(() -> comments.getChildCount() == 1);
		assertEquals("Clear and\nshort", ((TextView) comments.getChildAt(0).findViewById(R.id.con_tv)).getText().toString());
		assertEquals("Demo", ((TextView) comments.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
		assertEquals(1, server.store.comments.size());
	}

	@Test
	public void aBlankCommentIsRefused() {
		logIn();
		CourseDetailActivity detail = open(3);
		((EditText) detail.findViewById(R.id.comment_et)).setText("  \n ");
		detail.findViewById(R.id.comment_b).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.store.comments.size());
	}

	@Test
	public void aGuestHasNoCommentBox() {
		CourseDetailActivity detail = open(3);
		assertEquals(View.GONE, detail.findViewById(R.id.comment_ll).getVisibility());
	}

	@Test
	public void aDocumentOpensInThePdfScreen() {
		CourseDetailActivity detail = open(1);
		tapRow(detail.findViewById(R.id.file_list_gv), 0);
		Intent pdf = next(detail);
		assertEquals(CoursePDFActivity.class.getName(), pdf.getComponent().getClassName());
		MediaResourceVO vo = JSON.parseObject(pdf.getStringExtra(Constants.URL), MediaResourceVO.class);
		assertEquals("guide.pdf", vo.getName());
		assertEquals(1, vo.getParentId());
		assertEquals(FileMassege.getFilesDir() + "/V11Nail/course/1/pdf", vo.getTarget());
		assertEquals(server.baseUrl() + "/files/course/guide.pdf", vo.getUrl());
	}

	/** A video is reloaded once after an error; failing again, it is reported, not reloaded over and over. */
	@Test
	public void aVideoThatKeepsFailingIsReported() {
		CourseDetailActivity detail = open(3);
		ShadowVideoView video = shadowOf((VideoView) detail.findViewById(R.id.video_view));
		int shown = ShadowDialog.getShownDialogs().size();
		video.getOnErrorListener().onError(null, 1, 0);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		video.getOnErrorListener().onError(null, 1, 0);
		assertEquals("视频无法播放", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tips_tv)).getText().toString());
	}
}
