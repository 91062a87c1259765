/*
 * Keeps the layer table's records in an unordered set, offers id lookups by linear scan, and feeds
 * the table and each record into a shared id-keyed map through addToObjectMap.
 */
package com.dalmedex.icerealdwg.icerealdwgwrappers.tables;

import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IceAcDbLayerTable extends IceAcDbSymbolTable {
	private Set<IceAcDbLayerTableRecord> layerTableRecords = new HashSet<>();

	public IceAcDbLayerTable(long nativeId) {
		super(nativeId);
	}

	public Set<IceAcDbLayerTableRecord> getLayers() {
		return layerTableRecords;
	}

	public void addLayerRecord(IceAcDbLayerTableRecord rec) {
		this.layerTableRecords.add(rec);
	}

	/**
	 * Returns null when no layer has this id; if several match, the first in iteration order wins.
	 */
	public String getLayerNameById(long id) {
		for (IceAcDbLayerTableRecord rec : this.layerTableRecords) {
			if (rec.getObjectId() == id)
				return rec.getName();
		}
		return null;
	}

	public IceAcDbLayerTableRecord getLayerById(long id) {
		for (IceAcDbLayerTableRecord rec : this.layerTableRecords) {
			if (rec.getObjectId() == id)
				return rec;
		}
		return null;
	}

	@Override
	public String toString() {
		return super.toString() + " Total LayerTableRecords: " + layerTableRecords.size();
	}

	/**
	 * The table itself goes in before its records.
	 */
	public void addToObjectMap(Map<Long, IceAcDbObject> cache) {
		super.addToObjectMap(cache);
		for (IceAcDbLayerTableRecord layer : this.layerTableRecords) {
			layer.addToObjectMap(cache);
		}
	}

	@Override
	public Set<? extends IceAcDbObject> getChildren() {
		// The same live set that getLayers returns, not a copy.
		return this.layerTableRecords;
	}

}
