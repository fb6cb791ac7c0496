package com.zalrevio.v11.print.activity.gettingstarted;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.UpdateInfo;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.home.StartFunction;

import t.lib.DBLIB;

/**
 * The getting-started hub. It shows step sele_video_num of the "SYLDVHC" list ("title,type,mark"
 * entries separated by "A%"): a step of type "4" is the connect-the-printer video with its
 * connection check (WifiVideoActivity); any other step's video plays here, and next opens its
 * practice: type "2" picking pictures (NewDrawingChildActivity), "3" the first print
 * (NewPrintActivity), any other type the next step. The practice screens move sele_video_num on.
 * Past the last step the tutorial ends; missing or broken videos go to NewVideoDownActivity.
 */
public class NewVideoActivity extends BastActivity {
    public static int sele_video_num = 0;
    private String[] step;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_video);
        setUIMode(UIMode.IMMERSIVE);
        String[] steps = Language.Text(SPfactory.getString(Constants.SYLDVHC, this), this).split("A%");
        if (NewVideoDownActivity.check_video_file_is_available(this, NewVideoDownActivity.getTarget()) != 0) {
            StartFunction.startActivity(this, "NewVideoDownActivity");
            finish();
            return;
        }
        if (sele_video_num >= steps.length) {
            sele_video_num = 0;
            finish();
            return;
        }
        step = steps[sele_video_num].split(",");
        if (step[1].equals("4")) {
            StartFunction.startActivity(this, "WifiVideoActivity");
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title_tv)).setText(step[0]);
        ((TextView) findViewById(R.id.next_b)).setText(Language.Text("下一步", this));
        try {
            UpdateInfo info = DBLIB.DB(this).findFirst(Selector.from(UpdateInfo.class)
                    .where("mark", "=", step[2]).orderBy("createTime", true));
            String[] split = info.getUrl().split("/");
            VideoView video_view = (VideoView) findViewById(R.id.video_view);
            video_view.setVideoPath(NewVideoDownActivity.getTarget() + "/" + split[split.length - 1]);
            video_view.start();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void onNext(View v) {
        if (step[1].equals("2")) {
            StartFunction.startActivity(this, "NewDrawingChildActivity");
        } else if (step[1].equals("3")) {
            StartFunction.startActivity(this, "NewPrintActivity");
        } else {
            sele_video_num++;
            StartFunction.startActivity(this, "NewVideoActivity");
        }
        finish();
    }

    public void onBack(View v) {
        finish();
    }
}
