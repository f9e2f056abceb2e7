package app.glide.config;

import android.content.Context;
import android.graphics.Bitmap;

import com.streamnxt.plus.R;

import d.d.a.i_2;
import d.d.a.j_2;
import d.d.a.k_2;
import d.d.a.o.u.c.l_2;
import d.d.a.o.u.c.q;
import d.d.a.s.g;
import d.d.a.s.h_2;

import java.io.File;

/**
 * Request builder whose option methods return {@link AppRequestBuilder}.
 *
 * @param <TranscodeType> Type of the image that will be loaded
 * @see AppRequestOptions
 */
public class AppRequestBuilder<TranscodeType> extends i_2 implements Cloneable {

    public AppRequestBuilder(
            d.d.a.c_2 glide,
            j_2 requestManager,
            Class transcodeClass,
            Context context
    ) {
        // All four arguments go straight to the superclass.
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public d.d.a.s.a D(boolean enabled) {
        return (AppRequestBuilder) super.D(enabled);
    }

    @Override
    public i_2 E(g listener) {
        return (AppRequestBuilder) super.E(listener);
    }

    @Override
    public i_2 F_2(d.d.a.s.a options) {
        return (AppRequestBuilder) super.F_2(options);
    }

    @Override
    public i_2 O(File file) {
        // O, Q and R all skip their superclass versions and go through S, so file, object and URL
        // models share one loading path.
        return (AppRequestBuilder) S(file);
    }

    @Override
    public i_2 P(Integer resourceId) {
        return (AppRequestBuilder) super.P(resourceId);
    }

    @Override
    public i_2 Q(Object model) {
        return (AppRequestBuilder) S(model);
    }

    @Override
    public i_2 R(String url) {
        return (AppRequestBuilder) S(url);
    }

    @Override
    public i_2 U(k_2 options) {
        return (AppRequestBuilder) super.U(options);
    }

    public AppRequestBuilder<TranscodeType> withOptions(d.d.a.s.a<?> options) {
        // Typed alias of F_2; a(options) below takes the same path.
        return (AppRequestBuilder) super.F_2(options);
    }

    /**
     * Apply blur to the image, combined with the {@link d.d.a.o.u.c.i_2} transformation
     */
    public AppRequestBuilder<TranscodeType> withBlur(Context appContext) {
        // Each call builds a new BlurTransformation and so a new RenderScript context; both
        // transforms are wrapped in one k_2 and applied through y.
        return (AppRequestBuilder) y(new d.d.a.o.k_2<>(new BlurTransformation(appContext), new d.d.a.o.u.c.i_2()));
    }

    @Override
    public AppRequestBuilder<TranscodeType> c() {
        return (AppRequestBuilder) super.c();
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder) super.clone();
    }

    @Override
    public d.d.a.s.a a(d.d.a.s.a options) {
        // Routes to F_2 rather than super.a, so a, F_2 and withOptions behave alike.
        return (AppRequestBuilder) super.F_2(options);
    }

    public AppRequestBuilder<TranscodeType> withDiskCacheStrategy(d.d.a.o.s.k_2 strategy) {
        // Typed alias of g(strategy).
        return (AppRequestBuilder) super.g(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> k() {
        // A receives l_2.a and a new q; y is then set on the object A returned, and that same
        // object is returned.
        d.d.a.s.a options = A(l_2.a, new q());
        options.y = true;
        return (AppRequestBuilder) options;
    }

    public AppRequestBuilder<TranscodeType> M(g<TranscodeType> listener) {
        return (AppRequestBuilder) super.M(listener);
    }

    @Override
    public d.d.a.s.a d() {
        return (AppRequestBuilder) super.d();
    }

    @Override
    public AppRequestBuilder<TranscodeType> N(Bitmap bitmap) {
        // The bitmap goes through S first, then the options from h_2.E(d.d.a.o.s.k_2.b) are
        // applied on top.
        return (AppRequestBuilder) S(bitmap).F_2(h_2.E(d.d.a.o.s.k_2.b));
    }

    @Override
    public d.d.a.s.a e_5() {
        // Delegates to clone(), so e_5 and clone yield the same kind of copy.
        return clone();
    }

    public AppRequestBuilder<TranscodeType> withSize(int width, int height) {
        // Typed alias of r(width, height).
        return (AppRequestBuilder) super.r(width, height);
    }

    @Override
    public d.d.a.s.a f(Class type) {
        return (AppRequestBuilder) super.f(type);
    }

    public AppRequestBuilder<TranscodeType> applyOption() {
        // Casting this does not change dispatch: Java still runs the c() override in this class.
        return (AppRequestBuilder) ((d.d.a.s.a) this).c();
    }

    @Override
    public d.d.a.s.a g(d.d.a.o.s.k_2 strategy) {
        return (AppRequestBuilder) super.g(strategy);
    }

    /**
     * Uses the profile placeholder drawable for the placeholder, error and fallback images
     */
    public AppRequestBuilder<TranscodeType> withProfilePlaceholder() {
        // d() runs first, then the same drawable is set through s, j and i in that order.
        return (AppRequestBuilder) d().s(R.drawable.ic_profile_placeholder).j(R.drawable.ic_profile_placeholder)
                .i(R.drawable.ic_profile_placeholder);
    }

    @Override
    public d.d.a.s.a h(l_2 strategy) {
        return (AppRequestBuilder) super.h(strategy);
    }

    @Override
    public d.d.a.s.a i(int resourceId) {
        return (AppRequestBuilder) super.i(resourceId);
    }

    @Override
    public d.d.a.s.a j(int resourceId) {
        return (AppRequestBuilder) super.j(resourceId);
    }

    @Override
    public d.d.a.s.a n() {
        return (AppRequestBuilder) super.n();
    }

    @Override
    public d.d.a.s.a o() {
        return (AppRequestBuilder) super.o();
    }

    @Override
    public d.d.a.s.a p() {
        return (AppRequestBuilder) super.p();
    }

    @Override
    public d.d.a.s.a r(int width, int height) {
        return (AppRequestBuilder) super.r(width, height);
    }

    @Override
    public d.d.a.s.a s(int resourceId) {
        return (AppRequestBuilder) super.s(resourceId);
    }

    @Override
    public d.d.a.s.a t(d.d.a.g priority) {
        return (AppRequestBuilder) super.t(priority);
    }

    @Override
    public d.d.a.s.a v(d.d.a.o.l_2 key, Object value) {
        return (AppRequestBuilder) super.v(key, value);
    }

    @Override
    public d.d.a.s.a w(d.d.a.o.j_2 key) {
        return (AppRequestBuilder) super.w(key);
    }

    @Override
    public d.d.a.s.a x(boolean enabled) {
        return (AppRequestBuilder) super.x(enabled);
    }

    @Override
    public d.d.a.s.a y(d.d.a.o.q transform) {
        // Goes through z with true instead of super.y, the same rule AppRequestOptions follows.
        return (AppRequestBuilder) z(transform, true);
    }
}
