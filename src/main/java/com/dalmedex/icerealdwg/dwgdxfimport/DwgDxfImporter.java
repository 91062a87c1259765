package com.dalmedex.icerealdwg.dwgdxfimport;

import com.dalmedex.icerealdwg.RealDWGException;
import com.dalmedex.icerealdwg.icerealdwgwrappers.dictionaries.IceAcDbMaterialDictionary;
import com.dalmedex.icerealdwg.icerealdwgwrappers.tables.IceAcDbBlockTable;
import com.dalmedex.icerealdwg.icerealdwgwrappers.tables.IceAcDbLayerTable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * The Class DwgDxfImporter is the entry point for the DWG/DXF file import.
 */
public class DwgDxfImporter {

    private static Logger logger = Logger.getLogger(DwgDxfImporter.class);

    private DwgDxfImportProperties importProperties = new DwgDxfImportProperties();

    private IceAcDbLayerTable layerTable;
    private IceAcDbBlockTable blockTable;
    private IceAcDbMaterialDictionary materialDictionary;

    static {
        // Picks the native library by processor architecture: any os.arch containing "86" loads
        // the 32-bit one. The library must be on java.library.path. A failed load surfaces as an
        // error during class initialisation, before any import can run.
        boolean is32bit = System.getProperty("os.arch").contains("86");
        logger.info("DWG/DXF importer starts to load: "
                + (is32bit ? "32" : "64") + " bit dlls");
        if (is32bit) {
            System.loadLibrary("IceDWGImporter32");
        } else {
            System.loadLibrary("IceDWGImporter64");
        }
        logger.info("Dlls are loaded.");
    }

    /**
     * Import dwg file.
     * 
     * @param cadFile
     *            the name of the DWG/DXF file
     * @throws IOException
     * @throws FileNotFoundException
     * @throws RealDWGException
     */
    public void importDwgFile(File cadFile) throws FileNotFoundException,
            IOException, RealDWGException {
        // Checks run in order null, existence, readability, so the most specific cause is reported
        // before the native open is attempted.
        if (cadFile == null) {
            throw new IllegalArgumentException("File name cannot be null.");
        }
        if (!cadFile.exists()) {
            throw new FileNotFoundException("File not found "
                    + cadFile.getAbsolutePath());
        }
        if (!cadFile.canRead()) {
            throw new IOException("Unable to read file "
                    + cadFile.getAbsolutePath());
        }

        // Anything whose name does not end in "dwg" (case-insensitive) is opened as DXF. If open
        // throws, close is not called.
        open(cadFile.getAbsolutePath(), isDwgFile(cadFile));
        // close() runs even if a table fetch fails. The manager reads the returned tables after
        // close() has run.
        try {
            layerTable = getLayerTable();
            blockTable = getBlockTable();
            // A repeated import replaces all three references.
            materialDictionary = getMaterialDictionary();
        } finally {
            close();
        }
        logger.info("File " + cadFile.toString() + " is imported");
    }

    /**
     * Gets the import properties.
     * 
     * @return the import properties
     */
    public DwgDxfImportProperties getImportProperties() {
        return importProperties;
    }

    /**
     * Return the layer table
     *
     * @return layer table
     */
    public IceAcDbLayerTable getIceAcDbLayerTable() {
        return layerTable;
    }

    /**
     * Returns the block table.
     *
     * @return block table
     */
    public IceAcDbBlockTable getIceAcDbBlockTable() {
        return blockTable;
    }

    /**
     * Returns the material dictionary.
     *
     * @return the material dictionary
     */
    public IceAcDbMaterialDictionary getIceAcDbMaterialDictionary() {
        return materialDictionary;
    }

    private boolean isDwgFile(File file) {
        return file.getName().toLowerCase().endsWith("dwg");
    }

    /**
     * Open the DWG/DXF file for import.
     * 
     * @param filename
     * @param isDwg
     * 
     * @throws RealDWGException
     */
    private native void open(String filename, boolean isDwg)
            throws RealDWGException;

    /**
     * Close the imported file.
     * 
     * @throws RealDWGException
     * 
     */
    private native void close() throws RealDWGException;

    /**
     * Returns the layer table.
     *
     * @return the layer table
     */
    private native IceAcDbLayerTable getLayerTable() throws RealDWGException;

    /**
     * Returns the block table.
     *
     * @return the block table
     */
    private native IceAcDbBlockTable getBlockTable() throws RealDWGException;

    /**
     * Returns the material dictionary.
     *
     * @return the material dictionary
     */
    private native IceAcDbMaterialDictionary getMaterialDictionary()
            throws RealDWGException;

}
