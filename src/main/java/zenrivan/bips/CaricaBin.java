/*
 * Copies a picked watch face file into the watch_skin folders of Mi Fit or Zepp/Amazfit on
 * external storage. onCreate reads intent extras and preferences, picks the target app, and wires
 * filePicker in one of two modes before calling filePicker.a(). In two-file mode the list callback
 * needs one .bin and one .png or .gif. It rewrites the .bin header, copies both files into a new
 * random folder unless an identical .bin exists, and then offers to open the app. In single-file
 * mode a .bin either replaces one of eight listed faces or goes to six fixed Mi Fit paths.
 */
package zenrivan.bips;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.drakeet.support.toast.ToastCompat;

import zenrivan.bips.util.HexUtils;
import zenrivan.bips.watchfaces.R;

public class CaricaBin extends AppCompatActivity {

    /**
     * Created in onCreate, it supplies the saved app choice and the default mode that together
     * pick the branch and the target folders.
     */
    PrefsStore prefs;
    /**
     * Position picked in the eight-face list. The adapter callback writes it and then reads it
     * straight away to choose the folder ids and the dialog icon.
     */
    public int selectedIndex;

    /**
     * Returns the installed Mi Fit versionCode, or 0 when the package is missing or the lookup
     * throws for any reason. An absent app therefore compares below any positive threshold.
     */
    public int getXiaomiVersionCode() {
        try {
            return getPackageManager()
                    .getPackageInfo("com.xiaomi.hm.health", 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Walks dir_path depth-first, recursing into each subfolder, and appends every regular file
     * whose extension is exactly lowercase bin to the caller's list. For example,
     * watch_skin_local/x/y.bin is found through recursion. A missing or unreadable folder makes
     * listFiles return null, so nothing is added and the list is left as it was.
     */
    public void collectBinFiles(String dir_path, List<File> binfiles) {
        File dir = new File(dir_path);
        File[] firstLevelFiles = dir.listFiles();
        if (firstLevelFiles != null && firstLevelFiles.length > 0) {
            for (File aFile : firstLevelFiles) {
                if (aFile.isFile() && FilenameUtils.getExtension(aFile.getName()).equals("bin")) {
                    binfiles.add(aFile);
                } else if (aFile.isDirectory()) {
                    collectBinFiles(aFile.getAbsolutePath(), binfiles);
                }
            }
        }
    }

    /**
     * Stays null until one of the two onCreate branches assigns it from pickerBuilder.b(). The
     * filePicker.a() call at the end of onCreate relies on that assignment.
     */
    private com.c.a.c_2 filePicker;
    /**
     * Built together with the activity and shared by both branches. The two flags set at the top
     * of onCreate apply to whichever branch builds the picker.
     */
    private com.c.a.c_2.a_2 pickerBuilder = new com.c.a.c_2.a_2();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bin_layout);
        pickerBuilder.a(false);
        pickerBuilder.b(true);

        boolean binBip;
        boolean binBipNew;
        // When any extras are sent, both binBip and binBipNew must be present as booleans, because
        // each value is cast and unboxed. With no extras, the defaults select single-file mode
        // with the eight-face list.
        final Bundle extras = getIntent().getExtras();
        if(extras != null) {
            binBip = (boolean) extras.get("binBip");
            binBipNew = (boolean) extras.get("binBipNew");
        } else {
            binBip = true;
            binBipNew = false;
        }
        // Holds five localized labels and is passed to pickerBuilder in both branches, so both
        // pickers show the same texts.
        final com.c.a.a_2 dialogconfig = new com.c.a.a_2();
        dialogconfig.b(getString(R.string.create));
        dialogconfig.e(getString(R.string.storage));
        dialogconfig.c(getString(R.string.cancel));
        dialogconfig.a(getString(R.string.select));
        dialogconfig.d(getString(R.string.drive));
        // Read once here, but only the two-file branch compares it.
        int miFitVersionCode = getXiaomiVersionCode();
        boolean hasZepp = false;
        prefs = new PrefsStore();
        // A saved choice of 1 targets Mi Fit. Any other value except -1 targets Zepp/Amazfit. The
        // value -1 falls back to whichever app is installed.
        final int appChoice = prefs.loadApplication(getApplicationContext());
        final int binMode = prefs.getDefaultMode(getApplicationContext());
        // hasZepp ends true only when Zepp/Amazfit is the target and can be launched. Choice 1
        // keeps it false even when Mi Fit is absent. Choice 2 with Amazfit installed gives true.
        // Choice -1 with both apps installed gives false, because Mi Fit is checked first.
        if (appChoice != -1) {
            if (appChoice == 1) {
                if (getPackageManager().getLaunchIntentForPackage("com.xiaomi.hm.health") != null) {
                    hasZepp = false;
                }
            } else {
                if (getPackageManager().getLaunchIntentForPackage("com.huami.watch.hmwatchmanager") != null)
                    hasZepp = true;
            }
        } else {
            if (getPackageManager().getLaunchIntentForPackage("com.xiaomi.hm.health") != null) {
                hasZepp = false;
            } else {
                if (getPackageManager().getLaunchIntentForPackage("com.huami.watch.hmwatchmanager") != null)
                    hasZepp = true;
            }
        }


        // The two-file branch runs only when the caller asks for the new format and the saved
        // default mode is 1. Every other combination takes the single-file branch below.
        if(binBipNew && binMode == 1) {
            // Stops only when Mi Fit is older than 6401 (or absent, giving 0) and the Amazfit
            // folder is not in use. For example, miFitVersionCode 0 with hasZepp true still
            // proceeds.
            if(miFitVersionCode < 6401 && !hasZepp) {
                finish();
                ToastCompat.makeText(CaricaBin.this, getString(R.string.versioneMifitErrata),
                        Toast.LENGTH_LONG).show();
                return;
            } else {
                // Configures the picker for this branch. The built filePicker then receives its
                // three callbacks right after.
                pickerBuilder
                    .a(this)
                    .a(getFragmentManager())
                    .a(1.5f)
                    .a(dialogconfig)
                    .a("file");
                filePicker = pickerBuilder.b();
            }
    filePicker.a(new com.c.a.c_2.c_3() {
        @Override
        public void a() {
            // This no-argument callback only finishes the activity.
            finish();
        }
    });
    // This callback receives a single path, but this mode needs a .bin and an image. A lone file
    // is therefore rejected: the activity finishes and shows the file-count message.
    filePicker.a(new com.c.a.c_2.e_2() {
        @Override
        public void a(String file) {
            finish();
            ToastCompat.makeText(CaricaBin.this, getString(R.string.numero_file_selezionabili), Toast.LENGTH_LONG).show();
        }
    });

    // Copied into an effectively final local so the anonymous listener below can read it.
    final boolean finalHasZepp = hasZepp;
    filePicker.a(new com.c.a.c_2.d_2() {
        // These fields belong to the listener object. bin and image record that each kind was
        // seen, and binIndex and imageIndex say which of the two paths holds it.
        String firstFile;
        String secondFile;
        boolean bin = false;
        boolean image = false;
        int binIndex = -1;
        int imageIndex = -1;

        @Override
        public void a(ArrayList<String> files) {
            // Exactly two files are needed: one ending in .bin, one in .png or .gif,
            // case-insensitive. Example: "face.BIN" and "prev.gif" give binIndex 0 and
            // imageIndex 1.
            if (files.size() == 2) {
                firstFile =files.get(0);
                secondFile = files.get(1);
                String[] sc = firstFile.split("\\.");
                if(sc[sc.length-1].toUpperCase().equals("BIN")){
                    bin = true;
                    binIndex = 0;
                } else {
                    if(sc[sc.length-1].toUpperCase().equals("PNG") ||
                            sc[sc.length-1].toUpperCase().equals("GIF")){
                        image = true;
                        imageIndex = 0;
                    }
                }
                // The second path is checked the same way. When both paths end in .bin, binIndex
                // becomes 1 and image stays false, so the pair is rejected.
                sc = secondFile.split("\\.");
                if(sc[sc.length-1].toUpperCase().equals("BIN")){
                    bin = true;
                    binIndex = 1;
                } else {
                    if(sc[sc.length-1].toUpperCase().equals("PNG") ||
                            sc[sc.length-1].toUpperCase().equals("GIF")) {
                        image = true;
                        imageIndex = 1;
                    }
                }
                // Both kinds must be present. Otherwise the else branch finishes, and control
                // falls through to the file-count toast.
                if(bin && image) {
                    final File binFile = new File(files.get(binIndex));
                    final File imageFile = new File(files.get(imageIndex));

                    // Overwrite the first 32 bytes of the selected .bin with a fixed header
                    // "rws" writes content and metadata synchronously. The user's selected
                    // file is changed in place before any copy is made.
                    try (RandomAccessFile r = new RandomAccessFile(binFile, "rws")) {
                        byte[] readBin = new byte[32];
                        r.read(readBin);

                        byte[] watchid = HexUtils.hexToBytes(
                                "484D4449414C00FFFFFFFFFFFFFFFFFF0F00EE0000003960FFFFFFFFFFFFFFFF");
                        // The read moved the file pointer past the bytes it read. Seeking back to
                        // 0 makes the header overwrite the start of the file instead of the bytes
                        // after it.
                        r.seek(0);
                        r.write(watchid);
                    } catch (IOException s) {
                        ToastCompat.makeText(CaricaBin.this,
                                getString(R.string.errore_connessione), Toast.LENGTH_LONG).show();
                    }
                    final String[] extensions = {"bin"};
                    final List<File> binfiles = new ArrayList<>();
                    File wf;
                    // The search folder follows the target chosen in onCreate: the Amazfit app's
                    // watch_skin_local when finalHasZepp is true, and Mi Fit's otherwise.
                    if (finalHasZepp) {
                        wf = new File(Environment.getExternalStorageDirectory().toString() +
                                "/Android/data/com.huami.watch.hmwatchmanager/files/watch_skin_local");
                    } else {
                        wf = new File(Environment.getExternalStorageDirectory().toString() +
                                "/Android/data/com.xiaomi.hm.health/files/watch_skin_local");
                    }
                    collectBinFiles(wf.getPath(), binfiles);
                    // Skip the copy when an identical .bin is already installed
                    boolean wfInstalled = false;
                    // contentEquals compares the bytes of each found file with the just-modified
                    // binFile, so the first match stops the loop. An I/O error on one file shows a
                    // toast and moves on to the next file.
                    for (File aFile : binfiles) {
                        try {
                            if (FileUtils.contentEquals(aFile, binFile)) { wfInstalled = true;break; };
                        } catch (IOException s) {
                            ToastCompat.makeText(CaricaBin.this,
                                    getString(R.string.errore_connessione), Toast.LENGTH_LONG).show();
                        }
                    }
                    if (!wfInstalled) {
                        // rand01 names a new folder, rand02 names the .bin and rand03 names the
                        // preview, so each install gets its own folder. The image keeps a .png
                        // name even when the source is a .gif.
                        final String rand01 = UUID.randomUUID().toString();
                        final String rand02 = UUID.randomUUID().toString();
                        final String rand03 = UUID.randomUUID().toString();
                        try {
                            File fi;
                            if (finalHasZepp) {
                                // copyFile creates the rand01 folder when it is missing. The .bin
                                // is copied before the image.
                                FileUtils.copyFile(binFile, new File(Environment.getExternalStorageDirectory().toString() +
                                        "/Android/data/com.huami.watch.hmwatchmanager/files/watch_skin_local/" + rand01 + "/" + rand02 + ".bin"));
                                fi = new File(Environment.getExternalStorageDirectory().toString() +
                                        "/Android/data/com.huami.watch.hmwatchmanager/files/watch_skin_local/" + rand01 + "/" + rand03 + ".png");
                                FileUtils.copyFile(imageFile, fi);
                            } else {
                                FileUtils.copyFile(binFile, new File(Environment.getExternalStorageDirectory().toString() +
                                        "/Android/data/com.xiaomi.hm.health/files/watch_skin_local/" + rand01 + "/" + rand02 + ".bin"));
                                fi = new File(Environment.getExternalStorageDirectory().toString() +
                                        "/Android/data/com.xiaomi.hm.health/files/watch_skin_local/" + rand01 + "/" + rand03 + ".png");
                                FileUtils.copyFile(imageFile, fi);
                            }

                        } catch (IOException s) {
                            ToastCompat.makeText(CaricaBin.this,
                                    getString(R.string.errore_connessione), Toast.LENGTH_LONG).show();
                            finish();
                            return;
                        }
                        String pn;
                        String ns;
                        String as;
                        int helpRes;
                        // Chooses the package to launch, the not-installed message, the button
                        // label and the help text for the target app.
                        if (finalHasZepp) {
                            pn = "com.huami.watch.hmwatchmanager";
                            ns = getString(R.string.noAMAZFIT);
                            as = getString(R.string.apriAMAZFIT);
                            helpRes = R.string.aiuto_2_AMA;
                        } else {
                            pn = "com.xiaomi.hm.health";
                            ns = getString(R.string.noMIFIT);
                            as = getString(R.string.apriMIFIT);
                            helpRes = R.string.aiuto_2;
                        }
                        String bt = getString(helpRes);
                        final String finalPn = pn;
                        final String finalNs = ns;
                        // The positive button launches the target app, or shows finalNs when the
                        // app has no launch intent, and finishes either way. The negative button
                        // just finishes.
                        new MaterialDialog.Builder(CaricaBin.this)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        Intent in = getPackageManager().getLaunchIntentForPackage(finalPn);
                                        if (in == null) {
                                            ToastCompat.makeText(CaricaBin.this,
                                                    finalNs, Toast.LENGTH_SHORT).show();
                                        } else {
                                            in.addCategory(Intent.CATEGORY_LAUNCHER);
                                            startActivity(in);
                                        }
                                        finish();
                                    }
                                })
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        finish();
                                    }
                                })
                                .titleGravity(GravityEnum.CENTER)
                                .title("")
                                .content(bt)
                                .positiveText(as)
                                .negativeText(getString(R.string.cancel))
                                .iconRes(R.drawable.nuove_istruzioni)
                                .contentGravity(GravityEnum.CENTER)
                                .show();
                    } else {
                        // An identical .bin is already installed, so nothing is copied and the
                        // activity closes.
                        finish();
                    }
                    // Returning here stops the file-count toast below from showing after a valid
                    // pair.
                    return;
                } else {
                    finish();
                }
            }
            // Reached when the list does not hold exactly two paths. Also reached after a pair
            // without both a .bin and an image has already called finish().
            ToastCompat.makeText(CaricaBin.this,
                    getString(R.string.numero_file_selezionabili), Toast.LENGTH_LONG).show();
        }
    });
}
        else{
            // Same chain as the two-file branch, plus one extra no-argument a() call.
            pickerBuilder
                .a(this)
                .a(getFragmentManager())
                .a(1.5f)
                .a()
                .a(dialogconfig)
                .a("file");
            filePicker = pickerBuilder.b();
            // Here too the no-argument callback only finishes the activity.
            filePicker.a(new com.c.a.c_2.c_3() {
      @Override
      public void a() {
        finish();
      }
    });
    // Copied into a final local for use inside the listener below.
    final boolean bin_bip = binBip;
    filePicker.a(new com.c.a.c_2.e_2() {
      @Override
      public void a(String file) {
        // The extension test is case-sensitive and looks at the text after the last dot. face.bin
        // passes, while face.BIN and a name without a dot go to the invalid-file branch.
        String[] split = file.split("\\.");
        if(split[split.length-1].equals("bin")) {
            try {
            // When bin_bip is true, the eight-face list is shown. When it is false, the file is
            // copied straight to six fixed Mi Fit paths.
            if(bin_bip){
            String appName;
            String wplacements;
            String pn;
            // Unlike onCreate, this choice ignores which apps are installed. A value of 1 targets
            // Mi Fit, and any other value, including -1, targets Zepp/Amazfit.
            if(appChoice == 1) { appName = "Mifit"; pn = "com.xiaomi.hm.health";
                wplacements = "/Android/data/" + pn + "/files/watch_skin_local/";
            } else { appName = "Zepp/Amazfit"; pn = "com.huami.watch.hmwatchmanager";
                wplacements = "/Android/data/" + pn + "/files/watch_skin_local/";}
            final String finalPn = pn;
            final String wplacement = wplacements;
            // Both messages insert appName into their string resources through String.format.
            final String pos = String.format(CaricaBin.this.getResources().
                    getString(R.string.scegli_wf_da_rimpiazzare), appName);
            final String bt = String.format(CaricaBin.this.getResources().
                    getString(R.string.aiuto_2_old), appName);
            final MaterialSimpleListAdapter adapter =
                    new MaterialSimpleListAdapter(new MaterialSimpleListAdapter.Callback() {
                        @Override
                        public void onMaterialListItemSelected(@NonNull MaterialDialog dialog, int position,
                                      @NonNull MaterialSimpleListItem item) {
                            // position is the adapter index, from 0 to 7, in the order the eight
                            // items are added below.
                            selectedIndex = position;
        try{
            int Wfpos = 0;

            String wp = "XXX";
            String wn = "";
            // When remoteWatchfaces is null or has no entry at the picked position, the single
            // folder id "XXX" and an empty title are used.
            if(MainActivity.remoteWatchfaces != null && MainActivity.remoteWatchfaces.size() > selectedIndex) {
                wp = MainActivity.remoteWatchfaces.get(selectedIndex).getFolderIds();
                wn = MainActivity.remoteWatchfaces.get(selectedIndex).getName();
            }

            // folderIds may list several ids separated by semicolons, and each id gets its own
            // copy. For example, "a1;b2" writes wplacement + "a1/a1.bin" and wplacement +
            // "b2/b2.bin". The fallback writes only "XXX/XXX.bin".
            String[] wps = wp.split(";");
            for(int i=0; i< wps.length;i++) {
                FileUtils.copyFile(new File(file), new File(Environment.getExternalStorageDirectory()
                        .toString()+wplacement+ wps[i] +"/" +
                        wps[i]+".bin"));
            }
            // Maps the position to the same drawable the list showed, so the confirmation dialog
            // carries that face's icon. Wfpos stays 0 for any position outside 0 to 7.
            switch(selectedIndex){
            case 0:
                Wfpos = R.drawable.wf1;
                break;
            case 1:
                Wfpos = R.drawable.wf2;
                break;
            case 2:
                Wfpos = R.drawable.wf3;
                break;
            case 3:
                Wfpos = R.drawable.wf4;
                break;
            case 4:
                Wfpos = R.drawable.wf5;
                break;
            case 5:
                Wfpos = R.drawable.wf6;
                break;
            case 6:
                Wfpos = R.drawable.wf7;
                break;
            case 7:
                Wfpos = R.drawable.wf8;
                break;
            default:
            }
            // Shown only after every copy succeeded, with wn as its title.
            new MaterialDialog.Builder(CaricaBin.this)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    Intent in = getPackageManager().getLaunchIntentForPackage(finalPn);
                    if (in == null) {
                        // Picks the message and the button label by appChoice, matching how
                        // finalPn was chosen.
                        ToastCompat.makeText(CaricaBin.this, getString(appChoice == 1 ? R.string.noMIFIT : R.string.noAMAZFIT), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        in.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(in);
                    }
                    finish();
                }
            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                        }
                    })
                    .title(wn)
                    .content(bt)
                    .positiveText(getString(appChoice == 1 ? R.string.apriMIFIT : R.string.apriAMAZFIT))
                    .negativeText(getString(R.string.cancel))
                    .iconRes(Wfpos)
                    .show();

        } catch (IOException s) {
            finish();
            ToastCompat.makeText(CaricaBin.this, getString(R.string.errore_connessione), Toast.LENGTH_LONG).show();
        }
        // Closes the list dialog on every selection, after the copy, whether the copy succeeded or
        // failed.
        dialog.dismiss();
                        }
                    });
            // The order of these eight items fixes the position passed to the callback, and it
            // must match the switch above.
            adapter.add(new MaterialSimpleListItem.Builder(CaricaBin.this)
                    .icon(R.drawable.wf1)
                    .backgroundColor(Color.WHITE)
                    .build());
            adapter.add(new MaterialSimpleListItem.Builder(CaricaBin.this)
                    .icon(R.drawable.wf2)
                    .backgroundColor(Color.WHITE)
                    .build());
            adapter.add(new MaterialSimpleListItem.Builder(CaricaBin.this)
                    .icon(R.drawable.wf3)
                    .backgroundColor(Color.WHITE)
                    .build());
            adapter.add(new MaterialSimpleListItem.Builder(CaricaBin.this)
                    .icon(R.drawable.wf4)
                    .backgroundColor(Color.WHITE)
                    .build());
            adapter.add(new MaterialSimpleListItem.Builder(CaricaBin.this)
                    .icon(R.drawable.wf5)
                    .backgroundColor(Color.WHITE)
                    .build());
            adapter.add(new MaterialSimpleListItem.Builder(CaricaBin.this)
                    .icon(R.drawable.wf6)
                    .backgroundColor(Color.WHITE)
                    .build());
            adapter.add(new MaterialSimpleListItem.Builder(CaricaBin.this)
                    .icon(R.drawable.wf7)
                    .backgroundColor(Color.WHITE)
                    .build());
            adapter.add(new MaterialSimpleListItem.Builder(CaricaBin.this)
                    .icon(R.drawable.wf8)
                    .backgroundColor(Color.WHITE)
                    .build());

            // Only the list dialog is shown here. Copying waits until an item is selected.
            new MaterialDialog.Builder(CaricaBin.this)
                    .title(pos)
                    .adapter(adapter, null)
                    .show();
        } else {
        // Copies the same file to six fixed locations under Mi Fit, whatever appChoice is: two in
        // watch_skin and four as id/id.bin inside watch_skin_local.
        FileUtils.copyFile(new File(file), new File(Environment.getExternalStorageDirectory().toString() +
            "/Android/data/com.xiaomi.hm.health/files/watch_skin/60da9d369bfd3a811a00ff4e7189bca6.bin"));
        FileUtils.copyFile(new File(file), new File(Environment.getExternalStorageDirectory().toString() +
            "/Android/data/com.xiaomi.hm.health/files/watch_skin_local/60da9d369bfd3a811a00ff4e7189bca6/60da9d369bfd3a811a00ff4e7189bca6.bin"));

        FileUtils.copyFile(new File(file), new File(Environment.getExternalStorageDirectory().toString() +
            "/Android/data/com.xiaomi.hm.health/files/watch_skin/48508aaa0de220901d08a9dc910a99d0.bin"));
        FileUtils.copyFile(new File(file), new File(Environment.getExternalStorageDirectory().toString() +
            "/Android/data/com.xiaomi.hm.health/files/watch_skin_local/48508aaa0de220901d08a9dc910a99d0/48508aaa0de220901d08a9dc910a99d0.bin"));

        FileUtils.copyFile(new File(file), new File(Environment.getExternalStorageDirectory().toString() +
            "/Android/data/com.xiaomi.hm.health/files/watch_skin_local/31949fd7a39bf8f0453d8d216ea4a448/31949fd7a39bf8f0453d8d216ea4a448.bin"));
        FileUtils.copyFile(new File(file), new File(Environment.getExternalStorageDirectory().toString() +
            "/Android/data/com.xiaomi.hm.health/files/watch_skin_local/9365410d4330f4681639df1a7b1ae7bd/9365410d4330f4681639df1a7b1ae7bd.bin"));


        // This branch runs only when bin_bip is false, so the two conditional picks always resolve
        // to aiuto_3_old and the cor drawable. The first callback opens Mi Fit, or shows noMIFIT
        // when it has no launch intent, and then finishes. The second callback only finishes.
        new com.a.a.b_2.a_2(CaricaBin.this)
            .a(getString(R.string.applicaWF))
            .b(getString(!bin_bip ? R.string.aiuto_3_old : R.string.aiuto_2_old))
            .c(getString(R.string.apriMIFIT))
            .e("#000000")
            .d(getString(R.string.cancel))
            .f("#bdbdbd")
            .a(!bin_bip ? R.drawable.cor : R.drawable.gif1)
            .a(true)
            .a(new com.a.a.c_2() {
              @Override
              public void a() {
                Intent in = getPackageManager().getLaunchIntentForPackage("com.xiaomi.hm.health");
                if (in == null) {
                  ToastCompat.makeText(CaricaBin.this, getString(R.string.noMIFIT), Toast.LENGTH_SHORT).show();
                }
                else {
                  in.addCategory(Intent.CATEGORY_LAUNCHER);
                  startActivity(in);
                }
                finish();
              }
            })
            .b(new com.a.a.c_2() {
              @Override
              public void a() {
                finish();
              }
            })
            .a();
        }
        } catch(IOException s) {
            finish();
            ToastCompat.makeText(CaricaBin.this, getString(R.string.errore_connessione), Toast.LENGTH_LONG).show();
        }
        } else {
            // A pick that is not a .bin closes the activity with the invalid-file message.
            finish();
            ToastCompat.makeText(CaricaBin.this, getString(R.string.filenonvalido), Toast.LENGTH_LONG).show();
        }
      }
    });
  }
    // Runs after either branch has built and wired filePicker. The early return for an old Mi Fit
    // means this line is not reached in that case.
    filePicker.a();
  }
}
