/*
 * Looks up resource IDs by name in the app's own package and swaps them for skin-specific
 * variants. ResourceChange maps a resource ID to one named skin_<skinName>_<entry> of the same
 * type. skinName comes from configuration or, when that reads "null", from a per-package default
 * chosen by the stored soid. ResourceChangeLayout inflates a layout, preferring a skin_<name>
 * layout, then hands the view tree to setViewDate. setViewDate reads a JSON list of
 * ControlContentBean from assets through readTxtToAssets and applies each entry's drawables,
 * colors, text and hints to the matching views, recursing for included layouts.
 */
package com.zalrevio.v11.skin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.zalrevio.v11.bean.ControlContentBean;
import com.zalrevio.v11.factory.AppConfigure;
import com.zalrevio.v11.factory.AppUtils;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class GetResourcesUtils {


    /**
     * getIdentifier returns 0 when no resource of this name and type exists in the package, and
     * callers treat only values above 0 as found; the same holds for every lookup helper below.
     */
    public static int getId(Context context,String name){
        String packageName = context.getPackageName();

        return context.getResources().getIdentifier(name, "id", packageName);

    }
    public static int getStringId(Context context,String name){
        String packageName = context.getPackageName();

        return context.getResources().getIdentifier(name, "string", packageName);
    }
    /**
     * Tries the drawable type first and falls back to mipmap only when that lookup returns 0, so a
     * name that exists only under mipmap still resolves; 0 means neither type has it.
     */
    public static int getDrableId(Context context, String name){
        String packageName = context.getPackageName();
        int a=context.getResources().getIdentifier(name, "drawable", packageName);
        if(a==0){
            a=context.getResources().getIdentifier(name, "mipmap", packageName);
        }

        return a;
    }
    public static int getLayoutId(Context context, String name){
        String packageName = context.getPackageName();
        return context.getResources().getIdentifier(name, "layout", packageName);
    }
    public static int getStyleId(Context context, String name){
        String packageName = context.getPackageName();
        return context.getResources().getIdentifier(name, "style", packageName);
    }
    public static int getColorId(Context context, String name){
        String packageName = context.getPackageName();
        return context.getResources().getIdentifier(name, "color", packageName);
    }
    public static int getDimenId(Context context, String name){
        String packageName = context.getPackageName();
        return context.getResources().getIdentifier(name, "dimen", packageName);
    }
    public static int getAnimId(Context context, String name){
        String packageName = context.getPackageName();
        return context.getResources().getIdentifier(name, "anim", packageName);
    }
    public static int getMenuId(Context context, String name){
        String packageName = context.getPackageName();
        return context.getResources().getIdentifier(name, "menu", packageName);
    }
    /**
     * Inflates resId without a parent, first swapping it for a layout named skin_<entry> when
     * isSkinLayout is set and resId is a layout. Any failure while applying the JSON attributes is
     * printed, and the view is still returned as inflated.
     */
    public static View ResourceChangeLayout(Context act,int resId,boolean isSkinLayout){
        LayoutInflater layoutInflater = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getResourceTypeName and getResourceEntryName throw NotFoundException for an unknown ID,
        // so resId must name an existing resource.
        String resourseType=act.getResources().getResourceTypeName(resId);
        String layoutName=act.getResources().getResourceEntryName(resId);
        if(isSkinLayout && resourseType.equals("layout")){
            int resIds=getLayoutId( act,"skin_"+layoutName);
            // A missing skin_ layout yields 0 here, so the original layout is kept.
            if(resIds>0){
                resId=resIds;
            }
        }
        // With a null root, the layout parameters of the XML's top element are not resolved
        // against a parent.
        View layout=layoutInflater.inflate(resId, null);
        try {
            // layoutName is still the original entry name, not the skin_ one, so the base layout
            // and its skin variant read the same JSON file from assets.
            setViewDate(act,layoutName,layout);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return layout;

    }
    // Applies the skin attributes listed in assets/layout/<name>_skin.json to the inflated views
    private static void setViewDate(Context act,String layoutName,View layout) throws IOException {
        // Everything from the first '<' on is dropped, e.g. "main<x" becomes "main" and opens
        // layout/main_skin.json; a name without '<' splits into one element and stays unchanged.
        String[] layoutName2= layoutName.split("<");
        if(layoutName2.length>0){layoutName=layoutName2[0];}
        // open throws IOException when the asset is missing; that propagates out, so a layout
        // without a JSON file keeps its inflated look.
        InputStream titleJson= act.getResources().getAssets().open("layout/"+layoutName+"_skin.json");
        List<ControlContentBean> contentBeans=readTxtToAssets(act,titleJson);
        if(contentBeans!=null){
            // Each entry has its own try block, so a failing entry (wrong view class for a cast,
            // missing view, bad color string) is printed and the remaining entries still apply.
            for(int i=0;i<contentBeans.size();i++){
                try {
                    // IDs are written as XML attribute values, e.g. "@+id/title" is looked up as
                    // "title".
                    int childId=getId(act,contentBeans.get(i).getID().replace("@+id/",""));
                    // Entries whose ID does not resolve go to the else branch, where only an
                    // include is still honored.
                    if(childId>0){
                        View itemView= layout.findViewById(childId);
                        if(contentBeans.get(i).getSrc()!=null && !contentBeans.get(i).getSrc().equals("") ){
                            // A src entry requires an ImageView; any other view makes the cast
                            // throw, and the catch skips the entry.
                            ImageView imgView=(ImageView)itemView;
                            // Only @drawable references apply to src, and the resolved ID passes
                            // through ResourceChange so a skin drawable replaces it when one
                            // exists.
                            if(contentBeans.get(i).getSrc().indexOf("@drawable")!=-1){
                                int imgId=getDrableId(act,contentBeans.get(i).getSrc().replace("@drawable/",""));
                                if(imgId>0)
                                    imgView.setImageResource(ResourceChange(act,imgId));
                            }

                        }
                        // Background accepts three forms, checked in order: a @drawable reference,
                        // a @color reference skinned before being read as a color, or a literal
                        // containing # such as "#FF0000".
                        if(contentBeans.get(i).getBackground()!=null && !contentBeans.get(i).getBackground().equals("") ){

                            if(contentBeans.get(i).getBackground().indexOf("@drawable")!=-1){
                                // A leading "android:background=" is also stripped, so a value
                                // copied with its attribute name still resolves.
                                int imgId=getDrableId(act,contentBeans.get(i).getBackground().replace("@drawable/","").replace("android:background=",""));
                                if(imgId>0)
                                itemView.setBackgroundResource(ResourceChange(act,imgId));
                            }else if(contentBeans.get(i).getBackground().indexOf("@color")!=-1){
                                int imgId=getColorId(act,contentBeans.get(i).getBackground().replace("@color/",""));
                                if(imgId>0)
                                    itemView.setBackgroundColor(act.getResources().getColor(ResourceChange(act,imgId)));
                            }else if(contentBeans.get(i).getBackground().indexOf("#")!=-1){

                                    // Color.parseColor throws IllegalArgumentException on a
                                    // malformed literal, which the per-entry catch absorbs.
                                    itemView.setBackgroundColor(Color.parseColor(contentBeans.get(i).getBackground()));

                            }


                        }
                        if(contentBeans.get(i).getThumb()!=null && !contentBeans.get(i).getThumb().equals("") ){
                            SeekBar bar=(SeekBar)itemView;
                            if(contentBeans.get(i).getThumb().indexOf("@drawable")!=-1){
                                int imgId=getDrableId(act,contentBeans.get(i).getThumb().replace("@drawable/",""));
                                // The thumb drawable is loaded from imgId directly, without
                                // ResourceChange, so no skin variant is substituted.
                                if(imgId>0)
                                    bar.setThumb(act.getResources().getDrawable(imgId));
                            }
                        }
                        if(contentBeans.get(i).getProgressDrawable()!=null && !contentBeans.get(i).getProgressDrawable().equals("") ){
                            ProgressBar bar=(ProgressBar) itemView;
                            if(contentBeans.get(i).getProgressDrawable().indexOf("@drawable")!=-1){
                                int imgId=getDrableId(act,contentBeans.get(i).getProgressDrawable().replace("@drawable/",""));
                                if(imgId>0)
                                    bar.setProgressDrawable(act.getResources().getDrawable(ResourceChange(act,imgId)));
                            }else if(contentBeans.get(i).getProgressDrawable().indexOf("#")!=-1){
                                    itemView.setBackgroundColor(Color.parseColor(contentBeans.get(i).getProgressDrawable()));

                            }
                        }
                        if(contentBeans.get(i).getDrawableRight()!=null && !contentBeans.get(i).getDrawableRight().equals("") ){
                            // A drawableRight entry requires a RadioButton, while drawableLeft
                            // below accepts any TextView.
                            RadioButton bar=(RadioButton) itemView;
                            if(contentBeans.get(i).getDrawableRight().indexOf("@drawable")!=-1){
                                int imgId=getDrableId(act,contentBeans.get(i).getDrawableRight().replace("@drawable/",""));
                                if(imgId>0) {
                                    Drawable drawable = act.getResources().getDrawable(ResourceChange(act,imgId));
                                    // The drawable is drawn at half its minimum size: a 48x48
                                    // minimum gives bounds 0,0,24,24, which setCompoundDrawables
                                    // uses as set.
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth() / 2, drawable.getMinimumHeight() / 2);
                                    bar.setCompoundDrawables(null, null, drawable, null);
                                }
                            }
                        }
                        if(contentBeans.get(i).getDrawableLeft()!=null && !contentBeans.get(i).getDrawableLeft().equals("") ){
                            TextView bar2=(TextView) itemView;
                            if(contentBeans.get(i).getDrawableLeft().indexOf("@drawable")!=-1){
                                int imgId=getDrableId(act,contentBeans.get(i).getDrawableLeft().replace("@drawable/",""));
                                if(imgId>0) {
                                    Drawable drawable1 = act.getResources().getDrawable(ResourceChange(act,imgId));
                                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth() / 2, drawable1.getMinimumHeight() / 2);
                                    bar2.setCompoundDrawables(drawable1, null, null, null);
                                }
                            }
                        }
                        // A @color or @drawable reference sets imgId, and if both substrings
                        // appear the @drawable lookup wins because it runs second. A # literal is
                        // parsed only when neither reference resolved.
                        if(contentBeans.get(i).getTextColor()!=null && !contentBeans.get(i).getTextColor().equals("") ){
                            int imgId=0;
                            if(contentBeans.get(i).getTextColor().indexOf("@color")!=-1){
                                imgId=   getColorId(act,contentBeans.get(i).getTextColor().replace("@color/",""));
                            }
                            if(contentBeans.get(i).getTextColor().indexOf("@drawable")!=-1){
                                imgId=  getDrableId(act,contentBeans.get(i).getTextColor().replace("@drawable/",""));

                            }
                            if(imgId>0) {
                                TextView bar2=(TextView) itemView;
                                try{
                                    // Reads the skinned ID as a color with no theme; any failure
                                    // is printed and the text color stays unchanged.
                                    bar2.setTextColor(act.getResources().getColor( ResourceChange(act,imgId),null));
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }

                            }else if(contentBeans.get(i).getTextColor().indexOf("#")!=-1){
                                TextView bar2=(TextView) itemView;
                                bar2.setTextColor(Color.parseColor(contentBeans.get(i).getTextColor()));
                            }
                        }
                        if(contentBeans.get(i).getText()!=null && !contentBeans.get(i).getText().equals("") ){
                            TextView bar3=(TextView) itemView;
                            // Turns off all-caps so the text appears exactly as resolved even if
                            // the view's style capitalizes.
                            bar3.setAllCaps(false);
                            String  getStr=contentBeans.get(i).getText();
                            // The literal "get_version" is a marker that shows "V" followed by
                            // AppUtils.getVersion; any other text goes through Language.Text.
                            if(getStr.equals("get_version")){
                                bar3.setText("V"+AppUtils.getVersion(act));
                            }else{
                                bar3.setText(Language.Text(getStr,act));
                            }

                        }
                        if(contentBeans.get(i).getHint()!=null && !contentBeans.get(i).getHint().equals("") ){
                            TextView bar4=(TextView) itemView;
                            bar4.setHint(Language.Text(contentBeans.get(i).getHint(),act));
                            // Every hint gets the grey_dark color, read without passing through
                            // ResourceChange.
                            int cv=getColorId(act,"grey_dark");
                            bar4.setHintTextColor(act.getResources().getColor(cv));
                        }
                        if(contentBeans.get(i).getInclude()!=null && !contentBeans.get(i).getInclude().equals("") ){
                            if(contentBeans.get(i).getInclude().indexOf("@layout/")!=-1){
                                // Recurses with the included layout's name against the same root
                                // view, so its JSON entries match views anywhere in the inflated
                                // tree. A missing JSON file for the include throws IOException,
                                // which this entry's catch handles.
                                setViewDate(act,contentBeans.get(i).getInclude().replace("@layout/",""),layout);
                            }

                        }

                    }else{
                        if(contentBeans.get(i).getInclude()!=null && !contentBeans.get(i).getInclude().equals("") ){
                            if(contentBeans.get(i).getInclude().indexOf("@layout/")!=-1){
                                setViewDate(act,contentBeans.get(i).getInclude().replace("@layout/",""),layout);
                            }

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
    /**
     * Returns a skin ID of the same type when one exists, otherwise ID unchanged, and ID directly
     * for a null context. For example, a drawable entry icon_back with skinName x looks up
     * skin_x_icon_back and falls back to ID when that lookup gives 0.
     */
    public static int ResourceChange(Context act, int ID){
        if(act!=null){
            // Compared with the string "null" below; any other configured value is used as the
            // skin name as is.
            String skinName = AppConfigure.Text("skinColor",act);
            String soid=SPfactory.getString(Constants.soid,act);
            // No configured skin color: pick the default one for the app variant
            if(skinName.equals("null")){
                // A soid matching none of these packages leaves skinName as "null", so lookups
                // search for skin_null_<entry>.
                if(soid.equals("com.zalrevio.v11")){
                    skinName="a60045";
                }else if(soid.equals("com.kms.v11") ||soid.equals("com.selfart.v11") ||soid.equals("com.tibella.v11")){
                    skinName="fb6589";
                }else if(soid.equals("com.fullmate.v11") || soid.equals("com.colovy.v11")){
                    skinName="a60045";
                }else if(soid.equals("com.rtnails.v11") ){
                    skinName="da2c5a";
                }else if(soid.equals("com.aibeauty.v11")){
                    skinName ="947fba";
                }else if(soid.equals("com.xzs.v11")){
                    skinName = "fba2a9";
                }else if(soid.equals("com.jxym.v11")){
                    skinName="4c98f5";
                }else if(soid.equals("com.kdp.v11")){
                    skinName="daa26f";
                }else if(soid.equals("com.mszy.v11")){
                    skinName="a60045";
                }else if( soid.equals("com.nailbox.v11")){
                    skinName = "ab236b";
                }else if(soid.equals("com.tata.v11") || soid.equals("com.colorful.v11") ){
                    skinName="a60045";
                }else if( soid.equals("com.rose.v11")){
                    skinName="c9657d";
                }else if( soid.equals("com.imnail.v11")){
                    skinName="2e2c3a";
                }else if( soid.equals("com.mjg.v11")){
                    skinName="d39854";
                }else if( soid.equals("com.colorpath.v11")){
                    skinName= "fc8f8b";
                }




            }
            String type=act.getResources().getResourceTypeName(ID);
            String layoutName=act.getResources().getResourceEntryName(ID);
            int resId;
            // drawable and mipmap both go through getDrableId, which searches drawable before
            // mipmap, so a skin variant may live under either type.
            if(type.equals("drawable")){
                resId=getDrableId(act,"skin_"+skinName+"_"+layoutName);
            }else   if(type.equals("mipmap")){
                resId=getDrableId(act,"skin_"+skinName+"_"+layoutName);
            }else if(type.equals("layout")){
                resId=getLayoutId(act,"skin_"+skinName+"_"+layoutName);
            }else  if(type.equals("color")){
                resId=   getColorId(act,"skin_"+skinName+"_"+layoutName);
            }else  if(type.equals("style")){
                resId=   getStyleId(act,"skin_"+skinName+"_"+layoutName);
            } else{
                // Other types, such as id, string, dimen or anim, have no skin variants and keep
                // ID.
                resId=ID;
            }
            // A failed lookup gives 0 and falls through to return the original ID.
            if(resId>0)
                return resId;
        }

        return ID;
    }
    /**
     * Reads the whole stream line by line and joins the lines without separators. It then parses
     * the text with fastjson as a JSON array of ControlContentBean. The context is not used, and
     * closing the reader in finally also closes the stream.
     */
    public static List<ControlContentBean> readTxtToAssets(Context context, InputStream in){
        StringBuffer sb = new StringBuffer();
        InputStreamReader isr= new InputStreamReader(in);
        BufferedReader br = new BufferedReader(isr);
        try{
            String mimeTypeLine = br.readLine();
            // The first line is appended before the loop, so an empty stream appends the text
            // "null".
            sb.append(mimeTypeLine);
            while((mimeTypeLine = br.readLine())!=null){
                sb.append(mimeTypeLine);
            }
        }catch(IOException e){
            // A read error is only printed, so parsing runs on whatever text was read before it.
            e.printStackTrace();
        }finally{
            try{
                br.close();
            }catch(IOException e){
                e.printStackTrace();
            }
        }
        String json = sb.toString();
        JSONArray jsonArray = JSONArray.parseArray(json);
        return jsonArray.toJavaList(ControlContentBean.class);
    }
}
