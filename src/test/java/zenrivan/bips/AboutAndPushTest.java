/*
 * Robolectric tests for the about entry and for push messages. The about test follows the screens
 * the menu entry starts and reads the text column of the final one. The push test feeds
 * FireMsgService a notification message and a data-only message, then checks what
 * NotificationManager holds. Screens.next returns the activity that a screen started.
 */
package zenrivan.bips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import zenrivan.bips.watchfaces.R;

@RunWith(RobolectricTestRunner.class)
public class AboutAndPushTest {

    @Test
    public void aboutEntryShowsWhatAboutXmlLists() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.info);
        Activity about = Screens.next(main);
        // AboutActivity finishes at once, having already started the screen that shows the text.
        assertTrue(about.isFinishing());

        Activity screen = Screens.next(about);
        // The ScrollView's first child is the column of TextViews. They are joined with newlines,
        // so a name and its licence read as "Gson\nApache License 2.0".
        ViewGroup column = (ViewGroup) Screens.find(screen.getWindow().getDecorView(), ScrollView.class).getChildAt(0);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < column.getChildCount(); i++) {
            shown.append(((TextView) column.getChildAt(i)).getText()).append('\n');
        }
        assertTrue(shown.toString(), shown.toString().startsWith("Watch Faces\nA catalogue of watch faces"));
        assertTrue(shown.toString(), shown.toString().contains("Zenrivan\nAndroidX"));
        assertTrue(shown.toString(), shown.toString().contains("Gson\nApache License 2.0"));
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensTheCatalogue() {
        FireMsgService service = Robolectric.buildService(FireMsgService.class).create().get();
        Bundle data = new Bundle();
        // These gcm.n keys give the RemoteMessage a notification part whose body is the text.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.body", "New faces are in");
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("New faces are in", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Auto-cancel means tapping the notification also removes it.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The content intent must lead back to the catalogue screen.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // This message has only data keys, so the count staying at 1 shows that no notification
        // was posted for it.
        Bundle dataOnly = new Bundle();
        dataOnly.putString("faces", "9");
        service.onMessageReceived(new RemoteMessage(dataOnly));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
