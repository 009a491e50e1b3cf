package com.evtavex.jinglelife.view.dialog;

/**
 * Receives the button a user taps in an {@link AlertDialog2}: position -1 is the cancel button,
 * then 0, 1, ... for the destructive buttons followed by the other buttons.
 * <p>
 * Screens override whichever of the four names they use; the dialog calls {@link #onItemClick},
 * and each default passes the call on to the next name, so the overridden one receives it.
 */
public interface DialogListener {

    default void onItemClick(Object o, int position) {
        onClick(o, position);
    }

    default void onClick(Object o, int position) {
        onSelected(o, position);
    }

    default void onSelected(Object item, int position) {
        onDialogClick(item, position);
    }

    default void onDialogClick(Object o, int index) {
    }
}
