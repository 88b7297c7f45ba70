// Stand-in for the B4A XUI class B4XCanvas: draws into a bitmap that is shown as a view's background.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public class B4XCanvas {
    private B4XViewWrapper target;
    private Bitmap bitmap;
    private Canvas canvas;
    private boolean clipped;

    /** A bitmap the size of the view (at least 1x1), shown as its background. */
    public void Initialize(B4XViewWrapper view) {
        target = view;
        Resize(view.getWidth(), view.getHeight());
    }

    /** A new bitmap of the given size that keeps the old drawing. */
    public void Resize(float width, float height) {
        Bitmap old = bitmap;
        bitmap = Bitmap.createBitmap(Math.max(1, Math.round(width)), Math.max(1, Math.round(height)), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        clipped = false;
        if (old != null)
            canvas.drawBitmap(old, 0, 0, null);
        target.SetBitmap(bitmap);
    }

    public B4XRect getTargetRect() {
        B4XRect r = new B4XRect();
        r.Initialize(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return r;
    }

    /** Drawing is clipped to the path until RemoveClip; a new clip replaces the previous one. */
    public void ClipPath(B4XPath path) {
        RemoveClip();
        canvas.save();
        canvas.clipPath(path.path);
        clipped = true;
    }

    public void RemoveClip() {
        if (clipped)
            canvas.restore();
        clipped = false;
    }

    private static Paint paint(int color, boolean filled, float strokeWidth) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth);
        return p;
    }

    public void ClearRect(B4XRect rect) {
        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(rect.rect, p);
    }

    public void DrawRect(B4XRect rect, int color, boolean filled, float strokeWidth) {
        canvas.drawRect(rect.rect, paint(color, filled, strokeWidth));
    }

    public void DrawPath(B4XPath path, int color, boolean filled, float strokeWidth) {
        canvas.drawPath(path.path, paint(color, filled, strokeWidth));
    }

    public void DrawBitmap(Bitmap b, B4XRect dest) {
        canvas.drawBitmap(b, null, dest.rect, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
    }

    public void DrawLine(float x1, float y1, float x2, float y2, int color, float strokeWidth) {
        canvas.drawLine(x1, y1, x2, y2, paint(color, false, strokeWidth));
    }

    public void Invalidate() {
        target.getObject().invalidate();
    }

    public B4XViewWrapper.B4XBitmapWrapper CreateBitmap() {
        B4XViewWrapper.B4XBitmapWrapper b = new B4XViewWrapper.B4XBitmapWrapper();
        b.setObject(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        return b;
    }

    /** Drops the canvas; the bitmap stays, as it may still be a view's background. */
    public void Release() {
        canvas = null;
        clipped = false;
    }

    public static class B4XRect {
        public final RectF rect = new RectF();

        public void Initialize(float left, float top, float right, float bottom) {
            rect.set(left, top, right, bottom);
        }

        public float getWidth() {
            return rect.width();
        }

        public float getHeight() {
            return rect.height();
        }
    }

    public static class B4XPath {
        private Path path;

        public void InitializeRoundedRect(B4XRect rect, float radius) {
            path = new Path();
            path.addRoundRect(rect.rect, radius, radius, Path.Direction.CW);
        }
    }
}
