package com.cydarex.demo.ui.custom;

/** What a caption view tells its owner. */
public interface CgTextListener {
    void clickEdit(CGTextViewCustom view);

    void clickCancel(CGTextViewCustom view);

    void clickClose(CGTextViewCustom view);

    void slip(CGTextViewCustom view);

    void doubleClick(CGTextViewCustom view);

    void clickMiddle(CGTextViewCustom view);
}
