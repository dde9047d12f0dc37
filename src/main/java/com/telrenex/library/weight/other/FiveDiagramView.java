/*
 * rebuild() discards every child and lays out exactly five equal-width square cells each time the
 * loader or the list is set, so no cell is reused between calls. Cells below the shown count get
 * the loader's image and the image listener. The cell right after them, if there is one, gets a
 * bordered plus drawable and the add listener, and the rest stay invisible. Listeners are read
 * when a cell is tapped, so they can be set before or after the images.
 */
package com.telrenex.library.weight.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of up to five square image cells. Each image is loaded with the image loader; while fewer
 * than five are shown, a "+" cell follows them. Tapping an image reports its index, tapping "+"
 * reports the index a new image would get.
 */
public class FiveDiagramView extends LinearLayout {

    private static final int MAX = 5;

    private ImageLoader imageLoader;
    /**
     * Starts empty, so a new view first shows only the plus cell. The list passed in is kept as
     * the same object, and getImageSrc returns that object.
     */
    private List<String> imageSrc = new ArrayList<>();
    private onImageClickListener onImageClickListener;
    private onImageAddClickListener onImageAddClickListener;

    public FiveDiagramView(Context context) {
        this(context, null);
    }

    public FiveDiagramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Gives a fresh view one plus cell and four invisible cells before any images arrive.
        rebuild();
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        // Setting the loader after the list still shows the images, because rebuild runs again
        // with the loader in place.
        rebuild();
    }

    public List<String> getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(List<String> imageSrc) {
        this.imageSrc = imageSrc;
        rebuild();
    }

    /**
     * Shows the list's current content.
     */
    public void notifyimagesSetChanged(List<String> imageSrc) {
        // Changes made to the list in place are not drawn until this method or setImageSrc
        // rebuilds the row.
        setImageSrc(imageSrc);
    }

    public void setOnImageClickListener(onImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    public void setOnImageAddClickListener(onImageAddClickListener listener) {
        this.onImageAddClickListener = listener;
    }

    private void rebuild() {
        removeAllViews();
        // A null list counts as empty, and more than five paths show only the first five. With
        // three paths, cells 0-2 show images, cell 3 is the plus and cell 4 is invisible.
        int count = imageSrc == null ? 0 : Math.min(imageSrc.size(), MAX);
        for (int i = 0; i < MAX; i++) {
            final SquareImageView cell = new SquareImageView(getContext());
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            // A 6dp gap goes before every cell except the first.
            if (i > 0) lp.leftMargin = dp(6);
            addView(cell, lp);
            final int position = i;
            if (i < count) {
                // Without a loader the cell stays blank but is still clickable.
                if (imageLoader != null) imageLoader.displayImage(getContext(), imageSrc.get(i), cell);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onImageClickListener != null) onImageClickListener.onImageClick(cell, position);
                    }
                });
            } else if (i == count) {
                GradientDrawable border = new GradientDrawable();
                border.setStroke(dp(1), 0xFFDDDDDD);
                cell.setBackground(border);
                // FIT_XY stretches the plus drawable to the cell's bounds, so its lines scale with
                // the cell.
                cell.setImageDrawable(new PlusDrawable(dp(1.5f)));
                cell.setScaleType(ImageView.ScaleType.FIT_XY);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position equals the number of images shown, e.g. 2 when two images
                        // are shown.
                        if (onImageAddClickListener != null) onImageAddClickListener.onImageAddClick(cell, position);
                    }
                });
            } else {
                // Empty slots keep the remaining cells the same size as the used ones.
                cell.setVisibility(INVISIBLE);
            }
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface onImageClickListener {
        void onImageClick(ImageView view, int position);
    }

    public interface onImageAddClickListener {
        void onImageAddClick(ImageView view, int position);
    }

    private static class SquareImageView extends ImageView {
        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec as the height makes each cell as tall as its weighted width.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    /**
     * Grey plus sign over the middle third of its bounds.
     */
    private static class PlusDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PlusDrawable(float strokeWidth) {
            paint.setColor(0xFFBBBBBB);
            paint.setStrokeWidth(strokeWidth);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // With a 60-pixel-wide cell, half is 10, so each stroke is 20 pixels long and
            // centered.
            float cx = b.exactCenterX(), cy = b.exactCenterY(), half = b.width() / 6f;
            canvas.drawLine(cx - half, cy, cx + half, cy, paint);
            canvas.drawLine(cx, cy - half, cx, cy + half, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because only the two lines are painted and the rest of the
            // bounds is see-through.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
