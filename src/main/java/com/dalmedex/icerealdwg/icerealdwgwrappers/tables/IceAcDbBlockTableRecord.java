/*
 * Wraps one block record: its name, comments, path name, origin point and the entities it
 * contains. Entities are added after construction, and addToObjectMap passes the shared id-keyed
 * map to the record itself and then to each entity.
 */
package com.dalmedex.icerealdwg.icerealdwgwrappers.tables;

import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbObject;
import com.dalmedex.icerealdwg.icerealdwgwrappers.entities.IceAcDbEntity;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.vecmath.Point3f;

public class IceAcDbBlockTableRecord extends IceAcDbSymbolTableRecord {
	private String comments;
	private String pathName;
	private Point3f origin;
	private Set<IceAcDbEntity> entities = new HashSet<>();

	public IceAcDbBlockTableRecord(long nativeId, String name, String comments, String pathName, float x, float y,
			float z) {
		super(nativeId, name);
		this.comments = comments;
		this.pathName = pathName;
		// The three coordinates are packed into one Point3f, which getOrigin hands out directly,
		// so callers can modify it.
		this.origin = new Point3f(x, y, z);
	}

	public void addEntity(IceAcDbEntity ent) {
		this.entities.add(ent);
	}

	/**
	 * Returns the live set, so callers see and can change the record's entities.
	 */
	public Set<IceAcDbEntity> getEntities() {
		return this.entities;
	}

	public String getComments() {
		return comments;
	}

	public String getPathName() {
		return pathName;
	}

	public Point3f getOrigin() {
		return origin;
	}

	@Override
	public String toString() {
		return super.toString() + " Name: " + getName() + " Total Entities: " + this.entities.size();
	}

	public void addToObjectMap(Map<Long, IceAcDbObject> cache) {
		super.addToObjectMap(cache);
		for (IceAcDbEntity ent : this.entities) {
			ent.addToObjectMap(cache);
		}
	}

	@Override
	public Set<? extends IceAcDbObject> getChildren() {
		return this.entities;
	}

}
