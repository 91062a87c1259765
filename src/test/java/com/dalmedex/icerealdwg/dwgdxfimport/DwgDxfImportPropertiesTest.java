/*
 * Checks that the import settings' setters accept only values within their range and keep the
 * current value on a rejected one, and that drawing units are looked up by their numeric code with
 * a fallback.
 */
package com.dalmedex.icerealdwg.dwgdxfimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dalmedex.icerealdwg.RealDWGException;

import org.junit.Test;

public class DwgDxfImportPropertiesTest {

    @Test
    public void rangeCheckKeepsTheOldValue() {
        DwgDxfImportProperties properties = new DwgDxfImportProperties();
        // Both ends of the 0 to 65535 range are accepted, so the bounds are inclusive.
        properties.setFaceterMinUGrid(0);
        properties.setFaceterMinVGrid(65535);
        assertEquals(0, properties.getFaceterMinUGrid());
        assertEquals(65535, properties.getFaceterMinVGrid());
        // A rejected value throws RealDWGException and leaves the setting as it was: on a new
        // instance that is 2 for the mesh type and 1 for the max grid.
        try {
            properties.setFaceterMeshType(-1);
            fail("below 0 is accepted");
        } catch (RealDWGException expected) {
            assertEquals(2, properties.getFaceterMeshType());
        }
        try {
            properties.setFaceterMaxGrid(65536);
            fail("past 65535 is accepted");
        } catch (RealDWGException expected) {
            assertEquals(1, properties.getFaceterMaxGrid());
        }
    }

    @Test
    public void unitByKValue() {
        assertEquals(IceAcDbUnit.millimeter, IceAcDbUnit.getUnitByKValue(4));
        // A code with no unit falls back to inch rather than failing or returning null.
        assertEquals(IceAcDbUnit.inch, IceAcDbUnit.getUnitByKValue(99));
        IceAcDbUnit microinch = IceAcDbUnit.getUnitByKValue(8);
        assertEquals("Microinches", microinch.toString());
        assertEquals(0.000001, microinch.getFactor(), 1e-12);
        // The factors relate as the units do: a mil is a thousand microinches.
        assertEquals(1000 * microinch.getFactor(), IceAcDbUnit.mil.getFactor(), 1e-12);
    }
}
