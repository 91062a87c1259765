/*
 * A grid mesh of meshM rows by meshN columns, with its vertices stored row by row in one array.
 * The vertex count, face count and quad index list are all computed from the two dimensions, not
 * from the array length. Each grid cell becomes one quad face.
 */
package com.dalmedex.icerealdwg.icerealdwgwrappers.entities;

import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcCmColor;
import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbMeshable;
import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbUtilities;

import javax.vecmath.Point3d;

public class IceAcDbPolygonMesh extends IceAcDbEntity implements IceAcDbMeshable {

	private Point3d[] vertices;
	private int meshM;
	private int meshN;

	public IceAcDbPolygonMesh(long objectId, long blockId, long layerId,
			IceAcCmColor cmColor, long materialId, int materialType, int meshM, int meshN, Point3d[] vertices) {
		super(objectId, blockId, layerId, cmColor, materialId, materialType);
		this.vertices = vertices;
		this.meshM = meshM;
		this.meshN = meshN;
	}

	@Override
	public int getVertexCount() {
		// For example, a 3 by 4 grid gives 12 vertices.
		return meshM * meshN;
	}

	@Override
	public int getFaceCount() {
		// A 3 by 4 grid has 2 * 3 = 6 cells. A dimension of 1 gives zero faces.
		return (meshM - 1) * (meshN - 1);
	}

	@Override
	public Point3d[] getVertices() {
		return vertices;
	}

	@Override
	public int[] getVertexIndices() {
		// Five ints per face: the count 4 followed by four vertex indices. If one dimension is 0
		// and the other is greater than 1, the size is negative and NegativeArraySizeException is
		// thrown.
		int[] indices = new int[(meshM - 1) * (meshN - 1) * 5];
		
		int i = 0;
		for (int m = 0; m < meshM - 1; m++) {
			for (int n = 0; n < meshN - 1; n++) {
				indices[i++] = 4; // Set number of vertices for mesh face (it's a quad)
				// The corners go round cell (m, n) as (m,n), (m+1,n), (m+1,n+1), (m,n+1). For
				// meshN = 4, the cell at m = 0, n = 1 gives 1, 5, 6, 2.
				indices[i++] = m * meshN + n;
				indices[i++] = (m + 1) * meshN + n;
				indices[i++] = (m + 1) * meshN + n + 1;
				indices[i++] = m * meshN + n + 1;
			}
		}
		return indices;
	}

	@Override
	public Point3d[] getTextureVertices() {
		return new Point3d[0];
	}
	
	@Override
	public long[] getFaceMaterialIds() {
		return new long[0];
	}
	
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append(super.toString());
		result.append(IceAcDbUtilities.getMeshableString(this));
		return result.toString();
	}
}
