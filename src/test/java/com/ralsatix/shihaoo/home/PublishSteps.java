package com.ralsatix.shihaoo.home;

import com.aliyun.demo.recorder.activity.AlivcSvideoRecordActivity;
import com.ralsatix.shihaoo.AppDriver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.function.Supplier;

/** Publishing from the app: the recorder stand-in asks for a video, the user picks one in the gallery. */
final class PublishSteps {
    private PublishSteps() {
    }

    /**
     * From the centre tab's menu entry (发起滴答 or 发布动态) to the recorder, where the user picks a video of the given
     * bytes; the recorder hands it back to the main screen, which publishes it.
     */
    static void recordFrom(AppDriver app, String menuEntry, byte[] video) throws IOException {
        // the recorder's guard against double taps (static) outlives a test under Robolectric: a new run starts without it
        try {
            java.lang.reflect.Field last = com.aliyun.svideo.base.utils.FastClickUtil.class.getDeclaredField("lastClick");
            last.setAccessible(true);
            last.setLong(null, -1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (menuEntry != null) {
            app.tap("添加");
            app.tap(menuEntry);
        }
        app.waitFor(AlivcSvideoRecordActivity.class);
        File file = File.createTempFile("picked", ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(video);
        }
        app.pick(file);
        // the recorder hands the clip to the main screen (CLEAR_TOP|SINGLE_TOP: its onNewIntent), closing what is above it
        app.waitFor(com.ralsatix.shihaoo.main.v3.MainActivityV3.class);
        app.settle();
    }

    /** Waits (up to 10 s) for the upload threads and the requests after them, until found() gives a row. */
    static Map<String, Object> await(AppDriver app, Supplier<Map<String, Object>> found) {
        long deadline = System.currentTimeMillis() + 10000;
        Map<String, Object> row;
        while ((row = found.get()) == null && System.currentTimeMillis() < deadline) app.settle(50);
        app.settle();
        return row;
    }
}
