/*
 * Callbacks for the two buttons of a confirm pop, sure and cancel.
 */
package com.cydarex.demo.ui.common;

public interface OnClickListenerPup {
    void onSureClick();

    void onCancelClick();
}
