package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for MaterialShowcaseView and its Builder: a dimmed overlay over the activity's content
 * with a title, a content text and a dismiss button, placed above the target view. The dismiss
 * button removes it. With singleUse(id) it shows only once per id, remembered in SharedPreferences.
 */
public class MaterialShowcaseView extends FrameLayout {
    private static final String PREFS_NAME = "material_showcaseview";

    private final LinearLayout box;
    private final TextView titleText;
    private final TextView contentText;
    private final Button dismissButton;
    private View target;
    private int delay;
    private String singleUseId;
    private boolean fade;

    public MaterialShowcaseView(Context context) {
        super(context);
        setBackgroundColor(0xDD000000);
        // The overlay takes every touch, so the screen under it can't be used until it is dismissed.
        setClickable(true);
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        box.setPadding(padding, padding, padding, padding);
        titleText = new TextView(context);
        titleText.setTextColor(0xFFFFFFFF);
        titleText.setTextSize(24);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        contentText = new TextView(context);
        contentText.setTextColor(0xFFFFFFFF);
        contentText.setTextSize(16);
        dismissButton = new Button(context);
        dismissButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        box.addView(titleText);
        box.addView(contentText);
        box.addView(dismissButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        addView(box, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Adds the overlay to the activity's content after the delay, unless its single-use id was shown. */
    void show(final Activity activity) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        content.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (singleUseId != null) {
                    SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                    if (prefs.getBoolean(singleUseId, false))
                        return;
                    prefs.edit().putBoolean(singleUseId, true).apply();
                }
                placeAboveTarget(content);
                content.addView(MaterialShowcaseView.this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                if (fade) {
                    setAlpha(0f);
                    animate().alpha(1f).setDuration(300);
                }
            }
        }, delay);
    }

    private void placeAboveTarget(ViewGroup content) {
        LayoutParams params = (LayoutParams) box.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL;
        if (target != null && target.isShown()) {
            int[] targetAt = new int[2];
            int[] contentAt = new int[2];
            target.getLocationInWindow(targetAt);
            content.getLocationInWindow(contentAt);
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = content.getHeight() - (targetAt[1] - contentAt[1]);
        }
    }

    private void hide() {
        ((ViewGroup) getParent()).removeView(this);
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialShowcaseView showcaseView;

        public Builder(Activity activity) {
            this.activity = activity;
            showcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            showcaseView.target = target;
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            showcaseView.titleText.setText(text);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            showcaseView.contentText.setText(text);
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            showcaseView.dismissButton.setText(text);
            return this;
        }

        public Builder setDelay(int delayMs) {
            showcaseView.delay = delayMs;
            return this;
        }

        public Builder singleUse(String showcaseId) {
            showcaseView.singleUseId = showcaseId;
            return this;
        }

        public Builder useFadeAnimation() {
            showcaseView.fade = true;
            return this;
        }

        public MaterialShowcaseView show() {
            showcaseView.show(activity);
            return showcaseView;
        }
    }
}
