package com.ce.android.base.app;

import android.content.res.Resources;

/**
 * The brand's settings, read from the app's resources when the application is created.
 */
public class Brand {

    boolean messagesTitleUpperCase;

    Brand(Resources resources) {
        messagesTitleUpperCase = resources.getBoolean(R.bool.messages_title_upper_case);
    }

    public boolean isMessagesTitleUpperCase() {
        return messagesTitleUpperCase;
    }
}
