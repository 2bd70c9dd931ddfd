// Stand-in for hjq ToastUtils (not served): shows text as an android.widget.Toast in the style given
// to init, from any thread (the toast is shown on the main looper). A new toast replaces the last.
package com.hjq.toast;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.style.ToastBlackStyle;

public final class ToastUtils {

    private static Application application;
    private static ToastBlackStyle style;
    private static Toast toast;

    private ToastUtils() {
    }

    public static void init(Application app, ToastBlackStyle toastStyle) {
        application = app;
        style = toastStyle;
    }

    /** Texts longer than 20 characters stay longer on screen; a null text shows nothing. */
    public static void show(CharSequence text) {
        if (text == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(text));
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(application, text, text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        View view = toast.getView();
        if (view != null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(style.getBackgroundColor());
            background.setCornerRadius(style.getCornerRadiusDp() * application.getResources().getDisplayMetrics().density);
            view.setBackground(background);
            TextView message = view.findViewById(android.R.id.message);
            if (message != null) {
                message.setTextColor(style.getTextColor());
            }
        }
        toast.show();
    }
}
