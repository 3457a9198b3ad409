/*
 * Opens the soft keyboard for a given view after moving focus to it; the keyboard request is
 * skipped when no input method service is returned.
 */
package com.lornelor.xwzx.pysh;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtils {

    /**
     * Focuses the view and opens the soft keyboard for it.
     */
    public static void showKeyBoard(View view) {
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
