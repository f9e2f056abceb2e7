package app.ui.common;

import android.content.Context;

import com.api.model.content.Content;

import app.player.download.ContentDownloadTracker;

import kotlin.jvm.functions.Function0;

/**
 * Captures its download tracker, content, context, host and action once in final fields, so every
 * later use sees those same references.
 */
public final class ContentPresenter implements c.b.f.c0.a {
    public final ContentDownloadTracker presenter;
    public final Content content;
    public final Context context;

    public final c.b.f.c0 host;
    public final Function0 action;

    public ContentPresenter(ContentDownloadTracker presenter, Content content, Context context, c.b.f.c0 host, Function0 action) {
        this.presenter = presenter;
        this.content = content;
        this.context = context;
        this.host = host;
        this.action = action;
    }
}
