package com.zalrevio.v11.factory;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.File;

/**
 * Password zips (design packages, log uploads) over zip4j.
 */
public class ZIP4J {

    /** Extracts the zip into the folder; false when it is no zip or the password is wrong. */
    public static boolean UnPWDZipFolder(String zip, String dir, String password) {
        try {
            ZipFile zipFile = new ZipFile(zip);
            if (!zipFile.isValidZipFile()) {
                return false;
            }
            if (zipFile.isEncrypted()) {
                zipFile.setPassword(password);
            }
            new File(dir).mkdirs();
            zipFile.extractAll(dir);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Packs the file or folder into a new zip, encrypted when a password is given. */
    public static void zip(String source, String zip, String password) {
        try {
            new File(zip).delete();
            ZipParameters parameters = new ZipParameters();
            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
            if (password != null && !password.equals("")) {
                parameters.setEncryptFiles(true);
                parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
                parameters.setPassword(password);
            }
            ZipFile zipFile = new ZipFile(zip);
            File file = new File(source);
            if (file.isDirectory()) {
                zipFile.addFolder(file, parameters);
            } else {
                zipFile.addFile(file, parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new File(zip).delete();
            throw new RuntimeException(e);
        }
    }
}
