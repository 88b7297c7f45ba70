// Stand-in for the B4A runtime class CanvasWrapper; only its nested BitmapWrapper is used.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.keywords.Common;

import java.io.InputStream;

public class CanvasWrapper {
    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        /** Loads a picture from the assets or a folder. */
        public void Initialize(String dir, String file) {
            try (InputStream in = Common.File.OpenInput(dir, file)) {
                Bitmap b = BitmapFactory.decodeStream(in);
                if (b == null)
                    throw new RuntimeException("Error loading bitmap: " + file);
                setObject(b);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
