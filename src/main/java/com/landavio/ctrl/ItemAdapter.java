/*
 * Builds list rows for the items held in ViewStyler: each row shows the item followed by a period
 * as a label, then the item again in large text as a tappable button. Rows read ViewStyler state
 * directly, so each row reflects items, selectedIndex and darkTheme at the moment it is drawn.
 * Taps go through ItemClickListener to the callback, and showItemDetails opens a dialog with the
 * item enlarged and its entry's description.
 */
package com.landavio.ctrl;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavio.Dialog.DialogHelper;
import com.landavio.JbakKeyboard.DialogCallback;
import com.landavio.JbakKeyboard.R;

public final class ItemAdapter extends ArrayAdapter
{
  Context context = null;
  String label = null;
  int longClickMode = 0;
  /**
   * When true, ItemClickListener skips the next tap and clears the flag.
   */
  boolean clickGuard = false;
  View.OnClickListener clickListener = new ItemClickListener(this);
  View.OnLongClickListener longClickListener = new ButtonLongClickListener(this);
  AlertDialog dialog = null;
  DialogCallback callback = null;

  public ItemAdapter(Context context, int longClickMode, DialogCallback callback)
  {
    super(context, 0);
    this.context = context;
    this.longClickMode = longClickMode;
    this.clickGuard = false;
    this.callback = callback;
  }

  /**
   * The count comes from ViewStyler.items, not from the ArrayAdapter's own list; items must be
   * non-null whenever the list asks for its size.
   */
  public final int getCount()
  {
    return ViewStyler.items.length;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    if(convertView != null)
    {
      return createItemView(position, convertView);
    }
    return createItemView(position, null);
  }

  /**
   * Reuses a recycled row by taking its two TextViews and detaching them, then re-adds them in
   * order, so the row always holds the label first and the button second.
   */
  private View createItemView(int position, View convertView)
  {
    LinearLayout rowLayout;
    TextView labelView;
    TextView itemButton;

    if(convertView == null)
    {
      rowLayout = new LinearLayout(context);
      rowLayout.setOrientation(LinearLayout.HORIZONTAL);
      labelView = new TextView(context);
      itemButton = new TextView(context);
    }
    else
    {
      rowLayout = (LinearLayout) convertView;
      labelView = (TextView) rowLayout.getChildAt(0);
      itemButton = (TextView) rowLayout.getChildAt(1);
      rowLayout.removeAllViews();
    }

    labelView.setPadding(5, 2, 1, 2);
    // A negative selectedIndex means nothing is selected; the selected row is light gray in either
    // theme.
    boolean isSelected = ViewStyler.selectedIndex >= 0 & ViewStyler.selectedIndex == position;
    if(isSelected)
    {
      rowLayout.setBackgroundColor(Color.LTGRAY);
      itemButton.setBackgroundColor(Color.LTGRAY);
      itemButton.setTextColor(Color.BLACK);
      labelView.setBackgroundColor(Color.LTGRAY);
      labelView.setTextColor(Color.BLACK);
    }
    else if(ViewStyler.darkTheme)
    {
      rowLayout.setBackgroundColor(Color.BLACK);
      itemButton.setBackgroundColor(Color.BLACK);
      itemButton.setTextColor(Color.WHITE);
      labelView.setBackgroundColor(Color.BLACK);
      labelView.setTextColor(Color.WHITE);
    }
    else
    {
      rowLayout.setBackgroundColor(Color.WHITE);
      itemButton.setBackgroundColor(Color.WHITE);
      itemButton.setTextColor(Color.BLACK);
      labelView.setBackgroundColor(Color.WHITE);
      labelView.setTextColor(Color.BLACK);
    }

    labelView.setText(ViewStyler.items[position] + ".");
    rowLayout.addView(labelView);
    itemButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // The position becomes the view id, which ItemClickListener hands to the callback as the item
    // index.
    itemButton.setId(position);
    itemButton.setOnClickListener(clickListener);
    if(longClickMode != 0)
    {
      itemButton.setOnLongClickListener(longClickListener);
    }
    // 30 here and 90 in showItemDetails are sp, the default unit of setTextSize(float).
    itemButton.setTextSize(30.0F);
    itemButton.setTypeface(ViewStyler.customTypeface);
    itemButton.setText("" + ViewStyler.items[position]);
    rowLayout.addView(itemButton);
    return rowLayout;
  }

  // Shows the item enlarged, with its description if there is one
  static void showItemDetails(ItemAdapter adapter, int position)
  {
    LinearLayout layout = new LinearLayout(adapter.context);
    layout.setOrientation(LinearLayout.VERTICAL);
    TextView itemView = new TextView(adapter.context);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER_HORIZONTAL;
    itemView.setLayoutParams(params);
    if(ThemeUtils.isDefaultTheme())
    {
      itemView.setBackgroundResource(R.drawable.back_frame_white_transparent);
    }
    else
    {
      itemView.setBackgroundResource(R.drawable.back_frame_black_transparent);
    }
    itemView.setTextSize(90.0F);
    itemView.setPadding(10, 10, 10, 10);
    itemView.setTypeface(ViewStyler.customTypeface);
    itemView.setText("" + ViewStyler.items[position]);
    layout.addView(itemView);
    if(ViewStyler.entries != null && ViewStyler.entries.size() > 0)
    {
      // Drops the first two characters of the entry text, so entries must line up with items by
      // position and each text must have at least two characters, or substring throws.
      String description = ViewStyler.entries.get(position).text.substring(2);
      LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      TextView descriptionView = new TextView(adapter.context);
      descriptionView.setLayoutParams(descriptionParams);
      descriptionView.setGravity(Gravity.CENTER_HORIZONTAL);
      descriptionView.setOnClickListener(new TagClickListener(adapter));
      descriptionView.setTextSize(14.0F);
      descriptionView.setPadding(10, 10, 10, 10);
      descriptionView.setTypeface(ViewStyler.customTypeface);
      // The tag carries the plain description for TagClickListener, while the shown text adds a
      // suffix.
      descriptionView.setTag(description);
      descriptionView.setText(description + " \u1136\u0262");
      layout.addView(descriptionView);
    }
    // The dialog is kept on the adapter, and ItemDetailsCallback receives the adapter and this
    // position.
    adapter.dialog = DialogHelper.showViewDialog(adapter.context, layout, adapter.context.getString(R.string.gesture_copy),
        adapter.context.getString(R.string.mm_close), null, new ItemDetailsCallback(adapter, position));
  }
}
