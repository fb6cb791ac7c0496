/*
 * Scans a local folder under the external cache directory for archives, deletes anything that is
 * not a .zip, and extracts each archive whose file entries are all encrypted, using the stored
 * password. The extracted files are copied into the gallery folder, and setDate records the bmp
 * files in the database. doInBackground drives the work and reports through publishProgress codes:
 * -1 opens the dialog, -2 reports a failure, and any index at or above zero redraws the
 * per-archive status lines kept in local_pattren_con. onProgressUpdate and onPostExecute put those
 * lines into con_tv on the UI thread, and onPostExecute ends by calling onCompate on the listener.
 */
package com.zalrevio.v11.home.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.factory.ZIP4J;
import com.zalrevio.v11.view.TipsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import t.lib.DBLIB;
import t.lib.gallery;

/**
 * 解压本地压缩包
 */
public class LocalZIPAsyncTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private TextView con_tv;
    /**
     * One status line per archive. Each archive appends its line once, and later results replace
     * that last entry through set(size - 1), so the lines stay in processing order.
     */
    private List<String> local_pattren_con;
    private TipsDialog dialog;
    private PostExecuteAsyncInterface interfaces;

    public LocalZIPAsyncTask(Context context, PostExecuteAsyncInterface interfaces) {
        this.context = context;
        // Built here but shown only when progress code -1 arrives.
        dialog = Loding_Local_Dialog(context);
        con_tv = dialog.findViewById(R.id.con_tv);
        local_pattren_con = new ArrayList<>();
        this.interfaces = interfaces;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            String folder_path = context.getExternalCacheDir() + Constants.V11NAIL + "/local";
            FileMassege.makeRootDirectory(folder_path, false);
            if (FileMassege.fileIsExists(folder_path)) {
                List<String> list = FileMassege.getFileDir(folder_path);
                if (list.size() > 0) {
                    // Removes non-zip entries in place; i-- keeps the index on the element that
                    // shifted down after remove. Example: for [a.txt, b.zip], a.txt is deleted, i
                    // drops to -1 and then returns to 0, so b.zip is checked next instead of being
                    // skipped. The test uses indexOf, so any name that contains .zip anywhere is
                    // kept.
                    for (int i = 0; i < list.size(); i++) {
                        File deux = new File(list.get(i));
                        if (deux.getName().indexOf(".zip") == -1) {
                            FileMassege.delete(deux);
                            list.remove(i);
                            i--;
                        }
                    }
                }
                if (list.size() > 0) {
                    // An empty folder never shows the dialog and goes straight to onPostExecute.
                    publishProgress(-1);
                    for (int i = 0; i < list.size(); i++) {
                        // Archives that are not fully encrypted are never extracted; the else
                        // branch deletes them and marks them with the JYSB text.
                        if (ZipIsEncrypted(list.get(i))) {
                            local_pattren_con.add(list.get(i) + "-->" + Language.Text("正在解压请稍候。。。", context));
                            publishProgress(i);
                            // Every archive extracts into the same fingernail folder, whose bmp
                            // subfolder setDate later reads.
                            String NEWPath = FileMassege.getFilesDir() + Constants.V11NAIL + "/zip_file/fingernail";
                            FileMassege.makeRootDirectory(NEWPath, false);
                            boolean fof = ZIP4J.UnPWDZipFolder(list.get(i), NEWPath, SPfactory.getString(Constants.File_Local_Zip_Pwd, context));
                            // A failed extraction also deletes the archive, so it is not picked up
                            // again on the next run.
                            if (!fof) {
                                local_pattren_con.set(local_pattren_con.size() - 1, list.get(i) + "-->" + Language.Text("JYSB", context));
                                publishProgress(i);
                                if (FileMassege.fileIsExists(list.get(i))) {
                                    FileMassege.delete(new File(list.get(i)));
                                }
                            } else {
                                FileMassege.delete(new File(list.get(i)));
                                String gallery_path = FileMassege.getFilesDir() + Constants.V11NAIL + "/gallery";
                                FileMassege.makeRootDirectory(gallery_path, false);
                                if (!FileMassege.copyFolder(NEWPath, gallery_path)) {
                                    local_pattren_con.set(local_pattren_con.size() - 1, list.get(i) + "-->" + Language.Text("JYSB", context));
                                    publishProgress(i);
                                } else {
                                    try {
                                        setDate(context, NEWPath, "0");
                                        local_pattren_con.set(local_pattren_con.size() - 1, list.get(i) + "-->" + Language.Text("完成", context));
                                        publishProgress(i);
                                    } catch (Exception e) {
                                        setDate(context, NEWPath, "0");
                                        local_pattren_con.set(local_pattren_con.size() - 1, list.get(i) + "-->" + Language.Text("完成", context));
                                        publishProgress(i);
                                    }
                                }
                            }
                        } else {
                            FileMassege.delete(new File(list.get(i)));
                            local_pattren_con.add(list.get(i) + "-->" + Language.Text("JYSB", context));
                            publishProgress(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            publishProgress(-2);
        }
        return "";
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Codes -1 and -2 control the dialog. Any other value is an archive index and only
        // triggers a full redraw of the status lines.
        if (values[0] == -1) {
            if (dialog != null) {
                dialog.show();
            }
        } else if (values[0] == -2) {
            String local_path = FileMassege.getFilesDir() + Constants.V11NAIL + "/local";
            if (FileMassege.fileIsExists(local_path)) {
                FileMassege.delete(new File(local_path));
            }
            if (con_tv != null) {
                con_tv.setText("error!");
            }
        } else {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.show();
                }
            } else {
                dialog = Loding_Local_Dialog(context);
                con_tv = dialog.findViewById(R.id.con_tv);
            }
            // The text is rebuilt from the whole list each time, so a replaced line shows in place
            // of its earlier text.
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < local_pattren_con.size(); i++) {
                buffer.append(local_pattren_con.get(i) + "\n");
            }
            if (con_tv != null) {
                con_tv.setText(buffer);
            }
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // The final summary and folder cleanup run only while the dialog is showing, which follows
        // code -1. The listener below is called either way.
        if (dialog != null && dialog.isShowing()) {
            ProgressBar progressBar = dialog.findViewById(R.id.progressBar1);
            progressBar.setVisibility(View.GONE);
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < local_pattren_con.size(); i++) {
                buffer.append(local_pattren_con.get(i) + "\n");
            }
            buffer.append(Language.Text("QBCLWC", context));
            if (con_tv != null) {
                con_tv.setText(buffer);
            }
            String local_path = FileMassege.getFilesDir() + Constants.V11NAIL + "/local";
            if (FileMassege.fileIsExists(local_path)) {
                new File(local_path).delete();
            }
            dialog.dismiss();
        }
        interfaces.onCompate();
    }

    /**
     * Records every file in zip_file_path/bmp, sorted by name, as a gallery row keyed by the url
     * /gallery/bmp/<name>. A missing row is added, and an existing one is overwritten with status
     * 1. For a file 001.bmp the url is /gallery/bmp/001.bmp, hash is hash001.bmp and r_hash is
     * r_hash001.bmp, with size and type 0. Each file is deleted after its row is handled. A
     * DbException from the lookup stops the loop and leaves the later files in place.
     */
    public static void setDate(Context context, String zip_file_path, String Owner_id) throws DbException {
        List<String> list = FileMassege.getFileName(zip_file_path + "/bmp");
        Collections.sort(list);
        DbUtils db = DBLIB.DB(context);
        for (int i = 0; i < list.size(); i++) {
            String dir = "/gallery/bmp/" + list.get(i);
            String hash = "hash" + list.get(i);
            String r_hash = "r_hash" + list.get(i);
            String file_name = list.get(i);
            String owner_id = Owner_id;
            int type = 0;
            int size = 0;
            gallery gallery = db.findFirst(Selector.from(gallery.class).where("url", "=", dir));
            if (gallery == null) {
                gallery.Add_gallery(db, hash, r_hash, file_name, size, type, dir, owner_id);
            } else {
                gallery.setHash(hash);
                gallery.setR_hash(r_hash);
                gallery.setName(file_name);
                gallery.setSize(size);
                gallery.setType(type);
                gallery.setStatus(1);
                gallery.setOwner_id(owner_id);
                // An update failure is ignored, and the loop goes on to delete the file.
                try {
                    db.update(gallery, "status", "hash", "r_hash", "name", "size", "type", "owner_id");
                } catch (Exception e) {
                }
            }
            if (FileMassege.fileIsExists(zip_file_path + "/bmp/" + list.get(i))) {
                FileMassege.delete(new File(zip_file_path + "/bmp/" + list.get(i)));
            }
        }
    }

    /**
     * Returns true only when the archive is flagged as encrypted and every non-directory entry is
     * encrypted; a single plain file entry gives false. Directory entries are skipped. Read errors
     * reach the caller as ZipException, which doInBackground catches around the whole loop.
     */
    public boolean ZipIsEncrypted(String filePath) throws ZipException {
        ZipFile unZip = new ZipFile(filePath);
        if (unZip.isEncrypted()) {
            List<FileHeader> fileHeadersList = unZip.getFileHeaders();
            for (int i = 0; i < fileHeadersList.size(); i++) {
                FileHeader fileHeader = fileHeadersList.get(i);
                if (!fileHeader.isDirectory()) {
                    if (!fileHeader.isEncrypted()) {
                        return false;
                    }
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 获取加载dialog
     */
    public static TipsDialog Loding_Local_Dialog(Context context) {
        // Builds a centered dialog from dialog_local_pattern. It is cancelable, so the user can
        // dismiss it while the task keeps running in the background.
        TipsDialog dialog = TipsDialog.creatTipsDialog(context,
                R.layout.dialog_local_pattern, Gravity.CENTER, 0);
        dialog.setCancelable(true);
        return dialog;
    }

}
