/*
 * Guides a two-step print calibration around a PrintCalibrator fragment. The left print button
 * starts printing and marks step one, and the right print button finishes printing and marks both
 * steps. The done button starts printing on its first click and finishes it on later ones. The
 * hint text follows the step flags, and leaving between the two steps asks for confirmation in a
 * dialog, from both the back button and the back key.
 */
package com.zalrevio.v11.activity.setting;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.fragment.PrintCalibrator;
import com.zalrevio.v11.view.ConfirmDialog;

public class SingeCalibrationActivity extends Activity {
	private Button doneButton;
	private ImageButton printLeftButton;
	private ImageButton printRightButton;
	private TextView hintText;

	private boolean hasFirstStep = false;
	private boolean hasSecondStep = false;
	/**
	 * Set once printing started from either done or the left print button; after that done
	 * finishes the print instead of starting it again.
	 */
	private boolean doneClicked = false;
	private PrintCalibrator calibrator;

	private void showFragment(Fragment fragment) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_container, fragment);
		ft.commit();
	}

	public void initViews() {
		calibrator = new PrintCalibrator();
		doneButton = (Button) findViewById(R.id.btn_done);
		printLeftButton = (ImageButton) findViewById(R.id.btn_print_left);
		printLeftButton.setVisibility(View.VISIBLE);
		printRightButton = (ImageButton) findViewById(R.id.btn_print_right);
		printRightButton.setVisibility(View.VISIBLE);
		hintText = (TextView) findViewById(R.id.tv_hint_text);
	}

	public void updateHint() {
		// Cleared first because the hint is built with append; once both steps are done nothing is
		// appended and the hint stays empty.
		hintText.setText("");
		HtmlImageGetter htmlImageGetter = new HtmlImageGetter(this);

		if (!hasFirstStep) {
			// The img src is the numeric drawable id, which Html.fromHtml hands to the image
			// getter built on this activity when it meets the tag.
			String html = getString(R.string.single_calibrate_hint1)
					+ "“<img src=\"" + R.drawable.icon_btnright + "\">”";
			CharSequence charSequence = Html.fromHtml(html, htmlImageGetter,
					null);
			hintText.append(charSequence);
		} else if (!hasSecondStep) {
			String html = getString(R.string.single_calibrate_hint2)
					+ "“<img src=\"" + R.drawable.icon_colored_ink
					+ "\">”"
					+ getString(R.string.place_color) + "“<img src=\""
					+ R.drawable.icon_print + "\">”"
					+ getString(R.string.position1) + ","
					+ getString(R.string.position2) + "“<img src=\""
					+ R.drawable.icon_btnleft + "\">”";
			CharSequence charSequence = Html.fromHtml(html, htmlImageGetter,
					null);
			hintText.append(charSequence);
		}
	}

	public void showExitDialog() {
		ConfirmDialog dialog = ConfirmDialog.create(this,
				R.layout.dialog_confirm_exit_calibrate, Gravity.CENTER, 0);
		dialog.setCancelable(true);
		dialog.show();
		Button exitButton = (Button) dialog.findViewById(R.id.btn_confirm_exit);
		Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
		exitButton.setOnClickListener(new CalibrationClickListener(this));
		cancelButton.setOnClickListener(new DialogDismissListener(this, dialog));
	}

	public void onBack(View view) {
		// Confirmation is needed only between the steps, when printing has started but is not
		// finished.
		if (hasFirstStep && !hasSecondStep) {
			showExitDialog();
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_calibrate);

		initViews();
		showFragment(calibrator);
		updateHint();
	}

	public void onDone(View view) {
		if (doneClicked) {
			calibrator.finishPrint();
		} else {
			doneClicked = true;
			doneButton.setText(getString(R.string.done));
			calibrator.startPrint();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here, and it is always consumed by returning true.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (hasFirstStep && !hasSecondStep) {
			showExitDialog();
		} else {
			finish();
		}

		return true;
	}

	public void onPrintDone(View view) {
		// Clicks are ignored unless the calibrator reports status 2003.
		if (calibrator.getStatus() != 2003) {
			return;
		}

		// Right finishes the print and marks both steps; left repeats the first done click and
		// marks step one.
		if (view.getId() == R.id.btn_print_right) {
			calibrator.finishPrint();
			hasFirstStep = true;
			hasSecondStep = true;
		} else if (view.getId() == R.id.btn_print_left) {
			doneClicked = true;
			doneButton.setText(getString(R.string.done));
			calibrator.startPrint();
			hasFirstStep = true;
		}

		updateHint();
	}
}
