/*
 * Opens SetKbdActivity in mode 5 by putting the value 5 into its own launch intent before
 * SetKbdActivity.onCreate runs.
 */
package com.landavio.JbakKeyboard;

import android.os.Bundle;

/** The choice of layouts opened from quick setup: SetKbdActivity in its layout mode (5). */
public class LangSetActivity extends SetKbdActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("", 5);
        super.onCreate(savedInstanceState);
    }
}
