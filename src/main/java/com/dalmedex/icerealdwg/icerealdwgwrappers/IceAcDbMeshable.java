package com.dalmedex.icerealdwg.icerealdwgwrappers;

import javax.vecmath.Point3d;

/**
 * This interface is used to represent mesh objects.
 * 
 */
public interface IceAcDbMeshable extends IceAcDbEntityInterface {

	public int      getVertexCount();
	public Point3d[] getVertices(); 

	public int      getFaceCount();
	/**
	 * Flat face list: each face is its vertex count followed by that many indices into
	 * getVertices.
	 */
	public int[]    getVertexIndices();

	public Point3d[] getTextureVertices();
	public long[]    getFaceMaterialIds();
}
