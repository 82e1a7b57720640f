/*
 * Each test writes a five-byte file to external storage, picks a companion app and an install
 * entry in the main menu, and chooses that file in CaricaBin's picker. The checks then look for
 * exact copies under Android/data/<package>/files. The stock-face mode also taps a row in a
 * MaterialDialog and copies into each folder of that face. The slot mode writes to fixed ids.
 * Further cases cover the automatic choice with Zepp missing, a face absent from the catalogue, a
 * failing copy and a wrong extension.
 */
package zenrivan.bips;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import zenrivan.bips.watchfaces.R;

@RunWith(RobolectricTestRunner.class)
public class CaricaBinTest {

    /**
     * Every copy must match these bytes exactly.
     */
    private static final byte[] FACE = {1, 2, 3, 4, 5};
    private static final String MIFIT = "com.xiaomi.hm.health";
    private static final String ZEPP = "com.huami.watch.hmwatchmanager";

    private final File storage = Environment.getExternalStorageDirectory();

    /**
     * Chooses the companion app (0 automatic, 1 Mi Fit, 2 Zepp/Amazfit) and an install entry in
     * the main screen's menu, then picks the file in CaricaBin's picker.
     */
    private Activity installFrom(String fileName, int companionApp, boolean overStockFace) throws Exception {
        Files.write(new File(storage, fileName).toPath(), FACE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 0 is saved as -1 (automatic); rows 1 and 2 are saved as themselves.
        Screens.choose(main, R.id.applicazione, companionApp);
        shadowOf(main).clickMenuItem(overStockFace ? R.id.installa_su_wf : R.id.installa_mifit);
        Activity caricaBin = Screens.next(main);
        ListView picker = Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Clicks the row whose text equals the file name; if there is no such row, nothing is
        // picked.
        for (int i = 0; i < picker.getCount(); i++) {
            if (picker.getItemAtPosition(i).equals(fileName)) {
                picker.performItemClick(null, i, i);
            }
        }
        // Running queued main-thread work makes the copies and the next dialog exist before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        return caricaBin;
    }

    private File copy(String app, String path) {
        // An empty path gives the package's files folder itself.
        return new File(storage, "Android/data/" + app + "/files/" + path);
    }

    private void assertCopied(File file) throws Exception {
        assertArrayEquals(file.getPath(), FACE, Files.readAllBytes(file.toPath()));
    }

    /**
     * RecyclerView creates its child rows only during layout, so it is measured and laid out by
     * hand before a row is clicked. The dialog returned afterwards is the one shown once the copy
     * is done.
     */
    private static MaterialDialog chooseStockFace(int position) {
        MaterialDialog faces = (MaterialDialog) ShadowDialog.getLatestDialog();
        faces.getRecyclerView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        faces.getRecyclerView().layout(0, 0, 480, 2000);
        faces.getRecyclerView().getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void overAStockFaceOfMiFitCopiesIntoEachFolderAndOpensMiFit() throws Exception {
        // Makes Mi Fit launchable, so CaricaBin can open it at the end.
        Screens.installApp(MIFIT);
        Activity caricaBin = installFrom("face.bin", 1, true);

        // Row 2 is the third stock face, whose folder ids split on ";" into two folders, each
        // receiving folder/folder.bin.
        MaterialDialog done = chooseStockFace(2); // "stock03;stock03b"
        assertCopied(copy(MIFIT, "watch_skin_local/stock03/stock03.bin"));
        assertCopied(copy(MIFIT, "watch_skin_local/stock03b/stock03b.bin"));
        // The closing dialog's title is the chosen stock face's name.
        assertEquals("Stock face 3", done.getTitleView().getText().toString());

        done.getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button opens Mi Fit and finishes CaricaBin.
        assertEquals(MIFIT, shadowOf(caricaBin).getNextStartedActivity().getPackage());
        assertTrue(caricaBin.isFinishing());
    }

    @Test
    public void overAStockFaceWithTheAutomaticChoiceTargetsZeppAndToastsWhenItIsMissing() throws Exception {
        // The automatic choice writes into Zepp's folders. Zepp is not installed here, so the
        // positive button only shows a toast, and no Mi Fit folder appears.
        Activity caricaBin = installFrom("face.bin", 0, true);

        chooseStockFace(0).getActionButton(DialogAction.POSITIVE).performClick();
        assertCopied(copy(ZEPP, "watch_skin_local/stock01/stock01.bin"));
        assertFalse(copy(MIFIT, "").exists());
        assertEquals(caricaBin.getString(R.string.noAMAZFIT), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toTheMiFitSlotsCopiesSixTimesAndOpensMiFit() throws Exception {
        // Slot mode writes six copies: two ids into both watch_skin and watch_skin_local, and two
        // more ids only into watch_skin_local.
        Screens.installApp(MIFIT);
        Activity caricaBin = installFrom("face.bin", 2, false);

        for (String id : new String[] {"60da9d369bfd3a811a00ff4e7189bca6", "48508aaa0de220901d08a9dc910a99d0"}) {
            assertCopied(copy(MIFIT, "watch_skin/" + id + ".bin"));
            assertCopied(copy(MIFIT, "watch_skin_local/" + id + "/" + id + ".bin"));
        }
        for (String id : new String[] {"31949fd7a39bf8f0453d8d216ea4a448", "9365410d4330f4681639df1a7b1ae7bd"}) {
            assertCopied(copy(MIFIT, "watch_skin_local/" + id + "/" + id + ".bin"));
        }
        // The last dialog is a platform AlertDialog, and its positive button is what opens Mi Fit.
        Dialog gifDialog = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) gifDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MIFIT, shadowOf(caricaBin).getNextStartedActivity().getPackage());
    }

    @Test
    public void aStockFaceMissingFromTheCatalogueGoesToTheFallbackFolder() throws Exception {
        installFrom("face.bin", 1, true);
        // The list is trimmed after the picker is shown, so row 2 is still on screen but no longer
        // in the list that is read on the click. MainActivity.onCreate reassigns the field, so
        // later tests see the full list.
        MainActivity.remoteWatchfaces = new ArrayList<>(MainActivity.remoteWatchfaces.subList(0, 2));

        MaterialDialog done = chooseStockFace(2);
        // Without a catalogue match the copy goes to the XXX folder and the title is empty.
        assertCopied(copy(MIFIT, "watch_skin_local/XXX/XXX.bin"));
        assertEquals("", done.getTitleView().getText().toString());
    }

    @Test
    public void aCopyThatFailsIsToldAndCloses() throws Exception {
        copy(MIFIT, "").getParentFile().mkdirs();
        // A regular file sits where the files folder must be, so creating folders beneath it
        // fails.
        Files.write(copy(MIFIT, "").toPath(), FACE); // a file where the folders must go
        for (boolean overStockFace : new boolean[] {true, false}) {
            // Clearing earlier toasts makes the check see only this round's message.
            ShadowToast.reset();
            Activity caricaBin = installFrom("face.bin", 1, overStockFace);
            // In stock-face mode the copy happens only after a face is chosen.
            if (overStockFace) {
                chooseStockFace(0);
            }
            assertEquals(caricaBin.getString(R.string.errore_connessione), ShadowToast.getTextOfLatestToast());
            assertTrue(caricaBin.isFinishing());
        }
    }

    @Test
    public void aFileNotEndingInBinIsRefusedAndNothingIsWritten() throws Exception {
        // The upper-case extension is refused, so the check is case-sensitive.
        Activity caricaBin = installFrom("face.BIN", 0, true);

        assertEquals(caricaBin.getString(R.string.filenonvalido), ShadowToast.getTextOfLatestToast());
        assertTrue(caricaBin.isFinishing());
        // Nothing may be created under Android when the file is refused.
        assertFalse(new File(storage, "Android").exists());
    }
}
