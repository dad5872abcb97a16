/*
 * Rebuilds the shared AppSettings.allApps array from the package manager. Handler messages bracket
 * the work so the activity can show progress and then reload its list. Each entry is an app label
 * and its package name joined by a newline. The entries are sorted case-insensitively and copied
 * into the array from index 0.
 */
package com.landavio.tools;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Refills AppSettings.allApps off the calling thread. It posts -1 to the handler at the start and
 * -3 when finished.
 */
final class RunappLoadAppsTask implements Runnable {

    private final RunappAct activity;

    RunappLoadAppsTask(RunappAct act) {
        this.activity = act;
    }

    public void run() {
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(-1);
        }
        // Every slot is blanked first so entries left from a larger earlier scan don't remain
        // after the new ones. Readers count entries up to the first empty slot.
        for (int j = 0; j < com.landavio.JbakKeyboard.AppSettings.allApps.length; ++j) {
            com.landavio.JbakKeyboard.AppSettings.allApps[j] = "";
        }
        List<String> titles = new ArrayList<String>();
        PackageManager pm = RunappAct.activityInstance.getPackageManager();
        // A ticked checkbox lists every installed package. Otherwise only activities answering the
        // launcher intent are listed, so an app with two launcher activities appears twice.
        if (activity.rescanCheckBox.isChecked()) {
            List<PackageInfo> infos = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES);
            for (int j = 0; j < infos.size(); ++j) {
                String pkgName = infos.get(j).applicationInfo.packageName;
                titles.add(infos.get(j).applicationInfo.loadLabel(pm) + "\n" + pkgName);
            }
        } else {
            Intent i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> info = pm.queryIntentActivities(i, 0);
            for (int j = 0; j < info.size(); ++j) {
                String pkgName = info.get(j).activityInfo.packageName;
                titles.add(info.get(j).activityInfo.applicationInfo.loadLabel(pm).toString() + "\n" + pkgName);
            }
        }
        if (titles.size() > 0) {
            Collections.sort(titles, String.CASE_INSENSITIVE_ORDER);
            // Assumes allApps has at least as many slots as there are titles.
            for (int j = 0; j < titles.size(); ++j) {
                com.landavio.JbakKeyboard.AppSettings.allApps[j] = titles.get(j);
            }
        }
        // With a null handler no message is sent, and this task does not refresh the list.
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(-3);
        }
    }
}
