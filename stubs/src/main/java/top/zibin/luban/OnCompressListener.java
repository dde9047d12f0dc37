// Stand-in for Luban 1.x (not served by Maven Central): progress of one image compression.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
