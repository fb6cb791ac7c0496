/*
 * Opens the download home screen: on creation it sets the localized title from the "LXHC" key and
 * places a CourseHomeDownFrament into frame_fl. onBack just finishes the activity.
 */
package com.zalrevio.v11.course.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.course.fragment.CourseHomeDownFrament;
import com.zalrevio.v11.factory.Language;

public class CourseDownHomeActivity extends BastFragmentActivity {
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_course_down_home);
        setUIMode(UIMode.IMMERSIVE);
        initText();
        setDefaultFragment(new CourseHomeDownFrament());
    }

    public void onBack(View v) {
        finish();
    }

    private void setDefaultFragment(Fragment fragment) {
        // Using replace rather than add keeps frame_fl holding a single fragment; commit schedules
        // the change instead of running it at once.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 参数一：跟布局文件FrameLayout的id，参数二：Fragment的实例
        transaction.replace(R.id.frame_fl, fragment);
        transaction.commit();
    }

    public void initText() {
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(Language.Text("LXHC", context));
    }
}
