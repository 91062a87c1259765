package com.dalmedex.icerealdwg.icerealdwgwrappers.dictionaries;

/**
 * The five possibilities for the projection method.
 * <i>InheritProjection</i>: Inherits the projection from its context. <br></br>
 * <i>Planar</i>: Projects the mapping along the z-axis of its world coordinate
 * system. <br></br> <i>Box</i>: Projects the mapping as an orthogonal
 * projection from a cube onto the object. <br></br> <i>Cylinder</i>: Projects
 * the mapping as a cylindrical projection onto the object. <br></br> <i>Sphere</i>:
 * Projects the mapping as a spherical projection onto the object. <br></br>
 *  
 */
enum Projection {
	/**
	 * Declaration order is the int encoding used by IceAcGiMapper: 0 is InheritProjection and 4 is
	 * Sphere. Reordering changes every decoded value.
	 */
	InheritProjection, Planar, Box, Cylinder, Sphere
}
