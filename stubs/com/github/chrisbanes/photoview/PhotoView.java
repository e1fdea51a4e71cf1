// Stand-in for PhotoView 2.x's com.github.chrisbanes.photoview.PhotoView: hands everything on to the served uk.co.senab.photoview.PhotoView (1.2.4).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
