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

/**
 * Dispatches settings screen button clicks by view id; mode 5 handles keyboard layouts and mode 6
 * skins.
 */
final class ButtonClickHandler
  implements View.OnClickListener
{
  final SetKbdActivity activity;

  ButtonClickHandler(SetKbdActivity paramSetKbdActivity)
  {
    this.activity = paramSetKbdActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.select_kbd_head:
    case R.id.keyboard_name_arrow_down:
    case R.id.keyboard_name:
      this.activity.showSelectDialog();
      break;
    case R.id.set_kbd_help:
    {
      String str2 = SetKbdActivity.instance.getString(R.string.kbdact_help);
      // Skin mode appends the skin help text to the general help.
      if (this.activity.mode == 6)
      {
        str2 = str2 + SetKbdActivity.instance.getString(R.string.kbdact_help_skin);
      }
      DialogHelper.showMessageDialog(SetKbdActivity.instance, str2, false);
      break;
    }
    case R.id.delete:
      switch (this.activity.mode)
      {
      case 5:
      {
        SetKbdActivity localSetKbdActivity2 = SetKbdActivity.instance;
        // Nothing is deleted here; the callback deletes only after the user confirms.
        DialogHelper.showYesNoDialog(localSetKbdActivity2, localSetKbdActivity2.getString(R.string.delete_q), new DeleteKbdCallback(this));
        break;
      }
      case 6:
      {
        SetKbdActivity localSetKbdActivity3 = SetKbdActivity.instance;
        DialogHelper.showYesNoDialog(localSetKbdActivity3, localSetKbdActivity3.getString(R.string.delete_q), new DeleteSkinCallback(this));
        break;
      }
      default:
        break;
      }
      break;
    case R.id.show_skins:
      if (this.activity.skinLoader != null)
      {
        SkinLoader localSkinLoader = this.activity.skinLoader;
        if (localSkinLoader.activity.showSkinsButton != null)
        {
          // Looks the service up only once; any failure leaves it null and the rest is skipped.
          if (localSkinLoader.service == null)
          {
            try
            {
              localSkinLoader.service = ServiceJbKbd.instance;
            }
            catch (Throwable localThrowable)
            {
            }
          }
          if (localSkinLoader.service != null)
          {
            localSkinLoader.dialog = null;
            KeyboardFile.clearRecent();
            localSkinLoader.activity.skinFilter = AppSettings.getPreferences(SetKbdActivity.instance).getInt("show_type_skin", 0);
            // When the filter changed since the last run, history is cleared and a dialog with the
            // toast text is shown.
            if (localSkinLoader.lastFilter != SetKbdActivity.instance.skinFilter)
            {
              SetKbdActivity.skinHistory.clear();
              localSkinLoader.lastFilter = SetKbdActivity.instance.skinFilter;
              String str7 = SetKbdActivity.instance.getString(R.string.kbdact_showskin_toast);
              localSkinLoader.dialog = AppSettings.createDialog(SetKbdActivity.instance, str7, true);
              localSkinLoader.dialog.show();
            }
            if (SetKbdActivity.instance.skins.size() > 0)
            {
              String str8 = AppSettings.getPreferences().getString("kbd_skin_path", "4");
              // The button is disabled here; the skin work runs 100 ms later, with "4" as the path
              // when none is stored.
              localSkinLoader.activity.showSkinsButton.setEnabled(false);
              new Handler().postDelayed(new SkinApplyRunnable(localSkinLoader, str8), 100L);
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
          ArrayList localArrayList1 = AppSettings.listKeyboards(this.activity.keyboardName);
          // Only keyboards whose path does not start with "/" are passed on; file-based ones are
          // skipped.
          if (!((KeyboardDescriptor)localArrayList1.get(SetKbdActivity.keyboardIndex)).path.startsWith("/"))
            ServiceJbKbd.decompiler.decompile((KeyboardDescriptor)localArrayList1.get(SetKbdActivity.keyboardIndex));
        }
        break;
      case 6:
      {
        SetKbdActivity localSetKbdActivity4 = this.activity;
        KeyboardFile localKeyboardFile = (KeyboardFile)localSetKbdActivity4.skins.get(SetKbdActivity.keyboardIndex);
        // Skins outside assets are left alone; substring(7) drops the "assets:" prefix.
        if (localKeyboardFile != null && !localKeyboardFile.path.startsWith("assets:"))
          break;
        String str11 = localKeyboardFile.path.substring(7);
        try
        {
          // Copies SKIN/<name> from the assets into the save directory under the same name; an IO
          // error is shown.
          InputStream localInputStream = localSetKbdActivity4.getAssets().open("SKIN/".concat(String.valueOf(str11)));
          byte[] arrayOfByte = new byte[localInputStream.available()];
          localInputStream.read(arrayOfByte);
          localInputStream.close();
          String str1 = new StringBuilder(String.valueOf(AppSettings.getSaveDirectory(true))).append(str11).toString();
          FileOutputStream localFileOutputStream = new FileOutputStream(str1);
          localFileOutputStream.write(arrayOfByte);
          localFileOutputStream.flush();
          localFileOutputStream.close();
          AppSettings.showToast("Saved to:\n".concat(String.valueOf(str1)));
        }
        catch (IOException localIOException)
        {
          AppSettings.showError(localIOException.toString());
        }
        break;
      }
      default:
        break;
      }
      break;
    case R.id.edit:
      // Set on every edit click, even when no file can be opened.
      SetKbdActivity.startupPending = true;
      switch (this.activity.mode)
      {
      case 5:
      {
        ArrayList localArrayList2 = AppSettings.listKeyboards(this.activity.keyboardName);
        // Opens the layout file through a chooser of text viewers, falling back to the full editor
        // if that throws. The toast shows after a launch or with no path; only the fallback skips
        // it.
        if ((((KeyboardDescriptor)localArrayList2.get(SetKbdActivity.keyboardIndex)).path != null)
            && (((KeyboardDescriptor)localArrayList2.get(SetKbdActivity.keyboardIndex)).path.length() > 0))
        {
          File localFile1 = new File(((KeyboardDescriptor)localArrayList2.get(SetKbdActivity.keyboardIndex)).path);
          try
          {
            Intent localIntent = new Intent("android.intent.action.VIEW");
            localIntent.setDataAndType(Uri.parse("file://".concat(localFile1.toString())), "text/plain");
            // 32768 is Intent.FLAG_ACTIVITY_CLEAR_TASK.
            localIntent.addFlags(32768);
            this.activity.startActivity(Intent.createChooser(localIntent, SetKbdActivity.instance.getString(R.string.open_with)));
          }
          catch (Throwable localThrowable3)
          {
            SetKbdActivity.openFullEditor(localFile1.getAbsolutePath());
            break;
          }
        }
        AppSettings.showToast(R.string.send_share_create_list);
        break;
      }
      case 6:
        // Same open-or-fallback sequence for the skin file shown in the preview.
        if ((this.activity.keyboardView.currentSkin.path != null) && (this.activity.keyboardView.currentSkin.path.length() > 0))
        {
          File localFile2 = new File(this.activity.keyboardView.currentSkin.path);
          try
          {
            Intent localIntent1 = new Intent("android.intent.action.VIEW");
            localIntent1.setDataAndType(Uri.parse("file://".concat(localFile2.toString())), "text/plain");
            localIntent1.addFlags(32768);
            this.activity.startActivity(Intent.createChooser(localIntent1, SetKbdActivity.instance.getString(R.string.open_with)));
          }
          catch (Throwable localThrowable2)
          {
            SetKbdActivity.openFullEditor(localFile2.getAbsolutePath());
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
      String str1 = null;
      // Only skins with an absolute file path go to the constructor; paths starting with "assets:"
      // are skipped.
      if (this.activity.keyboardView.currentSkin.path != null && this.activity.keyboardView.currentSkin.path.startsWith("/"))
        str1 = this.activity.keyboardView.currentSkin.path;
      if (str1 != null)
      {
        AppSettings.launchWithExtra(SkinConstructorAct.class, SetKbdActivity.instance, "data_external_skin_name", str1);
      }
      break;
    }
    default:
      break;
    }
  }
}
