// Stand-in for the drone's Wi-Fi camera link SDK (LogicWiFi, its callback interface and data
// classes). Here the "drone" is a folder on this machine named by the Java system property
// lgwifi.drone.dir: the link is up when that folder exists at StartPlay and drops once it is gone
// (noticed on the app's next StartPlay, IsConnect or SendCtrlData), control packets are
// written to the log (tag "LogicWiFi", "send " + hex bytes), photos and recordings are files, and
// the drone's SD card is the folder's files (*.jpg photos, *.mp4 videos with *.mp4.jpg
// thumbnails). Callbacks are posted to the one Interface on the main looper.
package com.zenvevan.lgwifilib;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LogicWiFi {
    /** System property naming the stand-in drone's folder. */
    public static final String DRONE_DIR_PROPERTY = "lgwifi.drone.dir";

    private static final String TAG = "LogicWiFi";
    /** Key id carried by the drone's serial telemetry replies (lgRecvInFo.KeyId). */
    private static final int SERIAL_NFC_DATA_KID = 5;
    /** Card listings are sent in batches of at most this many names. */
    private static final int LIST_BATCH = 20;
    /** A download reports its progress once per chunk of this many bytes. */
    private static final int DL_CHUNK = 64 * 1024;
    /** Size of the plain grey frame used before any frame was shown. */
    private static final int PLAIN_WIDTH = 640;
    private static final int PLAIN_HEIGHT = 360;

    private static LogicWiFi instance;

    /** The one receiver of all callbacks; null means callbacks are dropped. */
    public volatile LogicWiFiInterface Interface;
    public boolean AudioCapture;
    /**
     * Set by the app while its control stream runs. SendCtrlData sends whenever the link is up,
     * so this flag only records what the app said.
     */
    public volatile boolean EnableSendData;
    /** Folder card pictures are fetched into: the link's own folder on the phone. */
    public String SdPhotoDlPath = Environment.getExternalStorageDirectory() + "/lgwifi/SdPhoto/";
    /** Folder card videos and their thumbnails are fetched into. */
    public String SdRecordDlPath = Environment.getExternalStorageDirectory() + "/lgwifi/SdRecord/";

    private volatile boolean connected;
    private volatile long recordStart;
    private File sdRecordFile;

    public static synchronized LogicWiFi getInstance() {
        if (instance == null) {
            instance = new LogicWiFi();
        }
        return instance;
    }

    // ---------------------------------------------------------------- link

    /** Connects when the drone folder exists and then reports CallbackConnectState(1). */
    public void StartPlay(int param1, int param2) {
        dropWhenGone();
        if (droneDir() != null) {
            connected = true;
            post(new Delivery() {
                void to(LogicWiFiInterface target) {
                    target.CallbackConnectState(1);
                }
            });
        }
    }

    /** Drops a link that is up and reports CallbackConnectState(2). */
    public synchronized void StopPlay() {
        if (connected) {
            connected = false;
            post(new Delivery() {
                void to(LogicWiFiInterface target) {
                    target.CallbackConnectState(2);
                }
            });
        }
    }

    /** 1 while the link is up, 0 otherwise. */
    public int IsConnect() {
        dropWhenGone();
        return connected ? 1 : 0;
    }

    // ---------------------------------------------------------------- control

    /** Sends the first len bytes of data to the drone: each packet is logged as hex. */
    public void SendCtrlData(byte[] data, int len) {
        dropWhenGone();
        if (!connected || data == null) {
            return;
        }
        int n = Math.min(len, data.length);
        StringBuilder sb = new StringBuilder("send");
        for (int i = 0; i < n; i++) {
            sb.append(' ').append(String.format(Locale.US, "%02x", data[i] & 0xFF));
        }
        Log.i(TAG, sb.toString());
    }

    public int getSerialNFCDataKid() {
        return SERIAL_NFC_DATA_KID;
    }

    // ---------------------------------------------------------------- phone-side camera

    public void setAudioCapture(boolean audio) {
        AudioCapture = audio;
    }

    /**
     * Saves the last frame shown by an lgEyeView (a plain grey frame before any) as a JPEG at
     * path, scaled to width x height when both are above 0, then reports CallbackCapturePhoto.
     */
    public void CapturePhoto(final String path, int width, int height) {
        if (path == null) {
            return;
        }
        Bitmap frame = currentFrame();
        if (width > 0 && height > 0) {
            frame = Bitmap.createScaledBitmap(frame, width, height, true);
        }
        if (writeJpeg(frame, new File(path))) {
            post(new Delivery() {
                void to(LogicWiFiInterface target) {
                    target.CallbackCapturePhoto(path);
                }
            });
        }
    }

    /** Starts a phone-side recording into path (the file is created). 0 on success, -1 if not. */
    public synchronized int StartRecord(boolean audio, String path) {
        if (recordStart != 0 || path == null) {
            return -1;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            new FileOutputStream(file).close();
        } catch (IOException e) {
            Log.e(TAG, "StartRecord: " + e);
            return -1;
        }
        recordStart = System.currentTimeMillis();
        return 0;
    }

    /** Ends the phone-side recording: 1 when one was running, 0 otherwise. */
    public synchronized int StopRecord() {
        if (recordStart == 0) {
            return 0;
        }
        recordStart = 0;
        return 1;
    }

    /** 0 idle, 1 recording. */
    public int RecordState() {
        return recordStart != 0 ? 1 : 0;
    }

    /** Milliseconds recorded so far, 0 when idle. */
    public long RecordTimes() {
        long start = recordStart;
        return start != 0 ? System.currentTimeMillis() - start : 0;
    }

    // ---------------------------------------------------------------- SD card

    /** The card is online when the drone folder exists. */
    public boolean SdOnLine() {
        return droneDir() != null;
    }

    /** Full when the drone folder's disk has no usable space left. */
    public boolean SdIsFull() {
        File dir = droneDir();
        return dir != null && dir.getUsableSpace() <= 0;
    }

    /** Takes a photo on the card: the current frame as a new <time>.jpg. */
    public void SdCarGeneralPhoto(int param) {
        File dir = droneDir();
        if (dir != null) {
            writeJpeg(currentFrame(), newCardFile(dir, ".jpg"));
        }
    }

    /** Starts a recording on the card: a new <time>.mp4. */
    public synchronized void StartSdCarRecord() {
        File dir = droneDir();
        if (dir == null || sdRecordFile != null) {
            return;
        }
        File file = newCardFile(dir, ".mp4");
        try {
            new FileOutputStream(file).close();
            sdRecordFile = file;
        } catch (IOException e) {
            Log.e(TAG, "StartSdCarRecord: " + e);
        }
    }

    /** Ends the card recording and writes its thumbnail <video>.jpg from the current frame. */
    public synchronized void StopSdCarRecord() {
        if (sdRecordFile == null) {
            return;
        }
        File video = sdRecordFile;
        sdRecordFile = null;
        if (video.exists()) {
            writeJpeg(currentFrame(), new File(video.getPath() + ".jpg"));
        }
    }

    /** Reports CallbackSdCarBasicInFo with the card's photo and video counts. */
    public void GetSdCarBasicInfo() {
        if (droneDir() == null) {
            return;
        }
        final lgSdCarBasicInFo info = new lgSdCarBasicInFo();
        info.PicCount = cardFiles(0).size();
        info.RecCount = cardFiles(1).size();
        post(new Delivery() {
            void to(LogicWiFiInterface target) {
                target.CallbackSdCarBasicInFo(info);
            }
        });
    }

    /**
     * Lists the card's pictures (type 0) or videos (type 1), sorted by name, through
     * CallbackSdCarFileInFo in batches of up to LIST_BATCH names. Even is 1 on the first batch,
     * 2 on further ones and 3 on the last when there is more than one; AllCount is the total. A
     * listing in one batch is therefore Even 1 with NodeList.length == AllCount (an empty card
     * gives one batch with no nodes).
     */
    public void GetSdCarPathInfo(int type) {
        if ((type != 0 && type != 1) || droneDir() == null) {
            return;
        }
        List<File> files = cardFiles(type);
        int all = files.size();
        int from = 0;
        do {
            int to = Math.min(all, from + LIST_BATCH);
            final lgSdCarFileInFo info = new lgSdCarFileInFo();
            info.Even = (byte) (from == 0 ? 1 : (to == all ? 3 : 2));
            info.AllCount = all;
            info.NodeList = new lgSdCarFileNode[to - from];
            for (int i = from; i < to; i++) {
                lgSdCarFileNode node = new lgSdCarFileNode();
                node.FileName = files.get(i).getName();
                info.NodeList[i - from] = node;
            }
            post(new Delivery() {
                void to(LogicWiFiInterface target) {
                    target.CallbackSdCarFileInFo(info);
                }
            });
            from = to;
        } while (from < all);
    }

    /**
     * Fetches the card file name into SdRecordDlPath (a .mp4) or SdPhotoDlPath (anything else),
     * keeping its name and date, and reports CallbackSdCarDlState: Even 1 at the start, Even 2
     * after each chunk, Even 3 when complete, or Even 4 when it fails (no such file, no folder
     * set, write error). FileType is 0 for a picture and 1 for a video.
     */
    public void SdCarFileDownloadStart(String name) {
        boolean video = isVideoName(name);
        int type = video ? 1 : 0;
        File source = cardFile(name);
        transfer(source, video ? SdRecordDlPath : SdPhotoDlPath, name,
                cardFiles(type).indexOf(source), (byte) type);
    }

    /**
     * Fetches the thumbnail "<name>.jpg" of the card video name into SdRecordDlPath the same way
     * (FileType 2). A video without one gets a plain thumbnail made on the card first.
     */
    public void SdCarRecordThumbnail(String name) {
        File video = cardFile(name);
        File thumbnail = video != null ? cardFile(name + ".jpg") : null;
        if (thumbnail != null && !thumbnail.exists() && video.isFile()) {
            writeJpeg(plainFrame(PLAIN_WIDTH / 4, PLAIN_HEIGHT / 4), thumbnail);
        }
        transfer(thumbnail, SdRecordDlPath, name + ".jpg", cardFiles(1).indexOf(video), (byte) 2);
    }

    /** Deletes the file on the card. */
    public void DeleteSdCarFile(String name) {
        File file = cardFile(name);
        if (file != null && file.isFile()) {
            file.delete();
        }
    }

    // ---------------------------------------------------------------- helpers

    /** The drone switched off: a link that is up drops once its folder is gone. */
    private synchronized void dropWhenGone() {
        if (connected && droneDir() == null) {
            StopPlay();
        }
    }

    /** The drone folder named by the property, or null when it is unset or missing. */
    private static File droneDir() {
        String path = System.getProperty(DRONE_DIR_PROPERTY);
        if (path == null || path.isEmpty()) {
            return null;
        }
        File dir = new File(path);
        return dir.isDirectory() ? dir : null;
    }

    /** The card file with this plain name, or null without a card or for a name with a path. */
    private static File cardFile(String name) {
        File dir = droneDir();
        if (dir == null || name == null || name.isEmpty() || !new File(name).getName().equals(name)) {
            return null;
        }
        return new File(dir, name);
    }

    private static boolean isVideoName(String name) {
        return name != null && name.toLowerCase(Locale.US).endsWith(".mp4");
    }

    /** Card pictures (type 0: *.jpg but not video thumbnails *.mp4.jpg) or videos (*.mp4). */
    private static List<File> cardFiles(int type) {
        List<File> list = new ArrayList<>();
        File dir = droneDir();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return list;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.US);
            if (!file.isFile()) {
                continue;
            }
            boolean picture = name.endsWith(".jpg") && !name.endsWith(".mp4.jpg");
            if (type == 0 ? picture : name.endsWith(".mp4")) {
                list.add(file);
            }
        }
        return list;
    }

    /** A not yet existing card file named from the time, e.g. 20240501_143005_123.jpg. */
    private static File newCardFile(File dir, String extension) {
        String base = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(dir, base + extension);
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, base + "_" + i + extension);
        }
        return file;
    }

    private static Bitmap currentFrame() {
        Bitmap frame = lgEyeView.lastFrame();
        return frame != null ? frame : plainFrame(PLAIN_WIDTH, PLAIN_HEIGHT);
    }

    /** A plain mid-grey picture. */
    private static Bitmap plainFrame(int width, int height) {
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, 0xFF808080);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static boolean writeJpeg(Bitmap bitmap, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "writeJpeg " + file + ": " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "writeJpeg " + file + ": " + e);
                }
            }
        }
    }

    /** Copies source into folder/fileName, reporting each step as a CallbackSdCarDlState. */
    private void transfer(File source, String folder, String fileName, int fileId, byte fileType) {
        if (source == null || !source.isFile() || folder == null) {
            postDlState(4, fileId, fileName, 0, 0, fileType);
            return;
        }
        int size = (int) source.length();
        postDlState(1, fileId, fileName, size, 0, fileType);
        File target = new File(folder, fileName);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        int received = 0;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[DL_CHUNK];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                received += len;
                postDlState(2, fileId, fileName, size, received, fileType);
            }
        } catch (IOException e) {
            Log.e(TAG, "download " + fileName + ": " + e);
            close(in);
            close(out);
            target.delete();
            postDlState(4, fileId, fileName, size, received, fileType);
            return;
        }
        close(in);
        close(out);
        target.setLastModified(source.lastModified());
        postDlState(3, fileId, fileName, size, received, fileType);
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                Log.e(TAG, "close: " + e);
            }
        }
    }

    private void postDlState(int even, int fileId, String fileName, int fileSize, int recvSize,
                             byte fileType) {
        final lgSdCarDlState state = new lgSdCarDlState();
        state.Even = (byte) even;
        state.FileId = fileId;
        state.FileName = fileName;
        state.FileSize = fileSize;
        state.RecvSize = recvSize;
        state.FileType = fileType;
        post(new Delivery() {
            void to(LogicWiFiInterface target) {
                target.CallbackSdCarDlState(state);
            }
        });
    }

    /** One callback call, made on the main looper if Interface is set by then. */
    private abstract static class Delivery {
        abstract void to(LogicWiFiInterface target);
    }

    private void post(final Delivery delivery) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LogicWiFiInterface target = Interface;
                if (target != null) {
                    delivery.to(target);
                }
            }
        });
    }

    // ---------------------------------------------------------------- callbacks and data

    public interface LogicWiFiInterface {
        void CallbackSdCarState(lgSdCarStatusInFo SCSInFo);

        void CallbackSdCarBasicInFo(lgSdCarBasicInFo InFo);

        void CallbackSdCarDlState(lgSdCarDlState ScdlStatus);

        void CallbackSdCarFileInFo(lgSdCarFileInFo FileNodeArray);

        void CallbackBroadcastInFo(lgBroadcastInFo bInFo);

        void CallbackConnectState(int status);

        void CallbackParameters(lgRecvInFo[] RecvInFoArray);

        void CallbackStream(lgFrameInFo InFo, byte[] FrameBuf);

        void CallbackCapturePhoto(String path);

        void CallbackH264Stream(lgH264StreamInFo InFo, byte[] Data);

        void CallbackRecYuv(byte[] Data, int w, int h);

        void CallbackUpgrade(int Percent, int statie);
    }

    /** Card state; the app reads nothing from it and the stand-in never reports it. */
    public static class lgSdCarStatusInFo {
    }

    public static class lgSdCarBasicInFo {
        public int PicCount;
        public int RecCount;
    }

    public static class lgSdCarDlState {
        /** 1 started, 2 bytes received, 3 complete, 4 failed. */
        public byte Even;
        public int FileId;
        public String FileName;
        public int FileSize;
        public int RecvSize;
        /** 0 picture, 1 video, 2 video thumbnail. */
        public byte FileType;
    }

    public static class lgSdCarFileInFo {
        /** 1 first batch, 2 further batch, 3 last of several batches. */
        public byte Even;
        public int AllCount;
        public lgSdCarFileNode[] NodeList;
    }

    public static class lgSdCarFileNode {
        public String FileName;
    }

    /** Drone broadcast; the app reads nothing from it and the stand-in never reports it. */
    public static class lgBroadcastInFo {
    }

    /** One reply from the drone: the key id it came on and its bytes. */
    public static class lgRecvInFo {
        public int KeyId;
        public byte[] Data;
    }

    /** A video frame: StreamFormat 0 is YUV of Width x Height. */
    public static class lgFrameInFo {
        public int StreamFormat;
        public int Width;
        public int Height;
    }

    /** H.264 stream unit; the app reads nothing from it and the stand-in never reports it. */
    public static class lgH264StreamInFo {
    }
}
