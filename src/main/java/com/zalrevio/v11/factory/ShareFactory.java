package com.zalrevio.v11.factory;

import android.content.Context;
import android.content.Intent;

/**
 * Shares a text and its link through the system chooser.
 */
public class ShareFactory {

    public static void shareText(Context context, String title, String text, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.equals(url) ? text : text + "\n" + url);
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
