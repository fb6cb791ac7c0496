package com.zalrevio.v11.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalrevio.v11.R;
import com.zalrevio.v11.skin.Skin;

import java.util.Hashtable;

public class PicTransFrame3 extends PicTransBaseFragment {
    private static final String ARG_PARAM1 = "CURRENT_IPSTRING";

    //创建变量
    private ImageView barCode_v;
    private ImageView recImg_v;
    private TextView downurl_v;
    private Button next_bt;
    private Button print_bt;


    private Context context;

    private String ipString;
    /**
     * URI string of the most recently received image; stays null until the first broadcast.
     */
    private String intentUri=null;

    /**
     * Obtained in onCreate and shared by onStart and onStop, so registration and removal go
     * through the same manager.
     */
    private LocalBroadcastManager localBroadcastManager;

    //创建广播接收器

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The view fields used here are assigned in onCreateView; the receiver is registered
            // only from onStart, which runs after the view exists.
            recImg_v.setVisibility(View.VISIBLE);
            print_bt.setVisibility(View.INVISIBLE);
            next_bt.setVisibility(View.VISIBLE);
            // 设置点击事件监听器
            recImg_v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoDiyListener.GotoDiy(intent.getStringExtra("image_uri"));

                }
            });
            next_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoDiyListener.GotoDiy(intent.getStringExtra("image_uri"));

                }
            });


            intentUri= intent.getStringExtra("image_uri");


            // Caps the decoded size at 1200x1200 pixels so a large photo is not decoded at full
            // resolution.
            RequestOptions requestOptions=new RequestOptions().override(1200,1200);
            // Drops Glide's in-memory cache before each load, so the new load does not get a
            // bitmap already held in memory.
            Glide.get(context).clearMemory();


            if(intentUri.startsWith("content://")){
                Glide.with(context).load(Uri.parse(intentUri)).apply(requestOptions).listener(
                        new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false from both callbacks lets Glide go on with its
                                // default handling, setting the result or error on recImg_v.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }

                ).into(recImg_v);
            }else {
                Glide.with(context).asBitmap().load(Uri.parse(intentUri).getPath()).apply(requestOptions).listener(
                                new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                }

                        ).into(recImg_v);

            }



        }
    };
    /**
     * The address is kept in the arguments Bundle under CURRENT_IPSTRING so it survives the system
     * recreating the fragment.
     */
    public static PicTransFrame3 newInstance(String ip) {
        PicTransFrame3 fragment = new PicTransFrame3();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, ip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ipString = getArguments().getString(ARG_PARAM1);
        }

        // requireContext is valid here because onCreate runs after the fragment is attached.
        localBroadcastManager = LocalBroadcastManager.getInstance(requireContext());



    }

    @Override
    public void onStart() {
        // Paired with the unregister in onStop, so the receiver is active only between start and
        // stop.
        localBroadcastManager.registerReceiver(receiver, new IntentFilter("DIY_IMAGE_RECEIVED"));
        super.onStart();
    }

    @Override
    public void onStop() {
        localBroadcastManager.unregisterReceiver(receiver);
        super.onStop();
    }

    /**
     * Returns null for an empty string, a non-positive width or height, or when ZXing fails to
     * encode; otherwise a width x high ARGB_8888 bitmap with black modules on white.
     */
    public static Bitmap createQRCode(String str, int width, int high) {
        try {//判断参数合法性
            if (TextUtils.isEmpty(str) || width <= 0 || high <= 0) {
                return null;
            }
            //控制二维码的宽高等属性
            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");//二维码的编码格式
            // Hints ask for UTF-8 text, ZXing's highest error-correction level H, and a quiet zone
            // of 2 modules.
            hst.put(EncodeHintType.ERROR_CORRECTION, "H");//二维码的纠错级别
            hst.put(EncodeHintType.MARGIN, "2");//边框距离
            BitMatrix bt = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, width, high, hst);
            //开始利用二维码数据创建Bitmap图片，分别设为白色和黑色
            int[] pixels = new int[width * high];
            // Pixels are stored row by row at index y*width+x; for a 500-wide code, pixel (3, 2)
            // lands at 2*500+3 = 1003.
            for (int y = 0; y < high; y++) {
                for (int x = 0; x < width; x++) {
                    if (bt.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;//设置二维码为黑色
                    } else {
                        pixels[y * width + x] = 0xffffffff;//否则为白色
                    }
                }
            }
            Bitmap bm = Bitmap.createBitmap(width, high, Bitmap.Config.ARGB_8888);
            // Stride equals width because the array has no padding between rows.
            bm.setPixels(pixels, 0, width, 0, 0, width, high);
            return bm;
        } catch (WriterException e) {
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();
        View view= Skin.CL(context, R.layout.fragment_pic_trans_frame3);
        //初始化控件信息
        view.findViewById(R.id.print_b).setOnClickListener(v -> {
            gotoPrintListener.GotoPrint();
        });
        barCode_v=view.findViewById(R.id.downBarcode);
        recImg_v = view.findViewById(R.id.reciveImage);
        downurl_v = view.findViewById(R.id.downurl);
        next_bt = view.findViewById(R.id.nextdiy_b);
        print_bt = view.findViewById(R.id.print_b);

        // The QR code is drawn only when newInstance received a non-empty address; otherwise it
        // stays blank until updateData supplies one.
        if ((ipString != null)&&(!ipString.isEmpty())){
            showBarcode(ipString);
        }

        return view;
    }


    private void showBarcode(String ipString) {
        if ((ipString == null)||(ipString.isEmpty())){
            return;
        }
        String barCodeUri = "http://" + ipString + ":8080";
        downurl_v.setText(barCodeUri);
        Bitmap code_bmp=createQRCode(barCodeUri,500,500);
        barCode_v.setImageBitmap(code_bmp);
    }
    public void updateData(String ip) {

        if ((ip == null)||(ip.isEmpty())) {
            return;
        }
        if (this.ipString != null && !this.ipString.isEmpty() && ip.compareToIgnoreCase(this.ipString) != 0) {
            this.ipString = ip;
            showBarcode(ipString);
        }
        // Every non-empty ip is stored and redrawn here, so the shown URL and QR code follow the
        // latest address; this writes into views assigned in onCreateView.
        this.ipString = ip;
        showBarcode(ipString);
    }
}
