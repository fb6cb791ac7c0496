package com.zalrevio.v11.course;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.DbUtils;
import com.zalrevio.v11.StandIns;
import com.zalrevio.v11.bean.MediaResourceVO;
import com.zalrevio.v11.bean.MediaVO;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpGet;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stub.server.StubServer;
import t.lib.DBLIB;

/**
 * The course screens against the server stand-in (seed courses: 1 "Printing guide" and 2 "Care of
 * the printer", documents; 3 "Printing video", one video) and the app's database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CourseTestBase {
	protected final Application app = RuntimeEnvironment.getApplication();
	protected StubServer server;
	protected DbUtils db;
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		DBLIB.Clear();
		// FileProvider keeps the roots of the first test's files folder in a static cache
		ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
		server = StandIns.server();
		db = DBLIB.DB(app);
		guest();
	}

	@After
	public void stopServer() {
		// the screens' polling threads end with their activities
		StandIns.destroy(started);
		server.stop();
		DBLIB.Clear();
	}

	/** Runs the main looper until the condition holds, at most 10 s. */
	protected static void waitFor(BooleanSupplier condition) {
		StandIns.waitFor(condition, Duration.ofSeconds(10));
	}

	protected <T extends Activity> T start(Class<T> c, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(c, intent.setClass(app, c)).setup();
		started.add(controller);
		return controller.get();
	}

	/** The next screen the activity starts, once it has started one. */
	protected static Intent next(Activity a) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The list's row at position, bound by its adapter and tapped as the list does it. */
	protected static void tapRow(AdapterView<ListAdapter> list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The guest the start of the app signs in (HomeHttpGet), kept as the app keeps it. */
	private void guest() {
		call(http -> http.UserGuest(false), HttpGet::UserGuest);
	}

	/** Logs the seed account in with the app's login call and keeps the user as the app does. */
	protected void logIn() {
		call(http -> http.login("13800000000", "demo1234", Constants.PHONE_SELE), HttpGet::login);
	}

	private void call(java.util.function.Consumer<HttpGet> request, java.util.function.BiConsumer<Application, String> keep) {
		HttpGet http = new HttpGet(app);
		String[] reply = new String[1];
		request.accept(http);
		http.setInterface(new HTTPInterface() {
			@Override
			public void onSuccess_(String data, String url) {
				keep.accept(app, data);
				reply[0] = data;
			}

			@Override
			public void onError(String url, String msg, String code) {
				throw new AssertionError(msg);
			}
		});
		waitFor(() -> reply[0] != null);
	}

	/**
	 * A finished download as CountService and CoursePDFActivity leave it: the course row, the file
	 * at target/name (a copy of what the server serves at path) and its row in state 5.
	 */
	protected MediaResourceVO cached(int courseId, int index, String path) throws Exception {
		MediaVO course = null;
		for (Object o : server.store.seed.getJSONArray("media")) {
			if (((com.alibaba.fastjson.JSONObject) o).getIntValue("id") == courseId) {
				course = JSON.parseObject(JSON.toJSONString(o), MediaVO.class);
			}
		}
		db.save(course);
		MediaResourceVO vo = JSON.parseArray(course.getResourceList(), MediaResourceVO.class).get(index);
		vo.setParentId(courseId);
		vo.setTarget(FileMassege.getFilesDir() + Constants.V11NAIL + Constants.COURSE + "/" + courseId
				+ (vo.getType() == 1 ? "/mp4" : "/pdf"));
		File file = new File(vo.getTarget(), vo.getName());
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), server.store.files.get(path));
		vo.setState(5);
		vo.setProgress(file.length());
		db.save(vo);
		return vo;
	}
}
