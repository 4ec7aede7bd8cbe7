/*
 * Screen for browsing files in either phone storage or the SD card, shown as a fragment inside
 * layout_content. onCreate binds the views, wires the three header icons to onClick and loads the
 * phone fragment. Later taps on the storage icons change the highlighted icon and swap the
 * fragment together through switchFragment. The isPhone and isFileOpen flags decide what the back
 * icon does.
 */
package com.pelrefen.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrefen.R;
import com.pelrefen.fragment.PhoneFilesFragment;
import com.pelrefen.fragment.SdcardFilesFragment;

public class FilesActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FilesActivity";

    @BindView(R.id.ic_selectall)
    ImageView icSelectall;
    @BindView(R.id.ic_ip)
    ImageView icIp;
    @BindView(R.id.ic_sd)
    ImageView icSd;
    @BindView(R.id.ic_back)
    ImageView icBack;
    @BindView(R.id.layout_content)
    RelativeLayout layoutContent;
    private FragmentManager fm;
    /**
     * Remembers which storage tab is active so the back icon can rebuild the same fragment, and is
     * kept in step with the icon images in onClick.
     */
    public boolean isPhone=true;//false:sd
    /**
     * When true, back reloads the current tab's fragment instead of closing the screen; within
     * this class it is only ever cleared, on that back press.
     */
    public boolean isFileOpen=false;
    /**
     * These public toolbar handles are looked up by id in initViews rather than by ButterKnife,
     * and fileSelectall uses the same view id as icSelectall.
     */
    public LinearLayout fileall_layout;
    public ImageView fileDelete;
    public ImageView fileDownload;
    public ImageView fileSelectall;
    public TextView file_sel_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and findViewById, because the required
        // bindings throw when a view is missing.
        setContentView(R.layout.activity_files);
        ButterKnife.bind(this);
        initViews();
        // Runs after initViews and also stores fm, which switchFragment relies on for every later
        // tab change.
        setDefaultFragment();
    }

    private void setDefaultFragment() {
        fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace drops whatever fragment fills layout_content, so the phone list always starts
        // from a fresh instance.
        transaction.replace(R.id.layout_content,new PhoneFilesFragment());
        transaction.commit();
    }
    private void initViews() {
        fileall_layout = (LinearLayout)findViewById(R.id.fileall_layout);
        fileDelete = (ImageView)findViewById(R.id.file_delete);
        fileDownload = (ImageView)findViewById(R.id.file_download);
        fileSelectall = (ImageView)findViewById(R.id.ic_selectall);
        file_sel_number =(TextView) findViewById(R.id.tvfile_sel_number);
        // icIp and icSd are filled by ButterKnife, so this must follow the bind call in onCreate.
        icIp.setOnClickListener(this);
        icSd.setOnClickListener(this);
        icBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every tap on a header icon hides the download and delete icons first, so a tab change or
        // a back press leaves no file action showing.
        fileDownload.setVisibility(View.GONE);
        fileDelete.setVisibility(View.GONE);
        switch (v.getId()){
            case R.id.ic_back:
                // Example: on the SD tab with a file open, back sets the SD icons, rebuilds
                // SdcardFilesFragment and clears isFileOpen; a second back then finishes the
                // activity.
                if(isFileOpen) {
                    if (isPhone) {
                        icIp.setImageResource(R.drawable.folder_ip_sel);
                        icSd.setImageResource(R.drawable.folder_sd_nor);
                        isPhone = true;
                        switchFragment(0);
                    } else {
                        icIp.setImageResource(R.drawable.folder_ip_nor);
                        icSd.setImageResource(R.drawable.folder_sd_sel);
                        isPhone = false;
                        switchFragment(1);
                    }
                    isFileOpen=false;
                }else {
                    finish();
                }

                break;
            case R.id.ic_ip:
                icIp.setImageResource(R.drawable.folder_ip_sel);
                icSd.setImageResource(R.drawable.folder_sd_nor);
                isPhone=true;
                switchFragment(0);
                break;
            case R.id.ic_sd:
                icIp.setImageResource(R.drawable.folder_ip_nor);
                icSd.setImageResource(R.drawable.folder_sd_sel);
                isPhone = false;
                switchFragment(1);
                break;

        }
    }

    private void switchFragment(int fragment) {
        FragmentTransaction transaction = fm.beginTransaction();

        // 0 selects the phone fragment and 1 the SD fragment; any other value commits an empty
        // transaction and leaves the current fragment in place.
        switch (fragment) {
            case 0:
                transaction.replace(R.id.layout_content,new PhoneFilesFragment());
                break;
            case 1:
                transaction.replace(R.id.layout_content,new SdcardFilesFragment());
                break;
        }
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
