// Stand-in for android-gif-drawable's GifImageView: the served library decodes GIFs through a native
// library that doesn't load on a JVM, so this plain ImageView takes its place and shows the resource as
// a still image.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
