/*
 * Holds a material's name, its diffuse color, three image maps with their mappers, and its
 * transparency and reflectivity, all set once in the constructor. The getters reach through the
 * wrapped color and maps: getDiffuseColor returns the RGB value of the stored color, and each
 * image or mapper getter reads from its matching map. Because toString calls these getters, the
 * diffuse color and every map must be non-null, or a NullPointerException is thrown.
 */
package com.dalmedex.icerealdwg.icerealdwgwrappers.dictionaries;

import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbObject;
import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcGiMaterialColor;
import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcGiMaterialColorType;

import java.awt.Color;

public class IceAcDbMaterial extends IceAcDbObject {

	private String materialName;
	private IceAcGiMaterialColor diffuseColor;
	private IceAcGiMaterialMap diffuseMap, transparencyMap, bumpMap;
	private double transparency, reflectivity;

	public IceAcDbMaterial(long objectId, String materialName, IceAcGiMaterialColor diffuseColor,
			IceAcGiMaterialMap diffuseMap, IceAcGiMaterialMap transparencyMap, double transparency,
			IceAcGiMaterialMap bumpMap, double reflectivity) {

		super(objectId);
		this.materialName = materialName;
		this.diffuseColor = diffuseColor;
		this.diffuseMap = diffuseMap;
		this.bumpMap = bumpMap;
		this.transparency = transparency;
		this.transparencyMap = transparencyMap;
		this.reflectivity = reflectivity;
	}

	public String getMaterialName() {
		return materialName;
	}

	/**
	 * Returns the stored RGB value whatever the color method is; IceAcGiMaterialColorType.Override
	 * returns exactly this value, while Inherit uses the entity's own color instead.
	 */
	public Color getDiffuseColor() {
		return diffuseColor.getCmColor().getRgbColor();
	}

	public IceAcGiMaterialColorType getMaterialColorType() {
		return diffuseColor.getColorType();
	}

	public String getDiffuseImage() {
		return diffuseMap.getImageString();
	}

	public String getBumpImage() {
		return bumpMap.getImageString();
	}

	public double getTransparency() {
		return transparency;
	}

	public double getReflectivity() {
		return reflectivity;
	}

	public String getTransparencyImage() {
		return transparencyMap.getImageString();
	}

	public IceAcGiMapper getDiffuseImageMapper() {
		return diffuseMap.getMapper();
	}

	public IceAcGiMapper getBumpImageMapper() {
		return bumpMap.getMapper();
	}

	public IceAcGiMapper getTransparencyImageMapper() {
		return transparencyMap.getMapper();
	}

	@Override
	public String toString() {
		// Begins with the base class text (class name, hash code and object id), then adds one
		// labelled line for each property.
		StringBuilder sb = new StringBuilder(super.toString() + "\n");
		sb.append("[Material Name:] " + getMaterialName() + "\n");
		sb.append("[Diffuse Color:] " + getDiffuseColor() + "\n");
		sb.append("[Diffuse Image:] " + getDiffuseImage() + "\n");
		sb.append("[Bump Image:] " + getBumpImage() + "\n");
		sb.append("[Transparency:] " + getTransparency() + "\n");
		sb.append("[Transparency Image:] " + getTransparencyImage() + "\n");
		sb.append("[Reflectivity:] " + getReflectivity() + "\n");
		return sb.toString();
	}
}
