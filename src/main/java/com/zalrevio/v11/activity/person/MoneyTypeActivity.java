/*
 * Lets the user choose a money type with two radio buttons and stores the choice in preferences.
 * loadType selects the button that matches the stored value, onDone writes the current `moneyType`
 * back, and onFinish closes without writing.
 */
package com.zalrevio.v11.activity.person;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.SPfactory;

public class MoneyTypeActivity extends Activity
{
	private RadioGroup typeGroup;
	
	/**
	 * Starts as the stored value; onDone saves whatever this field holds when it is pressed.
	 */
	String moneyType;
	
	private void initViews()
	{
		typeGroup = (RadioGroup) findViewById(R.id.money_type_group);
	}
	
	private void bindListener()
	{
		typeGroup.setOnCheckedChangeListener(new MoneyTypeChangeListener(this));
	}
	
	private void loadType()
	{
		moneyType = SPfactory.getString(Constants.PREF_MONEY_TYPE, this);
		// An unknown stored value falls back to the primary button.
		if (moneyType.equals(Constants.MONEY_TYPE_PRIMARY))
		{
			typeGroup.check(R.id.money_type_primary);
		}
		else if (moneyType.equals(Constants.MONEY_TYPE_HIGH))
		{
			typeGroup.check(R.id.money_type_high);
		}
		else
		{
			typeGroup.check(R.id.money_type_primary);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_type);
		
		initViews();
		// The listener is bound before loadType, so the check() calls in loadType also reach
		// MoneyTypeChangeListener.
		bindListener();
		loadType();
	}

	public void onDone(View v)
	{
		SPfactory.set(Constants.PREF_MONEY_TYPE, moneyType, this);
		
		finish();
	}
	
	public void onFinish(View v)
	{
		finish();
	}
}
