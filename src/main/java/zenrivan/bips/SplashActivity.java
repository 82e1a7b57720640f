/*
 * Shows nothing for a fixed delay, then opens the tutorial or MainActivity and finishes. The
 * routing runs from a Handler callback two seconds after onCreate. If the activity goes away
 * first, onDestroy removes that callback.
 */
package zenrivan.bips;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    public PrefsStore settings;
    private static int splashDelay = 2000;
    /**
     * Created on the main thread, so the delayed routine runs on the main Looper.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler.postDelayed(new Runnable(){
            @Override
            public void run(){
                settings = new PrefsStore();
                String tut = settings.loadTutorial(SplashActivity.this);
                // When loadTutorial returns "N", the user is sent to the tutorial and any deep
                // link is ignored.
                if(tut.equals("N")) {
                    Intent mainIntent = new Intent(SplashActivity.this, zenrivan.bips.tutorial.MainActivity.class);
                    SplashActivity.this.startActivity(mainIntent);
                } else {
                    final Intent startIntent = getIntent();
                    Uri mDeepLink = startIntent.getData();
                    Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                    if (mDeepLink != null && !mDeepLink.equals("")) {
                        String deepLink = mDeepLink.toString();
                        // Keeps the text after the last slash as the id. A link ending in
                        // faces/123 passes "123". With no slash, the whole string is kept.
                        deepLink = deepLink.substring(deepLink.lastIndexOf("/") + 1, deepLink.length());
                        mainIntent.putExtra("id", deepLink);
                    }
                    SplashActivity.this.startActivity(mainIntent);
                }
                finish();
            }
        }, splashDelay);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the delay ends cancels the pending route.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
