/*
 * Runs a four-function calculator from key codes. The handler keeps the typed number, the running
 * value and the pending operation, while the on/off flag and the recorded program live in
 * AppSettings. Each operation applies the pending one left to right, with no precedence.
 * programText() and readProgram() turn the program to and from space-separated text.
 */
package com.landavio.JbakKeyboard;

/**
 * The calculator keyboard's key handler: key -10 turns calculator mode on with a new program, reset() turns
 * it off. While the mode is on, the digits and the point build a number, + - * / and = compute, -712 clears
 * and -713 types the value into the editor; the value shows in the suggestion bar. Each number and
 * operation is a step of AppSettings.calcProgram (an operation as the negative of its character).
 */
final class CalcKeyHandler {
    /** The number being typed, the value so far and the operation waiting for its second number (0 for none). */
    private String entry = "";
    private double value = 0;
    private int op = 0;

    /** Acts on a key while calculator mode is on; false for a key the calculator leaves to the keyboard. */
    boolean onKey(int code, int arg) {
        if (code == -10) {
            AppSettings.calcMode = true;
            AppSettings.calcProgram = new double[0];
            clear();
        } else if (code >= '0' && code <= '9' || code == '.') {
            // A second point is ignored, and a point typed first becomes "0.", so the keys . 5
            // give "0.5".
            if (code != '.' || entry.indexOf('.') < 0)
                entry += entry.length() == 0 && code == '.' ? "0." : String.valueOf((char) code);
            show(entry);
        } else if (code == '+' || code == '-' || code == '*' || code == '/' || code == '=') {
            // With no number typed, as when two operations are pressed in a row, the value stays
            // and only the operation is replaced, though that operation is still recorded.
            if (entry.length() > 0) {
                double x = Double.parseDouble(entry);
                record(x);
                // Example: 2 + 3 = records 2, -43, 3, -61 and leaves value 5; dividing by zero
                // gives an infinite or NaN double rather than an exception.
                value = op == '+' ? value + x : op == '-' ? value - x : op == '*' ? value * x : op == '/' ? value / x : x;
                entry = "";
            }
            op = code == '=' ? 0 : code;
            record(-code);
            show(AppSettings.formatCalcValue(value));
        } else if (code == -712) {
            clear();
        } else if (code == -713) {
            // Types the number being entered if there is one, else the computed value.
            ServiceJbKbd.instance.onText(entry.length() > 0 ? entry : AppSettings.formatCalcValue(value));
        } else
            return false;
        return true;
    }

    void reset() {
        // Only the mode flag changes; the number, value and program stay until key -10 starts
        // anew.
        AppSettings.calcMode = false;
    }

    private void clear() {
        entry = "";
        value = 0;
        op = 0;
        show("0");
    }

    private static void record(double step) {
        double[] p = java.util.Arrays.copyOf(AppSettings.calcProgram, AppSettings.calcProgram.length + 1);
        p[p.length - 1] = step;
        AppSettings.calcProgram = p;
    }

    private static void show(String text) {
        if (ServiceJbKbd.instance != null && ServiceJbKbd.instance.candView != null)
            ServiceJbKbd.instance.candView.showCalcValue(text);
    }

    /** The program as the text of a program file: its steps separated by spaces. */
    static String programText() {
        StringBuilder s = new StringBuilder();
        for (double step : AppSettings.calcProgram)
            s.append(s.length() > 0 ? " " : "").append(AppSettings.formatCalcValue(step));
        return s.toString();
    }

    /** The steps of a program file's text; a text that is no program gives none. */
    static double[] readProgram(String text) {
        String[] parts = text.trim().split("\\s+");
        // Splitting blank text still yields one empty part, so the length comes from the trimmed
        // text; any part that is not a number discards the whole program.
        double[] steps = new double[text.trim().length() == 0 ? 0 : parts.length];
        try {
            for (int i = 0; i < steps.length; i++)
                steps[i] = Double.parseDouble(parts[i]);
        } catch (NumberFormatException e) {
            return new double[0];
        }
        return steps;
    }
}
