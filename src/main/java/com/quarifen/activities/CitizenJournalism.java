/*
 * Collects a reader's story from four text fields and posts them as form parameters on a
 * background thread. When the post returns, that thread signals messageHandler, which parses the
 * stored response as JSON and shows its "message" in a dialog on the main thread. The response
 * reaches the handler only through the strResponse field, so the post must finish writing it
 * before the message is sent.
 */
package com.quarifen.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.quarifen.MyApplication;
import com.quarifen.R;
import com.quarifen.helper.HttpPost;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a reader's story (name, email, title and text) to the newsroom and shows the server's
 * "message" text in a dialog.
 */
public class CitizenJournalism extends AppCompatActivity {

    Toolbar toolbar;
    EditText name, email, storyTitle, story;
    Button send;
    /**
     * Reused for every send; it is cleared and refilled from the fields on each tap.
     */
    Map<String, String> storyParam;
    /**
     * Holds the last server response, written by the sending thread and read by messageHandler.
     */
    String strResponse = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode
        if (MyApplication.getInstance().isNightModeEnabled()) {
            // Set before setContentView so the layout is inflated in the chosen theme.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (MyApplication.getInstance().isNightModeDisabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        setContentView(R.layout.activity_citizen_journalism);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("Citizen Journalism");
        }
        storyParam = new HashMap<>();
        name = (EditText) findViewById(R.id.name);
        email = (EditText) findViewById(R.id.email);
        storyTitle = (EditText) findViewById(R.id.storyTitle);
        story = (EditText) findViewById(R.id.story);
        send = (Button) findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are read on the main thread; the post runs on its own thread and the
                // dialog comes back through the handler.
                storyParam.clear();
                storyParam.put("name", name.getText().toString());
                storyParam.put("email", email.getText().toString());
                storyParam.put("title", storyTitle.getText().toString());
                storyParam.put("story", story.getText().toString());
                // The network call cannot run on the main thread, so it runs here, and each tap
                // starts a new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HttpPost httpPost = new HttpPost();
                            // Posts the map filled just above; the response replaces whatever
                            // strResponse held before.
                            strResponse = httpPost.performPostCall("https://apps.example/citizenjournalism", storyParam);
                            // Sent only after strResponse is assigned, so the handler reads this
                            // call's response. If the post throws, no message is sent and no
                            // dialog appears.
                            messageHandler.sendEmptyMessage(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Bound to the main thread's looper, as the activity is created there.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // A response that is not JSON, or that lacks a "message" key, throws
                // JSONException, and then no dialog is shown.
                JSONObject jsonObject = new JSONObject(strResponse);
                showAlert(jsonObject.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CitizenJournalism.this);
        // The dialog cannot be cancelled, so it closes only through OK, whose listener does
        // nothing beyond the default dismissal.
        builder.setMessage(message).setTitle("Citizen Journalism").setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
        builder.create().show();
    }
}
