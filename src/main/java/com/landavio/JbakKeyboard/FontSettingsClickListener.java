/*
 * When the font settings view is clicked, starts SetFontActivity from the service's application
 * context with an added launch flag and the extra "pref_key" set to "edit_set".
 */
package com.landavio.JbakKeyboard;

import android.content.Intent;
import android.view.View;

final class FontSettingsClickListener implements View.OnClickListener {
    
    final ServiceJbKbd service;
    
    FontSettingsClickListener(ServiceJbKbd service) {
        this.service = service;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(service.getApplicationContext(), SetFontActivity.class)
                .addFlags(268435456)
                .putExtra("pref_key", "edit_set");
        service.getApplicationContext().startActivity(intent);
    }
}
