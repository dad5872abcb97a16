/*
 * Handles long presses on the views of a KeyboardScrollPanel. Any open panel dialog is dismissed
 * first, then the view id picks the action. Some ids scroll one of the panel's scroll views,
 * looked up in the shared static rootView, to its start or end. Some ask the panel to schedule a
 * refresh, and some are reported as not handled. Other views outside ids 0..2099 are key cells
 * whose key string is appended to the static KeyboardScrollPanel.altKeys list, which
 * sessionState.save() then persists.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

final class ScrollClickListener implements View.OnLongClickListener {
    final KeyboardScrollPanel panel;

    ScrollClickListener(KeyboardScrollPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Starts as consumed; only the branches that set it false let the long press go unhandled.
        boolean consumed = true;
        if(panel.dialog != null) {
            panel.dialog.dismiss();
        }

        int id = view.getId();
        switch (id){
            case 1001: {
                if(panel.verticalLayout) {
                    panel.leftScroll = (ScrollView)KeyboardScrollPanel.rootView.findViewById(R.id.ks_scroll_left);
                    // Adding 10000 to the view's size asks for a position past the end; ScrollView
                    // and HorizontalScrollView clamp scrollTo to their scroll range, so this lands
                    // at the very end.
                    panel.leftScroll.scrollTo(0, panel.leftScroll.getHeight() + 10000);
                } else {
                    panel.topScroll = (HorizontalScrollView)KeyboardScrollPanel.rootView.findViewById(R.id.ks_hscroll_top);
                    panel.topScroll.scrollTo(panel.topScroll.getWidth() + 10000, 0);
                }
                break;
            }
            // These ids return false, so the long press is reported as not consumed.
            case 1002:
            case 1005:
            case 1006:
            case 1011:
            case 1012:
            case 1015:
            case 1017: {
                consumed = false;
                break;
            }
            case 1003: {
                if(panel.verticalLayout) {
                    panel.scrollView = (ScrollView)KeyboardScrollPanel.rootView.findViewById(R.id.ks_scroll_right);
                    panel.scrollView.scrollTo(0, panel.scrollView.getHeight() + 10000);
                } else {
                    panel.hScrollView = (HorizontalScrollView)KeyboardScrollPanel.rootView.findViewById(R.id.ks_hscroll_top);
                    panel.hScrollView.scrollTo(0, 0);
                }
                break;
            }
            // Each of these ids only hands the view to panel.scheduleRefresh.
            case 1004: {
                panel.scheduleRefresh(view);
                break;
            }
            case 1007: {
                panel.scheduleRefresh(view);
                break;
            }
            case 1008: {
                panel.scheduleRefresh(view);
                break;
            }
            case 1013: {
                panel.scheduleRefresh(view);
                break;
            }
            case 1014: {
                // verticalLayout decides which scroll view exists to scroll: vertical side panes
                // in vertical layout, horizontal strips otherwise.
                if(panel.verticalLayout) {
                    panel.leftScroll = (ScrollView)KeyboardScrollPanel.rootView.findViewById(R.id.ks_scroll_left);
                    panel.leftScroll.scrollTo(0, 0);
                } else {
                    panel.hScrollView = (HorizontalScrollView)KeyboardScrollPanel.rootView.findViewById(R.id.ks_hscroll_bottom);
                    panel.hScrollView.scrollTo(panel.hScrollView.getWidth() + 10000, 0);
                }
                break;
            }
            case 1019: {
                panel.scheduleRefresh(view);
                break;
            }
            case 1016: {
                if(panel.verticalLayout) {
                    panel.leftScroll = (ScrollView)KeyboardScrollPanel.rootView.findViewById(R.id.ks_scroll_right);
                    panel.leftScroll.scrollTo(0, 0);
                } else {
                    panel.topScroll = (HorizontalScrollView)KeyboardScrollPanel.rootView.findViewById(R.id.ks_hscroll_bottom);
                    panel.topScroll.scrollTo(0, 0);
                }
                break;
            }
            default: {
                // Views with ids 0..2099 fall through unconsumed. The checks below run in order,
                // so while SetKbdActivity is open and not pending startup, the toast is shown and
                // nothing else happens.
                if(id >= 0 && id < 2100) {
                    consumed = false;
                    break;
                }
                if(SetKbdActivity.instance != null && !SetKbdActivity.startupPending) {
                    AppSettings.showToast(R.string.its_not_work);
                    break;
                }
                if(KeyboardScrollPanel.sessionState.special) {
                    consumed = false;
                    break;
                }
                // The tag holds the cell's integer index into panel.keys.
                int index = (Integer)((TextView)view).getTag();
                String value;
                if(KeyboardScrollPanel.sessionState.special) {
                    value = KeyboardScrollPanel.altKeys[index];
                } else {
                    value = panel.keys[index];
                }

                String[] altKeysVal;
                int i;
                if(KeyboardScrollPanel.sessionState.special) {
                    altKeysVal = new String[KeyboardScrollPanel.altKeys.length - 1];
                    if(altKeysVal.length > 0) {
                        int altKeysIndex = 0;

                        for(i = 0; i < KeyboardScrollPanel.altKeys.length; ++i) {
                            if(value.compareTo(KeyboardScrollPanel.altKeys[i]) != 0) {
                                altKeysVal[altKeysIndex] = KeyboardScrollPanel.altKeys[i];
                                ++altKeysIndex;
                            }
                        }
                    }
                } else {
                    // A value already in altKeys is rejected with a toast and still counts as
                    // consumed, so this path adds no duplicates.
                    if(KeyboardScrollPanel.altKeys != null) {
                        for(i = 0; i < KeyboardScrollPanel.altKeys.length; ++i) {
                            if(KeyboardScrollPanel.altKeys[i].compareTo(value) == 0) {
                                AppSettings.showToast(R.string.already_exist);
                                return consumed;
                            }
                        }
                    }

                    // The list grows by one: a null list becomes a one-element array, otherwise
                    // the old entries are copied and the value goes last. Example: ["a","b"] plus
                    // "c" gives i = 3 and ["a","b","c"].
                    if(KeyboardScrollPanel.altKeys == null) {
                        altKeysVal = new String[1];
                        i = 1;
                    } else {
                        i = KeyboardScrollPanel.altKeys.length + 1;
                        altKeysVal = new String[i];
                        System.arraycopy(KeyboardScrollPanel.altKeys, 0, altKeysVal, 0, i - 1);
                    }

                    altKeysVal[i - 1] = value;
                    AppSettings.showToast(R.string.added);
                }

                // altKeys is rebuilt as a fresh array and filled element by element from
                // altKeysVal; an empty result stores null instead.
                if(altKeysVal.length <= 0) {
                    KeyboardScrollPanel.altKeys = null;
                } else {
                    KeyboardScrollPanel.altKeys = new String[altKeysVal.length];
                }

                for(i = 0; i < altKeysVal.length; ++i) {
                    KeyboardScrollPanel.altKeys[i] = altKeysVal[i];
                }

                if(KeyboardScrollPanel.sessionState.special) {
                    panel.setKeyMode(KeyboardScrollPanel.sessionState.special);
                }

                // Persists the updated altKeys through the shared session state.
                KeyboardScrollPanel.sessionState.save();
            }
        }

        return consumed;
    }
}
