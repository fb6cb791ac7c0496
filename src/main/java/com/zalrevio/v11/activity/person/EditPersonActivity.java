/*
 * Shows the logged-in user's profile (name, phone, gender, birthday, area and avatar) as read-only
 * text, taken from the profile JSON stored in preferences. The data is reloaded in onResume, so
 * changes saved on EditPersonDateActivity show up on return. The edit button opens that screen.
 */
package com.zalrevio.v11.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.zalrevio.v11.R;
import com.zalrevio.v11.c.UserBean;
import com.zalrevio.v11.d.Constants;
import com.zalrevio.v11.e.ImageLoadCallback;
import com.zalrevio.v11.e.PrefUtils;
import com.zalrevio.v11.e.StoragePaths;
import com.zalrevio.v11.e.TimeUtils;
import com.zalrevio.v11.g.JsonParser;

public class EditPersonActivity extends Activity implements View.OnClickListener
{
	private Button backButton;
	private Button editDateButton;
	private ImageView avatarView;
	private TextView nameText, phoneText, genderText, birthdayText,
			addressText;

	private BitmapUtils bitmapUtils;

	UserBean person = null;

	public void initViews()
	{
		// 绑定ID
		backButton = (Button) findViewById(R.id.title_btn_back);
		editDateButton = (Button) findViewById(R.id.edit_personal_date);
		avatarView = (ImageView) findViewById(R.id.avatar_image);
		nameText = (TextView) findViewById(R.id.person_name_text);
		phoneText = (TextView) findViewById(R.id.person_phone_text);
		genderText = (TextView) findViewById(R.id.person_sex_text);
		birthdayText = (TextView) findViewById(R.id.person_birth_text);
		addressText = (TextView) findViewById(R.id.person_address_text);

		// 绑定监听
		backButton.setOnClickListener(this);
		editDateButton.setOnClickListener(this);

		// Avatar images are cached under the app's folder on the storage root.
		bitmapUtils = new BitmapUtils(this, StoragePaths.getRootPath() + "/V11Nail/BitmapCache");
		bitmapUtils.b(3);
		bitmapUtils.a(5000);
		bitmapUtils.a(true);
		bitmapUtils.b(true);
	}

	/**
	 * Parses the stored profile JSON and fills the views only when the parsed user id equals the
	 * id of the stored login user; otherwise the views are left as they are.
	 */
	public void loadPerson(String personString) 
	{
		person = JsonParser.parseUserInfo(personString);
		if (person != null)
		{
			// 自己的信息
			if (JsonParser.parseLoginUser(
					PrefUtils.getString(Constants.PREF_LOGIN_USER, EditPersonActivity.this)).getId().equals(person.getUserId()))
			{
				nameText.setText(person.getName());
				phoneText.setText(person.getPhone());

				// The sex code "1" shows as man and "2" as woman; any other value shows the
				// unknown hint.
				String sex = getString(R.string.hint_unknow);
				if (person.getSex().equals("1"))
				{
					sex = getString(R.string.man);
				}
				else if (person.getSex().equals("2"))
				{
					sex = getString(R.string.woman);
				}
				genderText.setText(sex);

				try
				{
					// The stored birthday is parsed and then reformatted for display; if either
					// step throws, the birthday text is left unchanged.
					String birth = TimeUtils.formatDate(TimeUtils
							.parseDate(person.getBirthday()));
					birthdayText.setText(birth);
				}
				catch (Exception e)
				{
				}

				addressText.setText(person.getArea());
				bitmapUtils.a(avatarView, person.getHeadUrl(),
						new ImageLoadCallback());
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_person);

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here instead of in onCreate shows edits made on other screens whenever this
		// screen comes back into view.
		loadPerson(PrefUtils.getString(Constants.PREF_PERSON_INFO, this));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.title_btn_back:
			this.finish();
			break;

		case R.id.edit_personal_date:
			Intent intent = new Intent();
			intent.setClass(this, EditPersonDateActivity.class);
			startActivity(intent);
		}
	}

}
