package com.ce.android.base.app.util;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Date;

public class CommonUtils {

    /**
     * Shows the progress bar and loads the image at url (a still image or a GIF, which is
     * animated) off the main thread, then puts it into imageView on the main thread and hides the
     * bar. When the load fails the bar is hidden and the image stays empty. A view that was given
     * another url in the meantime is left to that later load.
     */
    public static void setGifImageView(Context context, String url, ImageView imageView, ProgressBar progressBar) {
        imageView.setImageDrawable(null);
        imageView.setTag(url);
        progressBar.setVisibility(View.VISIBLE);
        new Thread(() -> {
            Drawable image = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int count; (count = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, count);
                    }
                    image = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(bytes.toByteArray())));
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                // bad or missing url, HTTP error or no image: the view stays empty
            }
            Drawable loaded = image;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (imageView.getTag() != url) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                imageView.setImageDrawable(loaded);
                if (loaded instanceof Animatable) {
                    ((Animatable) loaded).start();
                }
            });
        }).start();
    }

    /**
     * How long ago date was, relative to now, such as "2 hours ago".
     */
    public static CharSequence getTimeSpan(Date date) {
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
    }

    /**
     * Gives textView the typeface style and text size of its type. The text colour is left alone.
     */
    public static void setTextViewStyle(Context context, TextView textView, TextViewUtils.TextViewTypes type) {
        // MESSAGE_SHORT_DESCRIPTION keeps the plain style at 14sp
        int style = Typeface.NORMAL;
        float size = 14;
        switch (type) {
            case GROUP_ITEM_TITLE:
                style = Typeface.BOLD;
                size = 16;
                break;
            case MESSAGE_RECIVED_TIME:
                style = Typeface.ITALIC;
                size = 12;
                break;
            case BUTTON:
                style = Typeface.BOLD;
                size = 12;
                break;
        }
        textView.setTypeface(null, style);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
