package com.zalrevio.v11.print.activity.setting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.zalrevio.v11.R;

import org.junit.Test;

/** Printer ping test (Advanced › ping): 101 echo checks of the printer's address. */
public class PrintPingActivityTest extends SettingsTestBase {

	private static int count(String text, String part) {
		return text.split(part, -1).length - 1;
	}

	@Test
	public void countsTheRepliesOfThePrinter() {
		PrintPingActivity a = start(PrintPingActivity.class, new Intent());
		tapPrinterSwitch(a);
		TextView lines = a.findViewById(R.id.ping_tv);
		waitFor(() -> count(lines.getText().toString(), "ping=") == 101);
		assertEquals(101, count(lines.getText().toString(), "ping=success"));
	}
}
