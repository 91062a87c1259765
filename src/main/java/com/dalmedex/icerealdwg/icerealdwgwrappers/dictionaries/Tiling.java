package com.dalmedex.icerealdwg.icerealdwgwrappers.dictionaries;

/**
 * The five possibilities for the tiling method.
 * <i>InheritTiling</i>: Inherits the tiling from its context. <br></br>
 * <i>Tile</i>: Tiles the mapped texture continuously along the u direction
 * <br></br> <i>Crop</i>: Displays the mapped texture once, along the u
 * direction. Black is shown where other textures appear. <br></br>
 * <i>Clamp</i>: Displays the mapped texture once, along the u direction. The
 * outside colors are smeared along the outsides. <br></br> <i>Mirror</i>:
 * Tiles the mapped texture along the u direction. The image is reversed on
 * every other repetition.
 */
enum Tiling {
	/**
	 * Declaration order is the int encoding used for u and v tiling: 0 is InheritTiling and 4 is
	 * Mirror. Reordering changes every decoded value.
	 */
	InheritTiling, Tile, Crop, Clamp, Mirror
}
