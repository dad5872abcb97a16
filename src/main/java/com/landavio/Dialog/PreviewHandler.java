/*
 * Turns the load messages into UI changes. -1 puts a spinning progress image in the thumbnail
 * view, and -2 shows the browser's error drawable. -3 either just refreshes the list or opens a
 * dialog with the full bitmap scaled to the screen, plus a width and height label. The new
 * dialog's manager is stored in FileBrowser.previewManager, and any exception while handling a
 * message is swallowed.
 */
package com.landavio.Dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.R;
import com.landavio.ctrl.ThemeUtils;

/**
 * 预览处理器
 */
final class PreviewHandler extends Handler {
    
    /**
     * This view shows only the loading and error states; the full preview uses a separate view.
     */
    private final ImageView imageView;
    
    PreviewHandler(ImageView view) {
        super();
        imageView = view;
    }
    
    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case -1:
                    // 开始加载
                    imageView.setAnimation(AnimationFactory.createLoadingAnimation());
                    imageView.setImageResource(R.drawable.progres_circle);
                    break;
                    
                case -2:
                    // 加载失败
                    imageView.setAnimation(null);
                    imageView.setImageDrawable(FileBrowser.errorDrawable);
                    break;
                    
                case -3:
                    // 加载成功
                    imageView.setAnimation(null);
                    
                    // With refreshOnly set, no dialog opens and the adapter is invalidated so the
                    // rows redraw.
                    if (FileBrowser.refreshOnly) {
                        if (FileBrowser.adapter != null) {
                            FileBrowser.adapter.notifyDataSetInvalidated();
                        }
                        return;
                    }
                    
                    Bitmap bitmap = (Bitmap) msg.obj;
                    DialogManager manager = new DialogManager(FileBrowser.activity);
                    FileBrowser.previewManager = manager;
                    
                    // The shorter screen side bounds both preview dimensions, so the dialog fits
                    // in either orientation.
                    int maxSize = Math.min(
                        AppSettings.getScreenWidth(manager.context),
                        AppSettings.getScreenHeight(manager.context)
                    );
                    
                    // 创建容器
                    FrameLayout container = new FrameLayout(manager.context);
                    FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    containerParams.gravity = Gravity.CENTER;
                    container.setLayoutParams(containerParams);
                    
                    // The default theme gets a translucent dark backing, and other themes get a
                    // translucent light one.
                    if (ThemeUtils.isDefaultTheme()) {
                        container.setBackgroundColor(0x88000000);
                    } else {
                        container.setBackgroundColor(0x88ffffff);
                    }
                    
                    // 原图尺寸
                    int width = 0, height = 0;
                    // 预览尺寸
                    int viewWidth = maxSize, viewHeight = maxSize;
                    // With no bitmap, the view stays a full maxSize square and both sizes remain
                    // 0.
                    if (bitmap != null) {
                        try {
                            height = bitmap.getHeight();
                            width = bitmap.getWidth();
                            
                            // 计算缩放后的尺寸
                            if (height >= width) {
                                float ratio = (float) height / width;
                                // The 150-pixel margin is taken only when the screen side exceeds
                                // it, which keeps the size positive.
                                if (maxSize - 150 > 0) maxSize -= 150;
                                viewHeight = maxSize;
                                viewWidth = (int) (maxSize / ratio);
                            } else {
                                float ratio = (float) width / height;
                                if (maxSize - 150 > 0) maxSize -= 150;
                                viewWidth = maxSize;
                                viewHeight = (int) (maxSize / ratio);
                            }
                        } catch (Throwable e) {
                            viewWidth = maxSize;
                            viewHeight = maxSize;
                            width = 0;
                        }
                    }
                    
                    // 创建预览视图
                    ImageView previewImg = new ImageView(manager.context);
                    previewImg.setAdjustViewBounds(true);
                    previewImg.setLayoutParams(new FrameLayout.LayoutParams(
                        viewWidth,
                        viewHeight,
                        Gravity.CENTER
                    ));
                    previewImg.setImageBitmap(bitmap);
                    // FIT_XY stretches the bitmap to exactly the computed box, which already
                    // matches its aspect ratio.
                    previewImg.setScaleType(ImageView.ScaleType.FIT_XY);
                    container.addView(previewImg);
                    
                    // 尺寸标签
                    if (height > 0 & width > 0) {
                        TextView sizeText = new TextView(manager.context);
                        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        textParams.setMargins(3, 3, 3, 3);
                        sizeText.setLayoutParams(textParams);
                        sizeText.setPadding(15, 2, 15, 2);
                        sizeText.setGravity(Gravity.LEFT);
                        
                        if (ThemeUtils.isDefaultTheme()) {
                            sizeText.setBackgroundResource(R.drawable.back_frame_black);
                            sizeText.setTextColor(Color.WHITE);
                        } else {
                            sizeText.setBackgroundResource(R.drawable.back_frame_white);
                            sizeText.setTextColor(Color.BLACK);
                        }
                        sizeText.setTextSize(16);
                        sizeText.setText("w: " + width + " h: " + height);
                        container.addView(sizeText);
                    }
                    
                    // 创建和显示对话框
                    manager.dialog = DialogHelper.createBuilder(manager.context).create();
                    manager.dialog.setView(container);
                    // The window is 50 pixels larger than the preview in each direction, for
                    // example 670x980 for a 620x930 view.
                    manager.dialog.getWindow().setLayout(viewWidth + 50, viewHeight + 50);
                    manager.dialog.show();
                    break;
            }
        } catch (Throwable e) {
            // 忽略
        }
    }
}
