package app.glide.config;

import d.d.a.g;
import d.d.a.o.j_2;
import d.d.a.o.k_2;
import d.d.a.o.q;
import d.d.a.o.u.c.l_2;
import d.d.a.s.h_2;

/**
 * Request options whose option methods return {@link AppRequestOptions}.
 *
 * @see AppRequestBuilder
 */
public final class AppRequestOptions extends h_2 implements Cloneable {

    @Override
    @Deprecated
    public d.d.a.s.a C(q[] transforms) {
        // Wraps the whole array in one k_2 and sends it through z with true, the same path y uses
        // for a single transform.
        return (AppRequestOptions) z(new k_2<>(transforms), true);
    }

    @Override
    public d.d.a.s.a D(boolean enabled) {
        // Like most methods here, this only narrows the return type; the cast holds only while the
        // superclass returns an AppRequestOptions.
        return (AppRequestOptions) super.D(enabled);
    }

    /**
     * Applies the given options on top of these and returns the result as {@link AppRequestOptions}.
     */
    public AppRequestOptions withOptions(d.d.a.s.a<?> options) {
        // Typed alias of a(options), so callers chain without casting.
        return (AppRequestOptions) super.a(options);
    }

    @Override
    public d.d.a.s.a a(d.d.a.s.a options) {
        return (AppRequestOptions) super.a(options);
    }

    @Override
    public d.d.a.s.a b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public d.d.a.s.a c() {
        return (AppRequestOptions) super.c();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Goes through e_5 rather than Object.clone, so clone and e_5 produce copies the same way.
        return (AppRequestOptions) super.e_5();
    }

    @Override
    public d.d.a.s.a e_5() {
        return (AppRequestOptions) super.e_5();
    }

    @Override
    public d.d.a.s.a f(Class type) {
        return (AppRequestOptions) super.f(type);
    }

    @Override
    public d.d.a.s.a g(d.d.a.o.s.k_2 strategy) {
        return (AppRequestOptions) super.g(strategy);
    }

    @Override
    public d.d.a.s.a h(l_2 strategy) {
        return (AppRequestOptions) super.h(strategy);
    }

    @Override
    public d.d.a.s.a i(int resourceId) {
        return (AppRequestOptions) super.i(resourceId);
    }

    @Override
    public d.d.a.s.a j(int resourceId) {
        return (AppRequestOptions) super.j(resourceId);
    }

    @Override
    public d.d.a.s.a m() {
        // Sets the inherited flag directly on this instance
        t = true;
        // super.m is not called; t is the only change and this same instance comes back, not a
        // copy.
        return this;
    }

    @Override
    public d.d.a.s.a n() {
        return (AppRequestOptions) super.n();
    }

    @Override
    public d.d.a.s.a o() {
        return (AppRequestOptions) super.o();
    }

    @Override
    public d.d.a.s.a p() {
        return (AppRequestOptions) super.p();
    }

    @Override
    public d.d.a.s.a r(int width, int height) {
        return (AppRequestOptions) super.r(width, height);
    }

    @Override
    public d.d.a.s.a s(int resourceId) {
        return (AppRequestOptions) super.s(resourceId);
    }

    @Override
    public d.d.a.s.a t(g priority) {
        return (AppRequestOptions) super.t(priority);
    }

    @Override
    public d.d.a.s.a v(d.d.a.o.l_2 key, Object value) {
        return (AppRequestOptions) super.v(key, value);
    }

    @Override
    public d.d.a.s.a w(j_2 key) {
        return (AppRequestOptions) super.w(key);
    }

    @Override
    public d.d.a.s.a x(boolean enabled) {
        return (AppRequestOptions) super.x(enabled);
    }

    @Override
    public d.d.a.s.a y(q transform) {
        // Goes through z with true instead of super.y, matching C.
        return (AppRequestOptions) z(transform, true);
    }
}
