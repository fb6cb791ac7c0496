package com.zalrevio.v11.bast;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context for the helpers that are called without one
 * (FileMassege.getFilesDir).
 */
public class BastApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
