/*
 * Presents a meshable entity found inside a block definition as if it stood in model space.
 * Vertices are mapped through the accumulated insertion matrix on every call, and face vertex
 * order is reversed when that matrix mirrors, so faces keep their winding. Block and layer ids
 * come from the model-space block reference above the entity. Colour, material, counts, texture
 * vertices and the object id are read from the wrapped entity. setEntity, setMatrix and
 * setBlkRefInModelSpace must all be called before the getters, which dereference the three fields
 * without null checks.
 */
package com.dalmedex.icerealdwg.dwgdxfimport;

import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcCmColorType;
import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbMeshable;
import com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbUtilities;
import com.dalmedex.icerealdwg.icerealdwgwrappers.dictionaries.IceAcDbMaterialType;
import com.dalmedex.icerealdwg.icerealdwgwrappers.entities.IceAcDbBlockReference;

import java.awt.Color;
import java.util.Arrays;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import net.dirtt.utilities.MathUtilities;

/**
 * The Class IceAcDbMeshEntityWithinBlock.
 * <p>
 * It defines all IceAcDbEntity instances whose types are within given blocks.
 */
public class IceAcDbMeshEntityWithinBlock implements IceAcDbMeshable {

    /**
     * The entity as defined in its block, in the block's own coordinates. It is never modified
     * here.
     */
    private IceAcDbMeshable entity;

    /**
     * Product of every insertion matrix from model space down to the entity's block. It is kept by
     * reference, so changes made through getMatrix show in later results.
     */
    private Matrix4d matrix;

    /**
     * The block reference owned by model space under which the entity was reached, possibly
     * several inserts up.
     */
    private IceAcDbBlockReference blkRefInModelSpace;

    /**
     * Sets the entity.
     * 
     * @param entity
     *            the new entity
     */
    public void setEntity(IceAcDbMeshable entity) {
        this.entity = entity;
    }

    /**
     * Sets the matrix.
     * 
     * @param matrix
     *            the new matrix
     */
    public void setMatrix(Matrix4d matrix) {
        this.matrix = matrix;
    }

    /**
     * Sets the block reference in model space.
     * 
     * @param blkRef
     *            the new block reference in model space
     */
    public void setBlkRefInModelSpace(IceAcDbBlockReference blkRef) {
        this.blkRefInModelSpace = blkRef;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbMeshable#getObjectId()
     */
    @Override
    public long getObjectId() {
        return entity.getObjectId();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbMeshable#getBlockId()
     */
    @Override
    public long getBlockId() {
        // Uses the block record inserted by the model-space reference, not the block that owns the
        // entity, so ByBlock grouping puts nested entities under the top-level insert.
        return blkRefInModelSpace.getBlockTableRecordId();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbMeshable#getMaterialId()
     */
    @Override
    public long getMaterialId() {
        return entity.getMaterialId();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbMeshable#getColor()
     */
    @Override
    public Color getColor() {
        return entity.getColor();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbMeshable#getLayerId()
     */
    @Override
    public long getLayerId() {
        // Layer of the model-space reference, not the wrapped entity's own layer.
        return blkRefInModelSpace.getLayerId();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbMeshable#getBlockReference
     * ()
     */
    @Override
    public IceAcDbBlockReference getBlockReference() {
        return blkRefInModelSpace;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbMeshable#getColorType()
     */
    @Override
    public IceAcCmColorType getColorType() {
        return entity.getColorType();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbMeshable#getMaterialType
     * ()
     */
    @Override
    public IceAcDbMaterialType getMaterialType() {
        return entity.getMaterialType();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbMeshable#getVertexCount()
     */
    @Override
    public int getVertexCount() {
        return entity.getVertexCount();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbMeshable#getVertices()
     */
    @Override
    public Point3d[] getVertices() {
        // Builds new points on each call and leaves the entity's vertices untouched. The transform
        // applies the rotation, scale and translation held in the matrix.
        Point3d[] originalVertices = entity.getVertices();
        Point3d[] transformedVertices = new Point3d[originalVertices.length];

        // Output points are created first because transform writes into an existing Point3d.
        for (int i = 0; i < originalVertices.length; i++) {
            transformedVertices[i] = new Point3d();
        }

        for (int i = 0; i < originalVertices.length; i++) {
            matrix.transform(originalVertices[i], transformedVertices[i]);
        }

        return transformedVertices;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbMeshable#getFaceCount()
     */
    @Override
    public int getFaceCount() {
        return entity.getFaceCount();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbMeshable#getVertexIndices
     * ()
     */
    @Override
    public int[] getVertexIndices() {
        // A negative determinant means the matrix mirrors, which flips the facing of every face.
        // Reversing each facet's vertex order restores it. The comparison passes a 0.00001
        // tolerance.
        double determinant3x3 = MathUtilities.calcDeterminant(matrix);

        if (MathUtilities.isLessThan(determinant3x3, 0, 0.00001f)) {

            // Need a deep copy to avoid reversing the sequence in the
            // original array
            int[] indices = Arrays.copyOf(entity.getVertexIndices(),
                    entity.getVertexIndices().length);
            // For each facet, the array holds a vertex count followed by that many indices, so
            // each step moves forward by count plus one. For [3,a,b,c,4,d,e,f,g] the swaps give
            // [3,c,b,a,4,g,f,e,d]. The middle index of an odd facet stays in place, and a zero
            // count just advances by one.
            int count;

            // reverse the vertex order in each facet
            for (int facetStart = 0; facetStart < indices.length; facetStart += count, facetStart++) {

                count = indices[facetStart];
                int loop = count/2;

                for (int l = 0; l < loop; l++) {
                    int start = facetStart + 1 + l;
                    int end = facetStart + count - l;
                    int temp = indices[start];
                    indices[start] = indices[end];
                    indices[end] = temp;
                }
            }
            return indices;
        } else {
            // Without mirroring, the entity's own array is returned, not a copy.
            return entity.getVertexIndices();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbMeshable#getTextureVertices
     * ()
     */
    @Override
    public Point3d[] getTextureVertices() {
        return entity.getTextureVertices();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dalmedex.icerealdwg.icerealdwgwrappers.IceAcDbMeshable#getFaceMaterialIds
     * ()
     */
    @Override
    public long[] getFaceMaterialIds() {
        return entity.getFaceMaterialIds();
    }

    /**
     * Gets the matrix.
     * 
     * @return the matrix
     */
    public Matrix4d getMatrix() {
        return matrix;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {

        // Class name, hash code and object id describe the wrapped entity, while the layer and
        // block ids come from the model-space reference.
        return new StringBuilder().append("\n[Class Name:] ")
                .append(entity.getClass().getSimpleName()).append("\n[Hash Code:] ")
                .append(entity.hashCode()).append("\n[Object ID:] ")
                .append(entity.getObjectId()).append("\n[Layer ID:] ")
                .append(this.getLayerId()).append("\n[Block ID:] ")
                .append(this.getBlockId()).append("\n[Color Type:] ")
                .append(this.getColorType()).append("\n[Material Type:] ")
                .append(this.getMaterialType()).append("\n[Matrix:] \n")
                .append(this.getMatrix()).append(IceAcDbUtilities.getMeshableString(this))
                .toString();
    }

}
