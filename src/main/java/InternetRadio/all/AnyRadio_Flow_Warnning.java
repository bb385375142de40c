/*
 * Edits the data-traffic warning: a maximum traffic number typed in, and a seek bar choosing what
 * fraction of it triggers the warning. Both fields start from the current static values in
 * AnyRadioApplication. OK parses the number, maps the seek bar to a fraction between 0.5 and 1.0,
 * and stores the threshold, the raw values and their "key=value" strings. It then calls
 * Save_Setting_Mark and resets the warning flags. Cancel, the back button and the back key close
 * the screen without saving. The activity registers itself in a static field, which onDestroy
 * clears only if it still points to this instance.
 */
package InternetRadio.all;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

public class AnyRadio_Flow_Warnning extends BaseActivity {
    /**
     * Alias of this; a local touch listener in ListenerTrafficWarningButton shadows it.
     */
    AnyRadio_Flow_Warnning pList = this;
    AnyRadioApplication app = null;
    private ImageButton BackButton;
    private TextView title;
    private EditText TrafficNumber = null;
    private Button TrafficOKButton = null;
    private Button TrafficCancelButton = null;
    private SeekBar TrafficSeekBar = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traffic_monitoring_warning);
        app = (AnyRadioApplication)getApplicationContext();
        AnyRadioApplication.pAnyRadio_Flow_Warnning = this;
        SetWarningTraffic();
    }

    private void SetWarningTraffic() {
        title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.traffic_warning));
        ListenerTrafficWarningButton();
    }

    private void ListenerTrafficWarningButton() {
        TrafficOKButton = (Button) findViewById(R.id.Button_OK);
        TrafficCancelButton = (Button) findViewById(R.id.Button_Cancel);
        TrafficSeekBar = (SeekBar)findViewById(R.id.traffic_seekbar);
        TrafficNumber = (EditText)findViewById(R.id.traffic_key_id);
        BackButton = (ImageButton) findViewById(R.id.BtnBack);
        // Swaps the back button's background on press and release; returning false lets the click
        // listener still fire.
        View.OnTouchListener pList = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                case R.id.BtnBack:
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.setBackgroundResource(R.drawable.playbutton_ground);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.setBackgroundResource(R.drawable.background);
                    }
                    break;
                default:
                    break;
                }
                return false;
            }
        };
        BackButton.setOnTouchListener(pList);
        
        BackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Prefills both controls from the last saved values.
        TrafficNumber.setText(AnyRadioApplication.Available_TRAFFIC_MAX_NUMBER + "");
        TrafficSeekBar.setMax(AnyRadioApplication.SEEKBAR_MAX_NUMBER);
        TrafficSeekBar.setProgress(AnyRadioApplication.Warning_Tune_Seekbar);
        // All callbacks are empty; the seek bar is read only when OK is pressed.
        TrafficSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        
        TrafficOKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // An empty or non-numeric limit is refused with a message.
                try {
                    // parseInt throws before the assignment, so a bad entry leaves the stored
                    // maximum unchanged and the screen open.
                    AnyRadioApplication.Available_TRAFFIC_MAX_NUMBER = Integer.parseInt(TrafficNumber.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(AnyRadio_Flow_Warnning.this, getString(R.string.empty_data), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Held as a float so the division below is not integer division.
                float currentProgress = TrafficSeekBar.getProgress();
                AnyRadioApplication.Warning_Tune_Seekbar = TrafficSeekBar.getProgress();
                float temp1 = currentProgress / AnyRadioApplication.SEEKBAR_MAX_NUMBER;
                // Maps progress 0 to 0.5 and full progress to 1.0. For example, if the maximum
                // were 100 and the progress 40, temp1 is 0.4 and temp is 0.7.
                double temp = 0.5d + (temp1 * 0.5d);//计算出来的百分比
                // The fields are written only when OK is pressed, together with the settings
                // file.
                AnyRadioApplication.Percentage = temp;
                AnyRadioApplication.ENABLE_TUNE_PERCENTAGE = "traffic_percentage=" + Float.toString((float)temp);
                // The threshold is the maximum times the fraction, truncated; for example 500 at
                // 0.7 gives 350. TRAFFIC_WARNING_NUMBER below holds the same number.
                AnyRadioApplication.ENABLE_WARNING_NUMBER = "warning_number=" + (int)(AnyRadioApplication.Available_TRAFFIC_MAX_NUMBER * AnyRadioApplication.Percentage);
                AnyRadioApplication.ENABLE_MAX_NUMBER = "max_number=" + AnyRadioApplication.Available_TRAFFIC_MAX_NUMBER;
                AnyRadioApplication.ENABLE_WARNING_TUNE_SEEKBAR = "warning_tune_seekbar=" + AnyRadioApplication.Warning_Tune_Seekbar;
                AnyRadioApplication.TRAFFIC_WARNING_NUMBER =  (int)(AnyRadioApplication.Available_TRAFFIC_MAX_NUMBER * AnyRadioApplication.Percentage);
                AnyRadio_CommonFuncs.Save_Setting_Mark();
                // Both flags are reset only on a successful save; Cancel and back leave them as
                // they were.
                AnyRadioApplication.TrafficWarningPrompt = 0;
                AnyRadioApplication.WarningFlag = 0;
                finish();
            }
        });
        
        TrafficCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (AnyRadioApplication.pAnyRadio_Flow_Warnning == this) {
            AnyRadioApplication.pAnyRadio_Flow_Warnning = null;
        }
        super.onDestroy();
    }

    /**
     * Menu goes to the superclass; a first back press finishes. Every other key, including back,
     * returns true without reaching the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_MENU:
            flag = super.onKeyDown(keyCode, event);
            break;
        case KeyEvent.KEYCODE_BACK:
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                finish();
            }
            break;
        default:
            break;
        }
        return flag;
    }
}
