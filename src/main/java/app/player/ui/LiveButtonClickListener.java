/*
 * On click, this jumps a channel back to live. It acts only if the stored position is behind the
 * stored live edge and the content is a channel, then seeks, resumes playback, relabels the text
 * and restarts the ticker.
 */
package app.player.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.api.model.content.Content;
import com.api.model.content.ObjectType;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.melvebex.vlive.android.ui.player.PlayerActivity;
import com.streamnxt.plus.R;

public final class LiveButtonClickListener implements View.OnClickListener {
    /**
     * Both positions are captured when the listener is built and are never updated, so every click
     * compares the same pair of values.
     */
    public final long liveEdgePosition;
    public final long currentPosition;
    public final PlayerActivity playerActivity;
    public final AppCompatTextView liveLabel;

    public LiveButtonClickListener(long liveEdgePosition, long currentPosition, PlayerActivity playerActivity, AppCompatTextView liveLabel) {
        this.liveEdgePosition = liveEdgePosition;
        this.currentPosition = currentPosition;
        this.playerActivity = playerActivity;
        this.liveLabel = liveLabel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        long liveEdge = this.liveEdgePosition;
        long position = this.currentPosition;
        PlayerActivity playerActivity = this.playerActivity;
        TextView textView = this.liveLabel;
        // The comparison is strictly greater: with liveEdge 60000 and position 45000 the jump
        // runs, but with both at 60000 the click does nothing.
        if (liveEdge > position) {
            Content content = playerActivity.currentContent;
            // Null content yields null, which never equals CHANEL, so the click is ignored.
            if ((content == null ? null : content.getObjectType()) == ObjectType.CHANEL) {
                SimpleExoPlayer player = playerActivity.getExoPlayer().player();
                if (player != null) {
                    player.seekToDefaultPosition();
                }
                // play() runs even when player() returned null and the seek was skipped.
                playerActivity.getExoPlayer().play();
                textView.setText(playerActivity.getString(R.string.live));
                playerActivity.startProgressTicker(playerActivity);
            }
        }
    }
}
