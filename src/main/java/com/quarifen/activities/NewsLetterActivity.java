/*
 * Subscribes an email address to a newsletter. When the keyboard action fires, subscribe reads the
 * field and, if it is not empty, posts the address, list "1", boolean "true" and a promotion flag
 * taken from the checkbox to the subscribe URL on a new thread. That thread stores the reply in
 * strResponse and signals messageHandler. The handler runs on the main thread and shows either the
 * reply's "message" or a failure text in a dialog.
 */
package com.quarifen.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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

public class NewsLetterActivity extends AppCompatActivity {

    Toolbar toolbar;
    EditText emailPref;
    /**
     * The last address sent for subscription; written in onCreate and subscribe.
     */
    String initialEmail = "";
    /**
     * Request parameters; built once in onCreate and rebuilt from scratch before each post.
     */
    Map<String, String> newsLetterParam;
    CheckBox promotional;
    String strResponse = "";

    private boolean finalDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode
        if (MyApplication.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if(MyApplication.getInstance().isNightModeDisabled()){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }else{
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        setContentView(R.layout.activity_news_letter);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("News Letter");
        }
        newsLetterParam = new HashMap<>();
        promotional = (CheckBox) findViewById(R.id.chkSelected);

        emailPref = (EditText) findViewById(R.id.searchBox);
        // This is read straight after inflation, so it holds only the layout's initial text.
        String currentEmail = emailPref.getText().toString();


        if (currentEmail != null && !currentEmail.equals("")) {
            emailPref.setText(currentEmail);
            initialEmail = currentEmail;
        }
        // These starting values last only until the first send, because subscribe clears the map.
        newsLetterParam.put("email", emailPref.getText().toString());
        newsLetterParam.put("list", "1");
        newsLetterParam.put("boolean", "true");
        if (promotional.isChecked()) {
            newsLetterParam.put("promotion", "1");
        } else {
            newsLetterParam.put("promotion", "0");
        }



        // The keyboard's done action sends what has been typed.
        emailPref.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                subscribe();
                return true;
            }
        });
    }

    /**
     * An empty field sends nothing. Otherwise the text is recorded in initialEmail and posted.
     */
    private void subscribe() {
        final String strEmailNew = emailPref.getText().toString();
        String strEmailNew_1 = emailPref.getText().toString();
        if (strEmailNew.equals("")){
            emailPref.setText(strEmailNew_1);
        } else {
            emailPref.setText(strEmailNew);
            initialEmail = strEmailNew;
            // Creating new thread to execute the start of News Letter Subscription...
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpPost httpPost = new HttpPost();
                        // Clearing first means no value from an earlier send can carry over.
                        newsLetterParam.clear();
                        newsLetterParam.put("email", strEmailNew);
                        newsLetterParam.put("list", "1");
                        newsLetterParam.put("boolean", "true");
                        // The checkbox is read at send time, so its current tick state goes out.
                        if (promotional.isChecked()) {
                            newsLetterParam.put("promotion", "1");
                        } else {
                            newsLetterParam.put("promotion", "0");
                        }
                        strResponse = httpPost.performPostCall("https://apps.example/newsletter/subscribe", newsLetterParam);
                        // Message 0 only wakes the handler, which reads strResponse. If
                        // performPostCall throws, no message is sent and no dialog appears.
                        messageHandler.sendEmptyMessage(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

    }

    /**
     * Created with the activity on the main thread, so it is bound to the main looper and may show
     * dialogs.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                // The response must be a JSON object with a string "message". Otherwise (the post
                // failed, so the response is empty) the trace is printed and the failure is shown.
                JSONObject jsonObject = new JSONObject(strResponse);
                NewsLetterActivity.this.finalDialog = true;
                // finalDialog is set before the lookup, so a reply without "message" sets it and
                // then shows the failure text through the JSONException.
                showAlert(jsonObject.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
                showAlert("Subscription failed, please try again.");
            }
        }
    };

    private void showAlert(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(NewsLetterActivity.this);
        // Not cancelable, so it closes only through OK, whose empty listener just lets the dialog
        // dismiss.
        builder.setMessage(message).setTitle("Daily News").setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
