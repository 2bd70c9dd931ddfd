// Stand-in for the JMessage Android IM SDK (not served): an image file and a small JPEG
// thumbnail (in the temp dir), made on a background thread.
package cn.jpush.im.android.api.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import cn.jpush.im.android.api.enums.ContentType;

/**
 * Makes image content on a background thread: it decodes the file scaled down by its longer side
 * over 200, saves that as a JPEG temp file, and posts code 0 with the content, or 1 with an error,
 * to the main thread.
 */
public class ImageContent extends MessageContent {
    private static final int THUMB_SIZE = 200;
    private final String localPath, thumbnailPath;

    private ImageContent(String localPath, String thumbnailPath) {
        super(ContentType.image);
        this.localPath = localPath;
        this.thumbnailPath = thumbnailPath;
    }

    public abstract static class CreateImageContentCallback {
        public abstract void gotResult(int responseCode, String responseMessage, ImageContent imageContent);
    }

    public static void createImageContentAsync(File image, CreateImageContentCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ImageContent content = null;
            String error = "not an image: " + image;
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            if (image.isFile()) BitmapFactory.decodeFile(image.getPath(), o);
            int w = o.outWidth, h = o.outHeight;
            o.inJustDecodeBounds = false;
            o.inSampleSize = Math.max(1, Math.max(w, h) / THUMB_SIZE);
            Bitmap thumb = w > 0 && h > 0 ? BitmapFactory.decodeFile(image.getPath(), o) : null;
            if (thumb != null) {
                try {
                    File file = File.createTempFile("jmsg_thumb", ".jpg");
                    try (OutputStream out = new FileOutputStream(file)) {
                        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    }
                    content = new ImageContent(image.getPath(), file.getPath());
                } catch (IOException e) {
                    error = e.toString();
                }
            }
            ImageContent result = content;
            String message = content == null ? error : "Success";
            main.post(() -> callback.gotResult(result == null ? 1 : 0, message, result));
        }, "jmessage-image").start();
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getLocalThumbnailPath() {
        return thumbnailPath;
    }
}
