package com.zalrevio.v11.message.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalrevio.v11.R;
import com.zalrevio.v11.home.StartActivityClass;
import com.zalrevio.v11.message.MessageTestBase;
import com.zalrevio.v11.view.GridView_c;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedbackTest extends MessageTestBase {

	/** The topic list as the home screen opens it (content id 8), loaded. */
	private ProblemFeedBackActivity openList() {
		new StartActivityClass(home()).StarToContentId(8);
		ProblemFeedBackActivity list = next(ProblemFeedBackActivity.class);
		waitUntil(() -> !ProblemFeedBackActivity.IsUpdate);
		return list;
	}

	private static String text(ListView lv, int row, int id) {
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
	}

	/** The footer of the conversation (reply box, solved / not solved), wherever the list is scrolled. */
	private static View footer(ListView chat) {
		return chat.getAdapter().getView(chat.getCount() - 1, null, chat);
	}

	/** The conversation of the first listed topic, opened from its row. */
	private FeedBackDetailActivity openFirstTopic() {
		ListView lv = openList().findViewById(R.id.feedback_list_lv);
		lv.performItemClick(null, 0, 0);
		FeedBackDetailActivity d = next(FeedBackDetailActivity.class);
		waitUntil(() -> ((ListView) d.findViewById(R.id.feed_back_detail_lv)).getCount() > 2);
		return d;
	}

	@Test
	public void topicsAreSplitByStatusAndOpenTheirConversation() {
		topic("Open one", 1, 1);
		topic("Closed one", 3, 2);
		ProblemFeedBackActivity list = openList();
		ListView lv = list.findViewById(R.id.feedback_list_lv);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("Openone", text(lv, 0, R.id.title_tv));
		list.findViewById(R.id.is_ok_tv).performClick();
		assertEquals("Closedone", text(lv, 0, R.id.title_tv));

		lv.performItemClick(null, 0, 0);
		FeedBackDetailActivity d = next(FeedBackDetailActivity.class);
		ListView chat = d.findViewById(R.id.feed_back_detail_lv);
		waitUntil(() -> chat.getCount() == 2 + 2);
		assertEquals("m1", text(chat, 2, R.id.con_tv));
	}

	@Test
	public void aReplyShowsInTheWholeConversation() {
		topic("Long talk", 1, 25);
		FeedBackDetailActivity d = openFirstTopic();
		ListView chat = d.findViewById(R.id.feed_back_detail_lv);
		View footer = footer(chat);
		footer.findViewById(R.id.exit_problem_iv).performClick();
		((EditText) footer.findViewById(R.id.reply_et)).setText("Still pale");
		footer.findViewById(R.id.comment_done_b).performClick();
		// header + 25 earlier messages + the reply + footer, reloaded from the first page
		waitUntil(() -> chat.getCount() == 28 && "Still pale".equals(text(chat, 26, R.id.con_tv)));
		assertEquals("m0", text(chat, 1, R.id.con_tv));
		assertEquals(26, s.store.topics.get(0).getJSONArray("messages").size());
	}

	@Test
	public void aClosedTopicCarriesItsRating() {
		topic("Answered", 2, 1);
		FeedBackDetailActivity d = openFirstTopic();
		ProblemFeedBackActivity.IsUpdate = false;
		footer((ListView) d.findViewById(R.id.feed_back_detail_lv)).findViewById(R.id.done_iv).performClick();
		Dialog rating = ShadowDialog.getLatestDialog();
		GridView_c grid = rating.findViewById(R.id.rading_gc);
		grid.performItemClick(null, 1, 1);
		rating.findViewById(R.id.use_ranting_ib).performClick();
		waitUntil(d::isFinishing);
		JSONObject t = s.store.topics.get(0);
		assertEquals(3, t.getIntValue("processStatus"));
		assertEquals(2, t.getIntValue("rate"));
		assertTrue(ProblemFeedBackActivity.IsUpdate);
	}

	@Test
	public void aNewTopicWithAPictureIsListed() throws Exception {
		new StartActivityClass(home()).StarToContentId(8);
		ActivityController<ProblemFeedBackActivity> shown = nextController(ProblemFeedBackActivity.class);
		ProblemFeedBackActivity list = shown.get();
		waitUntil(() -> !ProblemFeedBackActivity.IsUpdate);
		list.findViewById(R.id.add_ib).performClick();
		AddFeedBackActivity add = next(AddFeedBackActivity.class);
		add.findViewById(R.id.done_b).performClick();
		assertEquals("不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) add.findViewById(R.id.title_et)).setText("Pale print");
		((EditText) add.findViewById(R.id.con_et)).setText("The colours come out pale");
		add.findViewById(R.id.add_bmp_b).performClick();
		Intent album = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals("Y", album.getStringExtra("is_more_sele"));
		File pic = new File(RuntimeEnvironment.getApplication().getFilesDir(), "nail.png");
		try (FileOutputStream o = new FileOutputStream(pic)) {
			o.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
		}
		shadowOf(add).receiveResult(album, 9999, new Intent().putExtra("uris", new String[] {pic.getPath()}));
		add.findViewById(R.id.done_b).performClick();
		waitUntil(add::isFinishing);

		JSONObject m = s.store.topics.get(0).getJSONArray("messages").getJSONObject(0);
		assertEquals("The colours come out pale", m.getString("content"));
		assertEquals(1, m.getJSONArray("urlList").size());
		shown.pause().resume();
		ListView lv = list.findViewById(R.id.feedback_list_lv);
		waitUntil(() -> lv.getAdapter().getCount() == 1 && "Paleprint".equals(text(lv, 0, R.id.title_tv)));
	}

	@Test
	public void aFeedbackVideoPlaysPausesAndReportsAFailure() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackDetailVideoActivity.class)
				.putExtra("URL", s.baseUrl() + "/files/upload/a.mp4");
		FeedBackDetailVideoActivity v = Robolectric.buildActivity(FeedBackDetailVideoActivity.class, intent).setup().get();
		ShadowVideoView video = shadowOf((android.widget.VideoView) v.findViewById(R.id.video_view));
		assertEquals(s.baseUrl() + "/files/upload/a.mp4", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		v.findViewById(R.id.pay_ib).performClick();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		video.getOnErrorListener().onError(null, 1, 0);
		TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tips_tv);
		assertEquals("视频无法播放", tip.getText().toString());
	}

	/** MediaStore stand-in: the pictures in IMAGES (newest last), no videos. */
	public static class Media extends ContentProvider {
		static final List<String> IMAGES = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			for (int i = 0; uri.getPath().contains("images") && i < IMAGES.size(); i++) {
				Object[] row = new Object[projection.length];
				for (int k = 0; k < projection.length; k++) {
					String col = projection[k];
					row[k] = col.equals("_data") ? IMAGES.get(i) : col.equals("bucket_display_name") ? "Camera"
							: col.equals("mime_type") ? "image/png" : String.valueOf(100 + i);
				}
				c.addRow(row);
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static Intent albumIntent() {
		return new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("is_more_sele", "Y");
	}

	@Test
	public void picturesArePickedInTapOrder() throws Exception {
		Media.IMAGES.clear();
		for (String name : new String[] {"a.png", "b.png"}) {
			File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
			assertTrue(f.createNewFile());
			Media.IMAGES.add(f.getPath());
		}
		Robolectric.setupContentProvider(Media.class, "media");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent()).setup().get();
		GridView grid = album.findViewById(R.id.picture_gv);
		waitUntil(() -> grid.getAdapter().getCount() == 2);
		// newest first: b, then a
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		album.findViewById(R.id.done_b).performClick();
		assertEquals(9999, shadowOf(album).getResultCode());
		assertArrayEquals(Media.IMAGES.toArray(), shadowOf(album).getResultIntent().getStringArrayExtra("uris"));
	}

	@Test
	public void aRefusedPermissionCancelsThePick() {
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent()).setup().get();
		List<String> asked = Arrays.asList(shadowOf(album).getLastRequestedPermission().requestedPermissions);
		assertTrue(asked.contains(Manifest.permission.READ_MEDIA_VIDEO));
		album.onRequestPermissionsResult(200, new String[] {Manifest.permission.READ_MEDIA_IMAGES},
				new int[] {PackageManager.PERMISSION_DENIED});
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(album::isFinishing);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(album).getResultCode());
	}
}
