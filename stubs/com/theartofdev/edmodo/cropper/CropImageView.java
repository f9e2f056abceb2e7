// Stands in for Android Image Cropper's com.theartofdev.edmodo.cropper.CropImageView: shows the picture with the crop window (the largest centred rectangle of the aspect ratio) and crops to it.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CropImageView extends AppCompatImageView {
    /** How the cropped picture is sized to the requested width and height. */
    public enum RequestSizeOptions {
        NONE,
        RESIZE_EXACT
    }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private int aspectRatioX;
    private int aspectRatioY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    void setImage(Bitmap bitmap, int aspectRatioX, int aspectRatioY) {
        this.bitmap = bitmap;
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        setImageBitmap(bitmap);
    }

    /** The crop window in bitmap pixels: the whole picture, or the largest centred rectangle of the aspect ratio. */
    Rect getCropRect() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (aspectRatioX <= 0 || aspectRatioY <= 0) return new Rect(0, 0, width, height);
        int cropWidth = width;
        int cropHeight = (int) ((long) width * aspectRatioY / aspectRatioX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * aspectRatioX / aspectRatioY);
        }
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }

    /** The picture inside the crop window, scaled to reqWidth x reqHeight when RESIZE_EXACT is asked for. */
    Bitmap getCroppedImage(int reqWidth, int reqHeight, RequestSizeOptions options) {
        Rect rect = getCropRect();
        Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        if (options == RequestSizeOptions.RESIZE_EXACT && reqWidth > 0 && reqHeight > 0
                && (cropped.getWidth() != reqWidth || cropped.getHeight() != reqHeight)) {
            cropped = Bitmap.createScaledBitmap(cropped, reqWidth, reqHeight, true);
        }
        return cropped;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        Matrix matrix = getImageMatrix();
        RectF frame = new RectF(getCropRect());
        matrix.mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(frame, framePaint);
    }
}
