package com.dalmedex.icerealdwg.icerealdwgwrappers.dictionaries;

import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class IceAcDbMaterialDictionary extends IceAcDbDictionary {
	private HashMap<Long, IceAcDbMaterial> materialMap;
	private long globalMaterialId;
        
	/**
	 * Create material dictionary with an empty material map
	 * and a global materialId.
	 */
	public IceAcDbMaterialDictionary(long objectId, long globalMaterialId) {
		super(objectId);
                // Starts empty; materials arrive through addMaterial.
                this.materialMap = new HashMap<>();
		this.globalMaterialId = globalMaterialId;
	}
	
	public HashMap<Long, IceAcDbMaterial> getMaterialMap() {
		// Returns the live map, so changes made by callers are visible to getMaterialById.
		return materialMap;
	}
        
        public void addMaterial(long objectId, IceAcDbMaterial material) {
                // A second material with the same id replaces the first.
                materialMap.put(objectId, material);
        }
	
        /**
         * Return the material entity belonging to materialId
         * @param id the materialId of the material in the file
         * @return the IceAcDbMaterial entity
         */
	public IceAcDbMaterial getMaterialById(final long id) {
		// Returns null for an id not in the map.
		return materialMap.get(id);
	}
	
	public long getGlobalMaterialId() {
		// Used by IceAcDbMaterialType.ByBlock when an entity has no block reference.
		return globalMaterialId;
	}
	
	/**
	 * The children of the dictionary are all of its materials.
	 */
	public Set<? extends IceAcDbObject> getChildren() {
		// Builds a new set on each call, in HashSet order.
		Set<IceAcDbMaterial> materials = new HashSet<IceAcDbMaterial>();
		for (IceAcDbMaterial material : materialMap.values()) {
			materials.add(material);
		}
		return materials;
	}
	
	public String toString() {
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append(" Total Number of Materials: " + materialMap.size());
		return sb.toString();
	}
}
