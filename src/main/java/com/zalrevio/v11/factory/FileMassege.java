package com.zalrevio.v11.factory;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.MimeTypeMap;

import com.zalrevio.v11.bast.BastApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Files and folders of the app: its files dir, text files, copies and deletes.
 */
public class FileMassege {

    /** The app's internal files dir (the application's context, see BastApplication). */
    public static String getFilesDir() {
        return BastApplication.getContext().getFilesDir().getPath();
    }

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Makes the folder, or with pathIsFile the folder that will hold the file. */
    public static void makeRootDirectory(String path, boolean pathIsFile) {
        File dir = pathIsFile ? new File(path).getParentFile() : new File(path);
        if (dir != null) {
            dir.mkdirs();
        }
    }

    /** Full paths of what the folder holds, sorted (a list the caller may change). */
    public static List<String> getFileDir(String path) {
        List<String> list = new ArrayList<>();
        for (String name : getFileName(path)) {
            list.add(new File(path, name).getPath());
        }
        return list;
    }

    /** Names of what the folder holds, sorted. */
    public static List<String> getFileName(String path) {
        String[] names = new File(path).list();
        List<String> list = new ArrayList<>();
        if (names != null) {
            Arrays.sort(names);
            list.addAll(Arrays.asList(names));
        }
        return list;
    }

    public static boolean copyFile(String from, String to) {
        makeRootDirectory(to, true);
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Copies the folder's content into the other folder, merging with what is there. */
    public static boolean copyFolder(String from, String to) {
        File[] children = new File(from).listFiles();
        if (children == null) {
            return false;
        }
        new File(to).mkdirs();
        boolean ok = true;
        for (File child : children) {
            String target = new File(to, child.getName()).getPath();
            ok &= child.isDirectory() ? copyFolder(child.getPath(), target) : copyFile(child.getPath(), target);
        }
        return ok;
    }

    /** Writes the text as the whole content of dir/name (UTF-8), making the folder if needed. */
    public static void writeTxtToFile(String text, String dir, String name) {
        makeRootDirectory(dir, false);
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The text of dir/name, "" when it can't be read. */
    public static String ReadTxtFile(String dir, String name) {
        try {
            return ReadTxtFile(new FileInputStream(new File(dir, name)));
        } catch (IOException e) {
            return "";
        }
    }

    public static String ReadTxtFile(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    public static void saveBitmap(String dir, String name, Bitmap bitmap) {
        ImageUtil.saveBitmap(dir, name, bitmap);
    }

    /** Opens the file in an app that shows its type. */
    public static void openFile(Context context, File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUtil.getUriForFile(context, file), type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean indexOfString(String text, String part) {
        return text.indexOf(part) != -1;
    }
}
