package com.zalrevio.v11.factory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Random;

/**
 * File hashes (compared with the hash the server gives for a download) and the random number
 * sent with each SMS code request.
 */
public class MD5 {

    /** Lower-case hex MD5 of the file's bytes, "" when it can't be read. */
    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** A six-digit random number. */
    public static int RandomNum() {
        return 100000 + new Random().nextInt(900000);
    }
}
