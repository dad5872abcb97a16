/*
 * Decodes an image file on a background thread and reports to a Handler with message codes. It
 * sends -1 when loading starts and -3 with the decoded bitmap on success. It sends -2 if a step
 * outside the decode itself throws. On success it also adds a thumbnail of the image to the shared
 * FileBrowser cache and resets FileBrowser.loadTimestamp.
 */
package com.landavio.Dialog;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.R;
import com.landavio.image.BitmapUtils;

import java.io.File;

/**
 * 位图加载线程
 */
final class BitmapLoadThread extends Thread {
    
    private final Handler handler;
    private final String path;
    
    BitmapLoadThread(Handler handler, String path) {
        super();
        this.handler = handler;
        this.path = path;
    }
    
    @Override
    public void run() {
        try {
            Bitmap bitmap = null;
            // This is sent before decoding so the receiver can show a loading state. If decoding
            // yields no bitmap, it is the only message sent.
            Message message = handler.obtainMessage(-1);
            handler.sendMessage(message);
            
            try {
                bitmap = BitmapUtils.decodeFile(path, 0, 0);
            } catch (OutOfMemoryError oom) {
                AppSettings.showToast(FileBrowser.activity, R.string.out_of_memory);
            } catch (Throwable throwable) {
                // 忽略
            }
            
            if (bitmap != null) {
                ThumbnailEntry entry = new ThumbnailEntry();
                entry.path = path;
                // The cache entry records the file's modification time alongside its thumbnail.
                entry.lastModified = new File(entry.path).lastModified();
                entry.thumbnail = BitmapUtils.createThumbnail(bitmap);
                FileBrowser.thumbnailCache.add(entry);
                
                Message successMsg = handler.obtainMessage(-3, bitmap);
                handler.sendMessage(successMsg);
                FileBrowser.loadTimestamp = 0L;
            }
        } catch (Throwable throwable) {
            Message errorMsg = handler.obtainMessage(-2);
            handler.sendMessage(errorMsg);
        }
    }
}
