/*
 * Starts LauncherActivity under Robolectric with native graphics against a local StubServer, and
 * saves what it shows as one PNG. The screen and any showing dialog are drawn into the same
 * bitmap. The server is stopped even when a step fails.
 */
package com.selbetor.swmbudoctor;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.selbetor.swmbudoctor.common.SpConstant;
import com.selbetor.swmbudoctor.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The app's start on this machine (`mvn test -Pstart`, see README): Robolectric hosts the app, the
 * stand-in server answers it, and the screen LauncherActivity shows is written to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            // The gateway address is saved before the activity is built, because OkGoUtils reads
            // it on every request, so the app's relative paths resolve to this server.
            SPUtils.put(SpConstant.GATEWAYADDRESS, server.baseUrl());
            LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            // A dialog has its own window and is not part of the activity's decor view, so it is
            // drawn over the screen here. A translucent black layer (alpha 120 of 255) goes down
            // first, then the dialog window is centred. For example, a 600-wide dialog on a
            // 1080-wide screen is shifted right by 240.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                canvas.drawColor(Color.argb(120, 0, 0, 0));
                View window = dialog.getWindow().getDecorView();
                canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
            }
            File dir = new File("target/screens");
            dir.mkdirs();
            File png = new File(dir, "launcher.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
