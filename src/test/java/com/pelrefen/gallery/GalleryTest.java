/*
 * Drives the main screen's gallery, help and settings pages in Robolectric as a user would,
 * working on real files in the app's snapshot and record folders. Each gallery test starts with
 * openGallery, which empties both folders, writes media with set modification times and then opens
 * the gallery page. Because of those times, grid positions follow from file indexes: the highest
 * index sits at position 0. Actions go through view clicks, grid item clicks and raw touch events.
 * Results are read back from views, drawable shadows, dialogs, toasts, broadcasts and the
 * preferences kept through SPUtils.
 */
package com.pelrefen.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelrefen.AppTest;
import com.pelrefen.R;
import com.pelrefen.activity.FlyGPSActivity;
import com.pelrefen.activity.MainActivity;
import com.pelrefen.activity.MyVideoActivity;
import com.pelrefen.utils.SPUtils;
import com.photoview.PhotoViewActivity;
import com.zenvevan.lgwifilib.LogicWiFi;
import com.zenvevan.utils.FileManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Gallery (bottom item 3), help (item 4) and settings pages of the main screen. */
public class GalleryTest extends AppTest {

    /**
     * The toast text expected when a playing video is tapped in edit mode; kept verbatim, double
     * space included, since the assertion compares it exactly.
     */
    private static final String PLAYING = "Is Playing,Couldn't  delect";

    @Test
    public void job09_photoGridVideoToggleViewerAndInlinePlay() throws Exception {
        // Two photos and two videos; p1 and v1 are the newest, so each heads its grid.
        MainActivity a = openGallery(2, 2);
        GridView grid = a.findViewById(R.id.gridview);
        assertEquals(2, grid.getCount());
        // Position 1 holds p0, so the viewer must receive the older photo's path under the "path"
        // extra.
        tap(grid, 1);
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(photo(0).getPath(), viewer.getStringExtra("path"));

        a.findViewById(R.id.foldertooglo_video).performClick();
        idle();
        View player = a.findViewById(R.id.vv);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(video(1).getPath(), grid.getItemAtPosition(0));
        assertEquals(2, grid.getCount());
        // Unlike a photo tap, a video tap starts no activity: the path is handed to the inline
        // VideoView (v0 here, since the order is v1, v0), and the start icon hides.
        tap(grid, 1);
        assertEquals(video(0).getPath(), videoShadow(a).getVideoPath());
        assertEquals(View.GONE, a.findViewById(R.id.start_icon).getVisibility());

        // Back to photos: the player hides and the photo list is shown again, p1 first.
        a.findViewById(R.id.foldertooglo_photo).performClick();
        idle();
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(photo(1).getPath(), grid.getItemAtPosition(0));
    }

    @Test
    public void job10_inlinePlayerControls() throws Exception {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(AudioManager.class))
                .setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        MainActivity a = openGallery(0, 2);
        a.findViewById(R.id.foldertooglo_video).performClick();
        idle();
        GridView grid = a.findViewById(R.id.gridview);
        tap(grid, 1);
        // The platform reports a 75 s video; a touch at 2/3 of the bar seeks there on release.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video(0).getPath()),
                new ShadowMediaPlayer.MediaInfo(75000, 0));
        // The shadow VideoView never prepares by itself, so a MediaPlayer prepared on the same
        // path is passed to the app's own OnPreparedListener; its 75000 ms duration gives the "/
        // 01:15" total.
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(video(0).getPath());
        mp.prepare();
        videoShadow(a).getOnPreparedListener().onPrepared(mp);
        assertEquals("/ 01:15", text(a, R.id.totaltime));
        SeekBar seek = a.findViewById(R.id.seek);
        // A touch at 2/3 of the width maps to about 75000 × 2/3 = 50000 ms; the wide 40000–60000
        // window allows for the bar's padding, which shifts the exact value.
        touch(seek, MotionEvent.ACTION_DOWN, seek.getWidth() * 2 / 3f, seek.getHeight() / 2f);
        touch(seek, MotionEvent.ACTION_UP, seek.getWidth() * 2 / 3f, seek.getHeight() / 2f);
        assertTrue(seek.getProgress() > 40000 && seek.getProgress() < 60000);
        // On release the progress is also the player's position and the elapsed label, e.g. 50000
        // ms gives "00:50"; the "00:%02d" form only holds below one minute, which the window
        // ensures.
        assertEquals(seek.getProgress(), videoView(a).getCurrentPosition());
        assertEquals(String.format("00:%02d", seek.getProgress() / 1000), text(a, R.id.videotime));

        ImageView play = a.findViewById(R.id.paly);
        // Play and pause alternate the icon between the pause and play images; after pausing, the
        // big start icon shows again.
        play.performClick();
        assertTrue(videoView(a).isPlaying());
        assertEquals(R.drawable.ic_action_playback_pause, drawableOf(play));
        play.performClick();
        assertFalse(videoView(a).isPlaying());
        assertEquals(R.drawable.ic_action_playback_play, drawableOf(play));
        assertEquals(View.VISIBLE, a.findViewById(R.id.start_icon).getVisibility());

        // paly_next moves from v0 to the other video, v1.
        a.findViewById(R.id.paly_next).performClick();
        assertEquals(video(1).getPath(), videoShadow(a).getVideoPath());

        AudioManager audio = (AudioManager) a.getSystemService(AudioManager.class);
        ImageView mute = a.findViewById(R.id.volume_up);
        // The first click mutes to 0 and the second brings back the 5 set before the screen
        // opened.
        mute.performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_action_volume_mute, drawableOf(mute));
        mute.performClick();
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        mute.performClick();                                     // muted, the volume key down,
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        mute.performClick();                                     // then unmuted: it plays aloud
        // A volume-down key while muted must not leave unmuting silent; the level is only checked
        // to be above 0, not equal to 5.
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
        assertEquals(R.drawable.ic_action_volume_up, drawableOf(mute));

        // belowup hands the current video, v1 after paly_next, to MyVideoActivity through its
        // static path field rather than an intent extra.
        a.findViewById(R.id.belowup).performClick();
        assertEquals(MyVideoActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(video(1).getPath(), MyVideoActivity.path);
    }

    @Test
    public void job11_editModeSelectAndDelete() throws Exception {
        // Three photos in grid order p2, p1, p0, and two videos, v1 then v0.
        MainActivity a = openGallery(3, 2);
        GridView grid = a.findViewById(R.id.gridview);
        // The first main_delect click enters edit mode: the select-all control replaces the logo.
        a.findViewById(R.id.main_delect).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ic_selectall).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.mian_logo).getVisibility());
        tap(grid, 0);
        assertEquals("1", text(a, R.id.tv_sel_number));
        idle();
        // The check mark is read only after idle(), once the grid cells have been redrawn with the
        // selection.
        assertEquals(View.VISIBLE, cell(grid, 0).findViewById(R.id.check_image).getVisibility());
        // Select-all marks every photo, taking the counter from 1 to 3.
        a.findViewById(R.id.ic_selectall).performClick();
        assertEquals("3", text(a, R.id.tv_sel_number));
        a.findViewById(R.id.foldertooglo_video).performClick(); // switching folders clears it
        a.findViewById(R.id.foldertooglo_photo).performClick();
        idle();
        // Cleared means the select-all icon is back on its circle background, not just a zero
        // counter.
        assertEquals(R.drawable.circle, shadowOf(a.findViewById(R.id.ic_selectall).getBackground()).getCreatedFromResId());
        // In a fresh edit mode a first select-all gives 3, and a second one closes edit mode and
        // hides the control.
        a.findViewById(R.id.main_delect).performClick();
        a.findViewById(R.id.ic_selectall).performClick();
        assertEquals("3", text(a, R.id.tv_sel_number));
        a.findViewById(R.id.ic_selectall).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ic_selectall).getVisibility());

        // A long click on a cell also enters edit mode, with that item (p1) as the only selection.
        assertTrue(cell(grid, 1).performLongClick());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_sel_number).getVisibility());
        assertEquals("1", text(a, R.id.tv_sel_number));
        a.findViewById(R.id.main_delect).performClick();
        // Deleting needs the dialog's positive button; only p1 goes, and with the grid down to 2
        // the logo returns as edit mode ends.
        confirmDelete();
        assertFalse(photo(1).exists());
        assertTrue(photo(2).exists() && photo(0).exists());
        assertEquals(2, grid.getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.mian_logo).getVisibility());

        // Two clicks with nothing selected enter and then leave edit mode.
        a.findViewById(R.id.main_delect).performClick();
        a.findViewById(R.id.main_delect).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ic_selectall).getVisibility());

        a.findViewById(R.id.foldertooglo_video).performClick();
        idle();
        // v1, at position 0, starts playing inline before edit mode is entered.
        tap(grid, 0);
        a.findViewById(R.id.main_delect).performClick();
        // Selecting the playing video is refused with the toast, and the counter stays at 0.
        tap(grid, 0);
        assertEquals(PLAYING, ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(a, R.id.tv_sel_number));
        a.findViewById(R.id.main_delect).performClick();
        a.findViewById(R.id.ic_selectall).performClick();        // select-all leaves it out too
        assertEquals("1", text(a, R.id.tv_sel_number));
        a.findViewById(R.id.main_delect).performClick();
        // Only v0 is selected, so the confirmed delete removes it and keeps the playing v1.
        confirmDelete();
        assertTrue(video(1).exists());
        assertFalse(video(0).exists());
    }

    @Test
    public void job12_downloadScansSelection() throws Exception {
        // Grid order is p2, p1, p0, so positions 0 and 2 select p2 and p0.
        MainActivity a = openGallery(3, 0);
        GridView grid = a.findViewById(R.id.gridview);
        a.findViewById(R.id.main_delect).performClick();
        tap(grid, 0);
        tap(grid, 2);
        a.findViewById(R.id.main_download).performClick();
        // Download sends one media-scanner broadcast for each selected file, p2 then p0; p1 is not
        // scanned.
        assertEquals(uris(photo(2), photo(0)), scans());
        // A second of main-looper time runs before the toast is read, so delayed work posted by
        // the download can finish; the selection and edit mode are then cleared.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Download Finished!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(a, R.id.tv_sel_number));
        assertEquals(View.GONE, a.findViewById(R.id.ic_selectall).getVisibility());
    }

    @Test
    public void job13_backKeyFinishes() throws Exception {
        MainActivity a = openGallery(1, 0);
        // A back key press on the gallery page finishes the activity.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void job14_helpTopics() throws Exception {
        MainActivity a = startPassed();
        a.findViewById(R.id.item4).performClick();
        idle();
        assertEquals("Help", text(a, R.id.help_tv));
        // The four topics and the image each one must show, paired by index.
        int[] topics = {R.id.help_item01, R.id.help_item02, R.id.help_item03, R.id.help_item04};
        int[] images = {R.drawable.helpinstrustbg, R.drawable.help_contory_en, R.drawable.help_gpscontory_en, R.drawable.help_remark};
        for (int i = 0; i < 4; i++) {
            a.findViewById(topics[i]).performClick();
            idle();
            assertFalse(a.findViewById(R.id.help_main).isShown());
            // Topic 1 uses scroll_iv, whose parent can still scroll down; the other topics use
            // iv_help.
            ImageView shown = a.findViewById(i == 1 ? R.id.scroll_iv : R.id.iv_help);
            assertTrue(shown.isShown());
            assertEquals(images[i], shadowOf(shown.getDrawable()).getCreatedFromResId());
            if (i == 1) {
                assertTrue(((View) shown.getParent()).canScrollVertically(1));
            }
            // main_back from a topic returns to the help list, hides the image and leaves the
            // screen open.
            a.findViewById(R.id.main_back).performClick();
            assertTrue(a.findViewById(R.id.help_main).isShown());
            assertTrue(a.findViewById(R.id.help_video).isShown());
            assertTrue(a.findViewById(R.id.tvremark).isShown());
            assertFalse(shown.isShown());
        }
        assertFalse(a.isFinishing());
        // main_back on the help list itself finishes the activity.
        a.findViewById(R.id.main_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void job15_recordSoundToggleNeedsPermission() throws Exception {
        // RECORD_AUDIO is denied before the screen opens, so the toggle must stay off in three
        // places: the LogicWiFi flag, the switch icon and the stored "AudioCapture" preference.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity a = startPassed();
        a.findViewById(R.id.mian_setting).performClick();
        idle();
        ImageView toggle = a.findViewById(R.id.ic_micstata);
        toggle.performClick();
        assertFalse(LogicWiFi.getInstance().AudioCapture);
        assertEquals(R.drawable.set_swift_nor, drawableOf(toggle));
        assertFalse((Boolean) SPUtils.get(a, "AudioCapture", false));

        // After the grant, the same click turns all three on without reopening the screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        toggle.performClick();
        assertTrue(LogicWiFi.getInstance().AudioCapture);
        assertEquals(R.drawable.set_swift_sel, drawableOf(toggle));
        assertTrue((Boolean) SPUtils.get(a, "AudioCapture", false));
    }

    @Test
    public void job16_languageToggleAndVersion() throws Exception {
        MainActivity a = startPassed();
        a.findViewById(R.id.mian_setting).performClick();
        idle();
        // The version label must match the package's own versionName.
        String version = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
        assertEquals(version, text(a, R.id.tv_version));
        assertEquals("English", text(a, R.id.tv2));
        // Tapping the language label switches from English to French, relabels the settings page
        // at once and stores "Language" as false.
        a.findViewById(R.id.tv2).performClick();
        assertEquals(a.getString(R.string.french), text(a, R.id.tv2));
        assertEquals(a.getString(R.string.record_soundfr), text(a, R.id.tv_record));
        assertFalse((Boolean) SPUtils.get(a, "Language", true));

        a.findViewById(R.id.item4).performClick(); // the same screen: no resume in between
        idle();
        assertEquals(a.getString(R.string.helpfr), text(a, R.id.help_tv));
        // A freshly built GPS screen also shows French labels, so it reads the stored choice when
        // it starts.
        FlyGPSActivity gps = Robolectric.buildActivity(FlyGPSActivity.class).setup().get();
        assertEquals(a.getString(R.string.radiusfr), text(gps, R.id.surround01));
        assertEquals(a.getString(R.string.speedHfr), text(gps, R.id.speedHTitle));
    }

    /** A video x.mp4 goes with its thumbnail x.jpg: deleted together; "download" scans the video. */
    @Test
    public void fileRules_videoThumbnailPairing() throws Exception {
        MainActivity a = openGallery(0, 3);
        // A photo in the snapshot folder named like v1's thumbnail; it must survive, because
        // pairing only looks in the record folder.
        File samePhoto = jpeg(new File(FileManager.get_snapshot_path(), "v1.jpg"), 1);
        a.findViewById(R.id.foldertooglo_video).performClick();
        idle();
        GridView grid = a.findViewById(R.id.gridview);
        a.findViewById(R.id.main_delect).performClick();
        // Position 1 holds v1 (order v2, v1, v0).
        tap(grid, 1);
        a.findViewById(R.id.main_delect).performClick();
        confirmDelete();
        // v1.mp4 and v1.jpg both go; the other pairs are untouched.
        assertFalse(video(1).exists());
        assertFalse(thumb(1).exists());
        assertTrue(video(0).exists() && thumb(0).exists() && video(2).exists() && thumb(2).exists());
        assertTrue(samePhoto.exists());

        a.findViewById(R.id.main_delect).performClick();
        // After the delete the list is v2, v0, so position 1 now selects v0; only the video is
        // scanned, not its thumbnail.
        tap(grid, 1);
        a.findViewById(R.id.main_download).performClick();
        assertEquals(uris(video(0)), scans());
    }

    /** Both grids list their folder's own type only, newest first, equal times by name descending. */
    @Test
    public void fileRules_newestFirstListing() throws Exception {
        MainActivity a = openGallery(0, 0);
        // The file names would sort the other way, so this checks that order comes from
        // modification time (5000 before 1000), not from the name.
        File old = jpeg(new File(FileManager.get_snapshot_path(), "20240102_000000_000.jpg"), 1000);
        File newest = jpeg(new File(FileManager.get_snapshot_path(), "20240101_000000_000.jpg"), 5000);
        // a.jpg and b.jpg share 3000 and must come out b before a.
        File tieA = jpeg(new File(FileManager.get_snapshot_path(), "a.jpg"), 3000);
        File tieB = jpeg(new File(FileManager.get_snapshot_path(), "b.jpg"), 3000);
        // A .png in the snapshot folder is left out of the photo list.
        writeFile(new File(FileManager.get_snapshot_path(), "c.png"), 4);
        File v1 = stamp(writeFile(new File(FileManager.get_record_path(), "v1.mp4"), 4), 2000);
        File v2 = stamp(writeFile(new File(FileManager.get_record_path(), "v2.mp4"), 4), 1000);
        // v2.jpg is the newest file in the record folder but a thumbnail, so it must not appear in
        // the video list.
        stamp(writeFile(new File(FileManager.get_record_path(), "v2.jpg"), 4), 9000);
        // The files are written after openGallery, so the test leaves for item1 and comes back to
        // item3 to have the gallery list them.
        a.findViewById(R.id.item1).performClick();
        idle();
        a.findViewById(R.id.item3).performClick();
        idle();
        GridView grid = a.findViewById(R.id.gridview);
        assertEquals(paths(newest, tieB, tieA, old), items(grid));
        a.findViewById(R.id.foldertooglo_video).performClick();
        idle();
        assertEquals(paths(v1, v2), items(grid));
    }

    // ------------------------------------------------------------------ helpers

    /** Empties the media folders, writes photos p0..p(n-1) and videos v0.. with their thumbnails
     * (index i modified at i seconds, so the highest index is the newest) and opens the gallery. */
    private MainActivity openGallery(int photos, int videos) throws Exception {
        // Empties both folders one level deep; a missing folder gives a null list, which the loop
        // guard skips.
        for (String folder : new String[]{FileManager.get_snapshot_path(), FileManager.get_record_path()}) {
            File[] old = new File(folder).listFiles();
            for (int i = 0; old != null && i < old.length; i++) {
                old[i].delete();
            }
        }
        for (int i = 0; i < photos; i++) {
            // Photo i is stamped 1000·(i+1) ms, so with 3 photos p0 = 1000, p1 = 2000 and p2 =
            // 3000, and p2 lists first.
            jpeg(photo(i), 1000L * (i + 1));
        }
        for (int i = 0; i < videos; i++) {
            // Each video gets 16 bytes of content plus a real JPEG thumbnail with the same time
            // and base name.
            stamp(writeFile(video(i), 16), 1000L * (i + 1));
            jpeg(thumb(i), 1000L * (i + 1));
        }
        MainActivity a = startPassed();
        a.findViewById(R.id.item3).performClick();
        idle();
        return a;
    }

    private static MainActivity startPassed() {
        // The "isFirst" preference is stored as false before startMain, so the main screen opens
        // with that flag already cleared.
        SPUtils.put(RuntimeEnvironment.getApplication(), "isFirst", false);
        return startMain();
    }

    private static File photo(int i) {
        return new File(FileManager.get_snapshot_path(), "p" + i + ".jpg");
    }

    private static File video(int i) {
        return new File(FileManager.get_record_path(), "v" + i + ".mp4");
    }

    private static File thumb(int i) {
        return new File(FileManager.get_record_path(), "v" + i + ".jpg");
    }

    private static File jpeg(File file, long modified) throws Exception {
        // mkdirs creates the media folder if it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8×8 bitmap compressed as JPEG at quality 90, so the file is a decodable image,
            // not just bytes with a .jpg name.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return stamp(file, modified);
    }

    private static File stamp(File file, long modified) {
        // Times are offsets added to one fixed base in epoch milliseconds; only their order
        // matters to the listings.
        file.setLastModified(1700000000000L + modified);
        return file;
    }

    private static View cell(GridView grid, int position) {
        // getChildAt counts from the first visible cell, so the position is shifted by it; a
        // position that is not on screen gives null.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private static void tap(GridView grid, int position) {
        // The position also serves as the row id passed to the click listener.
        grid.performItemClick(cell(grid, position), position, position);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant and the meta state is 0; a gesture is
        // built by sending ACTION_DOWN and then ACTION_UP as separate calls.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void confirmDelete() {
        // Takes the most recent AlertDialog the shadows recorded and presses its positive button,
        // then idles so the deletion and grid refresh finish before the assertions.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static VideoView videoView(MainActivity a) {
        return a.findViewById(R.id.videoview);
    }

    private static ShadowVideoView videoShadow(MainActivity a) {
        return Shadow.extract(videoView(a));
    }

    private static int drawableOf(ImageView view) {
        // Drawables are compared by the resource id their shadow was created from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<Object> items(GridView grid) {
        List<Object> items = new ArrayList<>();
        // Grid items are path strings, so this list compares directly with the one paths() builds.
        for (int i = 0; i < grid.getCount(); i++) {
            items.add(grid.getItemAtPosition(i));
        }
        return items;
    }

    private static List<Object> paths(File... files) {
        List<Object> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getPath());
        }
        return paths;
    }

    private static List<Uri> uris(File... files) {
        List<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(Uri.fromFile(file));
        }
        return uris;
    }

    private static List<Uri> scans() {
        List<Uri> scans = new ArrayList<>();
        // Collects the data Uri of each media-scanner broadcast the application has sent, in send
        // order, skipping all other broadcasts.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction())) {
                scans.add(sent.getData());
            }
        }
        return scans;
    }
}
