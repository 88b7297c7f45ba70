/*
 * Fits panel_patient_austosize to the layout width with equal side insets. It then sizes four
 * labels so each ends 10 scaled units before the panel's right edge, all measured from
 * label_uhs_tpzeit's left.
 */
package solmevik.elsmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_cellitems_uhs {
	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View parent, anywheresoftware.b4a.keywords.LayoutValues LV, java.util.Map vals, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> GPAN, int width, int height, float scale) throws Exception {
LayoutBuilder.setScaleRate(0.300);
// Must run first because the label widths below read this panel width; width 720 and left 16 give
// 688.
GPAN.get("panel_patient_austosize").vw.setWidth((int)((width)*1.00-(GPAN.get("panel_patient_austosize").vw.getLeft())*2.00));
// With panel 688, left 100 and scale 1.5, the width is 688 - 100 - 15 = 573.
GPAN.get("label_uhs_tpzeit").vw.setWidth((int)((GPAN.get("panel_patient_austosize").vw.getWidth())-(GPAN.get("label_uhs_tpzeit").vw.getLeft())-10.0*scale));
// Uses label_uhs_tpzeit's left rather than this label's, so all four labels get one common width.
GPAN.get("label_uhs_ziel").vw.setWidth((int)((GPAN.get("panel_patient_austosize").vw.getWidth())-(GPAN.get("label_uhs_tpzeit").vw.getLeft())-10.0*scale));
GPAN.get("label_uhs_verbleib").vw.setWidth((int)((GPAN.get("panel_patient_austosize").vw.getWidth())-(GPAN.get("label_uhs_tpzeit").vw.getLeft())-10.0*scale));
GPAN.get("label_uhs_kartenr").vw.setWidth((int)((GPAN.get("panel_patient_austosize").vw.getWidth())-(GPAN.get("label_uhs_tpzeit").vw.getLeft())-10.0*scale));
}
}
