package app.ui.common;

import android.content.Context;

import com.api.model.content.Content;

import app.player.download.ContentDownloadTracker;

import kotlin.jvm.functions.Function0;

/**
 * Captures its download tracker, content, context, host and action once in final fields, so every
 * later use sees those same references.
 */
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
}
