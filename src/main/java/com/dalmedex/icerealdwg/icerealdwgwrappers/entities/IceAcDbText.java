/*
 * A text entity holding the string, the insertion point, the height and the rotation. All four are
 * set once in the constructor and only read afterwards. toString adds the text, position and
 * height after the entity fields and leaves rotation out.
 */
package com.dalmedex.icerealdwg.icerealdwgwrappers.entities;

import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcCmColor;

import javax.vecmath.Point3d;

public class IceAcDbText  extends IceAcDbEntity {

	private String textString;
	private Point3d position;
	private double height;
	private double rotation;

	public IceAcDbText(long objectId, long blockId, long layerId,
			IceAcCmColor cmColor, long materialId, int materialType, String textString,
			Point3d position, double height, double rotation) {
		super(objectId, blockId, layerId, cmColor, materialId, materialType);
		this.textString = textString;
		this.position = position;
		this.height = height;
		this.rotation = rotation;
	}

	public double getHeight() {
		return height;
	}

	public Point3d getPosition() {
		return position;
	}

	public String getTextString() {
		return textString;
	}
	
	public double getRotation() {
		return rotation;
	}
	
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append(super.toString());
		// The position prints through Point3d's own toString. A null position or text string
		// prints as "null".
		result.append("\nText String: ").append(textString).append("  Position: ").append(position).append("  Height: ").append(height);
		return result.toString();
	}
}
