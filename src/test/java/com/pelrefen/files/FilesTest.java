/*
 * Drives the files screen end to end under Robolectric: the phone tab's photo and video folders,
 * the SD-card tab fed from the drone folder through the link's download folders, and the photo,
 * video and raw-video players it opens. Each test writes media files with chosen modification
 * times, taps a folder tile and waits for the grid to fill, because the screens read folders on
 * threads and tasks. It then selects, downloads or deletes through the selection bar and checks
 * the files on disk, the toasts, the dialogs and the media-scan broadcasts. The helpers at the end
 * poll the main looper with a bounded wait instead of a fixed delay.
 */
package com.pelrefen.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.VideoView;

import com.photoview.PhotoViewActivity;
import com.pelrefen.AppTest;
import com.pelrefen.R;
import com.pelrefen.activity.FilesActivity;
import com.pelrefen.activity.MyVideoActivity;
import com.pelrefen.activity.VideoPlayerActivity;
import com.pelrefen.adapter.SdCardVideoAdapter;
import com.pelrefen.fragment.SdcardFilesFragment;
import com.pelrefen.mode.ScanImage;
import com.zenvevan.lgwifilib.LogicWiFi;
import com.zenvevan.utils.FileManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Extends AppTest, so each test begins with the singletons and statics reset and a new drone
 * folder, and the link is stopped afterwards.
 */
public class FilesTest extends AppTest {

    /** The media folders are the same for every test in this JVM: start each test with them empty. */
    @Before
    public void emptyMediaFolders() {
        // These four paths are static and shared by every test in the JVM, so a file left by one
        // test would appear in the next test's grids and break the counts passed to open.
        for (String folder : new String[]{FileManager.get_snapshot_path(), FileManager.get_record_path(),
                FileManager.SDDOWNLOAD_DCIM_PATH, FileManager.SDDOWNLOAD_VIDEO_PATH}) {
            File[] old = new File(folder).listFiles();
            // listFiles returns null for a folder that does not exist yet, for example before any
            // test has written there, so the loop stops at once in that case.
            for (int i = 0; old != null && i < old.length; i++) {
                old[i].delete();
            }
        }
        // picNumber is a static collection on the adapter, so it keeps its contents between tests
        // unless it is cleared here.
        SdCardVideoAdapter.picNumber.clear();
    }

    @Test
    public void job36_phoneTab() throws Exception {
        // media takes seconds, so p2 at 2000 s is newer than p1 at 1000 s and has to come first in
        // the newest-first listing.
        File older = media(FileManager.get_snapshot_path() + "p1.jpg", 1000);
        File newer = media(FileManager.get_snapshot_path() + "p2.jpg", 2000);
        media(FileManager.get_record_path() + "v1.mp4", 1000);
        FilesActivity files = phoneTab();

        // Two photos are expected; the .mp4 in the Video folder is not counted in the photo grid.
        GridView grid = open(files, R.id.ic_photo, 2);
        assertEquals(4, grid.getNumColumns());
        // On the phone tab the adapter items are plain path strings, unlike the ScanImage items of
        // the SD tab read by item().
        assertEquals(newer.getPath(), grid.getAdapter().getItem(0));
        // A long click on the older tile starts selection mode, which shows the bar with a count
        // of 1.
        assertTrue(grid.getChildAt(1).performLongClick());
        assertEquals(View.VISIBLE, files.fileall_layout.getVisibility());
        assertEquals("1", files.file_sel_number.getText().toString());
        files.fileSelectall.performClick();
        assertEquals("2", files.file_sel_number.getText().toString());
        files.fileDownload.performClick();
        // The expected scan order is older and then newer, which is the reverse of the grid's
        // order.
        assertEquals(Arrays.asList(older.getPath(), newer.getPath()), scans());
        // Advances the main looper by one second so that the delayed completion toast is posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Download Finished!", ShadowToast.getTextOfLatestToast());

        // Only the newer file is ticked, so confirming deletes that file alone and the adapter
        // drops to one item.
        grid.getChildAt(0).performLongClick();
        files.fileDelete.performClick();
        confirm();
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals(1, grid.getAdapter().getCount());

        files.findViewById(R.id.ic_back).performClick();
        // Back returns to the folder tiles; listed waits for the reload, and the single video is
        // shown in a grid of 3 columns, against 4 for photos.
        assertEquals(3, open(listed(files), R.id.ic_video, 1).getNumColumns());
    }

    @Test
    public void job37_sdCardTabConnected() throws Exception {
        // media sets a.jpg to 3,000,000 s, while b.jpg is set directly to 1,000,000,000 ms
        // (1,000,000 s), so a.jpg is the newer file. b.jpg's 300 bytes mark it apart from the
        // 64-byte files that media writes.
        media(drone + "/a.jpg", 3000000);
        writeFile(new File(drone, "b.jpg"), 300).setLastModified(1000000000L);
        // The video grid lists the thumbnail v.mp4.jpg, not the video itself (see the item check
        // at 506).
        media(drone + "/v.mp4", 1000);
        media(drone + "/v.mp4.jpg", 1000);
        LogicWiFi link = LogicWiFi.getInstance();
        FilesActivity files = sdTab();

        GridView grid = open(files, R.id.ic_photo, 2);
        // The first dialog shown is the "Refreshing" progress dialog, and it must be closed by the
        // time the grid is full.
        assertEquals("Refreshing", message(ShadowDialog.getShownDialogs().get(0)));
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        // newest first, even for files more than 24 days apart
        assertEquals(new File(link.SdPhotoDlPath, "a.jpg").getPath(), item(grid, 0));
        // Grid items are the copies fetched into the link's photo folder, not the paths in the
        // drone folder.
        assertTrue(new File(link.SdPhotoDlPath, "b.jpg").exists());

        grid.getChildAt(1).performLongClick();
        assertEquals("1", files.file_sel_number.getText().toString());
        files.fileDownload.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Download Finished!", ShadowToast.getTextOfLatestToast());
        // The 300-byte length shows that it was b.jpg, position 1, that was copied into the
        // phone's Photo folder.
        File[] copied = copies(FileManager.get_snapshot_path());
        assertEquals(300, copied[0].length());
        assertEquals(Collections.singletonList(copied[0].getPath()), scans());

        grid.getChildAt(1).performLongClick();
        files.fileDelete.performClick();
        confirm();
        // Deleting on the SD tab removes both the drone's file and the fetched copy, and leaves
        // a.jpg in place.
        assertFalse(new File(drone, "b.jpg").exists());
        assertFalse(new File(link.SdPhotoDlPath, "b.jpg").exists());
        assertTrue(new File(drone, "a.jpg").exists());
        assertEquals(1, grid.getAdapter().getCount());

        grid.getChildAt(0).performLongClick(); // a tick left in the photo grid
        files.findViewById(R.id.ic_back).performClick();
        idle();
        grid = open(files, R.id.ic_video, 1);
        assertEquals(new File(link.SdRecordDlPath, "v.mp4.jpg").getPath(), item(grid, 0));
        // The tick left in the photo grid must not carry over: the video tile's check_image stays
        // GONE.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.check_image).getVisibility());
        // The video is not fetched yet, so the first tap downloads it ("Downloading...1(1)"); the
        // fetched file has the source's 64 bytes. A second tap then starts MyVideoActivity with
        // that path in its static field.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("Downloading...1(1)", message(ShadowDialog.getLatestDialog()));
        idle();
        assertEquals("Download Finished!", ShadowToast.getTextOfLatestToast());
        assertEquals(64, new File(link.SdRecordDlPath, "v.mp4").length());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(MyVideoActivity.class.getName(), Shadows.shadowOf(files).getNextStartedActivity().getComponent().getClassName());
        assertEquals(new File(link.SdRecordDlPath, "v.mp4").getPath(), MyVideoActivity.path);
    }

    @Test
    public void job38_sdCardTabOffline() throws Exception {
        // The drone folder is still empty here, so delete succeeds and the link has no card to
        // connect to.
        assertTrue(drone.delete());
        LogicWiFi link = LogicWiFi.getInstance();
        media(link.SdPhotoDlPath + "k.jpg", 1000); // a card file the link fetched while the drone was up
        FilesActivity files = sdTab();

        GridView grid = open(files, R.id.ic_photo, 1);
        // Comparing with FileManager's constant shows that, in this setup, the link's photo folder
        // is the same as SDDOWNLOAD_DCIM_PATH.
        assertEquals(FileManager.SDDOWNLOAD_DCIM_PATH + "k.jpg", item(grid, 0));
        files.findViewById(R.id.ic_back).performClick(); // the page drops its copies
        idle();
        // These files are written after leaving the grid, so opening the folder again must read it
        // afresh. The times are w1 at 1000 s, w2 at 5,000,000 s and w3's thumbnail at 9,000,000 s,
        // giving the order w3, w2, w1 over the three thumbnails.
        media(link.SdRecordDlPath + "w1.mp4", 1000);
        media(link.SdRecordDlPath + "w1.mp4.jpg", 1000);
        media(link.SdRecordDlPath + "w2.mp4", 5000000);
        media(link.SdRecordDlPath + "w2.mp4.jpg", 5000000);
        media(link.SdRecordDlPath + "w3.mp4.jpg", 9000000); // a thumbnail whose video was never fetched
        grid = open(files, R.id.ic_video, 3);
        assertEquals(FileManager.SDDOWNLOAD_VIDEO_PATH + "w3.mp4.jpg", item(grid, 0));
        // w3 has no fetched video and the link is offline, so tapping it starts nothing. Position
        // 2 is w1, whose player path is the .mp4 with the thumbnail's .jpg removed.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertNull(Shadows.shadowOf(files).getNextStartedActivity());
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(MyVideoActivity.class.getName(), Shadows.shadowOf(files).getNextStartedActivity().getComponent().getClassName());
        assertEquals(FileManager.SDDOWNLOAD_VIDEO_PATH + "w1.mp4", MyVideoActivity.path);

        files.findViewById(R.id.ic_back).performClick();    // the tabs, offline;
        idle();
        // With the folder back and StartPlay called, the link connects again, and the photo grid
        // shows only the freshly fetched c.jpg.
        assertTrue(drone.mkdir());                          // then the drone comes on with a photo
        media(drone + "/c.jpg", 1000);
        link.StartPlay(0, 0);
        grid = open(files, R.id.ic_photo, 1);
        assertEquals(new File(link.SdPhotoDlPath, "c.jpg").getPath(), item(grid, 0));
    }

    @Test
    public void job39_backFromGridThenFinish() throws Exception {
        // The drone folder is empty, so the video grid opens with 0 items.
        FilesActivity files = sdTab();
        open(files, R.id.ic_video, 0);
        files.findViewById(R.id.ic_back).performClick();
        idle();
        // A first back only leaves the grid: the SD fragment and the tab bar stay and the activity
        // keeps running. A second back finishes it.
        assertTrue(files.getFragmentManager().findFragmentById(R.id.layout_content) instanceof SdcardFilesFragment);
        assertEquals(View.VISIBLE, files.findViewById(R.id.layout_ph_sd).getVisibility());
        assertEquals(View.GONE, files.findViewById(R.id.file_gridview).getVisibility());
        assertFalse(files.isFinishing());
        files.findViewById(R.id.ic_back).performClick();
        assertTrue(files.isFinishing());
    }

    @Test
    public void job42_photoViewerShowsPath() throws Exception {
        // A real 40x30 JPEG is written so that Glide can decode it; writeFile(photo, 0) only
        // creates the file and its folders before the stream overwrites it.
        File photo = new File(FileManager.get_snapshot_path(), "viewer.jpg");
        try (FileOutputStream out = new FileOutputStream(writeFile(photo, 0))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        FilesActivity files = phoneTab();
        GridView grid = open(files, R.id.ic_photo, 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        PhotoViewActivity viewer = startNext(files, PhotoViewActivity.class).get();
        final ImageView image = (ImageView) viewer.findViewById(R.id.photo_image);
        // Glide decodes off the main thread, so the test polls until a drawable is set.
        waitFor(() -> image.getDrawable() != null);
        Drawable shown = image.getDrawable();
        // A 40x30 source gives 40*3 == 30*4 (120), and this equation still holds for any copy
        // scaled with the same aspect ratio.
        assertEquals(shown.getIntrinsicWidth() * 3, shown.getIntrinsicHeight() * 4);
    }

    @Test
    public void job43_myVideoActivityPlaysPath() throws Exception {
        File video = media(FileManager.get_record_path() + "play.mp4", 1000);
        FilesActivity files = phoneTab();
        GridView grid = open(files, R.id.ic_video, 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        MyVideoActivity player = startNext(files, MyVideoActivity.class).get();
        ShadowVideoView shown = Shadows.shadowOf((VideoView) player.findViewById(R.id.myvideo_view));
        // ShadowVideoView records the path it was given and the START state once playback begins.
        assertEquals(video.getPath(), shown.getVideoPath());
        assertEquals(ShadowVideoView.START, shown.getCurrentVideoState());
    }

    /** Nothing in the app starts it (FoureFragment's startVideo is never called): its Intent form. */
    @Test
    public void job44_videoPlayerPlaysRawVideo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("videoId", R.raw.photo);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        ShadowVideoView shown = Shadows.shadowOf((VideoView) player.findViewById(R.id.myvideo_view));
        assertEquals("android.resource://com.pelrefen/" + R.raw.photo, shown.getVideoURIString());
        assertEquals(ShadowVideoView.START, shown.getCurrentVideoState());
    }

    /** A video goes with its thumbnail: deleting removes both, downloading copies the video. */
    @Test
    public void videoThumbnailPairing() throws Exception {
        // On the phone the thumbnail is c.jpg next to c.mp4, and the pair shows as a single tile.
        // Deleting it removes both files.
        File phoneVideo = media(FileManager.get_record_path() + "c.mp4", 1000);
        File phoneThumb = media(FileManager.get_record_path() + "c.jpg", 1000);
        // Connecting before building the screen means that a later tap on the SD tab finds the
        // drone.
        LogicWiFi.getInstance().StartPlay(0, 0);
        FilesActivity files = phoneTab();
        GridView grid = open(files, R.id.ic_video, 1);
        grid.getChildAt(0).performLongClick();
        files.fileDelete.performClick();
        confirm();
        assertFalse(phoneVideo.exists());
        assertFalse(phoneThumb.exists());

        // v's thumbnail at 1000 s is older than w's at 2000 s, so v is at position 1. The 500-byte
        // v.mp4 identifies its copy.
        writeFile(new File(drone, "v.mp4"), 500);
        media(drone + "/v.mp4.jpg", 1000);
        media(drone + "/w.mp4", 1000);
        media(drone + "/w.mp4.jpg", 2000);
        LogicWiFi link = LogicWiFi.getInstance();
        files.findViewById(R.id.ic_sd).performClick();
        idle();
        grid = open(files, R.id.ic_video, 2);
        assertEquals(new File(link.SdRecordDlPath, "v.mp4.jpg").getPath(), item(grid, 1));
        // The first tap fetches v.mp4. Downloading then copies the video, not the thumbnail, into
        // the phone's Video folder, and three seconds are idled for that copy.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        idle();
        grid.getChildAt(1).performLongClick();
        files.fileDownload.performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        File[] copied = copies(FileManager.get_record_path());
        assertTrue(copied[0].getName().endsWith(".mp4"));
        assertEquals(500, copied[0].length());

        // Deleting v removes both of its drone files and its fetched files, leaving only w's
        // thumbnail in the link's video folder.
        grid.getChildAt(1).performLongClick();
        files.fileDelete.performClick();
        confirm();
        assertEquals(Arrays.asList("w.mp4", "w.mp4.jpg"), Arrays.asList(drone.list()));
        assertEquals(Collections.singletonList("w.mp4.jpg"), Arrays.asList(new File(link.SdRecordDlPath).list()));
    }

    // ------------------------------------------------------------------ helpers

    private static File media(String path, long modified) throws Exception {
        // modified is given in seconds and setLastModified takes milliseconds, so 2000 becomes
        // 2,000,000 ms. Every file holds 64 zero bytes.
        File file = writeFile(new File(path), 64);
        file.setLastModified(modified * 1000);
        return file;
    }

    /** Opens the files screen (phone tab) once its folders have been read. */
    private static FilesActivity phoneTab() throws Exception {
        // Builds a new FilesActivity, which opens on the phone tab.
        return listed(Robolectric.buildActivity(FilesActivity.class).setup().get());
    }

    /** Waits (boundedly) until the phone tab's thread has read the photo and video folders. */
    private static FilesActivity listed(FilesActivity files) throws Exception {
        idle();
        final Fragment tab = files.getFragmentManager().findFragmentById(R.id.layout_content);
        // getDeclaredField only searches the runtime class itself, so the tab fragment must
        // declare videolist directly. A non-null value means its folder read has finished.
        final Field listed = tab.getClass().getDeclaredField("videolist");
        listed.setAccessible(true);
        waitFor(() -> listed.get(tab) != null);
        return files;
    }

    /** Opens the files screen on the SD-card tab, connecting first when the drone is there. */
    private static FilesActivity sdTab() throws Exception {
        // Starting the link first lets the SD tab connect whenever the drone folder exists.
        LogicWiFi.getInstance().StartPlay(0, 0);
        FilesActivity files = phoneTab();
        files.findViewById(R.id.ic_sd).performClick();
        idle();
        return files;
    }

    /** Taps a folder and waits (boundedly) for its grid to show the given number of files. */
    private static GridView open(Activity files, int folder, final int count) throws Exception {
        files.findViewById(folder).performClick();
        final GridView grid = (GridView) files.findViewById(R.id.file_gridview);
        // Both counts are checked because the adapter can be filled before layout, and getChildAt
        // only sees tiles that have been laid out.
        waitFor(() -> grid.getAdapter().getCount() == count && grid.getChildCount() == count);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(count, grid.getChildCount());
        return grid;
    }

    /** Idles the main looper until done holds, for at most 5 s: the screens use threads and tasks. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // 250 rounds of 20 ms give about 5 s. Running out of time does not fail here; the
        // assertions that follow catch it.
        for (int i = 0; i < 250 && !done.call(); i++) {
            idle();
            Thread.sleep(20);
        }
        // A last idle runs any work posted after the final check.
        idle();
    }

    /** The files in folder once a copy thread has written one there. */
    private static File[] copies(final String folder) throws Exception {
        // Waiting for a scan broadcast as well as a file means the copy has finished writing
        // before its length is read.
        waitFor(() -> new File(folder).list().length > 0 && scans().size() > 0);
        return new File(folder).listFiles();
    }

    private static String item(GridView grid, int position) {
        // On the SD tab, grid items are ScanImage objects that carry the shown path.
        return ((ScanImage) grid.getAdapter().getItem(position)).getPhotoPath();
    }

    private static String message(Dialog dialog) {
        // Only ProgressDialogs are expected; any other dialog type fails the cast.
        return Shadows.shadowOf((ProgressDialog) dialog).getMessage().toString();
    }

    private static void confirm() {
        // Presses the positive button of the latest alert dialog, then idles so the deletion and
        // the list refresh run.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Paths of the media-scan broadcasts sent so far. */
    private static List<String> scans() {
        List<String> paths = new ArrayList<>();
        // Collects the data path of every scan broadcast sent since the test started, in the order
        // they were sent.
        for (Intent intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())) {
                paths.add(intent.getData().getPath());
            }
        }
        return paths;
    }
}
