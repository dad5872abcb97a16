/*
 * Cleans text typed as a file name after each edit. It first trims trailing spaces and control
 * characters. It then scans from the end and removes every control character and each punctuation
 * mark listed in the switch. FileBrowser.charIndex is the shared scan index for both passes.
 */
package com.landavio.Dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文件名过滤器监听器
 */
final class FileNameFilterWatcher implements TextWatcher {
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 不使用
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 不使用
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        // Starts at the last character; empty text gives -1, so the loop is skipped.
        FileBrowser.charIndex = s.length() - 1;
        
        // 删除末尾的不可见字符
        while (FileBrowser.charIndex >= 0 && s.charAt(FileBrowser.charIndex) < 0x21) {
            s.delete(FileBrowser.charIndex, FileBrowser.charIndex + 1);
            FileBrowser.charIndex--;
        }
        
        // 删除非法字符
        FileBrowser.charIndex = s.length() - 1;
        // Scanning backwards keeps the index valid after a deletion, because only characters
        // already visited shift. For "a/b", index 1 is removed, leaving "ab", and then index 0 is
        // checked.
        while (FileBrowser.charIndex >= 0) {
            if (s.charAt(FileBrowser.charIndex) < 0x20) {
                s.delete(FileBrowser.charIndex, FileBrowser.charIndex + 1);
            } else {
                switch (s.charAt(FileBrowser.charIndex)) {
                    case '/':
                    case '\\':
                    case '>':
                    case '<':
                    case ']':
                    case '[':
                    case '|':
                    case '*':
                    case '?':
                    case '!':
                    case '"':
                    case '\n':
                    case '{':
                    case '}':
                    case '(':
                    case ')':
                    case ';':
                        s.delete(FileBrowser.charIndex, FileBrowser.charIndex + 1);
                        break;
                }
            }
            FileBrowser.charIndex--;
        }
    }
}
