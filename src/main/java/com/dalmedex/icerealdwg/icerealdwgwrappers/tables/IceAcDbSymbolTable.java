/*
 * Adds nothing to its parent beyond a constructor taking the native id.
 */
package com.dalmedex.icerealdwg.icerealdwgwrappers.tables;

import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbObject;

public class IceAcDbSymbolTable extends IceAcDbObject {
	public IceAcDbSymbolTable(long nativeId){
		super(nativeId);
	}
}
