package app.glide.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import d.d.a.i_2;
import d.d.a.j_2;
import d.d.a.p.l_2;
import d.d.a.p.r;
import d.d.a.s.h_2;

import java.io.File;

/**
 * A request manager that hands out {@link AppRequestBuilder}s.
 *
 * @see AppRequestOptions
 * @see AppRequestBuilder
 */
public class AppRequestManager extends j_2 {

  public AppRequestManager(
      d.d.a.c_2 glide,
      l_2 lifecycle,
      r requestManagerTreeNode,
      Context context
  ) {
    super(glide, lifecycle, requestManagerTreeNode, context);
  }

    /**
     * Method to return the custom app request builder, instead of the normal request builder.
     *
     * @param resourceType Type of the image that will be loaded
     * @return AppRequestBuilder
     */
    @Override
    public i_2 d(Class resourceType) {
        // Every builder made here is an AppRequestBuilder; the casts in j, k and l succeed only if
        // the superclass creates builders through this method.
        return new AppRequestBuilder<>(c_4, this, resourceType, d_4);
    }

  /**
   * Ensures {@link AppRequestOptions} is used as the base options.
   */
  @Override
  public void r(h_2 requestOptions) {
    if (requestOptions instanceof AppRequestOptions) {
      // Already the right class, so it is passed on unchanged.
      super.r(requestOptions);
    } else {
      // Other options are wrapped so that AppRequestOptions is still used
      super.r(new AppRequestOptions().withOptions(requestOptions));
    }
  }

  /**
   * Method to return the app request builder for bitmaps
   *
   * @return AppRequestBuilder&lt;Bitmap&gt;
   */
  @Override
  public AppRequestBuilder<Bitmap> j() {
    // The cast holds only when the superclass builds this builder through d.
    return (AppRequestBuilder<Bitmap>) super.j();
  }

  /**
   * Method to return app request builder for drawables
   *
   * @return AppRequestBuilder
   */
  @Override
  public i_2 k() {
    return (AppRequestBuilder) super.k();
  }

  /**
   * Method to return app request builder
   *
   * @return AppRequestBuilder
   */
  @Override
  public i_2 l() {
    return (AppRequestBuilder) super.l();
  }


  /**
   * Method to return app request builder for the given integer drawable ID
   *
   * @return AppRequestBuilder
   */
  @Override
  public i_2 n(Integer resourceId) {
    // Goes through k(), so the result is whatever builder k hands out; loadResourceId does the
    // same.
    return (AppRequestBuilder) k().P(resourceId);
  }

  /**
   * Method to return app request builder for the given image URL
   *
   * @return AppRequestBuilder
   */
  @Override
  public i_2 o(String url) {
    // Goes through k() as well; loadUrl below is the same call with a typed return.
    return (AppRequestBuilder) k().R(url);
  }

  /**
   * Method to return request builder for the given file path
   *
   * @return AppRequestBuilder&lt;Drawable&gt;
   */
  public AppRequestBuilder<Drawable> loadFile(File file) {
    // File loads reach S through O in AppRequestBuilder, the same path as URLs.
    return (AppRequestBuilder<Drawable>) k().O(file);
  }

  /**
   * Method to return request builder for the given resource id
   *
   * @return AppRequestBuilder&lt;Drawable&gt;
   */
    public AppRequestBuilder<Drawable> loadResourceId(Integer resourceId) {
        return (AppRequestBuilder<Drawable>) k().P(resourceId);
    }

    /**
     * Method to return request builder for the given url
     *
     * @return AppRequestBuilder&lt;Drawable&gt;
     */
    public AppRequestBuilder<Drawable> loadUrl(String url) {
        return (AppRequestBuilder<Drawable>) k().R(url);
    }
}
