/*
 * Builds a text file that lists every character between two code points chosen in the range
 * dialog, then saves it and shows it. runWork resolves each end from its input mode (typed code,
 * typed symbol or Unicode area) and picks the separator. It then walks up or down the range,
 * appending characters, breaking lines every countSymbIndex * 10 characters and marking area
 * boundaries as chosen. The owner's taskRunning flag, set on dismiss, aborts both the walk and the
 * save. Large results get a prompt, posted to the UI thread, instead of opening directly.
 */
package com.landavio.tools;

import android.graphics.Point;
import android.os.Environment;

import com.landavio.Dialog.AnimationFactory;
import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.BackgroundTask;
import com.landavio.JbakKeyboard.DialogCallback;
import com.landavio.JbakKeyboard.R;

import java.io.File;

final class RangeWriteTask extends BackgroundTask {

	final SaveCharsRangeDialog owner;

	RangeWriteTask(SaveCharsRangeDialog owner, DialogCallback task) {
		super(task);
		this.owner = owner;
	}

	@Override
	public final void runWork(DialogCallback task) {
		try {
			// first code point of the range: typed code, last typed symbol or start of the chosen area
			int fromCode = 0;
			// In code mode, a parse failure leaves fromCode at 0. The hex checkbox selects base
			// 16, otherwise base 10.
			switch(owner.fromType) {
			case SaveCharsRangeDialog.MODE_CODE:
				try {
					fromCode = AppSettings.parseInt(owner.fromEditText.getText().toString().trim(), owner.fromCodeHex == 1?16:10);
				} catch (Throwable e) {
				}
				break;
			case SaveCharsRangeDialog.MODE_SYMBOL:
				try {
					String text = owner.fromEditText.getText().toString().trim();
					if(text != null && text.length() > 0) {
						// Keeps the last code point of the text. It steps by the width of the code
						// point just read, so a surrogate pair counts once. Example: "AB" leaves
						// fromCode = 0x42.
						for(int pos = 0; pos < text.length(); pos += Character.charCount(fromCode)) {
							fromCode = text.codePointAt(pos);
						}
					} else {
						fromCode = 0;
					}
				} catch (Throwable e) {
					fromCode = 0;
				}
				break;
			case SaveCharsRangeDialog.MODE_UNICODEAREA:
				// Each area entry starts with its hex first code followed by a space. An entry
				// without a space gives 0.
				String fromArea = owner.activity.unicodeAreas[owner.fromAreaIndex];
				int fromSpace = fromArea.indexOf(" ");
				if(fromSpace < 0) {
					fromCode = 0;
					break;
				}
				try {
					fromCode = AppSettings.parseInt(fromArea.substring(0, fromSpace).trim(), 16);
				} catch (Throwable e) {
				}
				break;
			default:
				break;
			}

			// last code point of the range, resolved the same way
			int toCode = 0;
			switch(owner.toType) {
			case SaveCharsRangeDialog.MODE_CODE:
				try {
					toCode = AppSettings.parseInt(owner.toEditText.getText().toString().trim(), owner.toCodeHex == 1?16:10);
				} catch (Throwable e) {
				}
				break;
			case SaveCharsRangeDialog.MODE_SYMBOL:
				try {
					String text = owner.toEditText.getText().toString().trim();
					if(text != null && text.length() > 0) {
						for(int pos = 0; pos < text.length(); pos += Character.charCount(toCode)) {
							toCode = text.codePointAt(pos);
						}
					} else {
						toCode = 0;
					}
				} catch (Throwable e) {
					toCode = 0;
				}
				break;
			case SaveCharsRangeDialog.MODE_UNICODEAREA:
				String toArea = owner.activity.unicodeAreas[owner.toAreaIndex];
				int toSpace = toArea.indexOf(" ");
				if(toSpace < 0) {
					toCode = 0;
					break;
				}
				try {
					toCode = AppSettings.parseInt(toArea.substring(0, toSpace).trim(), 16);
				} catch (Throwable e) {
				}
				break;
			default:
				break;
			}

			// When the end is an area below the start, the start drops by one. If that makes it
			// equal to the end area's first code, the next check turns the run into an upward one
			// that ends at that area's end.
			if(fromCode > toCode && owner.toType == SaveCharsRangeDialog.MODE_UNICODEAREA) {
				fromCode--;
			}
			// upwards, a chosen area as the end is written to its last code
			if(fromCode <= toCode && owner.toType == SaveCharsRangeDialog.MODE_UNICODEAREA) {
				toCode = FontViewerAct.areas.get(owner.toAreaIndex).end;
			}

			// searchText holds the separator appended after each character. Any other index means
			// no separator.
			owner.searchText = "";
			switch(owner.separatorIndex) {
			case SaveCharsRangeDialog.FV_SPACE:
				owner.searchText = " ";
				break;
			case SaveCharsRangeDialog.C_TAB:
				owner.searchText = "\t";
				break;
			case SaveCharsRangeDialog.TAB_SPACE:
				owner.searchText = "  ";
				break;
			case SaveCharsRangeDialog.TAB_TAB:
				owner.searchText = "\t\t";
				break;
			default:
				break;
			}

			// Taken before the clamps below and used only for progress percentages.
			int total = Math.abs(fromCode - toCode);
			StringBuilder builder = new StringBuilder();
			new StringBuilder();
			// Ten characters per countSymbIndex step. A value of 0 makes perLine 0, so every
			// character ends its own line.
			int perLine = owner.countSymbIndex * 10;
			if(perLine < 0) {
				perLine = 0;
			}

			new Point();
			String result;
			// The labelled block lets the stop check leave either loop with an empty result.
			build: {
				if(fromCode <= toCode) {
					// Codes below 32 are skipped, and the range ends at the largest code point (0x10FFFF).
					if(fromCode < 32) {
						fromCode = 32;
					}
					if(toCode > Character.MAX_CODE_POINT) {
						toCode = Character.MAX_CODE_POINT;
					}

					// The code treats area.x as an area's first code and area.y as one past its
					// last: the header prints y - 1, and a new area begins when fromCode reaches
					// y.
					Point area = SaveCharsRangeDialog.resolveAreaRange(fromCode, toCode);
					// writeAreaIndex 1 writes named headers, 2 a line break and 3 a blank line at
					// area boundaries. Other values write nothing. The title keeps the leading
					// space left by substring(space).
					if(owner.writeAreaIndex == 1) {
						String areaName = FontViewerAct.instance.unicodeAreas[FontViewerAct.instance.findAreaIndex(fromCode)];
						int space = areaName.indexOf(" ");
						String title = space >= 0 ? areaName.substring(space) : areaName;
						// Example: area.x = 0x41 and area.y = 0x80 give "(0041-007F)" followed by
						// the title.
						String header = "(" + String.format("%04x", Integer.valueOf(area.x)).toUpperCase() + "-" + String.format("%04x", Integer.valueOf(area.y - 1)).toUpperCase() + ")" + title;
						if(owner.contentFlag == SaveCharsRangeDialog.C_FULL) {
							header = "$I: " + header;
						}
						builder.append(header + "\n\n");
					}

					int inLine = 0;
					int progress = -1;
					// Like the downward loop, this one includes toCode.
					while(fromCode <= toCode) {
						// Checked before every character, so a dismiss stops the walk within one
						// step and throws away what was built.
						if(owner.taskRunning) {
							result = "";
							break build;
						}

						// crossing into the next area
						if(fromCode == area.y) {
							int length = builder.length();
							if(owner.searchText.length() > 0) {
								builder.delete(length - owner.searchText.length(), length);
							}

							switch(owner.writeAreaIndex) {
							case 1:
								String areaName = FontViewerAct.instance.unicodeAreas[FontViewerAct.instance.findAreaIndex(area.y)];
								int space = areaName.indexOf(" ");
								String title = space >= 0 ? areaName.substring(space) : areaName;
								// The name is looked up from the old area.y, which is the new
								// area's first code. The bounds come from the re-resolved area.
								area = SaveCharsRangeDialog.resolveAreaRange(fromCode, toCode);
								String header = "(" + String.format("%04x", Integer.valueOf(area.x)).toUpperCase() + "-" + String.format("%04x", Integer.valueOf(area.y - 1)).toUpperCase() + ")" + title;
								if(owner.contentFlag == SaveCharsRangeDialog.C_FULL) {
									header = "$I: " + header;
								}
								builder.append("\n\n" + header + "\n\n");
								inLine = 0;
								break;
							case 2:
								area = SaveCharsRangeDialog.resolveAreaRange(fromCode, toCode);
								builder.append("\n");
								inLine = 0;
								break;
							case 3:
								area = SaveCharsRangeDialog.resolveAreaRange(fromCode, toCode);
								builder.append("\n\n");
								inLine = 0;
								break;
							default:
								break;
							}
						}

						// Codes above 0xFFFF are written as a surrogate pair.
						builder.append(Character.toChars(fromCode));
						builder.append(owner.searchText);
						inLine++;
						// perLine is never negative here, so lines break every perLine characters,
						// and the newline replaces the trailing separator.
						if(perLine >= 0 && inLine >= perLine) {
							int length = builder.length();
							if(owner.searchText.length() > 0) {
								builder.delete(length - owner.searchText.length(), length);
							}
							builder.append("\n");
							inLine = 0;
						}

						if(owner.progressDialog != null) {
							// The previous percent and the direction are passed in. The dialog
							// text changes only when the percent changes.
							int percent = AnimationFactory.progressPercent(fromCode, total, progress, true);
							if(progress != percent) {
								owner.progressDialog.setProgressText(String.valueOf(percent));
								progress = percent;
							}
						}
						fromCode++;
					}
				} else if(fromCode > toCode) {
					// Downward, the same clamps apply with the roles of the ends swapped.
					if(toCode < 32) {
						toCode = 32;
					}
					if(fromCode > Character.MAX_CODE_POINT) {
						fromCode = Character.MAX_CODE_POINT;
					}

					if(owner.writeAreaIndex == 1) {
						// The opening header resolves from fromCode + 1 and prints y + 1 as its
						// end, or 0 when y is 0.
						Point area = SaveCharsRangeDialog.resolveAreaRange(fromCode + 1, toCode);
						String areaName = FontViewerAct.instance.unicodeAreas[FontViewerAct.instance.findAreaIndex(fromCode)];
						int space = areaName.indexOf(" ");
						String title = space >= 0 ? areaName.substring(space) : areaName;
						String header = "(" + String.format("%04x", Integer.valueOf(area.x)).toUpperCase() + "-" + String.format("%04x", Integer.valueOf((area.y == 0 ? 0 : 1) + area.y)).toUpperCase() + ")" + title;
						if(owner.contentFlag == SaveCharsRangeDialog.C_FULL) {
							header = "$I: " + header;
						}
						builder.append(header + "\n\n");
					}

					// The walk itself starts from the area resolved at fromCode.
					Point area = SaveCharsRangeDialog.resolveAreaRange(fromCode, toCode);
					int inLine = 0;
					int progress = -1;
					// This one includes toCode too.
					while(fromCode >= toCode) {
						if(owner.taskRunning) {
							result = "";
							break build;
						}

						// crossing into the previous area
						if(fromCode == area.y || fromCode < area.x && fromCode > area.y) {
							int length = builder.length();
							if(owner.searchText.length() > 0) {
								builder.delete(length - owner.searchText.length(), length);
							}

							switch(owner.writeAreaIndex) {
							case 1:
								String areaName = FontViewerAct.instance.unicodeAreas[FontViewerAct.instance.findAreaIndex(fromCode)];
								int space = areaName.indexOf(" ");
								if(space >= 0) {
									areaName = areaName.substring(space);
								}
								String header = "(" + String.format("%04x", Integer.valueOf(area.x)).toUpperCase() + "-" + String.format("%04x", Integer.valueOf((area.y == 0 ? 0 : 1) + area.y)).toUpperCase() + ")" + areaName;
								if(owner.contentFlag == SaveCharsRangeDialog.C_FULL) {
									header = "$I: " + header;
								}
								builder.append("\n\n" + header + "\n\n");
								// Downward, the header uses the old area's bounds and only then
								// re-resolves, the reverse of the upward order.
								area = SaveCharsRangeDialog.resolveAreaRange(fromCode, toCode);
								inLine = 0;
								break;
							case 2:
								area = SaveCharsRangeDialog.resolveAreaRange(fromCode, toCode);
								builder.append("\n");
								inLine = 0;
								break;
							case 3:
								area = SaveCharsRangeDialog.resolveAreaRange(fromCode, toCode);
								builder.append("\n\n");
								inLine = 0;
								break;
							default:
								break;
							}
						}

						builder.append(Character.toChars(fromCode));
						builder.append(owner.searchText);
						inLine++;
						if(perLine >= 0 && inLine >= perLine) {
							int length = builder.length();
							if(owner.searchText.length() > 0) {
								builder.delete(length - owner.searchText.length(), length);
							}
							builder.append("\n");
							inLine = 0;
						}

						if(owner.progressDialog != null) {
							int percent = AnimationFactory.progressPercent(fromCode, total, progress, false);
							if(progress != percent) {
								owner.progressDialog.setProgressText(String.valueOf(percent));
								progress = percent;
							}
						}
						fromCode--;
					}
				}
				result = builder.toString();
			}

			// The text is wrapped in newlines and any trailing separator is cut. After a stop the
			// result is empty, but nothing is saved because of the check that follows.
			String text = "\n" + (owner.searchText.length() > 0 && result.endsWith(owner.searchText)
					? result.substring(0, result.length() - owner.searchText.length()) : result) + "\n";
			if(!owner.taskRunning) {
				// Overwrites the same file on every run. The path stays in savedFilePath for the
				// later open callback.
				// A file that could not be written is neither opened nor offered (see the catch below).
				if(!AppSettings.saveFile(FontViewerAct.savedFilePath = new File(""
						+ Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS))
						.getAbsoluteFile() + "/character_range.txt", text))
					throw new java.io.IOException(FontViewerAct.savedFilePath);
				// File length in bytes, cast to int.
				int size = (int) new File(FontViewerAct.savedFilePath).length();
				if(owner.progressDialog != null)
					owner.progressDialog.dismiss();
				// autoOpenMaxSize is in kilobytes
				if(size > owner.autoOpenMaxSize << 10) {
					// autoOpenMaxSize is in kilobytes, so 100 means a 102400-byte limit. Larger
					// files get this yes/no prompt, shown through ShowResultRunnable on the UI
					// thread.
					String message = FontViewerAct.instance.getString(R.string.fvscrc_openfile_bigsize)
							+ " (" + AppSettings.formatSize(size, false) + ").\n\n"
							+ FontViewerAct.instance.getString(R.string.fvscrc_filename_save_folder_download)
							+ ": character_range.txt\n\n"
							+ FontViewerAct.instance.getString(R.string.fvscr_open_in_editor) + "?";
					FontViewerAct.instance.runOnUiThread(new ShowResultRunnable(this, message));
				} else {
					// Files within the limit open straight in the text window.
					AppSettings.showTextWindow(FontViewerAct.instance, 0, FontViewerAct.savedFilePath, 580);
				}
			}

			// The range dialog closes after the run, whether it was stopped or saved.
			if(owner.dialog != null) {
				owner.dialog.dismiss();
				owner.dialog = null;
			}
		} catch (Throwable e) {
			// A failed build or write closes the progress and says that nothing was saved. The
			// toast is posted, as this runs in the background.
			if(owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
			owner.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AppSettings.showToast(owner.activity, R.string.not_save);
				}
			});
		}
	}
}
