/*
 * Provides a numeric keypad search over gallery records. Each digit press appends to the input,
 * capped at 8 characters, and immediately lists up to 20 names of type-0 galleries whose name
 * contains the input. The print button returns the input to the caller with result code 1 and
 * closes the screen.
 */
package com.zalrevio.v11.activity.print;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.constant.Constants;

import java.util.List;

import t.lib.DBLIB;
import t.lib.gallery;

public class SearchActivity extends Activity {
	private DbUtils dbManager;
	private TextView resultField;
	private TextView inputField;

	public void initViews() {
		inputField = (TextView) findViewById(R.id.searchGalleryText);
		resultField = (TextView) findViewById(R.id.searchResult);
		resultField.setOnClickListener(new ResultClickListener(this));
	}

	public void searchGalleries(String name) throws DbException {
		List galleries = dbManager.findAll(Selector
				.from(gallery.class).where("name", "like", "%" + name + "%")
				.and("type", "=", Integer.valueOf(0)));
		StringBuffer buffer = new StringBuffer();
		// Caps the listing at 20 names: 35 matches show the first 20, while 7 matches show all 7.
		int count = galleries.size() <= 20 ? galleries.size() : 20;
		for (int i = 0; i < count; i++) {
			gallery image = (gallery) galleries.get(i);
			buffer.append(image.getName() + "\n");
		}
		resultField.setText(buffer.toString());
	}

	public void onBack(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		dbManager = DBLIB.DB(this);
		initViews();
	}

	public void onDelete(View view) {
		inputField.setText("");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onNumClick(View view) {
		String number = "";
		switch (view.getId()) {
		case R.id.search_num_1:
			number = "1";
			break;
		case R.id.search_num_2:
			number = "2";
			break;
		case R.id.search_num_3:
			number = "3";
			break;
		case R.id.search_num_4:
			number = "4";
			break;
		case R.id.search_num_5:
			number = "5";
			break;
		case R.id.search_num_6:
			number = "6";
			break;
		case R.id.search_num_7:
			number = "7";
			break;
		case R.id.search_num_8:
			number = "8";
			break;
		case R.id.search_num_9:
			number = "9";
			break;
		case R.id.search_num_0:
			number = "0";
			break;
		// Deletes the last character and leaves number empty, so the code below only reruns the
		// search on the shorter text.
		case R.id.cleatTextBtn:
			String editString = inputField.getText().toString();
			if (editString.length() != 0) {
				inputField.setText(editString.substring(0,
						editString.length() - 1));
			}
			break;
		case R.id.buttonPrint:
			Intent intent = new Intent(this, PrintActivity.class);
			intent.putExtra(Constants.EXTRA_SEARCH_NUMBER, inputField.getText()
					.toString());
			setResult(1, intent);
			finish();
		}

		// At 8 characters nothing is appended and no search runs; for the delete and print keys
		// number is empty, so only the search repeats.
		if (inputField.getText().toString().length() < 8) {
			inputField.append(number);
			try {
				searchGalleries(inputField.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
