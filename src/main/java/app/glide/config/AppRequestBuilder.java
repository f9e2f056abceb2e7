package app.glide.config;

import android.content.Context;
import android.graphics.Bitmap;

import com.streamnxt.plus.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Request builder whose option methods return {@link AppRequestBuilder}.
 *
 * @param <TranscodeType> Type of the image that will be loaded
 * @see AppRequestOptions
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder implements Cloneable {

    public AppRequestBuilder(
            Glide glide,
            RequestManager requestManager,
            Class transcodeClass,
            Context context
    ) {
        // All four arguments go straight to the superclass.
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public BaseRequestOptions useAnimationPool(boolean enabled) {
        return (AppRequestBuilder) super.useAnimationPool(enabled);
    }

    @Override
    public RequestBuilder addListener(RequestListener listener) {
        return (AppRequestBuilder) super.addListener(listener);
    }

    @Override
    public RequestBuilder apply(BaseRequestOptions options) {
        // The one apply of this builder; withOptions takes the same path.
        return (AppRequestBuilder) super.apply(options);
    }

    @Override
    public RequestBuilder load(File file) {
        // File, object and URL models share one loading path in the superclass.
        return (AppRequestBuilder) super.load(file);
    }

    @Override
    public RequestBuilder load(Integer resourceId) {
        return (AppRequestBuilder) super.load(resourceId);
    }

    @Override
    public RequestBuilder load(Object model) {
        return (AppRequestBuilder) super.load(model);
    }

    @Override
    public RequestBuilder load(String url) {
        return (AppRequestBuilder) super.load(url);
    }

    @Override
    public RequestBuilder transition(TransitionOptions options) {
        return (AppRequestBuilder) super.transition(options);
    }

    public AppRequestBuilder<TranscodeType> withOptions(BaseRequestOptions<?> options) {
        // Typed alias of apply(options).
        return (AppRequestBuilder) super.apply(options);
    }

    /**
     * Apply blur to the image, combined with the {@link CenterCrop} transformation
     */
    public AppRequestBuilder<TranscodeType> withBlur(Context appContext) {
        // Each call builds a new BlurTransformation and so a new RenderScript context; both
        // transforms are wrapped in one MultiTransformation and applied through transform.
        return (AppRequestBuilder) transform(new MultiTransformation<>(new BlurTransformation(appContext), new CenterCrop()));
    }

    @Override
    public AppRequestBuilder<TranscodeType> centerCrop() {
        return (AppRequestBuilder) super.centerCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder) super.clone();
    }

    public AppRequestBuilder<TranscodeType> withDiskCacheStrategy(DiskCacheStrategy strategy) {
        // Typed alias of diskCacheStrategy(strategy).
        return (AppRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> fitCenter() {
        // A scale-only FIT_CENTER transform with a new FitCenter.
        return (AppRequestBuilder) super.fitCenter();
    }

    public AppRequestBuilder<TranscodeType> listener(RequestListener listener) {
        return (AppRequestBuilder) super.listener(listener);
    }

    @Override
    public BaseRequestOptions circleCrop() {
        return (AppRequestBuilder) super.circleCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Bitmap bitmap) {
        // The superclass loads the bitmap, then applies diskCacheStrategyOf(DiskCacheStrategy.NONE)
        // on top.
        return (AppRequestBuilder) super.load(bitmap);
    }

    public AppRequestBuilder<TranscodeType> withSize(int width, int height) {
        // Typed alias of override(width, height).
        return (AppRequestBuilder) super.override(width, height);
    }

    @Override
    public BaseRequestOptions decode(Class type) {
        return (AppRequestBuilder) super.decode(type);
    }

    public AppRequestBuilder<TranscodeType> applyOption() {
        // Casting this does not change dispatch: Java still runs the centerCrop() override in this
        // class.
        return (AppRequestBuilder) ((BaseRequestOptions) this).centerCrop();
    }

    @Override
    public BaseRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestBuilder) super.diskCacheStrategy(strategy);
    }

    /**
     * Uses the profile placeholder drawable for the placeholder, error and fallback images
     */
    public AppRequestBuilder<TranscodeType> withProfilePlaceholder() {
        // circleCrop() runs first, then the same drawable is set through placeholder, fallback and
        // error in that order.
        return (AppRequestBuilder) circleCrop().placeholder(R.drawable.ic_profile_placeholder).fallback(R.drawable.ic_profile_placeholder)
                .error(R.drawable.ic_profile_placeholder);
    }

    @Override
    public BaseRequestOptions downsample(DownsampleStrategy strategy) {
        return (AppRequestBuilder) super.downsample(strategy);
    }

    @Override
    public BaseRequestOptions error(int resourceId) {
        return (AppRequestBuilder) super.error(resourceId);
    }

    @Override
    public BaseRequestOptions fallback(int resourceId) {
        return (AppRequestBuilder) super.fallback(resourceId);
    }

    @Override
    public BaseRequestOptions optionalCenterCrop() {
        return (AppRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public BaseRequestOptions optionalCenterInside() {
        return (AppRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public BaseRequestOptions optionalFitCenter() {
        return (AppRequestBuilder) super.optionalFitCenter();
    }

    @Override
    public BaseRequestOptions override(int width, int height) {
        return (AppRequestBuilder) super.override(width, height);
    }

    @Override
    public BaseRequestOptions placeholder(int resourceId) {
        return (AppRequestBuilder) super.placeholder(resourceId);
    }

    @Override
    public BaseRequestOptions priority(Priority priority) {
        return (AppRequestBuilder) super.priority(priority);
    }

    @Override
    public BaseRequestOptions set(Option key, Object value) {
        return (AppRequestBuilder) super.set(key, value);
    }

    @Override
    public BaseRequestOptions signature(Key key) {
        return (AppRequestBuilder) super.signature(key);
    }

    @Override
    public BaseRequestOptions skipMemoryCache(boolean enabled) {
        return (AppRequestBuilder) super.skipMemoryCache(enabled);
    }

    @Override
    public BaseRequestOptions transform(Transformation transform) {
        // A required transform, the same rule AppRequestOptions follows.
        return (AppRequestBuilder) super.transform(transform);
    }
}
