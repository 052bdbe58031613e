/*
 * Sizes the image view so its drawable keeps its intrinsic proportions on the axes chosen by the
 * fixedAxes attribute, and can cap the room it uses to a fraction of an ancestor with a configured
 * id. The constructor reads the styled attributes once into final fields. onMeasure then works in
 * three steps: it subtracts padding from the incoming specs, shrinks that space to the ancestor
 * cap, and turns the drawable's aspect into EXACTLY specs for the parent ImageView measurement.
 * With no drawable or no fixed axis, the incoming specs pass through unchanged.
 */
package com.mivorio.dev727768.app789051;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final boolean widthFixed;
    private final boolean heightFixed;
    private final int parentId;
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // fixedAxes is a bit set: 1 fixes width, 2 fixes height, 3 fixes both.
        widthFixed = (a.getInt(R.styleable.AspectRatioImageView_fixedAxes, 0) & 1) == 1;
        heightFixed = (a.getInt(R.styleable.AspectRatioImageView_fixedAxes, 0) & 2) == 2;
        // -1 marks "no ancestor". The cap search in onMeasure only runs when a resource id was
        // given here.
        parentId = a.getResourceId(R.styleable.AspectRatioImageView_parentId, -1);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        double availableWidth;
        double availableHeight;
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        availableWidth = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        availableHeight = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;
        // The cap is skipped when both ratios are 1.0, even if an id is set, so a whole-ancestor
        // cap is never applied.
        if (parentId != -1 && !(widthRatio == 1.0d && heightRatio == 1.0d)) {
            // Limit the available size to a fraction of the ancestor with the configured id
            View parent = (View) getParent();
            // Walks up the parent chain until a view with the matching id is found. It stops at
            // the first match, or when the chain runs out.
            while (parent != null) {
                if (parent.getId() == parentId) {
                    double maxHeight;
                    ViewGroup.LayoutParams lp = parent.getLayoutParams();
                    if (lp != null) {
                        int width;
                        // A positive layout size is an explicit dimension. MATCH_PARENT and
                        // WRAP_CONTENT are negative, so those fall back to the measured size. For
                        // example, a measured width of 1000 with widthRatio 0.5 and 20 padding
                        // gives maxWidth 480.
                        if (lp.width > 0) {
                            width = lp.width;
                        } else {
                            width = parent.getMeasuredWidth();
                        }
                        double maxWidth = width * widthRatio - horizontalPadding;
                        if (lp.height > 0) {
                            maxHeight = lp.height * heightRatio - verticalPadding;
                        } else {
                            maxHeight = parent.getMeasuredHeight() * heightRatio - verticalPadding;
                        }
                        // The cap only ever shrinks the space. A non-positive cap, such as one
                        // from an ancestor not yet measured, is ignored.
                        if (maxWidth > 0 && availableWidth > maxWidth) {
                            availableWidth = maxWidth;
                        }
                        if (maxHeight > 0 && availableHeight > maxHeight) {
                            availableHeight = maxHeight;
                        }
                    }
                    break;
                }
                parent = (View) parent.getParent();
            }
        }
        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (widthFixed && heightFixed) {
            double intrinsicWidth = drawable.getIntrinsicWidth();
            double intrinsicHeight = drawable.getIntrinsicHeight();
            if (intrinsicWidth > 0.0d && intrinsicHeight > 0.0d) {
                // The smaller scale makes the image fit inside both limits. For example, 300x400
                // available and a 100x50 drawable give min(3, 8) = 3, so the view measures 300x150
                // plus padding.
                double ratio = Math.min(Math.abs(availableWidth / intrinsicWidth), Math.abs(availableHeight / intrinsicHeight));
                // Adding 0.5 before truncating rounds to nearest.
                super.onMeasure(MeasureSpec.makeMeasureSpec(((int) ((ratio * intrinsicWidth) + 0.5d)) + horizontalPadding, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(((int) ((ratio * intrinsicHeight) + 0.5d)) + verticalPadding, MeasureSpec.EXACTLY));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else if (widthFixed) {
            double intrinsicWidth = drawable.getIntrinsicWidth();
            if (intrinsicWidth > 0.0d) {
                // The width spec is kept and the height follows the drawable's aspect. For
                // example, a 300 width and a 200x100 drawable give 0.5 + 150 = 150.5, truncated to
                // 150, plus vertical padding.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(((int) (0.5d + ((availableWidth * drawable.getIntrinsicHeight()) / intrinsicWidth))) + verticalPadding, MeasureSpec.EXACTLY));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else if (heightFixed) {
            double intrinsicHeight = drawable.getIntrinsicHeight();
            if (intrinsicHeight > 0.0d) {
                // Mirrors the width-fixed case: the height spec is kept and the width is scaled
                // from the available height.
                super.onMeasure(MeasureSpec.makeMeasureSpec(((int) (0.5d + ((availableHeight * drawable.getIntrinsicWidth()) / intrinsicHeight))) + horizontalPadding, MeasureSpec.EXACTLY), heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
