/*
 * Scales every view of this cell layout with scaleAll at rate 0.3 and changes no single view.
 */
package solmevik.elsmobile.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_cellitem_s {
	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View parent, anywheresoftware.b4a.keywords.LayoutValues LV, java.util.Map vals, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> GPAN, int width, int height, float scale) throws Exception {
// LayoutBuilder holds the rate statically, so each script sets it before scaling.
LayoutBuilder.setScaleRate(0.300);
LayoutBuilder.scaleAll(GPAN);
// Portrait check is evaluated but its result is not used
BA.ObjectToBoolean(String.valueOf(LayoutBuilder.isPortrait()));
}
}
