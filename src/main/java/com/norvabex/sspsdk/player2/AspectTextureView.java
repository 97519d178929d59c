/*
 * Sizes a TextureView so the video fills as much of the measured space as its aspect ratio allows.
 * setVideoSize and setRotation store the new value and request a layout only when it changes, and
 * onMeasure then recomputes the size from the stored video size, the rotation and the parent's
 * measure specs.
 */
package com.norvabex.sspsdk.player2;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

/**
 * TextureView that keeps the video's aspect ratio when measured.
 */
class AspectTextureView extends TextureView {

    /**
     * Both stay 0 until setVideoSize is called, and while either is 0 onMeasure keeps the
     * getDefaultSize result. With no video size, getDefaultSize(0, spec) gives the spec size for
     * EXACTLY or AT_MOST and 0 for UNSPECIFIED.
     */
    private int videoHeight = 0;
    private int videoWidth = 0;

    /**
     * Instantiates a new TextureView.
     *
     * @param context the context
     */
    public AspectTextureView(Context context) {
        super(context);
    }

    /**
     * Sets the video size and requests a new layout.
     *
     * @param width  the width
     * @param height the height
     */
    public void setVideoSize(int width, int height) {
        if (videoWidth != width || videoHeight != height) {
            this.videoWidth = width;
            this.videoHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The float rotation is truncated, so only an integer part of exactly 90 or 270 swaps the
        // specs; -90 does not.
        int rotation = (int)getRotation();
        int width = videoWidth;
        int height = videoHeight;
        int parentHeight = ((View)getParent()).getMeasuredHeight();
        int parenthWidth = ((View)getParent()).getMeasuredWidth();
        // A quarter turn swaps the specs so the size is worked out in the view's unrotated frame,
        // which the rotation then turns to fit the parent.
        if (rotation == 90 || rotation == 270) {
            int temp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = temp;
        }
        int newSizeW = getDefaultSize(width, widthMeasureSpec);
        int newSizeH = getDefaultSize(height, heightMeasureSpec);
        if (width > 0 && height > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                newSizeW = widthSpecSize;
                newSizeH = heightSpecSize;
                // Cross-multiplying compares the two ratios without dividing. For example, a
                // 1920x1080 video in an exact 1080x1080 box gives 2073600 > 1166400, so the height
                // shrinks to 1080*1080/1920 = 607, rounded down.
                if (width * newSizeH < newSizeW * height) {
                    newSizeW = newSizeH * width / height;
                } else if (width * newSizeH > newSizeW * height) {
                    newSizeH = newSizeW * height / width;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                newSizeW = widthSpecSize;
                newSizeH = newSizeW * height / width;
                // If the derived height exceeds an AT_MOST cap, the cap wins and the width is
                // scaled back down to keep the ratio.
                if (heightSpecMode == MeasureSpec.AT_MOST && newSizeH > heightSpecSize) {
                    newSizeH = heightSpecSize;
                    newSizeW = newSizeH * width / height;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                newSizeH = heightSpecSize;
                newSizeW = newSizeH * width / height;
                if (widthSpecMode == MeasureSpec.AT_MOST && newSizeW > widthSpecSize) {
                    newSizeW = widthSpecSize;
                    newSizeH = newSizeW * height / width;
                }
            } else {
                // Neither side is fixed, so the size starts from the video's own size and shrinks
                // to each AT_MOST bound in turn, height first.
                newSizeW = width;
                newSizeH = height;
                if (heightSpecMode == MeasureSpec.AT_MOST && newSizeH > heightSpecSize) {
                    newSizeH = heightSpecSize;
                    newSizeW = newSizeH * width / height;
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && newSizeW > widthSpecSize) {
                    newSizeW = widthSpecSize;
                    newSizeH = newSizeW * height / width;
                }
            }
        }
        setMeasuredDimension(newSizeW, newSizeH);
    }

    /**
     * Sets rotation.
     *
     * @param rotation the rotation
     */
    @Override
    public void setRotation(float rotation) {
        // Measuring depends on rotation, so only a real change triggers a new layout.
        if(rotation != getRotation()){
            super.setRotation(rotation);
            requestLayout();
        }
    }
}
