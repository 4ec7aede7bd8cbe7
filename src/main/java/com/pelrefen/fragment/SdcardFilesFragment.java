/*
 * Browses the photos and videos on an SD card reached through LogicWiFi, in a grid where the user
 * can select, delete, copy into the phone's snapshot and record folders, or play them. Tapping the
 * photo or video icon asks LogicWiFi for the card's file list. CallbackSdCarFileInFo queues the
 * nodes in sdCarFilelist, mHandler requests them one at a time, and each finished transfer
 * reported to CallbackSdCarDlState pops the queue until REFRESH runs AsyncLoadedPhotoImage to fill
 * the adapter from the local download folder. When the card is offline or not connected, REFRESH
 * runs at once on the SD-download folders instead. selectFile is the one list shared by selection,
 * delete, copy and on-demand video download, and onViewCreated must run first because it borrows
 * the toolbar views from FilesActivity and registers the fragment with LogicWiFi.
 */
package com.pelrefen.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenvevan.lgwifilib.LogicWiFi;
import com.zenvevan.utils.FileManager;
import com.zenvevan.utils.TimeUtils;
import com.pelrefen.R;
import com.pelrefen.activity.FilesActivity;
import com.pelrefen.activity.MyVideoActivity;
import com.pelrefen.adapter.SdCardAdapter;
import com.pelrefen.adapter.SdCardVideoAdapter;
import com.pelrefen.adapter.VideoAdapter;
import com.pelrefen.mode.LoadVideo;
import com.pelrefen.mode.ScanImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class SdcardFilesFragment extends Fragment implements View.OnClickListener, LogicWiFi.LogicWiFiInterface
        , AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String TAG = "123456";
    /**
     * Message codes handled by mHandler: DOWNLOADPIC fetches the head of sdCarFilelist as a file,
     * DOWNLOADVIDEO fetches only its record thumbnail, and REFRESH reloads the grid from disk.
     */
    private static final int DOWNLOADPIC = 100;
    private static final int DOWNLOADVIDEO = 101;
    private static final int REFRESH = 102;
    /**
     * ButterKnife binds these four views in onCreateView; they are valid only until
     * unbinder1.unbind() runs in onDestroyView.
     */
    @BindView(R.id.file_gridview)
    GridView fileGridview;
    @BindView(R.id.ic_photo)
    ImageView icPhoto;
    @BindView(R.id.ic_video)
    ImageView icVideo;
    @BindView(R.id.layout_ph_sd)
    LinearLayout layoutPhSd;
    /**
     * Spinner shown while selected files are copied locally; dismissDownLoadDialog closes it and
     * sets it back to null.
     */
    ProgressDialog downLoadDialog;
    Unbinder unbinder1;

    private Toast toast;
    /**
     * Each flag is set when its icon is tapped and nothing in this class clears it, so after both
     * grids have been opened every handler runs both its photo and its video branch.
     */
    private boolean isVideo;// 判断点击了视频
    private boolean isPhoto;// 判断点击了照片
    /**
     * True between filseTopLayoutShow and fileTopLayoutHide; while true, item taps toggle
     * selection instead of opening the file, and the delete and download buttons act on
     * selectFile.
     */
    private boolean isSelectOpen;// 是否是点击了选择按钮
    /**
     * Set only while an on-demand video download runs, so CallbackSdCarDlState moves the progress
     * bar only then.
     */
    private boolean isDownLoad;

    private ImageView fileSelectall;// 选择按钮的ImageView

    /**
     * Assigned by a cast in onViewCreated, so this fragment can only be hosted by a FilesActivity.
     */
    private FilesActivity activity;

    /**
     * Items currently chosen in the grid; it also serves as the queue of on-demand video
     * downloads, whose head CallbackSdCarDlState removes after each finished transfer.
     */
    private ArrayList<ScanImage> selectFile;

    /*
     * sdcard下载videoList
     */
    private ArrayList<ScanImage> downVideoList;
    /**
     * 进行选择并显示"已选中"的TextView
     */
    private TextView file_sel_number;
    /**
     * The photo grid uses sdCardPicAdapter with four columns, the video grid sdCardVideoAdapter
     * with three; both also track selected positions as strings through addNumber and delNumber.
     */
    private SdCardAdapter sdCardPicAdapter;
    private SdCardVideoAdapter sdCardVideoAdapter;
    private VideoAdapter sdCardDWVideoAdapter;
    /**
     * Card file nodes still to fetch; index 0 is the transfer in flight, and it is removed only
     * when its completion arrives.
     */
    private ArrayList<LogicWiFi.lgSdCarFileNode> sdCarFilelist;
    /**
     * Absolute paths of the .mp4, .mov and .avi files found by the last AsyncLoadedPhotoImage run;
     * REFRESH clears it before each run.
     */
    private ArrayList<String> videolist = new ArrayList<>();
    private ImageView fileDelete;
    private ImageView fileDownload;

    private ArrayList<ScanImage> downPhoto;

    /**
     * Horizontal bar for the card listing and on-demand downloads; it is null whenever
     * dismissDialog has run, which the callbacks check before updating it.
     */
    ProgressDialog progressDialog;
    private float precent;
    private LinearLayout fileall_layout;
    private LogicWiFi logicWiFi;
    private int selectFileSize;
    /**
     * Count of on-demand video downloads started in the current batch, shown in the bar's message
     * and reset to 0 when the batch ends.
     */
    private int curV = 0;
    private ArrayList<LoadVideo> photolist;


    /**
     * Photo and video totals from CallbackSdCarBasicInFo; they stay 0 until that callback arrives,
     * and 0 means the grid opens without a "Refreshing" bar.
     */
    private int picCount;

    private int recCount;

    public SdcardFilesFragment() {
        super();
        downVideoList = new ArrayList<ScanImage>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the grid layout and keeps the ButterKnife unbinder so onDestroyView can release
        // the bound views.
        View view = inflater.inflate(R.layout.fragmentflie, container, false);
        unbinder1 = ButterKnife.bind(this, view);
        return view;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e(TAG, "onViewCreated: 66666");
        // The cast throws ClassCastException if the host is not a FilesActivity; the counter,
        // delete, download and select-all views belong to the activity, not to this fragment's
        // layout.
        activity = (FilesActivity) getActivity();
        file_sel_number = activity.file_sel_number;
        fileDelete = activity.fileDelete;
        fileDownload = activity.fileDownload;
        fileSelectall = activity.fileSelectall;
        fileall_layout = activity.fileall_layout;
        selectFile = new ArrayList<>();

        icPhoto.setOnClickListener(this);
        icVideo.setOnClickListener(this);
        sdCardPicAdapter = new SdCardAdapter(getActivity());
        sdCardVideoAdapter = new SdCardVideoAdapter(getActivity());
        // logicWiFi has to be set before any click reaches onClick, which reads it in the photo
        // and video branches.
        initWifi();

        fileGridview.setOnItemClickListener(this);
        fileGridview.setOnItemLongClickListener(this);

        fileDelete.setOnClickListener(this);
        fileSelectall.setOnClickListener(this);
        fileDownload.setOnClickListener(this);
        downPhoto = new ArrayList<>();
    }

    private void initWifi() {
        // Interface holds a single listener, so this assignment replaces whatever the singleton
        // reported to before. When the card is offline no basic-info request goes out and picCount
        // and recCount stay 0.
        logicWiFi = LogicWiFi.getInstance();
        logicWiFi.Interface = this;
        // The listing and download callbacks use sdCarFilelist, also when the card comes online
        // after this.
        sdCarFilelist = new ArrayList<>();
        if (logicWiFi.SdOnLine()) {
            logicWiFi.GetSdCarBasicInfo();//获得sd信息 获得图片和视频的总数
        }
    }

    /**
     * Empties the two local folders that LogicWiFi downloads card files into. Only direct children
     * are removed; File.delete fails on a non-empty subfolder and its result is ignored.
     */
    private void deleteVideoPic() {
        File sdPhotofile = new File(logicWiFi.SdPhotoDlPath);
        File sdRecordfile = new File(logicWiFi.SdRecordDlPath);
        File[] fils;
        if (sdPhotofile.exists()) {
            fils = sdPhotofile.listFiles();
            for (int i = 0; i < fils.length; i++) {
                fils[i].delete();
            }
        }
        if (sdRecordfile.exists()) {
            fils = sdRecordfile.listFiles();
            for (int i = 0; i < fils.length; i++) {
                fils[i].delete();
            }
        }
    }


    @Override
    public void onDestroy() {
        // Closes selection mode and resets the select-all icon on the activity's views before the
        // cached card files are deleted.
        fileTopLayoutHide();
        fileSelectall.setBackgroundResource(R.drawable.circle);

        deleteVideoPic();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // After unbind, the grid and icon fields no longer point at live views; the shared counter
        // is reset to match the emptied selection.
        super.onDestroyView();
        unbinder1.unbind();
        selectFile.clear();// 清空选中的文件列表
        sdCardVideoAdapter.clear();
        file_sel_number.setText(selectFile.size() + "");// 初始化状态下"已选择" 文本的显示内容为0
    }


    @Override
    public void onClick(View v) {
        // Delete and download work in two steps: a press outside selection mode only opens it, and
        // a press inside it acts on selectFile, or closes the mode when nothing is selected.
        switch (v.getId()) {
            case R.id.ic_selectall:// 触发点击选择
                selectAll();
                break;
            case R.id.file_delete://删除
                if (isSelectOpen) {
                    if (isPhoto) {
                        if (selectFile.size() != 0) {
                            deletePhoto();
                        } else {
                            fileTopLayoutHide();
                        }
                    }
                    if (isVideo) {
                        if (selectFile.size() != 0) {
                            deleteVideo();
                        } else {
                            fileTopLayoutHide();
                        }
                    }
                } else {
                    filseTopLayoutShow();
                }
                break;
            case R.id.file_download://下载sdcard
                if (isSelectOpen) {
                    if (selectFile.size() != 0) {
                        sdDownLoad();
                    } else {
                        fileTopLayoutHide();
                    }
                } else {
                    filseTopLayoutShow();
                }
                break;
            case R.id.ic_photo://选择图片文件 显示在gridView
                // Choosing photos shows the delete and download buttons and swaps the grid to
                // sdCardPicAdapter, which AsyncLoadedPhotoImage then fills.
                fileDelete.setVisibility(View.VISIBLE);
                fileDownload.setVisibility(View.VISIBLE);
                isPhoto = true;
                fileGridview.setNumColumns(4);
                // The listing is only requested when the card is online and connected. Otherwise
                // the grid is loaded from the SD-download folders (REFRESH).
                if (logicWiFi.SdOnLine() && logicWiFi.IsConnect() == 1) {
                    logicWiFi.GetSdCarPathInfo(0); //获得sdcard图片列表
                    // The bar's maximum is the card's photo total, and the download chain advances
                    // it one step per fetched file through picPostion.
                    if (picCount != 0) {
                        showDialog("Refreshing");
                        progressDialog.setMax(picCount);
                    }
                } else {
                    mHandler.obtainMessage(REFRESH).sendToTarget();
                }

                fileGridview.setAdapter(sdCardPicAdapter);

                layoutPhSd.setVisibility(View.GONE);
                fileGridview.setVisibility(View.VISIBLE);
                activity.isFileOpen = true;
                break;
            case R.id.ic_video: //选择视频文件 显示在gridView

                // Same flow as photos, with three columns and GetSdCarPathInfo(1); the chain that
                // follows fetches thumbnails (DOWNLOADVIDEO) rather than whole files.
                fileDelete.setVisibility(View.VISIBLE);
                fileDownload.setVisibility(View.VISIBLE);
                isVideo = true;
                fileGridview.setNumColumns(3);
                if (logicWiFi.SdOnLine() && logicWiFi.IsConnect() == 1) {
                    logicWiFi.GetSdCarPathInfo(1); //获得sdcard视频列表
                    if (recCount != 0) {
                        showDialog("Refreshing");
                        progressDialog.setMax(recCount);
                    }
                } else {
                    mHandler.obtainMessage(REFRESH).sendToTarget();
                }

                fileGridview.setAdapter(sdCardVideoAdapter);
                layoutPhSd.setVisibility(View.GONE);
                fileGridview.setVisibility(View.VISIBLE);
                activity.isFileOpen = true;
                break;
        }
    }


    /**
     * Copies the selected items from the local download folders into the phone's snapshot (photos)
     * or record (videos) folder, then closes selection mode after a timed delay.
     */
    private void sdDownLoad() {
        if (isPhoto) {//下载照片
            if (selectFile.size() == 0) {
                // An existing toast is cancelled before a new one is shown, so repeated presses
                // replace the message instead of stacking it.
                if (toast == null) {
                    toast = Toast.makeText(getActivity(), "Select Picture", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    toast.cancel();
                    toast = Toast.makeText(getActivity(), "Select Picture", Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else {
                // 从sdcard下载照片
                showDownLoadDialog("Download Photo...");
                // The copies run off the UI thread, over their own list: the reset below empties
                // selectFile. Each file gets a timestamped name under the snapshot path.
                final ArrayList<ScanImage> copies = new ArrayList<>(selectFile);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < copies.size(); i++) {
                            String dateToString = TimeUtils.getDateToString();
                            FileManager.copyFile(copies.get(i).getPhotoPath(), FileManager.get_snapshot_path() + dateToString + ".jpg");
                            Uri localUri = Uri.fromFile(new File(FileManager.get_snapshot_path() + dateToString + ".jpg"));
                            Intent localIntent = new Intent(
                                    "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                    localUri);
                            getActivity().sendBroadcast(localIntent);
                        }
                    }
                }).start();
                // The reset waits 500 ms per selected file, computed before selectFile is cleared:
                // 4 selected photos close the spinner after 2000 ms. The wait is fixed and does
                // not track the copy thread.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < selectFile.size(); i++) {

                        }
                        // 清除照片获得的SdcardFile
                        fileSelectall.setBackgroundResource(R.drawable.circle);
                        sdCardPicAdapter.isSelectAll = false;
                        sdCardPicAdapter.clear();
                        selectFile.clear();
                        file_sel_number.setText("0");
                        fileTopLayoutHide();
                        Toast.makeText(getActivity(), "Download Finished!", Toast.LENGTH_SHORT).show();
                        dismissDownLoadDialog();
                    }
                }, selectFile.size() * 500);

            }
        }

        if (isVideo) {
            if (selectFile.size() == 0) {
                if (toast == null) {
                    toast = Toast.makeText(getActivity(), "Select Video", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    toast.cancel();
                    toast = Toast.makeText(getActivity(), "Select Video", Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else {

                // downVideoList is a snapshot of the selection, and each item starts its own copy
                // thread through saveSdVideo.
                selectFileSize = selectFile.size();
                downVideoList.clear();
                downVideoList.addAll(selectFile);
                for (int i = 0; i < downVideoList.size(); i++) {
                    Log.e(TAG, "sdDownLoad: " + downVideoList.size());
                    saveSdVideo(downVideoList.get(i).getPhotoPath(), downVideoList.get(i).getFilename());
                    // Each sleep blocks the thread that handled the click for 100 ms, so 5 videos
                    // hold it about 500 ms before the spinner appears.
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Runs straight after the copy threads are started, not after they finish.
                refreshVideoGrally();

            }
        }

    }

    /**
     * Shows a spinner for a fixed 3000 ms, then closes selection mode and resets the select-all
     * icon and counter; the timer does not wait for the copy threads.
     */
    private void refreshVideoGrally() {
        showDownLoadDialog("Download Video...");
        // The no-argument Handler binds to the looper of the calling thread, here the one that
        // handled the click.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissDownLoadDialog();
                Toast.makeText(getActivity(), "Download Finished!", Toast.LENGTH_SHORT).show();
                fileSelectall.setBackgroundResource(R.drawable.circle);
                selectFile.clear();
                file_sel_number.setText("0");
                fileTopLayoutHide();
                sdCardVideoAdapter.deletePhoto(selectFile);
                sdCardVideoAdapter.notifyDataSetChanged();

            }
        }, 3000);
    }


    /**
     * The video's path is the thumbnail path minus its last extension, so ".../a.mp4.jpg" gives
     * ".../a.mp4", which is copied to the record folder under a TimeUtils timestamp plus ".mp4".
     * Both arguments need a dot, since lastIndexOf returns -1 otherwise and substring throws
     * StringIndexOutOfBoundsException. The media-scanner broadcast lets the gallery pick up the
     * new file.
     */
    private void saveSdVideo(final String videoThunPath, final String filename) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Log.e(TAG, "run: 1111111111");
                String dateToString = TimeUtils.getDateToString();
                String videoPath = videoThunPath.substring(0, videoThunPath.lastIndexOf("."));
                String videoName11 = filename.substring(0, filename.lastIndexOf("."));
                //视频
                FileManager.copyFile(videoPath,
                        FileManager.get_record_path() + dateToString + ".mp4");
                Uri localUri1 = Uri.fromFile(new File(FileManager
                        .get_record_path() + dateToString + ".mp4"));
                Intent localIntent1 = new Intent(
                        "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        localUri1);
                getActivity().sendBroadcast(localIntent1);
            }
        }).start();
    }

    /**
     * 下载视频文件
     */
    private void downLoadVideo(ArrayList<ScanImage> selectFiles) {
        // Starts the transfer of the first queued item only; CallbackSdCarDlState removes it on
        // completion and calls back here for the next. The message counts up while the list
        // shrinks: with three queued videos the bar reads "Downloading...1(3)", then
        // "Downloading...2(2)", then "Downloading...3(1)". The name sent to the card drops the
        // last extension, so "a.mp4.jpg" requests "a.mp4".
        if (selectFiles == null || selectFiles.size() == 0) {
            return;
        }
        isDownLoad = true;
        showDialog("Downloading..." + (++curV) + "(" + selectFiles.size() + ")");
        // A maximum of 100 matches the percentage that CallbackSdCarDlState writes into the bar.
        progressDialog.setMax(100);
        String substring = selectFiles.get(0).getFilename().substring(0, selectFiles.get(0).getFilename().lastIndexOf("."));
        logicWiFi.SdCarFileDownloadStart(substring);
    }

    /**
     * 选择所有文件  全选选择按钮触发的事件
     */
    private void selectAll() {

        // Toggles on the adapter's isSelectAll flag rather than on the selection size. Selecting
        // skips items already in selectFile, so earlier taps are not added twice; the counter is
        // set to getCount before the loop adds the missing items. Deselecting empties the
        // selection and closes selection mode.
        if (isPhoto) {
            if (!sdCardPicAdapter.isSelectAll) {// 判断当前是否为选择状态
                fileSelectall.setBackgroundResource(R.drawable.circle_pre);
                sdCardPicAdapter.isSelectAll = true;// 更换全选按钮背景
                file_sel_number.setText(sdCardPicAdapter.getCount() + "");
                sdCardPicAdapter.notifyDataSetChanged();
                for (int i = 0; i < sdCardPicAdapter.getCount(); i++) {
                    ScanImage scanImage = sdCardPicAdapter.getItem(i);
                    if (!selectFile.contains(scanImage)) {
                        sdCardPicAdapter.addNumber(i + "");
                        selectFile.add(scanImage);
                    }
                }
            } else {
                // 反之，则取消全选
                fileSelectall.setBackgroundResource(R.drawable.circle);
                sdCardPicAdapter.isSelectAll = false;
                sdCardPicAdapter.clear();
                selectFile.clear();
                file_sel_number.setText("0");
                fileTopLayoutHide();
            }
        }

        if (isVideo) {
            if (!sdCardVideoAdapter.isSelectAll) {
                fileSelectall.setBackgroundResource(R.drawable.circle_pre);
                sdCardVideoAdapter.isSelectAll = true;
                file_sel_number.setText(sdCardVideoAdapter.getCount() + "");
                sdCardVideoAdapter.notifyDataSetChanged();
                for (int i = 0; i < sdCardVideoAdapter.getCount(); i++) {
                    ScanImage scanImage = sdCardVideoAdapter.getItem(i);
                    if (!selectFile.contains(scanImage)) {
                        sdCardVideoAdapter.addNumber(i + "");
                        selectFile.add(scanImage);
                    }
                }
            } else {
                fileSelectall.setBackgroundResource(R.drawable.circle);
                sdCardVideoAdapter.isSelectAll = false;
                sdCardVideoAdapter.clear();
                selectFile.clear();
                file_sel_number.setText("0");
                fileTopLayoutHide();
            }
        }
    }

    /**
     * The confirmation dialog's delete button reads isPhoto and isVideo itself, so this method and
     * deletePhoto build the same dialog.
     */
    private void deleteVideo() {
        if (selectFile.isEmpty()) {
            if (toast == null) {
                toast = Toast.makeText(getActivity(), "Select Video", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                toast.cancel();
                toast = Toast.makeText(getActivity(), "Select Video", Toast.LENGTH_SHORT);
                toast.show();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("Tips");
            setPositiveButton(builder);
            setNegativeButton(builder).create().show();

        }
    }


    /**
     * 点击"已选择"中的"删除"按钮时执行的事件
     */
    private void deletePhoto() {
        // Nothing is deleted here; the files go only when the dialog's delete button is pressed.
        if (selectFile.isEmpty()) {
            if (toast == null) {
                toast = Toast.makeText(getActivity(), "Select Picture", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                toast.cancel();
                toast = Toast.makeText(getActivity(), "Select Picture", Toast.LENGTH_SHORT);
                toast.show();
            }
        } else {
            // 弹出对话框
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("Tips");
            setPositiveButton(builder);
            setNegativeButton(builder).create().show();
        }
    }

    /**
     * Cancel only closes the dialog, leaving the selection and selection mode as they were.
     */
    private AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder) {
        return builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            // 取消删除事件
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    private AlertDialog.Builder setPositiveButton(AlertDialog.Builder builder) {
        // Deletes each selected item on the card and locally, then empties selectFile and closes
        // selection mode. The adapter drops the items first, while selectFile still holds them.
        return builder.setPositiveButton("delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(
                    DialogInterface dialog,
                    int which) {
                fileSelectall.setBackgroundResource(R.drawable.circle);
                if (isPhoto) {
                    sdCardPicAdapter.deletePhoto(selectFile);
                    // 真实删除
                    for (ScanImage loadimg : selectFile) {
                        // The card copy is deleted by getFileName and the local copy by
                        // getPhotoPath; the scanner broadcast for the now-missing path makes the
                        // media store rescan it.
                        logicWiFi.DeleteSdCarFile(loadimg.getFileName());
                        File file = new File(loadimg.getPhotoPath());
                        file.delete();
                        Uri localUri = Uri.fromFile(new File(loadimg.getPhotoPath()));
                        Intent localIntent = new Intent(
                                "android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                        getActivity().sendBroadcast(localIntent);
                    }
                    selectFile.clear();
                    file_sel_number.setText("0");
                    fileTopLayoutHide();
                }
                if (isVideo) {
                    String videoThumname = "";
                    String videoName = "";
                    String videoThumnamePath = "";
                    String videoNamePath = "";
                    sdCardVideoAdapter.deletePhoto(selectFile);
                    //真实删除
                    for (int i = 0; i < selectFile.size(); i++) {
                        ScanImage scanImage = selectFile.get(i);
                        // Card deletes happen only while the card is online, and the local deletes
                        // below run either way. A video and its thumbnail differ by a trailing
                        // ".jpg": from "a.mp4.jpg" the video is "a.mp4", and from "a.mp4" the
                        // thumbnail is "a.mp4.jpg".
                        if (logicWiFi.SdOnLine()) {
                            if (scanImage.getFilename().endsWith(".jpg")) {
                                videoThumname = scanImage.getFilename();
                                videoName = videoThumname.substring(0, videoThumname.lastIndexOf("."));
                            } else if (scanImage.getFilename().endsWith(".mp4")) {
                                videoThumname = scanImage.getFilename() + ".jpg";
                                videoName = scanImage.getFilename();
                            }
                            Log.e(TAG, "onClick: " + videoThumname + "---" + videoName);
                            logicWiFi.DeleteSdCarFile(videoName);
                            logicWiFi.DeleteSdCarFile(videoThumname);
                        }
                        // The same pairing is applied to the local path; each file is deleted if
                        // present, and both paths are rescanned.
                        if (scanImage.getPhotoPath().endsWith(".jpg")) {
                            videoThumnamePath = scanImage.getPhotoPath();
                            videoNamePath = videoThumnamePath.substring(0, videoThumnamePath.lastIndexOf("."));
                        } else if (scanImage.getPhotoPath().endsWith(".mp4")) {
                            videoNamePath = scanImage.getPhotoPath();
                            videoThumnamePath = videoNamePath +".jpg";
                        }
                        File file = new File(videoNamePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        File file1 = new File(videoThumnamePath);
                        if (file1.exists()) {
                            file1.delete();
                        }
                        Log.e(TAG, "onClick: "+videoNamePath);
                        Log.e(TAG, "onClick: "+videoThumnamePath);
                        Uri localUri = Uri.fromFile(new File(videoNamePath));
                        Intent localIntent = new Intent(
                                "android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                        getActivity().sendBroadcast(localIntent);
                        Uri localUri1 = Uri.fromFile(new File(videoThumnamePath));
                        Intent localIntent1 = new Intent(
                                "android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri1);
                        getActivity().sendBroadcast(localIntent1);
                    }
                }
                // removeAll on the list itself empties it, like clear().
                selectFile.removeAll(selectFile);
                file_sel_number.setText("0");
                fileTopLayoutHide();
            }
        });
    }

    @Override
    public void CallbackSdCarState(LogicWiFi.lgSdCarStatusInFo SCSInFo) {
    }

    @Override
    public void CallbackSdCarBasicInFo(LogicWiFi.lgSdCarBasicInFo InFo) {
        Log.e(TAG, "CallbackSdCarBasicInFo: " + InFo.PicCount + " " + InFo.RecCount);
        picCount = InFo.PicCount;//sdcard里面图片总数
        recCount = InFo.RecCount;//sdcard里面视频总数
    }

    @Override
    public void CallbackSdCarDlState(LogicWiFi.lgSdCarDlState ScdlStatus) {
        // Drives both download chains. Even 3 or 4 ends the current transfer: while sdCarFilelist
        // has nodes its head is popped and the next fetch or the final REFRESH is posted. When it
        // is empty the transfer is treated as an on-demand video download, and the head of
        // selectFile is removed.
        Log.e(TAG, "CallbackSdCarDlState: " + ScdlStatus.Even + " " + ScdlStatus.FileId + " " + ScdlStatus.FileName + " " + ScdlStatus.FileSize + " " + ScdlStatus.RecvSize + " " + ScdlStatus.FileType);
        if (isDownLoad) {
            if (ScdlStatus.Even < 0) {
                progressDialog.setProgress(0);
            } else {
                // Percent received, e.g. 512 of 2048 bytes gives 25. A FileSize of 0 gives
                // Infinity or NaN in float division, which the int cast turns into
                // Integer.MAX_VALUE or 0.
                precent = ScdlStatus.RecvSize * 100.0F / ScdlStatus.FileSize;
                if (progressDialog != null) {
                    progressDialog.setProgress((int) precent);
                }
            }
        }
        if (ScdlStatus.Even == 3 || ScdlStatus.Even == 4) {
            if (sdCarFilelist.size() > 0) {
                LogicWiFi.lgSdCarFileNode lgSdCarFileNode = sdCarFilelist.get(0);
                sdCarFilelist.remove(0);
                if (lgSdCarFileNode != null) {
                    // No "Refreshing" bar is shown when the grid opened before the counts came.
                    if (progressDialog != null)
                        progressDialog.setProgress(++picPostion);
                    // picPostion is not reset in this class and moves one step per popped node
                    // plus one more for the last: three nodes take the bar through 1, 2, 3 and
                    // then 4.
                    if (sdCarFilelist.size() == 0) {
                        //异步加载sdcard图片
                        if (progressDialog != null)
                            progressDialog.setProgress(++picPostion);
                        // REFRESH then loads the freshly downloaded files from the local download
                        // folder into the grid.
                        mHandler.obtainMessage(REFRESH).sendToTarget();
                    } else {
                        if (isPhoto) {
                            mHandler.obtainMessage(DOWNLOADPIC).sendToTarget();
                        }
                        if (isVideo) {
                            mHandler.obtainMessage(DOWNLOADVIDEO).sendToTarget();
                        }
                    }
                }
            } else {
                Log.e(TAG, "CallbackSdCarDlState: 下载完成");
                selectFile.remove(0);
                // With selectFile empty after the removal the batch ends: the bar and selection
                // mode close and the counter and curV are reset. Otherwise downLoadVideo builds a
                // new bar for the next item.
                if (selectFile.size() == 0) {
                    dismissDialog();
                    isDownLoad = false;
                    fileSelectall.setBackgroundResource(R.drawable.circle);
                    sdCardVideoAdapter.isSelectAll = false;
                    sdCardVideoAdapter.clear();
                    selectFile.clear();
                    file_sel_number.setText("0");
                    fileTopLayoutHide();
                    Toast.makeText(getActivity(), "Download Finished!", Toast.LENGTH_SHORT).show();
                    curV = 0;
                } else {
                    dismissDialog();
                    downLoadVideo(selectFile);
                }
            }
        }
    }

    /**
     * 收到sdcard文件列表后开始逐个下载
     */
    @Override
    public void CallbackSdCarFileInFo(LogicWiFi.lgSdCarFileInFo FileNodeArray) {

        // The list may arrive in batches. Even 0 or 1 starts a fresh list and every batch is
        // appended. The chain starts when Even is 3 or 4, or when one batch holds all AllCount
        // nodes: 10 files in a single batch of 10 start at once, while batches of 4, 4 and 2 wait
        // for a closing Even. A null or empty NodeList is ignored, Even included.
        byte Even = FileNodeArray.Even;
        int allCount = FileNodeArray.AllCount;
        LogicWiFi.lgSdCarFileNode[] lgSdCarFileNodes = FileNodeArray.NodeList;//数据集合
        if (lgSdCarFileNodes != null && lgSdCarFileNodes.length > 0) {
            if (Even == 1 || Even == 0) {
                sdCarFilelist.clear();
            }
            for (int i = 0; i < lgSdCarFileNodes.length; i++) {
                sdCarFilelist.add(lgSdCarFileNodes[i]);
            }
            if (Even == 4 || Even == 3 || lgSdCarFileNodes.length == allCount) {

                // Posting through mHandler makes the first request run on the handler's looper,
                // like every later one.
                if (isPhoto) {
                    mHandler.obtainMessage(DOWNLOADPIC).sendToTarget();
                }
                if (isVideo) {
                    mHandler.obtainMessage(DOWNLOADVIDEO).sendToTarget();
                }

            }
        }
    }

    @Override
    public void CallbackBroadcastInFo(LogicWiFi.lgBroadcastInFo bInFo) {
    }

    @Override
    public void CallbackStream(LogicWiFi.lgFrameInFo InFo, byte[] FrameBuf) {
    }

    @Override
    public void CallbackCapturePhoto(String path) {
    }

    @Override
    public void CallbackH264Stream(LogicWiFi.lgH264StreamInFo InFo, byte[] Data) {
    }

    @Override
    public void CallbackRecYuv(byte[] Data, int w, int h) {
    }

    @Override
    public void CallbackUpgrade(int Percent, int statie) {
    }

    @Override
    public void CallbackConnectState(int status) {
    }

    @Override
    public void CallbackParameters(LogicWiFi.lgRecvInFo[] RecvInFoArray) {
    }

    /**
     * Step counter for the listing bar, advanced in CallbackSdCarDlState.
     */
    int picPostion = 0;
    /**
     * Created at field initialisation with the no-argument constructor, so it runs on the looper
     * of the thread that constructs the fragment. Each message reads the head of sdCarFilelist
     * without removing it; CallbackSdCarDlState does the removal.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOADPIC:

                    Log.e(TAG, "handleMessage: DOWNLOADPIC");
                    if (sdCarFilelist.size() > 0) {
                        logicWiFi.SdCarFileDownloadStart(sdCarFilelist.get(0).FileName);
                    }
                    break;
                case DOWNLOADVIDEO:
                    if (sdCarFilelist.size() > 0) {
                        logicWiFi.SdCarRecordThumbnail(sdCarFilelist.get(0).FileName);
                    }
                    break;
                case REFRESH:
                    Log.e(TAG, "handleMessage: REFRESH");
                    // videolist is emptied before the task refills it from the chosen folder.
                    videolist.clear();
                    AsyncLoadedPhotoImage asyncLoadedPhotoImage = new AsyncLoadedPhotoImage();
                    asyncLoadedPhotoImage.execute();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (isPhoto) {
            SdCardAdapter.ViewHolder holder = (SdCardAdapter.ViewHolder) view.getTag();
            ScanImage sdCardPicAdapterItem = sdCardPicAdapter.getItem(position);

            if (isSelectOpen) {
                if (selectFile.contains(sdCardPicAdapterItem)) {
                    fileSelectall.setBackgroundResource(R.drawable.circle);
                    sdCardPicAdapter.isSelectAll = false;
                    // 去除选择标志
                    holder.image2.setVisibility(View.GONE);
                    sdCardPicAdapter.delNumber(position + "");
                    selectFile.remove(sdCardPicAdapterItem);// 将照片文件从数组中移除
                } else {
                    // 显示选中标志
                    holder.image2.setVisibility(View.VISIBLE);
                    sdCardPicAdapter.addNumber(position + "");
                    selectFile.add(sdCardPicAdapterItem);// 讲照片文件添加到数组中
                }
                file_sel_number.setText(selectFile.size() + "");// 更新"已选择"文本显示的文件个数
                // When every item is selected the select-all icon shows circle_pre and isSelectAll
                // is set, so the next select-all press deselects everything.
                if (selectFile.size() == sdCardPicAdapter.getCount()) {
                    fileSelectall.setBackgroundResource(R.drawable.circle_pre);
                    sdCardPicAdapter.isSelectAll = true;
                } else {
                    fileSelectall.setBackgroundResource(R.drawable.circle);
                    sdCardPicAdapter.isSelectAll = false;
                }
            } else {
                // 调用系统图片查看器
                Intent localIntent = new Intent("android.intent.action.VIEW");
                Log.e(TAG, "onItemClick: " + sdCardPicAdapter.getItem(position).getPhotoPath());
                localIntent.setDataAndType(Uri.parse("file://"
                        + sdCardPicAdapter.getItem(position).getPhotoPath()), "image/*");
                startActivity(localIntent);
            }

        }
        if (isVideo) {
            ScanImage sdCardVideoAdapterItem = sdCardVideoAdapter.getItem(position);
            SdCardVideoAdapter.ViewHolder holder = (SdCardVideoAdapter.ViewHolder) view.getTag();
            if (isSelectOpen) {
                // 处于点击选择状态
                if (selectFile.contains(sdCardVideoAdapterItem)) {
                    // 判断当前视频是否为选择状态
                    fileSelectall.setBackgroundResource(R.drawable.circle);
                    sdCardVideoAdapter.isSelectAll = false;
                    // 去除选择标志
                    holder.image2.setVisibility(View.GONE);
                    sdCardVideoAdapter.delNumber(position + "");
                    selectFile.remove(sdCardVideoAdapterItem);// 将视频文件从数组中移除
                } else {
                    // 显示选中标识
                    holder.image2.setVisibility(View.VISIBLE);
                    sdCardVideoAdapter.addNumber(position + "");
                    selectFile.add(sdCardVideoAdapterItem);// 将视频文件添加到数组中
                }
                file_sel_number.setText(selectFile.size() + "");// 更新"已选择"文本显示的文件个数
                if (selectFile.size() == sdCardVideoAdapter.getCount()) {
                    fileSelectall.setBackgroundResource(R.drawable.circle_pre);
                    sdCardVideoAdapter.isSelectAll = true;
                } else {
                    fileSelectall.setBackgroundResource(R.drawable.circle);
                    sdCardVideoAdapter.isSelectAll = false;
                }

            } else {
                // Online, a thumbnail whose video already exists at the same path without ".jpg"
                // plays at once through MyVideoActivity's static path. Otherwise the item is added
                // to selectFile and downloaded on demand.
                String videoname = "";
                String videoName2 = sdCardVideoAdapter.getItem(position).getFilename();
                String filepath = sdCardVideoAdapter.getItem(position).getPhotoPath();
                if (logicWiFi.SdOnLine() && logicWiFi.IsConnect() == 1) {
                    // The check has no dot, so any path ending in "jpg" qualifies; other items do
                    // nothing while online.
                    if (filepath.endsWith("jpg")) {
                        String videopath = filepath.substring(0, filepath.lastIndexOf("."));
                        File file = new File(videopath);
                        if (file.exists()) {
                            Log.e(TAG, "onItemClick: 已下载---直接播放  " + videopath);
                            MyVideoActivity.path = videopath;
                            Intent intent = new Intent(getActivity(), MyVideoActivity.class);
                            startActivity(intent);
                            return;
                        }
                        Log.e(TAG, "onItemClick: 点播  " + videoname);
                        selectFile.add(sdCardVideoAdapterItem);
                        downLoadVideo(selectFile);
                    }
                } else {
                    // Offline, the thumbnail's path without ".jpg" names its video, which plays
                    // when AsyncLoadedPhotoImage found it in the folder (videolist).
                    String s = filepath.substring(0, filepath.lastIndexOf("."));
                    // Offline, only .mp4 plays: .mov and .avi paths are in videolist but fail the
                    // endsWith check.
                    if (videolist.contains(s) && s.endsWith(".mp4")) {
                        Log.e(TAG, "onItemClick: 已下载---直接播放  " + s);
                        MyVideoActivity.path = s;
                        Intent intent = new Intent(getActivity(), MyVideoActivity.class);
                        startActivity(intent);
                        return;
                    }
                }

            }
        }
        // Runs for every tap that did not start playback; an empty selection closes selection
        // mode.
        file_sel_number.setText(selectFile.size() + "");// 更新"已选择"文本显示的文件个数
        if (selectFile.size() == 0) {
            fileTopLayoutHide();
        }
    }

    /**
     * Opens selection mode first, so the long-pressed item is toggled with the bar already
     * visible. Returning true consumes the event, so AdapterView does not also deliver onItemClick
     * for it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // 设置头部操作栏可见
        filseTopLayoutShow();
        // 长按点击后，则设置为选择状态
        if (isPhoto) {
            ScanImage sdCardPicAdapterItem = sdCardPicAdapter.getItem(position);
            SdCardAdapter.ViewHolder holder = (SdCardAdapter.ViewHolder) view.getTag();
            if (selectFile.contains(sdCardPicAdapterItem)) {
                holder.image2.setVisibility(View.GONE);// 去除选择标识
                sdCardPicAdapter.delNumber(position + "");
                selectFile.remove(sdCardPicAdapterItem);// 从数组中移除
            } else {
                holder.image2.setVisibility(View.VISIBLE);
                sdCardPicAdapter.addNumber(position + "");
                selectFile.add(sdCardPicAdapterItem);// 添加到数组中
            }
            file_sel_number.setText(selectFile.size() + "");// 更新"已选择"文本显示的文件个数
            if (selectFile.size() == sdCardPicAdapter.getCount()) {
                fileSelectall.setBackgroundResource(R.drawable.circle_pre);
                sdCardPicAdapter.isSelectAll = true;
            } else {
                fileSelectall.setBackgroundResource(R.drawable.circle);
                sdCardPicAdapter.isSelectAll = false;
            }
        }
        if (isVideo) {
            // 长按点击后，则设置为选择状态
            ScanImage sdCardVideoAdapterItem = sdCardVideoAdapter.getItem(position);
            SdCardVideoAdapter.ViewHolder holder = (SdCardVideoAdapter.ViewHolder) view.getTag();
            if (selectFile.contains(sdCardVideoAdapterItem)) {
                holder.image2.setVisibility(View.GONE);// 去除选择标识
                sdCardVideoAdapter.delNumber(position + "");
                selectFile.remove(sdCardVideoAdapterItem);// 从数组中移除
            } else {
                holder.image2.setVisibility(View.VISIBLE);
                sdCardVideoAdapter.addNumber(position + "");
                selectFile.add(sdCardVideoAdapterItem);// 添加到数组中
            }
            file_sel_number.setText(selectFile.size() + "");// 更新"已选择"文本显示的文件个数
            if (selectFile.size() == sdCardVideoAdapter.getCount()) {
                fileSelectall.setBackgroundResource(R.drawable.circle_pre);
                sdCardVideoAdapter.isSelectAll = true;
            } else {
                fileSelectall.setBackgroundResource(R.drawable.circle);
                sdCardVideoAdapter.isSelectAll = false;

            }

        }
        // If the long press removed the last selected item, the mode closes again.
        if (selectFile.size() == 0) {
            fileTopLayoutHide();
        }
        return true;
    }


    /**
     * 显示下载对话框
     */
    private void showDownLoadDialog(String message) {
        // Each call builds a new spinner dialog that a touch outside cannot dismiss;
        // dismissDownLoadDialog closes the one held in the field.
        downLoadDialog = new ProgressDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        downLoadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        downLoadDialog.setCanceledOnTouchOutside(false);
        downLoadDialog.setMessage(message);
        downLoadDialog.show();
    }

    public void dismissDownLoadDialog() {
        if (downLoadDialog != null) {
            downLoadDialog.dismiss();
            downLoadDialog = null;
        }
    }

    private void showDialog(String message) {
        // Builds a fresh horizontal bar on each call and replaces the field; callers set its
        // maximum afterwards.
        progressDialog = new ProgressDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissDialog() {
        // Setting the field to null lets the callbacks skip progress updates once the bar is gone.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 异步加载本地图片
     */
    class AsyncLoadedPhotoImage extends AsyncTask<Object, ScanImage, Boolean> {

        /**
         * Runs off the UI thread: it picks the folder, sorts it newest first, publishes every .jpg
         * as a ScanImage and records video paths in videolist. It returns true when at least one
         * .jpg was published, and false for an empty folder.
         */
        @Override
        protected Boolean doInBackground(Object... params) {
            boolean result = false;
            File sdphotofolder = null;
            // When both flags are set the video folder wins, since its check runs second. Online
            // it reads LogicWiFi's download folders, which the listing chain has just filled;
            // offline it reads the FileManager SD-download folders.
            if (isPhoto) {
                if (logicWiFi.SdOnLine() && logicWiFi.IsConnect() == 1) {
                    sdphotofolder = new File(logicWiFi.SdPhotoDlPath);
                } else {
                    sdphotofolder = new File(FileManager.SDDOWNLOAD_DCIM_PATH);
                }
            }
            if (isVideo) {
                if (logicWiFi.SdOnLine() && logicWiFi.IsConnect() == 1) {
                    sdphotofolder = new File(logicWiFi.SdRecordDlPath);
                } else {
                    sdphotofolder = new File(FileManager.SDDOWNLOAD_VIDEO_PATH);
                }
            }
            File[] photofilesname = sdphotofolder.listFiles();
            if (photofilesname.length == 0)
                return false;
            Arrays.sort(photofilesname, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    // Using only the sign of the difference avoids casting a long to int. For f1
                    // at 100 and f2 at 200, diff is 100, so the result is 1 and f2 sorts first.
                    long diff = f2.lastModified() - f1.lastModified();
                    return diff > 0 ? 1 : diff == 0 ? 0 : -1;
                }
            });
            for (int i = 0; i < photofilesname.length; i++) {
                if (photofilesname[i].isFile()) {
                    File file = photofilesname[i];
                    String name = file.getName();
                    // Only .jpg files become grid items, and video thumbnails are .jpg too. Video
                    // files go to videolist, where offline playback looks up a tapped thumbnail's.
                    if (name.endsWith(".jpg")) {
                        String filePath = file.getAbsolutePath();
                        ScanImage loadImage = new ScanImage(filePath, null, name, 3, 100);
                        publishProgress(loadImage);
                        result = true;
                    }
                    if (name.endsWith(".mp4") || name.endsWith(".mov") || name.endsWith(".avi")) {
                        String filePath = photofilesname[i].getAbsolutePath();
                        videolist.add(filePath);
                    }

                }

            }

            return result;
        }

        public void onProgressUpdate(ScanImage... value) {
            // Runs on the UI thread; the first published item closes the "Refreshing" bar, and
            // each item goes to the adapter of every flag that is set.
            dismissDialog();
            for (int i = 0; i < value.length; i++) {
                if (isPhoto) {
                    sdCardPicAdapter.addFiles(value[i]);
                }
                if (isVideo) {
                    sdCardVideoAdapter.addFiles(value[i]);
                }
            }

        }

        protected void onPostExecute(Boolean result) {
            Log.e(TAG, "onPostExecute: ");
            // A folder with no .jpg publishes nothing, so the "Refreshing" bar is closed here too.
            dismissDialog();
            if (isVideo) {
                sdCardVideoAdapter.notifyDataSetChanged();
            }
            if (isPhoto) {
                sdCardPicAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Enters selection mode: shows the activity's top bar and the delete and download buttons, and
     * has the adapter of each set flag draw selection marks.
     */
    private void filseTopLayoutShow() {
        isSelectOpen = true;
        fileall_layout.setVisibility(View.VISIBLE);
        fileDelete.setVisibility(View.VISIBLE);
        fileDownload.setVisibility(View.VISIBLE);

        if (isPhoto) {
            sdCardPicAdapter.setSelect(true);
        }
        if (isVideo) {
            sdCardVideoAdapter.setSelect(true);
        }
    }

    /**
     * Leaves selection mode. INVISIBLE keeps the bar's space in the layout, and selectFile is left
     * as it is, so callers clear it themselves.
     */
    private void fileTopLayoutHide() {
        isSelectOpen = false;
        fileall_layout.setVisibility(View.INVISIBLE);
        if (isPhoto) {
            sdCardPicAdapter.setSelect(false);
        }
        if (isVideo) {
            sdCardVideoAdapter.setSelect(false);
        }

    }
}
