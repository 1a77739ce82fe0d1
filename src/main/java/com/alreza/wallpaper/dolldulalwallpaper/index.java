/*
 * Shows a full-screen, untitled screen with one centred white text taken from the launching
 * intent. If a positive timeout in milliseconds arrives, it later returns RESULT_OK with an extra
 * whose name is read from preferences, then closes. On creation it also copies one stored
 * preference value under another key.
 */
package com.alreza.wallpaper.dolldulalwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class index extends Activity {
    Bundle extras;
    long timeout;
    String message;
    SharedPreferences prefs;
    String resultKey;
    CountDownTimer countDownTimer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        // With no extras, timeout is 0, so no timer starts and the screen stays until closed.
        if (extras == null) {
            timeout=0;
            message="";
        }else{
            // getLong yields 0 when the key is absent, which also skips the timer.
            timeout= extras.getLong("samudragupta");
            message= extras.getString("indians");
        }
        prefs = getSharedPreferences("lies", Context.MODE_PRIVATE);
        // Read once here and later used as the extra's name; it defaults to "" when unset.
        resultKey =prefs.getString("raising","");
        // Copies the "welding" value, or "" if absent, into "jagadev"; apply saves it
        // asynchronously.
        prefs.edit().putString("jagadev", prefs.getString("welding", "")).apply();
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout layout = new RelativeLayout(this);
        TextView textView = new TextView(this);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setText(message);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(textView, textViewLayoutParams);
        setContentView(layout);
        if(timeout>0) {
            // The interval equals the whole duration and onTick is empty, so only onFinish has an
            // effect.
            countDownTimer = new
                    CountDownTimer(timeout,
                            timeout) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            // For example, if "raising" holds "k", the caller receives an extra
                            // "k" with value "".
                            Intent intent = new Intent();
                            intent.putExtra(resultKey,"");
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    };
            countDownTimer.start();
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is null when timeout was not positive. Cancelling it stops onFinish from
        // calling setResult and finish after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
