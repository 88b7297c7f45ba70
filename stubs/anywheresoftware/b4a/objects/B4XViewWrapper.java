// Stand-in for the B4A XUI class B4XViewWrapper: any View, with the nested B4XBitmapWrapper, XUI and B4XFont.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
    @Override
    public View getObject() {
        return (View) super.getObject();
    }

    private TextView text() {
        return (TextView) getObject();
    }

    /** The view's layout params, created (positioned by margins) when it has none or no margins. */
    private ViewGroup.MarginLayoutParams params() {
        View v = getObject();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams)
            return (ViewGroup.MarginLayoutParams) lp;
        FrameLayout.LayoutParams m = lp == null ? new FrameLayout.LayoutParams(v.getWidth(), v.getHeight(), Gravity.TOP | Gravity.LEFT)
                : new FrameLayout.LayoutParams(lp.width, lp.height, Gravity.TOP | Gravity.LEFT);
        v.setLayoutParams(m);
        return m;
    }

    public void RemoveViewFromParent() {
        View v = getObject();
        if (v.getParent() instanceof ViewGroup)
            ((ViewGroup) v.getParent()).removeView(v);
    }

    /** Adds the view at the given bounds; a view that is still in another parent is moved. */
    public void AddView(View view, int left, int top, int width, int height) {
        // In B4A, adding a view that still has a parent fails with Android's "child already has a
        // parent" error, and RemoveViewFromParent must be called first.
        if (view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.LEFT);
        lp.leftMargin = left;
        lp.topMargin = top;
        ((ViewGroup) getObject()).addView(view, lp);
    }

    // Sizes and positions come from the layout params, as views are often not laid out yet.
    public int getWidth() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp != null && lp.width >= 0 ? lp.width : getObject().getWidth();
    }

    public int getHeight() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp != null && lp.height >= 0 ? lp.height : getObject().getHeight();
    }

    public int getLeft() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) lp).leftMargin : getObject().getLeft();
    }

    public int getTop() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) lp).topMargin : getObject().getTop();
    }

    public void setLeft(int left) {
        ViewGroup.MarginLayoutParams lp = params();
        lp.leftMargin = left;
        getObject().setLayoutParams(lp);
    }

    public void setTop(int top) {
        ViewGroup.MarginLayoutParams lp = params();
        lp.topMargin = top;
        getObject().setLayoutParams(lp);
    }

    public void setWidth(int width) {
        ViewGroup.MarginLayoutParams lp = params();
        lp.width = width;
        getObject().setLayoutParams(lp);
    }

    public B4XViewWrapper getParent() {
        B4XViewWrapper p = new B4XViewWrapper();
        p.setObject(getObject().getParent());
        return p;
    }

    /** Draws the view into a new bitmap; a view that waits for its layout is laid out at its size first. */
    public B4XBitmapWrapper Snapshot() {
        View v = getObject();
        int w = Math.max(1, getWidth()), h = Math.max(1, getHeight());
        if (v.isLayoutRequested() || v.getWidth() != w || v.getHeight() != h) {
            v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            v.layout(v.getLeft(), v.getTop(), v.getLeft() + w, v.getTop() + h);
        }
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        B4XBitmapWrapper bw = new B4XBitmapWrapper();
        bw.setObject(b);
        return bw;
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public void SetBitmap(Bitmap bitmap) {
        getObject().setBackground(new BitmapDrawable(getObject().getResources(), bitmap));
    }

    /** No animation: the final bounds apply at once. */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        ViewGroup.MarginLayoutParams lp = params();
        lp.leftMargin = left;
        lp.topMargin = top;
        lp.width = width;
        lp.height = height;
        getObject().setLayoutParams(lp);
    }

    public void SetColorAndBorder(int color, int borderWidth, int borderColor, int cornerRadius) {
        GradientDrawable g = new GradientDrawable();
        g.setColor(color);
        g.setStroke(borderWidth, borderColor);
        g.setCornerRadius(cornerRadius);
        getObject().setBackground(g);
    }

    /** No animation: the visibility applies at once. */
    public void SetVisibleAnimated(int duration, boolean visible) {
        setVisible(visible);
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public void setFont(B4XFont font) {
        text().setTypeface(font.typeface);
        text().setTextSize(font.size);
    }

    public void setText(CharSequence s) {
        text().setText(s);
    }

    public void setTextColor(int color) {
        text().setTextColor(color);
    }

    public void setTextSize(float size) {
        text().setTextSize(size);
    }

    /** vertical: TOP, CENTER or BOTTOM; horizontal: LEFT, CENTER or RIGHT. */
    public void SetTextAlignment(String vertical, String horizontal) {
        int v = "TOP".equals(vertical) ? Gravity.TOP : "BOTTOM".equals(vertical) ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL;
        int h = "LEFT".equals(horizontal) ? Gravity.LEFT : "RIGHT".equals(horizontal) ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        text().setGravity(v | h);
    }

    public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
        public B4XBitmapWrapper Crop(int left, int top, int width, int height) {
            B4XBitmapWrapper b = new B4XBitmapWrapper();
            b.setObject(Bitmap.createBitmap(getObject(), left, top, width, height));
            return b;
        }
    }

    public static class B4XFont {
        public final Typeface typeface;
        public final float size;

        public B4XFont(Typeface typeface, float size) {
            this.typeface = typeface;
            this.size = size;
        }
    }

    public static class XUI {
        public final int Color_Transparent = Color.TRANSPARENT;

        /** A number, or a text: "0xAARRGGBB", "#RRGGBB", "#AARRGGBB", a decimal number or a colour name. */
        public int PaintOrColorToColor(Object o) {
            if (o instanceof Number)
                return (int) ((Number) o).longValue();
            String s = String.valueOf(o).trim();
            if (s.toLowerCase().startsWith("0x"))
                return (int) Long.parseLong(s.substring(2), 16);
            if (s.matches("-?\\d+"))
                return (int) Long.parseLong(s);
            return Color.parseColor(s);
        }

        /** A panel; with an event name its touches raise <eventName>_Touch(action, x, y), 0 down, 1 up, 2 move. */
        public B4XViewWrapper CreatePanel(final BA ba, final String eventName) {
            final FrameLayout panel = new FrameLayout(BA.applicationContext);
            if (eventName != null && eventName.length() > 0) {
                panel.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent e) {
                        int action = e.getActionMasked();
                        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE)
                            ba.raiseEvent(panel, eventName + "_Touch", action, e.getX(), e.getY());
                        return true;
                    }
                });
            }
            B4XViewWrapper w = new B4XViewWrapper();
            w.setObject(panel);
            return w;
        }

        // No icon font ships with the app, so both icon fonts are the default typeface.
        public B4XFont CreateMaterialIcons(float size) {
            return new B4XFont(Typeface.DEFAULT, size);
        }

        public B4XFont CreateFontAwesome(float size) {
            return new B4XFont(Typeface.DEFAULT, size);
        }
    }
}
