/*
 * Holds one layer's settings as given to the constructor, exposes them read-only, and turns its
 * colour wrapper into a java.awt.Color on request.
 */
package com.dalmedex.icerealdwg.icerealdwgwrappers.tables;

import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcCmColor;

import java.awt.Color;

public class IceAcDbLayerTableRecord extends IceAcDbSymbolTableRecord {
	private String description;
	private long materialId;
	private int lineWeight;
	private boolean off;
	private boolean frozen;
	private boolean locked;
	private IceAcCmColor cmColor;

	public IceAcDbLayerTableRecord(long nativeId, String name, String description, IceAcCmColor cmColor,
			long materialId, boolean locked, boolean off, boolean frozen, int lineWeight) {
		super(nativeId, name);

		this.materialId = materialId;
		this.description = description;
		this.locked = locked;
		this.off = off;
		this.frozen = frozen;
		this.lineWeight = lineWeight;
		this.cmColor = cmColor;
	}

	public long getMaterialId() {
		return materialId;
	}

	public String getDescription() {
		return description;
	}

	public int getLineWeight() {
		return lineWeight;
	}

	public boolean isOff() {
		return off;
	}

	public boolean isFrozen() {
		return frozen;
	}

	public boolean isLocked() {
		return locked;
	}

	/**
	 * Delegates to the colour wrapper, so cmColor must not be null when this method or toString is
	 * called.
	 */
	public Color getColor() {
		return this.cmColor.getRgbColor();
	}

	@Override
	public String toString() {
		// Lists name, description, lock state, colour and material id, one per line; the off,
		// frozen and line weight values are left out.
		return super.toString() + "\n" + "[Name] : " + getName() + "\n" + "[Description] : " + getDescription() + "\n"
				+ "[Locked?] : " + isLocked() + "\n"
				+ "[Color] : " + getColor().toString() + "\n"
				+ "[Material Id] : " + materialId
				+ "\n";
	}
}
