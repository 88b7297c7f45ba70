// Stand-in for the library class com.BennyG.BGCellLocation.BGCellLocation: always answers "" (no known place).
// The real library looks the cell up in an online cell database, which can't be had here.
package com.BennyG.BGCellLocation;

import anywheresoftware.b4a.BA;

public class BGCellLocation {
    public String getCellLocation(BA ba, int cid, int lac) {
        return "";
    }
}
