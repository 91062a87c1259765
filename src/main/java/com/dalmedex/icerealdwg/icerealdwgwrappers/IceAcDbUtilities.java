package com.dalmedex.icerealdwg.icerealdwgwrappers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import javax.vecmath.Point3d;

import org.apache.log4j.Logger;

public class IceAcDbUtilities {
	private static Logger logger = Logger.getLogger(IceAcDbUtilities.class);
	
	public static String MODEL_SPACE_BLOCK_NAME = "*MODEL_SPACE";
	public static String PAPER_SPACE_BLOCK_NAME_PREFIX_1 = "*Paper_Space";
	public static String PAPER_SPACE_BLOCK_NAME_PREFIX_2 = "*PAPER_SPACE";
	
	private final static boolean printDetails = true;

	/*
	 * Builds a human-readable dump of the mesh data.
	 */
	public static String getMeshableString(IceAcDbMeshable mesh) {
		// Face material ids may be null. Texture vertices must be non-null, because their length
		// is read directly.
		return printVertices(mesh.getVertices(), mesh.getVertexCount())	+ 
			   printVertexIndices(mesh.getVertexIndices(), mesh.getFaceCount()) +
			   printMaterialIds(mesh.getFaceMaterialIds()) + 
			   printTextureCoordinates(mesh.getTextureVertices());

	}
        
	private static String printVertices(Point3d[] vertices, int vertexCount) {
		StringBuilder sb = new StringBuilder("\n\n[Vertex Count:] " + vertexCount + "\n");
		// Prints every array entry; vertexCount only appears in the header and is not used as the
		// loop bound.
		for (int i = 0; i < vertices.length; i++) {
			sb.append(i + ":   " + vertices[i].toString() + "\n");
		}
		return sb.toString();
	}

	// Each face is stored as its edge count followed by that many vertex indices.
	private static String printVertexIndices(int[] vertexIndices, int faceCount) {
		StringBuilder sb = new StringBuilder("\n[Face Count:] " + faceCount + "\n");
		// The inner loop advances i past the indices, so the outer i++ lands on the next face's
		// count. Example: {3,0,1,2,4,2,3,4,5} prints "3:  0  1  2" and "4:  2  3  4  5".
		for (int i = 0; i < vertexIndices.length; i++) {
			int numOfEdge = vertexIndices[i];
			sb.append(numOfEdge + ":  ");

			for (int j = 1; j <= numOfEdge; j++) {
				sb.append(vertexIndices[++i] + "  ");
			}
			sb.append("\n");
		}
		return sb.toString();
	}

	private static String printMaterialIds(long[] faceMaterialIds) {
		StringBuilder sb = new StringBuilder("\n[Material IDs:]\n");
		if (faceMaterialIds == null) {
			return sb.append("No material for faces.\n").toString();
		}
		for (int i = 0; i < faceMaterialIds.length; i++) {
			sb.append(faceMaterialIds[i] + "\n");
		}
		return sb.toString();
	}

	private static String printTextureCoordinates(Point3d[] textureVertices) {
		StringBuilder sb = new StringBuilder("\n[Texture Vertices:] \n");
		if (textureVertices.length == 0) {
			return sb.append("No Texture Vertices.\n").toString();
		}

		for (int i = 0; i < textureVertices.length; i++) {
			sb.append(textureVertices[i] + "\n");
		}
		return sb.toString();
	}
        
    /**
     * Writes the object to a file in serialized form.
     * @param object The object of unknown class. 
     * @param outfile The file to write to.
     * @throws IOException if the object cannot be written.
     */
    public static void serializeArrayToFile(Object object, File outfile) throws IOException {
        try {
        OutputStream file = new FileOutputStream(outfile);
        OutputStream buffer = new BufferedOutputStream(file);
        ObjectOutput output = new ObjectOutputStream(buffer);
        try {
          output.writeObject(object);
        }
        finally {
          // Closing the object stream also closes the buffer and the file underneath it, even when
          // writeObject fails.
          output.close();
        }
      }  
      catch(IOException ex){
        // The failure is logged and then rethrown, so callers still see the IOException.
        logger.info("Cannot perform output.", ex);
        throw ex;
      }
    }  
    
    /**
     * Returns the object written to the file by <code>serializeArrayToFile</code>.
     * @param inFile The file to read from.
     * @return the deserialized object.
     * @throws ClassNotFoundException if the class of the object is unknown.
     * @throws IOException if the file cannot be read.
     */
    public static Object deserializeArrayFromFile(File inFile) throws ClassNotFoundException, IOException{
        // Stays null only if a null object was serialized; every read failure is rethrown instead
        // of returning here.
        Object object = null;
        try {
        InputStream file = new FileInputStream(inFile);
        InputStream buffer = new BufferedInputStream(file);
        try{
          ObjectInput input = new ObjectInputStream(buffer);
          object = input.readObject();
        }
        finally{
          buffer.close();
        }
      }  
      catch(ClassNotFoundException ex){
        logger.info("Cannot perform input. Class not found.", ex);
        throw ex;
      }
      catch(IOException ex){
        logger.info("Cannot perform input.", ex);
        throw ex;
      }
      return object;
    }
    
}
