/*
 * Collects the resource IDs of a view's background, src, style and color XML attributes into a map
 * keyed by attribute name plus the view's id, e.g. "background5" for id 5. A recursive helper
 * gathers all descendants of the view, and replaceSkin reads the attributes only when that list is
 * not empty.
 */
package com.zalrevio.v11.skin;

import android.content.Context;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ToneLayerSkin {




    /**
     * viewId stays -1 until an id attribute is seen, so attributes listed before it are keyed with
     * -1, e.g. "src-1". An attribute without a resource reference stores -1 as its value, and a
     * repeated key overwrites the earlier entry.
     */
    public static Map<String, Integer> replaceSkin(Context mContext, View view, AttributeSet attrs) {
        int viewId = -1;
        Map<String, Integer> skinView = new ArrayMap<>();
        List<View> list = getAllChildViews(view);
        // A view that is not a ViewGroup, or one with no children, yields an empty map whatever
        // its attributes.
        if(list != null && list.size() > 0) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (attrs.getAttributeName(i).equals("id")) {
                    viewId = attrs.getAttributeResourceValue(i, -1);
                }
                if (attrs.getAttributeName(i).equals("background")) {
                    int resId = attrs.getAttributeResourceValue(i, -1);
                    skinView.put("background" + viewId, resId);
                }
                if (attrs.getAttributeName(i).equals("src")) {
                    int resId = attrs.getAttributeResourceValue(i, -1);
                    skinView.put("src" + viewId, resId);
                }
                if (attrs.getAttributeName(i).equals("style")) {
                    int resId = attrs.getAttributeResourceValue(i, -1);
                    skinView.put("style" + viewId, resId);
                }
                if (attrs.getAttributeName(i).equals("color")) {
                    int resId = attrs.getAttributeResourceValue(i, -1);
                    skinView.put("color" + viewId, resId);
                }
            }
        }
        return skinView;
    }
    /**
     * Walks depth-first and adds each child before its own descendants; the list holds every view
     * below the root but not the root itself.
     */
    private static List<View> getAllChildViews(View view) {
        List<View> allchildren = new ArrayList<View>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                allchildren.add(viewchild);
                //再次 调用本身（递归）
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }
}
