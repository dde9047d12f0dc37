// Stand-in for JMessage (Jiguang IM, not served by Maven Central): an image body pointing at a
// local file (nothing is uploaded).
package cn.jpush.im.android.api.content;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class ImageContent extends MessageContent {
    private final File localFile;

    private ImageContent(File localFile) {
        this.localFile = localFile;
    }

    public String getLocalPath() {
        return localFile.getAbsolutePath();
    }

    /**
     * Checks the file on a worker thread and reports on the main thread: code 0 with the content,
     * or a non-zero code with a null content when the file is missing or unreadable.
     */
    public static void createImageContentAsync(final File file, final CreateImageContentCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = file != null && file.isFile() && file.canRead();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.gotResult(0, "Success", new ImageContent(file));
                        } else {
                            callback.gotResult(-1, "image file not found or unreadable: " + file, null);
                        }
                    }
                });
            }
        }, "ImageContent").start();
    }

    public abstract static class CreateImageContentCallback {
        public abstract void gotResult(int responseCode, String responseMessage, ImageContent imageContent);
    }
}
