/*
 * Scales all views of this cell layout at rate 0.3, then sets label_dateiname to the full layout
 * width.
 */
package solmevik.elsmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_cellitem_dateien {
	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View parent, anywheresoftware.b4a.keywords.LayoutValues LV, java.util.Map vals, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> GPAN, int width, int height, float scale) throws Exception {
LayoutBuilder.setScaleRate(0.300);
LayoutBuilder.scaleAll(GPAN);
// Placed after scaleAll so the exact layout width replaces the scaled one.
GPAN.get("label_dateiname").vw.setWidth((int)((width)*1.00));
}
}
