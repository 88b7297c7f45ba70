/*
 * Scales every view in GPAN for this cell layout at rate 0.3, with no per-view adjustments.
 */
package solmevik.elsmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_cellitem_rufnamen {
	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View parent, anywheresoftware.b4a.keywords.LayoutValues LV, java.util.Map vals, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> GPAN, int width, int height, float scale) throws Exception {
// The rate is set first because scaleAll on the next line uses it.
LayoutBuilder.setScaleRate(0.300);
LayoutBuilder.scaleAll(GPAN);
}
}
