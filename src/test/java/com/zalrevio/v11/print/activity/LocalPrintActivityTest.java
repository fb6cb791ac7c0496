package com.zalrevio.v11.print.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.FileMassege;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Local print as the other print model's pick list opens it (print_b, no extras). */
public class LocalPrintActivityTest extends PrintTestBase {

	@Test
	public void printsTheThumbOfTheFirstHand() throws Exception {
		printsTheThumb(false);
	}

	@Test
	public void printsTheThumbOnceTheSystemRecreatedTheScreen() throws Exception {
		printsTheThumb(true);
	}

	private void printsTheThumb(boolean recreated) throws Exception {
		File thumb = new File(FileMassege.getFilesDir() + "/V11Nail/gallery/bmp/20043128.zip");
		thumb.getParentFile().mkdirs();
		Files.write(thumb.toPath(), "local thumb".getBytes("UTF-8"));
		LocalPrintActivity a = start(LocalPrintActivity.class, new Intent());
		if (recreated) {
			a = recreate(a);
		}
		awaitCamera();
		click(a.findViewById(R.id.finger_0_ib));
		click(button(a, "打印"));
		confirm();
		waitFor(() -> jobs().length == 1);
		awaitCamera();
		assertTrue(new String(Files.readAllBytes(jobs()[0].toPath()), "UTF-8").endsWith("local thumb"));
	}
}
