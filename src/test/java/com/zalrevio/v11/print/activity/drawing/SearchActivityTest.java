package com.zalrevio.v11.print.activity.drawing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.print.LibraryTestBase;

import org.junit.Test;

/** Searching a pattern by its number from the print screen. */
public class SearchActivityTest extends LibraryTestBase {

	private Intent search(String text) {
		SearchActivity search = start(SearchActivity.class, new Intent());
		((EditText) search.findViewById(R.id.search_et)).setText(text);
		click(search.findViewById(R.id.search_b));
		RecyclerView list = rows(search, R.id.list_lv, 1);
		click(list.getChildAt(0).findViewById(R.id.img_iv));
		assertEquals(1, shadowOf(search).getResultCode());
		return shadowOf(search).getResultIntent();
	}

	@Test
	public void findsPicturesAndDesignsByNumber() throws Exception {
		logIn();
		importPack("D1001");
		importPack("D1003");
		Intent picture = search("D1003_2");
		assertEquals("D1003_2.zip", picture.getStringExtra(Constants.SEARCHNUM));
		assertEquals(Constants.SEARCHNUM, picture.getStringExtra("type"));

		Intent design = search("s1001");
		assertEquals("D1001", design.getStringExtra(Constants.SEARCHNUM));
		assertEquals(Constants.SEARCHNUM_S, design.getStringExtra("type"));
	}
}
