/*
 * Fits a cell panel to the layout width with equal side insets, then makes two labels end 5 scaled
 * units before the panel's right edge.
 */
package solmevik.elsmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_cellitems_info {
	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View parent, anywheresoftware.b4a.keywords.LayoutValues LV, java.util.Map vals, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> GPAN, int width, int height, float scale) throws Exception {
LayoutBuilder.setScaleRate(0.300);
// Width minus twice the left inset, so width 480 and left 10 give 460.
GPAN.get("panel_info_autoscale").vw.setWidth((int)((width)*1.00-(GPAN.get("panel_info_autoscale").vw.getLeft())*2.00));
// Reads the panel width just set, so this must follow it, and each label subtracts its own left.
GPAN.get("label_els_info1").vw.setWidth((int)((GPAN.get("panel_info_autoscale").vw.getWidth())-(GPAN.get("label_els_info1").vw.getLeft())-5.0*scale));
GPAN.get("label_els_info2").vw.setWidth((int)((GPAN.get("panel_info_autoscale").vw.getWidth())-(GPAN.get("label_els_info2").vw.getLeft())-5.0*scale));
}
}
