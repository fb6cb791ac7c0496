/*
 * Shows a nail-tip preview that the user can drag inside a square area. The nail is chosen from
 * two vertical lists: one row per nail type, and one row per size of the selected type.
 * changePrintType(6) makes the area visible and, the first time, parses the types from a JSON
 * file. 100 ms later, onWindowFocusChanged squares the area and derives the list item width, and
 * drewView selects the first type. changeNailType, changeNailNum, setScaler and the line/fill
 * toggle each end in changeNail, which loads the image for indices nail_type_sele and
 * nail_type_rule, scales it and keeps its centre in place. The preview position lives in nail_rl's
 * left/top padding, shared by dragging, initial centring and changeNail.
 */
package com.zalrevio.v11.halloween;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.zalrevio.sdk.factory.WriteTxt;
import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.AnimationFactory;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.ImageUtil;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.halloween.bean.NailsData;
import com.zalrevio.v11.skin.Skin;

import java.util.List;

public class HallowNailsFrament extends Fragment implements View.OnClickListener {
    /**
     * Parsed from the data file in changePrintType; stays null until then, and both adapters read
     * from it.
     */
    private List<NailsData> nailData_list;
    private NumAdapter adapter_num;
    private TypeAdapter adapter_type;

    /**
     * Base item width in pixels for both lists, set by onWindowFocusChanged; 0 until the area has
     * been measured.
     */
    private int list_w;
    private TextView space_tv;
    /**
     * Denominator for NumAdapter thumbnail sizes: the first width entry of the selected type.
     */
    private int nail_max_w;
    private LinearLayout nails_ll;
    private RelativeLayout nails_rl;
    private RecyclerView recyclerView_nail_num;
    private RecyclerView recyclerView_nail_type;
    /**
     * Selected size index within the selected type; -1 means none chosen yet, which makes
     * changeNailType pick the middle entry.
     */
    private int nail_type_rule = -1;
    /**
     * Selected type index into nailData_list, shared by both adapters and changeNail.
     */
    private int nail_type_sele;

    private ImageView show_type_v;
    private ImageView nail_v;
    private RelativeLayout nail_rl;
    /**
     * Last raw touch position, so each move event applies only the movement since the previous
     * event.
     */
    private int sx,sy;
    private ImageView change_v;
    /**
     * When true the preview shows the type's nail_line_s image instead of its nail_img_s image;
     * change_v flips it.
     */
    private boolean isShowLine=false;
    /**
     * Multiplies the table width and height in changeNail before truncation to int.
     */
    private double scaler=1.0f;
    /**
     * Makes the initial centring in onWindowFocusChanged happen once, so later calls don't undo
     * the user's drag.
     */
    private boolean isMove=false;

    /**
     * Target preview size from the last changeNail; read again by its async load callback and by
     * the initial centring.
     */
    private int view_w,view_h;

    /**
     * Set by the one-argument constructor; otherwise onCreateView falls back to the hosting
     * activity.
     */
    private Context context;

    public HallowNailsFrament(Context context) {
        this.context=context;
    }

    public HallowNailsFrament() {
    }

    /**
     * Has a visible effect only after data is loaded, because changeNail does nothing while
     * nailData_list is null.
     */
    public void setScaler(double s){
        scaler=s;
        changeNail(1);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(context==null){
            context=getActivity();
        }
        View view = Skin.CL(context,R.layout.fragment_hallow_nails);
        initView(view);
        return view;
    }

    /**
     * Wires the two vertical lists and the two buttons, keeps nails_ll hidden until the first
     * sizing fades it in, and installs the drag handler.
     */
    private void initView(View view) {
        //初始化数据
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_nail_num = view.findViewById(R.id.recyclerView_nail_num);
        recyclerView_nail_num.setLayoutManager(layoutManager);
        adapter_num = new NumAdapter();
        recyclerView_nail_num.setAdapter(adapter_num);
        //初始化数据
        LinearLayoutManager layoutManager_type = new LinearLayoutManager(context);
        layoutManager_type.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_nail_type = view.findViewById(R.id.recyclerView_nail_type);
        recyclerView_nail_type.setLayoutManager(layoutManager_type);
        adapter_type = new TypeAdapter();
        recyclerView_nail_type.setAdapter(adapter_type);

        show_type_v=view.findViewById(R.id.show_type_v);
        change_v=view.findViewById(R.id.change_v);
        show_type_v.setOnClickListener(this);
        change_v.setOnClickListener(this);

        nails_rl = view.findViewById(R.id.nails_rl);
        nails_ll = view.findViewById(R.id.nails_ll);
        nails_ll.setVisibility(View.GONE);

        space_tv = view.findViewById(R.id.space_tv);

        nail_v = view.findViewById(R.id.nail_v);
        nail_rl = view.findViewById(R.id.nail_rl);


        // The nail moves by changing nail_rl's padding rather than the view itself; each move adds
        // the raw delta and clamps so the image stays inside nail_rl. Example: padding 40, finger
        // moves 15 px right gives 55; with nail_rl 300 wide and nail_v 100 wide, the left padding
        // never exceeds 200.
        nail_rl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        sx=(int)event.getRawX();
                        sy=(int)event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int rawX = (int) event.getRawX();
                        int rawY = (int) event.getRawY();
                        int dx=rawX-sx;
                        int dy=rawY-sy;
                        int xx=nail_rl.getPaddingLeft()+dx;
                        int yy=nail_rl.getPaddingTop()+dy;
                        if(xx<0){
                            xx=0;
                        }
                        if(yy<0){
                            yy=0;
                        }
                        if(xx>nail_rl.getWidth()-nail_v.getWidth()){
                            xx=nail_rl.getWidth()-nail_v.getWidth();
                        }
                        if(yy>nail_rl.getHeight()-nail_v.getHeight()){
                            yy=nail_rl.getHeight()-nail_v.getHeight();
                        }
                        nail_rl.setPadding(xx,yy,0,0);
                        // Reset the reference point; without it, each event would re-add the whole
                        // distance from the touch-down point.
                        sx=(int)event.getRawX();
                        sy=(int)event.getRawY();
                        break;
                }
                // Returning true on ACTION_DOWN is what makes the following move events arrive
                // here.
                return true;
            }
        });
    }

    /**
     * Uses the smaller side as a square, with padding of 1/25 of it. Example: side 500 gives
     * padding 20, inner 460, and list_w = 460/16=28, *7=196, /2=98 in integer steps.
     */
    public void onWindowFocusChanged(){
        if(nails_rl.isShown()){
            int w=nails_rl.getWidth();
            int h=nails_rl.getHeight();
            if(w>h){
                w=h;
            }
            int padding=w/25;
            // Before layout the width is 0, so sizing is skipped but the list refresh and fade-in
            // still run.
            if(w>0){
                WidgetController.setLinearLayoutViewWH(nails_rl,w,w);
                nails_rl.setPadding(padding,padding,padding,padding);
                list_w=(w-padding*2)/16*7/2;
            }
            // Rebind the type rows so they pick up the new list_w.
            adapter_type.notifyDataSetChanged();
            if(!nails_ll.isShown()){
                nails_ll.setVisibility(View.VISIBLE);
                //淡入动画，参数为开始的不透明度，结束的不透明度，持续时间
                Animation alphaAnimation=AnimationFactory.getAlphaAnimation(0.2f,1.0f,300);
                nails_ll.setAnimation(alphaAnimation);
            }

            // Puts the image's centre at the centre of a region 9/16 of the inner width and 3/4 of
            // its height. Example: inner 460 with view_w 100 gives 460*9/16=258, /2=129, minus 50,
            // so left padding 79. view_w/view_h are whatever changeNail last computed, 0 before
            // its first run.
            if(!isMove){
                isMove=true;
                int xx=(w-2*padding)*9/16/2-view_w/2;
                int yy=(w-2*padding)*3/4/2-view_h/2;
                nail_rl.setPadding(xx,yy,0,0);
            }
        }
    }

    /**
     * Does nothing for a null or empty list, so the type and size lists stay as they are.
     */
    private void drewView() {//初始化内容及默认选中第一栏
        if(nailData_list!=null&&nailData_list.size()>0){
            nail_type_sele=0;
            adapter_type.notifyDataSetChanged();
            changeNailType();
        }
    }

    private void changeNailType() {//变更类型，随后变更方式
        // First selection uses the middle index: size 5 gives 2, and size 4 gives 2.
        // nail_con, nail_w_s, nail_h_s and nail_line_s must all have that index.
        if(nail_type_rule<0){
            int tip=nailData_list.get(nail_type_sele).getNail_img_s().size()/2;
            nail_type_rule=tip;
            // Scroll the size list so the preselected middle row is visible.
            recyclerView_nail_num.scrollToPosition(nail_type_rule);
        }
        space_tv.setText("甲片尺寸号\n"+nailData_list.get(nail_type_sele).getNail_con().get(nail_type_rule));
        adapter_num.notifyDataSetChanged();
        // Thumbnails in NumAdapter are sized relative to this first width entry.
        nail_max_w=nailData_list.get(nail_type_sele).getNail_w_s().get(0);
        changeNail(2);
    }

    /**
     * The size rows' highlight has already been updated by the click handler, so only the label
     * and the preview change.
     */
    private void changeNailNum() {//变更方式，随后直接变更图片
        space_tv.setText("甲片尺寸号\n"+nailData_list.get(nail_type_sele).getNail_con().get(nail_type_rule));
        changeNail(3);
    }

    /**
     * Picks the line or fill image at the current indices, loads it asynchronously, and shifts the
     * padding by half the size change so the centre stays put. Example: current 100x160, new
     * 80x120, padding (50,40) becomes (60,60).
     */
    private void changeNail(int index) { //重绘更新
        if(nailData_list!=null){
            String rul="";

            if(isShowLine){
                rul=nailData_list.get(nail_type_sele).getNail_line_s().get(nail_type_rule);
            }else{
                rul=nailData_list.get(nail_type_sele).getNail_img_s().get(nail_type_rule);
            }
            // Read before the load, because the new bitmap arrives later; at this point nail_v
            // still has the previous image's size.
            int view_w_new = nail_v.getWidth();
            int view_h_new = nail_v.getHeight();

            //大中小对应不同的比例
            view_w=(int)(nailData_list.get(nail_type_sele).getNail_w_s().get(nail_type_rule)*scaler);
            // Truncated after scaling; with scaler 1.5, a table height of 75 gives 112.
            view_h=(int) (nailData_list.get(nail_type_sele).getNail_h_s().get(nail_type_rule)*scaler);

            BitmapUtils bitmapUtils = BitmapUtilsFactory.getBitmapUtils(context);
            bitmapUtils.display(nail_v, HalloweenActivity.ResDir + rul , new BitmapLoadCallBack<ImageView>() {
                @Override
                public void onLoadCompleted(ImageView imageView, String url, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                    // Uses the fields at completion time, so a later changeNail before this load
                    // finishes changes the size applied here.
                    imageView.setImageBitmap(ImageUtil.zoomBitmap(bitmap,view_w,view_h));
                }
                @Override
                public void onLoadFailed(ImageView imageView, String url, Drawable drawable) {

                }
            });
            
            int xx = nail_rl.getPaddingLeft()+(view_w_new-view_w)/2;
            int yy = nail_rl.getPaddingTop()+(view_h_new-view_h)/2;

            // Only negative offsets are clamped here; the right and bottom limits are enforced by
            // the drag handler.
            if(xx<0){
                xx=0;
            }
            if(yy<0){
                yy=0;
            }
            nail_rl.setPadding(xx,yy,0,0);
        }
    }

    /**
     * Type 6 shows the nail area; any other type hides it. The file is read only while
     * nailData_list is null; a parse exception is swallowed and leaves it null, so the next call
     * with 6 reads again.
     */
    public void changePrintType(int type) {
        if(type == 6){
            nails_rl.setVisibility(View.VISIBLE);
            if(nailData_list==null&&FileMassege.fileIsExists(HalloweenActivity.Data_Dir+"/halloweennaildata")){
                String data= WriteTxt.ReadTxtFile(HalloweenActivity.Data_Dir,"halloweennaildata");
                try{
                    nailData_list= JSONArray.parseArray(data,NailsData.class);
                }catch (Exception e){
                }
                if(nailData_list!=null&&nailData_list.size()>0){
                    // The delay lets nails_rl, just made visible, get a nonzero size before
                    // onWindowFocusChanged measures it; drewView runs after sizing so the lists
                    // bind with the new list_w.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onWindowFocusChanged();
                            drewView();
                        }
                    },100);
                }
            }
        }else{
            nails_rl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if(R.id.show_type_v ==v.getId()){
            if(!recyclerView_nail_type.isShown()){
                recyclerView_nail_type.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE keeps the list's space in the layout, so the rest of the screen
                // doesn't shift when toggling.
                recyclerView_nail_type.setVisibility(View.INVISIBLE);
            }
        }else if(R.id.change_v ==v.getId()){
            if(isShowLine){
                isShowLine=false;
            }else{
                isShowLine=true;
            }
            // Redraw with the other image set at the same type and size.
            changeNail(4);
        }
    }


    /**
     * One row per size of the selected type, showing its fill image scaled to width, its label,
     * and a red frame on the selected row.
     */
    public class NumAdapter extends RecyclerView.Adapter<NumAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = Skin.CL(context,R.layout.item_halloween_nail_num);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Rows read the selected type's lists at their own position, so all of that type's
            // lists must have at least as many entries as nail_img_s.
            final NailsData bean = nailData_list.get(nail_type_sele);
            String rul = HalloweenActivity.ResDir + bean.getNail_img_s().get(position);
            // Image, label, sizes, highlight and click handler are set only when the image file
            // exists.
            if(FileMassege.fileIsExists(rul)){
                BitmapUtils bitmapUtils = BitmapUtilsFactory.getBitmapUtils(context);
                bitmapUtils.display(holder.img_iv, HalloweenActivity.ResDir + bean.getNail_img_s().get(position), new BitmapLoadCallBack<ImageView>() {
                    @Override
                    public void onLoadCompleted(ImageView imageView, String url, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                        // Width is w[pos]*list_w/nail_max_w*5/10, and height follows the bitmap's
                        // aspect ratio. Example: list_w 98, w[pos] 60, nail_max_w 80 and a 200x300
                        // bitmap give width 5880/80=73 then 36, and height 60*147/80=110 then 55.
                        imageView.setImageBitmap(ImageUtil.zoomBitmap(bitmap,bean.getNail_w_s().get(position)*list_w/nail_max_w*5/10,bean.getNail_w_s().get(position)*(list_w*bitmap.getHeight()/bitmap.getWidth())/nail_max_w*5/10));
                    }
                    @Override
                    public void onLoadFailed(ImageView imageView, String url, Drawable drawable) {
                    }
                });
                holder.tips_tv.setText(bean.getNail_con().get(position));
                WidgetController.setLinearLayoutViewWH(holder.relative_rl,list_w*6/10,ViewGroup.LayoutParams.WRAP_CONTENT);
                WidgetController.setRelativeLayoutViewWH(holder.relative_ll,list_w,ViewGroup.LayoutParams.MATCH_PARENT);
                if(nail_type_rule ==position){
                    holder.relative_rl.setBackgroundResource(R.drawable.stroke_red_5dp);
                }else{
                    holder.relative_rl.setBackground(null);
                }
                holder.relative_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repaints the old and new frames directly when their holders are on
                        // screen; otherwise notifyItemChanged makes them rebind when shown.
                        if(nail_type_rule != position){
                            int re=nail_type_rule;
                            nail_type_rule =position;
                            ViewHolder viewHolder = (ViewHolder) recyclerView_nail_num.findViewHolderForAdapterPosition(re);
                            if(viewHolder!=null){
                                viewHolder.relative_rl.setBackground(null);
                            }else{
                                notifyItemChanged(re);
                            }
                            ViewHolder viewHolder_new = (ViewHolder) recyclerView_nail_num.findViewHolderForAdapterPosition(nail_type_rule);
                            if(viewHolder_new!=null){
                                viewHolder_new.relative_rl.setBackgroundResource(R.drawable.stroke_red_5dp);
                            }else{
                                notifyItemChanged(nail_type_rule);
                            }
                            changeNailNum();
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Count comes from the selected type's image list, and is 0 before data is loaded.
            if(nailData_list!=null&&nailData_list.size()>0){
                return nailData_list.get(nail_type_sele).getNail_img_s().size();
            }
            return 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout relative_rl;
            LinearLayout relative_ll;
            ImageView img_iv;
            TextView tips_tv;
            public ViewHolder(View view){
                super(view);
                relative_rl=view.findViewById(R.id.relative_rl);
                relative_ll=view.findViewById(R.id.relative_ll);
                img_iv=view.findViewById(R.id.img_iv);
                tips_tv=view.findViewById(R.id.tips_tv);
            }
        }
    }

    /**
     * One row per nail type, framed red when selected; its thumbnail is the middle entry of that
     * type's line images.
     */
    public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.ViewHolder> {
        @Override
        public TypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = Skin.CL(context,R.layout.item_halloween_nail_type);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TypeAdapter.ViewHolder holder, final int position) {
            // Square cell at 80% of list_w; with list_w 98 that is 78 px.
            WidgetController.setRelativeLayoutViewWH(holder.relative_rl,list_w*8/10,list_w*8/10);
            String path = HalloweenActivity.ResDir;
            // No null check is needed for binding: getItemCount returns 0 while the list is null.
            List<String> nail_line_s = nailData_list.get(position).getNail_line_s();
            // Same middle-index rule as changeNailType: size 5 gives 2, and size 4 gives 2.
            int flg = nail_line_s.size()/2;
            if(FileMassege.fileIsExists(path+nail_line_s.get(flg))){
                BitmapUtils bitmapUtils = BitmapUtilsFactory.getBitmapUtils(context);
                bitmapUtils.display(holder.img_iv,  path + nail_line_s.get(flg));
            }

            if(nail_type_sele == position){
                holder.relative_rl.setBackgroundResource(R.drawable.stroke_red_5dp);
            }else{
                holder.relative_rl.setBackground(null);
            }
            holder.relative_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // nail_type_rule is no longer -1 here, so changeNailType keeps the current
                    // size index for the new type.
                    if(nail_type_sele != position){
                        int re = nail_type_sele;
                        nail_type_sele = position;
                        TypeAdapter.ViewHolder viewHolder = (TypeAdapter.ViewHolder) recyclerView_nail_type.findViewHolderForAdapterPosition(re);
                        if(viewHolder!=null){
                            viewHolder.relative_rl.setBackground(null);
                        }else{
                            notifyItemChanged(re);
                        }
                        TypeAdapter.ViewHolder viewHolder_new = (TypeAdapter.ViewHolder) recyclerView_nail_type.findViewHolderForAdapterPosition(nail_type_sele);
                        if(viewHolder_new!=null){
                            viewHolder_new.relative_rl.setBackgroundResource(R.drawable.stroke_red_5dp);
                        }else{
                            notifyItemChanged(nail_type_sele);
                        }
                        changeNailType();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            if(nailData_list!=null){
                return nailData_list.size();
            }
            return 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout relative_rl;
            ImageView img_iv;
            public ViewHolder(View view){
                super(view);
                relative_rl=view.findViewById(R.id.relative_rl);
                img_iv=view.findViewById(R.id.img_iv);
            }
        }
    }
}
