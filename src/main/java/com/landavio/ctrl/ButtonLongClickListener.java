package com.landavio.ctrl;

import android.view.View;

final class ButtonLongClickListener implements View.OnLongClickListener {

    final ItemAdapter owner;

    ButtonLongClickListener(ItemAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {

        int id = v.getId();

        boolean result = true;

        if (owner.callback != null) {

            // Mode 1 shows the item enlarged, mode 2 reports a long press; any other mode or a null
            // callback just consumes the event.
            switch (owner.longClickMode) {

                case 1:
                    ItemAdapter.showItemDetails(owner, id);
                    break;

                case 2:
                    owner.clickGuard = true;
                    owner.callback.invoke(
                            Integer.valueOf(id),
                            Boolean.TRUE);
                    // Unconsumed, so a normal click can still follow the long press.
                    result = false;
                    break;

            }

        }

        return result;
    }

}
