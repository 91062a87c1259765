package com.dalmedex.icerealdwg.icerealdwgwrappers.tables;

import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbObject;

/**
 * Base of the symbol table records, such as the block and layer records: an object that is known
 * by its name.
 */
public class IceAcDbSymbolTableRecord extends IceAcDbObject {
	private String name;

	public IceAcDbSymbolTableRecord(long nativeId, String name) {
		super(nativeId);
		this.name = name;
	}

	/**
	 * The record's name, as the table looks it up.
	 */
	@Override
	public String getName() {
		return name;
	}
}
