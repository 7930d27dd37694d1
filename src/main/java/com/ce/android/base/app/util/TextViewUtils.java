package com.ce.android.base.app.util;

public class TextViewUtils {

    // The kinds of text that CommonUtils.setTextViewStyle gives a font style to.
    public enum TextViewTypes {
        GROUP_ITEM_TITLE,
        MESSAGE_SHORT_DESCRIPTION,
        MESSAGE_RECIVED_TIME,
        BUTTON,
    }
}
