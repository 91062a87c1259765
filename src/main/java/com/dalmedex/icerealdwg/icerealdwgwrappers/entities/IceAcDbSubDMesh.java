/*
 * Holds a subdivision mesh's data as it is passed in: vertex and face counts, vertex array, flat
 * index array, per-face material ids and texture vertices. Of the mesh wrappers here, it is the
 * one that passes texture vertices through. The getters return the stored arrays by reference. A
 * null material or texture array comes back as a new empty array instead.
 */
package com.dalmedex.icerealdwg.icerealdwgwrappers.entities;

import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcCmColor;
import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbMeshable;
import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbUtilities;

import javax.vecmath.Point3d;

public class IceAcDbSubDMesh  extends IceAcDbEntity implements IceAcDbMeshable {
	
	/**
	 * The counts are stored as given and are not checked against the array lengths.
	 */
	private int numOfVertices;
	private int numOfFaces;
	private Point3d[] vertices;
	private int[] vertexIndices;
	private long[] faceMaterialIds;
	private Point3d[] textureVertices;

	public IceAcDbSubDMesh(long objectId, long blockId, long layerId,
			IceAcCmColor cmColor, long materialId, int materialType,
			int numVertices, int numOfFaces, Point3d[] vertices,
			int[] vertexIndices, long[] faceMaterialIds, Point3d[] textureVertices) {
		super(objectId, blockId, layerId, cmColor, materialId, materialType);
		this.numOfVertices = numVertices;
		this.numOfFaces = numOfFaces;
		// Arrays are kept by reference, so changes the caller makes later show through the
		// getters.
		this.vertices = vertices;
		this.vertexIndices = vertexIndices;
		this.faceMaterialIds = faceMaterialIds;
		this.textureVertices = textureVertices;
	}

	@Override
	public int getVertexCount() {
		return numOfVertices;
	}

	@Override
	public int getFaceCount() {
		return numOfFaces;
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
	public long[] getFaceMaterialIds() {
		// Null becomes a zero-length array, so callers can loop without a null check.
		if (faceMaterialIds == null) {
			return new long[0];
		}
		return faceMaterialIds;
	}
	
	@Override
	public Point3d[] getTextureVertices() {
		// The same null-to-empty rule as for the material ids.
		return textureVertices == null? new Point3d[0] : textureVertices; 
	}
	
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append(super.toString());
		result.append(IceAcDbUtilities.getMeshableString(this));
		return result.toString();
	}	
}
