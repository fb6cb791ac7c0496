/*
 * Edits the logged-in user's profile and sends it to the server. Gender and name are picked
 * through dialogs, the birthday through a date picker, the area through AreaActivity and the
 * avatar through PictureSetActivity followed by HeadClipActivity. onActivityResult puts the
 * returned values back into `person` and the views. Saving reads the current texts and the area id
 * held in `person`, and hands them to ApiClient.updateUserInfo.
 */
package com.zalrevio.v11.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.zalrevio.v11.R;
import com.zalrevio.v11.activity.picture.PictureSetActivity;
import com.zalrevio.v11.c.UserBean;
import com.zalrevio.v11.d.Constants;
import com.zalrevio.v11.e.DialogUtil;
import com.zalrevio.v11.e.ImageLoadCallback;
import com.zalrevio.v11.e.PrefUtils;
import com.zalrevio.v11.e.StoragePaths;
import com.zalrevio.v11.e.TimeUtils;
import com.zalrevio.v11.f.DatePickDialog;
import com.zalrevio.v11.g.ApiClient;
import com.zalrevio.v11.g.JsonParser;

public class EditPersonDateActivity extends FragmentActivity implements
		View.OnClickListener
{

	private Button backButton;
	private Button saveButton;

	TextView hintText;

	private LinearLayout pictureLayout, nameLayout, genderLayout,
			birthdayLayout, areaLayout;
	private TextView nameText, genderText, areaText;
	TextView birthdayText;
	EditText phoneEdit;
	private ImageView avatarView;

	private BitmapUtils bitmapUtils;

	/**
	 * Holds the parsed profile; the area picker writes into it, and saving is skipped while it is
	 * null.
	 */
	UserBean person = null;

	/**
	 * Same check as the read-only screen: the views are filled only when the stored profile
	 * belongs to the logged-in user, and a birthday that cannot be parsed leaves its text
	 * unchanged.
	 */
	public void loadPerson(String personString)
	{
		person = JsonParser.parseUserInfo(personString);
		if (person != null)
		{
			if (JsonParser.parseLoginUser(
					PrefUtils.getString(Constants.PREF_LOGIN_USER, EditPersonDateActivity.this)).getId().equals(person.getUserId()))
			{
				nameText.setText(person.getName());
				phoneEdit.setText(person.getPhone());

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
					String birth = TimeUtils.formatDate(TimeUtils.parseDate(person
							.getBirthday()));
					birthdayText.setText(birth);
				}
				catch (Exception e)
				{
				}

				areaText.setText(person.getArea());
				bitmapUtils.a(avatarView, person.getHeadUrl(), new ImageLoadCallback());
			}
		}
	}
	
	/**
	 * Sends the edited fields to the server; SavePersonCallback handles the reply.
	 */
	public void savePerson(String name, int sex, String phone, String birthday, String area)
	{
		ApiClient client = new ApiClient(this);
		client.updateUserInfo(name, sex, phone, birthday, area);
		client.setCallback(new SavePersonCallback(this));
	}

	public void initViews()
	{
		// 绑定ID
		backButton = (Button) findViewById(R.id.title_btn_back);
		saveButton = (Button) findViewById(R.id.btn_save_person);

		pictureLayout = (LinearLayout) findViewById(R.id.person_picture_layout);
		nameLayout = (LinearLayout) findViewById(R.id.person_name_layout);
		genderLayout = (LinearLayout) findViewById(R.id.person_sex_layout);
		birthdayLayout = (LinearLayout) findViewById(R.id.person_birth_layout);
		areaLayout = (LinearLayout) findViewById(R.id.person_address_layout);

		nameText = (TextView) findViewById(R.id.person_name_text);
		hintText = (TextView) findViewById(R.id.person_phone_hint);
		genderText = (TextView) findViewById(R.id.person_sex_text);
		birthdayText = (TextView) findViewById(R.id.person_birth_text);
		areaText = (TextView) findViewById(R.id.person_address_text);
		phoneEdit = (EditText) findViewById(R.id.person_phone_edit);

		avatarView = (ImageView) findViewById(R.id.avatar_image);

		// 绑定监听
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		pictureLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		genderLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		areaLayout.setOnClickListener(this);

		phoneEdit.addTextChangedListener(phoneWatcher);

		bitmapUtils = new BitmapUtils(this, StoragePaths.getRootPath() + "/V11Nail/BitmapCache");
		bitmapUtils.b(3);
		bitmapUtils.a(5000);
		bitmapUtils.a(true);
		bitmapUtils.b(true);
	}

	/**
	 * Initialized when the activity is constructed, so it already exists when initViews attaches
	 * it to the phone field.
	 */
	private TextWatcher phoneWatcher = new PhoneTextWatcher(this);

	/**
	 * Asks the server for the user's info and passes the reply to RefreshPersonCallback.
	 */
	public void refreshPerson()
	{
		ApiClient client = new ApiClient(this);
		client.requestUserInfo();
		client.setCallback(new RefreshPersonCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		Log.i("回调：", "arg0=" + requestCode + "  arg1=" + resultCode);

		// Request 1 is the area picker: a result code of 1 gives both the area id and the area
		// name. For example, an areaId extra of 42 is stored as "42", and a missing extra is
		// stored as "-1".
		if (requestCode == 1 && resultCode == 1 && person != null)
		{
			person.setAreaId(data.getLongExtra("areaId", -1) + "");
			person.setArea(data.getStringExtra("area"));
			areaText.setText(person.getArea());
		}
		else if (requestCode == 2 && resultCode == 1)
		{
			loadPerson(PrefUtils.getString(Constants.PREF_PERSON_INFO, EditPersonDateActivity.this));
		}

		// Request 11 is the picture picker: the chosen image uri is passed on to the clip screen,
		// whose result comes back as request 2.
		if (resultCode == RESULT_OK && requestCode == 11)
		{

			// 启动裁剪界面
			Intent intent = new Intent();
			intent.setClass(this, HeadClipActivity.class);
			intent.putExtra("uri", data.getStringExtra("uri"));
			startActivityForResult(intent, 2);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_person_date);

		initViews();
		
		loadPerson(PrefUtils.getString(Constants.PREF_PERSON_INFO, this));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onClick(View v)
	{
		// This Intent is reused by the address case; the picture case builds a new one.
		Intent intent = new Intent();
		switch (v.getId())
		{
		case R.id.title_btn_back:
			this.finish();
			break;

		case R.id.person_sex_layout:
			DialogUtil.showSexDialog(this,
					genderText);
			break;

		case R.id.person_birth_layout:
			// The current date is expected as year-month-day with "-" separators; the three parts
			// open the date picker at today's date.
			String date = TimeUtils.getCurrentDate();
			String[] temp = date.split("-");
			DatePickDialog dialog = new DatePickDialog(
					Integer.valueOf(temp[0]), Integer.valueOf(temp[1]),
					Integer.valueOf(temp[2]));
			dialog.show(getSupportFragmentManager(), "");
			dialog.setOnDateSetListener(new DatePickCallback(this));
			break;

		case R.id.person_picture_layout:
			intent = new Intent();
			intent.setClass(this, PictureSetActivity.class);
			startActivityForResult(intent, 11);
			break;

		case R.id.person_address_layout:
			intent.setClass(this, AreaActivity.class);
			startActivityForResult(intent, 1);
			break;

		case R.id.person_name_layout:
			DialogUtil.showNameDialog(this, nameText);
			break;

		case R.id.btn_save_person:
			// Anything other than the "man" text, including the unknown hint, is sent as sex 2.
			int sex = 2;
			if (genderText.getText().toString().equals(getString(R.string.man)))
			{
				sex = 1;
			}
			if (person == null)
			{
				break;
			}
			// The birthday is sent with its dashes removed, so YYYY-MM-DD becomes YYYYMMDD. The
			// area is sent as the id held in `person`, not as the displayed area text.
			savePerson(nameText.getText().toString(), sex,
					phoneEdit.getText().toString(),
					birthdayText.getText().toString().replace("-", ""),
					person.getAreaId());
			break;
		}
	}
}
