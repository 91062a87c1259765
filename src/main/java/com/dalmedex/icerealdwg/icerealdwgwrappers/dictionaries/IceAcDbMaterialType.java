package com.dalmedex.icerealdwg.icerealdwgwrappers.dictionaries;

import com.dalmedex.icerealdwg.dwgdxfimport.DwgDxfImporter;
import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbEntityInterface;
import com.dalmedex.icerealdwg.icerealdwgwrappers.entities.IceAcDbBlockReference;
import com.dalmedex.icerealdwg.icerealdwgwrappers.tables.IceAcDbLayerTableRecord;

/**
 * Enumerator collection for the AutoCAD(c) material type. 
 * This enumerator class handles what material to return based on what
 * is required.
 */
 public enum IceAcDbMaterialType {
	ByMaterial {
		@Override
		public long getMaterialId(DwgDxfImporter importer, IceAcDbEntityInterface entity) {
			// Uses the material id stored on the entity itself.
			return entity.getMaterialId();
		}
	},
	ByLayer {
		@Override
		public long getMaterialId(DwgDxfImporter importer, IceAcDbEntityInterface entity) {
			// Uses the material id of the layer found by the entity's layer id.
			IceAcDbLayerTableRecord layer = importer.getIceAcDbLayerTable().getLayerById(entity.getLayerId());
			return layer.getMaterialId();
		}
	},
	ByBlock {
		@Override
		public long getMaterialId(DwgDxfImporter importer, IceAcDbEntityInterface entity) {
			IceAcDbBlockReference blkRef = entity.getBlockReference();
			if (blkRef == null) {
				// Without a block reference there is nothing to inherit, so the dictionary's
				// global material id applies.
				return importer.getIceAcDbMaterialDictionary().getGlobalMaterialId();
			} else {
				// Resolves the reference by its own material type; nested ByBlock references
				// recurse up the chain like IceAcCmColorType.ByBlock.
				return blkRef.getMaterialType().getMaterialId(importer, blkRef);
			}
		}
	};
  
	/**
     * Get the enumerator-correct material of the entity.
     *
     * @param importer The importer which contains the DXF-file, needed here in
     * order to have access to ALL information.
     * @param entity The entity, which material information we need.
     */
    public abstract long getMaterialId(DwgDxfImporter importer, IceAcDbEntityInterface entity);  
}
