package com.zalrevio.v11;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * Foreground service serving the phone's upload page on Constants.HTTP_PORT. Each picture posted
 * there is saved under the app's external files dir (Constants.DIR_IN_SDCARD) and handed to the
 * screen: local broadcast "DIY_IMAGE_RECEIVED" with extra "image_uri" (the file path), and message
 * 9002 with the same path to the UI handler while one is set.
 */
public class WebService extends Service {

    public static boolean isRunning = false;
    /** Static: screens hand the handler to their own WebService object, not the running one. */
    private static Handler uiHandler;

    private String appName;
    private NanoHTTPD server;

    public void SetUiHandler(Handler handler) {
        uiHandler = handler;
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, WebService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        appName = intent.getStringExtra("app_name");
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel("web_service", "WiFi",
                NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, "web_service")
                .setSmallIcon(R.mipmap.ic_launcher).setContentTitle(appName).build();
        startForeground(1, notification);
        if (server == null) {
            server = new UploadServer();
            try {
                server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
                isRunning = true;
            } catch (IOException e) {
                e.printStackTrace();
                server = null;
                stopSelf();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (server != null) {
            server.stop();
            server = null;
        }
        isRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void received(String path) {
        Intent intent = new Intent("DIY_IMAGE_RECEIVED");
        intent.putExtra("image_uri", path);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Handler handler = uiHandler;
        if (handler != null) {
            Message.obtain(handler, 9002, path).sendToTarget();
        }
    }

    private class UploadServer extends NanoHTTPD {
        UploadServer() {
            super(Constants.HTTP_PORT);
        }

        @Override
        public Response serve(IHTTPSession session) {
            if (Method.POST.equals(session.getMethod())) {
                Map<String, String> files = new HashMap<>();
                try {
                    session.parseBody(files);
                    String tmp = files.get("file");
                    if (tmp == null) {
                        return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "no picture");
                    }
                    File dir = getExternalFilesDir(Constants.DIR_IN_SDCARD);
                    dir.mkdirs();
                    File file = new File(dir, "pic_" + System.currentTimeMillis() + ".jpg");
                    // The temp file is deleted once the reply is sent.
                    Files.copy(new File(tmp).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    received(file.getPath());
                } catch (IOException | ResponseException e) {
                    return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.getMessage());
                }
            }
            return newFixedLengthResponse(Response.Status.OK, MIME_HTML, "<html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + appName + "</title></head><body>"
                    + "<form method=\"post\" enctype=\"multipart/form-data\"><input type=\"file\" name=\"file\" accept=\"image/*\">"
                    + "<input type=\"submit\"></form></body></html>");
        }
    }
}
