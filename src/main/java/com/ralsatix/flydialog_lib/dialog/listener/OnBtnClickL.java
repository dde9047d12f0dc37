package com.ralsatix.flydialog_lib.dialog.listener;

/**
 * A click on one button of a dialog.
 */
public interface OnBtnClickL {
    void onBtnClick();
}
