package com.dalmedex.icerealdwg.dwgdxfimport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbMeshable;
import com.dalmedex.icerealdwg.icerealdwgwrappers.dictionaries.IceAcDbMaterial;

import java.awt.Color;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.vecmath.Point3d;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The manager over the test drawing: in model space the block Chair, which holds a polyface mesh
 * and the nested block Leg with a 3DFACE, is inserted at 10,0,0 (reference 0x40) and mirrored
 * and turned at -10,0,0 (reference 0x44); beside them stand a 3DFACE, a polygon mesh and a MESH.
 */
public class DwgDxfImportManagerTest {

    private final StringWriter log = new StringWriter();
    private final WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), log);
    private DwgDxfImporter importer;
    private DwgDxfImportManager manager;

    @Before
    public void importDrawing() throws IOException {
        Logger.getRootLogger().addAppender(appender);
        importer = DwgDxfImporterTest.importDrawing(DwgDxfImporterTest.DRAWING);
        manager = new DwgDxfImportManager(importer);
    }

    @After
    public void removeAppender() {
        Logger.getRootLogger().removeAppender(appender);
    }

    /** The meshable entity of the given id, reached through the given model-space reference. */
    private IceAcDbMeshable meshable(long objectId, long referenceId) {
        for (IceAcDbMeshable mesh : manager.getAllMeshableEntities()) {
            long reference = mesh.getBlockReference() == null ? 0 : mesh.getBlockReference().getObjectId();
            if (mesh.getObjectId() == objectId && reference == referenceId) {
                return mesh;
            }
        }
        throw new AssertionError("no meshable entity " + objectId + " through " + referenceId);
    }

    private static void assertPoint(double x, double y, double z, Point3d actual) {
        assertEquals(actual.toString(), 0, new Point3d(x, y, z).distance(actual), 1e-12);
    }

    @Test
    public void meshableEntitiesAreTransformedThroughTheirReferences() {
        // Two insertions of the chair's mesh and of the leg's face, and three model-space meshes.
        assertEquals(7, manager.getAllMeshableEntities().size());
        IceAcDbMeshable face = meshable(0x50, 0);
        assertSame(importer.getIceAcDbBlockTable().getModelSpaceBlockRecord(),
                importer.getIceAcDbBlockTable().getBlockRecordById(face.getBlockId()));
        assertNull(face.getBlockReference());

        // Chair's base point 1,0,0 lands on the insertion point.
        IceAcDbMeshable chair = meshable(0x30, 0x40);
        assertEquals(new Point3d(10, 0, 0), chair.getVertices()[2]);
        assertEquals(new Point3d(10, 1, 0), chair.getVertices()[3]);
        assertArrayEquals(new int[] {4, 1, 2, 3, 4, 4, 1, 2, 3, 3}, chair.getVertexIndices());

        // Scale x by -1, then turn by 90 degrees: a mirror, so each face's winding is reversed.
        IceAcDbMeshable mirrored = meshable(0x30, 0x44);
        assertPoint(-10, 0, 0, mirrored.getVertices()[2]);
        assertPoint(-11, 0, 0, mirrored.getVertices()[3]);
        assertArrayEquals(new int[] {4, 4, 3, 2, 1, 4, 3, 3, 2, 1}, mirrored.getVertexIndices());

        // The leg inside the chair: its own 0,0,5 insertion, then the chair's.
        assertPoint(9, 0, 5, meshable(0x32, 0x40).getVertices()[0]);
        assertPoint(-10, 1, 5, meshable(0x32, 0x44).getVertices()[0]);
        assertEquals(0x20, meshable(0x32, 0x44).getBlockId());
        assertEquals(0x12, meshable(0x32, 0x44).getLayerId());
    }

    private static Map<Long, Integer> sizes(Map<Long, Set<IceAcDbMeshable>> groups) {
        Map<Long, Integer> sizes = new HashMap<Long, Integer>();
        for (Map.Entry<Long, Set<IceAcDbMeshable>> group : groups.entrySet()) {
            sizes.put(group.getKey(), group.getValue().size());
        }
        return sizes;
    }

    @Test
    public void groupsByMaterialLayerAndBlock() {
        Map<Long, Integer> byMaterial = new HashMap<Long, Integer>();
        byMaterial.put(0L, 3);
        byMaterial.put(0x62L, 2);
        byMaterial.put(0x63L, 1);
        byMaterial.put(0x64L, 1);
        assertEquals(byMaterial, sizes(manager.getGroupedMeshableEntities(IceAcDbMeshableGroupCriteria.ByMaterial)));

        // Entities within a block report the layer and block of their model-space reference.
        Map<Long, Integer> byLayer = new HashMap<Long, Integer>();
        byLayer.put(0x10L, 1);
        byLayer.put(0x11L, 3);
        byLayer.put(0x12L, 3);
        assertEquals(byLayer, sizes(manager.getGroupedMeshableEntities(IceAcDbMeshableGroupCriteria.ByLayer)));

        Map<Long, Integer> byBlock = new HashMap<Long, Integer>();
        byBlock.put(0x1FL, 3);
        byBlock.put(0x20L, 4);
        assertEquals(byBlock, sizes(manager.getGroupedMeshableEntities(IceAcDbMeshableGroupCriteria.ByBlock)));
    }

    @Test
    public void effectiveColourAndMaterial() {
        IceAcDbMeshable grid = meshable(0x51, 0);
        assertEquals(Color.RED, grid.getColorType().getColor(importer, grid));
        assertEquals(0x64, grid.getMaterialType().getMaterialId(importer, grid));

        // ByBlock: the green reference 0x40, and 0x44, ByLayer on the blue layer Glass.
        IceAcDbMeshable chair = meshable(0x30, 0x40);
        assertEquals(Color.GREEN, chair.getColorType().getColor(importer, chair));
        IceAcDbMeshable mirrored = meshable(0x30, 0x44);
        assertEquals(Color.BLUE, mirrored.getColorType().getColor(importer, mirrored));

        // The leg's material is ByBlock: 0x40 takes its layer's (Stone), 0x44 its own (Wood).
        IceAcDbMeshable leg = meshable(0x32, 0x40);
        assertEquals(0x64, leg.getMaterialType().getMaterialId(importer, leg));
        IceAcDbMeshable mirroredLeg = meshable(0x32, 0x44);
        assertEquals(0x63, mirroredLeg.getMaterialType().getMaterialId(importer, mirroredLeg));

        // Wood overrides the entity's colour; Stone inherits it.
        IceAcDbMaterial wood = importer.getIceAcDbMaterialDictionary().getMaterialById(0x63);
        assertEquals(new Color(0x8B, 0x45, 0x13), wood.getMaterialColorType().getMaterialColor(importer, chair, wood));
        IceAcDbMaterial stone = importer.getIceAcDbMaterialDictionary().getMaterialById(0x64);
        assertEquals(Color.GREEN, stone.getMaterialColorType().getMaterialColor(importer, chair, stone));
    }

    @Test
    public void showInfoPrintsTheDrawingsNames() {
        manager.showAllObjectInfo();
        String info = log.toString();
        for (String name : new String[] {"Walls", "Glass", "Chair", "Leg", "*Model_Space", "Wood", "Stone", "Global"}) {
            assertTrue(name, info.contains(name));
        }
        manager.showAllMeshableEntities();
        String meshes = log.toString().substring(info.length());
        assertTrue(meshes.contains("IceAcDbPolyFaceMesh") && meshes.contains("IceAcDbSubDMesh"));
        assertTrue(meshes.contains("[Face Count:] 2"));
    }

    @Test
    public void mainImportsTheSample() throws Exception {
        DwgDxfImportManager.main(new String[0]);
        assertTrue(log.toString().contains("The Drawing Unit is : Millimeters\n"));
        assertTrue(log.toString().contains("The number of meshable entities: 4\n"));
    }
}
