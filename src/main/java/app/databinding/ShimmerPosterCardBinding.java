/*
 * Binds a poster card whose root is a ShimmerFrameLayout. The card holds a card view, poster, play
 * and tag images, a tick button, a progress bar, several episode and status texts and an overlay
 * view. inflate produces the layout detached and passes it to bind, which checks fifteen children
 * by id before building the binding. The root fills both shimmer fields, so shimmerFrame and
 * shimmerContainer refer to the same view, which getRoot returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.streamnxt.plus.R;

public final class ShimmerPosterCardBinding {

    public final ConstraintLayout contentLayout;
    public final AppCompatImageView imagePlayIcon;
    public final AppCompatImageView imagePoster;
    public final AppCompatImageView imageTag;
    public final ShimmerFrameLayout shimmerContainer;
    public final ShimmerFrameLayout shimmerFrame;
    public final AppCompatTextView textEpisode;
    public final AppCompatTextView textEpisodeCount;
    public final AppCompatTextView textLive;
    public final AppCompatTextView textMoviesDuration;
    public final AppCompatTextView textNewMovies;
    public final AppCompatTextView textSeeAll;
    public final View viewOverlay;

    /**
     * Thirteen fields are stored. The card view, tick button, progress bar and the sixth text
     * view, which bind fills with text_season_name, are accepted but not kept, so textView7 rather
     * than textView6 becomes textSeeAll.
     */
    public ShimmerPosterCardBinding(
            ShimmerFrameLayout shimmerFrameLayout,
            CardView cardView,
            AppCompatImageView imageView,
            AppCompatImageView imageView2,
            AppCompatImageView imageView3,
            AppCompatImageButton imageButton,
            ConstraintLayout constraintLayout,
            ShimmerFrameLayout shimmerFrameLayout2,
            ProgressBar progressBar,
            AppCompatTextView textView,
            AppCompatTextView textView2,
            AppCompatTextView textView3,
            AppCompatTextView textView4,
            AppCompatTextView textView5,
            AppCompatTextView textView6,
            AppCompatTextView textView7,
            View view) {
        this.shimmerFrame = shimmerFrameLayout;
        this.contentLayout = constraintLayout;
        this.imagePlayIcon = imageView;
        this.imagePoster = imageView2;
        this.imageTag = imageView3;
        this.shimmerContainer = shimmerFrameLayout2;
        this.textEpisode = textView;
        this.textEpisodeCount = textView2;
        this.textLive = textView3;
        this.textMoviesDuration = textView4;
        this.textNewMovies = textView5;
        this.textSeeAll = textView7;
        this.viewOverlay = view;
    }

    /**
     * Returns the first constructor argument, which bind sets to the inflated root.
     */
    public ShimmerFrameLayout getRoot() {
        return shimmerFrame;
    }

    public static ShimmerPosterCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the root by hand, so bind always receives the
        // ShimmerFrameLayout itself. A null parent with attachToParent true throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.item_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // Looks up every child view; the first missing one is reported by its resource name.
    public static ShimmerPosterCardBinding bind(View rootView) {
        int id;
        missingId:
        {
            // The first missing id in this order is the one reported. For example, a layout
            // lacking both imageTick and textSeeAll fails on imageTick.
            id = R.id.cardView;
            CardView cardView = rootView.findViewById(id);
            if (cardView == null) {
                break missingId;
            }
            id = R.id.imagePlayIcon;
            AppCompatImageView imagePlayIcon = rootView.findViewById(id);
            if (imagePlayIcon == null) {
                break missingId;
            }
            id = R.id.imagePoster;
            AppCompatImageView imagePoster = rootView.findViewById(id);
            if (imagePoster == null) {
                break missingId;
            }
            id = R.id.imageTag;
            AppCompatImageView imageTag = rootView.findViewById(id);
            if (imageTag == null) {
                break missingId;
            }
            id = R.id.imageTick;
            AppCompatImageButton imageTick = rootView.findViewById(id);
            if (imageTick == null) {
                break missingId;
            }
            // findViewById searches the root and its whole subtree and returns the first view
            // carrying the layout id within this card.
            id = R.id.layout;
            ConstraintLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }
            // The root is cast here, between lookups. A root of the wrong type therefore throws
            // ClassCastException before progressBar and the later views are checked, instead of a
            // missing-view exception.
            ShimmerFrameLayout shimmerFrame = (ShimmerFrameLayout) rootView;
            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.text_episode;
            AppCompatTextView textEpisode = rootView.findViewById(id);
            if (textEpisode == null) {
                break missingId;
            }
            id = R.id.textEpisodeCount;
            AppCompatTextView textEpisodeCount = rootView.findViewById(id);
            if (textEpisodeCount == null) {
                break missingId;
            }
            id = R.id.textLive;
            AppCompatTextView textLive = rootView.findViewById(id);
            if (textLive == null) {
                break missingId;
            }
            id = R.id.textMoviesDuration;
            AppCompatTextView textMoviesDuration = rootView.findViewById(id);
            if (textMoviesDuration == null) {
                break missingId;
            }
            id = R.id.textNewMovies;
            AppCompatTextView textNewMovies = rootView.findViewById(id);
            if (textNewMovies == null) {
                break missingId;
            }
            id = R.id.text_season_name;
            AppCompatTextView textSeasonName = rootView.findViewById(id);
            if (textSeasonName == null) {
                break missingId;
            }
            id = R.id.textSeeAll;
            AppCompatTextView textSeeAll = rootView.findViewById(id);
            if (textSeeAll == null) {
                break missingId;
            }
            // Typed only as View, so any view class carrying view_overlay satisfies this lookup.
            id = R.id.view_overlay;
            View viewOverlay = rootView.findViewById(id);
            if (viewOverlay == null) {
                break missingId;
            }
            // shimmerFrame fills both the first and the eighth parameter. Positions matter because
            // the seven text views share one type, so a swap would still compile.
            return new ShimmerPosterCardBinding(shimmerFrame, cardView, imagePlayIcon, imagePoster, imageTag,
                    imageTick, contentLayout, shimmerFrame, progressBar, textEpisode, textEpisodeCount,
                    textLive, textMoviesDuration, textNewMovies, textSeasonName, textSeeAll, viewOverlay);
        }
        // Reached only after a break; the message carries the package:type/entry name of the id
        // held at that moment.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
