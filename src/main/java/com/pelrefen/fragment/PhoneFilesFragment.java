/*
 * Shows the phone's saved snapshots or recordings in one grid, lets the user pick items, and then
 * deletes them or announces them to the media scanner. onViewCreated wires this fragment's icons
 * and the host FilesActivity's delete, select-all and download buttons to onClick, and starts a
 * background thread that fills photolist and videolist from the snapshot and record folders.
 * Tapping the photo or video icon sets isPhoto or isVideo, hands the matching list to its adapter
 * and swaps the folder chooser for the grid. A long press or the delete button opens selection
 * mode; selectPhoto and selectVideo hold the chosen paths, the activity's counter and select-all
 * circle mirror them, and fileTopLayoutHide ends the mode.
 */
package com.pelrefen.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenvevan.utils.FileManager;
import com.photoview.PhotoViewActivity;
import com.pelrefen.R;
import com.pelrefen.activity.FilesActivity;
import com.pelrefen.activity.MyVideoActivity;
import com.pelrefen.adapter.PhotoAdapter;
import com.pelrefen.adapter.VideoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click listener both for its own icons and for views owned by FilesActivity, so a single
 * onClick switch routes all of them by view id.
 */
public class PhoneFilesFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    @BindView(R.id.ic_photo)
    ImageView icPhoto;
    @BindView(R.id.ic_video)
    ImageView icVideo;
    @BindView(R.id.layout_ph_sd)
    LinearLayout layoutPhSd;
    @BindView(R.id.file_gridview)
    GridView fileGridview;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, where the four
     * bound views are set back to null.
     */
    Unbinder unbinder;

    private VideoAdapter videoAdapter;
    private PhotoAdapter photoAdapter;
    /**
     * Each flag is set true by tapping its icon and nothing in this class sets it false; most
     * handlers test the two flags one after the other rather than as an either-or.
     */
    private boolean isPhoto;
    private boolean isVideo;


    public String photoPath = FileManager.get_snapshot_path();//拍照图片路径
    private String videoPath = FileManager.get_record_path();//录像视频路径

    /**
     * Filled by the background scan in onViewCreated and passed to the adapters when an icon is
     * tapped; videolist is also indexed directly to open a video.
     */
    private List<String> photolist;
    private ArrayList<String> videolist;

    private FilesActivity filesActivity;
    private ImageView fileDownload;
    /**
     * Paths currently ticked. Their size drives file_sel_number, and comparing it with the
     * adapter's count decides the select-all circle. The adapters keep their own record of the
     * same selection as position strings through addNumber and delNumber, so every toggle updates
     * both together.
     */
    private ArrayList<String> selectPhoto = new ArrayList<>();
    private ArrayList<String> selectVideo = new ArrayList<>();
    /**
     * Kept so a new hint cancels the one still on screen instead of queueing behind it.
     */
    private Toast toast;
    /**
     * True between filseTopLayoutShow and fileTopLayoutHide; it decides whether a tap toggles
     * selection or opens a viewer, and whether delete asks for confirmation or first enters
     * selection mode.
     */
    private boolean isSelectOpen;
    private static final String TAG = "123456";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragmentflie, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The host must be a FilesActivity, otherwise this cast throws; its public fileDelete,
        // fileSelectall, fileDownload, fileall_layout, file_sel_number and isFileOpen are driven
        // directly from this fragment.
        filesActivity = (FilesActivity) getActivity();
        icPhoto.setOnClickListener(this);
        icVideo.setOnClickListener(this);
        fileDownload = filesActivity.fileDownload;
        filesActivity.fileDelete.setOnClickListener(this);
        filesActivity.fileSelectall.setOnClickListener(this);
        fileDownload.setOnClickListener(this);
        // The folder scan runs off the UI thread; the grid is not filled here but only when the
        // photo or video icon is tapped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                photolist = FileManager.getPhone_Photos(FileManager.get_snapshot_path());
                videolist = FileManager.getPhone_Videos(FileManager.get_record_path());

            }
        }).start();
        // Both adapters start empty and receive data through setDatas in onClick.
        photoAdapter = new PhotoAdapter(getActivity());
        videoAdapter = new VideoAdapter(getActivity());
        fileGridview.setOnItemClickListener(this);
        fileGridview.setOnItemLongClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fileTopLayoutHide();
        filesActivity.fileDelete.setVisibility(View.GONE);
        filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle);
        selectVideo.clear();
        selectPhoto.clear();
        // The scan thread may not have assigned them yet.
        if (videolist != null)
            videolist.clear();
        if (photolist != null)
            photolist.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; calling it a second time throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_selectall:
                selectAll();
                break;
            // The first press enters selection mode; a later press asks to delete the chosen
            // files, or just leaves the mode when nothing is chosen.
            case R.id.file_delete:
                if (isSelectOpen) {
                    if (isPhoto) {
                        if (selectPhoto.size() != 0) {
                            deletePhoto();
                        } else {
                            fileTopLayoutHide();
                        }
                    }
                    if (isVideo) {
                        if (selectVideo.size() != 0) {
                            deleteVideo();
                        } else {
                            fileTopLayoutHide();
                        }
                    }
                } else {
                    filseTopLayoutShow();
                }
                break;
            // The download button only runs refreshGrally, which broadcasts the selected paths to
            // the media scanner; no file is copied in this class.
            case R.id.file_download:
                refreshGrally();
                break;
            // Photos use four columns and videos three; the host's isFileOpen is set so it can
            // tell that a grid is showing.
            case R.id.ic_photo:
                filesActivity.fileDelete.setVisibility(View.VISIBLE);
                isPhoto = true;
                fileGridview.setNumColumns(4);
                photoAdapter.setDatas(photolist);
                fileGridview.setAdapter(photoAdapter);
                layoutPhSd.setVisibility(View.GONE);
                fileGridview.setVisibility(View.VISIBLE);
                filesActivity.isFileOpen = true;
                break;
            case R.id.ic_video:
                filesActivity.fileDelete.setVisibility(View.VISIBLE);
                isVideo = true;
                fileGridview.setNumColumns(3);
                videoAdapter.setDatas(videolist);
                fileGridview.setAdapter(videoAdapter);
                layoutPhSd.setVisibility(View.GONE);
                fileGridview.setVisibility(View.VISIBLE);
                filesActivity.isFileOpen = true;
                break;
            default:
                break;
        }
    }

    //下载之后刷新相册
    private void refreshGrally() {
        // Each selected path is sent with ACTION_MEDIA_SCANNER_SCAN_FILE so the system media store
        // looks at that file.
        if (isPhoto) {
            for (int i = 0; i < selectPhoto.size(); i++) {
                Uri localUri = Uri.fromFile(new File(selectPhoto.get(i)));
                Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                getActivity().sendBroadcast(localIntent);

            }
            // The reset of the selection and the toast run one second later on the UI thread that
            // owns this Handler's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(filesActivity, "Download Finished!", Toast.LENGTH_SHORT).show();
                    filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle);
                    photoAdapter.isSelectAll = false;
                    selectPhoto.clear();
                    filesActivity.file_sel_number.setText("0");
                    fileTopLayoutHide();
                    photoAdapter.deletePhoto(selectPhoto);
                    photoAdapter.notifyDataSetChanged();
                }
            }, 1000);
        }
        if (isVideo) {
            for (int i = 0; i < selectVideo.size(); i++) {
                String videoPath = selectVideo.get(i);
                // A video selected by its .jpg thumbnail is mapped to the sibling .mp4, e.g.
                // /rec/a.jpg becomes /rec/a.mp4, so the scanner is given the video file;
                // lastIndexOf keeps any dots earlier in the path intact.
                if (videoPath.endsWith(".jpg")) {
                    videoPath = videoPath.substring(0, videoPath.lastIndexOf(".")) + ".mp4";
                }
                Uri localUri = Uri.fromFile(new File(videoPath));
                Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                getActivity().sendBroadcast(localIntent);
                Log.e(TAG, "refreshGrally: " + selectVideo.get(i));
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(filesActivity, "Download Finished!", Toast.LENGTH_SHORT).show();
                    filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle);
                    videoAdapter.isSelectAll = false;
                    videoAdapter.clearSelect();
                    selectVideo.clear();
                    filesActivity.file_sel_number.setText("0");
                    fileTopLayoutHide();
                }
            }, 1000);
        }
    }

    //全选
    private void selectAll() {
        // Toggles on the adapter's isSelectAll: going from off to on ticks every item by path and
        // by position, while going from on to off clears both records and leaves selection mode.
        if (isPhoto) {
            if (!photoAdapter.isSelectAll) {
                filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle_pre);
                photoAdapter.isSelectAll = true;
                // The counter is set to the full count up front, because after the loop every item
                // is selected.
                filesActivity.file_sel_number.setText("" + photoAdapter.getCount());
                photoAdapter.notifyDataSetChanged();
                for (int i = 0; i < photoAdapter.getCount(); i++) {
                    String loadimg = photoAdapter.getItem(i);
                    // Skipping paths already ticked prevents duplicates; e.g. with 2 of 5 ticked,
                    // the loop adds the other 3 and the list ends at 5.
                    if (!selectPhoto.contains(loadimg)) {
                        photoAdapter.addNumber(i + "");
                        selectPhoto.add(loadimg);
                    }
                }
            } else {
                filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle);
                photoAdapter.isSelectAll = false;
                photoAdapter.clearSelect();
                selectPhoto.clear();
                filesActivity.file_sel_number.setText("0");
                fileTopLayoutHide();
            }
        }
        if (isVideo) {
            if (!videoAdapter.isSelectAll) {
                filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle_pre);
                videoAdapter.isSelectAll = true;
                filesActivity.file_sel_number.setText("" + videoAdapter.getCount());
                videoAdapter.notifyDataSetChanged();
                for (int i = 0; i < videoAdapter.getCount(); i++) {
                    String videoPath = (String) videoAdapter.getItem(i);
                    if (!selectVideo.contains(videoPath)) {
                        videoAdapter.addNumber(i + "");
                        selectVideo.add(videoPath);
                    }
                }
            } else {
                filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle);
                videoAdapter.isSelectAll = false;
                videoAdapter.clearSelect();
                selectVideo.clear();
                filesActivity.file_sel_number.setText("0");
                fileTopLayoutHide();
            }
        }
    }

    //删除视频
    private void deleteVideo() {
        if (selectVideo.isEmpty()) {
            // Any earlier toast is cancelled first, so repeated taps show one message at a time.
            if (toast == null) {
                toast = Toast.makeText(getActivity(), "Select Video", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                toast.cancel();
                toast = Toast.makeText(getActivity(), "Select Video", Toast.LENGTH_SHORT);
                toast.show();
            }
        } else {
            // Only the "delete" button acts. Its listener reads selectPhoto or selectVideo when it
            // is pressed, not when the dialog is built.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("Tips");
            setPositiveButton(builder);
            setNegativeButton(builder).create().show();
        }
    }

    //删除图片
    private void deletePhoto() {
        if (selectPhoto.isEmpty()) {
            if (toast == null) {
                toast = Toast.makeText(getActivity(), "Select Picture", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                toast.cancel();
                toast = Toast.makeText(getActivity(), "Select Picture", Toast.LENGTH_SHORT);
                toast.show();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("Tips");
            setPositiveButton(builder);
            setNegativeButton(builder).create().show();
        }
    }

    /**
     * The empty listener leaves the default behaviour of an AlertDialog button, which dismisses
     * the dialog and changes nothing.
     */
    private AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder) {
        return builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    /**
     * For each mode flag that is set, it removes the adapter rows first, then deletes the files,
     * then broadcasts each selected path so the media store updates that entry.
     */
    private AlertDialog.Builder setPositiveButton(AlertDialog.Builder builder) {
        return builder.setPositiveButton("delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle);

                if (isPhoto) {
                    // The adapter is updated before the loop, and the selection is cleared only
                    // after it, because the loop walks selectPhoto.
                    photoAdapter.deletePhoto(selectPhoto);
                    for (String loadimg : selectPhoto) {
                        File file = new File(loadimg);
                        /* 删除图片 */
                        file.delete();
                        Uri localUri = Uri.fromFile(new File(loadimg));
                        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                        getActivity().sendBroadcast(localIntent);
                    }
                    selectPhoto.clear();
                    filesActivity.file_sel_number.setText("0");
                    fileTopLayoutHide();
                }
                if (isVideo) {
                    videoAdapter.deleteVideo(selectVideo);
                    for (String videopath : selectVideo) {
                        // The thumbnail path is derived by replacing ".mp4" with ".jpg", e.g.
                        // "clip1.mp4" to "clip1.jpg", and that file is deleted if present. A video
                        // listed by its thumbnail takes its .mp4 along, as the scan above maps it.
                        if (videopath.endsWith(".mp4")) {
                            String loadimg = videopath.replace(".mp4", ".jpg");
                            File file = new File(loadimg);
                            if (file.exists()) {
                        /* 删除图片 */
                                file.delete();
                            }

                        } else if (videopath.endsWith(".jpg")) {
                            new File(videopath.substring(0, videopath.lastIndexOf(".")) + ".mp4").delete();
                        }
                        // After its paired file, the selected path itself is deleted if it exists.
                        File file = new File(videopath);
                        if (file.exists()) {
                            file.delete();
                        }
                        // The broadcast carries the selected path, not the paired thumbnail or
                        // video derived above.
                        Uri localUri = Uri.fromFile(new File(videopath));
                        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                        getActivity().sendBroadcast(localIntent);
                    }
                    // Clearing happens after the loop for the same reason as in the photo branch:
                    // the loop iterates selectVideo.
                    selectVideo.clear();
                    filesActivity.file_sel_number.setText("0");
                    fileTopLayoutHide();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isPhoto) {
            // Relies on the adapter having tagged each cell view with its ViewHolder; image2 on
            // that holder shows the selected state of the visible cell immediately.
            PhotoAdapter.ViewHolder holder = (PhotoAdapter.ViewHolder) view.getTag();
            String loadImage = photoAdapter.getItem(position);

            if (isSelectOpen) {
                if (selectPhoto.contains(loadImage)) {
                    filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle);
                    photoAdapter.isSelectAll = false;

                    holder.image2.setVisibility(View.GONE);
                    photoAdapter.delNumber(position + "");
                    selectPhoto.remove(loadImage);
                    filesActivity.file_sel_number.setText("" + selectPhoto.size());
                    // Unticking the last item leaves selection mode.
                    if (selectPhoto.size() == 0) {
                        fileTopLayoutHide();
                    }
                } else {
                    holder.image2.setVisibility(View.VISIBLE);
                    photoAdapter.addNumber(position + "");
                    selectPhoto.add(loadImage);
                    filesActivity.file_sel_number.setText(selectPhoto.size() + "");
                    // When every item is ticked, e.g. 4 of 4, the circle switches to circle_pre
                    // and isSelectAll becomes true, so the next select-all press clears
                    // everything.
                    if (selectPhoto.size() == photoAdapter.getCount()) {
                        filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle_pre);
                        photoAdapter.isSelectAll = true;
                    } else {
                        filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle);
                        photoAdapter.isSelectAll = false;
                        if (selectPhoto.size() == 0) {
                            fileTopLayoutHide();
                        }
                    }
                }
            } else {
                // The photo viewer receives the file path in the "path" extra.
                Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
                intent.putExtra("path", photoAdapter.getItem(position));
                startActivity(intent);
            }
        }
        if (isVideo) {
            VideoAdapter.ViewHolder holder = (VideoAdapter.ViewHolder) view.getTag();
            String videoPath = (String) videoAdapter.getItem(position);

            if (isSelectOpen) {
                if (selectVideo.contains(videoPath)) {
                    filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle);
                    videoAdapter.isSelectAll = false;

                    holder.image2.setVisibility(View.GONE);
                    videoAdapter.delNumber(position + "");
                    selectVideo.remove(videoPath);
                    filesActivity.file_sel_number.setText("" + selectVideo.size());
                    if (selectVideo.size() == 0) {
                        fileTopLayoutHide();
                    }
                } else {
                    holder.image2.setVisibility(View.VISIBLE);
                    videoAdapter.addNumber(position + "");
                    selectVideo.add(videoPath);
                    filesActivity.file_sel_number.setText(selectVideo.size() + "");
                    if (selectVideo.size() == videoAdapter.getCount()) {
                        filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle_pre);
                        videoAdapter.isSelectAll = true;
                    } else {
                        filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle);
                        videoAdapter.isSelectAll = false;
                        if (selectVideo.size() == 0) {
                            fileTopLayoutHide();
                        }
                    }
                }
            } else {
                // The video path is handed over through a static field on MyVideoActivity rather
                // than an extra. It is read from videolist, the list given to videoAdapter, so
                // positions match as long as the adapter keeps that order.
                MyVideoActivity.path = videolist.get(position);
                Intent intent = new Intent(getActivity(), MyVideoActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        filseTopLayoutShow();
        // Unlike the other handlers, this is an if/else: when both flags are set, only the photo
        // branch runs.
        if (isPhoto) {
            PhotoAdapter.ViewHolder holder = (PhotoAdapter.ViewHolder) view.getTag();
            String loadImage = photoAdapter.getItem(position);

            if (selectPhoto.contains(loadImage)) {
                holder.image2.setVisibility(View.GONE);
                photoAdapter.delNumber(position + "");
                selectPhoto.remove(loadImage);
            } else {
                holder.image2.setVisibility(View.VISIBLE);
                photoAdapter.addNumber(position + "");
                selectPhoto.add(loadImage);
            }
            filesActivity.file_sel_number.setText("" + selectPhoto.size());
            if (selectPhoto.size() == photoAdapter.getCount()) {
                filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle_pre);
                photoAdapter.isSelectAll = true;

            } else {
                filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle);
                photoAdapter.isSelectAll = false;
                if (selectPhoto.size() == 0) {
                    fileTopLayoutHide();
                }
            }
        } else {
            VideoAdapter.ViewHolder holder = (VideoAdapter.ViewHolder) view.getTag();
            String videoPath = (String) videoAdapter.getItem(position);

            if (selectVideo.contains(videoPath)) {
                holder.image2.setVisibility(View.GONE);
                videoAdapter.delNumber(position + "");
                selectVideo.remove(videoPath);
            } else {
                holder.image2.setVisibility(View.VISIBLE);
                videoAdapter.addNumber(position + "");
                selectVideo.add(videoPath);
            }
            filesActivity.file_sel_number.setText("" + selectVideo.size());
            if (selectVideo.size() == videoAdapter.getCount()) {
                filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle_pre);
                videoAdapter.isSelectAll = true;
            } else {
                filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle);
                videoAdapter.isSelectAll = false;
                if (selectVideo.size() == 0) {
                    fileTopLayoutHide();
                }
            }
        }
        return true;
    }

    /**
     * Shows the host's selection bar, zeros its counter and switches the active adapters into
     * select mode; it does not empty selectPhoto or selectVideo.
     */
    private void filseTopLayoutShow() {
        isSelectOpen = true;
        filesActivity.fileall_layout.setVisibility(View.VISIBLE);
        filesActivity.file_sel_number.setText("0");
        if (isPhoto) {
            photoAdapter.setSelect(true);
        }
        if (isVideo) {
            videoAdapter.setSelect(true);
        }
    }

    /**
     * INVISIBLE keeps the bar's space in the layout. Callers are left to clear the selection lists
     * themselves.
     */
    private void fileTopLayoutHide() {
        isSelectOpen = false;
        filesActivity.fileall_layout.setVisibility(View.INVISIBLE);
        if (isPhoto) {
            photoAdapter.setSelect(false);
        }
        if (isVideo) {
            videoAdapter.setSelect(false);
        }
    }


}
