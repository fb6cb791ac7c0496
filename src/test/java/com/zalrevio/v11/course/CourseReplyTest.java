package com.zalrevio.v11.course;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.course.activity.CourseDetailActivity;
import com.zalrevio.v11.course.activity.CourseReplyActivity;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.view.ReFlashListView;

import org.junit.Test;

/** C5, the replies to one comment, opened from the comment on the course page. */
public class CourseReplyTest extends CourseTestBase {

	/** Posts a comment on course 3 and opens its replies the way the course page does. */
	private CourseReplyActivity openReplies() {
		logIn();
		CourseDetailActivity detail = start(CourseDetailActivity.class, new Intent().putExtra("id", 3));
		waitFor(() -> ((TextView) detail.findViewById(R.id.title_tv)).length() > 0);
		((EditText) detail.findViewById(R.id.comment_et)).setText("How long does it take?");
		detail.findViewById(R.id.comment_b).performClick();
		LinearLayout comments = detail.findViewById(R.id.comment_list_gv);
		waitFor(() -> comments.getChildCount() == 1);
		comments.getChildAt(0).findViewById(R.id.con_tv).performClick();
		return start(CourseReplyActivity.class, next(detail));
	}

	private static int replies(CourseReplyActivity replies) {
		ReFlashListView list = replies.findViewById(R.id.pull_down_view);
		return list.getAdapter().getCount() - 2;
	}

	@Test
	public void aReplyIsListedUnderTheComment() {
		CourseReplyActivity replies = openReplies();
		assertEquals("How long does it take?", ((TextView) replies.findViewById(R.id.con_tv)).getText().toString());
		assertEquals(View.VISIBLE, replies.findViewById(R.id.send_comment_ll).getVisibility());

		((EditText) replies.findViewById(R.id.comment_et)).setText("About a minute");
		replies.onDone(null);
		waitFor(() -> replies(replies) == 1);
		ReFlashListView list = replies.findViewById(R.id.pull_down_view);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("About a minute", ((TextView) row.findViewById(R.id.con_tv)).getText().toString());
	}

	@Test
	public void everyPullReloadsTheReplies() {
		CourseReplyActivity replies = openReplies();
		waitFor(() -> server.store.comments.size() == 1);
		int comment = server.store.comments.get(0).getIntValue("id");
		ReFlashListView list = replies.findViewById(R.id.pull_down_view);
		for (int n = 1; n <= 2; n++) {
			new HttpGet(app).mediaAct_add(2, -1, comment, "reply " + n);
			int count = n;
			waitFor(() -> server.store.comments.size() == 1 + count);
			pull(list);
			waitFor(() -> replies(replies) == count);
		}
	}

	private static void pull(ReFlashListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 0, 1000, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 0, 1000, 0));
	}
}
