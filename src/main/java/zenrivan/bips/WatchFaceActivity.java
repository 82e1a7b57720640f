/*
 * Shows one watch face using only what its Intent extras carry, with no lookup in the catalogue.
 * The primary colour fills the action bar and the name's background, the secondary colour fills
 * the status bar, and the text colour is used for the name. Glide loads the image from the URL
 * extra. show() writes author, country, features and tags into their string formats. Any colour
 * extra that is missing reads as 0.
 */
package zenrivan.bips;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import zenrivan.bips.watchfaces.R;

/**
 * One watch face, from the extras that WatchFaceAdapter puts, in the colours it hands on.
 */
public class WatchFaceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watchface);
        Intent intent = getIntent();
        // 0 is fully transparent, so a missing colour leaves the bar and the name background with
        // no fill.
        int primaryColor = intent.getIntExtra("COLORE_PRIMARIO", 0);
        int textColor = intent.getIntExtra("COLORE_TESTO", 0);

        String name = intent.getStringExtra("WATCHFACE_NOME");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(primaryColor));
        getWindow().setStatusBarColor(intent.getIntExtra("COLORE_SECONDARIO", 0));
        TextView nameText = findViewById(R.id.nome);
        nameText.setText(name);
        nameText.setBackgroundColor(primaryColor);
        nameText.setTextColor(textColor);

        // Glide fetches the image and sets it on the ImageView once it has loaded, tied to this
        // activity's lifecycle.
        Glide.with(this).load(intent.getStringExtra("WATCHFACE_URL")).into((ImageView) findViewById(R.id.immagine));
        show(R.id.autore, R.string.autore, intent.getStringExtra("WATCHFACE_AUTORE"));
        show(R.id.nazione, R.string.nazione, intent.getStringExtra("WATCHFACE_NAZIONE"));
        show(R.id.caratteristiche, R.string.caratteristiche_label, intent.getStringExtra("WATCHFACE_CARATTERISTICHE"));
        show(R.id.tags, R.string.tags_label, intent.getStringExtra("WATCHFACE_TAGS"));
    }

    /**
     * Each value is placed into its string resource format and then set on the given TextView.
     */
    private void show(int viewId, int format, String value) {
        ((TextView) findViewById(viewId)).setText(getString(format, value));
    }
}
