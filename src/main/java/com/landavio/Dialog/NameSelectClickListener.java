/*
 * Selects part of the name field according to the button pressed. The plus button selects the name
 * before its last dot, and the template button selects the whole text.
 */
package com.landavio.Dialog;

import android.view.View;
import android.widget.EditText;

import com.landavio.JbakKeyboard.R;

/**
 * 名称选择点击监听器
 */
final class NameSelectClickListener implements View.OnClickListener {
    
    private final EditText nameEdit;
    
    NameSelectClickListener(EditText edit) {
        nameEdit = edit;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eadw_plus_btn_button:
                int dotIndex = nameEdit.getText().toString().lastIndexOf(".");
                // No dot, or a dot at index 0 as in ".nomedia", selects everything; "photo.jpg"
                // selects "photo".
                if (dotIndex > 0) {
                    nameEdit.setSelection(0, dotIndex);
                } else {
                    nameEdit.selectAll();
                }
                break;
            case R.id.eadw_plus_tpl_button:
                nameEdit.selectAll();
                break;
        }
    }
}
