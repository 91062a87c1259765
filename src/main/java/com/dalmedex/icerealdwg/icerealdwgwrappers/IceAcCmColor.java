/*
 * Wraps a color index together with its RGB color and works out, once in the constructor, which of
 * the three IceAcCmColorType cases the index selects; no setter changes the fields later.
 */
package com.dalmedex.icerealdwg.icerealdwgwrappers;

import java.awt.Color;

public class IceAcCmColor {

    private Color rgbColor;
    private int aci;
    private IceAcCmColorType colorType;

    public IceAcCmColor(int aci, Color rgbColor) {
        this.aci = aci;
        this.rgbColor = rgbColor;
        convertColorTypeFromIntToEnum(aci);
    }

    /**
     * Index 0 maps to ByBlock and 256 to ByLayer; every other value, such as 7 or even -1, maps to
     * ByColor.
     */
    private void convertColorTypeFromIntToEnum(int aci) {
        if (aci == 0) {
            this.colorType = IceAcCmColorType.ByBlock;
        } else if (aci == 256) {
            this.colorType = IceAcCmColorType.ByLayer;
        } else {
            this.colorType = IceAcCmColorType.ByColor;
        }
    }

    public Color getRgbColor() {
        return rgbColor;
    }

    public int getAci() {
        return aci;
    }

    public IceAcCmColorType getColorType() {
        return colorType;
    }

}
