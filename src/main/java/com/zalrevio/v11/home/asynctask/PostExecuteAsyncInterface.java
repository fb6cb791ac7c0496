/*
 * Callback that LocalZIPAsyncTask calls from onPostExecute, on the UI thread, once extraction
 * ends.
 */
package com.zalrevio.v11.home.asynctask;

public interface PostExecuteAsyncInterface {
    void onCompate();
}
