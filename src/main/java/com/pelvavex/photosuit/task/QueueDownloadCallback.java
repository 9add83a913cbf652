package com.pelvavex.photosuit.task;

import com.android.objects.MyQueue;

// Called on the UI thread when a QueueDownloadTask has finished
public interface QueueDownloadCallback {
    void onQueueDownloaded(Boolean success, MyQueue queue);
}
