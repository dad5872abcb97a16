/*
 * Holds a skin file's path and its category id, both fixed at construction.
 */
package com.landavio.JbakKeyboard;

/** The category (the Categories= line) of a user's skin file. */
final class SkinCategory {
    final String path;
    final String categoryId;

    SkinCategory(SetKbdActivity activity, String path, String categoryId) {
        this.path = path;
        this.categoryId = categoryId;
    }
}
