/*
 * Closes the dialog in the given BirthdayPicker's dialog field when run.
 */
package com.dradevia.office.weight;

class DismissRunnable implements Runnable {
    final BirthdayPicker adapter;

    DismissRunnable(BirthdayPicker adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.dialog.dismiss();
    }
}
