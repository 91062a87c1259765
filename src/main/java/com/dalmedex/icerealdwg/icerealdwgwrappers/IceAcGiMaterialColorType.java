package com.dalmedex.icerealdwg.icerealdwgwrappers;

import com.dalmedex.icerealdwg.dwgdxfimport.DwgDxfImporter;
import com.dalmedex.icerealdwg.icerealdwgwrappers.dictionaries.IceAcDbMaterial;

import java.awt.Color;

/**
 * Enumerator collection for the AutoCAD(c) material color type. This
 * enumerator class handles what color to return based on what is required. 
 * AutoCAD(c) has two possibilities, inherit and override.
 */
public enum IceAcGiMaterialColorType {

	Inherit {
		@Override
		public Color getMaterialColor(DwgDxfImporter importer, IceAcDbEntityInterface entity, IceAcDbMaterial material) {
			// The material is ignored, and the entity's own color type (ByColor, ByLayer or
			// ByBlock) decides the color.
			return entity.getColorType().getColor(importer, entity);
		}
	},
	
	Override {
		@Override
		public Color getMaterialColor(DwgDxfImporter importer, IceAcDbEntityInterface entity, IceAcDbMaterial material) {
			// The entity is ignored. The material's stored RGB is used as is, even if that color's
			// index marks it ByLayer or ByBlock.
			return material.getDiffuseColor();
		}
	};
	
	/**
     * Get the enumerator-correct color of the entity, based on the material.
     *
     * @param importer The importer which contains the DXF-file, needed in order 
     * to have access to ALL information.
     * @param entity The entity, which uses the material.
     * @param material The material, which specifies the color to be returned.
     */
    public abstract Color getMaterialColor(DwgDxfImporter importer, IceAcDbEntityInterface entity, IceAcDbMaterial material);
}
