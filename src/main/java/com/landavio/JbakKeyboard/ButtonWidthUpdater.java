/*
 * Runnable that gives three buttons of the preferences screen one common width, derived from their
 * container's width at the moment it runs and from the number of columns they are laid out in.
 */
package com.landavio.JbakKeyboard;

import android.widget.Button;
import android.widget.LinearLayout;

    final class ButtonWidthUpdater implements Runnable {
        final JbKbdPreferenceAct activity;
        ButtonWidthUpdater (JbKbdPreferenceAct activity, LinearLayout unloadContainer,
                                            int unloadButtonLayoutColumns, Button btnUnloadKbd,
                                                    Button btnToEnd, Button btnToStart) {
            this.activity = activity;
            this.container = unloadContainer;
            this.columns = unloadButtonLayoutColumns;
            this.button1 = btnUnloadKbd;
            this.button2 = btnToEnd;
            this.button3 = btnToStart;
        }
        private final LinearLayout container;
        private final int columns;
        private final Button button1;
        private final Button button2;
        private final Button button3;
        @Override
        public final void run () {
            int width = container.getWidth ();
            switch (columns) {
                case 1 :
                    // With one column, the width shrinks by a margin that depends on its size: 300
                    // becomes 200, 150 becomes 70, and 80 becomes 70.
                    if (width > 200) width -= 100;
                    else if (width > 100) width -= 80;
                    else width -= 10;
                    break;
                default :
                    // With several columns, the width is split evenly and reduced by 5 per column.
                    // For example, 600 across 3 columns gives 600 / 3 - 15 = 185.
                    width = width / columns - columns * 5;
                    break;
            }
            button1.setWidth (width);
            button2.setWidth (width);
            button3.setWidth (width);
        }
    }
