package me.jfenn.attribouter;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Part of the Attribouter stand-in: one block of text for each element of the XML file that has
 * attributes, its attribute values a line each.
 */
public class AboutScreen extends Activity {

    static final String EXTRA_FILE = "file";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(32, 32, 32, 32);
        try (XmlResourceParser parser = getResources().getXml(getIntent().getIntExtra(EXTRA_FILE, 0))) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || parser.getAttributeCount() == 0) {
                    continue;
                }
                StringBuilder block = new StringBuilder(parser.getAttributeValue(0));
                for (int i = 1; i < parser.getAttributeCount(); i++) {
                    block.append('\n').append(parser.getAttributeValue(i));
                }
                TextView text = new TextView(this);
                text.setText(block);
                text.setPadding(0, 0, 0, 24);
                column.addView(text);
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("The about file can't be read", e);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);
        setContentView(scroll);
    }
}
