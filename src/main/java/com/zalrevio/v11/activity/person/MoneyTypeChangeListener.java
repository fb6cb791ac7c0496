package com.zalrevio.v11.activity.person;

import android.widget.RadioGroup;

import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.Constants;

/** Keeps MoneyTypeActivity's choice: the high type for its radio button, else the primary one. */
class MoneyTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
	private final MoneyTypeActivity activity;

	MoneyTypeChangeListener(MoneyTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.moneyType = checkedId == R.id.money_type_high ? Constants.MONEY_TYPE_HIGH : Constants.MONEY_TYPE_PRIMARY;
	}
}
