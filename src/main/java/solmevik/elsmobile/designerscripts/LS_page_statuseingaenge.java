package solmevik.elsmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_page_statuseingaenge {

	
	//Suffix: _general, _landscape, _portrait, etc.
	public static void LS_general(final anywheresoftware.b4a.BA ba, android.view.View parent, final anywheresoftware.b4a.keywords.LayoutValues LW,
    final Map props, final Map<String, LayoutBuilder.ViewWrapperAndAnchor> map, final int PW, final int PH, final float scale) throws Exception {
        LayoutBuilder.setScaleRate(0.300);
        int PH_ = (int)(1 * PH);
        int PW_ = (int)(1 * PW);
        
        map.get("panel_statuseingaenge").vw.setHeight(PH_);
        map.get("panel_statuseingaenge").vw.setWidth(PW_);
       
 
        // The list leaves room for cmd_home plus 80 px, and the button sits 40 px above the
        // bottom. For example, PH 800 and button 60 give list 660 and top 700.
        map.get("lv_statuseingaenge").vw.setHeight((int)(1*PH)-(int)(map.get("cmd_home").vw.getHeight())-80);
        map.get("lv_statuseingaenge").vw.setWidth(PW_);
        
        map.get("cmd_home").vw.setTop((int)(1*PH - map.get("cmd_home").vw.getHeight() - 40));

    }

}
