/*
 * Scales every view in the search template layout, with no size set by hand afterwards.
 */
package solmevik.elsmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_searchtemplate {
  //Suffix: _general, _landscape, _portrait, etc.
  public static void LS_general(final anywheresoftware.b4a.BA ba, android.view.View parent, final anywheresoftware.b4a.keywords.LayoutValues LW,
    final Map props, final Map<String, LayoutBuilder.ViewWrapperAndAnchor> map, final int PW, final int PH, final float scale) throws Exception {
      LayoutBuilder.setScaleRate(0.300);
      // The rate set on the line above is the one scaleAll uses.
      LayoutBuilder.scaleAll(map);
  }
}
