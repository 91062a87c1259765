/*
 * A dictionary object that carries nothing beyond the object id held by its IceAcDbObject base.
 */
package com.dalmedex.icerealdwg.icerealdwgwrappers.dictionaries;

import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbObject;

public class IceAcDbDictionary extends IceAcDbObject {

	public IceAcDbDictionary(long objectId) {
		super(objectId);
	}
}
