/*
 * Sets a TextView's text from Language.Text only when the middle part of the stored Constants.soid
 * string equals nailbox; otherwise the text is left unchanged.
 */
package com.zalrevio.v11.home;

import android.content.Context;
import android.widget.TextView;

import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;

public class TextChange {

    public static void Change(Context context, TextView textView, String name){
        if (isNailbox(context)){
            textView.setText(Language.Text(name,context));
        }
    }

    public static boolean isNailbox(Context context){
        String str = SPfactory.getString(Constants.soid,context);
        String name = "";
        // split takes a regex, hence the escaped dot; only exactly three parts count, so
        // "x.nailbox.y" gives true while "nailbox" or "x.nailbox.y.z" give false.
        String[] array = str.split("\\.");
        if (array.length==3){
            name = array[1];
        }
        if (name.equals("nailbox")){
            return true;
        }else {
            return false;
        }
    }
}
