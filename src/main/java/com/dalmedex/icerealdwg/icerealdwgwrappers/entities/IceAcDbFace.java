/*
 * A single four-cornered face built from a flat array of coordinates. It reports itself as a
 * one-face mesh whose four vertices are indexed 0 to 3. The per-edge visibility flags are stored
 * and returned but not used by the mesh getters. The face supplies no texture vertices and no face
 * materials.
 */
package com.dalmedex.icerealdwg.icerealdwgwrappers.entities;

import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcCmColor;
import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbMeshable;
import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbUtilities;

import javax.vecmath.Point3d;

public class IceAcDbFace extends IceAcDbEntity implements IceAcDbMeshable {

    private Point3d[] points = new Point3d[4];
    private boolean[] visible;

	public IceAcDbFace(long objectId, long blockId, long layerId,
			IceAcCmColor cmColor, long materialId, int materialType, double[] vertices, boolean[] visible) {
		super(objectId, blockId, layerId, cmColor, materialId, materialType);
		// Reads twelve doubles as x, y, z for each corner; for example, corner 2 comes from
		// vertices[6], [7] and [8]. An array shorter than 12 throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 4; i++) {
			points[i] = new Point3d(vertices[3 * i], vertices[3 * i + 1], vertices[3 * i + 2]);
		}
		this.visible = visible;
	}

	@Override
	public int getVertexCount() {
		return points.length;
	}

	@Override
	public Point3d[] getVertices() {
		return points;
	}

	@Override
	public int getFaceCount() {
		return 1;
	}

	@Override
	public int[] getVertexIndices() {
		// The layout is a vertex count followed by that many indices, here {4, 0, 1, 2, 3}. A new
		// array is built on each call.
		int[] vertexIndices = new int[5];
		vertexIndices[0] = 4;   // set number of vertices by type
		vertexIndices[1] = 0;
		vertexIndices[2] = 1;
		vertexIndices[3] = 2;
		vertexIndices[4] = 3;
		return vertexIndices;
	}

	@Override
	public Point3d[] getTextureVertices() {
		return new Point3d[0];
	}
	
	@Override
	public long[] getFaceMaterialIds() {
		return new long[0];
	}
	
	public boolean[] getVisible() {
		return this.visible;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append(super.toString());
		result.append(IceAcDbUtilities.getMeshableString(this));
		return result.toString();
	}

}
