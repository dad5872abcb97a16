/*
 * Inserts one of four picked format strings into the editor's text field and moves the cursor back
 * inside it.
 */
package com.landavio.JbakKeyboard;

final class FormatPickListener extends DialogCallback {
    final DefaultKeysClickListener owner;
    private final String[] items;

    FormatPickListener(final DefaultKeysClickListener owner, final String[] items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public int invoke(final Object p1, final Object p2) {
        final int i = (Integer)p1;
        int offset;
        // Indexes 0 and 1 step the cursor 4 characters back from the selection start that
        // insertText leaves, and 2 and 3 step it 6 back. Any other index inserts nothing and sends
        // the cursor to 0. For example, a selection start of 20 after inserting item 2 gives 14.
        switch (i) {
            case 0:
                AppSettings.insertText(this.owner.activity.textField, this.items[i]);
                offset = this.owner.activity.textField.getSelectionStart() - 4;
                break;
            case 1:
                AppSettings.insertText(this.owner.activity.textField, this.items[i]);
                offset = this.owner.activity.textField.getSelectionStart() - 4;
                break;
            case 2:
                AppSettings.insertText(this.owner.activity.textField, this.items[i]);
                offset = this.owner.activity.textField.getSelectionStart() - 6;
                break;
            case 3:
                AppSettings.insertText(this.owner.activity.textField, this.items[i]);
                offset = this.owner.activity.textField.getSelectionStart() - 6;
                break;
            default:
                offset = 0;
                break;
        }
        // The clamp keeps a short text from giving setCursor a negative offset.
        if (offset < 0) offset = 0;
        AppSettings.setCursor(this.owner.activity.textField, offset);
        return 0;
    }
}
