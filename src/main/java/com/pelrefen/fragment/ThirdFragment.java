/*
 * Shows the device's saved snapshot photos and recorded videos in one grid, switching between them
 * with two folder icons, and lets the user view, play, select, delete or media-scan them. It
 * drives toolbar widgets held in static fields of MainActivity (delete, select-all, selected
 * count, download), so this fragment and that activity share those views. Taps and long presses
 * flow through the item handlers into two path lists, with each chosen position also handed to the
 * matching adapter as a string. topLayoutShow and topLayoutHide open and close edit mode, and the
 * delete and download buttons act on whatever is selected.
 */
package com.pelrefen.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenvevan.utils.FileManager;
import com.photoview.PhotoViewActivity;
import com.pelrefen.R;
import com.pelrefen.activity.MainActivity;
import com.pelrefen.adapter.PhotoAdapter;
import com.pelrefen.adapter.VideoAdapter;
import com.pelrefen.widget.MyVideoView;

import java.io.File;
import java.util.ArrayList;

public class ThirdFragment extends Fragment implements View.OnClickListener,
        	AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, MainActivity.FragmentBackListener {
	/**
	 * Tag for the Log call in refreshGrally.
	 */
	private String TAG = "1234567";
	@BindView(R.id.foldertooglo_photo)
	ImageView foldertoogloPhoto;
	@BindView(R.id.foldertooglo_video)
	ImageView foldertoogloVideo;
	@BindView(R.id.vv)
	MyVideoView vv;
	@BindView(R.id.gridview)
	GridView gridview;
	Unbinder unbinder;
    @BindView(R.id.line)
    View line;

	/**
	 * True while the photo grid is shown, false for videos; every handler uses it to pick the
	 * adapter and the selection list it works on.
	 */
	private boolean isPhoto;
	private MainActivity activity;
	/**
	 * These three copy MainActivity's static views when the fragment object is built, so those
	 * statics must already be set by then; later changes to the statics are not seen here.
	 */
	private ImageView delect = MainActivity.mainDelect;
	private ImageView icSelectall = MainActivity.icSelectall;
	private TextView tvSelNumber = MainActivity.tvSelNumber;
	/**
	 * Edit mode flag: taps toggle selection when true, and open or play the item when false.
	 */
	private boolean isSelectOpen;

	private ArrayList<String> photolist;
	private ArrayList<String> videolist;
	private PhotoAdapter photoAdapter;
	private VideoAdapter videoAdapter;

	private Toast toast;
	/**
	 * Selected file paths, in tap order; the adapters track the same items by position, passed as
	 * decimal strings such as "3".
	 */
	private ArrayList<String> selectPhoto = new ArrayList<>();
	private ArrayList<String> selectVideo = new ArrayList<>();

	@Nullable
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment03, container, false);
		unbinder = ButterKnife.bind(this,view);
        // Both lists are read once per view creation from the snapshot and record folders, and
        // later mode switches rebind these same lists.
        photolist = FileManager.getPhone_Photos(FileManager.get_snapshot_path());
        videolist = FileManager.getPhone_Videos(FileManager.get_record_path());
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The cast assumes the host is MainActivity; topLayoutHide and topLayoutShow rely on it
		// for the logo and settings views.
		activity = (MainActivity)getActivity();
		foldertoogloPhoto.setOnClickListener(this);
		foldertoogloVideo.setOnClickListener(this);
		photoAdapter = new PhotoAdapter(getActivity());
		videoAdapter = new VideoAdapter(getActivity());
		gridview.setOnItemClickListener(this);
		gridview.setOnItemLongClickListener(this);
		delect.setOnClickListener(this);
		icSelectall.setOnClickListener(this);
		MainActivity.main_download.setOnClickListener(this);

        // Starts in photo mode with the video player left as the layout defines it; changeVideo is
        // what shows it.
        photoAdapter.setDatas(photolist);
        gridview.setAdapter(photoAdapter);
        isPhoto = true;
        MainActivity.mainDelect.setVisibility(View.VISIBLE);
        MainActivity.main_download.setVisibility(View.VISIBLE);
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding clears the bound view fields, and onDestroy runs after this, which is why vv
		// may be null there: the player is let go of first.
		vv.onDestroy();
		unbinder.unbind();
	}
    @Override
    public void onPause() {
        super.onPause();
        vv.onPause();
    }
    @Override
	public void onResume() {
		super.onResume();
		vv.onResume();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (vv != null) {
			vv.onDestroy();
		}
		// Clears both selections and resets the select-all icon, so the next view starts outside
		// any selection.
		initAdapter();
	}

	private void initAdapter(){
        isSelectOpen = false;
        if (selectPhoto != null) {
			selectPhoto.clear();
		}
		if (selectVideo != null) {
			selectVideo.clear();
		}
		if (photoAdapter != null) {
			photoAdapter.clearSelect();
			photoAdapter.isSelectAll = false;
		}
		if (videoAdapter != null) {
			videoAdapter.clearSelect();
			videoAdapter.isSelectAll = false;
		}
		// Only the icon is reset; leaving edit mode is up to the caller, usually through
		// topLayoutHide.
		icSelectall.setBackgroundResource(R.drawable.circle);

	}


	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ic_selectall:
			selectAll();
			break;
		// The delete button has three outcomes: outside edit mode it opens edit mode; in edit mode
		// with nothing selected it closes it again; with a selection it asks for confirmation
		// before deleting.
		case R.id.main_delect:
			if (isSelectOpen) {
				if (isPhoto) {
					if (selectPhoto.size() == 0) {
						topLayoutHide();
					}else{
						deletePhoto();
					}
				} else {
					if (selectVideo.size() == 0) {
						topLayoutHide();
					}else{
						deleteVideo();
					}
				}
			}else {
				topLayoutShow();
			}
			break;
		case R.id.main_download:
			refreshGrally();
			break;
		case R.id.foldertooglo_photo:
			// The reset runs even when the tapped folder is already shown, so tapping the current
			// folder cancels any selection. topLayoutHide runs before isPhoto flips, so it turns
			// off select mode on the adapter of the grid being left.
			initAdapter();
			topLayoutHide();
			if (!isPhoto) {
				foldertoogloPhoto.setImageResource(R.drawable.folder_photo_pre);
				foldertoogloVideo.setImageResource(R.drawable.folder_video_nor);
				isPhoto = true;
				changePhoto();
			}
			break;
		case R.id.foldertooglo_video:
			initAdapter();
			topLayoutHide();
			if (isPhoto) {
                foldertoogloPhoto.setImageResource(R.drawable.folder_photo_nor);
                foldertoogloVideo.setImageResource(R.drawable.folder_video_pre);
                isPhoto = false;
                changeVideo();
			}
			break;
		}
	}
	/**
	 * Asks the system media scanner to index each selected file, one broadcast per path, then
	 * resets the selection state one second later on the calling thread's Handler.
	 */
	private void refreshGrally() {
		Uri localUri;
		Intent localIntent;
		if (isPhoto) {
			for (int i = 0; i < selectPhoto.size(); i++) {
				localUri = Uri.fromFile(new File(selectPhoto.get(i)));
				localIntent  = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
				getActivity().sendBroadcast(localIntent);
			}
			new Handler().postDelayed(new Runnable(){
				// Clears the select-all state, the selection list and the counter, then closes
				// edit mode.
				public void run() {
					Toast.makeText(activity, "Download Finished!", Toast.LENGTH_SHORT).show();
					icSelectall.setBackgroundResource(R.drawable.circle);
					photoAdapter.isSelectAll = false;
					selectPhoto.clear();
					MainActivity.tvSelNumber.setText("0");
					topLayoutHide();
					photoAdapter.deletePhoto(selectPhoto);
					photoAdapter.notifyDataSetChanged();
				}
			}, 1000);
		}else{
			for (int i = 0; i < selectVideo.size(); i++) {
				String fileName = selectVideo.get(i);
				// A video selected by its .jpg path is scanned as the .mp4 beside it, for example
				// "rec/clip.jpg" is scanned as "rec/clip.mp4"; the log line prints the path as
				// selected.
				if(fileName.endsWith(".jpg")){
					fileName = fileName.substring(0,fileName.lastIndexOf("."))+".mp4";
				}
				localUri = Uri.fromFile(new File(fileName));
				localIntent  = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
				getActivity().sendBroadcast(localIntent);
				Log.e(TAG,"refreshGrally: "+ selectVideo.get(i));

			}
			new Handler().postDelayed(new Runnable(){
				public void run() {
					Toast.makeText(activity, "Download Finished!", Toast.LENGTH_SHORT).show();
					icSelectall.setBackgroundResource(R.drawable.circle);
					videoAdapter.isSelectAll = false;
					selectVideo.clear();
					MainActivity.tvSelNumber.setText("0");
					topLayoutHide();
					videoAdapter.deleteVideo(selectVideo);
					videoAdapter.notifyDataSetChanged();;
				}
			}, 1000);
		}
	}
	/**
	 * 全选
	 */
	private void selectAll() {
		// Toggles between selecting every item in the current grid and clearing the selection,
		// which also closes edit mode.
		if(isPhoto){
			if (!photoAdapter.isSelectAll) {
				icSelectall.setBackgroundResource(R.drawable.circle_pre);
				photoAdapter.isSelectAll = true;
				// The photo count is shown as the full adapter size before the loop runs; the loop
				// then adds only positions not yet in selectPhoto, so nothing is listed twice.
				tvSelNumber.setText(""+photoAdapter.getCount());
				photoAdapter.notifyDataSetChanged();
				for (int i = 0; i < photoAdapter.getCount(); i++) {
					String loadimg = photoAdapter.getItem(i);
					if(!selectPhoto.contains(loadimg)){
						photoAdapter.addNumber(""+i);
						selectPhoto.add(loadimg);
					}
				}
			}else{
				icSelectall.setBackgroundResource(R.drawable.circle);
				photoAdapter.isSelectAll = false;
				photoAdapter.clearSelect();
				selectPhoto.clear();
				tvSelNumber.setText("0");
				topLayoutHide();
			}
		}else{
			if(!videoAdapter.isSelectAll){
				icSelectall.setBackgroundResource(R.drawable.circle_pre);
				videoAdapter.isSelectAll = true;
				videoAdapter.notifyDataSetChanged();
				for (int i = 0; i < videoAdapter.getCount(); i++) {
					String videoPath = (String)videoAdapter.getItem(i);
					// The video that is playing can't be selected, as with a single tap.
					if(!selectVideo.contains(videoPath) && !videoPath.equals(vv.videoUrl)){
						videoAdapter.addNumber(""+i);
						selectVideo.add(videoPath);
					}
				}
				// The video count is taken after the loop because the playing video is skipped,
				// for example 5 videos with one playing shows "4".
				tvSelNumber.setText(""+selectVideo.size());
			}else{
				icSelectall.setBackgroundResource(R.drawable.circle);
				videoAdapter.isSelectAll = false;
				videoAdapter.clearSelect();
				selectVideo.clear();
				tvSelNumber.setText("0");
				topLayoutHide();
			}
		}
	}
	/**
	 * 删除视频
	 */
	private void deleteVideo() {
		// Reuses a single Toast field, cancelling the previous one so repeated taps replace the
		// message instead of queueing it.
		if (selectVideo.isEmpty()) {
			if(toast == null){
				toast = Toast.makeText(getActivity(), "Select Video", Toast.LENGTH_SHORT);
				toast.show();
			}else{
				toast.cancel();
				toast = Toast.makeText(getActivity(), "Select Video", Toast.LENGTH_SHORT);
				toast.show();
			}
		} else {
			// The positive button is added first, then the negative one, and the builder returned
			// by setNegativeButton is used to create and show the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("Tips");
			setPositiveButton(builder);
			setNegativeButton(builder).create().show();
		}
	}
	/**
	 * 删除图片
	 */
	private void deletePhoto() {
		if (selectPhoto.isEmpty()) {
			if(toast == null){
				toast = Toast.makeText(getActivity(), "Select Picture", Toast.LENGTH_SHORT);
				toast.show();
			}else{
				toast.cancel();
				toast = Toast.makeText(getActivity(), "Select Picture", Toast.LENGTH_SHORT);
				toast.show();
			}
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("Tips");
			setPositiveButton(builder);
			setNegativeButton(builder).create().show();
		}
	}

	/**
	 * The listener does nothing; pressing an AlertDialog button dismisses the dialog, so cancel
	 * just closes it and keeps the selection.
	 */
	private AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder) {
		return builder.setNegativeButton("cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {}
				});
	}
	/**
	 * 确定删除
	 */
	private AlertDialog.Builder setPositiveButton(AlertDialog.Builder builder) {
		// On confirm, entries leave the adapter first, then the files go from storage, then the
		// selection list and counter are reset and edit mode is closed.
		return builder.setPositiveButton("delete",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						icSelectall.setBackgroundResource(R.drawable.circle);
						if (isPhoto) {
							// Only the selected paths are deleted; a photo that is not selected is
							// never touched.
							photoAdapter.deletePhoto(selectPhoto);
							for (String loadimg : selectPhoto) {
								File file = new File(loadimg);
								file.delete();
							}
							selectPhoto.clear();
							MainActivity.tvSelNumber.setText("0");
							topLayoutHide();
						} else {
							videoAdapter.deleteVideo(selectVideo);
							for (String videopath : selectVideo) {
								// Deleting an .mp4 also deletes a thumbnail of the same name, for
								// example "clip.mp4" also removes "clip.jpg". replace() swaps
								// every ".mp4" in the path. A video listed by its thumbnail takes
								// its .mp4 along.
								if(videopath.endsWith(".mp4")){
									String replace = videopath.replace(".mp4",".jpg");
                                    File file = new File(replace);
									if(file.exists()){
										file.delete();
									}
								}else if(videopath.endsWith(".jpg")){
									new File(videopath.substring(0,videopath.lastIndexOf("."))+".mp4").delete();
								}
								File file = new File(videopath);
								if(file.exists()){
                                    file.delete();
								}
							}
							// Removing the list from itself empties it, leaving the same result as
							// clear().
							selectVideo.removeAll(selectVideo);
							MainActivity.tvSelNumber.setText("0");
							// Invalidating makes the grid rebuild its item views after the adapter
							// lost entries.
							videoAdapter.notifyDataSetInvalidated();
							topLayoutHide();
						}
					}
				});
	}
	/**
	 * 视频模式切换
	 */
	private void changeVideo() {
		// Shows the player and the divider above the grid, then binds the video list.
		vv.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        videoAdapter.setDatas(videolist);
		gridview.setAdapter(videoAdapter);
	}
	/**
	 * 图片模式切换
	 */
	private void changePhoto() {
        // Playback is paused before the player is hidden so a video doesn't keep running behind
        // the photo grid.
        vv.onPause();
       	vv.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        photoAdapter.setDatas(photolist);
		gridview.setAdapter(photoAdapter);
	}
	/**
	 * 长按事件
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		//Long Press Into EditMode and Show IC
		topLayoutShow();
		// topLayoutShow runs on every long press, even in edit mode, and sets the counter to "0";
		// the code below then overwrites it with the real count.
		if (isPhoto) {
			// The row view's tag holds the adapter's ViewHolder, whose image2 is the selection
			// mark toggled here.
			PhotoAdapter.ViewHolder holder = (PhotoAdapter.ViewHolder) view.getTag();
			String photoPath = photoAdapter.getItem(position);
			if (selectPhoto.contains(photoPath)) {
				holder.image2.setVisibility(View.GONE);
				photoAdapter.delNumber(""+position);
				selectPhoto.remove(photoPath);
			} else {
				holder.image2.setVisibility(View.VISIBLE);
				photoAdapter.addNumber(""+position);
				selectPhoto.add(photoPath);
			}
			MainActivity.tvSelNumber.setText(""+selectPhoto.size());
			// Select-all is lit only when every item is selected, for example 3 of 3; dropping to
			// 0 closes edit mode.
			if(selectPhoto.size() == photoAdapter.getCount()){
				icSelectall.setBackgroundResource(R.drawable.circle_pre);
				photoAdapter.isSelectAll = true;
			}else{
				photoAdapter.isSelectAll = false;
				icSelectall.setBackgroundResource(R.drawable.circle);
				if (selectPhoto.size() == 0) {
					topLayoutHide();
				}
			}
		}else{
			VideoAdapter.ViewHolder holder = (VideoAdapter.ViewHolder) view.getTag();
			String videoPath = (String)videoAdapter.getItem(position);
			// A long press on the playing video selects nothing, closes the just-opened edit mode
			// and shows a notice.
			if(vv.videoUrl != null && vv.videoUrl.equals(videoPath)){
				topLayoutHide();
				Toast.makeText(getActivity(), "Is Playing,Couldn't  delect", Toast.LENGTH_SHORT).show();
			}else{
				if (selectVideo.contains(videoPath)) {
					videoAdapter.isSelectAll = false;
						holder.image2.setVisibility(View.GONE);
						videoAdapter.delNumber(""+position);
						selectVideo.remove(videoPath);
					} else {
						holder.image2.setVisibility(View.VISIBLE);
						videoAdapter.addNumber(""+position);
						selectVideo.add(videoPath);
					}
					MainActivity.tvSelNumber.setText(""+selectVideo.size());
					// Same rule as for photos: full selection lights select-all, and an empty one
					// closes edit mode.
					if(selectVideo.size() == videoAdapter.getCount()){
						icSelectall.setBackgroundResource(R.drawable.circle_pre);
						videoAdapter.isSelectAll = true;
					}else{
						icSelectall.setBackgroundResource(R.drawable.circle);
						videoAdapter.isSelectAll = false;
						if (selectVideo.size() == 0) {
							topLayoutHide();
						}
					 }
			}
		}
		return true;
	}
	/**
	 * 主界面Item点击事件
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In edit mode a tap toggles the item's selection; otherwise it opens the photo or plays
		// the video.
		if (isPhoto) {
			PhotoAdapter.ViewHolder holder = (PhotoAdapter.ViewHolder) view.getTag();
			String image = photoAdapter.getItem(position);
			// EditMode: a click toggles the selection
			if (isSelectOpen) {
				if (selectPhoto.contains(image)) {
					photoAdapter.isSelectAll = false;
					icSelectall.setBackgroundResource(R.drawable.circle);
					holder.image2.setVisibility(View.GONE);
					photoAdapter.delNumber(""+position);
					selectPhoto.remove(image);
				} else {
					holder.image2.setVisibility(View.VISIBLE);
					photoAdapter.addNumber(""+position);
					selectPhoto.add(image);
				}
				MainActivity.tvSelNumber.setText(""+selectPhoto.size());
				if(selectPhoto.size() == photoAdapter.getCount()){
					icSelectall.setBackgroundResource(R.drawable.circle_pre);
					photoAdapter.isSelectAll = true;
				}else{
					photoAdapter.isSelectAll = false;
					icSelectall.setBackgroundResource(R.drawable.circle);
					if (selectPhoto.size() == 0) {
						topLayoutHide();
					}
				}
			}else {
				// Click Image Into PhotoViewActivity
				Intent intent = new Intent(getActivity(),PhotoViewActivity.class);
				// PhotoViewActivity gets the file path under the "path" extra.
				intent.putExtra("path",photoAdapter.getItem(position));
				startActivity(intent);
			}

		} else {
			VideoAdapter.ViewHolder holder = (VideoAdapter.ViewHolder) view.getTag();
			String videoPath = (String)videoAdapter.getItem(position);

			// Tapping the playing video only shows a notice, both in edit mode and out of it.
			if(vv.videoUrl != null && vv.videoUrl.equals(videoPath)){
				Toast.makeText(getActivity(), "Is Playing,Couldn't  delect", Toast.LENGTH_SHORT).show();
			}else {
				if (isSelectOpen) {
					// Edit ActionBar
					if (selectVideo.contains(videoPath)) {
						videoAdapter.isSelectAll = false;
						icSelectall.setBackgroundResource(R.drawable.circle);
						holder.image2.setVisibility(View.GONE);
						videoAdapter.delNumber(""+position);
						selectVideo.remove(videoPath);
						MainActivity.tvSelNumber.setText(""+selectVideo.size());
						if (selectVideo.size() == 0) {
							topLayoutHide();
						}
					} else {
							holder.image2.setVisibility(View.VISIBLE);
							videoAdapter.addNumber(""+position);
							selectVideo.add(videoPath);
						}
					MainActivity.tvSelNumber.setText(""+selectVideo.size());
					if(selectVideo.size() == videoAdapter.getCount()){
						icSelectall.setBackgroundResource(R.drawable.circle_pre);
						videoAdapter.isSelectAll = true;
					}else{
						icSelectall.setBackgroundResource(R.drawable.circle);
						videoAdapter.isSelectAll = false;
						if (selectVideo.size() == 0) {
							topLayoutHide();
						}
					}
				} else {
					// Outside edit mode the player gets the whole video list with the tapped
					// position, then the tapped file's path to play.
					vv.setVideoList(videolist,position);
					String playVideoUrl = videolist.get(position);
					vv.setVideoPath(playVideoUrl);
				}
			}
		}
	}


	/**
	 * Leaves edit mode: restores the logo and settings, hides the select-all, "all" and count
	 * views, keeps delete visible, and turns off select mode on the adapter of the current grid
	 * only.
	 */
	private void topLayoutHide() {
		activity.mianLogo.setVisibility(View.VISIBLE);
		activity.mianSetting.setVisibility(View.VISIBLE);
		icSelectall.setVisibility(View.GONE);
		MainActivity.tvAll.setVisibility(View.GONE);
		tvSelNumber.setVisibility(View.GONE);
		MainActivity.mainDelect.setVisibility(View.VISIBLE);
		isSelectOpen = false;
		if(isPhoto){
			photoAdapter.setSelect(false);
		}else{
			videoAdapter.setSelect(false);
		}
	}

	/**
	 * Enters edit mode and mirrors topLayoutHide; callers that already hold selections must set
	 * the counter again after this.
	 */
	private void topLayoutShow(){
		isSelectOpen = true;
		activity.mianLogo.setVisibility(View.GONE);
		activity.mianSetting.setVisibility(View.GONE);
		icSelectall.setVisibility(View.VISIBLE);
		MainActivity.tvAll.setVisibility(View.VISIBLE);
		tvSelNumber.setVisibility(View.VISIBLE);
		tvSelNumber.setText("0");
		MainActivity.mainDelect.setVisibility(View.VISIBLE);
		if(isPhoto){
			photoAdapter.setSelect(true);
		}else{
			videoAdapter.setSelect(true);
		}
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof MainActivity) {
			((MainActivity) activity).setBackListener(this);
			((MainActivity) activity).setInterception(true);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if( getActivity() instanceof MainActivity ) {
			((MainActivity) getActivity()).setBackListener(null);
			((MainActivity) getActivity()).setInterception(false);
		}
	}


	@Override
	public void onbackForward(int keyCode,KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getActivity().finish();
		}else {
			if (vv != null) {
				vv.onkeyDown(keyCode, event);
			}
		}

	}

}
