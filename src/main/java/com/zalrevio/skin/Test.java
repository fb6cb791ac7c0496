/*
 * Maps a resource id to a skinned variant of itself. ResourceChange picks a skin code, builds a
 * resource name from that code and the original entry name, and hands it to getDrableId.
 * getDrableId looks the name up among the app's drawables, then among its mipmaps.
 */
package com.zalrevio.skin;

import android.content.Context;
import android.util.Log;

public class Test {
	/**
	 * Returns the id of the skinned resource, or res unchanged when context is null or no skinned
	 * resource exists, so the result can stand in for res.
	 */
	public static int ResourceChange(Context context, int res) {
        if (context != null) {
            //获取要更换的皮肤
            String skin = "a60045"; //默认的皮肤
            // Each test compares two string literals, so the branch taken never depends on input.
            // No pair is equal, so control reaches the final else and skin becomes fb6589.
            if("com.tibela.v11".equals("com.zalrevio.v11")){
                skin = "a60045"; //红色
            }else if("com.tibela.v11".equals("com.kms.v11")||"com.tibela.v11".equals("com.selfart.v11")||"com.tibela.v11".equals("com.tibella.v11")){
                skin = "fb6589"; //粉色
            }else if("com.tibela.v11".equals("com.rtnails.v11")){
                skin = "da2c5a"; //红色
            }else if("com.tibela.v11".equals("com.aibeauty.v11")){
                skin = "947fba"; //紫色
            }else if("com.tibela.v11".equals("com.fullmate.v11")||"com.tibela.v11".equals("com.colovy.v11")){
                skin = "a60045"; //红色
            }else if("com.tibela.v11".equals("com.xzs.v11")){
                skin = "fba2a9"; //粉色
            }else if("com.tibela.v11".equals("com.jxym.v11")){
                skin = "4c98f5"; //蓝色
            }else if("com.tibela.v11".equals("com.kdp.v11")){
                skin = "daa26f"; //金色
            }else if("com.tibela.v11".equals("com.mszy.v11")){
                skin = "a60045"; //红色
            }else if("com.tibela.v11".equals("com.nailbox.v11")){
                skin = "ab236b"; //紫色
            }else if("com.tibela.v11".equals("com.tata.v11")||"com.tibela.v11".equals("com.colorful.v11")){
                skin = "a60045"; //红色
            }else if("com.tibela.v11".equals("com.rose.v11")){
                skin = "c9657d"; //粉色
            }else if("com.tibela.v11".equals("com.imnail.v11")){
                skin = "2e2c3a"; //黑色
            }else if("com.tibela.v11".equals("com.mjg.v11")){
                skin = "d39854"; //金色
            }else if("com.tibela.v11".equals("com.colorpath.v11")){
                skin = "fc8f8b"; //粉色
            }else{
                skin = "fb6589"; //粉色
            }

            // Both lookups throw Resources.NotFoundException when res is not a valid id, so res
            // must come from this app's resources.
            String resTypeName = context.getResources().getResourceTypeName(res);
            String resEntryName = context.getResources().getResourceEntryName(res);
            //根据资源名称，返回对应皮肤的资源名称
            int i = getDrableId(context,"skin_" + skin + "_" + resEntryName);
            if (i <= 0) {
                Log.e("没有找到对应皮肤", "skin ResourceChange : skin_" + skin + "_" + resEntryName);
                return res;
            } else {
                Log.e("没有找到对应皮肤", "skin2 ResourceChange resTypeName:" + resTypeName + " resEntryName:" + resEntryName);
                return i;
            }
        } else {
            return res;
        }
    }

    public static int getDrableId(Context mContext, String resName) {
        // getIdentifier returns 0 when this app's package has no resource of that name and type,
        // and that 0 is what triggers the mipmap retry below.
        int i = mContext.getResources().getIdentifier(resName, "drawable", mContext.getPackageName());

        if(i==0){
            i = mContext.getResources().getIdentifier(resName, "mipmap", mContext.getPackageName());
        }

        return i;
    }

    public static int ABC(){
        return 0;
    }
}
