/*
 * A callback that ignores its arguments and returns 0; SaveDialogCallback passes it to
 * SaveProgressTask as its callback.
 */
package com.landavio.JbakKeyboard;

final class NoopCallback
        extends DialogCallback
{
    final SaveDialogCallback owner;

    NoopCallback( SaveDialogCallback owner )
    {
        this.owner = owner;
    }

    @Override
    public final int invoke( Object which , Object unused )
    {
        return 0;
    }
}
