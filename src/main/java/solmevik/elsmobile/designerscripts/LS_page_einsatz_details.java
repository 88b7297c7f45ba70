/*
 * Stretches the panels and list views of a page layout to the layout size without scaling them.
 * Full-size panels take the width and height directly. List views fill the height below their own
 * top. panel_abschliessen and panel_save are pinned to the bottom edge using panel_save's height.
 */
package solmevik.elsmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_page_einsatz_details {
	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View parent, anywheresoftware.b4a.keywords.LayoutValues LV, java.util.Map vals, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> GPAN, int width, int height, float scale) throws Exception {
LayoutBuilder.setScaleRate(0.300);
GPAN.get("panel_alle_einsatzdaten").vw.setHeight((int)((height)*1.00));
GPAN.get("panel_alle_einsatzdaten").vw.setWidth((int)((width)*1.00));
// Fills from the list's current top to the bottom edge, so height 1280 and top 300 give 980.
GPAN.get("listview_protokoll").vw.setHeight((int)((height)*1.00-(GPAN.get("listview_protokoll").vw.getTop())));
GPAN.get("panel_einsatz").vw.setWidth((int)((width)*1.00-(GPAN.get("panel_einsatz").vw.getLeft())));
GPAN.get("panel_einsatzinhalte_e_p").vw.setWidth((int)((width)*1.00));
GPAN.get("panel_abschliessen").vw.setWidth((int)((width)*1.00));
// Uses panel_save's height rather than its own, so both panels get the same top; height 1280 and a
// panel_save height of 100 give 1180.
GPAN.get("panel_abschliessen").vw.setTop((int)((height)*1.00-(GPAN.get("panel_save").vw.getHeight())));
GPAN.get("panel_save").vw.setTop((int)((height)*1.00-(GPAN.get("panel_save").vw.getHeight())));
// Same bottom fill as listview_protokoll, using this list's own top.
GPAN.get("listview_einsaetze").vw.setHeight((int)((height)*1.00-(GPAN.get("listview_einsaetze").vw.getTop())));
GPAN.get("panel_protokolle").vw.setHeight((int)((height)*1.00));
GPAN.get("panel_protokolle").vw.setWidth((int)((width)*1.00));
GPAN.get("panel_einsatzmenue").vw.setWidth((int)((width)*1.00));
GPAN.get("panel_einsatz_header").vw.setWidth((int)((width)*1.00));
GPAN.get("panel_einsatz_header").vw.setWidth((int)((width)*1.00));
GPAN.get("listview_einsaetze").vw.setWidth((int)((width)*1.00));
}
}
