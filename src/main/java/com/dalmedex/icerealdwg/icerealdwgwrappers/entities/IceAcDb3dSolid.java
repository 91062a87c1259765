/*
 * Holds a solid's mesh data exactly as the constructor receives it and serves it through the
 * meshable getters. The vertex and face counts are kept as given and are not worked out from the
 * array lengths. The solid has no texture vertices. A null per-face material array is reported as
 * an empty one. toString adds the shared meshable text after the entity fields.
 */
package com.dalmedex.icerealdwg.icerealdwgwrappers.entities;

import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcCmColor;
import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbMeshable;
import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbUtilities;

import javax.vecmath.Point3d;

public class IceAcDb3dSolid extends IceAcDbEntity implements IceAcDbMeshable {

	/**
	 * The counts and arrays are independent constructor inputs, and nothing here checks that they
	 * agree.
	 */
	private int numOfFaces;
	private Point3d[] vertices;
	private int[] vertexIndices;
	private int numVertices;
	private long[] faceMaterialIds;
	
	public IceAcDb3dSolid(long objectId, long blockId, long layerId,
			IceAcCmColor cmColor, long materialId, int materialType,
			int numVertices, int numOfFaces, Point3d[] vertices, int[] vertexIndices, long[] faceMaterialIds) {
		super(objectId, blockId, layerId, cmColor, materialId, materialType);
		this.numVertices = numVertices;
		this.numOfFaces = numOfFaces;
		// Arrays are kept by reference, so later changes the caller makes to them show through the
		// getters.
		this.vertices = vertices;  
		this.vertexIndices = vertexIndices;
		this.faceMaterialIds = faceMaterialIds;
	}

	@Override
	public int getVertexCount() {
		return numVertices;
	}

	@Override
	public Point3d[] getVertices() {
		return vertices;
	}

	@Override
	public int[] getVertexIndices() {
		return vertexIndices;
	}

	@Override
	public int getFaceCount() {
		return numOfFaces;
	}

	@Override
	public Point3d[] getTextureVertices() {
		return new Point3d[0];
	}

	@Override
	public long[] getFaceMaterialIds() {
		// Null becomes a new zero-length array, so callers can loop over the result without a null
		// check.
		if (faceMaterialIds == null) {
			return new long[0];
		}
		return faceMaterialIds;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append(super.toString());
		result.append(IceAcDbUtilities.getMeshableString(this));
		return result.toString();
	}
}
