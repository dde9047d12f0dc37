// Stand-in for the Aliyun short-video demo modules (never published as artifacts): there is no camera recorder
// or editor here. The activity asks the user to pick an existing video (ACTION_GET_CONTENT,
// video/*), checks its length against the min/max duration, copies it into the app's files,
// writes a JPEG cover from its first frame (black when no frame can be decoded) and a small
// project JSON {"video", "cover", "duration"}, and hands them back the way the editor's publish
// step does: it starts the host's main screen (the one screen that publishes, whichever screen
// opened the recorder) with CLEAR_TOP|SINGLE_TOP and the extras svideo_thumbnail (cover path),
// svideo_describe (empty: no description step) and project_json_path, so that screen gets them in
// onNewIntent. The clip's type and size go into the host's
// constants for the publish request (noteForPublish).
package com.aliyun.demo.recorder.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.aliyun.demo.recorder.bean.AlivcRecordInputParam;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AlivcSvideoRecordActivity extends Activity {
    private static final String EXTRA_PARAM = "record_input_param";
    /** The host's screen that publishes a recording. */
    private static final String HOST_MAIN = "com.ralsatix.shihaoo.main.v3.MainActivityV3";
    private static final int REQUEST_PICK = 1;

    /** Built by importVideo on success, started on the main thread. */
    private Intent handBack;

    public static void startRecord(Context context, AlivcRecordInputParam param) {
        Intent intent = new Intent(context, AlivcSvideoRecordActivity.class);
        intent.putExtra(EXTRA_PARAM, param);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("video/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        final Uri uri = data.getData();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String error = importVideo(uri);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null) {
                            Toast.makeText(AlivcSvideoRecordActivity.this, error, Toast.LENGTH_SHORT).show();
                        } else if (handBack != null) {
                            startActivity(handBack);
                        }
                        finish();
                    }
                });
            }
        }, "svideo-import").start();
    }

    /**
     * As the host app's own recorder module did, notes the clip for the publish request in the host's
     * constants: its type (a video) and its width and length (height) in pixels.
     */
    private static void noteForPublish(int width, int height) {
        try {
            Class<?> constants = Class.forName("com.telrenex.library.constant.Constants");
            constants.getField("VIDEO_TYPE").set(null, constants.getField("VIDEO_VIDEO").get(null));
            constants.getField("VIDEO_WIDTH").setFloat(null, width);
            constants.getField("VIDEO_LENGTH").setFloat(null, height);
        } catch (ReflectiveOperationException e) {
            // a host without these constants: nothing to note
        }
    }

    /** Returns null on success (handBack is then set), or a message. */
    private String importVideo(Uri uri) {
        AlivcRecordInputParam param = (AlivcRecordInputParam) getIntent().getSerializableExtra(EXTRA_PARAM);
        File base = getExternalFilesDir(null);
        File dir = new File(base != null ? base : getFilesDir(), "svideo/" + System.currentTimeMillis());
        if (!dir.mkdirs() && !dir.isDirectory()) {
            return "cannot create " + dir;
        }
        File video = new File(dir, "video.mp4");
        File cover = new File(dir, "cover.jpg");
        File project = new File(dir, "project.json");
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return "cannot open " + uri;
            }
            try (InputStream src = in; OutputStream out = new FileOutputStream(video)) {
                byte[] buf = new byte[64 * 1024];
                for (int n; (n = src.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            long durationMs = -1;
            Bitmap frame = null;
            try {
                retriever.setDataSource(video.getAbsolutePath());
                String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (d != null) {
                    durationMs = Long.parseLong(d);
                }
                frame = retriever.getFrameAtTime(0);
            } catch (RuntimeException e) {
                // Not decodable here: no duration check, black cover.
            }
            if (param != null && durationMs >= 0
                    && (durationMs < param.getMinDuration() || (param.getMaxDuration() > 0 && durationMs > param.getMaxDuration()))) {
                video.delete();
                return "video must be " + param.getMinDuration() / 1000 + "-" + param.getMaxDuration() / 1000 + " s";
            }
            if (frame == null) {
                frame = Bitmap.createBitmap(360, 640, Bitmap.Config.RGB_565);
                frame.eraseColor(Color.BLACK);
            }
            try (OutputStream out = new FileOutputStream(cover)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
            }
            noteForPublish(frame.getWidth(), frame.getHeight());
            JSONObject json = new JSONObject();
            json.put("video", video.getAbsolutePath());
            json.put("cover", cover.getAbsolutePath());
            json.put("duration", durationMs);
            try (OutputStream out = new FileOutputStream(project)) {
                out.write(json.toString().getBytes("UTF-8"));
            }
        } catch (Exception e) {
            return "import failed: " + e.getMessage();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing left to free.
            }
        }
        Intent back = new Intent().setClassName(this, HOST_MAIN);
        back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        back.putExtra("svideo_thumbnail", cover.getAbsolutePath());
        back.putExtra("svideo_describe", "");
        back.putExtra("project_json_path", project.getAbsolutePath());
        handBack = back;
        return null;
    }
}
