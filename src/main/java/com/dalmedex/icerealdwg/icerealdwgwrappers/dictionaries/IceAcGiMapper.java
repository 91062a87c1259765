package com.dalmedex.icerealdwg.icerealdwgwrappers.dictionaries;

import javax.vecmath.Matrix4d;

/**
 * Helper object holding the texture mapping parameters of a material map.
 * The enumerators for the cases are as follows:
 * 
 * <ul>
 * <li><code>Projection.InheritProjection</code>: Inherits the projection from its context.</li>
 * <li><code>Projection.Planar</code>: Projects the mapping along the z-axis of its world coordinate system.</li>
 * <li><code>Projection.Box</code>: Projects the mapping as an orthogonal projection from a cube onto the object.</li>
 * <li><code>Projection.Cylinder</code>: Projects the mapping as a cylindrical projection onto the object.</li>
 * <li><code>Projection.Sphere</code>: Projects the mapping as a spherical projection onto the object.</li>
 * </ul>
 * 
 * <ul>
 * <li><code>Tiling.InheritTiling</code>: Inherits the tiling from its context.</li>
 * <li><code>Tiling.Tile</code>: Tiles the mapped texture continuously along the u direction</li>
 * <li><code>Tiling.Crop</code>: Displays the mapped texture once, along the u direction. Black is shown where other textures appear.</li>
 * <li><code>Tiling.Clamp</code>: Displays the mapped texture once, along the u direction. The outside colors are smeared along the outsides.</li>
 * <li><code>Tiling.Mirror</code>: Tiles the mapped texture along the u direction. The image is reversed on every other repetition.</li>

 * </ul>
 * 
 */
public class IceAcGiMapper {

	private Matrix4d transform;
	/**
	 * Projection and tiling are kept as raw ints and decoded on each get. Valid values are 0 to 4.
	 */
	private int projection, uTiling, vTiling, autoTransform;

	/**
	 * Argument order differs from the field order: autoTransform comes second and tiling comes
	 * last.
	 */
	public IceAcGiMapper(Matrix4d transform, int autoTransform, int projection, int uTiling, int vTiling) {
		this.transform = transform;
		this.projection = projection;
		this.uTiling = uTiling;
		this.vTiling = vTiling;
		this.autoTransform = autoTransform;
	}

	public int getAutoTransform() {
		// Returned undecoded as stored.
		return autoTransform;
	}
    
	/**
	 * Get the transform matrix of the mapper.
	 * @return the transform matrix.
	 */
	public Matrix4d getTransform() {
		// Returns the stored instance, so changes to it affect this mapper.
		return transform;
	}

	/**
	 * Get one of the five possibilities for the projection technique.
	 * @return <code>Projection</code> for the projection method.
	 */
	public Projection getProjection() {
		// The int is an ordinal into Projection, e.g. 2 gives Box. A value outside 0 to 4 throws
		// ArrayIndexOutOfBoundsException.
		return Projection.values()[projection];
	}

	/**
	 * Get one of the five possibilities for the tiling method in the u-direction.
	 * @return <code>Tiling</code> for the tiling method.
	 */
	public Tiling getUTiling() {
		// The int is an ordinal into Tiling, e.g. 3 gives Clamp. A value outside 0 to 4 throws
		// ArrayIndexOutOfBoundsException.
		return Tiling.values()[uTiling];
	}

	/**
	 * Get one of the five possibilities for the tiling method in the v-direction.
	 * @return <code>Tiling</code> for the tiling method.
	 */
	public Tiling getVTiling() {
		// Same decoding as getUTiling, applied to the v direction.
		return Tiling.values()[vTiling];
	}
}
