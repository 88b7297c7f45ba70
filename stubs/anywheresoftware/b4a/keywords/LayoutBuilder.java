// Stand-in for the B4A runtime class LayoutBuilder. B4A's .bal files don't exist here: a layout is
// res/layout/<name>.xml, its views named by their ids; loading it runs designerscripts.LS_<name>
// and binds each view to the module's field _<view name>.
package anywheresoftware.b4a.keywords;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LayoutBuilder {
    private static double scaleRate = 0.3;

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    private static DisplayMetrics metrics() {
        return BA.applicationContext.getResources().getDisplayMetrics();
    }

    public static boolean isPortrait() {
        return metrics().heightPixels >= metrics().widthPixels;
    }

    /** Scales position and size of each view by the screen's diagonal against the designer's 320 x 480 dip. */
    public static void scaleAll(Map<String, ViewWrapperAndAnchor> views) {
        DisplayMetrics m = metrics();
        double diagonal = Math.sqrt(Math.pow(m.widthPixels, 2) + Math.pow(m.heightPixels, 2)) / m.density;
        double factor = 1 + scaleRate * (diagonal / Math.sqrt(320 * 320 + 480 * 480) - 1);
        // Text sizes are left as they are here; B4A's AutoScaleAll scales them by the same factor
        // as well.
        for (ViewWrapperAndAnchor v : views.values()) {
            v.vw.setLeft((int) (v.vw.getLeft() * factor));
            v.vw.setTop((int) (v.vw.getTop() * factor));
            if (v.vw.getObject().getLayoutParams().width > 0)
                v.vw.setWidth((int) (v.vw.getWidth() * factor));
            if (v.vw.getObject().getLayoutParams().height > 0)
                v.vw.setHeight((int) (v.vw.getHeight() * factor));
        }
    }

    /** Inflates res/layout/<name>.xml into the parent, runs its designer script and binds the views to the module's fields. */
    public static void loadLayout(String name, ViewGroup parent, BA ba) throws Exception {
        String pkg = BA.applicationContext.getPackageName();
        int id = BA.applicationContext.getResources().getIdentifier(name, "layout", pkg);
        View root = LayoutInflater.from(parent.getContext()).inflate(id, parent, false);
        parent.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
        collect(root, views);
        int width = parent.getWidth() > 0 ? parent.getWidth() : metrics().widthPixels;
        int height = parent.getHeight() > 0 ? parent.getHeight() : metrics().heightPixels;
        try {
            Class<?> script = Class.forName(pkg + ".designerscripts.LS_" + name);
            for (Method m : script.getMethods()) {
                if (!m.getName().equals("LS_general"))
                    continue;
                if (m.getParameterTypes().length == 4)
                    m.invoke(null, views, width, height, metrics().density);
                else
                    m.invoke(null, ba, parent, Common.GetDeviceLayoutValues(ba), new HashMap<Object, Object>(), views, width, height, metrics().density);
            }
        } catch (ClassNotFoundException e) {
            // a layout without a script
        }
        Class<?> module = Class.forName(ba.className);
        for (Map.Entry<String, ViewWrapperAndAnchor> e : views.entrySet()) {
            Field f;
            try {
                f = module.getField("_" + e.getKey());
            } catch (NoSuchFieldException ex) {
                continue;
            }
            Object target = Modifier.isStatic(f.getModifiers()) ? null
                    : ba.target != null ? ba.target : module.getField("mostCurrent").get(null);
            View v = e.getValue().vw.getObject();
            if (AbsObjectWrapper.class.isAssignableFrom(f.getType())) {
                @SuppressWarnings("unchecked")
                AbsObjectWrapper<Object> w = (AbsObjectWrapper<Object>) f.getType().getDeclaredConstructor().newInstance();
                w.setObject(v);
                f.set(target, w);
            } else
                f.set(target, v);
        }
    }

    private static void collect(View v, Map<String, ViewWrapperAndAnchor> views) {
        if (v.getId() != View.NO_ID && v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
            views.put(v.getResources().getResourceEntryName(v.getId()), new ViewWrapperAndAnchor(new DesignerView(v)));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), views);
    }

    public static class ViewWrapperAndAnchor {
        public final DesignerView vw;

        public ViewWrapperAndAnchor(DesignerView vw) {
            this.vw = vw;
        }
    }

    public interface DesignerTextSizeMethod {
        void setTextSize(float size);
    }

    /** A view as the designer scripts see it: position and size as B4XViewWrapper keeps them, in its layout parameters. */
    public static class DesignerView extends B4XViewWrapper implements DesignerTextSizeMethod {
        DesignerView(View view) {
            setObject(view);
        }

        public void setHeight(int height) {
            ViewGroup.LayoutParams lp = getObject().getLayoutParams();
            lp.height = height;
            getObject().setLayoutParams(lp);
        }
    }
}
