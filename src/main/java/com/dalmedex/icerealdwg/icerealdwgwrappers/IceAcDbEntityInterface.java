package com.dalmedex.icerealdwg.icerealdwgwrappers;

import com.dalmedex.icerealdwg.icerealdwgwrappers.dictionaries.IceAcDbMaterialType;
import com.dalmedex.icerealdwg.icerealdwgwrappers.entities.IceAcDbBlockReference;

import java.awt.Color;

/**
 * We assure here that all entities will implement <code>getColor</code>,
 * <code>getColorType</code> <code>getLayerId </code> and
 * <code>getBlockReference</code>. <br></br><br></br>
 * <code>getColor</code>: The color of the entity.
 *
 * <code>getColorType</code>: The color type, derived from the color index in
 * <code>IceAcCmColor</code>.
 *
 * <code>getLayerId</code>: the id of the layer the entity belongs to. <br></br>
 * <code>getBlockId</code>: the id of the block the entity belongs to. <br></br>
 * <code>getBlockReference</code>: the <code>IceAcDbBlockReference</code> of
 * the entity. <br></br><br></br>
 */
public interface IceAcDbEntityInterface {
	public long getObjectId();
	public long getLayerId();
	public long getBlockId();

	public long getMaterialId();
	/**
	 * The entity's own color. It is only the effective color when the color type is ByColor.
	 */
	public Color getColor();
	public IceAcDbMaterialType getMaterialType();
	/**
	 * Selects where the effective color comes from: the entity, its layer or its block reference.
	 */
	public IceAcCmColorType getColorType();
	/**
	 * Null when the entity is not inside a block reference.
	 */
	public IceAcDbBlockReference getBlockReference();
}
