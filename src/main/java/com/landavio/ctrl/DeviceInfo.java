/*
 * Gathers facts about the app and device into a plain-text report and shows it in a top-left
 * dialog capped to the keyboard input view's height. buildReport appends one "LABEL: value" line
 * per fact, reading package info, Build fields, /proc/cpuinfo, screen and memory data, while
 * showReport adds a header and owns the static infoDialog. That dialog is shared state:
 * CopyInfoListener dismisses it after a button press, and DialogHeightRunnable shows it when the
 * input view had not been laid out yet. The version helpers fall back to "0" and
 * getFirstInstallTime to -1 when the package lookup fails.
 */
package com.landavio.ctrl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.Gravity;

import com.landavio.Dialog.AlertDialogBuilder;
import com.landavio.JbakKeyboard.R;
import com.landavio.JbakKeyboard.ServiceJbKbd;
import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.check.AppCheck;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * Класс, содержащий информацию об устройстве
 */
public final class DeviceInfo {

    /**
     * Returns the integer versionCode as a string, or "0" if any error occurs during the lookup.
     */
    public static String getVersionCode(final Context context) {
        String version = "0";
        try {
            version = "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (final Throwable ignored) {
        }
        return version;
    }

    /**
     * Same lookup as getVersionCode but for versionName; only a missing-package error is caught
     * and yields "0".
     */
    public static String getVersionName(final Context context) {
        String version = "0";
        try {
            version = "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    /**
     * Combines label, name and code, e.g. name 2.1 and code 21 give "<ime_name> 2.1 (21)".
     */
    public static String getAppLabel(final Context context) {
        return context.getString(R.string.ime_name) + " " + getVersionName(context) + " (" + getVersionCode(context) + ")";
    }

    /**
     * Returns the package name as reported by PackageInfo, or "0" on any failure.
     */
    public static String getPackageName(final Context context) {
        String name = "0";
        try {
            name = "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (final Throwable ignored) {
        }
        return name;
    }

    /**
     * Builds the report in a fixed order; each line is label, ": ", an optional prefix and the
     * value, so the OS line reads e.g. "OS: Android 10". Returns the builder itself, ending with
     * an empty line.
     */
    public static StringBuilder buildReport(final Context context) {

        final StringBuilder sb = new StringBuilder();

        //ПРИЛОЖЕНИЕ
        final String APP_LABEL = "APP";
        sb.append(String.format(Locale.ENGLISH, "%s%s%s%s\n",
                APP_LABEL,
                ": ",
                "",
                getAppLabel(context)
        ));

        //ЛОКАЛЬ
        final String LOCALE_LABEL = "LOCALE";
        sb.append(String.format(Locale.ENGLISH, "%s%s%s%s\n",
                LOCALE_LABEL,
                ": ",
                "",
                Locale.getDefault().getLanguage()
        ));

        //ОПЕРАЦИОННАЯ СИСТЕМА
        final String OS_LABEL = "OS";
        sb.append(String.format(Locale.ENGLISH, "%s%s%s%s\n",
                OS_LABEL,
                ": ",
                "Android ",
                android.os.Build.VERSION.RELEASE
        ));

        //ПРОИЗВОДИТЕЛЬ
        final String MANUFACTURE_LABEL = "MANUFACTURE";
        sb.append(String.format(Locale.ENGLISH, "%s%s%s%s\n",
                MANUFACTURE_LABEL,
                ": ",
                "",
                android.os.Build.MANUFACTURER
        ));

        //УСТРОЙСТВО
        final String DEVICE_LABEL = "DEVICE";
        sb.append(String.format(Locale.ENGLISH, "%s%s%s\n",
                DEVICE_LABEL,
                ": ",
                android.os.Build.MODEL
        ));

        //ПРОЦЕССОР
        String cpuInfo = "";
        final String CPU_INFO_HARDWARE = "Hardware";
        // Reads the whole file line by line into cpuInfo; a read error keeps whatever was read so
        // far, and an empty result leaves out the CPU line entirely.
        try {
            final String[] CPU_FILE = {"/proc/cpuinfo"};
            for (final String filename : CPU_FILE) {
                final FileReader fstream = new FileReader(filename);
                final BufferedReader in = new BufferedReader(fstream, 8192);
                String line;
                while ((line = in.readLine()) != null) cpuInfo += line + "\n";
                in.close();
            }
        } catch (final IOException ignored) {
        }

        if (!cpuInfo.isEmpty()) {

            String cpu = "---";

            // Prefers the "Hardware" entry; only if it is absent does it fall back to the first
            // "model name" entry.
            final int hwIndex = cpuInfo.indexOf(CPU_INFO_HARDWARE);

            if (hwIndex >= 0) {

                // The value runs from just after the label to the end of that line, or to the end
                // of the text if it is the last line.
                final int pos = cpuInfo.indexOf("\n", hwIndex + 1);

                if (pos >= 0) {
                    cpu = cpuInfo.substring(hwIndex + CPU_INFO_HARDWARE.length(), pos);
                } else {
                    cpu = cpuInfo.substring(hwIndex + CPU_INFO_HARDWARE.length());
                }

            } else {

                final int modIndex = cpuInfo.indexOf("model name");
                if (modIndex >= 0) {

                    final int pos = cpuInfo.indexOf("\n", modIndex + 1);

                    if (pos >= 0) {
                        cpu = cpuInfo.substring(modIndex + "model name".length(), pos);
                    } else {
                        cpu = cpuInfo.substring(modIndex + "model name".length());
                    }

                }

            }

            final String CPU_ALIAS = "CPU";
            // Trimming and then dropping a leading colon turns e.g. "Hardware\t: ABC" into "ABC";
            // if neither label is found the value stays "---".
            cpu = cpu.trim();
            if (cpu.startsWith(":")) {
                cpu = cpu.substring(1).trim();
            }
            sb.append(String.format(Locale.ENGLISH, "%s%s%s\n",
                    CPU_ALIAS,
                    ": ",
                    cpu
            ));
        }

        //ЭКРАН
        String display = "";
        try {
            display += "(";
            // Orientation becomes "Land", "Port" or "---", followed by width x height, e.g.
            // "(Port) 1080x2340".
            switch (AppSettings.getOrientation(context)) {

                case Configuration.ORIENTATION_LANDSCAPE:
                    display += "Land";
                    break;

                case Configuration.ORIENTATION_PORTRAIT:
                    display += "Port";
                    break;

                default:
                    display += "---";

            }
            display += ") " + String.valueOf(AppSettings.getScreenWidth(context)) + "x" + String.valueOf(AppSettings.getScreenHeight(context));
        } catch (final NumberFormatException ignored) {
        }
        if (!display.isEmpty()) {

            final String DISPLAY_LABEL = "DISPLAY";
            sb.append(String.format(Locale.ENGLISH, "%s%s%s\n",
                    DISPLAY_LABEL,
                    ": ",
                    display
            ));

        }

        //ПЛОТНОСТЬ ЭКРАНА
        String dpi = "" + AppSettings.getDensityDpi(context);

        // The DPI line is always written, unlike the lines guarded by an emptiness check.
        final String DPI_LABEL = "DPI";
        sb.append(String.format(Locale.ENGLISH, "%s%s%s\n",
                DPI_LABEL,
                ": ",
                dpi
        ));

        //ПАМЯТЬ
        String ram = "";
        try {
            final ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
            // Shows total memory followed by currently available memory in parentheses, both
            // formatted by AppSettings.formatSize.
            ram += AppSettings.formatSize(info.totalMem, false) + " (" + AppSettings.formatSize(info.availMem, false) + ")";
        } catch (final NumberFormatException ignored) {
        }
        if (!ram.isEmpty()) {

            final String RAM_LABEL = "RAM";
            sb.append(String.format(Locale.ENGLISH, "%s%s%s\n",
                    RAM_LABEL,
                    ": ",
                    ram
            ));

        }

        // The value is "<service acState or ?>:<1 if AppCheck is enabled, else 0>", with ":lrd"
        // appended when flagged, e.g. "?:1:lrd" when no service instance exists.
        String acstate = "";
        try {

            if (ServiceJbKbd.instance != null) {
                acstate += ServiceJbKbd.instance.acState;
            } else {
                acstate += "?";
            }

            acstate += ":";
            acstate += (AppCheck.isEnabled(context)
                    ? 1
                    : 0);

            if (AppCheck.isFlagged(context)) {
                acstate += ":lrd";
            }

        } catch (final NumberFormatException ignored) {
        }
        if (!acstate.isEmpty()) {

            final String AC_LABEL = "AC";
            sb.append(String.format(Locale.ENGLISH, "%s%s%s\n",
                    AC_LABEL,
                    ": ",
                    acstate
            ));

        }

        // The extra newline leaves a blank line after the report wherever it is copied or shown.
        return sb.append("\n");

    }

    /**
     * Returns the install timestamp from PackageInfo, or -1 if the lookup fails.
     */
    public static long getFirstInstallTime(final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (final Throwable ignored) {
        }
        return -1;
    }

    /**
     * Single shared dialog instance, read by CopyInfoListener and DialogHeightRunnable; null until
     * showReport first runs.
     */
    static AlertDialogBuilder infoDialog = null;

    public static void showReport(final Context context) {

        final StringBuilder sb = new StringBuilder();
        // Header lines precede the report only here, so the dialog shows more text than
        // CopyInfoListener copies.
        sb.append(context.getString(R.string.device_info) + "\n\n");
        sb.append("(i) " + context.getString(R.string.dlg_device_info_developer) + "\n");
        sb.append("---" + "\n");
        sb.append(buildReport(context));

        final String dlgMessage = sb.toString();

        // Dismisses any dialog still open from an earlier call so it is not left showing once the
        // field is replaced.
        if (infoDialog != null) {
            infoDialog.dismiss();
            infoDialog = null;
        }

        infoDialog = new AlertDialogBuilder(context);

        infoDialog.setGravity(Gravity.TOP | Gravity.LEFT);
        // prepare runs before the message, buttons and callback are set on the new dialog.
        infoDialog.prepare();
        infoDialog.setMessageAndButtons(dlgMessage, R.string.gesture_copy, R.string.mm_close);
        infoDialog.setCallback(new CopyInfoListener(context));

        // The dialog's max height follows the keyboard input view's current height.
        final int height = AppSettings.getInputView().getHeight();

        // the view may not be laid out yet; wait for it before sizing the dialog
        if (height < 5) {
            AppSettings.getInputView().post(new DialogHeightRunnable());
        } else {
            infoDialog.setMaxHeight(height);
            infoDialog.show(0, null);
        }

    }

}
