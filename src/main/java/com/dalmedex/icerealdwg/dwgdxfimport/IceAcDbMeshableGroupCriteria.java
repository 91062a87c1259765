package com.dalmedex.icerealdwg.dwgdxfimport;

import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbMeshable;

/**
 * The Enum IceAcDbMeshableGroupCriteria. Grouping criteria for IceAcDbMeshable
 * entities.
 * <p>
 * ByMaterial
 * <p>
 * ByLayer
 * <p>
 * ByBlock
 */
public enum IceAcDbMeshableGroupCriteria {

    ByMaterial {
        @Override
        public long getId(IceAcDbMeshable entity) {
            return entity.getMaterialId();
        }
    },
    ByLayer {
        @Override
        public long getId(IceAcDbMeshable entity) {
            return entity.getLayerId();
        }
    },
    ByBlock {
        @Override
        public long getId(IceAcDbMeshable entity) {
            return entity.getBlockId();
        }

    };

    /**
     * Gets the id.
     * 
     * @param entity
     *            the entity
     * @return the id
     */
    public abstract long getId(IceAcDbMeshable entity);

}
