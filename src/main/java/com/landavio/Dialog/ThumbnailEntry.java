/*
 * Holder for a file's thumbnail with its path, modification time and index; null fields and index
 * -1 mark an unset entry.
 */
package com.landavio.Dialog;

import android.graphics.Bitmap;

/**
 * ThumbnailEntry - данные обложки файла
 */
final class ThumbnailEntry {
 public String path = null;
 public long lastModified = 0L;
 public Bitmap thumbnail = null;
 public int index = -1;
 
 public ThumbnailEntry()
 {

     path = null;
     lastModified = 0L;

     thumbnail = null;
     index = -1;
 }
}
