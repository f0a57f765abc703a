/*
 * getConcatFilePath fixes one file under java.io.tmpdir. deleteConcatFile removes it and
 * saveConcatListFile appends to it, so a caller rebuilding the list deletes first and then writes
 * its lines.
 */
package com.brivatix.sdk.core.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The concat list that the player plays a joined VOD list from: one file in the app's cache folder
 * (java.io.tmpdir on Android), rebuilt line by line.
 */
public class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();
    private static final String CONCAT_FILE = "evplayer_concat.ffconcat";

    public static String getConcatFilePath() {
        return new File(System.getProperty("java.io.tmpdir"), CONCAT_FILE).getAbsolutePath();
    }

    public static void deleteConcatFile() {
        // The result of delete is ignored, so a missing file is not an error.
        new File(getConcatFilePath()).delete();
    }

    /** Appends the text to the list. */
    public static void saveConcatListFile(String text) {
        // true opens the file in append mode; a write failure is only logged, so callers get no
        // signal of it.
        try (FileOutputStream out = new FileOutputStream(getConcatFilePath(), true)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.e(TAG, "failed to write concat list: " + e.getMessage());
        }
    }
}
