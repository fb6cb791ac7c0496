/*
 * Turns a screen name string into an explicit Intent for one of the imported Activity classes and
 * then launches it. Both startActivity overloads and startActivityForResult route through
 * setIntent. setIntent compares the string against a fixed chain of simple class names, sets the
 * matching class on the caller's Intent and returns that same Intent. When no name matches,
 * setIntent shows a short Toast and returns null, and each launcher checks for null so nothing
 * starts. No state is kept between calls.
 */
package com.zalrevio.v11.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zalrevio.v11.album.AlbumZoomActivity;
import com.zalrevio.v11.course.activity.CourseBrowseListActivity;
import com.zalrevio.v11.course.activity.CourseCacheListActivity;
import com.zalrevio.v11.course.activity.CourseDetailActivity;
import com.zalrevio.v11.course.activity.CourseDownHomeActivity;
import com.zalrevio.v11.course.activity.CourseDownListActivity;
import com.zalrevio.v11.course.activity.CourseHomeActivity;
import com.zalrevio.v11.course.activity.CoursePDFActivity;
import com.zalrevio.v11.course.activity.CourseReplyActivity;
import com.zalrevio.v11.course.activity.CourseSearchActivity_new;
import com.zalrevio.v11.home.activity.AppUpActivity;
import com.zalrevio.v11.home.activity.LanguageSettingActivity;
import com.zalrevio.v11.home.activity.PicTransActivity;
import com.zalrevio.v11.login.activity.LoginActivity;
import com.zalrevio.v11.message.feedback.AddFeedBackActivity;
import com.zalrevio.v11.message.feedback.FeedBackDetailActivity;
import com.zalrevio.v11.message.feedback.FeedBackDetailVideoActivity;
import com.zalrevio.v11.message.feedback.ProblemFeedBackActivity;
import com.zalrevio.v11.message.problem.CommonProblemActivity;
import com.zalrevio.v11.message.problem.ProblemDetailsActivity;
import com.zalrevio.v11.message.problem.ProblemSearchActivity_new;
import com.zalrevio.v11.message.problem.ProblemSearchListActivity;
import com.zalrevio.v11.print.activity.UserPrintActivity_new;
import com.zalrevio.v11.print.activity.drawing.ColourModulationActivity;
import com.zalrevio.v11.print.activity.drawing.DefaultFolderActivity;
import com.zalrevio.v11.print.activity.drawing.DrawingAddActivity;
import com.zalrevio.v11.print.activity.drawing.DrawingChackActivity;
import com.zalrevio.v11.print.activity.drawing.DrawingChildActivity;
import com.zalrevio.v11.print.activity.drawing.DrawingDelActivity;
import com.zalrevio.v11.print.activity.drawing.DrawingHomeActivity;
import com.zalrevio.v11.print.activity.drawing.NewMapDepotActivity;
import com.zalrevio.v11.print.activity.drawing.PhotoZoomActivity;
import com.zalrevio.v11.print.activity.drawing.PrintNewActivity;
import com.zalrevio.v11.print.activity.drawing.RotationActivity;
import com.zalrevio.v11.print.activity.drawing.SearchActivity;
import com.zalrevio.v11.print.activity.gettingstarted.NewDrawingChildActivity;
import com.zalrevio.v11.print.activity.gettingstarted.NewPrintActivity;
import com.zalrevio.v11.print.activity.gettingstarted.NewVideoActivity;
import com.zalrevio.v11.print.activity.gettingstarted.NewVideoDownActivity;
import com.zalrevio.v11.print.activity.gettingstarted.OnlyOneVideoActivity;
import com.zalrevio.v11.print.activity.gettingstarted.WifiVideoActivity;
import com.zalrevio.v11.print.activity.gettingstarted.WifiVideoPrintActivity;
import com.zalrevio.v11.print.activity.setting.AboutPrintActivity;
import com.zalrevio.v11.print.activity.setting.CameraCorrectNewActivity;
import com.zalrevio.v11.print.activity.setting.InkBoxTestActivity;
import com.zalrevio.v11.print.activity.setting.LineWifiActivity;
import com.zalrevio.v11.print.activity.setting.ModifyMachineActivity;
import com.zalrevio.v11.print.activity.setting.PrintPingActivity;
import com.zalrevio.v11.print.activity.setting.PrintSettingActivity;
import com.zalrevio.v11.print.activity.setting.SetApcliModeActivity;
import com.zalrevio.v11.print.activity.setting.SetChannelActivity;
import com.zalrevio.v11.print.activity.setting.SetMachineWiFiActivity;
import com.zalrevio.v11.print.activity.setting.SideCameraCalibrectActivity;
import com.zalrevio.v11.print.activity.setting.SingeCalibrationNewActivity;
import com.zalrevio.v11.stylemall.order.activity.CollectionActivity;
import com.zalrevio.v11.stylemall.order.activity.CourseActivity;
import com.zalrevio.v11.stylemall.order.activity.OrderDetailActivity;
import com.zalrevio.v11.stylemall.order.activity.ShopDownActivity;
import com.zalrevio.v11.stylemall.order.activity.StyleDownActivity;
import com.zalrevio.v11.stylemall.order.activity.StyleOrderListActivity;
import com.zalrevio.v11.stylemall.style.activity.CommentActivity;
import com.zalrevio.v11.stylemall.style.activity.GoPrintActivity;
import com.zalrevio.v11.stylemall.style.activity.ReplyActivity;
import com.zalrevio.v11.stylemall.style.activity.ShopCarActivity;
import com.zalrevio.v11.stylemall.style.activity.ShopDetailActivity;
import com.zalrevio.v11.stylemall.style.activity.ShopSearchActivity_new;
import com.zalrevio.v11.stylemall.style.activity.ShopSearchListActivity;
import com.zalrevio.v11.stylemall.style.activity.ShoppingActivity;
import com.zalrevio.v11.stylemall.style.activity.SubmitActivity;
import com.zalrevio.v11.wallet.activity.WalletHomeActivity;

/**
 * Only static helpers and no fields, so any screen can call them without an instance; the set of
 * reachable screens is exactly the branches in setIntent.
 */
public class StartFunction {
    /**
     * 跳转到指定界面
     * @param context
     * @param classUrl
     */
    public static void startActivity(Context context, String classUrl){
        // A fresh Intent carries no extras or flags, so this overload suits screens that need no
        // arguments, and the caller never gets a handle on the Intent.
        Intent intent = new Intent();
        // Delegates so the lookup and the null check live in one place; an unknown classUrl ends
        // with only the Toast from setIntent.
        StartFunction.startActivity(context,intent,classUrl);
    }
    /**
     * 跳转到指定界面
     * @param context
     * @param intent  带参数
     * @param classUrl
     */
    public static void startActivity(Context context, Intent intent, String classUrl){
        // intent must be non-null because setIntent calls setClass on it; extras put on it
        // beforehand survive, since only its target class is set. For example, an Intent holding
        // an id extra passed with classUrl "OrderDetailActivity" opens OrderDetailActivity with
        // that id.
        Intent intent_mo = setIntent(context,intent,classUrl);
        // Null means the name was unknown and the Toast was already shown, so nothing is started.
        if (intent_mo!=null){
            // When context is not an Activity, the platform expects FLAG_ACTIVITY_NEW_TASK on the
            // Intent, so such callers must use this overload and add the flag themselves.
            context.startActivity(intent_mo);
        }
    }
    /**
     * 跳转到指定界面
     * @param activity
     * @param intent
     * @param classUrl
     * @param Code
     */
    public static void startActivityForResult(Activity activity,Intent intent, String classUrl,int Code){
        // Same lookup as startActivity, with the Activity serving as the Context for setClass and
        // for the Toast on an unknown name.
        Intent intent_mo = setIntent(activity,intent,classUrl);
        if (intent_mo!=null){
            // Code is passed through unchanged and comes back as requestCode in this activity's
            // onActivityResult, letting the caller tell which launched screen returned.
            activity.startActivityForResult(intent_mo,Code);
        }
    }

    /**
     * Mutates and returns the caller's Intent rather than a copy. Matching is exact and
     * case-sensitive on the simple class name with no package, so "searchactivity" or a fully
     * qualified name falls through to the Toast. classUrl must be non-null since equals is called
     * on it. Being public, it also lets callers build an Intent and launch it themselves, but they
     * must then handle the null result.
     */
    public static Intent setIntent(Context context,Intent intent, String classUrl){
        // Seventy names are tested top to bottom and each branch returns at once, so the first
        // equal name wins and later comparisons are not evaluated.
        if (classUrl.equals("ShopCarActivity")){
            // setClass replaces any component already on the Intent, so a reused Intent always
            // targets the matched screen.
            intent.setClass(context, ShopCarActivity.class);
            return intent;
        }
        else if (classUrl.equals("ShopSearchActivity_new")){
            intent.setClass(context, ShopSearchActivity_new.class);
            return intent;
        }
        else if (classUrl.equals("StyleOrderListActivity")){
            // StyleOrderListActivity, StyleDownActivity, OrderDetailActivity, CollectionActivity,
            // ShopDownActivity and CourseActivity resolve to stylemall.order; the other shop names
            // here come from stylemall.style.
            intent.setClass(context, StyleOrderListActivity.class);
            return intent;
        }
        else if (classUrl.equals("SubmitActivity")){
            intent.setClass(context, SubmitActivity.class);
            return intent;
        }
        else if (classUrl.equals("ShopSearchListActivity")){
            intent.setClass(context, ShopSearchListActivity.class);
            return intent;
        }
        else if (classUrl.equals("WalletHomeActivity")){
            // WalletHomeActivity is the only name mapped into the wallet package.
            intent.setClass(context, WalletHomeActivity.class);
            return intent;
        }
        else if (classUrl.equals("StyleDownActivity")){
            intent.setClass(context, StyleDownActivity.class);
            return intent;
        }
        else if (classUrl.equals("OrderDetailActivity")){
            intent.setClass(context, OrderDetailActivity.class);
            return intent;
        }
        else if (classUrl.equals("ShopDetailActivity")){
            intent.setClass(context, ShopDetailActivity.class);
            return intent;
        }
        else if (classUrl.equals("CollectionActivity")){
            intent.setClass(context, CollectionActivity.class);
            return intent;
        }
        else if (classUrl.equals("ShopDownActivity")){
            intent.setClass(context, ShopDownActivity.class);
            return intent;
        }
        else if (classUrl.equals("CommentActivity")){
            intent.setClass(context, CommentActivity.class);
            return intent;
        }
        else if (classUrl.equals("ReplyActivity")){
            intent.setClass(context, ReplyActivity.class);
            return intent;
        }
        else if (classUrl.equals("CourseActivity")){
            // The key CourseActivity opens the stylemall.order class of that name, not anything in
            // course.activity, whose keys all carry a longer suffix such as CourseHomeActivity.
            intent.setClass(context, CourseActivity.class);
            return intent;
        }
        else if (classUrl.equals("LanguageSettingActivity")){
            // LanguageSettingActivity, PicTransActivity and AppUpActivity are the names mapped to
            // home.activity, the package next to this class.
            intent.setClass(context, LanguageSettingActivity.class);
            return intent;
        }
        else if (classUrl.equals("LoginActivity")){
            intent.setClass(context, LoginActivity.class);
            return intent;
        }
        else if (classUrl.equals("PrintSettingActivity")){
            intent.setClass(context, PrintSettingActivity.class);
            return intent;
        }
        else if (classUrl.equals("SingeCalibrationNewActivity")){
            intent.setClass(context, SingeCalibrationNewActivity.class);
            return intent;
        }
        else if (classUrl.equals("InkBoxTestActivity")){
            intent.setClass(context, InkBoxTestActivity.class);
            return intent;
        }
        else if (classUrl.equals("AboutPrintActivity")){
            intent.setClass(context, AboutPrintActivity.class);
            return intent;
        }
        else if (classUrl.equals("CameraCorrectNewActivity")){
            intent.setClass(context, CameraCorrectNewActivity.class);
            return intent;
        }
        else if (classUrl.equals("SideCameraCalibrectActivity")){
            intent.setClass(context, SideCameraCalibrectActivity.class);
            return intent;
        }
        else if (classUrl.equals("ModifyMachineActivity")){
            intent.setClass(context, ModifyMachineActivity.class);
            return intent;
        }
        else if (classUrl.equals("DefaultFolderActivity")){
            // DefaultFolderActivity sits among the printer setting names but resolves to
            // print.activity.drawing.
            intent.setClass(context, DefaultFolderActivity.class);
            return intent;
        }
        else if (classUrl.equals("PrintPingActivity")){
            intent.setClass(context, PrintPingActivity.class);
            return intent;
        }
        else if (classUrl.equals("LineWifiActivity")){
            intent.setClass(context, LineWifiActivity.class);
            return intent;
        }
        else if (classUrl.equals("DrawingHomeActivity")){
            intent.setClass(context, DrawingHomeActivity.class);
            return intent;
        }
        else if (classUrl.equals("DrawingChackActivity")){
            intent.setClass(context, DrawingChackActivity.class);
            return intent;
        }
        else if (classUrl.equals("ShoppingActivity")){
            // ShoppingActivity comes from stylemall.style even though it sits apart from the other
            // shop names; placement in the chain does not change the result because every key is
            // distinct.
            intent.setClass(context, ShoppingActivity.class);
            return intent;
        }
        else if (classUrl.equals("CourseHomeActivity")){
            intent.setClass(context, CourseHomeActivity.class);
            return intent;
        }
        else if (classUrl.equals("ProblemFeedBackActivity")){
            // ProblemFeedBackActivity and the later FeedBack names come from message.feedback,
            // while CommonProblemActivity and the Problem search and detail names come from
            // message.problem.
            intent.setClass(context, ProblemFeedBackActivity.class);
            return intent;
        }
        else if (classUrl.equals("CommonProblemActivity")) {
            intent.setClass(context, CommonProblemActivity.class);
            return intent;
        }
        else if (classUrl.equals("CourseBrowseListActivity")) {
            // Course names from here to CoursePDFActivity all resolve to course.activity, as does
            // CourseHomeActivity above.
            intent.setClass(context, CourseBrowseListActivity.class);
            return intent;
        }
        else if (classUrl.equals("CourseDownHomeActivity")) {
            intent.setClass(context, CourseDownHomeActivity.class);
            return intent;
        }
        else if (classUrl.equals("CourseSearchActivity_new")) {
            intent.setClass(context, CourseSearchActivity_new.class);
            return intent;
        }
        else if (classUrl.equals("CourseDownListActivity")) {
            intent.setClass(context, CourseDownListActivity.class);
            return intent;
        }
        else if (classUrl.equals("CourseCacheListActivity")) {
            intent.setClass(context, CourseCacheListActivity.class);
            return intent;
        }
        else if (classUrl.equals("CourseDetailActivity")) {
            intent.setClass(context, CourseDetailActivity.class);
            return intent;
        }
        else if (classUrl.equals("CourseReplyActivity")) {
            intent.setClass(context, CourseReplyActivity.class);
            return intent;
        }
        else if (classUrl.equals("CoursePDFActivity")) {
            intent.setClass(context, CoursePDFActivity.class);
            return intent;
        }
        else if (classUrl.equals("ProblemSearchActivity_new")) {
            // Keys keep the _new suffix exactly as the class is spelled, so passing
            // "ProblemSearchActivity" without it reaches the Toast.
            intent.setClass(context, ProblemSearchActivity_new.class);
            return intent;
        }
        else if (classUrl.equals("ProblemDetailsActivity")) {
            intent.setClass(context, ProblemDetailsActivity.class);
            return intent;
        }
        else if (classUrl.equals("ProblemSearchListActivity")) {
            intent.setClass(context, ProblemSearchListActivity.class);
            return intent;
        }
        else if (classUrl.equals("FeedBackDetailActivity")) {
            intent.setClass(context, FeedBackDetailActivity.class);
            return intent;
        }
        else if (classUrl.equals("AddFeedBackActivity")) {
            intent.setClass(context, AddFeedBackActivity.class);
            return intent;
        }
        else if (classUrl.equals("FeedBackDetailVideoActivity")) {
            intent.setClass(context, FeedBackDetailVideoActivity.class);
            return intent;
        }
        else if (classUrl.equals("SetChannelActivity")) {
            // SetChannelActivity, SetApcliModeActivity and SetMachineWiFiActivity resolve to
            // print.activity.setting; WiFi is capitalized differently here than in
            // LineWifiActivity or WifiVideoActivity, and the match is case-sensitive.
            intent.setClass(context, SetChannelActivity.class);
            return intent;
        }
        else if (classUrl.equals("SetApcliModeActivity")) {
            intent.setClass(context, SetApcliModeActivity.class);
            return intent;
        }
        else if (classUrl.equals("SetMachineWiFiActivity")) {
            intent.setClass(context, SetMachineWiFiActivity.class);
            return intent;
        }
        else if (classUrl.equals("DrawingChildActivity")) {
            intent.setClass(context, DrawingChildActivity.class);
            return intent;
        }
        else if (classUrl.equals("PrintNewActivity")) {
            // PrintNewActivity here is the drawing-package class, while NewPrintActivity below
            // comes from gettingstarted, so swapping the two strings opens a different screen.
            intent.setClass(context, PrintNewActivity.class);
            return intent;
        }
        else if (classUrl.equals("NewMapDepotActivity")) {
            intent.setClass(context, NewMapDepotActivity.class);
            return intent;
        }
        else if (classUrl.equals("DrawingDelActivity")) {
            intent.setClass(context, DrawingDelActivity.class);
            return intent;
        }
        else if (classUrl.equals("DrawingAddActivity")) {
            intent.setClass(context, DrawingAddActivity.class);
            return intent;
        }
        else if (classUrl.equals("NewVideoActivity")) {
            // The seven names from NewVideoActivity through NewDrawingChildActivity resolve to
            // print.activity.gettingstarted.
            intent.setClass(context, NewVideoActivity.class);
            return intent;
        }
        else if (classUrl.equals("OnlyOneVideoActivity")) {
            intent.setClass(context, OnlyOneVideoActivity.class);
            return intent;
        }
        else if (classUrl.equals("NewVideoDownActivity")) {
            intent.setClass(context, NewVideoDownActivity.class);
            return intent;
        }
        else if (classUrl.equals("NewPrintActivity")) {
            intent.setClass(context, NewPrintActivity.class);
            return intent;
        }
        else if (classUrl.equals("WifiVideoActivity")) {
            intent.setClass(context, WifiVideoActivity.class);
            return intent;
        }
        else if (classUrl.equals("WifiVideoPrintActivity")) {
            intent.setClass(context, WifiVideoPrintActivity.class);
            return intent;
        }
        else if (classUrl.equals("NewDrawingChildActivity")) {
            // NewDrawingChildActivity is the gettingstarted class, distinct from
            // DrawingChildActivity in the drawing package.
            intent.setClass(context, NewDrawingChildActivity.class);
            return intent;
        }
        else if (classUrl.equals("UserPrintActivity_new")) {
            // UserPrintActivity_new is the one class taken straight from print.activity rather
            // than a subpackage.
            intent.setClass(context, UserPrintActivity_new.class);
            return intent;
        }
        else if (classUrl.equals("GoPrintActivity")) {
            intent.setClass(context, GoPrintActivity.class);
            return intent;
        }
        else if (classUrl.equals("PhotoZoomActivity")) {
            intent.setClass(context, PhotoZoomActivity.class);
            return intent;
        }
        else if (classUrl.equals("SearchActivity")) {
            // Only the exact string SearchActivity lands here, opening the drawing-package search;
            // ShopSearchActivity_new, CourseSearchActivity_new and ProblemSearchActivity_new have
            // their own branches because equals does not match substrings.
            intent.setClass(context, SearchActivity.class);
            return intent;
        }
        else if (classUrl.equals("ColourModulationActivity")) {
            intent.setClass(context, ColourModulationActivity.class);
            return intent;
        }
        else if (classUrl.equals("RotationActivity")) {
            intent.setClass(context, RotationActivity.class);
            return intent;
        }
        else if (classUrl.equals("PicTransActivity")) {
            intent.setClass(context, PicTransActivity.class);
            return intent;
        }
        else if (classUrl.equals("AlbumZoomActivity")) {
            // AlbumZoomActivity is the only name from the album package; PhotoZoomActivity above
            // is a separate drawing-package screen.
            intent.setClass(context, AlbumZoomActivity.class);
            return intent;
        }
        else if (classUrl.equals("AppUpActivity")) {
            // A new screen needs an import and a branch like this one placed before the final
            // else, or its name reaches the Toast.
            intent.setClass(context, AppUpActivity.class);
            return intent;
        }
        else{
            // Any unmatched name, including an empty string, lands here; the message is the
            // literal prefix plus the name, so "Foo" shows "isNotClass:Foo". Toast.makeText needs
            // a thread with a Looper, so these methods are meant to be called from the UI thread.
            Toast.makeText(context,"isNotClass:"+classUrl,Toast.LENGTH_SHORT).show();
            // Returning null, not the untouched Intent, is what lets each launcher skip the start;
            // direct callers of setIntent must check for it too.
            return null;
        }
    }
}
