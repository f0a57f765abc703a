/*
 * Works on a zip file read as a stream of entries with ZipInputStream. One pass unpacks it under a
 * folder, one collects its entry names as File paths, and one collects the distinct first path
 * segments. Each method opens the stream itself and closes it in a finally block, so the file is
 * released even when an IOException is thrown part way through.
 */
package com.taltevo.android.developer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads zip archives: unpacks them and lists what they hold.
 */
public class ZipUtil {

    /** Unpacks the archive into outPath, keeping its folders. */
    public static void unZipFolder(String zipPath, String outPath) throws IOException {
        File outDir = new File(outPath);
        // The separator is appended so the prefix test below matches only paths inside the folder;
        // without it, a sibling folder such as out2 would pass for out.
        String outCanonical = outDir.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                // Canonical paths resolve ".." segments and links, so an entry named "../x.txt"
                // resolves outside outPath and stops the unpacking with an IOException. Entries
                // written before it stay on disk.
                if (!target.getCanonicalPath().startsWith(outCanonical)) {
                    throw new IOException("Entry outside the target folder: " + entry.getName());
                }
                // A folder entry only creates the folder, and no data is read for it.
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                // Parent folders are created here too, since an archive need not list a folder
                // entry before the files in it.
                if (parent != null) {
                    parent.mkdirs();
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    int n;
                    // read returns -1 at the end of the current entry, not of the archive, so this
                    // copies exactly one entry.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    // The output is closed even when a read or write fails. An existing file at
                    // the target is overwritten.
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }

    /** The archive's entries, as relative files, folders and files as asked. */
    public static List<File> getFileList(String zipPath, boolean containFolder, boolean containFile) throws IOException {
        List<File> files = new ArrayList<>();
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                String name = entry.getName();
                if (entry.isDirectory()) {
                    if (containFolder) {
                        // Folder names end with '/', which is cut off; for example, "docs/img/"
                        // becomes File("docs/img").
                        files.add(new File(name.substring(0, name.length() - 1)));
                    }
                } else if (containFile) {
                    files.add(new File(name));
                }
            }
        } finally {
            in.close();
        }
        return files;
    }

    /** The names of the folders at the archive's top level. */
    public static List<String> getFileRootFolderName(String zipPath) throws IOException {
        // A LinkedHashSet drops repeats while keeping the order in which folders are first met.
        Set<String> names = new LinkedHashSet<>();
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                String name = entry.getName();
                int slash = name.indexOf('/');
                // Only names with a '/' after at least one character count. For example,
                // "docs/a.txt" gives "docs", while a top-level file "a.txt" or a name starting
                // with '/' gives nothing.
                if (slash > 0) {
                    names.add(name.substring(0, slash));
                }
            }
        } finally {
            in.close();
        }
        return new ArrayList<>(names);
    }
}
