/*
 * Shows the character_activity layout and nothing more; it keeps no state and sets no result.
 */
package com.zalrevio.v11.activity.picture;

import android.app.Activity;
import android.os.Bundle;

import com.zalrevio.v11.R;

public class CharacterActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.character_activity);
	}
}
