package app.glide.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * A request manager that hands out {@link AppRequestBuilder}s.
 *
 * @see AppRequestOptions
 * @see AppRequestBuilder
 */
public class AppRequestManager extends RequestManager {

  public AppRequestManager(
      Glide glide,
      Lifecycle lifecycle,
      RequestManagerTreeNode requestManagerTreeNode,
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
    public RequestBuilder as(Class resourceType) {
        // Every builder made here is an AppRequestBuilder; the casts in asBitmap, asDrawable and
        // asFile succeed only if the superclass creates builders through this method.
        return new AppRequestBuilder<>(glide, this, resourceType, context);
    }

  /**
   * Ensures {@link AppRequestOptions} is used as the base options.
   */
  @Override
  protected void setRequestOptions(RequestOptions requestOptions) {
    if (requestOptions instanceof AppRequestOptions) {
      // Already the right class, so it is passed on unchanged.
      super.setRequestOptions(requestOptions);
    } else {
      // Other options are wrapped so that AppRequestOptions is still used
      super.setRequestOptions(new AppRequestOptions().withOptions(requestOptions));
    }
  }

  /**
   * Method to return the app request builder for bitmaps
   *
   * @return AppRequestBuilder&lt;Bitmap&gt;
   */
  @Override
  public AppRequestBuilder<Bitmap> asBitmap() {
    // The cast holds only when the superclass builds this builder through as.
    return (AppRequestBuilder<Bitmap>) super.asBitmap();
  }

  /**
   * Method to return app request builder for drawables
   *
   * @return AppRequestBuilder
   */
  @Override
  public RequestBuilder asDrawable() {
    return (AppRequestBuilder) super.asDrawable();
  }

  /**
   * Method to return app request builder
   *
   * @return AppRequestBuilder
   */
  @Override
  public RequestBuilder asFile() {
    return (AppRequestBuilder) super.asFile();
  }


  /**
   * Method to return app request builder for the given integer drawable ID
   *
   * @return AppRequestBuilder
   */
  @Override
  public RequestBuilder load(Integer resourceId) {
    // Goes through asDrawable(), so the result is whatever builder asDrawable hands out;
    // loadResourceId does the same.
    return (AppRequestBuilder) asDrawable().load(resourceId);
  }

  /**
   * Method to return app request builder for the given image URL
   *
   * @return AppRequestBuilder
   */
  @Override
  public RequestBuilder load(String url) {
    // Goes through asDrawable() as well; loadUrl below is the same call with a typed return.
    return (AppRequestBuilder) asDrawable().load(url);
  }

  /**
   * Method to return request builder for the given file path
   *
   * @return AppRequestBuilder&lt;Drawable&gt;
   */
  public AppRequestBuilder<Drawable> loadFile(File file) {
    // File loads go through load(File) in AppRequestBuilder, the same path as URLs.
    return (AppRequestBuilder<Drawable>) asDrawable().load(file);
  }

  /**
   * Method to return request builder for the given resource id
   *
   * @return AppRequestBuilder&lt;Drawable&gt;
   */
    public AppRequestBuilder<Drawable> loadResourceId(Integer resourceId) {
        return (AppRequestBuilder<Drawable>) asDrawable().load(resourceId);
    }

    /**
     * Method to return request builder for the given url
     *
     * @return AppRequestBuilder&lt;Drawable&gt;
     */
    public AppRequestBuilder<Drawable> loadUrl(String url) {
        return (AppRequestBuilder<Drawable>) asDrawable().load(url);
    }
}
