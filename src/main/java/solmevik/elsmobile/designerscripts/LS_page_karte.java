/*
 * Sizes the map page: the map, settings, content and geo-list panels and the web view fill the
 * parent, and a row of buttons is aligned with cmd_home near the bottom edge. No scaleAll call is
 * made, so views not set here keep their designer sizes.
 */
package solmevik.elsmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_page_karte {

	
	//Suffix: _general, _landscape, _portrait, etc.
	public static void LS_general(final anywheresoftware.b4a.BA ba, android.view.View parent, final anywheresoftware.b4a.keywords.LayoutValues LW,
    final Map props, final Map<String, LayoutBuilder.ViewWrapperAndAnchor> map, final int PW, final int PH, final float scale) throws Exception {
        LayoutBuilder.setScaleRate(0.300);

        
        map.get("panel_karte").vw.setWidth(PW);
        map.get("panel_karte").vw.setHeight(PH);
        
        map.get("panel_karte_settings").vw.setWidth(PW);
        map.get("panel_karte_settings").vw.setHeight(PH);
        
        map.get("panel_karteninhalt").vw.setWidth(PW);
        map.get("panel_karteninhalt").vw.setHeight(PH);
        
        map.get("webview1").vw.setWidth(PW);
        // Leaves 80 below the web view plus the height of cmd_home, which sits 40 above the
        // bottom, e.g. PH 1000 and button height 60 give height 860 and button top 900.
        map.get("webview1").vw.setHeight(PH-map.get("cmd_home").vw.getHeight()-80);
        
        map.get("cmd_home").vw.setTop(PH - map.get("cmd_home").vw.getHeight() - 40);
        // Must follow the line above, as these buttons copy the top it has just set.
        map.get("cmd_refresh_karte").vw.setTop(map.get("cmd_home").vw.getTop());
        map.get("cmd_refresh_karte_einsatzorte").vw.setTop(map.get("cmd_home").vw.getTop());
        map.get("cmd_karte_menue").vw.setTop(map.get("cmd_home").vw.getTop());
        
        
        map.get("cmd_karte_save").vw.setTop(map.get("cmd_home").vw.getTop());
        map.get("cmd_karte_abbruch").vw.setTop(map.get("cmd_home").vw.getTop());
        
        map.get("cmd_list_geo").vw.setTop(map.get("cmd_home").vw.getTop());
       
        
        map.get("panel_geo_list").vw.setWidth(PW);
        map.get("panel_geo_list").vw.setHeight(PH);
        
        
        map.get("listview_geo").vw.setHeight(PH-map.get("listview_geo").vw.getTop());
        map.get("listview_geo").vw.setWidth(PW);
        
        
    }

}
