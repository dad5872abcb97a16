/*
 * Much of the browser's state is static: activity, filter, currentDir, the adapter and loader. The
 * browser made last therefore owns that state, and only one works at a time. The constructor
 * chooses the start folder; show then inflates the layout, wires every listener, fills the list
 * through refreshList, opens the dialog and starts a RefreshTask. refreshList rebuilds items from
 * currentDir and calls update, which starts a background load for each visible image lacking a
 * thumbnail. The results land in thumbnailCache, keyed by path and modification time. Dismissing
 * the dialog stops the task and releases loader.
 */
package com.landavio.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.DialogCallback;
import com.landavio.JbakKeyboard.FileComparator;
import com.landavio.JbakKeyboard.R;
import com.landavio.ctrl.ThemeUtils;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The file browser dialog. It lists a folder (the parent ".." first, then folders, then files,
 * files narrowed to the extension filter while it is on); a tap enters a folder or, in
 * modeSelectFile, hands the file to onFileSelected and closes; a long press opens the file's
 * actions (copy name, path or folder, rename, delete). Image rows show a thumbnail, loaded once
 * scrolling stops, and holding it shows the image large. Subclasses take the chosen file.
 */
public abstract class FileBrowser {

    /** The mode in which a tap on a file picks it. */
    public static final int modeSelectFile = 1;
    public static final int defaultFlags = 0;
    /** No extension filter. */
    public static final String[] noFilter = null;
    /**
     * Matched case-insensitively by hasExtension, with or without a leading dot.
     */
    static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

    /**
     * These statics are shared by every FileBrowser instance. A second instance created while one
     * is open overwrites activity, filter and currentDir.
     */
    public static Activity activity;
    static Context context;
    static FileListAdapter adapter;
    /**
     * Grows as thumbnails load. An entry for a file that has since changed stays in the list but
     * no longer matches in cachedThumbnail.
     */
    static List<ThumbnailEntry> thumbnailCache = new ArrayList<ThumbnailEntry>();
    /**
     * Time at which update last started loading. For 10 s after it, update starts nothing new.
     */
    static long loadTimestamp = 0L;
    /**
     * Set just before each BitmapLoadThread is started: true by update for list thumbnails, false
     * by showPreview for the large image.
     */
    static boolean refreshOnly = false;
    static Drawable errorDrawable;
    static DialogManager previewManager;
    static String[] filter;
    static String[] savedFilter;
    /**
     * filters is the extension set offered to the user; filter is the set currently applied, or
     * null for none. The filter button is shown only when filters is non-null.
     */
    static String[] filters;
    static int theme;
    static int charIndex;
    static int firstVisible;
    static long scrollTime;
    static FileBrowser loader;
    static File rootDir;
    static File selectedDir;
    /**
     * Static, so the folder outlives this instance until the next constructor resets it.
     * refreshList falls back to homeDir when it is null.
     */
    static File currentDir;
    static boolean actionsLocked = false;

    final String title;
    final int flags;
    final File homeDir;
    int mode;
    File parentDir;
    long refreshInterval = 500;
    /**
     * Positions match the list's rows. Entry 0 is ".." whenever the current folder has a parent.
     */
    List<FileItem> items = new ArrayList<FileItem>();
    DialogCallback longClickAction;
    ListView listView;
    AlertDialog dialog;
    TextView pathView;
    Button filterButton;
    RefreshTask refreshTask;

    /**
     * Starts in startDir, else in startPath, else in the last folder entered (pref fe_last_dir),
     * else in the external storage folder. extFilters are extensions without the dot (null: all).
     */
    public FileBrowser(Activity act, String title, String[] extFilters, int mode, File startDir, String startPath, int flags) {
        activity = act;
        context = act;
        this.title = title;
        this.mode = mode;
        this.flags = flags;
        filters = extFilters;
        // The filter starts out on with the full extension set, and any saved filter from an
        // earlier browser is dropped.
        filter = extFilters;
        savedFilter = null;
        theme = ThemeUtils.getEffectiveTheme();
        errorDrawable = act.getResources().getDrawable(R.drawable.fe_error);
        File start = startDir;
        if (start == null && startPath != null)
            start = new File(startPath);
        if (start == null) {
            String last = AppSettings.getPreferences(act).getString("fe_last_dir", null);
            start = last != null ? new File(last) : Environment.getExternalStorageDirectory();
        }
        // The resolved start folder, kept as the place refreshList returns to when currentDir was
        // cleared.
        homeDir = start;
        currentDir = start;
        longClickAction = new FileSelectHandler(this);
    }

    /** Gets the chosen file; null when the browser was closed without a choice. */
    public abstract void onFileSelected(File file);

    public void show() {
        // Set first so that closeBrowser and the statics point at this browser for as long as its
        // dialog is open.
        loader = this;
        View root = activity.getLayoutInflater().inflate(R.layout.file_browser, null);
        NavigationClickListener nav = new NavigationClickListener(this);
        // One listener handles all five navigation buttons.
        for (int id : new int[]{R.id.fe_filter, R.id.fe_home, R.id.fe_up, R.id.fe_down, R.id.fe_close})
            root.findViewById(id).setOnClickListener(nav);
        filterButton = (Button) root.findViewById(R.id.fe_filter);
        filterButton.setOnLongClickListener(new FilterLongClickListener(this));
        filterButton.setVisibility(filters != null ? View.VISIBLE : View.GONE);
        // The button is fully opaque while a filter is applied and faded while none is.
        setFilterState(filter != null);
        pathView = (TextView) root.findViewById(R.id.fe_path);
        pathView.setOnClickListener(new CopyTextClickListener(this));
        listView = (ListView) root.findViewById(R.id.fe_list);
        adapter = new FileListAdapter(activity, this);
        listView.setAdapter(adapter);
        final FileSelectHandler select = new FileSelectHandler(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's FileItem is looked up by position. This works because
                // refreshList fills items in the same order the adapter shows them.
                select.invoke(items.get(position), Boolean.FALSE);
            }
        });
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        listView.setOnScrollListener(new ScrollListener(this));
        // The list and path are filled before the dialog is created, so the dialog opens already
        // populated.
        refreshList();
        AlertDialog.Builder b = DialogHelper.createBuilder(activity);
        if (title != null)
            b.setTitle(title);
        dialog = b.setView(root).create();
        dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface d) {
                // Stops the periodic refresh, and clears loader only if no newer browser has taken
                // it over.
                refreshTask.stop();
                if (loader == FileBrowser.this)
                    loader = null;
            }
        });
        dialog.show();
        // The refresh task starts only once the dialog is showing, and the dismiss listener above
        // stops it.
        refreshTask = new RefreshTask(this);
        refreshTask.start();
    }

    /** Lists currentDir again (the home folder when it was cleared). */
    void refreshList() {
        if (currentDir == null)
            currentDir = homeDir;
        items.clear();
        parentDir = currentDir.getParentFile();
        if (parentDir != null)
            items.add(new FileItem(0, parentDir, ".."));
        // listFiles returns null for a folder that cannot be read; the path line then carries the
        // fe_unreadable note and the list keeps only "..".
        File[] files = currentDir.listFiles();
        String state = null;
        if (files == null)
            state = activity.getString(R.string.fe_unreadable);
        else {
            List<File> list = new ArrayList<File>();
            for (File f : files)
                if (f.isDirectory() || matchesFilter(f.getName()))
                    list.add(f);
            // The fe_empty note appears when no folder or matching file remains; ".." is still
            // listed.
            if (list.isEmpty())
                state = activity.getString(R.string.fe_empty);
            java.util.Collections.sort(list, new FileComparator());
            for (File f : list)
                items.add(new FileItem(items.size(), f));
        }
        if (pathView != null)
            pathView.setText(state == null ? currentDir.getAbsolutePath() : currentDir.getAbsolutePath() + "\n" + state);
        if (adapter != null)
            adapter.notifyDataSetChanged();
        // Each listing starts scrolled to the top.
        if (listView != null)
            listView.setSelection(0);
        // Starts thumbnail loads for the rows now visible.
        update();
    }

    static boolean matchesFilter(String name) {
        // A null filter lets every name through.
        if (filter == null)
            return true;
        for (String ext : filter)
            if (hasExtension(name, ext))
                return true;
        return false;
    }

    static boolean hasExtension(String name, String ext) {
        // Example: ext "jpg" becomes ".jpg", so "Photo.JPG" matches, but a file named just "jpg"
        // does not, because the dot is required.
        String e = ext.startsWith(".") ? ext : "." + ext;
        return name.toLowerCase().endsWith(e.toLowerCase());
    }

    static boolean isImage(File f) {
        // Folders never count as images, whatever their name.
        if (!f.isFile())
            return false;
        for (String ext : IMAGE_EXTENSIONS)
            if (hasExtension(f.getName(), ext))
                return true;
        return false;
    }

    /** Marks the filter button on or off. */
    void setFilterState(boolean on) {
        if (filterButton != null)
            filterButton.setAlpha(on ? 1f : 0.4f);
    }

    /** One row: the thumbnail (or a folder/file mark), the name, and size and date of a file. */
    View bindItemView(FileItem item, RelativeLayout row) {
        ImageView icon;
        TextView name;
        TextView info;
        // New rows are built in code. Ids 1, 2 and 3 tie the RelativeLayout rules together and let
        // a recycled row find its views again.
        if (row == null) {
            row = new RelativeLayout(activity);
            row.setPadding(4, 4, 4, 4);
            icon = new ImageView(activity);
            icon.setId(1);
            // Converts 40 dp to pixels for the icon's width and height.
            int size = (int) (40 * activity.getResources().getDisplayMetrics().density);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
            row.addView(icon, lp);
            name = new TextView(activity);
            name.setId(2);
            name.setTextSize(16);
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.RIGHT_OF, 1);
            lp.leftMargin = 8;
            row.addView(name, lp);
            info = new TextView(activity);
            info.setId(3);
            info.setTextSize(12);
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.RIGHT_OF, 1);
            lp.addRule(RelativeLayout.BELOW, 2);
            lp.leftMargin = 8;
            row.addView(info, lp);
        } else {
            icon = (ImageView) row.findViewById(1);
            name = (TextView) row.findViewById(2);
            info = (TextView) row.findViewById(3);
        }
        // Both tags carry the FileItem so that row and icon listeners can find the file.
        row.setTag(item);
        icon.setTag(item);
        // Clears any touch listener left on a recycled row; image rows get a new one below.
        icon.setOnTouchListener(null);
        name.setText(item.title != null ? item.title : item.file.getName());
        if (item.file.isDirectory()) {
            icon.setImageResource(R.drawable.fe_folder);
            info.setText("");
        } else {
            // Size in bytes, followed by the modification time in the default locale's format.
            info.setText(item.file.length() + " B, " + DateFormat.getDateTimeInstance().format(new Date(item.file.lastModified())));
            // Only a cached thumbnail is drawn here. Until update loads one, an image row shows
            // the plain file icon.
            ThumbnailEntry thumb = isImage(item.file) ? cachedThumbnail(item.file) : null;
            if (thumb != null)
                icon.setImageBitmap(thumb.thumbnail);
            else
                icon.setImageResource(R.drawable.fe_file);
            if (isImage(item.file))
                icon.setOnTouchListener(new ThumbnailTouchListener(this));
        }
        return row;
    }

    /** The thumbnail made for this file, unless the file changed since. */
    static ThumbnailEntry cachedThumbnail(File f) {
        // A linear search. A match needs the same path and the same lastModified, so a file edited
        // since loading gets a fresh thumbnail.
        for (ThumbnailEntry e : thumbnailCache)
            if (e.path.equals(f.getAbsolutePath()) && e.lastModified == f.lastModified())
                return e;
        return null;
    }

    /**
     * Loads the thumbnails that the visible image rows lack; the list is redrawn as each arrives.
     * While loads are under way (loadTimestamp set, for up to 10 s) no more are started.
     */
    void update() {
        // Nothing is done before show has created listView, or while a load started less than 10 s
        // ago.
        if (listView == null || (loadTimestamp != 0L && System.currentTimeMillis() - loadTimestamp < 10000))
            return;
        int first = listView.getFirstVisiblePosition();
        // At least 11 rows are checked. Example: before layout, the last visible position may be
        // -1 with first 0, which still gives rows 0 to 10.
        int last = Math.max(listView.getLastVisiblePosition(), first + 10);
        for (int i = first; i <= last && i < items.size(); i++) {
            File f = items.get(i).file;
            if (isImage(f) && cachedThumbnail(f) == null) {
                // One thread is started per missing thumbnail, and each start renews the
                // timestamp.
                loadTimestamp = System.currentTimeMillis();
                refreshOnly = true;
                // The new ImageView is not placed in any layout; it only satisfies
                // PreviewHandler's constructor.
                new BitmapLoadThread(new PreviewHandler(new ImageView(activity)), f.getAbsolutePath()).start();
            }
        }
    }

    /** Closes the browser without a choice left to report. */
    static void closeBrowser() {
        // Does nothing when no browser has shown its dialog or the last one has already been
        // dismissed.
        if (loader != null && loader.dialog != null)
            loader.dialog.dismiss();
    }

    /** The actions on one file: copy its name, path or folder, rename it, delete it. */
    static void showFileActions(FileItem item) {
        // A missing item or file shows no menu.
        if (item == null || item.file == null)
            return;
        // FileMenuAction receives the tapped index, so its handling has to follow the order of
        // this array.
        String[] actions = {activity.getString(R.string.fe_copy_name), activity.getString(R.string.fe_copy_path),
                activity.getString(R.string.fe_copy_folder), activity.getString(R.string.fe_rename),
                activity.getString(R.string.delete)};
        // Applies the theme captured in the constructor before the list dialog is built.
        DialogHelper.setThemeOverride(theme);
        DialogHelper.showListDialog(activity, new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList(actions)), item.file.getName(), new FileMenuAction(item));
    }

    /** Asks for the new name, with buttons that select the name without its extension, or all. */
    static void showRenameDialog(FileItem item) {
        // Reuses the dialog_edit layout, with its help text and font button hidden and its two
        // other buttons relabelled.
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_edit, null);
        ((TextView) v.findViewById(R.id.eadw_title)).setText(R.string.fe_rename);
        v.findViewById(R.id.eadw_help).setVisibility(View.GONE);
        v.findViewById(R.id.eadw_plus_btn_font).setVisibility(View.GONE);
        EditText et = (EditText) v.findViewById(R.id.eadw_edit);
        et.setSingleLine();
        et.setText(item.file.getName());
        et.addTextChangedListener(new FileNameFilterWatcher());
        // A single listener serves both selection buttons.
        NameSelectClickListener select = new NameSelectClickListener(et);
        Button b = (Button) v.findViewById(R.id.eadw_plus_btn_button);
        b.setText(R.string.fe_select_name);
        b.setOnClickListener(select);
        b = (Button) v.findViewById(R.id.eadw_plus_tpl_button);
        b.setText(R.string.fe_select_all);
        b.setOnClickListener(select);
        DialogHelper.setThemeOverride(theme);
        // RenameConfirmAction gets both the item and the field, so it reads the new name when OK
        // is pressed.
        DialogHelper.showViewDialog(activity, v, activity.getString(R.string.ok), activity.getString(R.string.cancel), null,
                new RenameConfirmAction(item, et));
    }

    /**
     * show: loads the image at path and shows it large (true: the touch goes on); otherwise closes
     * the preview.
     */
    static boolean showPreview(boolean show, ImageView view, String path) {
        // Closing dismisses the preview if there is one and returns false, so the touch is not
        // consumed.
        if (!show) {
            if (previewManager != null)
                previewManager.dismissCurrent();
            previewManager = null;
            return false;
        }
        // Marks this as a full preview load rather than a list thumbnail.
        refreshOnly = false;
        new BitmapLoadThread(new PreviewHandler(view), path).start();
        return true;
    }
}
