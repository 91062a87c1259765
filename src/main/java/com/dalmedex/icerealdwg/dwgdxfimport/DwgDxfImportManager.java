/*
 * Walks the imported drawing's model space once, during construction, and collects every meshable
 * entity into one set, going into block references recursively. Entities owned directly by model
 * space are added as they are. Entities found inside a block definition are wrapped in
 * IceAcDbMeshEntityWithinBlock, together with the product of all insertion matrices on the path
 * and the model-space reference that started that path. The importer must already have run
 * importDwgFile, because the constructor reads the tables from it. After that, the class only
 * reads the set, for grouping by a criterion and for logging, alongside the layer, block and
 * material tables used in the info output.
 */
package com.dalmedex.icerealdwg.dwgdxfimport;

import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbMeshable;
import com.dalmedex.icerealdwg.icerealdwgwrappers.dictionaries.IceAcDbMaterialDictionary;
import com.dalmedex.icerealdwg.icerealdwgwrappers.entities.IceAcDbBlockReference;
import com.dalmedex.icerealdwg.icerealdwgwrappers.entities.IceAcDbEntity;
import com.dalmedex.icerealdwg.icerealdwgwrappers.tables.IceAcDbBlockTable;
import com.dalmedex.icerealdwg.icerealdwgwrappers.tables.IceAcDbBlockTableRecord;
import com.dalmedex.icerealdwg.icerealdwgwrappers.tables.IceAcDbLayerTable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.vecmath.Matrix4d;

import org.apache.log4j.Logger;

/**
 * The Class DwgDxfImportManager. This class includes following features. 1
 * Retrieve all entities needed to render to Open GL 2 Retrieve and transform
 * the entities according to the mapped blocks. 3 Retrieve all meshable entities
 * and defines grouping criteria here. 4 Retrieve layers, blocks information
 * 5. Retrieve materials information
 */
public class DwgDxfImportManager {

    private static Logger logger = Logger.getLogger(DwgDxfImportManager.class);
    private DwgDxfImporter importer;
    private IceAcDbLayerTable layerTable;
    private IceAcDbBlockTable blockTable;
    private IceAcDbMaterialDictionary materialDictionary;
    /**
     * Filled only during construction. As a HashSet it keeps an entity added twice only once, but
     * each wrapper is a separate object, so a block inserted twice yields two wrappers around the
     * same inner entity.
     */
    private Set<IceAcDbMeshable> meshableEntities = new HashSet<IceAcDbMeshable>();

    /**
     * Constructor.
     * 
     * @param importer
     */
    public DwgDxfImportManager(DwgDxfImporter importer) {
        layerTable = importer.getIceAcDbLayerTable();
        blockTable = importer.getIceAcDbBlockTable();
        materialDictionary = importer.getIceAcDbMaterialDictionary();
        this.importer = importer;
        // The walk runs here. A manager built before importDwgFile finds a null block table and
        // throws NullPointerException, and a later import on the same importer does not reach an
        // existing manager.
        getAllMeshableEntitesInModelSpace();
    }

    private final void getAllMeshableEntitesInModelSpace() {

        IceAcDbBlockTableRecord modelSpaceBlockRecord = blockTable
                .getModelSpaceBlockRecord();
        // Model space is the root, so its entities need no transform. The null reference means no
        // model-space insert lies above them yet.
        Matrix4d originalMatrix = new Matrix4d();
        originalMatrix.setIdentity();

        retrieveAndTransformMeshableEntities(modelSpaceBlockRecord,
                originalMatrix, null);
    }

    private void retrieveAndTransformMeshableEntities(IceAcDbBlockTableRecord record,
            Matrix4d matrix, IceAcDbBlockReference blkRefInModelSpace) {
        
        // The name of the block that owns each entity decides below whether it is wrapped and
        // which model-space reference is passed down. The two checks are independent, so an entity
        // that is both meshable and a block reference takes both paths.
        for (IceAcDbEntity entity : record.getEntities()) {
            String blkName = blockTable.getBlockRecordNameById(entity
                    .getBlockId());

            if (entity instanceof IceAcDbMeshable) {
                transformIceAcDbEntity(matrix, blkRefInModelSpace, entity,
                        blkName);
            }
            if (entity instanceof IceAcDbBlockReference) {
                retrieveIceAcDbEntitiesWithinBlock(matrix,
                        blkRefInModelSpace,
                        (IceAcDbBlockReference) entity, blkName);
            }

        }
    }

    private void transformIceAcDbEntity(Matrix4d matrix,
            IceAcDbBlockReference blkRefInModelSpace, IceAcDbEntity entity,
            String blkName) {
        if (blockTable.isModelSpace(blkName)) {
            meshableEntities.add((IceAcDbMeshable) entity);
        } else {
            IceAcDbMeshEntityWithinBlock entityWithinBlock = new IceAcDbMeshEntityWithinBlock();
            entityWithinBlock.setEntity((IceAcDbMeshable) entity);
            // The matrix is copied so each wrapper owns its own, because the caller's matrix is
            // shared by all entities of the same block record.
            entityWithinBlock.setMatrix(new Matrix4d(matrix));
            entityWithinBlock
                    .setBlkRefInModelSpace(blkRefInModelSpace);
            meshableEntities.add(entityWithinBlock);
        }
    }

    private void retrieveIceAcDbEntitiesWithinBlock(Matrix4d matrix,
            IceAcDbBlockReference blkRefInModelSpace,
            IceAcDbBlockReference directBlkRef, String blkName) {
        Matrix4d insertionMatrix = new Matrix4d();
        insertionMatrix.setIdentity();
        // Order matters. The result is matrix × reference matrix, so a vertex is moved by the
        // innermost insert first and by the outer ones after. For an outer insert translating by
        // (10,0,0) and an inner one scaling by 2, the point (1,0,0) becomes (2,0,0), then
        // (12,0,0).
        insertionMatrix.mul(matrix);
        insertionMatrix.mul(directBlkRef.getMatrix());
        long blkRefId = directBlkRef.getBlockTableRecordId();
        IceAcDbBlockTableRecord blkRecord = blockTable
                .getBlockRecordById(blkRefId);
        // A reference placed directly in model space becomes the top-level reference for
        // everything beneath it. Deeper references keep the one already passed down, so ids taken
        // from it describe the model-space insert.
        if (blockTable.isModelSpace(blkName)) {
            retrieveAndTransformMeshableEntities(blkRecord, insertionMatrix,
                    directBlkRef);
        } else {
            retrieveAndTransformMeshableEntities(blkRecord, insertionMatrix,
                    blkRefInModelSpace);
        }
    }

    

    /**
     * Returns the drawing unit as defined in AcDb package.
     * 
     * @return the drawing unit
     */
    public IceAcDbUnit getDrawingUnit() {
        // The K value comes from the import properties and defaults to 1, which is inch. A value
        // that matches no unit also gives inch.
        return IceAcDbUnit.getUnitByKValue(importer.getImportProperties()
                .getUnitKvalue());
    }

    /**
     * Returns the set of all meshable entities; entities within
     * IceAcDbBlockReference entities are extracted recursively.
     * 
     */
    public Set<IceAcDbMeshable> getAllMeshableEntities() {
        // Returns the live set, so changes made by the caller alter what grouping and logging see.
        return meshableEntities;
    }

    /**
     * Returns the Map of groups.
     * 
     */
    public Map<Long, Set<IceAcDbMeshable>> getGroupedMeshableEntities(
            IceAcDbMeshableGroupCriteria criterion) {
        // A new map is built in one pass on each call. With ByLayer, a wrapped entity reports the
        // layer of its model-space reference, so all contents of one insert fall into that
        // insert's layer group.
        Map<Long, Set<IceAcDbMeshable>> groupedEntities = new HashMap<Long, Set<IceAcDbMeshable>>();
        for (IceAcDbMeshable mesh : meshableEntities) {
            long id = criterion.getId(mesh);
            Set<IceAcDbMeshable> meshes = groupedEntities.get(id);
            if (meshes == null) {
                meshes = new HashSet<IceAcDbMeshable>();
                groupedEntities.put(id, meshes);
            }
            meshes.add(mesh);
        }
        return groupedEntities;
    }

    /**
     * Output all informations regarding the layers, blocks, and materials
     */
    public void showAllObjectInfo() {
        logger.info("\n*********************Layers, Blocks, and Materials *******************");
        // Blocks are logged first, then layers, then materials.
        showBlockInfo();
        showLayerInfo();
        showMaterialInfo();
    }

    /**
     * Output the information of all the layers
     */
    public void showLayerInfo() {
        logger.info("\n********************* Layers *******************");
        layerTable.showInfo();
    }

    /**
     * Output the information of all the blocks
     */
    public void showBlockInfo() {
        logger.info("\n********************* Blocks *******************");
        blockTable.showInfo();
    }

    /**
     * Output the information of all the materials
     */
    public void showMaterialInfo() {
        logger.info("\n********************* Materials *******************");
        materialDictionary.showInfo();
    }

    /**
     * Output all the meshable entities
     */
    public void showAllMeshableEntities() {
        logger.info("\n********************* Meshable Entities *******************");
        for (IceAcDbMeshable entity : meshableEntities) {
            logger.info(entity);
        }
    }

    /**
     * Main for running tests
     * 
     * @param args
     * @throws IOException
     * @throws FileNotFoundException
     * @throws ClassNotFoundException
     */
    public static void main(String[] args) throws FileNotFoundException,
            IOException, ClassNotFoundException {

        DwgDxfImporter importer = new DwgDxfImporter();

        // setting import properties
        DwgDxfImportProperties properties = importer.getImportProperties();
        // Mesh type 2 is set before the import and before the manager is built. The setter rejects
        // values outside 0 to 65535.
        properties.setFaceterMeshType(2);

        // import dwg file
        File file = new File("dwgsamples/bonba cela.dwg");
        // The relative path is resolved against the working directory. A missing or unreadable
        // file throws before the native open.
        importer.importDwgFile(file);

        // file import is done. Begin to create a manager
        DwgDxfImportManager manager = new DwgDxfImportManager(importer);

        // start fetching entities
        logger.info("The Drawing Unit is : " + manager.getDrawingUnit());
        logger.info("The number of meshable entities: "
                + manager.getAllMeshableEntities().size());
    }
}
