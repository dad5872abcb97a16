/*
 * Immutable triple tying a skin key and its value class to the SkinConstructorAct that owns the
 * field.
 */
package com.landavio.tools;

/** The value class of a constructor field (16 colour, 110 gradient type, 10 number, 500 icon theme), by skin key. */
final class SkinFieldBinding {
    final SkinConstructorAct activity;
    final int key;
    final int type;

    SkinFieldBinding(SkinConstructorAct act, int key, int valueClass) {
        this.activity = act;
        this.key = key;
        this.type = valueClass;
    }
}
