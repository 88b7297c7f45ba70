// Stand-in for the library class bcpath (BitmapCreator extensions); only its brush type is used.
package b4a.example;

import android.graphics.Paint;

public class bcpath {
    /** A brush: the paint (colour or shader) that the shapes are filled with. */
    public static class _bcbrush {
        public Paint _paint;
    }
}
