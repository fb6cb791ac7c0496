package com.zalrevio.sdk.factory;

import com.zalrevio.v11.factory.FileMassege;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The SDK's name for FileMassege's text files (writeTxtToFile, ReadTxtFile), with appending.
 */
public class WriteTxt extends FileMassege {

	/** Appends the text to dir/name (UTF-8), making the folder and the file if needed. */
	public static void writeTxtToFileADD(String text, String dir, String name) {
		makeRootDirectory(dir, false);
		try (OutputStream out = new FileOutputStream(new File(dir, name), true)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
