/*
 * Takes a new email address and passes it to EmailCodeActivity for checking. An empty entry is
 * refused with a toast.
 */
package com.zalrevio.v11.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrevio.v11.R;
import com.zalrevio.v11.d.Constants;

public class EmailEditActivity extends Activity implements View.OnClickListener
{
	private Button backButton;
	private Button nextButton;
	
	private EditText emailEdit;
	
	public void initViews()
	{
		backButton = (Button)findViewById(R.id.title_btn_back);
		nextButton = (Button)findViewById(R.id.title_btn_save);
		
		emailEdit = (EditText)findViewById(R.id.email_text_view);
		
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_email);
		
		initViews();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		case R.id.title_btn_back:
			this.finish();
			break;

		case R.id.title_btn_save:
			// Only the empty string is refused here; the text is not otherwise checked before it
			// is passed on.
			if(emailEdit.getText().toString().equals(""))
			{
				Toast.makeText(this, getString(R.string.start_input_email), Toast.LENGTH_LONG).show();
				break;
			}
			Intent intent = new Intent(this,EmailCodeActivity.class);
			intent.putExtra(Constants.EXTRA_EMAIL, emailEdit.getText().toString());
			startActivity(intent);
			// The screen closes after handing off, so backing out of the code screen skips it.
			finish();
			break;
		}
	}
	
}
