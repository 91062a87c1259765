/*
 * Records one placement of a block definition: the id of that definition's record, a transform
 * matrix, and two lists filled after construction by the add methods. One list holds attribute ids
 * and the other holds attribute entities. The two lists are separate, and nothing keeps them the
 * same length or in step. toString prints the entity fields, the record id, the matrix and then
 * each attribute on its own indented line.
 */
package com.dalmedex.icerealdwg.icerealdwgwrappers.entities;

import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcCmColor;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Matrix4d;

public class IceAcDbBlockReference extends IceAcDbEntity {

	private long blockTableRecordId;
	private Matrix4d matrix;
	/**
	 * Both lists start empty and the getters return them directly, so callers can change their
	 * contents.
	 */
	private List<Integer> attributeIds = new ArrayList<Integer>();
	private List<IceAcDbAttribute> attributes = new ArrayList<IceAcDbAttribute>();

	public IceAcDbBlockReference(long objectId, long blockId,
			long layerId, IceAcCmColor cmColor, long materialId,
			int materialType, long blockTableRecordId, Matrix4d matrix) {
		super(objectId, blockId, layerId, cmColor, materialId, materialType);
		this.blockTableRecordId = blockTableRecordId;
		this.matrix = matrix;
	}

	public long getBlockTableRecordId() {
		return blockTableRecordId;
	}
	
	/**
	 * The int argument is widened to long and written to the same field that getBlockTableRecordId
	 * reads.
	 */
	public void setBlockTableRecord(int blockTableRecord) {
		this.blockTableRecordId = blockTableRecord;
	}
	
	public Matrix4d getMatrix() {
		return matrix;
	}


	public void addAttributeId(int id) {
		attributeIds.add(id);
		
	}

	public List<Integer> getAttributeIds() {
		return attributeIds;
	}

	public void addAttribute(IceAcDbAttribute attribute) {
		attributes.add(attribute);
	}

	public List<IceAcDbAttribute> getAttributes() {
		return attributes;
	}
	
	@Override
	public String toString() {
		StringBuilder refString = new StringBuilder();
		refString.append(super.toString() + " \nBlock Record Id: " +
				blockTableRecordId + "\n");
		// A null matrix prints as "null".
		refString.append(this.getMatrix() + "\n");
		refString.append("Attributes:\n");
		for (IceAcDbAttribute attribute : attributes) {
			refString.append("     " + attribute + "\n");
		}
		refString.append("\n");
		return refString.toString();
	}
}
