/*
 * Pairs a color with the method that decides whether a material inherits the entity's color or
 * overrides it with its own; both are fixed at construction.
 */
package com.dalmedex.icerealdwg.icerealdwgwrappers;

/**
 * Hosts both the IceAcCmColor and the IceAcGiMaterialColorType.
 */
public class IceAcGiMaterialColor {

	private IceAcCmColor cmColor;
	private IceAcGiMaterialColorType colorMethod;
	
	public IceAcGiMaterialColor(IceAcCmColor cmColor, int colorMethod) {
		this.cmColor = cmColor;
		this.colorMethod = convertColorMethodFromIntToEnum(colorMethod);
	}
	
	/**
	 * Only 0 gives Inherit; any other value, such as 1 or -1, gives Override.
	 */
	private IceAcGiMaterialColorType convertColorMethodFromIntToEnum(int colorMethod) {
		if (colorMethod == 0) {
			return IceAcGiMaterialColorType.Inherit;
		} else {
			return IceAcGiMaterialColorType.Override;
		}
	}
	
	public IceAcGiMaterialColorType getColorType() {
		return colorMethod;
	}
	
	public IceAcCmColor getCmColor() {
		return cmColor;
	}
}
