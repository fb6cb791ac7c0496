/*
 * Shows the conversation of one feedback topic and lets the user reply, attach images or close the
 * topic with a rating. The topic arrives as JSON in the intent and drives the progress header and
 * the question footer. Replies are then fetched page by page into list_MsgDetailVO, which
 * ProblemListAdapter renders. Every network result comes back through the single HTTPInterface set
 * up in http(), which dispatches on the request URL. The shared dialog field holds whichever
 * TipsDialog was created last, and most handlers dismiss it through that field.
 */
package com.zalrevio.v11.message.feedback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bean.MsgDetailVO;
import com.zalrevio.v11.bean.MsgTopicVO;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.ScreenUtils;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.GridView_c;
import com.zalrevio.v11.view.TipsDialog;
import com.zalrevio.v11.view.ZoomImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;
import t.lib.user_date;

public class FeedBackDetailActivity extends BastActivity implements OnClickListener {

    private ListView feed_back_detail_lv;
    private ProblemListAdapter problemListAdapter;
    private List<MsgDetailVO> list_MsgDetailVO;
    private Context context;
    private TipsDialog dialog;
    private int page, rows;
    private HttpGet get;
    private boolean isHasNext;
    private ImageView done_iv, exit_problem_iv;
    private LinearLayout reply_ll, yes_or_no_ll;
    private EditText reply_et;
    List<String> resourceJson = new ArrayList<String>();
    List<String> list_img_path;
    private feedbackRantingAdapter feedbackRantingadapter;
    int score;
    private MsgTopicVO msgTopicVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_feed_back_detail);
        // Index 3 is the last of the four rating items, so the default rating sent by
        // use_ranting_ib is 3 + 1 = 4.
        score = 3;
        initView();
        // http() must run before any request because it creates get; the first detail request
        // below depends on it.
        http();
        page = 0;
        rows = 20;
        isHasNext = true;
        // This loading dialog stays up across the whole paged load and is dismissed only when the
        // last page arrives or a request fails.
        dialog = HttpGet.HttpDialog(context);
        // The request needs msgTopicVO, which initView only sets when the FeedBackListData extra
        // is non-empty.
        get.msgTopic_findDetail(msgTopicVO.getId(), page, rows);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the cache directory under the files dir on exit, but only when it exists and
        // lists at least one name.
        String path = FileMassege.getFilesDir() + "/" + Constants.V11NAIL + "/" + Constants.CACHE;
        if (!FileMassege.fileIsExists(path))
            return;
        List<String> list = FileMassege.getFileName(path);
        if (list.size() <= 0)
            return;
        File file = new File(path);
        FileMassege.delete(file);
    }

    private void initView() {
        list_MsgDetailVO = new ArrayList<MsgDetailVO>();
        String data = getIntent().getStringExtra("FeedBackListData");
        if (data != null && !data.equals("")) {
            // Parsing has to happen before headerView() and footerView() are built, since both
            // read msgTopicVO to choose what to show.
            msgTopicVO = JSON.parseObject(data, MsgTopicVO.class);
        }
        list_img_path = new ArrayList<String>();
        feed_back_detail_lv = (ListView) findViewById(R.id.feed_back_detail_lv);
        problemListAdapter = new ProblemListAdapter();
        feed_back_detail_lv.setAdapter(problemListAdapter);
        feed_back_detail_lv.addHeaderView(headerView());
        feed_back_detail_lv.addFooterView(footerView());
        feedbackRantingadapter = new feedbackRantingAdapter(context);
    }

    public View headerView() {
        View v = Skin.CL(context, R.layout.item_feed_back_detail_header);
        if (msgTopicVO != null) {
            RelativeLayout speed_of_progress_rl = (RelativeLayout) v.findViewById(R.id.speed_of_progress_rl);
            int width_iv = (int) getResources().getDimension(R.dimen.dimens_50dp);
            int dimen5 = (int) getResources().getDimension(R.dimen.dimens_10dp);
            // lineWidth is the space left for one connector after four gaps and three icons.
            // Example: a 1080px screen at density 3 gives dimen5 = 30 and width_iv = 150, so (1080
            // - 120 - 450) / 4 = 127.
            int lineWidth = (ScreenUtils.getScreenWidth(context) - dimen5 * 4 - width_iv * 3) / 4;
            // measure_w gives the label's natural width, and it is halved so that the label
            // centres over the chosen icon instead of starting at it.
            int leftX = measure_w(speed_of_progress_rl);
            // With status 3 the label is hidden. Below 3, the third step is greyed and the label
            // sits at the third icon. With the numbers above, that is 30 + 300 + 381 - leftX/2.
            if (msgTopicVO.getProcessStatus() < 3) {
                ImageView jindu_tips_3_iv = (ImageView) v.findViewById(R.id.jindu_tips_3_iv);
                jindu_tips_3_iv.setImageResource(R.mipmap.icon_completed);
                jindu_tips_3_iv.setColorFilter(getResources().getColor(Skin.C(context, R.color.grey_dark)));
                ProgressBar pb = (ProgressBar) v.findViewById(R.id.progressBar2);
                pb.setProgress(50);
                WidgetController.setLayoutLinearLayoutX(speed_of_progress_rl, dimen5 + width_iv * 2 + lineWidth * 3 - leftX / 2);
            } else {
                speed_of_progress_rl.setVisibility(View.GONE);
            }
            // Status below 2 also passed the check above, so this block runs second and its
            // settings win. It greys the second step, empties bar 2 and moves the label to the
            // second icon (30 + 150 + 127 - leftX/2).
            if (msgTopicVO.getProcessStatus() < 2) {
                ImageView jindu_tips_2_iv = (ImageView) v.findViewById(R.id.jindu_tips_2_iv);
                jindu_tips_2_iv.setImageResource(R.mipmap.icon_completed);
                jindu_tips_2_iv.setColorFilter(getResources().getColor(Skin.C(context, R.color.grey_dark)));
                ProgressBar pb_1 = (ProgressBar) v.findViewById(R.id.progressBar1);
                pb_1.setProgress(50);
                ProgressBar pb_2 = (ProgressBar) v.findViewById(R.id.progressBar2);
                pb_2.setProgress(0);
                WidgetController.setLayoutLinearLayoutX(speed_of_progress_rl, dimen5 + width_iv + lineWidth - leftX / 2);
            }
        }
        return v;
    }

    public View footerView() {
        View v = Skin.CL(context, R.layout.item_feed_back_footer);

        reply_ll = (LinearLayout) v.findViewById(R.id.reply_ll);
        // The reply box always starts hidden; it is opened later by exit_problem_iv or done_b in
        // onClick.
        reply_ll.setVisibility(View.GONE);

        done_iv = (ImageView) v.findViewById(R.id.done_iv);
        done_iv.setOnClickListener(this);

        exit_problem_iv = (ImageView) v.findViewById(R.id.exit_problem_iv);
        exit_problem_iv.setOnClickListener(this);

        yes_or_no_ll = (LinearLayout) v.findViewById(R.id.yes_or_no_ll);
        yes_or_no_ll.setVisibility(View.GONE);

        reply_et = (EditText) v.findViewById(R.id.reply_et);

        TextView is_done_problem_tv = (TextView) v.findViewById(R.id.is_done_problem_tv);

        // Without a topic, both the question row and the reply box stay hidden. With one, the
        // question shows unless the status is 3, and the wording switches at status 2.
        if (msgTopicVO != null) {
            yes_or_no_ll.setVisibility(View.VISIBLE);
            if (msgTopicVO.getProcessStatus() == 3) {
                yes_or_no_ll.setVisibility(View.GONE);
            }
            if (msgTopicVO.getProcessStatus() < 2) {
                is_done_problem_tv.setText(Language.Text("问题是否已解决", context) + "?");
            } else {
                is_done_problem_tv.setText(Language.Text("以上方案是否解决了您的问题", context) + "?");
            }
        }
        return v;
    }

    private int measure_w(View v) {
        // An UNSPECIFIED spec of size 0 lets the view measure to its content, so a width is
        // available before the view has been laid out.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        int width = v.getMeasuredWidth();
        return width;
    }

    private void http() {
        get = new HttpGet(context);
        // The branches below are separate ifs that each compare the URL against a fresh
        // HttpConstants, so exactly the branch for the finished request runs. Exceptions are
        // printed and swallowed.
        get.setInterface(new HTTPInterface() {

            @Override
            public void onSuccess_(String data, String url) {
                try {
                    if (url.equals(new HttpConstants().msgTopic_addReply)) {
                        if (dialog != null)
                            dialog.dismiss();
                        // Clearing before the new request keeps the reloaded replies from being
                        // appended to the old ones; the reload starts again at page 0.
                        list_MsgDetailVO.clear();
                        problemListAdapter.notifyDataSetChanged();
                        page = 0;
                        isHasNext = true;
                        // The reload runs the same paging chain as onCreate. The reset page and
                        // isHasNext make it request page 0 and then continue until the last page.
                        get.msgTopic_findDetail(msgTopicVO.getId(), page, rows);
                        reply_et.setText("");
                        // After a reply is sent, the input is cleared and the footer returns to
                        // the yes/no question.
                        reply_ll.setVisibility(View.GONE);
                        yes_or_no_ll.setVisibility(View.VISIBLE);
                    }
                    if (url.equals(new HttpConstants().msgTopic_findDetail)) {
                        // Consecutive image-only messages (content ".") from the same user are
                        // folded into the previous item. Example: the previous item is "." with 2
                        // images and the next is "." from that user with 1 image, giving one item
                        // with 3 images.
                        List<MsgDetailVO> list = HttpJSON.msgTopic_findDetail(data);
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list_MsgDetailVO.size() > 0) {
                                    MsgDetailVO msgDetailVO = list_MsgDetailVO.get(list_MsgDetailVO.size() - 1);
                                    if (".".equals(list.get(i).getContent()) && ".".equals(msgDetailVO.getContent()) && list.get(i).getUrlList().size() > 0
                                            && msgDetailVO.getUserId() == list.get(i).getUserId()) {
                                        msgDetailVO.getThumbList().addAll(list.get(i).getThumbList());
                                        msgDetailVO.getUrlList().addAll(list.get(i).getUrlList());
                                    } else
                                        list_MsgDetailVO.add(list.get(i));
                                } else
                                    list_MsgDetailVO.add(list.get(i));
                            }
                        }
                        // A value of 0 marks the last page. Only then is the list finalised and
                        // the adapter notified, so earlier pages are not drawn as they arrive.
                        int has_next = HttpJSON.msgTopic_findDetail_hasNext(data);
                        if (has_next == 0) {
                            isHasNext = false;
                            if (dialog != null)
                                dialog.dismiss();
                            if (list_MsgDetailVO.size() > 0) {
                                for (int i = 0; i < list_MsgDetailVO.size(); i++) {
                                    MsgDetailVO msgDetailVO = list_MsgDetailVO.get(i);
                                    // Items with more than three URLs get extra rows of up to
                                    // three inserted right after them, and i skips past each
                                    // inserted row so it is not split again. Example: 7 URLs gives
                                    // f = 2, so [3,6) is inserted and then the remainder [6,7).
                                    // With 6 URLs only [3,6) is inserted. The original item keeps
                                    // all its URLs, but the adapter shows just its first three.
                                    if (msgDetailVO.getUrlList().size() > 3) {
                                        int f = msgDetailVO.getUrlList().size() / 3;
                                        for (int k = 1; k < f; k++) {
                                            i++;
                                            list_MsgDetailVO.add(i, setMsgDetailVO(msgDetailVO, 3 * k, 3 * k + 3));
                                        }
                                        if (msgDetailVO.getUrlList().size() % 3 != 0) {
                                            i++;
                                            // The remainder row ends at thumbList's size while
                                            // also slicing urlList, so this relies on both lists
                                            // having the same length.
                                            list_MsgDetailVO.add(i, setMsgDetailVO(msgDetailVO, 3 * f, msgDetailVO.getThumbList().size()));
                                        }
                                    }
                                }
                            }

                            problemListAdapter.notifyDataSetChanged();
                        }
                        // Each page's response triggers the next request, so pages are loaded one
                        // after another and never in parallel.
                        if (isHasNext) {
                            page++;
                            get.msgTopic_findDetail(msgTopicVO.getId(), page, rows);
                        }
                    }
                    if (url.equals(new HttpConstants().msgTopic_finishAndRate)) {
                        if (dialog != null)
                            dialog.dismiss();
                        // Rating closes the topic. The static flag is set on
                        // ProblemFeedBackActivity before this screen finishes.
                        ProblemFeedBackActivity.IsUpdate = true;
                        finish();
                    }
                    if (url.equals(new HttpConstants().common_upload)) {
                        // Images are uploaded one at a time: each response adds its md5 and drops
                        // the head of list_img_path. Once the list is empty or the next file is
                        // missing, one reply with content "." is posted carrying all md5s
                        // collected so far. Example: three existing paths mean three uploads
                        // followed by one reply with three md5s. The "." content is what the merge
                        // step in the findDetail branch treats as an image-only message.
                        JSONObject json = JSON.parseObject(data);
                        String md5 = json.getString("md5");
                        resourceJson.add(md5);
                        list_img_path.remove(0);
                        if (list_img_path.size() > 0) {
                            String path = list_img_path.get(0);
                            if (FileMassege.fileIsExists(path)) {
                                get.common_upload(path);
                            } else {
                                get.msgTopic_addReply(msgTopicVO.getId(), "", ".", resourceJson);
                            }
                        } else {
                            get.msgTopic_addReply(msgTopicVO.getId(), "", ".", resourceJson);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String url, String errMsg, String errCode) {
                if (dialog != null)
                    dialog.dismiss();
                // Any failed request ends the current dialog, including the paged load or an
                // upload chain, and nothing is retried here.
                HttpGet.HttpError(context, errMsg);
            }
        });

    }

    /**
     * Builds a row that copies the source's text fields and takes the [satrt, end) slice of its
     * thumb and URL lists. subList returns views backed by the source lists, not copies. The range
     * must lie within both lists.
     */
    private MsgDetailVO setMsgDetailVO(MsgDetailVO msgDetailVO, int satrt, int end) {
        MsgDetailVO vo = new MsgDetailVO();
        vo.setContent(msgDetailVO.getContent());
        vo.setCreateTime(msgDetailVO.getCreateTime());
        vo.setId(msgDetailVO.getId());
        vo.setUserId(msgDetailVO.getUserId());
        vo.setTitle(msgDetailVO.getTitle());
        List<String> thumbList = msgDetailVO.getThumbList().subList(satrt, end);
        List<String> urlList = msgDetailVO.getUrlList().subList(satrt, end);
        vo.setThumbList(thumbList);
        vo.setUrlList(urlList);
        return vo;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_ib) {
            finish();
        }
        if (v.getId() == R.id.done_iv) {
            // The item listener stores the tapped position as score and redraws the grid, so the
            // highlight follows the selection.
            dialog = feedbackRanting(context, this, feedbackRantingadapter, new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    score = position;
                    feedbackRantingadapter.notifyDataSetChanged();
                }
            });
        }
        if (v.getId() == R.id.exit_problem_iv) {
            reply_ll.setVisibility(View.VISIBLE);
            yes_or_no_ll.setVisibility(View.GONE);
        }
        if (v.getId() == R.id.cancel_b) {
            if (dialog != null)
                dialog.dismiss();
        }
        if (v.getId() == R.id.done_b) {
            if (dialog != null)
                dialog.dismiss();
            reply_ll.setVisibility(View.VISIBLE);
            yes_or_no_ll.setVisibility(View.GONE);
        }

        if (v.getId() == R.id.comment_done_b) {
            // An empty text box sends nothing. Text replies go out with an empty resource list,
            // unlike image replies, which send md5s.
            if (reply_et.getText().toString().equals(""))
                return;
            List<String> list = new ArrayList<String>();
            get.msgTopic_addReply(msgTopicVO.getId(), "", reply_et.getText().toString(), list);
        }
        if (v.getId() == R.id.add_bmp_b) {
            Intent intent = new Intent();
            intent.setClass(context, AlbumActivity.class);
            intent.putExtra("is_more_sele", "Y");
            // The picked image paths come back in onActivityResult under result code 9999.
            startActivityForResult(intent, 0);
        }
        if (v.getId() == R.id.back_ranting_ib) {
            if (dialog != null)
                dialog.dismiss();
        }

        if (v.getId() == R.id.use_ranting_ib) {
            feedbackRantingadapter.notifyDataSetChanged();
            // score runs 0 to 3 and the server receives 1 to 4. Example: the default 3 is sent as
            // 4.
            get.msgTopic_finishAndRate(msgTopicVO.getId(), score + 1);
            if (dialog != null)
                dialog.dismiss();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 9999 is handled; it carries the picked paths as the "uris" string
        // array.
        if (resultCode == 9999) {
            String[] arr = data.getStringArrayExtra("uris");
            if (arr.length > 0) {
                list_img_path.clear();
                for (int i = 0; i < arr.length; i++) {
                    list_img_path.add(arr[i]);
                }
                if (dialog != null)
                    dialog.dismiss();
                dialog = HttpGet.HttpDialog(context);
                // The md5 list is reset so that a new upload chain does not resend ids from an
                // earlier batch.
                resourceJson.clear();
                String path = list_img_path.get(0);
                if (FileMassege.fileIsExists(path)) {
                    get.common_upload(path);
                } else {
                    // If the first picked file is missing, the dialog closes and no upload or
                    // reply is sent.
                    dialog.dismiss();
                }

            }
        }
    }

    private class ProblemListAdapter extends BaseAdapter {
        /**
         * The logged-in user is read once, when the adapter is created, and is used to tell the
         * user's own messages apart from answers.
         */
        private user_date bean = UserLoginDate.getBrand(DBLIB.DB(context));

        @Override
        public int getCount() {
            return list_MsgDetailVO.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = Skin.CL(context, R.layout.item_feedback_detail_con);
                holder.head_tv = (TextView) convertView.findViewById(R.id.head_tv);
                holder.con_tv = (TextView) convertView.findViewById(R.id.con_tv);
                holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
                holder.icon_ll = (LinearLayout) convertView.findViewById(R.id.icon_ll);
                holder.img_1_iv = (ImageView) convertView.findViewById(R.id.img_1_iv);
                holder.img_2_iv = (ImageView) convertView.findViewById(R.id.img_2_iv);
                holder.img_3_iv = (ImageView) convertView.findViewById(R.id.img_3_iv);
                holder.is_video_1_v = convertView.findViewById(R.id.is_video_1_v);
                holder.is_video_2_v = convertView.findViewById(R.id.is_video_2_v);
                holder.is_video_3_v = convertView.findViewById(R.id.is_video_3_v);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MsgDetailVO vo = list_MsgDetailVO.get(position);
            holder.con_tv.setText(vo.getContent());
            String time = DataTimeFactory.UTCToTime_s(vo.getCreateTime(), 0);
            holder.time_tv.setText(time);
            // The message's numeric userId is turned into a string to compare with the stored
            // user's id. Matching rows get the WEN label and all others get DA.
            if(bean.getUserId().equals(vo.getUserId()+""))
                holder.head_tv.setText(Language.Text("WEN", context));
            else
                holder.head_tv.setText(Language.Text("DA", context));
            // Up to three thumbnails come from thumbList, while the clicks and video markers use
            // urlList at the same index, so both lists are expected to line up. Empty slots get a
            // null bitmap and an "" click target, so a recycled row does not keep another item's
            // images.
            if (vo.getUrlList().size() > 0) {
                holder.icon_ll.setVisibility(View.VISIBLE);
                List<String> list = vo.getThumbList();
                BitmapUtilsFactory.getBitmapUtils(context).display(holder.img_1_iv, list.get(0));
                holder.img_1_iv.setOnClickListener(new OnClick(vo.getUrlList().get(0)));
                if (vo.getUrlList().get(0).indexOf(".mp4") == -1) {
                    holder.is_video_1_v.setVisibility(View.GONE);
                } else {
                    holder.is_video_1_v.setVisibility(View.VISIBLE);
                }
                if (list.size() > 1) {
                    BitmapUtilsFactory.getBitmapUtils(context).display(holder.img_2_iv, list.get(1));
                    holder.img_2_iv.setOnClickListener(new OnClick(vo.getUrlList().get(1)));
                    if (vo.getUrlList().get(1).indexOf(".mp4") == -1) {
                        holder.is_video_2_v.setVisibility(View.GONE);
                    } else {
                        holder.is_video_2_v.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.img_2_iv.setImageBitmap(null);
                    holder.img_2_iv.setOnClickListener(new OnClick(""));
                    holder.is_video_2_v.setVisibility(View.GONE);
                }
                if (list.size() > 2) {
                    BitmapUtilsFactory.getBitmapUtils(context).display(holder.img_3_iv, list.get(2));
                    holder.img_3_iv.setOnClickListener(new OnClick(vo.getUrlList().get(2)));
                    if (vo.getUrlList().get(2).indexOf(".mp4") == -1) {
                        holder.is_video_3_v.setVisibility(View.GONE);
                    } else {
                        holder.is_video_3_v.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.img_3_iv.setImageBitmap(null);
                    holder.img_3_iv.setOnClickListener(new OnClick(""));
                    holder.is_video_3_v.setVisibility(View.GONE);
                }
            } else {
                holder.icon_ll.setVisibility(View.GONE);
            }
            holder.con_tv.setVisibility(View.VISIBLE);
            holder.head_tv.setVisibility(View.VISIBLE);
            // A row continuing the same group is detected by the same userId and a content
            // reference equal under ==, and it hides its header and text. Only the first row of a
            // run shows them.
            if (position > 0) {
                MsgDetailVO v = list_MsgDetailVO.get(position - 1);
                if (vo.getUserId() == v.getUserId() && vo.getContent() == v.getContent()) {
                    holder.con_tv.setVisibility(View.GONE);
                    holder.head_tv.setVisibility(View.GONE);
                }
            }
            holder.time_tv.setVisibility(View.VISIBLE);
            if (position < list_MsgDetailVO.size() - 1) {
                MsgDetailVO v = list_MsgDetailVO.get(position + 1);
                // Time is hidden when the next row continues the same group, so only the last row
                // of a run shows a time.
                if (vo.getUserId() == v.getUserId() && vo.getContent() == v.getContent()) {
                    holder.time_tv.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        public final class ViewHolder {
            TextView head_tv, con_tv, time_tv;
            LinearLayout icon_ll;
            ImageView img_1_iv, img_2_iv, img_3_iv;
            View is_video_1_v, is_video_2_v, is_video_3_v;
        }

        private class OnClick implements OnClickListener {
            private String url;

            public OnClick(String url) {
                this.url = url;
            }

            @Override
            public void onClick(View v) {
                // Empty slots carry "" and ignore clicks. Links containing ".mp4" open the video
                // screen, and anything else opens the zoom dialog.
                if (url.equals(""))
                    return;
                if (dialog != null)
                    dialog.dismiss();
                if (url.indexOf(".mp4") == -1) {
                    // The close listener passed here only dismisses the image dialog. So back_ib
                    // inside that dialog does not reach the activity's onClick, where back_ib
                    // finishes the screen.
                    dialog = showBmpDialog(context, url, new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("URL", url);
                    StartFunction.startActivity(context, intent, "FeedBackDetailVideoActivity");
                }
            }
        }
    }

    private class feedbackRantingAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context c;

        public feedbackRantingAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            c = context;
        }

        @Override
        public int getCount() {
            // The rating grid always has four options, labelled from BMY at index 0 up to HMY at
            // index 3.
            return 4;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = Skin.CL(c, R.layout.item_feedback_rading);
                holder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
                holder.con_tv = (TextView) convertView.findViewById(R.id.con_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position == 3) {
                holder.con_tv.setText(Language.Text("HMY", c));
            } else if (position == 2) {
                holder.con_tv.setText(Language.Text("MY", c));
            } else if (position == 1) {
                holder.con_tv.setText(Language.Text("YB", c));
            } else if (position == 0) {
                holder.con_tv.setText(Language.Text("BMY", c));
            }
            // Every option up to the current score is tinted red and the rest grey. Example: score
            // 2 colours items 0, 1 and 2.
            if (score >= position) {
                holder.icon_iv.setColorFilter(getResources().getColor(Skin.C(c, R.color.red_dark)));
            } else {
                holder.icon_iv.setColorFilter(getResources().getColor(Skin.C(c, R.color.grey_dark)));
            }

            return convertView;
        }

        public final class ViewHolder {
            TextView con_tv;
            ImageView icon_iv;
        }
    }

    /**
     * Both dialog buttons go to the same listener l, which is the activity's onClick, so cancel
     * and confirm are told apart there by view id. The caller keeps the returned dialog so it can
     * dismiss it later.
     */
    public static TipsDialog feedbackRanting(Context context, OnClickListener l, BaseAdapter adapter, OnItemClickListener item) {
        TipsDialog dialog = null;
        dialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_feedback_score, Gravity.CENTER, 0);
        TextView title_tv = (TextView) dialog.findViewById(R.id.title_tv);
        title_tv.setText(Language.Text("服务评价", context));
        GridView_c rading_gc = (GridView_c) dialog.findViewById(R.id.rading_gc);
        rading_gc.setAdapter(adapter);
        rading_gc.setOnItemClickListener(item);
        TextView back_ranting_ib = (TextView) dialog.findViewById(R.id.back_ranting_ib);
        back_ranting_ib.setText(Language.Text("取消", context));
        back_ranting_ib.setOnClickListener(l);
        TextView use_ranting_ib = (TextView) dialog.findViewById(R.id.use_ranting_ib);
        use_ranting_ib.setText(Language.Text("确定", context));
        use_ranting_ib.setOnClickListener(l);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    public static TipsDialog showBmpDialog(Context context, String bitVal, OnClickListener l) {
        TipsDialog dialog = null;
        dialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_show_bmp, Gravity.FILL, 0);
        final ZoomImageView zoom_image_view = (ZoomImageView) dialog.findViewById(R.id.zoom_image_view);
        // The callback sets the loaded bitmap on the zoom view itself. A failed load leaves the
        // view empty.
        BitmapUtilsFactory.getBitmapUtils(context).display(zoom_image_view, bitVal, new BitmapLoadCallBack<View>() {

            @Override
            public void onLoadFailed(View view, String data, Drawable drawable) {
            }

            @Override
            public void onLoadCompleted(View container, String uri, Bitmap bit, BitmapDisplayConfig config, BitmapLoadFrom from) {
                zoom_image_view.setImageBitmap(bit);
            }
        });
        ImageButton done_bmp_b = (ImageButton) dialog.findViewById(R.id.back_ib);
        done_bmp_b.setOnClickListener(l);
        dialog.setCancelable(true);
        // An exception from show() is swallowed, and the dialog is returned either way.
        try {
            dialog.show();
        } catch (Exception e) {
        }
        return dialog;
    }
}
