package com.dalmedex.icerealdwg.icerealdwgwrappers.entities;

import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcCmColor;
import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbMeshable;
import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbUtilities;

import javax.vecmath.Point3d;

public class IceAcDbPolyFaceMesh extends IceAcDbEntity implements IceAcDbMeshable {

	private int numFaces;
	private int numVertices;
	private Point3d[] vertices;
	private int[][] faces;

	public IceAcDbPolyFaceMesh(long objectId, long blockId, long layerId,
			IceAcCmColor cmColor, long materialId, int materialType,
			int numFaces, int numVertices, Point3d[] vertices, int[][] faces) {
		super(objectId, blockId, layerId, cmColor, materialId, materialType);
		this.numFaces = numFaces;
		this.numVertices = numVertices;
		// Face indices count from 1, so the vertices are copied one slot up behind an origin in
		// slot 0; the caller's array is left as it is.
		this.vertices = new Point3d[vertices.length + 1];
		System.arraycopy(vertices, 0, this.vertices, 1, vertices.length);
		this.faces = faces;
		this.vertices[0] = new Point3d();
		
	}
	
	@Override
	public int getFaceCount() {
		return numFaces;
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
		// Five ints per face, the count then four indices, so 2 faces give 10 entries. The size
		// follows faces.length, not numFaces, and each faces[i] needs at least four entries.
		int[] vertexIndices = new int[faces.length * 5];  // all faces are squares
		for (int i = 0; i < faces.length; i++) { // for each face
			vertexIndices[i * 5] = 4;  // all faces are squares / have 4 vertices
			for (int j = 0; j < 4; j++) {  // for each vertex of face i
				vertexIndices[i * 5 + 1 + j] = faces[i][j];  // get vertex indices for face i, vertices j
			}
		}
		return vertexIndices;
	}


	@Override
	public Point3d[] getTextureVertices() {
		return new Point3d[0];
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append(super.toString());
		result.append(IceAcDbUtilities.getMeshableString(this));
		return result.toString();
	}

	@Override
	public long[] getFaceMaterialIds() {
		return new long[0];
	}	
}
