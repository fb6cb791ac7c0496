package com.zalrevio.v11.ortherprintmodel.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.print.LibraryTestBase;
import com.zalrevio.v11.print.activity.LocalPrintActivity;
import com.zalrevio.v11.print.activity.drawing.DrawingHomeActivity;

import org.junit.Test;

/** The other print model's flat pick list. */
public class DrawSeleListActivityTest extends LibraryTestBase {

	@Test
	public void picksFromAllPicturesForLocalPrint() throws Exception {
		logIn();
		importPack("D1001");
		importPack("D1003");
		DrawSeleListActivity pick = start(DrawSeleListActivity.class, new Intent());
		RecyclerView list = rows(pick, R.id.list_lv, 4);

		click(list.getChildAt(0).findViewById(R.id.img_iv));
		click(list.getChildAt(3).findViewById(R.id.img_iv));
		waitFor(() -> "2".equals(((TextView) pick.findViewById(R.id.num_tv)).getText().toString()));
		assertEquals(2, DrawingHomeActivity.sele_bmp_id.size());

		click(pick.findViewById(R.id.print_b));
		assertEquals(LocalPrintActivity.class.getName(), next(pick).getComponent().getClassName());
	}
}
