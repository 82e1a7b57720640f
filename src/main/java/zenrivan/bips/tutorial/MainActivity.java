/*
 * Shows the tutorial layout and waits for the done button. A tap saves the seen flag first, then
 * starts the catalogue, and finishes this screen so Back does not return to it.
 */
package zenrivan.bips.tutorial;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import zenrivan.bips.PrefsStore;
import zenrivan.bips.watchfaces.R;

/**
 * Tells a new user how the app is used; its done button marks the tutorial seen and opens the
 * catalogue.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        findViewById(R.id.fatto).setOnClickListener(v -> {
            new PrefsStore().markTutorialSeen(this);
            // The name is fully qualified because this class is also called MainActivity.
            startActivity(new Intent(this, zenrivan.bips.MainActivity.class));
            finish();
        });
    }
}
