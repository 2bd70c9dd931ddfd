// Stand-in for the JMessage Android IM SDK (not served): a user's avatar bitmap, delivered on the main thread.
package cn.jpush.im.android.api.callback;

import android.graphics.Bitmap;

public abstract class GetAvatarBitmapCallback {
    public abstract void gotResult(int responseCode, String responseMessage, Bitmap avatarBitmap);
}
