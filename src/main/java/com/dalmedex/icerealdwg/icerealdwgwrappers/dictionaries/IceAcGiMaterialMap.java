package com.dalmedex.icerealdwg.icerealdwgwrappers.dictionaries;

/**
 * A material map: the image and the mapper used to apply it.
 */
public class IceAcGiMaterialMap {
	private String imageString;
	private IceAcGiMapper mapper;

	public IceAcGiMaterialMap(String imageString, IceAcGiMapper mapper) {
		// Both are stored unchecked; IceAcDbMaterial reads them directly.
		this.imageString = imageString;
		this.mapper = mapper;
	}

	public String getImageString() {
		return imageString;
	}

	public IceAcGiMapper getMapper() {
		return mapper;
	}
}
