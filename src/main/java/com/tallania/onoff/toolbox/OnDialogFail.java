package com.tallania.onoff.toolbox;

/**
 * Callbacks from Utils.buildDialogFail. onCancel fires on every key event, down and up, not only
 * on back.
 */
public interface OnDialogFail {

    /**
     * Call when user taps try again
     */
    void onTryAgain();

    /**
     * Call when user dont have enough lives and requests one
     */
    void onRequestLife();

    /**
     * Call when user presses a key on the dialog, such as the back button
     */
    void onCancel();
}
