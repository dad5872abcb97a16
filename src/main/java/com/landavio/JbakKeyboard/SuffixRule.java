package com.landavio.JbakKeyboard;

/**
 * Represents a rule for a suffix and its replacement.
 */
public final class SuffixRule {
    public SuffixRule (String suffix, String replacement) {
        this.suffix = suffix;
        this.replacement = replacement;
    }
    public String suffix, replacement;
}
