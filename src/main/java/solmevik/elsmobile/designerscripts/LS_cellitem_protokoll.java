/*
 * Holds two designer scripts for one cell layout. LS_320x480_1 fixes three label text sizes at 12
 * and does not scale, while LS_general scales every view at rate 0.3.
 */
package solmevik.elsmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_cellitem_protokoll {
	/**
	 * Positions and widths keep their designer values here, because scaleAll is never called in
	 * this script.
	 */
	public static void LS_320x480_1(anywheresoftware.b4a.BA ba, android.view.View parent, anywheresoftware.b4a.keywords.LayoutValues LV, java.util.Map vals, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> GPAN, int width, int height, float scale) throws Exception {
// Each label view is cast to DesignerTextSizeMethod to set its size, so a view of another type
// would throw ClassCastException.
LayoutBuilder.setScaleRate(0.300);
((LayoutBuilder.DesignerTextSizeMethod)GPAN.get("label_prot_ersteller").vw).setTextSize((float)(12));
((LayoutBuilder.DesignerTextSizeMethod)GPAN.get("label_prot_inhalt").vw).setTextSize((float)(12));
((LayoutBuilder.DesignerTextSizeMethod)GPAN.get("label_prot_zeit").vw).setTextSize((float)(12));
}public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View parent, anywheresoftware.b4a.keywords.LayoutValues LV, java.util.Map vals, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> GPAN, int width, int height, float scale) throws Exception {
// Text sizes are left to the scaling rather than fixed.
LayoutBuilder.setScaleRate(0.300);
LayoutBuilder.scaleAll(GPAN);
}
}
