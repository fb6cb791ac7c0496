package com.zalrevio.v11.factory;

import android.content.Context;

import java.util.UUID;

/**
 * The id this installation sends to the server as machineId: made once, then kept in the app's
 * preferences.
 */
public class GetMachineId {

    private static final String KEY = "machineId";

    /** Makes the id when there is none yet; false when it can't be stored. */
    public static boolean InitMachineId(Context context) {
        if (SPfactory.getString(KEY, context).equals("")) {
            SPfactory.set(KEY, UUID.randomUUID().toString().replace("-", ""), context);
        }
        return !SPfactory.getString(KEY, context).equals("");
    }

    public static String GetId(Context context) {
        InitMachineId(context);
        return SPfactory.getString(KEY, context);
    }
}
