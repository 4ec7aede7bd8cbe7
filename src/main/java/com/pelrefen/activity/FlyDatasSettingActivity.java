/*
 * Settings screen for two integer flight values stored in SPUtils under "Flyjuli" and "Flygaodu"
 * (default 30). Two seek bars show them on text labels, with offsets of 20 and 10. A switch
 * ("isChecked", default true) resets both values to 30 and locks the bars against touch. The save
 * button writes the label values back, but only when LogicWiFi.IsConnect() returns nonzero.
 */
package com.pelrefen.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevan.lgwifilib.LogicWiFi;
import com.pelrefen.R;
import com.pelrefen.utils.SPUtils;

public class FlyDatasSettingActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.ic_back)
    ImageView icBack;
    @BindView(R.id.seek01)
    SeekBar seek01;
    @BindView(R.id.setting_juli)
    TextView settingJuli;
    @BindView(R.id.seek02)
    SeekBar seek02;
    @BindView(R.id.setting_gaodu)
    TextView settingGaodu;
    @BindView(R.id.sw)
    SwitchCompat sw;
    @BindView(R.id.ic_save)
    TextView icSave;
    /**
     * Stored values read at startup; they are used only to position the seek bars.
     */
    private int flyjuli;
    private int flygaodu;
    /**
     * Reset to false on every seek bar change.
     */
    private boolean isSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datasetting);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        icBack.setOnClickListener(this);
        icSave.setOnClickListener(this);
        seek01.setOnSeekBarChangeListener(this);
        seek02.setOnSeekBarChangeListener(this);
        sw.setOnCheckedChangeListener(this);
        flyjuli = (int) SPUtils.get(this, "Flyjuli", 30);
        flygaodu = (int) SPUtils.get(this, "Flygaodu", 30);
        boolean ischeck = (boolean) SPUtils.get(this, "isChecked", true);
        sw.setChecked(ischeck);
        // Progress is the value minus 20, the reverse of the display in onProgressChanged; the
        // default 30 gives progress 10.
        seek01.setProgress(flyjuli - 20);
        // The offset here is 10, so the default 30 gives progress 20.
        seek02.setProgress(flygaodu - 10);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.ic_save:
                // A zero result from IsConnect() skips the save silently, with no toast.
                if (LogicWiFi.getInstance().IsConnect() != 0) {
                    if (!isSave) {
                        // The values come from the labels rather than from progress, so what is
                        // saved is exactly what onProgressChanged last displayed.
                        int juli = Integer.parseInt(settingJuli.getText().toString());
                        int gaodu = Integer.parseInt(settingGaodu.getText().toString());
                        SPUtils.put(FlyDatasSettingActivity.this, "Flyjuli", juli);
                        SPUtils.put(FlyDatasSettingActivity.this, "Flygaodu", gaodu);
                        icSave.setBackgroundResource(R.drawable.savebg_pre);
                        Toast.makeText(FlyDatasSettingActivity.this, "Save Successfully", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This runs for programmatic setProgress calls as well as for drags, so any progress
        // change marks the settings as unsaved.
        isSave = false;
        icSave.setBackgroundResource(R.drawable.savebg_nor);
        switch (seekBar.getId()) {
            case R.id.seek01:
                // Example: progress 10 shows "30".
                settingJuli.setText(20 + progress + "");
                break;
            case R.id.seek02:
                // Progress 30 is remapped to 20 before display, so both 20 and 30 show "30" (10 +
                // 20).
                if (progress == 30) {
                    progress = 20;
                }
                settingGaodu.setText(10 + progress + "");
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.e("123456", "onCheckedChanged: " + isChecked);
        if (isChecked) {
            // Checking the switch stores the defaults right away, without needing the save button.
            SPUtils.put(this, "Flyjuli", 30);
            SPUtils.put(this, "Flygaodu", 30);
            SPUtils.put(this, "isChecked", isChecked);
            // Progress 10 and 20 display 30 and 30, matching the values just stored.
            seek01.setProgress(10);
            seek02.setProgress(20);
            // A touch listener that returns true consumes every event, so the SeekBar never sees
            // the drag and stays fixed.
            seek01.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View iv, MotionEvent event) {
                    return true;
                }
            });
            seek02.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View iv, MotionEvent event) {
                    return true;
                }
            });
            // Set after the setProgress calls, whose onProgressChanged would otherwise leave the
            // "nor" background in place.
            icSave.setBackgroundResource(R.drawable.savebg_pre);
        } else {
            // Returning false passes events on to the SeekBar, which makes it draggable again.
            seek01.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View iv, MotionEvent event) {
                    return false;
                }
            });
            seek02.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View iv, MotionEvent event) {
                    return false;
                }
            });
            // Only the flag is stored; the current values stay as they are until the user saves.
            SPUtils.put(this, "isChecked", isChecked);
            icSave.setBackgroundResource(R.drawable.savebg_nor);
        }
    }


}
