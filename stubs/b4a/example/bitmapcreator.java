// Stand-in for the library class BitmapCreator: draws gradients and brush-filled shapes into its own bitmap.
package b4a.example;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class bitmapcreator {
    public B4XCanvas.B4XRect _targetrect;
    private Bitmap bitmap;
    private Canvas canvas;

    /** A transparent bitmap of the given size (at least 1x1). */
    public String _initialize(BA ba, int width, int height) {
        bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        _targetrect = new B4XCanvas.B4XRect();
        _targetrect.Initialize(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return "";
    }

    /** Fills the rectangle with the colours spread evenly along the orientation: TOP_BOTTOM, LEFT_RIGHT, TL_BR or TR_BL. */
    public String _fillgradient(int[] colors, B4XCanvas.B4XRect rect, String orientation) {
        RectF r = rect.rect;
        float x0 = r.left, y0 = r.top, x1 = r.left, y1 = r.top;
        if ("TOP_BOTTOM".equals(orientation))
            y1 = r.bottom;
        else if ("LEFT_RIGHT".equals(orientation))
            x1 = r.right;
        else if ("TL_BR".equals(orientation)) {
            x1 = r.right;
            y1 = r.bottom;
        } else if ("TR_BL".equals(orientation)) {
            x0 = r.right;
            y1 = r.bottom;
        } else
            throw new IllegalArgumentException("Unknown gradient orientation: " + orientation);
        Paint p = new Paint();
        p.setShader(new LinearGradient(x0, y0, x1, y1, colors, null, Shader.TileMode.CLAMP));
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        canvas.drawRect(r, p);
        return "";
    }

    /** A brush that paints with the other creator's bitmap, pixel for pixel. */
    public bcpath._bcbrush _createbrushfrombitmapcreator(bitmapcreator source) {
        bcpath._bcbrush brush = new bcpath._bcbrush();
        brush._paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        brush._paint.setShader(new BitmapShader(source.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        return brush;
    }

    public String _drawrectrounded2(B4XCanvas.B4XRect rect, bcpath._bcbrush brush, boolean filled, int strokeWidth, int radius) {
        Paint p = new Paint(brush._paint);
        p.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(rect.rect, radius, radius, p);
        return "";
    }

    /** A copy of the bitmap as it is now. */
    public B4XViewWrapper.B4XBitmapWrapper _getbitmap() {
        B4XViewWrapper.B4XBitmapWrapper b = new B4XViewWrapper.B4XBitmapWrapper();
        b.setObject(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        return b;
    }
}
