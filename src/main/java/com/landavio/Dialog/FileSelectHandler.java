/*
 * Handles picking a browser row: a short tap on a folder enters it, and a short tap on a file in
 * file-select mode returns it and closes the browser. A long press opens file actions.
 */
package com.landavio.Dialog;

import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.DialogCallback;

/**
 * Выбор элемента списка: переход в каталог, выбор файла
 * или вызов диалога действий с файлом
 */
 final class FileSelectHandler extends DialogCallback{
	final FileBrowser owner;

    FileSelectHandler(FileBrowser owner)
    {
        this.owner = owner;
    }
	@Override
	public final int invoke(Object entry, Object longPress) {
        FileItem item = (FileItem)entry;
        // longPress must be a non-null Boolean; true asks for file actions, unless actions are locked.
        if (!(Boolean)longPress)
        {
            if (item.file != null)
            {
                if (item.file.isDirectory())
                {
                    owner.currentDir = item.file;
                    if (item.file.getAbsoluteFile().toString().compareTo("/") != 0)
                    {
                        AppSettings.getPreferences(FileBrowser.context).edit().putString("fe_last_dir", owner.currentDir.getAbsolutePath()).commit();
                    }
                    

                    FileBrowser.selectedDir = item.file;
                    owner.parentDir = FileBrowser.selectedDir.getParentFile();
                    // Leaving the allowed tree clears selectedDir: with rootDir /sdcard, entering
                    // /sdcard/a keeps it because its parent contains the root path, while entering
                    // /sdcard gives parent / and clears it.
                    if (FileBrowser.rootDir != null && !owner.parentDir.getAbsolutePath().contains(FileBrowser.rootDir.getAbsolutePath()))
                    {
                        FileBrowser.selectedDir = null;
                    }
                    owner.refreshList();
                    // Actions are unlocked again once the list is rebuilt.
                    FileBrowser.actionsLocked = false;
                } else
                if (owner.mode == FileBrowser.modeSelectFile)
                {
                    owner.onFileSelected(item.file);
                    FileBrowser.closeBrowser();
                }
            }
        } else
        if (!FileBrowser.actionsLocked)
        {
            FileBrowser.showFileActions(item);
        }
        
        
        return 0;
	}

}
