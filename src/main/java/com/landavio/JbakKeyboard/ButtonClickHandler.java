package com.landavio.JbakKeyboard;

import com.landavio.tools.SkinConstructorAct;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.landavio.Dialog.DialogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

final class ButtonClickHandler
  implements View.OnClickListener
{
  /**
   * Activity whose fields and methods every branch reads; the delete callbacks also reach it
   * through this field.
   */
  final SetKbdActivity activity;

  ButtonClickHandler(SetKbdActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    // Three views share the keyboard chooser dialog.
    case R.id.select_kbd_head:
    case R.id.keyboard_name_arrow_down:
    case R.id.keyboard_name:
      this.activity.showSelectDialog();
      break;
    case R.id.set_kbd_help:
    {
      String help = SetKbdActivity.instance.getString(R.string.kbdact_help);
      // Mode 6 appends the skin help text to the general help.
      if (this.activity.mode == 6)
      {
        help = help + SetKbdActivity.instance.getString(R.string.kbdact_help_skin);
      }
      DialogHelper.showMessageDialog(SetKbdActivity.instance, help, false);
      break;
    }
    case R.id.delete:
      // Modes other than 5 and 6 leave the delete button without effect.
      switch (this.activity.mode)
      {
      case 5:
      {
        DialogHelper.showYesNoDialog(SetKbdActivity.instance, SetKbdActivity.instance.getString(R.string.delete_q), new DeleteKbdCallback(this));
        break;
      }
      case 6:
      {
        DialogHelper.showYesNoDialog(SetKbdActivity.instance, SetKbdActivity.instance.getString(R.string.delete_q), new DeleteSkinCallback(this));
        break;
      }
      default:
        break;
      }
      break;
    case R.id.show_skins:
      if (this.activity.skinLoader != null)
      {
        SkinLoader loader = this.activity.skinLoader;
        if (loader.activity.showSkinsButton != null)
        {
          // The service reference is fetched once and cached on the loader; if
          // ServiceJbKbd.instance is still null, nothing below runs.
          if (loader.service == null)
          {
            try
            {
              loader.service = ServiceJbKbd.instance;
            }
            catch (Throwable ignored)
            {
            }
          }
          if (loader.service != null)
          {
            loader.dialog = null;
            KeyboardFile.clearRecent();
            loader.activity.skinFilter = AppSettings.getPreferences(SetKbdActivity.instance).getInt("show_type_skin", 0);
            // Only a change of the saved filter since the last run clears the skin history and
            // shows the progress dialog; the same filter keeps the history.
            if (loader.lastFilter != SetKbdActivity.instance.skinFilter)
            {
              SetKbdActivity.skinHistory.clear();
              loader.lastFilter = SetKbdActivity.instance.skinFilter;
              loader.dialog = AppSettings.createDialog(SetKbdActivity.instance, SetKbdActivity.instance.getString(R.string.kbdact_showskin_toast), true);
              loader.dialog.show();
            }
            if (SetKbdActivity.instance.skins.size() > 0)
            {
              String skinPath = AppSettings.getPreferences().getString("kbd_skin_path", "4");
              // The button is disabled before SkinApplyRunnable is posted 100 ms later with the
              // saved kbd_skin_path, which defaults to "4".
              loader.activity.showSkinsButton.setEnabled(false);
              new Handler().postDelayed(new SkinApplyRunnable(loader, skinPath), 100L);
            }
          }
        }
      }
      break;
    case R.id.decompile_skin:
      switch (this.activity.mode)
      {
      case 5:
        if (ServiceJbKbd.decompiler != null)
        {
          ArrayList<KeyboardDescriptor> keyboards = AppSettings.listKeyboards(this.activity.keyboardName);
          if (!keyboards.get(SetKbdActivity.keyboardIndex).path.startsWith("/"))
            ServiceJbKbd.decompiler.decompile(keyboards.get(SetKbdActivity.keyboardIndex));
        }
        break;
      case 6:
      {
        KeyboardFile skin = (KeyboardFile)this.activity.skins.get(SetKbdActivity.keyboardIndex);
        // Only skins whose path starts with "assets:" are exported; any other skin ends the case
        // here.
        if (skin != null && !skin.path.startsWith("assets:"))
          break;
        // Strips the 7-character "assets:" prefix, so "assets:blue.skin" gives "blue.skin".
        String skinName = skin.path.substring(7);
        try
        {
          // Copies SKIN/<name> from the assets into the save directory under the same name; an IO
          // error is shown.
          InputStream in = this.activity.getAssets().open("SKIN/".concat(String.valueOf(skinName)));
          byte[] data = new byte[in.available()];
          in.read(data);
          in.close();
          // The name is appended to getSaveDirectory(true) with no separator added between them.
          String savedPath = new StringBuilder(String.valueOf(AppSettings.getSaveDirectory(true))).append(skinName).toString();
          FileOutputStream out = new FileOutputStream(savedPath);
          out.write(data);
          out.flush();
          out.close();
          AppSettings.showToast("Saved to:\n".concat(String.valueOf(savedPath)));
        }
        catch (IOException e)
        {
          AppSettings.showError(e.toString());
        }
        break;
      }
      default:
        break;
      }
      break;
    case R.id.edit:
      // Set on every edit click, before the mode is checked.
      SetKbdActivity.startupPending = true;
      switch (this.activity.mode)
      {
      case 5:
      {
        ArrayList<KeyboardDescriptor> keyboards = AppSettings.listKeyboards(this.activity.keyboardName);
        // A null or empty path skips straight to the toast.
        if ((keyboards.get(SetKbdActivity.keyboardIndex).path != null)
            && (keyboards.get(SetKbdActivity.keyboardIndex).path.length() > 0))
        {
          File file = new File(keyboards.get(SetKbdActivity.keyboardIndex).path);
          try
          {
            // Offers the file as text/plain through a chooser, so the user picks the app that
            // opens it.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse("file://".concat(file.toString())), "text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.activity.startActivity(Intent.createChooser(intent, SetKbdActivity.instance.getString(R.string.open_with)));
          }
          catch (Throwable e)
          {
            // If starting the chooser throws, the built-in full editor opens the file instead and
            // the toast below is skipped.
            SetKbdActivity.openFullEditor(file.getAbsolutePath());
            break;
          }
        }
        // Reached both after the chooser starts and when the path is empty.
        AppSettings.showToast(R.string.send_share_create_list);
        break;
      }
      case 6:
        // Mode 6 edits the skin currently shown in the preview rather than a list entry, with the
        // same chooser-then-fallback steps as mode 5.
        if ((this.activity.keyboardView.currentSkin.path != null) && (this.activity.keyboardView.currentSkin.path.length() > 0))
        {
          File file = new File(this.activity.keyboardView.currentSkin.path);
          try
          {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse("file://".concat(file.toString())), "text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.activity.startActivity(Intent.createChooser(intent, SetKbdActivity.instance.getString(R.string.open_with)));
          }
          catch (Throwable e)
          {
            SetKbdActivity.openFullEditor(file.getAbsolutePath());
            break;
          }
        }
        AppSettings.showToast(R.string.send_share_create_list);
        break;
      default:
        break;
      }
      break;
    case R.id.to_constructor:
    {
      String skinPath = null;
      // Only a skin with an absolute path is passed to SkinConstructorAct; for any other skin the
      // click does nothing.
      if (this.activity.keyboardView.currentSkin.path != null && this.activity.keyboardView.currentSkin.path.startsWith("/"))
        skinPath = this.activity.keyboardView.currentSkin.path;
      if (skinPath != null)
      {
        AppSettings.launchWithExtra(SkinConstructorAct.class, SetKbdActivity.instance, "data_external_skin_name", skinPath);
      }
      break;
    }
    default:
      break;
    }
  }
}
