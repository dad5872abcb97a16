/*
 * Reads one 28-byte table entry as seven big-endian ints, discarding the last. On the way it fills
 * in the parent's base value and base offset.
 */
package com.landavio.tools;

import java.io.DataInputStream;
import java.io.IOException;

public final class TableRecord {
    final TableFile parent;
    public int count;
    public int extra;
    public int index;
    public boolean flag;
    public int offset;
    public int size;
    public int type;
    public int value;

    protected TableRecord(TableFile parent, DataInputStream in) throws IOException {
        this.parent = parent;
        this.flag = false;
        this.type = in.readInt();
        this.offset = in.readInt();
        this.size = in.readInt();
        this.extra = in.readInt();
        this.value = in.readInt();
        this.count = in.readInt();
        in.readInt();
        // the first records of type 100 and 112 set the parent's base values
        if ((this.type == 100) && (parent.baseValue == 0)) {
            parent.baseValue = this.value;
        }
        if ((this.type == 112) && (parent.baseOffset == 0)) {
            // Offset minus value: offset 4096 and value 1000 give 3096. A result of 0 leaves the
            // slot open for a later record.
            parent.baseOffset = (-this.value + this.offset);
        }
    }
}
