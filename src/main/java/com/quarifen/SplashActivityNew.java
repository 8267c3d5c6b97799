package com.quarifen;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarifen.activities.MainActivity;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivityNew extends AppCompatActivity {
    private ImageView mImageViewLogo;
    Thread splashTread;
    Timer timer;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_new);
        this.mImageViewLogo = (ImageView) findViewById(R.id.mImageViewLogo);
        // Both scales start at 0 so the logo grows from nothing; otherwise scaling to 1 below
        // would change nothing.
        this.mImageViewLogo.setScaleX(0.0f);
        this.mImageViewLogo.setScaleY(0.0f);
        StartAnimations();
    }

    private void StartAnimations() {
        // Timeline: 200 ms delay, 500 ms growth, then a 1000 ms wait, so the main screen opens
        // about 1.7 s after start. The overshoot briefly pushes the logo past full size.
        this.mImageViewLogo.animate().scaleX(1.0f).scaleY(1.0f).setDuration(500L).setInterpolator(new OvershootInterpolator()).setStartDelay(200L).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Open the main screen one second after the logo animation ends
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashActivityNew.this, MainActivity.class);
                        SplashActivityNew.this.startActivity(intent);
                        // Finishing keeps the splash off the back stack, so Back never returns
                        // here.
                        SplashActivityNew.this.finish();
                    }
                };
                timer = new Timer();
                timer.schedule(task, 1000L);
            }
        }).start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the splash (Back, Home, or the main screen opened) ends the animation and the
        // timer with its thread, so the main screen does not open after the user left.
        this.mImageViewLogo.animate().cancel();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back on the splash: the timeline runs again and then opens the main screen.
        StartAnimations();
    }
}
