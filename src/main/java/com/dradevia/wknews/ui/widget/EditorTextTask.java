/*
 * Runnable that holds a RichEditor and a string fixed at construction, and hands the string to
 * applyText when run.
 */
package com.dradevia.wknews.ui.widget;

class EditorTextTask implements Runnable {

    final RichEditor editor;
    final String text;

    EditorTextTask(RichEditor richEditor, String text) {
        this.editor = richEditor;
        this.text = text;
    }

    @Override
    public void run() {
        editor.applyText(text);
    }
}
