/*
 * Implements a custom button drawn on a canvas with a ripple effect. _initialize must run first:
 * it builds ba and resets every field through _class_globals. _designercreateview then reads the
 * designer properties, places the label, icon and image children inside the base panel, and covers
 * them with a transparent touch panel. _draw paints the background, border, dividers and
 * activation line, and _createframe puts a rounded, clipped panel at the base's position in the
 * parent. Touches on either panel reach _framebtn_touch, which shifts the base for the press
 * effect, starts ripples via _doripple and, on release, raises "<eventname>_Click" on the
 * callback.
 */
package solmevik.elsmobile;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Sub calls on this class go through the shared reflection table rather than through callSub,
 * which only records the sender.
 */
public class ripplebutton extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance shares one sub table; the first instance to initialize fills it
     * through loadHtSubs and later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates ba only once per instance, but it always runs class_globals afterwards, so each call
     * resets every field to its default even when ba already exists.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "solmevik.elsmobile.ripplebutton");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode the globals are set by reflection; otherwise they are set through
        // raiseEvent2 on the "class_globals" sub.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", solmevik.elsmobile.ripplebutton.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Set in _designercreateview when either device side is under 500 dip; it then forces text size
 * 12, icon sizes 12, border width 1 and icon appearance "None".
 */
public boolean _ist_klein = false;
public String _meventname = "";
/**
 * Target of CallSubDelayed when a release lands inside the button; set only by _initialize.
 */
public Object _mcallback = null;
/**
 * The designer's base panel; its original tag is moved to _tag and its tag is replaced with this
 * instance.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper _mbase = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public Object _tag = null;
public boolean _rbshowborder = false;
public boolean _rbshowdivider = false;
public boolean _rbwatereffect = false;
public boolean _rbpresseffect = false;
public boolean _rbicononbottom = false;
/**
 * Read by _draw only when icons are on the bottom; _setactivated changes it at run time.
 */
public boolean _rbactivated = false;
public boolean _rbonlyicon = false;
public int _rbbordercolor = 0;
public int _rbfirstcolor = 0;
public int _rbsecondcolor = 0;
public int _rbthirdcolor = 0;
public int _rbiconleftcolor = 0;
public int _rbiconrightcolor = 0;
public int _rbtextcolor = 0;
public int _rbripplecolor = 0;
public int _rbwatereffectcolor = 0;
/**
 * Held in pixels after DipToCurrent; _draw sets it to 0 whenever ShowBorder is off, so later draws
 * and insets also see 0.
 */
public int _rbborderwidth = 0;
/**
 * Pixels, applied on both sides of the text label, so the label loses twice this width.
 */
public int _rbtextpadding = 0;
public int _rbroundedradius = 0;
public int _rbiconleftsize = 0;
public int _rbiconrightsize = 0;
/**
 * Ripple length in milliseconds for a click; a water-effect ripple uses this plus 500.
 */
public int _rmyduration = 0;
public float _rbtextsize = 0f;
public String _rbappearance = "";
public String _rborientationcolor = "";
public String _rbiconappearance = "";
public String _rbicontypeface = "";
public String _rbiconleft = "";
public String _rbiconright = "";
public String _rbhorizontalalignment = "";
public String _rbverticalalignment = "";
/**
 * "Wide", "Medium" and "Short" give a ripple radius of 1, 0.75 and 0.5 times the base width; any
 * other value gives radius 0.
 */
public String _rbripplewidth = "";
public String _rbimage = "";
/**
 * Initialized on _mbase in _designercreateview and resized in _base_resize; _draw and
 * _setactivated paint through it.
 */
public anywheresoftware.b4a.objects.B4XCanvas _cvs = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _labeltext = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _labeliconleft = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _labeliconright = null;
/**
 * Width of each icon label. With icons at the sides it is the base height capped at 60 dip, with
 * icons on the bottom it is half the height, and in only-icon mode it is the full height.
 */
public int _icowidth = 0;
/**
 * Transparent panel laid over the whole base; its "FrameBtn" event name routes its touches to
 * _framebtn_touch.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper _framebtn = null;
/**
 * Sibling of _mbase in the same parent, not a child of it; it is rebuilt by each _createframe
 * call.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper _frameview = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _framebmp = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _frameimg = null;
public solmevik.elsmobile.main _main = null;
public solmevik.elsmobile.activity_protokoll _activity_protokoll = null;
public solmevik.elsmobile.mod_sql _mod_sql = null;
public solmevik.elsmobile.mod_notify _mod_notify = null;
public solmevik.elsmobile.locationmonitor _locationmonitor = null;
public solmevik.elsmobile.mod_allgemein _mod_allgemein = null;
public solmevik.elsmobile.activity_rm _activity_rm = null;
public solmevik.elsmobile.mod_gps _mod_gps = null;
public solmevik.elsmobile.startatbootreceiver _startatbootreceiver = null;
public solmevik.elsmobile.starter _starter = null;
/**
 * Re-lays out the children for the new size and then repaints. The canvas is resized first so that
 * _draw paints at the new size. Example with width 300, padding 10, appearance "Left" and a
 * 60-pixel left icon: the text starts at 70 and is 300-60-20 = 220 wide.
 */
public String  _base_resize(double _width,double _height) throws Exception{
_cvs.Resize((float) (_width),(float) (_height));
_framebtn.SetLayoutAnimated((int) (0),(int) (0),(int) (0),(int) (_width),(int) (_height));
_labeliconleft.SetLayoutAnimated((int) (0),(int) (0),(int) (0),_icowidth,(int) (_height));
_labeliconright.SetLayoutAnimated((int) (0),(int) (_width-_icowidth),(int) (0),_icowidth,(int) (_height));
// Any appearance string other than the four listed maps to -1, which matches no case, so the text
// label keeps its previous layout.
switch (BA.switchObjectToInt(_rbiconappearance,"None","Left","Right","Both")) {
case 0:
_labeltext.SetLayoutAnimated((int) (0),_rbtextpadding,(int) (0),(int) (_width-(_rbtextpadding*2)),(int) (_height));
 break;
case 1:
_labeltext.SetLayoutAnimated((int) (0),(int) (_labeliconleft.getWidth()+_rbtextpadding),(int) (0),(int) (_width-(_labeliconleft.getWidth())-(_rbtextpadding*2)),(int) (_height));
 break;
case 2:
_labeltext.SetLayoutAnimated((int) (0),_rbtextpadding,(int) (0),(int) (_width-(_labeliconright.getWidth())-(_rbtextpadding*2)),(int) (_height));
 break;
case 3:
_labeltext.SetLayoutAnimated((int) (0),(int) (_labeliconleft.getWidth()+_rbtextpadding),(int) (0),(int) (_width-(_labeliconright.getWidth()*2)-(_rbtextpadding*2)),(int) (_height));
 break;
}
;
// The frame is rebuilt after drawing because _createframe snapshots and re-clips at the base's new
// bounds.
_draw();
_createframe();
return "";
}
/**
 * Restores every field to its default and creates fresh, uninitialized wrappers; it runs from
 * innerInitialize on each _initialize call.
 */
public String  _class_globals() throws Exception{
_ist_klein = false;
_meventname = "";
_mcallback = new Object();
_mbase = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_tag = new Object();
_rbshowborder = anywheresoftware.b4a.keywords.Common.False;
_rbshowdivider = anywheresoftware.b4a.keywords.Common.False;
_rbwatereffect = anywheresoftware.b4a.keywords.Common.False;
_rbpresseffect = anywheresoftware.b4a.keywords.Common.False;
_rbicononbottom = anywheresoftware.b4a.keywords.Common.False;
_rbactivated = anywheresoftware.b4a.keywords.Common.False;
_rbonlyicon = anywheresoftware.b4a.keywords.Common.False;
_rbbordercolor = 0;
_rbfirstcolor = 0;
_rbsecondcolor = 0;
_rbthirdcolor = 0;
_rbiconleftcolor = 0;
_rbiconrightcolor = 0;
_rbtextcolor = 0;
_rbripplecolor = 0;
_rbwatereffectcolor = 0;
_rbborderwidth = 0;
_rbtextpadding = 0;
_rbroundedradius = 0;
_rbiconleftsize = 0;
_rbiconrightsize = 0;
_rmyduration = 0;
_rbtextsize = 0f;
_rbappearance = "";
_rborientationcolor = "";
_rbiconappearance = "";
_rbicontypeface = "";
_rbiconleft = "";
_rbiconright = "";
_rbhorizontalalignment = "";
_rbverticalalignment = "";
_rbripplewidth = "";
_rbimage = "";
_cvs = new anywheresoftware.b4a.objects.B4XCanvas();
_labeltext = new anywheresoftware.b4a.objects.B4XViewWrapper();
_labeliconleft = new anywheresoftware.b4a.objects.B4XViewWrapper();
_labeliconright = new anywheresoftware.b4a.objects.B4XViewWrapper();
_icowidth = 0;
_framebtn = new anywheresoftware.b4a.objects.B4XViewWrapper();
_frameview = new anywheresoftware.b4a.objects.B4XViewWrapper();
_framebmp = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
_frameimg = new anywheresoftware.b4a.objects.ImageViewWrapper();
return "";
}
public String  _createframe() throws Exception{
anywheresoftware.b4a.objects.B4XCanvas _c = null;
anywheresoftware.b4a.objects.B4XCanvas.B4XRect _r = null;
anywheresoftware.b4a.objects.B4XCanvas.B4XPath _path = null;
// Removes the previous frame panel so that repeated calls, such as from a resize, do not pile
// panels up in the parent.
if (_frameview.IsInitialized()) { 
_frameview.RemoveViewFromParent();};
// The "FrameView" event name routes touches on this panel to _frameview_touch, which forwards them
// to the button's touch handler.
_frameview = _xui.CreatePanel(ba,"FrameView");
_frameview.AddView((android.view.View)(_frameimg.getObject()),(int) (0),(int) (0),_frameview.getWidth(),_frameview.getHeight());
// Placed in the base's parent at exactly the base's bounds, so the frame's touch coordinates match
// those of the base.
_mbase.getParent().AddView((android.view.View)(_frameview.getObject()),_mbase.getLeft(),_mbase.getTop(),_mbase.getWidth(),_mbase.getHeight());
_frameimg.SetLayoutAnimated((int) (0),(int) (0),(int) (0),_frameview.getWidth(),_frameview.getHeight());
// A parent narrower than 1 pixel is widened to 1000 dip before the snapshot below is taken.
if (_mbase.getParent().getWidth()<1) { 
_mbase.getParent().setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1000)));};
// show a snapshot of the area behind the button in the frame
try { _framebmp = _mbase.getParent().Snapshot().Crop(_mbase.getLeft(),_mbase.getTop(),_mbase.getWidth(),_mbase.getHeight());
_frameview.SetBitmap((android.graphics.Bitmap)(_framebmp.getObject()));
 } 
       catch (Exception e22) {
			// A failed snapshot or crop is stored in ba and logged; the method then carries on, so
			// the clipped bitmap below is still set.
			ba.setLastException(e22);
anywheresoftware.b4a.keywords.Common.LogImpl("015925269","error in Ripple",0);
 };
_c = new anywheresoftware.b4a.objects.B4XCanvas();
// This canvas draws on the frame panel, separate from _cvs, which draws on the base.
_c.Initialize(_frameview);
_r = new anywheresoftware.b4a.objects.B4XCanvas.B4XRect();
_path = new anywheresoftware.b4a.objects.B4XCanvas.B4XPath();
_r.Initialize((float) (0),(float) (0),_c.getTargetRect().getWidth(),_c.getTargetRect().getHeight());
// The clip uses the same corner radius as the button, so only the rounded area is cleared.
_path.InitializeRoundedRect(_r,(float) (_rbroundedradius));
_c.ClipPath(_path);
_c.ClearRect(_r);
_c.Invalidate();
// Sets the frame's bitmap a second time, now from the canvas; the canvas is released only after
// its bitmap has been taken.
_frameview.SetBitmap((android.graphics.Bitmap)(_c.CreateBitmap().getObject()));
_c.Release();
return "";
}
/**
 * Reads every designer property into the rb fields and builds the child views. The touch panel,
 * canvas and first draw come last and run only when the base already has a size.
 */
public String  _designercreateview(Object _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _iconright = null;
anywheresoftware.b4a.objects.LabelWrapper _iconleft = null;
anywheresoftware.b4a.objects.ImageViewWrapper _image = null;
_mbase = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _base);
// The original tag is kept in _tag before the base's tag is pointed at this instance.
_tag = _mbase.getTag();
_mbase.setTag(this);
_rbshowborder = BA.ObjectToBoolean(_props.Get((Object)("ShowBorder")));
_rbshowdivider = BA.ObjectToBoolean(_props.Get((Object)("ShowDivider")));
_rbwatereffect = BA.ObjectToBoolean(_props.Get((Object)("WaterEffect")));
_rbpresseffect = BA.ObjectToBoolean(_props.Get((Object)("PressEffect")));
_rbbordercolor = _xui.PaintOrColorToColor(_props.Get((Object)("BorderColor")));
_rbfirstcolor = _xui.PaintOrColorToColor(_props.Get((Object)("FirstColor")));
_rbsecondcolor = _xui.PaintOrColorToColor(_props.Get((Object)("SecondColor")));
_rbthirdcolor = _xui.PaintOrColorToColor(_props.Get((Object)("ThirdColor")));
_rbiconleftcolor = _xui.PaintOrColorToColor(_props.Get((Object)("IconLeftColor")));
_rbiconrightcolor = _xui.PaintOrColorToColor(_props.Get((Object)("IconRightColor")));
_rbtextcolor = _xui.PaintOrColorToColor(_props.Get((Object)("TextColor")));
_rbripplecolor = _xui.PaintOrColorToColor(_props.Get((Object)("RippleColor")));
_rbwatereffectcolor = _xui.PaintOrColorToColor(_props.Get((Object)("WaterEffectColor")));
// Border width, text padding and corner radius are converted from dip to pixels; text size and
// icon sizes are kept as given.
_rbborderwidth = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (BA.ObjectToNumber(_props.Get((Object)("BorderWidth")))));
_rbtextsize = (float) (BA.ObjectToNumber(_props.Get((Object)("TextSize"))));
_rbtextpadding = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (BA.ObjectToNumber(_props.Get((Object)("TextPadding")))));
_rbroundedradius = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (BA.ObjectToNumber(_props.Get((Object)("RoundedRadius")))));
_rbappearance = BA.ObjectToString(_props.Get((Object)("Appearance")));
_rborientationcolor = BA.ObjectToString(_props.Get((Object)("OrientationColor")));
_rbiconappearance = BA.ObjectToString(_props.Get((Object)("IconAppearance")));
_rbicontypeface = BA.ObjectToString(_props.Get((Object)("IconTypeFace")));
_rbiconleft = BA.ObjectToString(_props.Get((Object)("IconLeft")));
_rbiconleftsize = (int) (BA.ObjectToNumber(_props.Get((Object)("IconLeftSize"))));
_rbiconright = BA.ObjectToString(_props.Get((Object)("IconRight")));
_rbimage = BA.ObjectToString(_props.Get((Object)("ImageForBottom")));
// A missing property reads as the string "null" here and is treated as false; the same check is
// repeated for Activated and OnlyIcon.
if ((BA.ObjectToString(_props.Get((Object)("IconOnBottom")))).equals("null")) { 
_rbicononbottom = anywheresoftware.b4a.keywords.Common.False;
 }else {
_rbicononbottom = BA.ObjectToBoolean(_props.Get((Object)("IconOnBottom")));
 };
if ((BA.ObjectToString(_props.Get((Object)("Activated")))).equals("null")) { 
_rbactivated = anywheresoftware.b4a.keywords.Common.False;
 }else {
_rbactivated = BA.ObjectToBoolean(_props.Get((Object)("Activated")));
 };
if ((BA.ObjectToString(_props.Get((Object)("OnlyIcon")))).equals("null")) { 
_rbonlyicon = anywheresoftware.b4a.keywords.Common.False;
 }else {
_rbonlyicon = BA.ObjectToBoolean(_props.Get((Object)("OnlyIcon")));
 };
_rbiconrightsize = (int) (BA.ObjectToNumber(_props.Get((Object)("IconRightSize"))));
_rbhorizontalalignment = BA.ObjectToString(_props.Get((Object)("HorizontalAlignment")));
_rbverticalalignment = BA.ObjectToString(_props.Get((Object)("VerticalAlignment")));
_rbripplewidth = BA.ObjectToString(_props.Get((Object)("RippleWidth")));
_rmyduration = (int) (BA.ObjectToNumber(_props.Get((Object)("EffectDuration"))));
// small screens (under 500 dip in either direction) get a compact layout
_ist_klein = anywheresoftware.b4a.keywords.Common.False;
// Layout width divided by scale is the width in dip; for example 1080 pixels at scale 3 gives 360,
// which is under 500.
if ((anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(ba).Width/(double)anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(ba).Scale)<500) { 
_ist_klein = anywheresoftware.b4a.keywords.Common.True;};
if ((anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(ba).Height/(double)anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(ba).Scale)<500) { 
_ist_klein = anywheresoftware.b4a.keywords.Common.True;};
// The designer's own label becomes the text label, so its text and font settings carry over.
_labeltext = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(_lbl.getObject()));
_iconleft = new anywheresoftware.b4a.objects.LabelWrapper();
_iconleft.Initialize(ba,"");
_iconright = new anywheresoftware.b4a.objects.LabelWrapper();
_iconright.Initialize(ba,"");
_labeliconleft = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(_iconleft.getObject()));
// "Material" selects Material icons and any other value selects FontAwesome, sized by the designer
// text size; this runs before the small-screen override to 12.
if ((_rbicontypeface).equals("Material")) { 
_labeliconleft.setFont(_xui.CreateMaterialIcons(_rbtextsize));
 }else {
_labeliconleft.setFont(_xui.CreateFontAwesome(_rbtextsize));
 };
// icons are given as "Chr(0x....)" and parsed to their code point
if (_rbiconleft.length()==0) { 
_rbiconleft = "Chr(0xE859)";};
// The "Chr(0x" prefix and ")" are stripped and the rest is parsed as base 16; "Chr(0x41)", for
// example, becomes 41 hex, which is code point 65.
_labeliconleft.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr(anywheresoftware.b4a.keywords.Common.Bit.ParseInt(_rbiconleft.replace("Chr(0x","").replace(")",""),(int) (16)))));
_labeliconleft.setTextColor(_rbiconleftcolor);
// In only-icon mode one image fills the whole base from the ImageForBottom asset. No text label or
// icon label is added, and the alignment and size settings below are skipped.
if (_rbonlyicon==anywheresoftware.b4a.keywords.Common.True) { 
_icowidth = _mbase.getHeight();
_image = new anywheresoftware.b4a.objects.ImageViewWrapper();
_image.Initialize(ba,"");
_image.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_rbimage,_mbase.getWidth(),_mbase.getHeight(),anywheresoftware.b4a.keywords.Common.True).getObject()));
_mbase.AddView((android.view.View)(_image.getObject()),(int) (0),(int) (0),_mbase.getWidth(),_mbase.getHeight());
 }else {
if ((_rbicononbottom==anywheresoftware.b4a.keywords.Common.False)) { 
// A base 80 dip high gives a 60 dip icon width; one 40 dip high gives 40 dip.
if (_mbase.getHeight()>anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60))) { 
_icowidth = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60));}
else {
_icowidth = _mbase.getHeight();};
_mbase.AddView((android.view.View)(_labeliconleft.getObject()),(int) (0),(int) (0),_icowidth,_mbase.getHeight());
 }else {
// On-bottom mode adds no left icon label; the icon becomes a square image of half the base height.
_icowidth = (int) ((_mbase.getHeight()/(double)2));
 };
_labeliconright = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(_iconright.getObject()));
if (_ist_klein) { 
_rbtextsize = (float) (12);
_labeltext.setTextSize((float) (12));
// Forcing "None" makes the layout switch below hide both icon labels and give the text the full
// width.
_rbiconappearance = "None";
_rbiconleftsize = (int) (12);
_rbiconrightsize = (int) (12);
_rbborderwidth = (int) (1);
 }else {
_labeltext.setTextSize((float) (16));
 };
if ((_rbicontypeface).equals("Material")) { 
_labeliconright.setFont(_xui.CreateMaterialIcons(_rbtextsize));
 }else {
_labeliconright.setFont(_xui.CreateFontAwesome(_rbtextsize));
 };
if (_rbiconright.length()==0) { 
_rbiconright = "Chr(0xE859)";};
_labeliconright.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr(anywheresoftware.b4a.keywords.Common.Bit.ParseInt(_rbiconright.replace("Chr(0x","").replace(")",""),(int) (16)))));
_labeliconright.setTextColor(_rbiconrightcolor);
if ((_rbicononbottom==anywheresoftware.b4a.keywords.Common.False)) { 
// The right icon is pinned to the right edge, starting at base width minus _icowidth.
_mbase.AddView((android.view.View)(_labeliconright.getObject()),(int) (_mbase.getWidth()-_icowidth),(int) (0),_icowidth,_mbase.getHeight());
 }else {
_image = new anywheresoftware.b4a.objects.ImageViewWrapper();
_image.Initialize(ba,"");
if (_ist_klein) { 
// On small screens the asset is scaled to a square of half the base width; otherwise it loads at
// its own size.
_image.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_rbimage,(int) ((_mbase.getWidth()/(double)2)),(int) ((_mbase.getWidth()/(double)2)),anywheresoftware.b4a.keywords.Common.True).getObject()));
 }else {
_image.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_rbimage).getObject()));
 };
// Centered horizontally, 4 dip from the top: for width 200 and height 100, _icowidth is 50 and the
// image sits at x 75.
_mbase.AddView((android.view.View)(_image.getObject()),(int) ((_mbase.getWidth()/(double)2)-(_icowidth/(double)2)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)),_icowidth,_icowidth);
 };
// The icon labels were added with _icowidth, so getWidth here returns that width for positioning
// the text.
if ((_rbicononbottom==anywheresoftware.b4a.keywords.Common.False)) { 
switch (BA.switchObjectToInt(_rbiconappearance,"None","Left","Right","Both")) {
case 0:
_labeliconleft.setVisible(anywheresoftware.b4a.keywords.Common.False);
_labeliconright.setVisible(anywheresoftware.b4a.keywords.Common.False);
_mbase.AddView((android.view.View)(_labeltext.getObject()),_rbtextpadding,(int) (0),(int) (_mbase.getWidth()-(_rbtextpadding*2)),_mbase.getHeight());
 break;
case 1:
_labeliconright.setVisible(anywheresoftware.b4a.keywords.Common.False);
_mbase.AddView((android.view.View)(_labeltext.getObject()),(int) (_labeliconleft.getWidth()+_rbtextpadding),(int) (0),(int) (_mbase.getWidth()-_labeliconleft.getWidth()-(_rbtextpadding*2)),_mbase.getHeight());
 break;
case 2:
_labeliconleft.setVisible(anywheresoftware.b4a.keywords.Common.False);
_mbase.AddView((android.view.View)(_labeltext.getObject()),_rbtextpadding,(int) (0),(int) (_mbase.getWidth()-_labeliconright.getWidth()-(_rbtextpadding*2)),_mbase.getHeight());
 break;
case 3:
_mbase.AddView((android.view.View)(_labeltext.getObject()),(int) (_labeliconleft.getWidth()+_rbtextpadding),(int) (0),(int) (_mbase.getWidth()-(_labeliconright.getWidth()*2)-(_rbtextpadding*2)),_mbase.getHeight());
 break;
}
;
 }else {
// In on-bottom mode only "None" changes anything, by hiding both icon labels; the other values
// leave them as they are.
switch (BA.switchObjectToInt(_rbiconappearance,"None","Left","Right","Both")) {
case 0:
_labeliconleft.setVisible(anywheresoftware.b4a.keywords.Common.False);
_labeliconright.setVisible(anywheresoftware.b4a.keywords.Common.False);
 break;
}
;
// The text fills the lower half: for height 100 it starts at 54 and is 43 high.
_mbase.AddView((android.view.View)(_labeltext.getObject()),_rbtextpadding,(int) (_mbase.getHeight()/(double)2+4),(int) (_mbase.getWidth()-(_rbtextpadding*2)),(int) (_mbase.getHeight()/(double)2-7));
 };
_labeltext.setTextColor(_rbtextcolor);
_labeltext.setText(BA.ObjectToCharSequence(_lbl.getText()));
// The designer alignment values are upper-cased before being passed to SetTextAlignment.
_labeltext.SetTextAlignment(_rbverticalalignment.toUpperCase(),_rbhorizontalalignment.toUpperCase());
_labeliconleft.setTextSize(_rbiconleftsize);
_labeliconright.setTextSize(_rbiconrightsize);
_labeliconleft.SetTextAlignment("CENTER","CENTER");
_labeliconright.SetTextAlignment("CENTER","CENTER");
 };
_framebtn = _xui.CreatePanel(ba,"FrameBtn");
_framebtn.setColor(_xui.Color_Transparent);
// With zero width or height the touch panel is never added, and the canvas, frame image, drawing
// and frame are not set up.
if ((_mbase.getWidth()>0) && (_mbase.getHeight()>0)) { 
// Added last among the children, so it lies on top and receives the touches.
_mbase.AddView((android.view.View)(_framebtn.getObject()),(int) (0),(int) (0),_mbase.getWidth(),_mbase.getHeight());
_frameimg.Initialize(ba,"");
_cvs.Initialize(_mbase);
_draw();
_createframe();
 };
return "";
}
/**
 * Starts the ripple coroutine; the call returns as soon as the coroutine reaches its Sleep.
 */
public void  _doripple(float _x,float _y,int _duration,int _clr) throws Exception{
ResumableSub_DoRipple rsub = new ResumableSub_DoRipple(this,_x,_y,_duration,_clr);
rsub.resume(ba, null);
}
// expanding, fading circle; removed again after the animation duration
public static class ResumableSub_DoRipple extends BA.ResumableSub {
public ResumableSub_DoRipple(solmevik.elsmobile.ripplebutton parent,float _x,float _y,int _duration,int _clr) {
this.parent = parent;
this._x = _x;
this._y = _y;
this._duration = _duration;
this._clr = _clr;
}
solmevik.elsmobile.ripplebutton parent;
float _x;
float _y;
int _duration;
int _clr;
int _radius = 0;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case stores the next state and loops; the Sleep in state 18 returns out of resume, and
    // the next resume continues at state 19.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_radius = (int) (0);
if (true) break;

// The three checks run in turn, so only a matching RippleWidth sets the radius; otherwise it stays
// at 0.
case 1:
this.state = 6;
if (parent._rbripplewidth.equals("Wide")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
_radius = parent._mbase.getWidth();
if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
if (parent._rbripplewidth.equals("Medium")) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 12;
// A base 200 wide with "Medium" gives radius 150, so the circle grows to 300 by 300 centered on
// the touch.
_radius = (int) (parent._mbase.getWidth()*0.75);
if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 18;
if (parent._rbripplewidth.equals("Short")) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 18;
_radius = (int) (parent._mbase.getWidth()*0.5);
if (true) break;

case 18:
this.state = -1;
_p = new anywheresoftware.b4a.objects.B4XViewWrapper();
_p = parent._xui.CreatePanel(ba,"");
// The corner radius equals the panel's final half-size, so the panel ends up drawn as a circle.
_p.SetColorAndBorder(_clr,(int) (0),(int) (0),_radius);
// The panel starts at zero size at the touch point, then grows and fades out over the same
// duration.
parent._mbase.AddView((android.view.View)(_p.getObject()),(int) (_x),(int) (_y),(int) (0),(int) (0));
_p.SetLayoutAnimated(_duration,(int) (_x-_radius),(int) (_y-_radius),(int) (_radius*2),(int) (_radius*2));
_p.SetVisibleAnimated(_duration,anywheresoftware.b4a.keywords.Common.False);
parent.__c.Sleep(ba,this,_duration);
this.state = 19;
return;
case 19:
this.state = -1;
// Runs after the Sleep, so the finished ripple panel is removed from the base.
_p.RemoveViewFromParent();
if (true) break;

            }
        }
    }
}
/**
 * Repaints the whole button: it clears the canvas, then draws the border, the clipped background
 * fill, the dividers or activation line, and invalidates the canvas.
 */
public String  _draw() throws Exception{
anywheresoftware.b4a.objects.B4XCanvas.B4XPath _path = null;
anywheresoftware.b4a.objects.B4XCanvas.B4XRect _p = null;
b4a.example.bcpath._bcbrush _brush = null;
b4a.example.bitmapcreator _bmp = null;
b4a.example.bitmapcreator _bmpc = null;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _b = null;
int[] _gradient = null;
int[] _gradienttcg = null;
_cvs.ClearRect(_cvs.getTargetRect());
_p = new anywheresoftware.b4a.objects.B4XCanvas.B4XRect();
_path = new anywheresoftware.b4a.objects.B4XCanvas.B4XPath();
if (_rbshowborder) { 
// The border stroke is clipped to the rounded outline, then the clip is lifted before the inner
// clip is set.
_path.InitializeRoundedRect(_cvs.getTargetRect(),(float) (_rbroundedradius));
_cvs.ClipPath(_path);
_cvs.DrawRect(_cvs.getTargetRect(),_rbbordercolor,anywheresoftware.b4a.keywords.Common.True,_rbborderwidth);
_cvs.RemoveClip();
 }else {
_rbborderwidth = (int) (0);
 };
// The fill area is inset on every side by the border width, so a 4-pixel border leaves a rectangle
// 8 pixels smaller.
_p.Initialize((float) (_rbborderwidth),(float) (_rbborderwidth),(float) (_cvs.getTargetRect().getWidth()-_rbborderwidth),(float) (_cvs.getTargetRect().getHeight()-_rbborderwidth));
if (_rbroundedradius>0) { 
// The inner corner shrinks with the border: radius 10 with border 4 gives 10-2.8 = 7.2.
_path.InitializeRoundedRect(_p,(float) (_rbroundedradius-(_rbborderwidth*0.7)));
 }else {
_path.InitializeRoundedRect(_p,(float) (0));
 };
_cvs.ClipPath(_path);
// Any appearance other than "Solid" takes the gradient path; only "Gradient2Color" and
// "Gradient3Color" actually fill it.
if ((_rbappearance).equals("Solid")) { 
_cvs.DrawPath(_path,_rbfirstcolor,anywheresoftware.b4a.keywords.Common.True,(float) (0));
 }else {
// gradient: fill a bitmap, use it as brush for a rounded rectangle
_bmp = new b4a.example.bitmapcreator();
// The three-color array is used by "Gradient3Color" and the first two colors by "Gradient2Color".
_gradienttcg = new int[] {_rbfirstcolor,_rbsecondcolor,_rbthirdcolor};
_gradient = new int[] {_rbfirstcolor,_rbsecondcolor};
_bmp._initialize(ba,_mbase.getWidth(),_mbase.getHeight());
// An orientation outside the four listed matches no case, so the bitmap is left unfilled before
// the brush is made from it.
switch (BA.switchObjectToInt(_rborientationcolor,"TopBottom","LeftRight","TopLeft_BottomRight","TopRight_BottomLeft")) {
case 0:
if ((_rbappearance).equals("Gradient2Color")) { 
_bmp._fillgradient(_gradient,_bmp._targetrect,"TOP_BOTTOM");};
if ((_rbappearance).equals("Gradient3Color")) { 
_bmp._fillgradient(_gradienttcg,_bmp._targetrect,"TOP_BOTTOM");};
 break;
case 1:
if ((_rbappearance).equals("Gradient2Color")) { 
_bmp._fillgradient(_gradient,_bmp._targetrect,"LEFT_RIGHT");};
if ((_rbappearance).equals("Gradient3Color")) { 
_bmp._fillgradient(_gradienttcg,_bmp._targetrect,"LEFT_RIGHT");};
 break;
case 2:
if ((_rbappearance).equals("Gradient2Color")) { 
_bmp._fillgradient(_gradient,_bmp._targetrect,"TL_BR");};
if ((_rbappearance).equals("Gradient3Color")) { 
_bmp._fillgradient(_gradienttcg,_bmp._targetrect,"TL_BR");};
 break;
case 3:
if ((_rbappearance).equals("Gradient2Color")) { 
_bmp._fillgradient(_gradient,_bmp._targetrect,"TR_BL");};
if ((_rbappearance).equals("Gradient3Color")) { 
_bmp._fillgradient(_gradienttcg,_bmp._targetrect,"TR_BL");};
 break;
}
;
_brush = _bmp._createbrushfrombitmapcreator(_bmp);
_bmpc = new b4a.example.bitmapcreator();
_bmpc._initialize(ba,_mbase.getWidth(),_mbase.getHeight());
// Paints a filled rounded rectangle with the gradient brush at the button's corner radius into a
// second bitmap.
_bmpc._drawrectrounded2(_bmpc._targetrect,_brush,anywheresoftware.b4a.keywords.Common.True,(int) (0),_rbroundedradius);
_b = _bmpc._getbitmap();
_p.Initialize((float) (0),(float) (0),(float) (_mbase.getWidth()),(float) (_mbase.getHeight()));
// Drawn over the whole base while the inner clip set above is still active.
_cvs.DrawBitmap((android.graphics.Bitmap)(_b.getObject()),_p);
};
// With icons at the sides, dividers sit at _icowidth from each edge. They are light gray and 2 dip
// wide without a border, or use the border color and width when a border is shown.
if (_rbicononbottom==anywheresoftware.b4a.keywords.Common.False) { 
if (_rbshowdivider==anywheresoftware.b4a.keywords.Common.True && (_rbiconappearance).equals("None") == false) { 
if ((_rbiconappearance).equals("Left") || (_rbiconappearance).equals("Both")) { 
if (_rbshowborder==anywheresoftware.b4a.keywords.Common.False) { 
_cvs.DrawLine((float) (_icowidth),(float) (0),(float) (_icowidth),(float) (_mbase.getHeight()),anywheresoftware.b4a.keywords.Common.Colors.LightGray,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)));
 }else {
_cvs.DrawLine((float) (_icowidth),(float) (0),(float) (_icowidth),(float) (_mbase.getHeight()),_rbbordercolor,_rbborderwidth);
 };
 };
if ((_rbiconappearance).equals("Right") || (_rbiconappearance).equals("Both")) { 
if (_rbshowborder==anywheresoftware.b4a.keywords.Common.False) { 
_cvs.DrawLine((float) (_mbase.getWidth()-_icowidth),(float) (0),(float) (_mbase.getWidth()-_icowidth),(float) (_mbase.getHeight()),anywheresoftware.b4a.keywords.Common.Colors.LightGray,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)));
 }else {
_cvs.DrawLine((float) (_mbase.getWidth()-_icowidth),(float) (0),(float) (_mbase.getWidth()-_icowidth),(float) (_mbase.getHeight()),_rbbordercolor,_rbborderwidth);
 };
 };
 };
 }else {
// The activation line is inset 50 pixels from each side and sits 5 pixels above the bottom, in
// pixels rather than dip.
if (_rbactivated==anywheresoftware.b4a.keywords.Common.True) { 
_cvs.DrawLine((float) (50),(float) (_mbase.getHeight()-5),(float) (_mbase.getWidth()-50),(float) (_mbase.getHeight()-5),anywheresoftware.b4a.keywords.Common.Colors.Red,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)));
 };
 };
_cvs.Invalidate();
return "";
}
public String  _framebtn_touch(int _action,float _x,float _y) throws Exception{
boolean _isinside = false;
_isinside = false;
// The bounds are strict, so on a base 200 wide a touch at x 0 or x 200 counts as outside.
_isinside = _x>0 && _x<_mbase.getWidth() && _y>0 && _y<_mbase.getHeight();
// 0 = down, 1 = up, 2 = move
switch (BA.switchObjectToInt(_action,0,1,2)) {
// The press effect shifts the base 1 dip right and 2 dip down, and the frame follows. On release
// the same amounts are subtracted, so each down needs a matching up to restore the position.
case 0:
if (_rbpresseffect==anywheresoftware.b4a.keywords.Common.True) { 
_mbase.setLeft((int) (_mbase.getLeft()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))));
_mbase.setTop((int) (_mbase.getTop()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
_frameview.setLeft(_mbase.getLeft());
_frameview.setTop(_mbase.getTop());
 };
 break;
case 1:
if (_rbpresseffect==anywheresoftware.b4a.keywords.Common.True) { 
_mbase.setLeft((int) (_mbase.getLeft()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))));
_mbase.setTop((int) (_mbase.getTop()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
_frameview.setLeft(_mbase.getLeft());
_frameview.setTop(_mbase.getTop());
 };
// Only a release inside the bounds starts a ripple and raises the click. CallSubDelayed runs
// "<eventname>_Click" on the callback after the current event finishes.
if (_isinside==anywheresoftware.b4a.keywords.Common.True) { 
_doripple(_x,_y,_rmyduration,_rbripplecolor);
anywheresoftware.b4a.keywords.Common.CallSubDelayed(ba,_mcallback,_meventname+"_Click");
 };
 break;
case 2:
if (_isinside==anywheresoftware.b4a.keywords.Common.True) { 
if (_rbwatereffect==anywheresoftware.b4a.keywords.Common.True) { 
// only on every fifth x position while moving, so ripples are not started on every move event
if ((long) _x % 5 == 0) { 
// Water-effect ripples run 500 ms longer than click ripples and use their own color.
_doripple(_x,_y,(int) (_rmyduration+500),_rbwatereffectcolor);};
 };
 };
 break;
}
;
return "";
}
public String  _frameview_touch(int _action,float _x,float _y) throws Exception{
// The frame covers the base's bounds, so its coordinates are passed on unchanged.
_framebtn_touch(_action,_x,_y);
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback,String _eventname) throws Exception{
// innerInitialize resets every field first, so the event name and callback must be stored after
// it.
innerInitialize(_ba);
_meventname = _eventname;
_mcallback = _callback;
return "";
}
/**
 * Stores the state and draws the line directly on the canvas; a later _draw, for example from a
 * resize, repaints it according to _rbactivated.
 */
public String  _setactivated(boolean _isnew) throws Exception{
_rbactivated = _isnew;
if (_isnew==anywheresoftware.b4a.keywords.Common.True) { 
_cvs.DrawLine((float) (50),(float) (_mbase.getHeight()-5),(float) (_mbase.getWidth()-50),(float) (_mbase.getHeight()-5),anywheresoftware.b4a.keywords.Common.Colors.Red,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)));
 }else {
// Turning the state off redraws the same line in the third color instead of clearing it.
_cvs.DrawLine((float) (50),(float) (_mbase.getHeight()-5),(float) (_mbase.getWidth()-50),(float) (_mbase.getHeight()-5),_rbthirdcolor,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)));
 };
_cvs.Invalidate();
return "";
}
public String  _settext(String _newtext) throws Exception{
// Changes only the text label; the canvas is not redrawn.
_labeltext.setText(BA.ObjectToCharSequence(_newtext));
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender for the current call, then reports SubNotFound for any sub name.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
