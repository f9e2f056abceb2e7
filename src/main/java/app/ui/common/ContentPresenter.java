/*
 * Handles taps on a popup menu for one content item. It maps the pause, resume and delete entries
 * to ContentDownloadTracker calls and then closes the menu. Everything the handler needs is fixed
 * at construction: the tracker, the content, a context, the menu itself and an optional action.
 */
package app.ui.common;

import android.content.Context;
import android.net.Uri;
import android.view.MenuItem;

import com.api.model.Stream;
import com.api.model.content.Content;
import com.streamnxt.plus.R;

import app.player.download.ContentDownloadTracker;

import kotlin.jvm.functions.Function0;

public final class ContentPresenter implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    public final ContentDownloadTracker presenter;
    public final Content content;
    public final Context context;

    public final androidx.appcompat.widget.PopupMenu host;
    public final Function0 action;

    public ContentPresenter(ContentDownloadTracker presenter, Content content, Context context, androidx.appcompat.widget.PopupMenu host, Function0 action) {
        this.presenter = presenter;
        this.content = content;
        this.context = context;
        this.host = host;
        this.action = action;
    }

    /**
     * Pause, resume (after the action, the storage check) and remove act on the download keyed by
     * the content's stream file name, as the download lists key it.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Stream stream = content.getContentStream();
        // The URI is null when the content has no stream or the stream has no file name. In that
        // case null is passed to the tracker unchanged.
        Uri uri = stream != null && stream.getStreamfilename() != null ? Uri.parse(stream.getStreamfilename()) : null;
        int id = item.getItemId();
        // Item ids other than these three make no tracker call, but the menu is still dismissed
        // and true is returned, so the click counts as handled.
        if (id == R.id.actionPause) {
            presenter.pauseDownload(uri);
        } else if (id == R.id.actionResume) {
            // action is optional. When it is null, resume goes straight to the tracker.
            if (action != null) {
                action.invoke();
            }
            presenter.resumeDownload(uri);
        } else if (id == R.id.actionDelete) {
            presenter.removeDownload(uri);
        }
        host.dismiss();
        return true;
    }
}
