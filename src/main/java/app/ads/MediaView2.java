/*
 * FrameLayout subtype that stores an image scale type and an o_2 media content object handed in
 * through its two setters, keeping only the latest value of each.
 */
package app.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import o0.o_2;

@Deprecated
public class MediaView2 extends FrameLayout {
    public MediaView2(Context context) {
        super(context);
    }

    private ImageView.ScaleType scaleType;
    private o_2 mediaContent;

    public void setImageScaleType(ImageView.ScaleType imageScaleType) {
        scaleType = imageScaleType;
    }

    public void setMediaContent(o_2 mediaContent) {
        this.mediaContent = mediaContent;
    }
}
