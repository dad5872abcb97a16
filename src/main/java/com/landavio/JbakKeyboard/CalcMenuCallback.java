/*
 * Dispatches the calculator menu's choices by item id.
 */
package com.landavio.JbakKeyboard;

/** The calculator's menu: 0 types the program, 1 saves it in the template editor, 2 lists the programs to load one. */
final class CalcMenuCallback extends DialogCallback {
    @Override
    public int invoke(Object id, Object item) {
        switch ((Integer) id) {
            case 0:
                Macros.showCalcProgram();
                break;
            case 1:
                // The calcAction value, 1 here and 2 below, is set before the InputSender opens;
                // any id other than 0 or 1 loads.
                InputSender.calcAction = 1;
                new InputSender(2, 1, null).edit(null, false);
                break;
            default:
                InputSender.calcAction = 2;
                new InputSender(2, 2, null).showFolder();
        }
        return 0;
    }
}
