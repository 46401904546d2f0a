/*
 * Callbacks that report a download's total size, its running byte count, a failure message or its
 * finished result.
 */
package com.zentelio.update;

import android.net.Uri;

public interface IDownloadListener {
    void start(long totalBytes);

    /**
     * 加载进度
     */
    void loading(long progress);

    /**
     * 失败信息
     */
    void loadFail(String msg);

    /**
     * 完成回调
     */
    void complete(Uri uri);
}
