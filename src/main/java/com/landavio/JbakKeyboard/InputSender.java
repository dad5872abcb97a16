package com.landavio.JbakKeyboard;

/**
 * Sends text to the editor through the keyboard. Texts given to send() wait in the sender that was
 * created last until start() types them.
 */
public final class InputSender {
    /** The sender that holds the waiting text, until start() sends it. */
    static InputSender instance;
    /** A text is being typed. */
    static boolean busy;
    /** The key being processed comes from the text window's toolbar. */
    public static boolean fromEditor;
    private final StringBuilder pending = new StringBuilder();

    /** mode 1 sends templates; path names a template file or folder, or is null. */
    InputSender(int mode, int subMode, String path) {
        instance = this;
    }

    void send(String text) {
        if (text != null)
            pending.append(text);
    }

    /** Types the waiting text into the editor. */
    static void start() {
        InputSender sender = instance;
        instance = null;
        if (sender == null || ServiceJbKbd.instance == null)
            return;
        busy = true;
        try {
            ServiceJbKbd.instance.onText(sender.pending);
        } finally {
            busy = false;
        }
    }
}
