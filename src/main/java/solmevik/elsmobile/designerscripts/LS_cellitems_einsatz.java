/*
 * Widens a cell panel and its five labels to fit the layout width. The panel gets the width minus
 * its left inset on both sides. Each label then ends 10 scaled units before the panel's right
 * edge. The panel width must be set first because every label width reads it.
 */
package solmevik.elsmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_cellitems_einsatz {
	/**
	 * Only the listed views are resized, and scaleAll is not called, so the other views keep their
	 * designer sizes.
	 */
	public static void LS_320x480_1(anywheresoftware.b4a.BA ba, android.view.View parent, anywheresoftware.b4a.keywords.LayoutValues LV, java.util.Map vals, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> GPAN, int width, int height, float scale) throws Exception {
LayoutBuilder.setScaleRate(0.300);
// Equal insets on both sides: width 720 with left 20 gives 720 - 40 = 680.
GPAN.get("panel_einsatz_autosize").vw.setWidth((int)((width)*1.00-(GPAN.get("panel_einsatz_autosize").vw.getLeft())*2.00));
// Label width = panel width - label left - 10*scale, so panel 680, left 60 and scale 2 give 680 -
// 60 - 20 = 600.
GPAN.get("label_cell_ort").vw.setWidth((int)((GPAN.get("panel_einsatz_autosize").vw.getWidth())-(GPAN.get("label_cell_ort").vw.getLeft())-10.0*scale));
// The other labels reuse label_cell_ort's left, not their own, so all five get one common width.
GPAN.get("label_cell_anlass").vw.setWidth((int)((GPAN.get("panel_einsatz_autosize").vw.getWidth())-(GPAN.get("label_cell_ort").vw.getLeft())-10.0*scale));
GPAN.get("label_cell_objekt").vw.setWidth((int)((GPAN.get("panel_einsatz_autosize").vw.getWidth())-(GPAN.get("label_cell_ort").vw.getLeft())-10.0*scale));
GPAN.get("label_cell_patient").vw.setWidth((int)((GPAN.get("panel_einsatz_autosize").vw.getWidth())-(GPAN.get("label_cell_ort").vw.getLeft())-10.0*scale));
GPAN.get("label_cell_zielort").vw.setWidth((int)((GPAN.get("panel_einsatz_autosize").vw.getWidth())-(GPAN.get("label_cell_ort").vw.getLeft())-10.0*scale));
}
}
