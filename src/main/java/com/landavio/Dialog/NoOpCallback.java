/*
 * Dialog callback that ignores both arguments and answers 0 to every call; it only keeps the
 * FileBrowser it was made with.
 */
package com.landavio.Dialog;

import com.landavio.JbakKeyboard.DialogCallback;

/**
 * Обработчик, который всегда возвращает 0
 */
final class NoOpCallback extends DialogCallback{

	final FileBrowser owner;

    NoOpCallback(FileBrowser owner)
    {

        this.owner = owner;
    }

	@Override
	public final int invoke(Object arg1, Object arg2) {
		return 0;
	}

}
