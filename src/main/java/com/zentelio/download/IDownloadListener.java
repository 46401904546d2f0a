/*
 * Callbacks that writeFile uses to report the start, progress and outcome of a file write.
 */
package com.zentelio.download;

import android.net.Uri;

public interface IDownloadListener {
    void start(long totalBytes);           // 下载开始, 参数为文件总长度
    void loading(long currentBytes);
    void loadFail(String msg);
    void complete(Uri desUri);      // 下载完成
}
