/*
 * Shows one comment passed in through the intent bundle (avatar, name, time, text and a row of
 * user icons) above a pull-to-refresh, paged list of its replies loaded over HTTP. onCreate reads
 * the bundle, builds the views, installs the shared HTTP callback and requests page 0. onReflash
 * restarts at page 0, onLoad asks for the next page, and the callback merges each result into the
 * list the nested adapter draws. A reply sent through onDone makes the callback reload from page 0
 * when it succeeds.
 */
package com.zalrevio.v11.course.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.ActCommentVO;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.ReFlashListView;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import t.lib.DBLIB;
import t.lib.user_date;

public class CourseReplyActivity extends BastActivity implements ReFlashListView.IReflashListener{
    /**
     * Held as text built from the bundle's int, and turned back into an int with Integer.valueOf
     * for every request.
     */
    String Id;
    int machineId, user_id;
    String name, head, con;
    String[] userIcons;
    long time;
    Activity context;
    HttpGet get;
    LinearLayout send_comment_ll, title_ll;
    private EditText comment_et;
    private ImageView head_iv;
    private TextView name_tv, time_tv, con_tv;
    List<ActCommentVO> list;
    /**
     * Zero-based index of the last requested page; onLoad raises it and both failure paths lower
     * it again so a retry asks for the same page.
     */
    private  int  page=0;
    /**
     * Created for the first load and for each refresh and dismissed in both callback paths; a
     * paging load reuses whatever instance is already stored.
     */
    private TipsDialog dialog;
    private ReplyAdapter adapter;
    private ReFlashListView mPullDownView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_reply);
        setUIMode(UIMode.IMMERSIVE);
        initText();
        initView();
        // httpget must run before the two calls below, because they use the HttpGet it creates;
        // the dialog is assigned before the request so the callback finds it to dismiss.
        httpget();
        dialog = get.HttpDialog(context);
        get.mediaAct_find(2, machineId,Integer.valueOf(Id), page);
    }

    public void initText() {
        TextView TV = (TextView) findViewById(R.id.HF_tv);
        TV.setText(Language.Text("HF", context));
    }

    public void initView() {
        TextView comment_b = (TextView) findViewById(R.id.comment_b);
        comment_b.setText(Language.Text("FS", context));
        TextView et = (TextView) findViewById(R.id.comment_et);
        et.setHint(Language.Text("QSRPL", context));

        Intent i = getIntent();
        Bundle bd = i.getBundleExtra(Constants.G_ID);

        // A bundle int of 42 becomes "42" here.
        Id = bd.getInt("id") + "";
        machineId = bd.getInt("machineId");
        user_id = bd.getInt("user_id");
        name = bd.getString("name");
        head = bd.getString("head");
        time = bd.getLong("time");
        con = bd.getString("con");
        userIcons = bd.getStringArray("userIcons");

        // The list view reports refresh and load-more gestures back through setInterfacs(this) to
        // onReflash and onLoad.
        mPullDownView = (ReFlashListView) findViewById(R.id.pull_down_view);


        mPullDownView.initView(context);

        list = new ArrayList<>();
        adapter = new ReplyAdapter(context, list);
        mPullDownView.setAdapter(adapter);
        mPullDownView.setInterfacs(this);

        comment_et = (EditText) findViewById(R.id.comment_et);
        send_comment_ll = (LinearLayout) findViewById(R.id.send_comment_ll);
        send_comment_ll.setVisibility(View.GONE);
        title_ll = (LinearLayout) findViewById(R.id.title_ll);
        head_iv = (ImageView) findViewById(R.id.head_iv);
        name_tv = (TextView) findViewById(R.id.name_tv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        con_tv = (TextView) findViewById(R.id.con_tv);

        BitmapUtilsFactory.getBitmapUtils(context).display(head_iv, head);
        name_tv.setText(name);

        String timeStr = DataTimeFactory.UTCToTime(Long.valueOf(time));
        time_tv.setText(timeStr);

        con_tv.setText(con);

        // only the logged-in owner of the comment may reply
        try {
            // Any failure while reading the stored login, for example a missing record or a null
            // user id, falls into the empty catch and leaves the reply box hidden.
            DbUtils dblib = DBLIB.DB(context);
            user_date d_l = UserLoginDate.getBrand(dblib);
            if (d_l.getUserId().equals(user_id + ""))
                send_comment_ll.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
        // Each bundle icon URL becomes a 20dp square image appended to the header's title row.
        for (int n = 0; n < userIcons.length; n++) {
            ImageView image = new ImageView(context);
            BitmapUtilsFactory.getBitmapUtils(context).display(image, userIcons[n]);
            title_ll.addView(image);
            WidgetController.setLinearLayoutViewWH(image, (int) context.getResources().getDimension(R.dimen.dimens_20dp),
                    (int) context.getResources().getDimension(R.dimen.dimens_20dp));
        }
    }


    /**
     * Text that is exactly empty only shows a toast; any other text, whitespace included, is
     * posted against this comment's id.
     */
    public void onDone(View v) {
        String con = comment_et.getText().toString();
        if (!con.equals("")) {
            get.mediaAct_add(2, -1, Integer.valueOf(Id), con);
        }else   Toast.makeText(getApplicationContext(), Language.Text("PLSJBNWK", context),
                Toast.LENGTH_LONG).show();
    }

    public void httpget() {
        get = new HttpGet(context);
        get.setInterface(new HTTPInterface() {

            @Override
            public void onSuccess_(String data, String url) {

                if(dialog != null)
                    dialog.dismiss();

                // One callback serves both the find and the add requests, so the URL decides which
                // branch runs.
                if (url.equals(new HttpConstants().mediaAct_find)) {
                    mPullDownView.reflashComplete();
                    mPullDownView.loadingComplete();
                    // Page 0 replaces the list and later pages are appended: a refresh clears the
                    // old rows, then the onLoad that follows asks for page 1, whose rows go after
                    // them.
                    if (page==0)list.clear();
                    try {
                        list.addAll(HttpJSON.ActComment_findByGroupId(data));
                    } catch (JSONException e) {
                        // If parsing page 2 fails, page drops back to 1, so the next onLoad asks
                        // for page 2 again.
                        if (page > 0) page--;
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                }

                // After a successful post the input is cleared and the list reloads from page 0,
                // so the new reply appears without a loading dialog.
                if (url.equals(new HttpConstants().mediaAct_add)) {
                    comment_et.setText("");
                    page=0;
                    get.mediaAct_find(2, machineId,Integer.valueOf(Id), page);
                    comment_et.setText("");
                }
            }

            @Override
            public void onError(String url, String errMsg, String errCode) {
                if(dialog != null)
                    dialog.dismiss();
                // Only a failed find rolls the page back; a failed post just reports the error.
                if (url.equals(new HttpConstants().mediaAct_find) && page > 0) page--;
                get.HttpError(context, errMsg);
            }
        });
    }

    public void onBack(View v) {
        finish();
    }


    public void onSearch(View v) {
    }

    @Override
    public void onReflash() {
        // Resetting to 0 makes the success path clear the list before adding the fresh first page.
        page =0;
        dialog = get.HttpDialog(context);
        get.mediaAct_find(2, machineId,Integer.valueOf(Id), page);
    }

    @Override
    public void onLoad() {
        // The page moves forward before the request; the callbacks undo this if the request or its
        // parsing fails.
        page++;
        get.mediaAct_find(2,machineId,Integer.valueOf(Id),page);
    }



    /**
     * Draws the list it shares by reference with the activity, which must call
     * notifyDataSetChanged after each change.
     */
    public class ReplyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Activity context;
        List<ActCommentVO> list;
        Map<String, Bitmap> userIcons;
        BitmapUtils bitmapUtils;

        public ReplyAdapter(Activity context, List<ActCommentVO> left) {
            this.context = context;
            this.list = left;

            userIcons = new ArrayMap<>();
            // The adapter uses its own image loader with a disk cache under the app's files
            // directory, three worker threads and a 5-second connect timeout.
            bitmapUtils = new BitmapUtils(context, FileMassege.getFilesDir() + "/V11Nail/BitmapCache");
            bitmapUtils.configThreadPoolSize(3);
            bitmapUtils.configDefaultConnectTimeout(5000);
            bitmapUtils.configMemoryCacheEnabled(true);
            bitmapUtils.configDiskCacheEnabled(true);
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            if (list != null) {
                return list.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position, not the reply object, so callers must read from list
            // themselves.
            return arg0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View arg1, ViewGroup arg2) {
            final ViewHolder holder;
            View v = arg1;
            // Holders are built only for new rows; a recycled row brings back its holder through
            // the view tag.
            if (arg1 == null) {
                holder = new ViewHolder();
                v = Skin.CL(context, R.layout.item_reply);
                holder.head_iv = (ImageView) v.findViewById(R.id.head_iv);
                holder.name_tv = (TextView) v.findViewById(R.id.name_tv);
                holder.time_tv = (TextView) v.findViewById(R.id.time_tv);
                holder.con_tv = (TextView) v.findViewById(R.id.con_tv);
                holder.reply_ll = (LinearLayout) v.findViewById(R.id.reply_ll);
                holder.title_ll = (LinearLayout) v.findViewById(R.id.title_ll);

                v.setTag(holder);

            } else {
                holder = (ViewHolder) arg1.getTag();
            }

            holder.name_tv.setText(list.get(position).getNickname());

            String timeStr = DataTimeFactory.UTCToTime(Long.valueOf(list.get(position).getCreateTime()));
            holder.time_tv.setText(timeStr);
            holder.con_tv.setText(list.get(position).getContent());

            bitmapUtils.display(holder.head_iv, list.get(position).getUserHead());

            // The count decides whether replies show, but the loop below adds one row per entry in
            // getReplyList. A count of 5 with 2 listed replies gives two reply rows plus a summary
            // row that says 5.
            int r_size = list.get(position).getReplyCount();

            //标题  隐藏显示回复
            if (r_size > 0) {
                holder.reply_ll.setVisibility(View.VISIBLE);
                // A recycled row still holds the previous item's reply rows, so they are cleared
                // before rebuilding.
                holder.reply_ll.removeAllViews();
                for (int i = 0; i < list.get(position).getReplyList().size(); i++) {
                    //逐条添加回复
                    holder.reply_ll.addView(setReply_tv(position, i));
                }
                // Index -1 asks setReply_tv for the summary row, which always comes after the
                // reply rows.
                holder.reply_ll.addView(setReply_tv(position, -1));
            } else {
                holder.reply_ll.setVisibility(View.GONE);
            }


            //保留第一个子视图，移除其余后重新添加用户头像
            for (int i = holder.title_ll.getChildCount() - 1; i > 0; i--) {
                // The loop walks down from the last child, so removing a view never shifts an
                // index still to be visited.
                holder.title_ll.removeViewAt(i);
            }
            List<String> userIcons = list.get(position).getUserIcons();
            for (int i = 0; i < userIcons.size(); i++) {
                ImageView image = new ImageView(context);
                bitmapUtils.display(image, userIcons.get(i));
                holder.title_ll.addView(image);
                WidgetController.setLinearLayoutViewWH(image, (int) context.getResources().getDimension(R.dimen.dimens_20dp),
                        (int) context.getResources().getDimension(R.dimen.dimens_20dp));
            }

            return v;
        }

        /**
         * Builds a new row on each call. An index of 0 or more fills it with reply i of the item
         * at position (icons, name, text); -1 makes the summary row.
         */
        public View setReply_tv(int position, int i) {
            View v = Skin.CL(context, R.layout.item_comment_usericons);
            TextView name_tv = (TextView) v.findViewById(R.id.name_tv);
            TextView con_tv = (TextView) v.findViewById(R.id.con_tv);
            LinearLayout title_ll = (LinearLayout) v.findViewById(R.id.title_ll);

            //用户评论
            if (i >= 0) {
                // Reply entries are cast to ActCommentVO, so each entry in getReplyList must be
                // one.
                ActCommentVO vo = (ActCommentVO) list.get(position).getReplyList().get(i);
                List<String> userIcons = vo.getUserIcons();
                for (int n = 0; n < userIcons.size(); n++) {
                    ImageView image = new ImageView(context);
                    bitmapUtils.display(image, userIcons.get(n));
                    title_ll.addView(image);
                    WidgetController.setLinearLayoutViewWH(image, (int) context.getResources().getDimension(R.dimen.dimens_20dp),
                            (int) context.getResources().getDimension(R.dimen.dimens_20dp));
                }

                name_tv.setText(vo.getNickname());
                con_tv.setText(vo.getContent());

                //标题
            } else {
                // The localized text has its "A%" placeholder replaced by the reply count, so a
                // count of 3 puts "3" in its place; the content line stays empty.
                name_tv.setText(Language.Text("TPL", context).replace("A%", "" + list.get(position).getReplyCount()));
                con_tv.setText("");

                ImageView image = new ImageView(context);
                // The red arrow is rotated 270 degrees and sized like the user icons, so the
                // summary row lines up with the reply rows.
                image.setBackgroundResource(Skin.C(context, R.mipmap.icon_red_arrow));
                image.setRotation(270);
                title_ll.addView(image);
                WidgetController.setLinearLayoutViewWH(image, (int) context.getResources().getDimension(R.dimen.dimens_20dp),
                        (int) context.getResources().getDimension(R.dimen.dimens_20dp));
            }


            return v;
        }

        /**
         * Caches the row's child views so a recycled row is rebound without calling findViewById
         * again.
         */
        public final class ViewHolder {
            public ImageView head_iv;
            public TextView name_tv, time_tv, con_tv;
            public LinearLayout reply_ll, title_ll;
        }
    }


}
