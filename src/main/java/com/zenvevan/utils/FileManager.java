package com.zenvevan.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * The app's media folders under external storage, all absolute and ending in "/": Photo and
 * Video for the phone's own captures; the SD-download ones are the link's folders that card
 * files are fetched into (LogicWiFi's default SdPhotoDlPath and SdRecordDlPath).
 * The folders are not created here; MainActivity makes the missing ones.
 */
public class FileManager {
    private static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pelrefen/";

    public static final String SDDOWNLOAD_DCIM_PATH = Environment.getExternalStorageDirectory() + "/lgwifi/SdPhoto/";
    public static final String SDDOWNLOAD_VIDEO_PATH = Environment.getExternalStorageDirectory() + "/lgwifi/SdRecord/";

    /**
     * Capture names, e.g. 20240501_143005_123 for 14:30:05.123 on 1 May 2024. The milliseconds keep
     * two photos taken in the same second apart.
     */
    public static final SimpleDateFormat y_sformat = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US);

    public static String get_snapshot_path() {
        return ROOT_PATH + "Photo/";
    }

    public static String get_record_path() {
        return ROOT_PATH + "Video/";
    }

    public static ArrayList<String> getPhone_Photos(String folder) {
        return listFiles(folder, ".jpg");
    }

    public static ArrayList<String> getPhone_Videos(String folder) {
        return listFiles(folder, ".mp4");
    }

    /**
     * Paths of the folder's files with the given extension (any case), newest first by
     * modification time, then by name descending. A missing folder gives an empty list.
     */
    private static ArrayList<String> listFiles(String folder, final String extension) {
        ArrayList<String> list = new ArrayList<>();
        File[] files = new File(folder).listFiles();
        if (files == null) {
            return list;
        }
        ArrayList<File> found = new ArrayList<>();
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase(Locale.US).endsWith(extension)) {
                found.add(file);
            }
        }
        File[] sorted = found.toArray(new File[0]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                long diff = f2.lastModified() - f1.lastModified();
                if (diff != 0) {
                    return diff > 0 ? 1 : -1;
                }
                return f2.getName().compareTo(f1.getName());
            }
        });
        for (File file : sorted) {
            list.add(file.getAbsolutePath());
        }
        return list;
    }

    /**
     * Copies the file at from to to, creating to's folder if needed. Returns false when the
     * source is missing or the copy fails.
     */
    public static boolean copyFile(String from, String to) {
        File source = new File(from);
        if (!source.isFile()) {
            return false;
        }
        File target = new File(to);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the media scanner to pick up the file so it shows in the phone's gallery.
     */
    public static void refreshGallery(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }
}
