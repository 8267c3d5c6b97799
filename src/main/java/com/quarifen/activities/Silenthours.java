/*
 * Lets the user turn silent hours on or off and pick a start and an end time, kept in the
 * "silenthours" preferences file. The switch writes the enabled flag at once and shows or hides
 * the time settings. The two time fields and the two time buttons open time pickers, which set
 * startTime or endTime and the shown text. Save acts only while enabled: when both time strings
 * parse, it stores the enabled flag with the shown texts, and otherwise it can store the flag as
 * off. On the next launch the stored texts fill the fields and become startTime and endTime.
 */
package com.quarifen.activities;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.quarifen.MyApplication;
import com.quarifen.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Silenthours extends AppCompatActivity implements View.OnClickListener {

    Button btnStartTime;
    Button btnEndTime;
    Button btnSave;

    /**
     * Set to the current time each time a picker opens, and passed to the picker as its initial
     * time.
     */
    private int mHour_start, mMinute_start;
    private int mHour_end, mMinute_end;

    EditText txtTimeStart, txtTimeEnd;

    /**
     * Picked times in "H:m" form from the pickers, or the stored texts after onCreate; "-" means
     * nothing was stored.
     */
    String startTime="", endTime = "";

    /**
     * Set to false by the constructor, and only the save branch of onClick changes it.
     */
    Boolean valid;

    RelativeLayout rlContainer = null;

    Switch swEnable = null;
    /**
     * Mirrors the switch: read from "silentEnabled" in onCreate and updated by the switch
     * listener. Save does nothing while it is false.
     */
    Boolean blEnabled;

    SharedPreferences sharedPref;

    public Silenthours() {
        valid = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to following the system when the app setting is neither forced on nor forced
        // off.
        if (MyApplication.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (MyApplication.getInstance().isNightModeDisabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }

        setContentView(R.layout.silenthours);

        rlContainer = findViewById(R.id.slsettings);
        swEnable = findViewById(R.id.swEnable);

        btnStartTime = findViewById(R.id.btn_start_time);
        btnEndTime = findViewById(R.id.btn_end_time);
        txtTimeStart = findViewById(R.id.in_time_start);
        txtTimeEnd = findViewById(R.id.in_time_end);
        btnSave = findViewById(R.id.btn_save);

        btnStartTime.setOnClickListener(this);
        btnEndTime.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        sharedPref = getSharedPreferences("silenthours", MODE_PRIVATE);

        blEnabled = sharedPref.getBoolean("silentEnabled", false);

        if (blEnabled) {
            rlContainer.setVisibility(View.VISIBLE);
            swEnable.setChecked(true);
        } else {
            swEnable.setChecked(false);
        }

        startTime = sharedPref.getString("silentHoursStart", "-");
        endTime = sharedPref.getString("silentHoursEnd", "-");

        // Fills both fields unless both values are missing; when only one is stored, the other
        // field shows "-".
        if (!(startTime.equals("-") && endTime.equals("-"))) {
            txtTimeStart.setText(startTime);
            txtTimeEnd.setText(endTime);
        }

        swEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Written at once with apply and separately from Save, so turning the switch off
                // disables silent hours without saving the times.
                SharedPreferences.Editor editor = sharedPref.edit();

                if (isChecked) {
                    rlContainer.setVisibility(View.VISIBLE);
                    editor.putBoolean("silentEnabled", true);
                    blEnabled = true;
                } else {

                    rlContainer.setVisibility(View.GONE);
                    editor.putBoolean("silentEnabled", false);
                    blEnabled = false;
                }
                editor.apply();

            }
        });

        // On Honeycomb and later the fields keep a text input type and are made selectable; on
        // older versions they get no input type. Either way, the click listeners below open the
        // pickers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            txtTimeStart.setRawInputType(InputType.TYPE_CLASS_TEXT);
            txtTimeStart.setTextIsSelectable(true);

            txtTimeEnd.setRawInputType(InputType.TYPE_CLASS_TEXT);
            txtTimeEnd.setTextIsSelectable(true);
        } else {
            txtTimeStart.setRawInputType(InputType.TYPE_NULL);
            txtTimeStart.setFocusable(true);

            txtTimeEnd.setRawInputType(InputType.TYPE_NULL);
            txtTimeEnd.setFocusable(true);
        }

        txtTimeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartCal();
            }
        });

        txtTimeEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEndCal();
            }
        });

        // With the window focusable, this flag stops it from working with the input method, so
        // tapping a time field does not raise the soft keyboard.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    public void onClick(View v) {

        // Compares view references, so only the three buttons registered in onCreate reach these
        // branches.
        if (v == btnStartTime) {
            showStartCal();
        } else if (v == btnEndTime) {
            showEndCal();
        } else if (v == btnSave) {

            if (blEnabled) {

                try {
                    // Parses the startTime and endTime fields rather than the displayed text. If
                    // either fails to parse (not picked yet), valid keeps its earlier value and the
                    // user is told.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm");
                    // DateFormat.parse(String) reads only the leading text it needs, so the " am"
                    // or " pm" suffix of a text stored earlier does not stop the parse.
                    Date stm = dateFormat.parse(startTime);

                    // Date.compareTo returns only -1, 0 or 1, and every case sets valid to true,
                    // so both times parsing is enough. Any order is accepted: start 22:00 with end
                    // 6:00 is stored as it is.
                    int compareTo = stm.compareTo(new SimpleDateFormat("hh:mm").parse(endTime));

                    switch (compareTo) {
                        case -1:
                            valid = true;
                            break;
                        case 0:
                            valid = true;
                            break;
                        case 1:
                            valid = true;
                            break;
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Pick the start and end times", Toast.LENGTH_SHORT).show();
                }

                SharedPreferences.Editor editor = sharedPref.edit();

                if (valid) {
                    editor.putBoolean("silentEnabled", true);
                    // Stores the shown texts, which carry the " am" or " pm" suffix, rather than
                    // startTime and endTime; these texts become startTime and endTime on the next
                    // launch.
                    editor.putString("silentHoursStart", txtTimeStart.getText().toString());
                    editor.putString("silentHoursEnd", txtTimeEnd.getText().toString());
                    editor.apply();

                    Toast.makeText(this, "Silent Hours updated", Toast.LENGTH_SHORT).show();

                } else {
                    // Reached when parsing failed while valid is still false from the constructor.
                    editor.putBoolean("silentEnabled", false);
                    editor.apply();
                }
            }
        }
    }

    private void showStartCal()
    {
        // The calendar starts at the current time, which becomes the picker's initial value. The
        // final false argument opens the picker in 12-hour mode.
        final Calendar c = Calendar.getInstance();
        mHour_start = c.get(Calendar.HOUR_OF_DAY);
        mMinute_start = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                // The picked hour and minute go into the same calendar only so that its AM_PM
                // field can be read: hourOfDay 0 to 11 gives "am", and 12 to 23 gives "pm".
                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                c.set(Calendar.MINUTE, minute);

                String AM_PM;
                if (c.get(Calendar.AM_PM) == Calendar.AM)
                    AM_PM = "am";
                else
                    AM_PM = "pm";

                // The hour stays in 24-hour form and neither part is zero-padded: picking 14:05
                // gives startTime "14:5" and the text "14:5 pm".
                startTime = hourOfDay + ":" + minute;
                txtTimeStart.setText(startTime + " " + AM_PM);

            }
        }, mHour_start, mMinute_start, false);
        timePickerDialog.show();
    }

    private void showEndCal()
    {
        // Works like showStartCal, but for the end time, and writes endTime and txtTimeEnd.
        final Calendar c = Calendar.getInstance();
        mHour_end = c.get(Calendar.HOUR_OF_DAY);
        mMinute_end = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                c.set(Calendar.MINUTE, minute);

                String AM_PM;
                if (c.get(Calendar.AM_PM) == Calendar.AM)
                    AM_PM = "am";
                else
                    AM_PM = "pm";

                endTime = hourOfDay + ":" + minute;
                txtTimeEnd.setText(endTime + " " + AM_PM);
            }
        }, mHour_end, mMinute_end, false);
        timePickerDialog.show();
    }
}
