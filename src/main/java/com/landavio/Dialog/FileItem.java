/*
 * Holds one file-browser row: its position, the file and an optional display title; the
 * no-argument form marks an empty item with position -1.
 */
package com.landavio.Dialog;

import java.io.File;

public final class FileItem
{

    int position;
    File file;
    String title;

    public FileItem(int pos, File f)
    {

        title = null;
        position = pos;
        file = f;
        title = null;
    }

    public FileItem(int pos, File f, String t)
    {
        title = null;
        position = pos;
        file = f;
        title = t;
    }
    public FileItem()
    {
        position = -1;
        file = null;
        title = null;
    }
}
