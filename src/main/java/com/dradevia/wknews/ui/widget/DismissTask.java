/*
 * Runnable that closes a CategoryPopup's window when run; hide() posts it after the 250 ms
 * slide-out.
 */
package com.dradevia.wknews.ui.widget;

class DismissTask implements Runnable {

    final CategoryPopup popup;

    DismissTask(CategoryPopup categoryPopup) {
        this.popup = categoryPopup;
    }

    @Override
    public void run() {
        popup.popupWindow.dismiss();
    }
}
