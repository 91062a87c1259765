/*
 * A text entity that adds a tag and an invisibility flag to the text, position, height and
 * rotation kept by its parent. Both new values are set once in the constructor.
 */
package com.dalmedex.icerealdwg.icerealdwgwrappers.entities;

import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcCmColor;

import javax.vecmath.Point3d;

public class IceAcDbAttribute extends IceAcDbText {
	private String tag;
	private boolean invisible;

	public IceAcDbAttribute(long objectId, long blockId, long layerId,
			IceAcCmColor cmColor, long materialId, int materialType, String textString,
			Point3d position, double height, double rotation, String tag, boolean invisible) {
		super(objectId, blockId, layerId, cmColor, materialId, materialType, textString, position, height, rotation);
		this.tag = tag;
		this.invisible = invisible;
	}

	public String getTag() {
		return tag;
	}

	public boolean isInvisible() {
		return invisible;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append(super.toString());
		// The tag goes on its own line after the text fields, and a null tag prints as "null". The
		// invisibility flag is not printed.
		result.append("\nTag: ").append(tag);
		return result.toString();
	}
	
}
