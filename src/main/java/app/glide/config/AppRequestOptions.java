package app.glide.config;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose option methods return {@link AppRequestOptions}.
 *
 * @see AppRequestBuilder
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {

    @Override
    @Deprecated
    public AppRequestOptions transforms(Transformation[] transforms) {
        // Wraps the whole array in one MultiTransformation and sends it through transform, the
        // same path a single transform takes.
        return (AppRequestOptions) super.transform(new MultiTransformation<>(transforms));
    }

    @Override
    public AppRequestOptions useAnimationPool(boolean enabled) {
        // Like most methods here, this only narrows the return type; the cast holds only while the
        // superclass returns an AppRequestOptions.
        return (AppRequestOptions) super.useAnimationPool(enabled);
    }

    /**
     * Applies the given options on top of these and returns the result as {@link AppRequestOptions}.
     */
    public AppRequestOptions withOptions(BaseRequestOptions<?> options) {
        // Typed alias of apply(options), so callers chain without casting.
        return (AppRequestOptions) super.apply(options);
    }

    @Override
    public AppRequestOptions apply(BaseRequestOptions options) {
        return (AppRequestOptions) super.apply(options);
    }

    @Override
    public AppRequestOptions autoClone() {
        return (AppRequestOptions) super.autoClone();
    }

    @Override
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    public AppRequestOptions clone() {
        // Goes through the options' own clone rather than Object.clone.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions decode(Class type) {
        return (AppRequestOptions) super.decode(type);
    }

    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public AppRequestOptions downsample(DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @Override
    public AppRequestOptions error(int resourceId) {
        return (AppRequestOptions) super.error(resourceId);
    }

    @Override
    public AppRequestOptions fallback(int resourceId) {
        return (AppRequestOptions) super.fallback(resourceId);
    }

    @Override
    public AppRequestOptions lock() {
        // Sets the inherited locked flag on this instance; super.lock makes no other change and
        // this same instance comes back, not a copy.
        return (AppRequestOptions) super.lock();
    }

    @Override
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @Override
    public AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public AppRequestOptions placeholder(int resourceId) {
        return (AppRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    public AppRequestOptions set(Option key, Object value) {
        return (AppRequestOptions) super.set(key, value);
    }

    @Override
    public AppRequestOptions signature(Key key) {
        return (AppRequestOptions) super.signature(key);
    }

    @Override
    public AppRequestOptions skipMemoryCache(boolean enabled) {
        return (AppRequestOptions) super.skipMemoryCache(enabled);
    }

    @Override
    public AppRequestOptions transform(Transformation transform) {
        // A required transform, matching transforms.
        return (AppRequestOptions) super.transform(transform);
    }
}
