/*
 * Base for the drawing entities. It stores the owning block id, layer id, a color wrapper, a
 * material id and a material type, on top of the object id kept by its parent. The int material
 * type is mapped to an enum once, during construction. Both color getters read through the stored
 * color wrapper, so that wrapper must be non-null before they or toString are called. toString
 * prints one labelled field per line after the parent's text.
 */
package com.dalmedex.icerealdwg.icerealdwgwrappers.entities;

import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcCmColor;
import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcCmColorType;
import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbEntityInterface;
import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbObject;
import com.dalmedex.icerealdwg.icerealdwgwrappers.dictionaries.IceAcDbMaterialType;

import java.awt.Color;

public class IceAcDbEntity extends IceAcDbObject implements IceAcDbEntityInterface {
	private long blockId;
	private IceAcCmColor cmColor;
	private long layerId;

	private long materialId;

	private IceAcDbMaterialType materialType;

	public IceAcDbEntity(long objectId, long blockId, long layerId,
			IceAcCmColor cmColor, long materialId, int materialType) {
		super(objectId);
		this.blockId = blockId;
		this.layerId = layerId;
		this.cmColor = cmColor;
		this.materialId = materialId;
		// The mapping runs during construction, so the raw int is never stored.
		this.materialType = convertMaterialTypeFromIntToEnum(materialType);
	}
	
    /**
     * Maps 1 to ByLayer and 2 to ByBlock. Every other value, for example 0, -1 or 7, falls through
     * to the default ByMaterial.
     */
    private IceAcDbMaterialType convertMaterialTypeFromIntToEnum(int materialType) {
    	IceAcDbMaterialType convertedMaterialType = IceAcDbMaterialType.ByMaterial;
    	if (materialType == 1) {
    		convertedMaterialType = IceAcDbMaterialType.ByLayer;
    	} else if (materialType == 2) {
    		convertedMaterialType = IceAcDbMaterialType.ByBlock;
    	}
    	return convertedMaterialType;
	}

	@Override
	public long getBlockId() {
		return blockId;
	}

	@Override
	public IceAcDbBlockReference getBlockReference() {
		// Returns null for every entity of this class.
		return null;
	}

	@Override
	public long getLayerId() {
		return layerId;
	}

	@Override
	public Color getColor() {
		return cmColor.getRgbColor();
	}

	@Override
	public IceAcCmColorType getColorType() {
		return cmColor.getColorType();
	}

	@Override
	public long getMaterialId() {
		return materialId;
	}

	@Override
	public IceAcDbMaterialType getMaterialType() {
		return materialType;
	}
	
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append(super.toString()).append("\n");
		result.append("[Layer ID:] ").append(getLayerId()).append("\n");
		result.append("[Block ID:] ").append(getBlockId()).append("\n");
		result.append("[Material ID:] ").append(getMaterialId()).append("\n");
		// getColorType dereferences cmColor, so a null color throws NullPointerException here.
		result.append("[Color Type:] ").append(getColorType()).append("\n");
		result.append("[Material Type:] ").append(getMaterialType());
		return result.toString();
	}

}
