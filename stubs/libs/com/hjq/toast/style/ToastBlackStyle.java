// Stand-in for hjq ToastUtils' ToastBlackStyle (not served): white text on a translucent black,
// rounded background.
package com.hjq.toast.style;

public class ToastBlackStyle {

    public int getBackgroundColor() {
        return 0x88000000;
    }

    public int getTextColor() {
        return 0xEEFFFFFF;
    }

    public int getCornerRadiusDp() {
        return 8;
    }
}
