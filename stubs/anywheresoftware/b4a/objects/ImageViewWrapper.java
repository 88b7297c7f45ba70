// Stand-in for the B4A runtime class ImageViewWrapper: an ImageView that stretches its bitmap over its bounds.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.widget.ImageView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ImageViewWrapper extends AbsObjectWrapper<ImageView> {
    public void Initialize(BA ba, String eventName) {
        ImageView iv = new ImageView(BA.applicationContext);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        setObject(iv);
    }

    public void setBitmap(Bitmap bitmap) {
        getObject().setImageBitmap(bitmap);
    }

    /** No animation: the final bounds apply at once. */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), getObject()).SetLayoutAnimated(duration, left, top, width, height);
    }
}
