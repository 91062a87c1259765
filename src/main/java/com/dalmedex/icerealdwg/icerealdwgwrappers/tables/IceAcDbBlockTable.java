/*
 * Keeps the block table's records in an unordered set and answers lookups by id or name, each a
 * linear scan returning the first match in the set's iteration order. addToObjectMap hands the
 * table, then each record, the same id-keyed map.
 */
package com.dalmedex.icerealdwg.icerealdwgwrappers.tables;

import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbObject;
import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbUtilities;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IceAcDbBlockTable extends IceAcDbSymbolTable {
	/**
	 * Membership follows the records' equals and hashCode, so adding one equal to a record already
	 * held changes nothing.
	 */
	private Set<IceAcDbBlockTableRecord> blockTableRecords = new HashSet<>();

	public IceAcDbBlockTable(long nativeId) {
		super(nativeId);
	}

	/**
	 * Returns the live set, not a copy, so changes made by the caller alter the table.
	 */
	public Set<IceAcDbBlockTableRecord> getAllBlockTableRecords() {
		return blockTableRecords;
	}

	public void addBlockRecord(IceAcDbBlockTableRecord rec) {
		this.blockTableRecords.add(rec);
	}

	public String getBlockRecordNameById(long id) {
		for (IceAcDbBlockTableRecord rec : this.blockTableRecords) {
			if (rec.getObjectId() == id)
				return rec.getName();
		}
		return null;
	}

	/**
	 * The name match is case-sensitive, and 0 rather than null is returned when no record has this
	 * name.
	 */
	public long getBlockRecordIdByName(String name) {
		for (IceAcDbBlockTableRecord rec : this.blockTableRecords) {
			if (rec.getName().equals(name))
				return rec.getObjectId();
		}
		return 0;
	}

	public IceAcDbBlockTableRecord getBlockRecordById(long id) {
		for (IceAcDbBlockTableRecord rec : this.blockTableRecords) {
			if (rec.getObjectId() == id)
				return rec;
		}
		return null;
	}
	
	/**
	 * Unlike the name lookup above, this test ignores case; returns null if no record matches.
	 */
	public IceAcDbBlockTableRecord getModelSpaceBlockRecord() {
		for (IceAcDbBlockTableRecord rec : this.blockTableRecords) {
			if (rec.getName().equalsIgnoreCase(IceAcDbUtilities.MODEL_SPACE_BLOCK_NAME))
				return rec;
		}
		return null;
	}

	public boolean isModelSpace(String name) {
		return name.equalsIgnoreCase(IceAcDbUtilities.MODEL_SPACE_BLOCK_NAME);
	}

	@Override
	public String toString() {
		return super.toString() + " Total blockTableRecords: " + blockTableRecords.size();
	}

	public void addToObjectMap(Map<Long, IceAcDbObject> cache) {
		super.addToObjectMap(cache);
		for (IceAcDbBlockTableRecord blockRecord : this.blockTableRecords) {
			blockRecord.addToObjectMap(cache);
		}
	}

	@Override
	public Set<? extends IceAcDbObject> getChildren() {
		return this.blockTableRecords;
	}
}
