/*
 * Scales all views at rate 0.3, then sizes the page panel and the list to the full layout and
 * places cmd_home near the bottom, with the list height leaving room for it.
 */
package solmevik.elsmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_page_els_dateien {
	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View parent, anywheresoftware.b4a.keywords.LayoutValues LV, java.util.Map vals, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> GPAN, int width, int height, float scale) throws Exception {
LayoutBuilder.setScaleRate(0.300);
LayoutBuilder.scaleAll(GPAN);
// Runs after scaleAll, so these exact sizes replace the scaled ones.
GPAN.get("panel_els_dateien").vw.setWidth((int)((width)*1.00));
GPAN.get("panel_els_dateien").vw.setHeight((int)((height)*1.00));
GPAN.get("listview_els_dateien").vw.setWidth((int)((width)*1.00));
// Subtracts the button height plus a fixed 80, which is not multiplied by scale, so height 1000
// and button 100 give 820.
GPAN.get("listview_els_dateien").vw.setHeight((int)((height)*1.00 - GPAN.get("cmd_home").vw.getHeight()-80.00));
// Button top = height - button height - 40, so 1000 - 100 - 40 = 860 puts the button 40 above the
// bottom edge.
GPAN.get("cmd_home").vw.setTop((int)((height)*1.00 - GPAN.get("cmd_home").vw.getHeight()-40.00));
}
}
