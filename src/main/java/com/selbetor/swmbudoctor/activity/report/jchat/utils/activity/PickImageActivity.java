/*
 * Runs the system image picker as its own step between the caller and the result. start packs the
 * options into extras, onCreate opens the chooser, and onActivityResult copies the chosen images
 * to files and finishes with their paths. Only the output path, the multi-select flag, the maximum
 * and the original flag are read back.
 */
package com.selbetor.swmbudoctor.activity.report.jchat.utils.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.selbetor.swmbudoctor.activity.report.jchat.utils.ToastUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lets the user choose local images (the system picker, ACTION_GET_CONTENT), copies each to a file
 * next to outPath and returns the paths (EXTRA_PATHS) with "from_local" true.
 */
public class PickImageActivity extends Activity {

    public static final String EXTRA_PATHS = "paths";
    public static final String EXTRA_ORIGINAL = "is_original";
    /**
     * Keys for the extras that start writes and that onCreate and onActivityResult read back from
     * getIntent().
     */
    private static final String OUT_PATH = "out_path";
    private static final String MULTI = "multi_select";
    private static final String MAX = "max_select";

    /** from, crop and the output size are not used: images are always picked locally, uncropped. */
    public static void start(Activity activity, int requestCode, int from, String outPath, boolean multiSelect,
                             int maxSelect, boolean isSupportOriginal, boolean crop, int outputX, int outputY) {
        Intent intent = new Intent(activity, PickImageActivity.class);
        intent.putExtra(OUT_PATH, outPath);
        intent.putExtra(MULTI, multiSelect);
        intent.putExtra(MAX, maxSelect);
        intent.putExtra(EXTRA_ORIGINAL, isSupportOriginal);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the activity is recreated the chooser is already open, so launching it again would
        // show a second chooser.
        if (savedInstanceState != null) return;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(MULTI, false));
        startActivityForResult(Intent.createChooser(pick, "选择图片"), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<Uri> uris = new ArrayList<>();
        // A cancelled pick or an empty result leaves uris empty, so no files are copied and no
        // result is set.
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            // With multiple selection the picker returns the images in ClipData. A single pick
            // usually comes only through getData().
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        // At most max images are copied, and max is 1 when the extra is missing. For example,
        // picking 5 images with max 3 keeps only the first 3.
        int max = getIntent().getIntExtra(MAX, 1);
        String outPath = getIntent().getStringExtra(OUT_PATH);
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris.subList(0, Math.min(max, uris.size()))) {
            // The first copied image is written to outPath itself and later ones to outPath_N.jpg.
            // For example, "/d/a" then gives "/d/a", "/d/a_1.jpg" and "/d/a_2.jpg". N counts only
            // successful copies, so after a failed copy the next image takes that name.
            String path = paths.isEmpty() ? outPath : outPath + "_" + paths.size() + ".jpg";
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(path)) {
                byte[] buf = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                paths.add(path);
            } catch (Exception e) {
                // A failed image, for example one that cannot be opened, is skipped after a toast,
                // and the remaining images are still copied.
                ToastUtil.showToastLong(this, "读取图片失败");
            }
        }
        // With no copied image the result stays at the Activity default, RESULT_CANCELED.
        if (!paths.isEmpty()) {
            setResult(RESULT_OK, new Intent().putExtra("from_local", true)
                    .putStringArrayListExtra(EXTRA_PATHS, paths)
                    .putExtra(EXTRA_ORIGINAL, getIntent().getBooleanExtra(EXTRA_ORIGINAL, false)));
        }
        finish();
    }
}
