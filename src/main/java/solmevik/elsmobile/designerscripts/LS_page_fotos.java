/*
 * Lays out the photo page: the panel fills the parent, the send button spans from 2% to 80% of the
 * width along the bottom edge, and the loading indicator and the OK image share the button's top
 * at 81% of the width, just right of the button's end.
 */
package solmevik.elsmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_page_fotos {

	
	//Suffix: _general, _landscape, _portrait, etc.
	public static void LS_general(final anywheresoftware.b4a.BA ba, android.view.View parent, final anywheresoftware.b4a.keywords.LayoutValues LW,
    final Map props, final Map<String, LayoutBuilder.ViewWrapperAndAnchor> map, final int PW, final int PH, final float scale) throws Exception {
        LayoutBuilder.setScaleRate(0.300);
        LayoutBuilder.scaleAll(map);
        
        map.get("panel_fotos").vw.setHeight(PH);
        map.get("panel_fotos").vw.setWidth(PW);
        map.get("cmd_send_foto_to_els").vw.setLeft((int)(PW*0.02));
        // With PW 1000 the left is 20 and the width 780, so the button ends at 800.
        map.get("cmd_send_foto_to_els").vw.setWidth((int)(PW*0.8 - PW*0.02));
        // Bottom-aligned with a margin of 10 times scale, e.g. PH 1600, height 100, scale 2 gives
        // top 1480.
        map.get("cmd_send_foto_to_els").vw.setTop((int)(PH - map.get("cmd_send_foto_to_els").vw.getHeight() - scale*10.0));
        
        map.get("b4xloadingindicator1").vw.setTop(map.get("cmd_send_foto_to_els").vw.getTop());
        map.get("b4xloadingindicator1").vw.setLeft((int)(PW*0.81));
        
        map.get("imageview_ok").vw.setTop(map.get("cmd_send_foto_to_els").vw.getTop());
        map.get("imageview_ok").vw.setLeft((int)(PW*0.81));
        
    }

}
