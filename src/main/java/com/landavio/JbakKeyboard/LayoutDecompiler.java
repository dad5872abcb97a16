/*
 * Copies a layout XML bundled under the app's assets/layouts into the keyboards folder of the app
 * directory, creating the folder first, and reports the outcome with a toast.
 */
package com.landavio.JbakKeyboard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Turns a built-in layout back into a file of the keyboards folder, which the user can then edit. */
final class LayoutDecompiler {
    /** Writes keyboards/<lang>_<name>.xml from the built-in layout; the file's path, or null when it can't be written. */
    String decompile(KeyboardDescriptor desc) {
        File dir = new File(AppSettings.getAppDir() + "keyboards");
        // The target takes the descriptor's path as its file name, so the copy sits next to the
        // user's own layouts; an existing file of that name is overwritten.
        File out = new File(dir, desc.path + ".xml");
        dir.mkdirs();
        try (InputStream in = AppSettings.getContext().getAssets().open("layouts/" + desc.path + ".xml");
             FileOutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            // The buffer is copied chunk by chunk until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; )
                os.write(buf, 0, n);
        } catch (IOException e) {
            // Any failure, e.g. no asset with that path, shows the exception's message and yields
            // null; try-with-resources closes both streams either way.
            AppSettings.showToast(e.getMessage());
            return null;
        }
        AppSettings.showToast("Saved to:\n" + out.getAbsolutePath());
        return out.getAbsolutePath();
    }
}
