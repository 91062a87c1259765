package com.dalmedex.icerealdwg.icerealdwgwrappers;

import com.dalmedex.icerealdwg.dwgdxfimport.DwgDxfImporter;
import com.dalmedex.icerealdwg.icerealdwgwrappers.entities.IceAcDbBlockReference;
import com.dalmedex.icerealdwg.icerealdwgwrappers.tables.IceAcDbLayerTableRecord;

import java.awt.Color;

/**
 * Enumerator collection for the AutoCAD(c) color type. This enumerator class
 * handles what color to return based on what is required. AutoCAD(c) has 3
 * possibilities, by block, by color and by layer.
 *
 */
public enum IceAcCmColorType {

    /**
     * Uses the entity's own color with no further lookup.
     */
    ByColor {
        @Override
        public Color getColor(DwgDxfImporter importer, IceAcDbEntityInterface entity) {
            return entity.getColor();
        }
    },
    
    ByLayer {
        @Override
        public Color getColor(DwgDxfImporter importer, IceAcDbEntityInterface entity) {
            // Resolves through the layer table by the entity's layer id and uses that layer's
            // color.
            IceAcDbLayerTableRecord layer = importer.getIceAcDbLayerTable().getLayerById(entity.getLayerId());
            return layer.getColor();
        }
    },

    ByBlock {
        @Override
        public Color getColor(DwgDxfImporter importer, IceAcDbEntityInterface entity) {
            IceAcDbBlockReference blkRef = entity.getBlockReference();
            // An entity outside any block reference has nothing to inherit from, so it falls back
            // to white (255, 255, 255).
            if (blkRef == null) {
                return Color.WHITE;
            } else {
                // Resolves the block reference by its own color type. A nested ByBlock keeps
                // climbing the chain of references until one is ByColor or ByLayer, or has no
                // parent reference.
                IceAcCmColorType blkRefColorType = blkRef.getColorType();
                return blkRefColorType.getColor(importer, blkRef);
            }
        }
    };
   
   
    /**
     * Get the enumerator-correct color of the entity.
     *
     * @param importer The importer which contains the DXF-file, needed here in
     * order to have access to ALL information.
     * @param entity The entity, which color information we need.
     */
    public abstract Color getColor(DwgDxfImporter importer, IceAcDbEntityInterface entity);
}
