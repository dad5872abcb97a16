/*
 * Shows a full preview while a thumbnail is held down and hides it on lift or cancel, using the
 * FileItem stored as the view's tag.
 */
package com.landavio.Dialog;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 缩略图触摸监听器
 */
final class ThumbnailTouchListener implements View.OnTouchListener {
    
    final FileBrowser owner;
    
    ThumbnailTouchListener(FileBrowser browser) {
        owner = browser;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView imgView = (ImageView) v;
        FileItem entry = (FileItem) imgView.getTag();
        
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The result of showPreview decides whether this view keeps receiving the rest of
                // the gesture.
                return FileBrowser.showPreview(true, imgView, entry.file.getAbsolutePath());
                
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                FileBrowser.showPreview(false, imgView, entry.file.getAbsolutePath());
                return false;
                
            case MotionEvent.ACTION_MOVE:
                // Consuming moves keeps the gesture on the thumbnail until it ends.
                return true;
        }
        
        return false;
    }
}
