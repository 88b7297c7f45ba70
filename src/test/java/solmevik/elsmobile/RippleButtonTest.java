/*
 * Checks the ripplebutton view under Robolectric's native graphics, so drawn colours can be read
 * from the base view's background bitmap. create() builds the button as a layout would: a 300 x
 * 100 base at 10,10, an Owner module to receive the Btn Click event, and a map of designer
 * properties. The tests check the painted colours, the press offset and click rule, small against
 * large screens, the activated line, text changes and resizing.
 */
package solmevik.elsmobile;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RippleButtonTest extends AppTest {
    /** The module that holds the button and gets its Click event. */
    public static class Owner extends B4AClass.ImplB4AClass {
        /**
         * Counts the Click events that reached the owner.
         */
        int clicks;

        Owner(BA parent) {
            // The owner gets its own BA with itself as target. loadHtSubs lets the button find
            // _btn_click as the handler for event prefix Btn.
            ba = new BA(parent, this, null, Owner.class.getName());
            ba.loadHtSubs(Owner.class);
        }

        public void _btn_click() {
            clicks++;
        }
    }

    private Owner owner;
    private FrameLayout base;

    /** Creates the button on a 300 x 100 base from designer properties, as a layout does. */
    private ripplebutton create(Object... props) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        base = new FrameLayout(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(300, 100);
        // Puts the base at 10,10, which the press-offset checks rely on.
        lp.leftMargin = lp.topMargin = 10;
        root.addView(base, lp);
        // Lets the layout pass run, so the base has its size before the button reads it.
        idle();
        BA ba = new BA(app, null, null, "solmevik.elsmobile", "solmevik.elsmobile.main");
        owner = new Owner(ba);
        Map map = new Map();
        map.Initialize();
        // Default designer properties. Map.Put replaces a key, so props passed to create()
        // override these.
        Object[] defaults = {"ShowBorder", false, "ShowDivider", false, "WaterEffect", false, "PressEffect", true,
                "BorderColor", Color.BLACK, "FirstColor", 0xFF00AA00, "SecondColor", Color.BLUE, "ThirdColor", Color.WHITE,
                "IconLeftColor", Color.WHITE, "IconRightColor", Color.WHITE, "TextColor", Color.WHITE, "RippleColor", Color.GRAY,
                "WaterEffectColor", Color.GRAY, "BorderWidth", 2, "TextSize", 14, "TextPadding", 4, "RoundedRadius", 0,
                "Appearance", "Solid", "OrientationColor", "TopBottom", "IconAppearance", "Left", "IconTypeFace", "Material",
                "IconLeft", "Chr(0xE859)", "IconLeftSize", 20, "IconRight", "", "IconRightSize", 20, "ImageForBottom", "",
                "HorizontalAlignment", "Center", "VerticalAlignment", "Center", "RippleWidth", "Medium", "EffectDuration", 300};
        for (int i = 0; i < defaults.length; i += 2)
            map.Put(defaults[i], defaults[i + 1]);
        for (int i = 0; i < props.length; i += 2)
            map.Put(props[i], props[i + 1]);
        LabelWrapper label = new LabelWrapper();
        label.Initialize(ba, "");
        label.setText("OK");
        ripplebutton rb = new ripplebutton();
        rb._initialize(ba, owner, "Btn");
        rb._designercreateview(base, label, map);
        return rb;
    }

    private int pixel(int x, int y) {
        Bitmap b = ((BitmapDrawable) base.getBackground()).getBitmap();
        return b.getPixel(x, y);
    }

    private static void touch(View v, int action, float x) {
        long t = SystemClock.uptimeMillis();
        // Touches at y 50, the vertical middle of the 100 px base.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 50, 0));
    }

    @Test
    public void solidButtonRaisesClickOnItsCallbackWhenReleasedInside() throws Exception {
        ripplebutton rb = create();
        // A solid button is filled with FirstColor.
        assertEquals(0xFF00AA00, pixel(150, 50));
        assertEquals("OK", ((TextView) rb._labeltext.getObject()).getText().toString());
        View frame = rb._framebtn.getObject();
        touch(frame, MotionEvent.ACTION_DOWN, 150);
        // While pressed, the base moves right by 1 dip, and it returns on release.
        assertEquals(10 + anywheresoftware.b4a.keywords.Common.DipToCurrent(1), rb._mbase.getLeft());
        touch(frame, MotionEvent.ACTION_UP, 150);
        assertEquals(10, rb._mbase.getLeft());
        idle();
        assertEquals(1, owner.clicks);
        touch(frame, MotionEvent.ACTION_DOWN, 150);
        // Released at x 350, outside the 300 px button, so no click is raised.
        touch(frame, MotionEvent.ACTION_UP, 350);
        idle();
        assertEquals(1, owner.clicks);
    }

    @Test
    public void gradientRunsFromTheFirstToTheSecondColor() throws Exception {
        create("Appearance", "Gradient2Color", "OrientationColor", "LeftRight", "FirstColor", Color.RED, "SecondColor", Color.BLUE);
        // Left to right, the pixel near the left edge is red and the one near the right edge is
        // blue.
        assertTrue(Color.red(pixel(3, 50)) > 200 && Color.blue(pixel(3, 50)) < 50);
        assertTrue(Color.blue(pixel(296, 50)) > 200 && Color.red(pixel(296, 50)) < 50);
    }

    @Test
    public void smallScreensHideTheIconsAndTakeSmallText() throws Exception {
        ripplebutton small = create();
        assertNotEquals(View.VISIBLE, small._labeliconleft.getObject().getVisibility());
        // The default screen is small: the left icon is hidden and the text is 12 rather than the
        // TextSize of 14.
        assertEquals(12f, ((TextView) small._labeltext.getObject()).getTextSize(), 0.01f);
        RuntimeEnvironment.setQualifiers("w900dp-h900dp");
        ripplebutton large = create();
        assertEquals(View.VISIBLE, large._labeliconleft.getObject().getVisibility());
        assertEquals("\ue859", ((TextView) large._labeliconleft.getObject()).getText().toString());
        // On a 900 x 900 dp screen the icon shows its glyph and the text becomes 16.
        assertEquals(16f, ((TextView) large._labeltext.getObject()).getTextSize(), 0.01f);
    }

    @Test
    public void activatedLineTextAndResize() throws Exception {
        ripplebutton rb = create();
        rb._setactivated(true);
        // The activated state draws a red line near the bottom edge, at y 95, which is white again
        // when deactivated.
        assertEquals(Color.RED, pixel(150, 95));
        rb._setactivated(false);
        assertEquals(Color.WHITE, pixel(150, 95));
        rb._settext("Neu");
        assertEquals("Neu", ((TextView) rb._labeltext.getObject()).getText().toString());
        rb._base_resize(400, 120);
        // Resizing sizes the inner frame to the new width and height.
        assertEquals(400, rb._framebtn.getWidth());
        assertEquals(120, rb._framebtn.getHeight());
        // with the icon on the bottom, a redraw keeps the state that was set
        ripplebutton bottom = create("IconOnBottom", true, "ImageForBottom", "sirenen.ico");
        idle();
        bottom._setactivated(true);
        // Setting it activated only marks the base for redraw. The resize to the same size redraws
        // it, and the line must still be red.
        assertTrue(base.isDirty());
        bottom._base_resize(300, 100);
        assertEquals(Color.RED, pixel(150, 95));
    }
}
