/*
 * Opens a picker over the activity's unicodeAreas list when either the from or the to area button
 * is clicked; clicks from any other view id are ignored. The button's id picks which stored index,
 * fromAreaIndex or toAreaIndex, is preselected. An AreaSelectCallback bound to that same button
 * receives the choice. Before the picker opens, the theme override is set from
 * ThemeUtils.themeForDark(false).
 */
package com.landavio.tools;

import android.view.View;
import android.widget.Button;

import com.landavio.Dialog.DialogHelper;
import com.landavio.JbakKeyboard.R;
import com.landavio.ctrl.ThemeUtils;

final class UnicodeAreaClickListener implements android.view.View.OnClickListener
{
    final SaveCharsRangeDialog owner;

    UnicodeAreaClickListener(SaveCharsRangeDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
        default:
            break;

        case R.id.fvscr_from_unicode_area:
        case R.id.fvscr_to_unicode_area:
            //индекс выбранного диапазона юникода
            int selected=0;
            //кнопка выбора диапазона юникода
            Button unicodeButton=(Button)view;
            switch(unicodeButton.getId())
            {
            default:
                break;
            case R.id.fvscr_from_unicode_area:
                selected = owner.fromAreaIndex;
                break;

            case R.id.fvscr_to_unicode_area:
                selected = owner.toAreaIndex;
                break;
            }
            String title=FontViewerAct.instance.getString(R.string.fv_title_unicode);
            DialogHelper.setThemeOverride(ThemeUtils.themeForDark(false));
            DialogHelper.showItemDialog(FontViewerAct.instance, FontViewerAct.theme, title, null, false, null, owner.activity.unicodeAreas, selected, 0, new AreaSelectCallback(owner,(Button) view));
            break;
        }
    }
}
