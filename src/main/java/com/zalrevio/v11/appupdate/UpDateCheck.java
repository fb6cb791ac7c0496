/*
 * Shows update dialogs built from TipsDialog layouts; confirming hides the buttons and passes url,
 * name and the dialog's tips text view to GetPackageInfo.Http. UPDateDialog shows the translated
 * notes and code as given. UPDateDialog2 adds a translated line with a red "90%", keeps only the
 * note lines meant for the stored soid and numbers them, and can't be closed by back or by tapping
 * outside. Its two close controls write different preference keys.
 */
package com.zalrevio.v11.appupdate;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.GetPackageInfo;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.view.TipsDialog;

import java.util.Date;

public class UpDateCheck {

    public static String APKNAME = "update.apk";
    /**
     * Keys written by UPDateDialog2: IsTipUpdata gets the code when the cancel button is used;
     * IsTipUpdataName and IsTipUpdataHour get the code and an hour stamp when the close icon is
     * used.
     */
    public static String IsTipUpdata = "IsTipUpdata";
    public static String IsTipUpdataName = "IsTipUpdataName";
    public static String IsTipUpdataHour = "IsTipUpdataHour";

    public static void UPDateDialog(final Context context, String deom, final String url, final String name,String code) {

        final TipsDialog ErrotipsDialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_tips_appupdate, Gravity.CENTER, 0);
        ErrotipsDialog.show();
        final TextView tips_tv = (TextView)ErrotipsDialog.findViewById(R.id.tips_tv);
        tips_tv.setText(Language.Text(deom,context));
        TextView code_tv = (TextView)ErrotipsDialog.findViewById(R.id.code_tv);
        code_tv.setText(Language.Text(code,context));
        final Button part2_done_b = ((Button)ErrotipsDialog.findViewById(R.id.part2_done_b));
        part2_done_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden before the download call, so it can't be pressed a second
                // time.
                part2_done_b.setVisibility(View.GONE);
                GetPackageInfo.Http(context,url,name,(TextView)ErrotipsDialog.findViewById(R.id.tips_tv));

            }
        });



    }

    public static void UPDateDialog2(final Context context, String deom, final String url, final String name, final String code) {

        final TipsDialog ErrotipsDialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_tips_appupdate2, Gravity.CENTER, 0);
        // The "A%" placeholder in the translated text becomes a red "90%" font tag, which
        // Html.fromHtml then renders.
        String text = Language.Text("A%的用户更新为最新版本",context);
        String a = "<font color='#FF0000'>"+"90%"+"</font>";
        text = text.replace("A%",a);
        ((TextView)ErrotipsDialog.findViewById(R.id.update_tips_tv)).setText(Html.fromHtml(text));
        ((TextView)ErrotipsDialog.findViewById(R.id.code_tv)).setText("V"+code);
        // A line is kept if it contains "&" plus soid_ or has no "&" at all; the marker is removed
        // and lines are numbered from 1. With soid "x.ab.y", the lines "Fix A", "New B&ab" and
        // "Old C&cd" give "1、Fix A" and "2、New B".
        String[] message = deom.split("\n");
        StringBuffer sb = new StringBuffer();
        int index_s = 1;
        String soid_ = SPfactory.getString(Constants.soid,context);
        // Splits on a literal dot; only a value with exactly three parts is cut down to its middle
        // part, and any other value is used whole.
        String[] str = soid_.split("\\.");
        if (str.length==3){
            soid_ = str[1];
        }
        for (int i =0;i<message.length;i++){
            if (message[i].indexOf("&"+soid_)!=-1||message[i].indexOf("&")==-1){
                sb.append(index_s+"、"+message[i].replace("&"+soid_,"")+"\n");
                index_s++;
            }

        }



        final TextView tips_tv = (TextView)ErrotipsDialog.findViewById(R.id.tips_tv);
        tips_tv.setText(sb.toString());
        // With back and outside taps turned off, only the three controls below can close or
        // confirm the dialog.
        ErrotipsDialog.setCancelable(false);
        ErrotipsDialog.setCanceledOnTouchOutside(false);
        ErrotipsDialog.show();
        final Button part2_done_b = ((Button)ErrotipsDialog.findViewById(R.id.part2_done_b));
        final Button part2_cancel_b = ((Button)ErrotipsDialog.findViewById(R.id.part2_cancel_b));
        final ImageView cancel_b = (ImageView)ErrotipsDialog.findViewById(R.id.cancel_b);
        part2_done_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three controls are hidden, so once the download starts the dialog has
                // nothing left to close it with.
                part2_done_b.setVisibility(View.GONE);
                part2_cancel_b.setVisibility(View.GONE);
                cancel_b.setVisibility(View.GONE);
                GetPackageInfo.Http(context,url,name,(TextView)ErrotipsDialog.findViewById(R.id.tips_tv));

            }
        });
        part2_cancel_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPfactory.set(IsTipUpdata,code,context);
                ErrotipsDialog.dismiss();

            }
        });

        cancel_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date date = new Date();
                // Whole hours since the epoch: milliseconds divided by 1000, 60 and 60, with the
                // int cast dropping the fraction.
                int hours = (int)(date.getTime()/1000/60/60);
                SPfactory.set(IsTipUpdataHour, hours,context);

                SPfactory.set(IsTipUpdataName,code,context);
                ErrotipsDialog.dismiss();

            }
        });


    }




}
