/*
 * Lists saved flight records from the database and lets the user pick some or all of them, then
 * delete them after a confirmation. Records load once in initview. Taps on row images arrive
 * through onImageClick and taps on header icons through onClick, and both paths update
 * selectDatas, the isSelectAll flag, the select-all icon and the count text together. Deletion
 * removes each picked record both from the database, by its date, and from the shown list.
 */
package com.pelrefen.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrefen.R;
import com.pelrefen.adapter.FlyDatasAdapter;
import com.pelrefen.mode.UserDataBean;
import com.pelrefen.utils.DBUtils;

import java.util.ArrayList;
import java.util.List;

public class FlightDatasActivity extends BaseActivity implements View.OnClickListener, FlyDatasAdapter.OnImageClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_selecteall)
    ImageView ivSelecteall;
    TextView topTime;
    TextView topCounts;
    TextView topSpeed;
    TextView topHeight;
    TextView topMileage;
    TextView topPhotos;
    TextView topVideos;
    @BindView(R.id.iv_delecte)
    ImageView ivDelecte;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.tv_selectecounts)
    TextView tvSelectecounts;
    private boolean isSelectAll;
    private DBUtils dbUtils;
    private ArrayList<UserDataBean> userDataBeenList;
    private FlyDatasAdapter adapter;
    /**
     * Holds the records currently picked; contains and remove test membership here, so this relies
     * on UserDataBean equality.
     */
    private List<UserDataBean> selectDatas= new ArrayList<>();
    private List<UserDataBean> selectPostion= new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flyrecord_layout);
        ButterKnife.bind(this);
        // dbUtils must exist before initview, which queries it.
        dbUtils= DBUtils.newInstances(getApplicationContext());
        initview();
    }

    private void initview() {
        ivDelecte.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivSelecteall.setOnClickListener(this);
        // The adapter gets this same list reference, and a delete updates the list before passing
        // it back through setDatas.
        userDataBeenList = dbUtils.queryAll();
        adapter=new FlyDatasAdapter(userDataBeenList);
        listview.setAdapter(adapter);
        adapter.setImageClickListener(this);
    }
    private Toast toast;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_selecteall:
                // Selecting all copies every loaded record into selectDatas and shows the
                // adapter's count; deselecting empties it and shows 0. The flag flips only after
                // the adapter is refreshed.
                if(!isSelectAll){
                    ivSelecteall.setImageResource(R.drawable.selecticon);
                    adapter.isSelectAll=true;
                    tvSelectecounts.setText(adapter.getCount()+"");

                   selectDatas.clear();
                   selectDatas.addAll(userDataBeenList);
                }else{
                    adapter.isSelectAll = false;
                    ivSelecteall.setImageResource(R.drawable.circlew);
                    tvSelectecounts.setText("0");
                    selectDatas.clear();
                }
                adapter.notifyDataSetChanged();
                isSelectAll=!isSelectAll;
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delecte:
                deleteDatas();
                break;
        }
    }

    private void upData() {

    }

    private void  deleteDatas(){
        if(selectDatas.isEmpty()){
            // Any toast still showing is cancelled before a new one appears, so repeated taps show
            // one message instead of queueing several.
            if(toast==null){
                toast=Toast.makeText(this, "Select Picture",Toast.LENGTH_SHORT);
                toast.show();
            }else{
                toast.cancel();
                toast=Toast.makeText(this, "Select Picture",Toast.LENGTH_SHORT);
                toast.show();
            }

        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("Tips");
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setPositiveButton("delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Each record is deleted by the value of getDate, then removeAll drops it from
                    // the in-memory list before the selection is cleared.
                    for (int i = 0; i < selectDatas.size(); i++) {
                        dbUtils.delete(selectDatas.get(i).getDate());
                    }
                    userDataBeenList.removeAll(selectDatas);
                    selectDatas.clear();
                    adapter.setDatas(userDataBeenList);
                    // Shows 0 here, since the selection was cleared just above.
                    tvSelectecounts.setText(selectDatas.size()+"");
                    isSelectAll=false;
                    ivSelecteall.setImageResource(R.drawable.circlew);

                }
            }).create().show();

        }
    }

    @Override
    public void onImageClick(View v) {
      // The tag must hold an Integer row position; unboxing any other tag type throws
      // ClassCastException.
      int position= (int) v.getTag();
        // Tapping a picked row unpicks it and always drops the select-all state. Picking a row
        // turns select-all on only once every record is picked: with 3 records and 2 picked,
        // picking the third gives 3 == 3.
        if (selectDatas.contains(userDataBeenList.get(position))){
            selectDatas.remove(userDataBeenList.get(position));
            isSelectAll=false;
            ivSelecteall.setImageResource(R.drawable.circlew);
        }else {
            selectDatas.add(userDataBeenList.get(position));
            if(selectDatas.size()==userDataBeenList.size()){
                isSelectAll=true;
                ivSelecteall.setImageResource(R.drawable.selecticon);
            }
        }
        tvSelectecounts.setText(selectDatas.size()+"");
        adapter.setSelectItem(selectDatas);
    }
}
