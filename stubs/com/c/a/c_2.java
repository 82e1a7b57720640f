package com.c.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for a storage file picker library that no registry serves: a dialog that browses
 * external storage, opens folders ("..", first, goes up) and hands back the picked file, or in
 * multiple mode the files ticked when its select button is pressed.
 */
public class c_2 {

    /** Cancelled. */
    public interface c_3 {
        void a();
    }

    /** One file picked. */
    public interface e_2 {
        void a(String file);
    }

    /** Several files picked. */
    public interface d_2 {
        void a(ArrayList<String> files);
    }

    public static class a_2 {

        private Activity activity;
        private boolean showHidden;
        private boolean foldersFirst;
        private boolean single;
        private com.c.a.a_2 labels = new com.c.a.a_2();

        /** Whether hidden files and folders are listed. */
        public a_2 a(boolean showHidden) {
            this.showHidden = showHidden;
            return this;
        }

        /** Whether folders are listed before files. */
        public a_2 b(boolean foldersFirst) {
            this.foldersFirst = foldersFirst;
            return this;
        }

        public a_2 a(Activity activity) {
            this.activity = activity;
            return this;
        }

        /** Accepted; this stand-in shows a plain dialog on the activity, not a fragment. */
        public a_2 a(FragmentManager fragmentManager) {
            return this;
        }

        /** Accepted; this stand-in's dialog has one size. */
        public a_2 a(float scale) {
            return this;
        }

        /** Single mode: one tap on a file picks it. */
        public a_2 a() {
            single = true;
            return this;
        }

        public a_2 a(com.c.a.a_2 labels) {
            this.labels = labels;
            return this;
        }

        /** Accepted; this stand-in always picks files. */
        public a_2 a(String kind) {
            return this;
        }

        public c_2 b() {
            return new c_2(this);
        }
    }

    private final a_2 options;
    private c_3 cancelListener;
    private e_2 fileListener;
    private d_2 filesListener;
    private final ArrayList<String> picked = new ArrayList<>();
    private final List<File> shown = new ArrayList<>();
    private File root;
    private AlertDialog dialog;
    private ListView listView;
    private ArrayAdapter<String> names;

    private c_2(a_2 options) {
        this.options = options;
    }

    public void a(c_3 cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void a(e_2 fileListener) {
        this.fileListener = fileListener;
    }

    public void a(d_2 filesListener) {
        this.filesListener = filesListener;
    }

    /** Shows the dialog at the root of external storage. */
    public void a() {
        Activity activity = options.activity;
        listView = new ListView(activity);
        names = new ArrayAdapter<>(activity, options.single ? android.R.layout.simple_list_item_1
                : android.R.layout.simple_list_item_multiple_choice);
        listView.setAdapter(names);
        if (!options.single) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> open(shown.get(position)));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(options.labels.storage)
                .setView(listView)
                .setNegativeButton(options.labels.cancel, (d, which) -> cancelled())
                .setOnCancelListener(d -> cancelled());
        if (!options.single) {
            builder.setPositiveButton(options.labels.select, (d, which) -> {
                if (filesListener != null) {
                    filesListener.a(new ArrayList<>(picked));
                }
            });
        }
        dialog = builder.show();
        root = Environment.getExternalStorageDirectory();
        list(root);
    }

    private void cancelled() {
        if (cancelListener != null) {
            cancelListener.a();
        }
    }

    private void open(File entry) {
        if (entry.isDirectory()) {
            list(entry);
        } else if (options.single) {
            dialog.dismiss();
            if (fileListener != null) {
                fileListener.a(entry.getPath());
            }
        } else {
            if (!picked.remove(entry.getPath())) {
                picked.add(entry.getPath());
            }
            list(entry.getParentFile());
        }
    }

    private void list(File folder) {
        File[] files = folder.listFiles();
        List<File> entries = new ArrayList<>(files == null ? new ArrayList<>() : Arrays.asList(files));
        if (!options.showHidden) {
            entries.removeIf(File::isHidden);
        }
        Comparator<File> order = Comparator.comparing(File::getName);
        if (options.foldersFirst) {
            order = Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(order);
        }
        entries.sort(order);
        if (!folder.equals(root)) {
            entries.add(0, folder.getParentFile());
        }
        shown.clear();
        shown.addAll(entries);
        names.clear();
        listView.clearChoices();
        for (int i = 0; i < shown.size(); i++) {
            File entry = shown.get(i);
            names.add(i == 0 && !folder.equals(root) ? ".." : entry.getName() + (entry.isDirectory() ? "/" : ""));
            listView.setItemChecked(i, picked.contains(entry.getPath()));
        }
        dialog.setTitle(folder.equals(root) ? options.labels.storage : folder.getName());
    }
}
