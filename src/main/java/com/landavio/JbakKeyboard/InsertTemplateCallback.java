/*
 * Inserts one of four list items into the settings edit field. It then steps the cursor back into
 * the inserted text by a fixed count taken from the selection start after the insert.
 */
package com.landavio.JbakKeyboard;

final class InsertTemplateCallback extends DialogCallback {
    final PopupSettingsClickListener owner;
    private final String[] items;

    InsertTemplateCallback(PopupSettingsClickListener owner, String[] items) {
        super();
        this.owner = owner;
        this.items = items;
    }

    // Inserts the chosen template and moves the cursor inside it
    @Override
    public final int invoke(Object par1, Object par2) {
        // par1 is the list position. Positions other than 0 to 3 insert nothing and leave cursor
        // at 0, which moves the selection to the field's start.
        int pos = (Integer)par1;
        int cursor = 0;
        int itemIndex;
        switch(pos) {
            case 0:
               itemIndex = pos;
                AppSettings.insertText(this.owner.settings.addSymbolEdit, items[itemIndex]);
                // Items 0 and 1 step back four characters and items 2 and 3 step back six. For
                // example, a selection start of 20 after inserting item 2 gives 14.
                cursor = this.owner.settings.addSymbolEdit.getSelectionStart() - 4;
                break;
            case 1:
                itemIndex = pos;
                AppSettings.insertText(this.owner.settings.addSymbolEdit, items[itemIndex]);
                cursor = this.owner.settings.addSymbolEdit.getSelectionStart() - 4;
                break;
            case 2:
                itemIndex = pos;
                AppSettings.insertText(this.owner.settings.addSymbolEdit, items[itemIndex]);
                cursor = this.owner.settings.addSymbolEdit.getSelectionStart() - 6;
                break;
            case 3:
                itemIndex = pos;
                AppSettings.insertText(this.owner.settings.addSymbolEdit, items[itemIndex]);
                cursor = this.owner.settings.addSymbolEdit.getSelectionStart() - 6;
                break;
        }

        // Clamping keeps setSelection from getting a negative index when the field is shorter than
        // the step.
        if (cursor < 0) {
            cursor = 0;
        }

        this.owner.settings.addSymbolEdit.setSelection(cursor);
        return 0;
    }
}
