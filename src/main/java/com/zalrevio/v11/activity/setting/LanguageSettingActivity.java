/*
 * Lets the user pick one of five languages in a radio group, then saves the choice in preferences
 * and applies it to the app resources. The current language is read from a localized string, a
 * listener built on this activity tracks changes, and onDone saves, applies the locale and returns
 * to the drawing screen.
 */
package com.zalrevio.v11.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioGroup;

import com.zalrevio.v11.R;
import com.zalrevio.v11.activity.drawing.ColoredDrawingActivity;
import com.zalrevio.v11.config.Constants;
import com.zalrevio.v11.util.PrefUtils;

import java.util.Locale;

public class LanguageSettingActivity extends Activity {
	private RadioGroup languageGroup;
	String selectedLanguage;

	private void initViews() {
		languageGroup = (RadioGroup) findViewById(R.id.language_group);
	}

	private void setLocale(Locale locale) {
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        //应用用户选择语言
        config.locale = locale;
        // Changes the configuration of this app's Resources, so strings looked up afterwards use
        // the new locale.
        resources.updateConfiguration(config, dm);
	}

	private void bindListeners() {
		languageGroup
				.setOnCheckedChangeListener(new LanguageChangeListener(this));
	}

	private void restoreSelection() {
		// R.string.language resolves in the active locale, so it names the language now shown; a
		// value matching none of the five clears the group.
		selectedLanguage = getString(R.string.language);
		if(selectedLanguage.equals(Constants.langChinese)) {
			languageGroup.check(R.id.rb_lang_chinese);
		}else if(selectedLanguage.equals(Constants.langEnglish)) {
			languageGroup.check(R.id.rb_lang_english);
		}else if(selectedLanguage.equals(Constants.langJapanese)) {
			languageGroup.check(R.id.rb_lang_japanese);
		}else if(selectedLanguage.equals(Constants.langSpanish)) {
			languageGroup.check(R.id.rb_lang_spanish);
		}else if(selectedLanguage.equals(Constants.langKorean)) {
			languageGroup.check(R.id.rb_lang_korean);
		}else {
			languageGroup.clearCheck();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language_setting);

		initViews();
		bindListeners();
		// Runs after bindListeners, so the check() calls here also reach the bound listener.
		restoreSelection();
	}

	public void onDone(View view) {
		PrefUtils.put(Constants.languageKey, selectedLanguage, this);
		// Locale.JAPAN also carries a country and Spanish is built as es-ES, while the Chinese,
		// English and Korean constants name only a language.
		if(selectedLanguage.equals(Constants.langChinese)) {
			setLocale(Locale.CHINESE);
		}else if(selectedLanguage.equals(Constants.langEnglish)) {
			setLocale(Locale.ENGLISH);
		}else if(selectedLanguage.equals(Constants.langJapanese)) {
			setLocale(Locale.JAPAN);
		}else if(selectedLanguage.equals(Constants.langSpanish)) {
			setLocale(new Locale("es", "ES"));
		}else if(selectedLanguage.equals(Constants.langKorean)) {
			setLocale(Locale.KOREAN);
		}else {
			// For an unknown value the Chinese button is checked and Chinese overwrites the choice
			// stored just above, but no locale is applied.
			languageGroup.check(R.id.rb_lang_chinese);
			PrefUtils.put(Constants.languageKey, Constants.langChinese, this);
		}
		
		Intent intent = new Intent(this, ColoredDrawingActivity.class);  
		// With CLEAR_TOP, if the drawing screen is already in the task, the activities above it,
		// this one included, are closed.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void onFinish(View view) {
		finish();
	}

}
