/*
 * Inserts the leading number of a picked search-result label into the given text field.
 */
package com.landavio.JbakKeyboard;

import android.widget.EditText;

final class SearchResultHandler extends DialogCallback {
    private final String[] labels;
    private final EditText editText;

    SearchResultHandler(final String[] labels, final EditText editText) {
        this.labels = labels;
        this.editText = editText;
    }

    @Override
    public int invoke(final Object arg0, final Object arg1) {
        final int i = (Integer)arg0;
        final String label = this.labels[i];

        // The else pairs with the inner if, so only a non-null label starting with "-" or a digit
        // is used. A label of "42 items" inserts "42", and a label with no space inserts nothing.
        if (label != null)
            if (!label.startsWith("-") && !Character.isDigit(label.charAt(0))) {}
        else {
            final int index = label.indexOf(" ");
            if (index >= 0) {
                this.editText.requestFocus();
                final String number = label.substring(0, index).trim();
                AppSettings.insertText(this.editText, number);
            }
        }
        return 0;
    }
}
