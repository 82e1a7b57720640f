package com.c.a;

/**
 * Stand-in for a storage file picker library that no registry serves: the labels of its dialog.
 * The new-folder and drive labels are kept for buttons that this stand-in does not have.
 */
public class a_2 {

    String select = "Select";
    String create;
    String cancel = "Cancel";
    String drive;
    String storage = "Storage";

    public void a(String select) {
        this.select = select;
    }

    public void b(String create) {
        this.create = create;
    }

    public void c(String cancel) {
        this.cancel = cancel;
    }

    public void d(String drive) {
        this.drive = drive;
    }

    public void e(String storage) {
        this.storage = storage;
    }
}
