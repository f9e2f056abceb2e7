// Stands in for ExoPlayer 2.14.2's com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector (extension-mediasession 2.14.2 is not served).
package com.google.android.exoplayer2.ext.mediasession;

import android.os.Handler;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.Player;

import java.util.List;

/**
 * Keeps a {@link MediaSessionCompat}'s playback state and metadata in step with a {@link Player}, and routes the
 * session's transport controls (play, pause, seek, skip to next/previous/queue item) to the player.
 */
public final class MediaSessionConnector {

    /** Builds the session queue and handles the session's skip actions. */
    public interface QueueNavigator {
        long getSupportedQueueNavigatorActions(Player player);

        void onTimelineChanged(Player player);

        void onCurrentWindowIndexChanged(Player player);

        long getActiveQueueItemId(@Nullable Player player);

        void onSkipToPrevious(Player player, ControlDispatcher controlDispatcher);

        void onSkipToQueueItem(Player player, ControlDispatcher controlDispatcher, long id);

        void onSkipToNext(Player player, ControlDispatcher controlDispatcher);
    }

    private static final long BASE_ACTIONS =
            PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE;

    private final MediaSessionCompat mediaSession;
    private final ControlDispatcher controlDispatcher = new DefaultControlDispatcher();
    private final PlayerListener playerListener = new PlayerListener();
    private final SessionCallback sessionCallback = new SessionCallback();
    @Nullable private Player player;
    @Nullable private QueueNavigator queueNavigator;

    public MediaSessionConnector(MediaSessionCompat mediaSession) {
        this.mediaSession = mediaSession;
    }

    /**
     * This stub never checks the player's looper, unlike the library, whose setPlayer rejects a
     * player whose application looper differs from the connector's looper. Here the session
     * callbacks are simply posted on a Handler for whichever looper the player reports.
     */
    public void setPlayer(@Nullable Player player) {
        if (this.player != null) {
            this.player.removeListener(playerListener);
            mediaSession.setCallback(null);
        }
        this.player = player;
        if (player != null) {
            mediaSession.setCallback(sessionCallback, new Handler(player.getApplicationLooper()));
            player.addListener(playerListener);
            if (queueNavigator != null) {
                queueNavigator.onTimelineChanged(player);
            }
        }
        invalidate();
    }

    public void setQueueNavigator(@Nullable QueueNavigator queueNavigator) {
        this.queueNavigator = queueNavigator;
        if (player != null && queueNavigator != null) {
            queueNavigator.onTimelineChanged(player);
        }
        invalidate();
    }

    private void invalidate() {
        Player player = this.player;
        PlaybackStateCompat.Builder state = new PlaybackStateCompat.Builder();
        if (player == null) {
            mediaSession.setPlaybackState(state.setState(PlaybackStateCompat.STATE_NONE, 0, 0f).build());
            mediaSession.setMetadata(null);
            return;
        }
        int sessionState;
        switch (player.getPlaybackState()) {
            case Player.STATE_BUFFERING:
                sessionState = player.getPlayWhenReady()
                        ? PlaybackStateCompat.STATE_BUFFERING : PlaybackStateCompat.STATE_PAUSED;
                break;
            case Player.STATE_READY:
                sessionState = player.getPlayWhenReady()
                        ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
                break;
            case Player.STATE_ENDED:
                sessionState = PlaybackStateCompat.STATE_STOPPED;
                break;
            default:
                sessionState = player.getPlayerError() != null
                        ? PlaybackStateCompat.STATE_ERROR : PlaybackStateCompat.STATE_NONE;
        }
        long actions = BASE_ACTIONS;
        if (player.isCurrentWindowSeekable() && !player.isPlayingAd()) {
            actions |= PlaybackStateCompat.ACTION_SEEK_TO;
        }
        long activeQueueItemId = MediaSessionCompat.QueueItem.UNKNOWN_ID;
        if (queueNavigator != null) {
            actions |= queueNavigator.getSupportedQueueNavigatorActions(player);
            activeQueueItemId = queueNavigator.getActiveQueueItemId(player);
        }
        float speed = player.isPlaying() ? player.getPlaybackParameters().speed : 0f;
        mediaSession.setPlaybackState(state
                .setState(sessionState, player.getCurrentPosition(), speed)
                .setBufferedPosition(player.getBufferedPosition())
                .setActions(actions)
                .setActiveQueueItemId(activeQueueItemId)
                .build());

        // Metadata: the active queue item's description, plus the duration.
        MediaMetadataCompat.Builder metadata = new MediaMetadataCompat.Builder();
        long duration = player.getDuration();
        if (!player.isPlayingAd() && duration != C.TIME_UNSET) {
            metadata.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);
        }
        List<MediaSessionCompat.QueueItem> queue = mediaSession.getController().getQueue();
        if (queue != null) {
            for (MediaSessionCompat.QueueItem item : queue) {
                if (item.getQueueId() != activeQueueItemId) {
                    continue;
                }
                MediaDescriptionCompat description = item.getDescription();
                if (description.getTitle() != null) {
                    String title = String.valueOf(description.getTitle());
                    metadata.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title);
                    metadata.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title);
                }
                if (description.getSubtitle() != null) {
                    metadata.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
                            String.valueOf(description.getSubtitle()));
                }
                if (description.getDescription() != null) {
                    metadata.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION,
                            String.valueOf(description.getDescription()));
                }
                if (description.getIconBitmap() != null) {
                    metadata.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, description.getIconBitmap());
                }
                if (description.getIconUri() != null) {
                    metadata.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
                            String.valueOf(description.getIconUri()));
                }
                if (description.getMediaId() != null) {
                    metadata.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, description.getMediaId());
                }
                if (description.getMediaUri() != null) {
                    metadata.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
                            String.valueOf(description.getMediaUri()));
                }
                break;
            }
        }
        mediaSession.setMetadata(metadata.build());
    }

    private final class PlayerListener implements Player.Listener {
        @Override
        public void onEvents(Player player, Player.Events events) {
            if (queueNavigator != null) {
                if (events.contains(Player.EVENT_TIMELINE_CHANGED)) {
                    queueNavigator.onTimelineChanged(player);
                } else if (events.contains(Player.EVENT_POSITION_DISCONTINUITY)
                        || events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION)) {
                    queueNavigator.onCurrentWindowIndexChanged(player);
                }
            }
            invalidate();
        }
    }

    /**
     * Only play, pause, seek and the three skip commands reach the player here, and none of them
     * first checks that its action is enabled in the published state. The library's connector also
     * routes stop, fast-forward, rewind, repeat and shuffle, and it gates each command on the
     * enabled actions.
     */
    private final class SessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            Player player = MediaSessionConnector.this.player;
            if (player == null) {
                return;
            }
            if (player.getPlaybackState() == Player.STATE_IDLE) {
                controlDispatcher.dispatchPrepare(player);
            } else if (player.getPlaybackState() == Player.STATE_ENDED) {
                controlDispatcher.dispatchSeekTo(player, player.getCurrentWindowIndex(), C.TIME_UNSET);
            }
            controlDispatcher.dispatchSetPlayWhenReady(player, true);
        }

        @Override
        public void onPause() {
            if (player != null) {
                controlDispatcher.dispatchSetPlayWhenReady(player, false);
            }
        }

        @Override
        public void onSeekTo(long positionMs) {
            if (player != null) {
                controlDispatcher.dispatchSeekTo(player, player.getCurrentWindowIndex(), positionMs);
            }
        }

        @Override
        public void onSkipToNext() {
            if (player != null && queueNavigator != null) {
                queueNavigator.onSkipToNext(player, controlDispatcher);
            }
        }

        @Override
        public void onSkipToPrevious() {
            if (player != null && queueNavigator != null) {
                queueNavigator.onSkipToPrevious(player, controlDispatcher);
            }
        }

        @Override
        public void onSkipToQueueItem(long id) {
            if (player != null && queueNavigator != null) {
                queueNavigator.onSkipToQueueItem(player, controlDispatcher, id);
            }
        }
    }
}
