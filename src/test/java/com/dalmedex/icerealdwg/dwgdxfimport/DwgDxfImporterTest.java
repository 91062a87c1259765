/*
 * Imports the test drawing and checks, table by table, what the importer builds from it: layers
 * with their flags and colours, block records with their entities, block references with their
 * attributes, the material dictionary, the drawing unit and the id map. DRAWING and importDrawing
 * are package-visible because DwgDxfImportManagerTest imports through them too. Each test runs its
 * own import, so no state carries over between tests. The error test also shows that a failed
 * import leaves the importer empty and still usable for the next file.
 */
package com.dalmedex.icerealdwg.dwgdxfimport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalmedex.icerealdwg.RealDWGException;
import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcCmColorType;
import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbObject;
import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcGiMaterialColorType;
import com.dalmedex.icerealdwg.icerealdwgwrappers.dictionaries.IceAcDbMaterial;
import com.dalmedex.icerealdwg.icerealdwgwrappers.dictionaries.IceAcDbMaterialDictionary;
import com.dalmedex.icerealdwg.icerealdwgwrappers.dictionaries.IceAcDbMaterialType;
import com.dalmedex.icerealdwg.icerealdwgwrappers.dictionaries.IceAcGiMapper;
import com.dalmedex.icerealdwg.icerealdwgwrappers.entities.IceAcDbAttribute;
import com.dalmedex.icerealdwg.icerealdwgwrappers.entities.IceAcDbBlockReference;
import com.dalmedex.icerealdwg.icerealdwgwrappers.entities.IceAcDbEntity;
import com.dalmedex.icerealdwg.icerealdwgwrappers.entities.IceAcDbFace;
import com.dalmedex.icerealdwg.icerealdwgwrappers.entities.IceAcDbPolyFaceMesh;
import com.dalmedex.icerealdwg.icerealdwgwrappers.entities.IceAcDbPolygonMesh;
import com.dalmedex.icerealdwg.icerealdwgwrappers.entities.IceAcDbSubDMesh;
import com.dalmedex.icerealdwg.icerealdwgwrappers.entities.IceAcDbText;
import com.dalmedex.icerealdwg.icerealdwgwrappers.tables.IceAcDbBlockTable;
import com.dalmedex.icerealdwg.icerealdwgwrappers.tables.IceAcDbBlockTableRecord;
import com.dalmedex.icerealdwg.icerealdwgwrappers.tables.IceAcDbLayerTable;
import com.dalmedex.icerealdwg.icerealdwgwrappers.tables.IceAcDbLayerTableRecord;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Imports the hand-written drawing src/test/resources/drawing.dxf through the native stand-in.
 */
public class DwgDxfImporterTest {

    /**
     * A relative path, so the tests must run with the project root as the working directory.
     */
    static final File DRAWING = new File("src/test/resources/drawing.dxf");

    /**
     * Gives each test a fresh directory, removed afterwards, for the renamed copy and the binary
     * file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates a new importer and imports the file into it; the caller then reads the tables
     * through the importer's getters, and any failure of the import propagates.
     */
    static DwgDxfImporter importDrawing(File file) throws IOException {
        DwgDxfImporter importer = new DwgDxfImporter();
        importer.importDwgFile(file);
        return importer;
    }

    /**
     * Keys each entity of the record by its object id, so tests compare keySet against the
     * expected ids; if two entities shared an id, only the later one would be kept.
     */
    static Map<Long, IceAcDbEntity> entitiesById(IceAcDbBlockTableRecord record) {
        Map<Long, IceAcDbEntity> entities = new HashMap<Long, IceAcDbEntity>();
        for (IceAcDbEntity entity : record.getEntities()) {
            entities.put(entity.getObjectId(), entity);
        }
        return entities;
    }

    /**
     * The expected ids must be long literals such as 0x30L, because a Set of Long never equals a
     * set holding Integer values.
     */
    static Set<Long> ids(Long... ids) {
        return new HashSet<Long>(Arrays.asList(ids));
    }

    @Test
    public void importsLayers() throws IOException {
        IceAcDbLayerTable layers = importDrawing(DRAWING).getIceAcDbLayerTable();
        assertEquals(0x2, layers.getObjectId());
        assertEquals(3, layers.getLayers().size());
        assertEquals("0", layers.getLayerNameById(0x10));
        assertEquals(Color.WHITE, layers.getLayerById(0x10).getColor());

        IceAcDbLayerTableRecord walls = layers.getLayerById(0x11);
        assertEquals("Walls", walls.getName());
        assertEquals("Outer walls", walls.getDescription());
        assertEquals(Color.RED, walls.getColor());
        // 0x64 is the Stone material checked in importsMaterials.
        assertEquals(0x64, walls.getMaterialId());
        assertEquals(25, walls.getLineWeight());
        assertTrue(walls.isLocked());
        assertFalse(walls.isOff() || walls.isFrozen());

        // 62 -5: colour 5, off; 70 bit 1: frozen; no xdata and no 347.
        IceAcDbLayerTableRecord glass = layers.getLayerById(0x12);
        assertEquals(Color.BLUE, glass.getColor());
        assertTrue(glass.isOff() && glass.isFrozen());
        assertFalse(glass.isLocked());
        // A layer with no description or material reads as an empty string and as id 0, not as
        // null.
        assertEquals("", glass.getDescription());
        assertEquals(0, glass.getMaterialId());
    }

    @Test
    public void importsBlockRecordsWithTheirEntities() throws IOException {
        IceAcDbBlockTable blocks = importDrawing(DRAWING).getIceAcDbBlockTable();
        assertEquals(0x1, blocks.getObjectId());
        // The four records are model space 0x1F, Chair 0x20, Leg 0x21 and 0x1B.
        assertEquals(4, blocks.getAllBlockTableRecords().size());
        assertEquals(0x1F, blocks.getModelSpaceBlockRecord().getObjectId());
        assertEquals(0x20, blocks.getBlockRecordIdByName("Chair"));

        IceAcDbBlockTableRecord chair = blocks.getBlockRecordById(0x20);
        assertEquals("A chair", chair.getComments());
        assertEquals("chair.dxf", chair.getPathName());
        // The block's origin is a Point3f, while entity vertices are Point3d.
        assertEquals(new Point3f(1, 0, 0), chair.getOrigin());
        assertEquals(ids(0x30L, 0x31L), entitiesById(chair).keySet());
        assertEquals(ids(0x56L), entitiesById(blocks.getBlockRecordById(0x1B)).keySet());

        // VERTEX, SEQEND and ATTRIB records are not entities of a record.
        Map<Long, IceAcDbEntity> model = entitiesById(blocks.getModelSpaceBlockRecord());
        assertEquals(ids(0x40L, 0x44L, 0x50L, 0x51L, 0x52L, 0x53L, 0x54L, 0x55L),
                model.keySet());
        // Entities without a specific wrapper come back as the plain base class, so the exact
        // class is compared rather than instanceof.
        assertEquals(IceAcDbEntity.class, model.get(0x54L).getClass());
        assertEquals(IceAcDbEntity.class, model.get(0x55L).getClass());
        // Colour 30 from the palette (hue 30 degrees); 420 gives the RGB beside index 5.
        assertEquals(new Color(255, 128, 0), model.get(0x53L).getColor());
        assertEquals(new Color(0x12, 0x34, 0x56), model.get(0x54L).getColor());
        // A 420 true colour gives the ByColor type.
        assertEquals(IceAcCmColorType.ByColor, model.get(0x54L).getColorType());

        IceAcDbFace face = (IceAcDbFace) model.get(0x50L);
        // An entity lying directly in model space reports the model-space record 0x1F as its
        // block.
        assertEquals(0x1F, face.getBlockId());
        assertEquals(0x10, face.getLayerId());
        assertEquals(IceAcCmColorType.ByColor, face.getColorType());
        assertEquals(Color.RED, face.getColor());
        assertEquals(0x64, face.getMaterialId());
        assertEquals(IceAcDbMaterialType.ByMaterial, face.getMaterialType());
        assertEquals(new Point3d(2, 2, 0), face.getVertices()[2]);
        // 70 = 5 hides edges 0 and 2.
        assertTrue(Arrays.equals(new boolean[] {false, true, false, true}, face.getVisible()));

        IceAcDbPolygonMesh grid = (IceAcDbPolygonMesh) model.get(0x51L);
        assertEquals(6, grid.getVertexCount());
        assertEquals(2, grid.getFaceCount());
        assertEquals(new Point3d(1, 2, 1), grid.getVertices()[5]);
        // Both colour and material are ByLayer here, so the manager resolves them through the
        // grid's layer.
        assertEquals(IceAcCmColorType.ByLayer, grid.getColorType());
        assertEquals(IceAcDbMaterialType.ByLayer, grid.getMaterialType());

        // The 330 inside the reactors group is not the owner.
        IceAcDbSubDMesh mesh = (IceAcDbSubDMesh) model.get(0x52L);
        assertEquals(0x1F, mesh.getBlockId());
        assertEquals(4, mesh.getVertexCount());
        assertEquals(2, mesh.getFaceCount());
        assertEquals(new Point3d(3, 3, 0), mesh.getVertices()[2]);
        // Each face is its vertex count followed by zero-based indices: 3,0,1,2 and 3,0,2,3 are
        // two triangles sharing the edge from 0 to 2.
        assertArrayEquals(new int[] {3, 0, 1, 2, 3, 0, 2, 3}, mesh.getVertexIndices());

        IceAcDbText text = (IceAcDbText) model.get(0x53L);
        assertEquals("Hello", text.getTextString());
        assertEquals(new Point3d(1, 2, 3), text.getPosition());
        assertEquals(2.5, text.getHeight(), 0);
        // The rotation comes back in radians, so 90 degrees reads as pi/2.
        assertEquals(Math.PI / 2, text.getRotation(), 1e-12);

        // Polyface faces count from 1; a negative index is an invisible edge, and a triangle
        // repeats its third index.
        IceAcDbPolyFaceMesh chairMesh = (IceAcDbPolyFaceMesh) entitiesById(chair).get(0x30L);
        assertEquals(4, chairMesh.getVertexCount());
        assertEquals(2, chairMesh.getFaceCount());
        assertEquals(new Point3d(0, 0, 0.5), chairMesh.getVertices()[1]);
        assertEquals(new Point3d(1, 1, 0), chairMesh.getVertices()[3]);
        // A polyface built directly from an empty vertex array still reports a vertex array of
        // length one.
        assertEquals(1, new IceAcDbPolyFaceMesh(1, 2, 3, null, 0, 0, 0, 0, new Point3d[0],
                new int[0][]).getVertices().length);
        // Each face fills five slots, the count 4 and then four indices, so the triangle 1,2,3 is
        // written as 4,1,2,3,3.
        assertArrayEquals(new int[] {4, 1, 2, 3, 4, 4, 1, 2, 3, 3}, chairMesh.getVertexIndices());
        // ByBlock colour is resolved by the manager through the inserting reference.
        assertEquals(IceAcCmColorType.ByBlock, chairMesh.getColorType());

        // The face 0x32 in Leg 0x21 has a ByBlock material, which the manager resolves differently
        // for references 0x40 and 0x44.
        IceAcDbEntity legFace = entitiesById(blocks.getBlockRecordById(0x21)).get(0x32L);
        assertEquals(IceAcDbMaterialType.ByBlock, legFace.getMaterialType());
    }

    @Test
    public void importsReferencesWithTheirAttributes() throws IOException {
        IceAcDbBlockTable blocks = importDrawing(DRAWING).getIceAcDbBlockTable();
        IceAcDbBlockReference reference = (IceAcDbBlockReference) entitiesById(
                blocks.getModelSpaceBlockRecord()).get(0x40L);
        assertEquals(0x20, reference.getBlockTableRecordId());
        // The attribute ids are Integers in file order, and getAttributes follows that same order:
        // index 0 is MAKER and index 1 is PRICE.
        assertEquals(Arrays.asList(0x41, 0x42), reference.getAttributeIds());
        IceAcDbAttribute maker = reference.getAttributes().get(0);
        assertEquals("MAKER", maker.getTag());
        assertEquals("Acme", maker.getTextString());
        assertEquals(new Point3d(10, 1, 0), maker.getPosition());
        assertEquals(0.5, maker.getHeight(), 0);
        assertEquals(Math.PI / 2, maker.getRotation(), 1e-12);
        assertFalse(maker.isInvisible());
        IceAcDbAttribute price = reference.getAttributes().get(1);
        assertEquals("PRICE", price.getTag());
        assertEquals("12", price.getTextString());
        assertTrue(price.isInvisible());
        // An attribute reports its owning reference 0x40 as its block, not a block record.
        assertEquals(0x40, price.getBlockId());
    }

    @Test
    public void importsMaterials() throws IOException {
        IceAcDbMaterialDictionary materials = importDrawing(DRAWING).getIceAcDbMaterialDictionary();
        assertEquals(0x5F, materials.getObjectId());
        // The dictionary records the Global material separately; the map holds five materials.
        assertEquals(0x60, materials.getGlobalMaterialId());
        assertEquals(5, materials.getMaterialMap().size());

        // The normal map repeats 3, 43, 73, 74 and 75 after the diffuse map's.
        IceAcDbMaterial wood = materials.getMaterialById(0x63);
        assertEquals("Wood", wood.getMaterialName());
        // Override makes Wood's diffuse colour replace the entity's colour, while Stone's Inherit
        // keeps the entity's colour, as the manager test checks.
        assertEquals(IceAcGiMaterialColorType.Override, wood.getMaterialColorType());
        assertEquals(new Color(0x8B, 0x45, 0x13), wood.getDiffuseColor());
        assertEquals("wood.jpg", wood.getDiffuseImage());
        IceAcGiMapper woodMapper = wood.getDiffuseImageMapper();
        // The projection and tiling values are compared by their text through String.valueOf.
        assertEquals("Box", String.valueOf(woodMapper.getProjection()));
        assertEquals("Tile", String.valueOf(woodMapper.getUTiling()));
        assertEquals("Tile", String.valueOf(woodMapper.getVTiling()));
        assertEquals(1, woodMapper.getAutoTransform());
        assertEquals(2, woodMapper.getTransform().m11, 0);
        // When a material has no transparency, the value reads as 0 and the image name as an empty
        // string.
        assertEquals(0, wood.getTransparency(), 0);
        assertEquals("", wood.getTransparencyImage());
        // Wood still returns a bump mapper, and its transform's m00 is 1.
        assertEquals(1, wood.getBumpImageMapper().getTransform().m00, 0);

        IceAcDbMaterial stone = materials.getMaterialById(0x64);
        assertEquals(IceAcGiMaterialColorType.Inherit, stone.getMaterialColorType());
        assertEquals(Color.BLUE, stone.getDiffuseColor());
        assertEquals(0.75, stone.getTransparency(), 1e-12);
        assertEquals("alpha.png", stone.getTransparencyImage());
        assertEquals("Planar", String.valueOf(stone.getTransparencyImageMapper().getProjection()));
        assertEquals("Clamp", String.valueOf(stone.getTransparencyImageMapper().getUTiling()));
        assertEquals("bump.png", stone.getBumpImage());
        assertEquals("Sphere", String.valueOf(stone.getBumpImageMapper().getProjection()));
        assertEquals("Mirror", String.valueOf(stone.getBumpImageMapper().getVTiling()));
        assertEquals(2, stone.getBumpImageMapper().getAutoTransform());
        assertEquals(0.5, stone.getReflectivity(), 0);
        // An unset diffuse image reads as an empty string, not as null.
        assertEquals("", stone.getDiffuseImage());
    }

    @Test
    public void dwgNameImportsAlike() throws IOException {
        // newFile has already created the file, so the copy needs REPLACE_EXISTING or Files.copy
        // would throw FileAlreadyExistsException.
        File dwg = folder.newFile("drawing.DWG");
        Files.copy(DRAWING.toPath(), dwg.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Neither the upper-case name nor the .DWG extension changes what is read: the text
        // content yields the same tables.
        DwgDxfImporter importer = importDrawing(dwg);
        assertEquals(3, importer.getIceAcDbLayerTable().getLayers().size());
        // Eight entities, the same ids listed in importsBlockRecordsWithTheirEntities.
        assertEquals(8, importer.getIceAcDbBlockTable().getModelSpaceBlockRecord().getEntities().size());
        assertEquals(5, importer.getIceAcDbMaterialDictionary().getMaterialMap().size());
    }

    @Test
    public void fileThatIsNotDxfFailsAsTheJavaCodeSays() throws IOException {
        File binary = folder.newFile("binary.dwg");
        // The content is not DXF text, so the import must fail.
        Files.write(binary.toPath(), new byte[] {'A', 'C', '1', '0', '3', '2', 0, 0, 1, 2, (byte) 0xFF});
        DwgDxfImporter importer = new DwgDxfImporter();
        try {
            importer.importDwgFile(binary);
            fail("a binary file is imported");
        } catch (RealDWGException expected) {
            // The failure message names the file's absolute path.
            assertTrue(expected.getMessage().contains(binary.getAbsolutePath()));
        }
        // Nothing is kept from the failed import: the layer table stays null.
        assertNull(importer.getIceAcDbLayerTable());
        try {
            // A null file is rejected with IllegalArgumentException and this exact message.
            importer.importDwgFile(null);
            fail("null is imported");
        } catch (IllegalArgumentException expected) {
            assertEquals("File name cannot be null.", expected.getMessage());
        }
        try {
            // A file that does not exist gives FileNotFoundException, not RealDWGException.
            importer.importDwgFile(new File(folder.getRoot(), "missing.dxf"));
            fail("a missing file is imported");
        } catch (FileNotFoundException expected) {
            assertTrue(expected.getMessage().startsWith("File not found"));
        }
        // A failed open keeps nothing: the next import reads its own drawing.
        importer.importDwgFile(DRAWING);
        // After the earlier failures, importing the real drawing into the same importer yields all
        // three layers.
        assertEquals(3, importer.getIceAcDbLayerTable().getLayers().size());
    }

    @Test
    public void drawingUnitComesFromInsunits() throws IOException {
        DwgDxfImportManager manager = new DwgDxfImportManager(importDrawing(DRAWING));
        // The drawing's unit maps to millimeter, and its toString gives the plural name that the
        // manager writes in its log line.
        assertEquals(IceAcDbUnit.millimeter, manager.getDrawingUnit());
        assertEquals("Millimeters", manager.getDrawingUnit().toString());
    }

    @Test
    public void objectMapHoldsEveryRecordAndEntityById() throws IOException {
        DwgDxfImporter importer = importDrawing(DRAWING);
        Map<Long, IceAcDbObject> map = new HashMap<Long, IceAcDbObject>();
        // addToObjectMap fills the caller's map. Only the layer and block tables are added here,
        // so materials and the attributes 0x41 and 0x42 are not counted. The twelve entities are
        // model space's eight, Chair's two, Leg's 0x32 and 0x1B's 0x56.
        importer.getIceAcDbLayerTable().addToObjectMap(map);
        importer.getIceAcDbBlockTable().addToObjectMap(map);
        // Two tables, three layers, four block records and twelve entities.
        assertEquals(21, map.size());
        // Records are found by their id and identified by getName.
        assertEquals("Walls", map.get(0x11L).getName());
        assertEquals("Leg", map.get(0x21L).getName());
        assertTrue(map.get(0x32L) instanceof IceAcDbFace);
        assertTrue(map.get(0x1L) instanceof IceAcDbBlockTable);
    }
}
