// Stands in for ExoPlayer 2.14.2's com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator (extension-mediasession 2.14.2 is not served).
package com.google.android.exoplayer2.ext.mediasession;

import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the session queue from the player's timeline, one item per window (queue id = window index), described by
 * {@link #getMediaDescription(Player, int)}; at most {@code maxQueueSize} windows around the current one.
 */
public abstract class TimelineQueueNavigator implements MediaSessionConnector.QueueNavigator {

    public static final int DEFAULT_MAX_QUEUE_SIZE = 10;

    private final MediaSessionCompat mediaSession;
    private final Timeline.Window window = new Timeline.Window();
    private final int maxQueueSize;
    private long activeQueueItemId = MediaSessionCompat.QueueItem.UNKNOWN_ID;

    public TimelineQueueNavigator(MediaSessionCompat mediaSession) {
        this.mediaSession = mediaSession;
        this.maxQueueSize = DEFAULT_MAX_QUEUE_SIZE;
    }

    /** Describes the window at {@code windowIndex} for the session queue. */
    public abstract MediaDescriptionCompat getMediaDescription(Player player, int windowIndex);

    @Override
    public long getSupportedQueueNavigatorActions(Player player) {
        Timeline timeline = player.getCurrentTimeline();
        if (timeline.isEmpty() || player.isPlayingAd()) {
            return 0;
        }
        timeline.getWindow(player.getCurrentWindowIndex(), window);
        long actions = 0;
        if (timeline.getWindowCount() > 1) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM;
        }
        if (window.isSeekable || !window.isLive() || player.hasPrevious()) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        }
        if ((window.isLive() && window.isDynamic) || player.hasNext()) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
        }
        return actions;
    }

    @Override
    public final void onTimelineChanged(Player player) {
        publishQueue(player);
    }

    @Override
    public final void onCurrentWindowIndexChanged(Player player) {
        if (activeQueueItemId == MediaSessionCompat.QueueItem.UNKNOWN_ID
                || player.getCurrentTimeline().getWindowCount() > maxQueueSize) {
            publishQueue(player);
        } else if (!player.getCurrentTimeline().isEmpty()) {
            activeQueueItemId = player.getCurrentWindowIndex();
        }
    }

    @Override
    public final long getActiveQueueItemId(@Nullable Player player) {
        return activeQueueItemId;
    }

    @Override
    public void onSkipToPrevious(Player player, ControlDispatcher controlDispatcher) {
        controlDispatcher.dispatchPrevious(player);
    }

    @Override
    public void onSkipToQueueItem(Player player, ControlDispatcher controlDispatcher, long id) {
        Timeline timeline = player.getCurrentTimeline();
        if (timeline.isEmpty() || player.isPlayingAd()) {
            return;
        }
        int windowIndex = (int) id;
        if (windowIndex >= 0 && windowIndex < timeline.getWindowCount()) {
            controlDispatcher.dispatchSeekTo(player, windowIndex, C.TIME_UNSET);
        }
    }

    @Override
    public void onSkipToNext(Player player, ControlDispatcher controlDispatcher) {
        controlDispatcher.dispatchNext(player);
    }

    private void publishQueue(Player player) {
        Timeline timeline = player.getCurrentTimeline();
        if (timeline.isEmpty()) {
            mediaSession.setQueue(null);
            activeQueueItemId = MediaSessionCompat.QueueItem.UNKNOWN_ID;
            return;
        }
        int windowCount = timeline.getWindowCount();
        int current = player.getCurrentWindowIndex();
        int size = Math.min(maxQueueSize, windowCount);
        // This stub takes a contiguous run of window indices centred on the current one and
        // clamped to the timeline. With 10 slots and 25 windows, current 3 gives 0 to 9 and
        // current 24 gives 15 to 24. The library instead walks outward from the current window in
        // the player's next and previous order, which follows shuffle mode.
        int first = Math.max(0, Math.min(current - size / 2, windowCount - size));
        List<MediaSessionCompat.QueueItem> queue = new ArrayList<>(size);
        for (int i = first; i < first + size; i++) {
            queue.add(new MediaSessionCompat.QueueItem(getMediaDescription(player, i), i));
        }
        mediaSession.setQueue(queue);
        activeQueueItemId = current;
    }
}
