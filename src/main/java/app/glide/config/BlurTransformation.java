package app.glide.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

import org.jetbrains.annotations.NotNull;

/**
 * Blur transformation class - Blur the input {image}
 */
public class BlurTransformation extends BitmapTransformation {

    /**
     * Created once per instance in the constructor and shared by every call to transform, so each new
     * BlurTransformation opens its own RenderScript context.
     */
    public RenderScript renderScript;

    public BlurTransformation(Context context) {
        renderScript = RenderScript.create(context);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Feeds a fixed string into the digest, so every instance adds the same bytes whatever
        // Context it was built with.
        messageDigest.update("blur transformation".getBytes());
    }

    /**
     * pool, outWidth and outHeight are not read; the result keeps the input bitmap's dimensions.
     */
    @Override
    public Bitmap transform(@NotNull BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Works on a mutable ARGB_8888 copy, leaving toTransform untouched; four bytes per pixel
        // matches the U8_4 element used by the blur script below.
        Bitmap blurredBitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true);

        // Allocate memory for Renderscript to work with
        Allocation input = Allocation.createFromBitmap(
                renderScript,
                blurredBitmap,
                Allocation.MipmapControl.MIPMAP_FULL,
                Allocation.USAGE_SHARED
        );
        // Same type as the input, so the blurred pixels fit back into blurredBitmap when copied
        // out.
        Allocation output = Allocation.createTyped(renderScript, input.getType());

        // Load up an instance of the specific script that we want to use.
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        // The radius set next is 25, the largest value ScriptIntrinsicBlur accepts.
        scriptIntrinsicBlur.setInput(input);

        // Set the blur radius
        scriptIntrinsicBlur.setRadius(25f);

        // Start the ScriptIntrinisicBlur
        scriptIntrinsicBlur.forEach(output);

        // Copy the output to the blurred bitmap
        output.copyTo(blurredBitmap);

        scriptIntrinsicBlur.destroy();
        output.destroy();
        input.destroy();

        return blurredBitmap;
    }
}
