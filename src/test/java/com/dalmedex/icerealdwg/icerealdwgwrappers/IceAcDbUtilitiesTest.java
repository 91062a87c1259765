/*
 * Writes a Point3d array to a file with IceAcDbUtilities and reads it back as an equal array, and
 * checks that reading a missing file throws IOException.
 */
package com.dalmedex.icerealdwg.icerealdwgwrappers;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.io.IOException;

import javax.vecmath.Point3d;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IceAcDbUtilitiesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void serializedPointsComeBack() throws Exception {
        // The points include negative and zero coordinates; assertArrayEquals then compares
        // element by element, by value.
        Point3d[] points = {new Point3d(1, 2, 3), new Point3d(-4.5, 0, 6)};
        File file = folder.newFile("points.ser");
        IceAcDbUtilities.serializeArrayToFile(points, file);
        assertArrayEquals(points, (Point3d[]) IceAcDbUtilities.deserializeArrayFromFile(file));
    }

    /**
     * Any IOException subclass, FileNotFoundException included, satisfies the expected exception.
     */
    @Test(expected = IOException.class)
    public void missingFileThrows() throws Exception {
        IceAcDbUtilities.deserializeArrayFromFile(new File(folder.getRoot(), "missing.ser"));
    }
}
