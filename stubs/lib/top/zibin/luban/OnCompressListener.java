// Replacement for Luban: what a compression reports (onStart before it, then onSuccess with the
// compressed file or onError, on the main thread).
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
