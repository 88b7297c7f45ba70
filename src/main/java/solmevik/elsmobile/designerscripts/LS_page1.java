/*
 * Lays out listview1 and clv2 after scaling all views at rate 0.3, stacking them in portrait and
 * placing them side by side in landscape.
 */
package solmevik.elsmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_page1{
public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.scaleAll(views);
// In portrait, listview1 takes 285 scaled units at the top and clv2 fills the rest from 286; for
// example, scale 2 and height 1200 give heights 570 and 628, with clv2 starting at 572.
if ((anywheresoftware.b4a.BA.ObjectToBoolean(String.valueOf(LayoutBuilder.isPortrait())))){
views.get("listview1").vw.setTop((int)((0)));

views.get("listview1").vw.setLeft((int)((0)));

views.get("listview1").vw.setWidth((int)((100d / 100 * width)));

views.get("listview1").vw.setTop((int)((0)));

views.get("listview1").vw.setHeight((int)(((285d * scale)-(0))));

views.get("clv2").vw.setTop((int)((286d * scale)));

views.get("clv2").vw.setHeight((int)(((100d / 100 * height)-(286d * scale))));

views.get("clv2").vw.setWidth((int)((100d / 100 * width)));

views.get("clv2").vw.setLeft((int)((0)));

}
else {
// In landscape, listview1 gets the left 45% of the width and clv2 the remainder; for example,
// width 1000 gives 450 and 550.
views.get("listview1").vw.setLeft((int)((0)));

views.get("listview1").vw.setTop((int)((0)));

views.get("clv2").vw.setTop((int)((0)));

views.get("clv2").vw.setHeight((int)((100d / 100 * height)));

views.get("listview1").vw.setHeight((int)((100d / 100 * height)));

views.get("listview1").vw.setLeft((int)((0)));

views.get("listview1").vw.setWidth((int)(((45d / 100 * width)-(0))));

views.get("clv2").vw.setLeft((int)((45d / 100 * width)));

views.get("clv2").vw.setWidth((int)((100d / 100 * width)-(45d / 100 * width)));

}
}
}
