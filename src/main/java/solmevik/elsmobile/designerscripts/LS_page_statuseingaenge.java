/*
 * Fills the parent with panel_statuseingaenge, gives lv_statuseingaenge full width and moves
 * cmd_home 40 above the bottom edge, without calling scaleAll.
 */
package solmevik.elsmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_page_statuseingaenge {

	
	//Suffix: _general, _landscape, _portrait, etc.
	public static void LS_general(final anywheresoftware.b4a.BA ba, android.view.View parent, final anywheresoftware.b4a.keywords.LayoutValues LW,
    final Map props, final Map<String, LayoutBuilder.ViewWrapperAndAnchor> map, final int PW, final int PH, final float scale) throws Exception {
        LayoutBuilder.setScaleRate(0.300);
        
        map.get("panel_statuseingaenge").vw.setHeight(PH);
        map.get("panel_statuseingaenge").vw.setWidth(PW);
       
 
        // Leaves 80 plus cmd_home's height for the button row, e.g. PH 1000 and height 60 give
        // 860.
        map.get("lv_statuseingaenge").vw.setHeight(PH-map.get("cmd_home").vw.getHeight()-80);
        map.get("lv_statuseingaenge").vw.setWidth(PW);
        
        map.get("cmd_home").vw.setTop(PH - map.get("cmd_home").vw.getHeight() - 40);

    }

}
