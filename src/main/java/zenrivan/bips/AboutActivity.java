/*
 * Opens Attribouter's about screen from the about XML resource and finishes at once, so this
 * activity keeps no screen of its own.
 */
package zenrivan.bips;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import me.jfenn.attribouter.Attribouter;

import zenrivan.bips.watchfaces.R;

public class AboutActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Attribouter.from(this).withFile(R.xml.about)
        .show();
    finish();
  }
}
