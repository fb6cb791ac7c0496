/*
 * Only shows the activity_delete layout; it holds no state and handles no input.
 */
package com.zalrevio.v11.activity.drawing;

import android.app.Activity;
import android.os.Bundle;

import com.zalrevio.v11.R;

public class DeleteActivity extends Activity
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete);
	}

}
