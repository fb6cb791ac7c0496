/*
 * Shows the paged comment list of one group and posts new comments to it. The group id comes from
 * the starting intent. onCreate, onReflash and onLoad all go through httpget, which picks the
 * request by its type string and registers a callback. That callback fills the shared list and
 * tells the adapter to redraw. The page field is the last page asked for: refresh resets it to 0,
 * load-more adds one, and a failed load-more takes it back. A posted comment resets the page,
 * reloads from page 0 and sets result 1, while CommentAdapter draws each comment with its replies
 * and opens the reply screen for a row.
 */
package com.zalrevio.v11.stylemall.style.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bean.ActCommentVO;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.ReFlashListView;
import com.zalrevio.v11.view.TipsDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import t.lib.DBLIB;
import t.lib.user_date;

public class CommentActivity extends BastActivity implements ReFlashListView.IReflashListener,AdapterView.OnItemClickListener {
    private Context context;
    private TipsDialog dialog;
    private ReFlashListView mPullDownView;
    private CommentAdapter adapter;
    /**
     * Shared with the adapter, which holds this same list object, so the callback changes the rows
     * by clearing and adding to it and then calling notifyDataSetChanged.
     */
    List<ActCommentVO> list;
    /**
     * Index of the last page requested; 0 is the first page.
     */
    private int page = 0;

    /**
     * Group id read in initView from the Constants.G_ID extra; 0 when the extra is absent.
     */
    int Id;
    private EditText comment_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = CommentActivity.this;
        setContentView(R.layout.activity_comment);
        initView();
        // The dialog is made after initView and is dismissed by the callback of a request, on
        // success or on error.
        dialog = HttpGet.HttpDialog(context);
        // The first load uses page 0, so its response replaces the list.
        httpget(Id + "", page, new HttpConstants().ActComment_findByGroupId,"");
    }


    public void initView() {
        Id = getIntent().getIntExtra(Constants.G_ID, 0);
        mPullDownView = (ReFlashListView) findViewById(R.id.pull_down_view);
        mPullDownView.initView(CommentActivity.this);
        list = new ArrayList<>();
        adapter = new CommentAdapter(this, list);
        mPullDownView.setAdapter(adapter);
        mPullDownView.setOnItemClickListener(this);
        // Registers this activity as the IReflashListener, so the list view's refresh and
        // load-more reach onReflash and onLoad.
        mPullDownView.setInterfacs(this);
        comment_et=(EditText)findViewById(R.id.comment_et);
    }



    public void onDone(View view){
        // The cleaned text is what gets posted; an empty result means the input held only spaces
        // and line breaks, and a message is shown instead of a request.
        String s=CommentIsEmpty(CommentActivity.this,comment_et.getText().toString());
        if (!s.equals("")){
           httpget(Id + "", page, new HttpConstants().ActComment_add,s);
        }else {
            Toast.makeText(getApplicationContext(),Language.Text("PLSJBNWK",context),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cleans comment text in two passes and returns "" when nothing is left: first empty lines are
     * dropped, then runs of spaces are collapsed to one and leading and trailing spaces go. For
     * example "  hi\n\n  there  " gives "  hi\n  there  " after the first pass and "hi\n there"
     * after the second, since one space after a line break stays. A line of only spaces is not
     * dropped by the first pass, so "a\n  \nb" becomes "a\n \nb". Tabs count as content in the
     * emptiness check.
     */
    public static String CommentIsEmpty(Context context, String commentText) {
        if (commentText.replace("\n", "").replace(" ", "").isEmpty()) {
            return "";//全是换和空格 所以返回空
        }else {
            String result = "";
            String[] text = commentText.split("\n");//按照换行拆分
            String aft_t = "";
            for (int i = 0; i < text.length; i++) {
                if (!text[i].isEmpty()) {//不是空 就拼在一起
                    if (aft_t.isEmpty()) {//为空之间赋值 否则加上换行
                        aft_t = text[i];
                    } else {
                        aft_t = aft_t + "\n" + text[i];
                    }
                }
            }
            //按空格拆分
            String[] nText = aft_t.split(" ");
            // split drops trailing empty strings but keeps leading and inner ones, which the check
            // below skips, so leading spaces vanish and each gap of several spaces becomes one.
            for (int i = 0; i < nText.length; i++) {
                if (!nText[i].isEmpty()) {//不是空 就拼在一起
                    if (result.isEmpty()) {//为空之间赋值 否则加上空格
                        result = nText[i];
                    } else {
                        result = result + " " + nText[i];
                    }
                }
            }
            return result;
        }
    }

    /**
     * Starts one request and handles its answer. type selects the call: either the comment list
     * for group Id at the given page, or adding content as a comment. A page of -1 asks for page 0
     * but is handled as a refresh, and the add call does not send page. The callback compares the
     * returned url against the same constants to pick its handling. It reads the page argument
     * captured at call time, not the field, so a late response still uses the page it was made
     * for.
     */
    public void httpget(final String Id, final int page, String type, String content) {
        HttpGet httpGet = new HttpGet(CommentActivity.this);
        if (type.equals(new HttpConstants().ActComment_findByGroupId)) {
            if (page==-1){
                httpGet.ActComment_findByGroupId(Integer.valueOf(Id), 0);
            }else {
                httpGet.ActComment_findByGroupId(Integer.valueOf(Id), page);
            }

        }else if(type.equals(new HttpConstants().ActComment_add)){
            // The add call sends 0 in its second position whatever page is.
            httpGet.ActComment_add(Integer.valueOf(Id),0,content);
        }
        httpGet.setInterface(new HTTPInterface() {
            @Override
            public void onSuccess_(String data, String url) {
                if (dialog != null)
                    dialog.dismiss();
                if (url.equals(new HttpConstants().ActComment_findByGroupId)) {
                    try {
                        List<ActCommentVO> li = HttpJSON.ActComment_findByGroupId(data);
                        // Pages 0 and -1 clear the list and end the pull-down refresh; any other
                        // page keeps the rows and ends the load-more footer.
                        if (page == 0) {
                            list.clear();
                            //刷新
                            mPullDownView.reflashComplete();
                        } else if (page==-1) {
                            list.clear();
                            //刷新
                            mPullDownView.reflashComplete();
                        } else {
                            //加载完毕
                            mPullDownView.loadingComplete();
                        }
                        // Rows are added after the branch, so a refresh shows exactly the new page
                        // and a load-more keeps earlier pages ahead of it.
                        list.addAll(li);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A refresh response that can't be parsed empties the list, so the rows
                        // shown are not left half-updated. A later page keeps the rows shown.
                        if (page == 0 || page == -1) {
                            list.clear();
                            mPullDownView.reflashComplete();
                        } else {
                            mPullDownView.loadingComplete();
                        }
                    }
                    // Runs after both the parsed and the failed case, so the list view is redrawn
                    // from whatever the list now holds.
                    adapter.notifyDataSetChanged();
                }else if (url.equals(new HttpConstants().ActComment_add)) {
                    // The field is reset as well as passed, so the next onLoad asks for page 1
                    // after this reload.
                    CommentActivity.this.page = 0;
                    // Id here is the String parameter, so the reload targets the same group the
                    // comment was posted to.
                    httpget(Id + "", 0, new HttpConstants().ActComment_findByGroupId,"");
                    comment_et.setText("");
                    // Result 1 tells the detail page to mark its comment icon.
                    setResult(1);
                }
            }

            @Override
            public void onError(String url, String errMsg, String errCode) {
                if (dialog != null)
                    dialog.dismiss();
                HttpGet.HttpError(context, errMsg);
                // url is checked for null before comparing; a failed post only shows the error
                // message.
                if (url != null && url.equals(new HttpConstants().ActComment_findByGroupId)) {
                    if (page == 0 || page == -1) {
                        mPullDownView.reflashComplete();
                    } else {
                        mPullDownView.loadingComplete();
                        // A failed load-more takes the page back only if no newer onReflash or
                        // onLoad has changed the field since, so the same page is asked for again
                        // next time. For example, after a failed page 3 the field goes to 2, and
                        // the next onLoad requests 3.
                        if (CommentActivity.this.page == page) {
                            CommentActivity.this.page = page - 1;
                        }
                    }
                }
            }

        });

    }


    public void onBack(View view){
        finish();
    }

    @Override
    public void onReflash() {
        // Reset first so this request and later onLoad calls count from page 0.
        page=0;
        httpget(Id + "", page, new HttpConstants().ActComment_findByGroupId,"");
    }

    @Override
    public void onLoad() {
        // Incremented before the request; onError reverses this if the page fails.
        page++;
        httpget(Id + "", page, new HttpConstants().ActComment_findByGroupId,"");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Builds one row per comment from the shared list: author, time, content, header icons and,
     * when there are replies, a reply box. That box holds a row per loaded reply plus a summary
     * row. Tapping the logged-in user's own content, or the reply box, opens the reply screen for
     * that comment.
     */
    public class CommentAdapter extends BaseAdapter {

        private Activity context;
        // 自动布局
        private LayoutInflater inflater;
        List<ActCommentVO> list;

        BitmapUtils bitmapUtils;
        Map<String, Bitmap> userIcons;
        /**
         * Logged-in user read once at construction; its user id decides whether tapping a
         * comment's content opens the reply screen.
         */
        user_date bean;

        public CommentAdapter(Activity context, List<ActCommentVO> list) {
            this.context = context;
            this.list = list;
            this.userIcons = new ArrayMap<String, Bitmap>();
            // 根据context上下文加载布局
            this.inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            bitmapUtils = BitmapUtilsFactory.getBitmapUtils(context);
            bean = UserLoginDate.getBrand(DBLIB.DB(context));
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row inflates item_comment through Skin.CL and stores the looked-up views as
            // its tag; a recycled row reuses them, so state left from its previous position is
            // cleared below for reply_ll and title_ll.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = Skin.CL(context,
                        R.layout.item_comment);
                holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
                holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
                holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
                holder.con_tv = (TextView) convertView.findViewById(R.id.con_tv);
                holder.reply_ll = (LinearLayout) convertView.findViewById(R.id.reply_ll);
                holder.title_ll = (LinearLayout) convertView.findViewById(R.id.title_ll);

                // 将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            holder.name_tv.setText(list.get(position).getNickname());
            // createTime is parsed with Long.valueOf before formatting, so a non-numeric value
            // throws here.
            String time = DataTimeFactory.UTCToTime(Long.valueOf(list.get(position).getCreateTime()));
            holder.time_tv.setText(time);
            holder.con_tv.setText(list.get(position).getContent());
            holder.con_tv.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Only the comment's own author opens replies by tapping the content; the
                    // stored user id is converted with Integer.valueOf for the comparison.
                    if(list.get(position).getUserId()==Integer.valueOf(bean.getUserId())){
                    goCommentChilds(position);
                    }
                }
            });
            bitmapUtils.display(holder.head_iv,list.get(position).getUserHead());
            if (list.get(position).getReplyCount() > 0) {
                holder.reply_ll.setVisibility(View.VISIBLE);
                // Reply rows left from a recycled view are removed before new ones are added.
                holder.reply_ll.removeAllViews();
                // One row per reply in getReplyList, then the summary row built with index -1; the
                // summary shows getReplyCount rather than this list's size.
                for (int i = 0; i < list.get(position).getReplyList().size(); i++) {
                    holder.reply_ll.addView(setReply_tv(position, i));
                }
                holder.reply_ll.addView(setReply_tv(position, -1));
                holder.reply_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goCommentChilds(position);
                    }
                });
            }else {
                holder.reply_ll.setVisibility(View.GONE);
            }

            //加入userIcons
            for (int i=holder.title_ll.getChildCount()-1;i>0;i--){
                holder.title_ll.removeViewAt(i);
            }
            List<String>userIcons=list.get(position).getUserIcons();
            for (int i=0;i<userIcons.size();i++){
                ImageView userIcon_iv=new ImageView(context);
                bitmapUtils.display(userIcon_iv,userIcons.get(i));
                holder.title_ll.addView(userIcon_iv);
                // Each icon is sized to dimens_20dp on both sides after being added to the row.
                WidgetController.setLinearLayoutViewWH(userIcon_iv, (int) context.getResources().getDimension(R.dimen.dimens_20dp), (int) context
                        .getResources().getDimension(R.dimen.dimens_20dp));
            }
            return convertView;
        }

        /**
         * Packs the comment at index i into a Bundle, puts that Bundle under the Constants.G_ID
         * extra and starts the screen named "ReplyActivity" through StartFunction.
         */
        public void goCommentChilds(int i){
            Intent intent=new Intent();
            Bundle bundle=new Bundle();
            bundle.putInt("id",list.get(i).getId());
            bundle.putInt("user_id",list.get(i).getUserId());
            bundle.putString("name",list.get(i).getNickname());
            bundle.putString("head",list.get(i).getUserHead());
            // createTime is sent as a long, parsed the same way as in getView.
            bundle.putLong("time",Long.valueOf(list.get(i).getCreateTime()));
            bundle.putString("con",list.get(i).getContent());
            bundle.putStringArray("userIcons",list.get(i).getUserIcons().toArray(new String[list.get(i).getUserIcons().size()]));
            intent.putExtra(Constants.G_ID,bundle);
            StartFunction.startActivity(context,intent,"ReplyActivity");
        }

        /**
         * Builds one row of the reply box for the comment at position. A j of 0 or more shows
         * reply j with its icons, name and content; -1 builds the summary row with the reply count
         * and an arrow.
         */
        public View setReply_tv(int position, int j) {
            View view = Skin.CL(context,
                    R.layout.item_comment_usericons);
            TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
            TextView con_tv = (TextView) view.findViewById(R.id.con_tv);
            LinearLayout title_ll = (LinearLayout) view.findViewById(R.id.title_ll);
            if (j>=0) {
                // Replies are cast to ActCommentVO, so the reply list must hold that type.
                ActCommentVO actCommentVO = (ActCommentVO) list.get(position).getReplyList().get(j);
                List<String>userIcons=actCommentVO.getUserIcons();
                for (int i=0;i<userIcons.size();i++){
                    ImageView userIcon_iv=new ImageView(context);
                    bitmapUtils.display(userIcon_iv,userIcons.get(i));
                    title_ll.addView(userIcon_iv);
                    WidgetController.setLinearLayoutViewWH(userIcon_iv, (int) context.getResources().getDimension(R.dimen.dimens_20dp), (int) context
                            .getResources().getDimension(R.dimen.dimens_20dp));
                }
                name_tv.setText(actCommentVO.getNickname());
                try {
                    // Reply content is URL-decoded as UTF-8, unlike top-level content, which
                    // getView shows as received.
                    con_tv.setText(URLDecoder.decode(actCommentVO.getContent(),"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {

                // The localized "TPL" text has its "A%" marker replaced by the reply count, so a
                // count of 5 puts 5 in its place.
                name_tv.setText(Language.Text("TPL",context).replace("A%",list.get(position).getReplyCount()+""));
                con_tv.setText("");
                ImageView arrow_iv=new ImageView(context);
                arrow_iv.setBackgroundResource(Skin.C(context,R.mipmap.icon_red_arrow));
                arrow_iv.setRotation(270);
                title_ll.addView(arrow_iv);
                WidgetController.setLinearLayoutViewWH(arrow_iv, (int) context.getResources().getDimension(R.dimen.dimens_20dp), (int) context
                        .getResources().getDimension(R.dimen.dimens_20dp));
            }
            return view;
        }

        /**
         * Holds the looked-up views of one item_comment row, stored as its tag so recycled rows
         * skip findViewById.
         */
        public final class ViewHolder {

            public ImageView head_iv;
            public TextView name_tv,time_tv,con_tv;
            public LinearLayout reply_ll,title_ll;

        }
    }
}
