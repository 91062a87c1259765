package com.dalmedex.icerealdwg.dwgdxfimport;

import com.dalmedex.icerealdwg.RealDWGException;

/**
 * The Class DwgDxfImportProperties holds DWG file import properties.
 */
public class DwgDxfImportProperties {

    /**
     * Defaults below are used unless a setter overrides them. Zero in the double settings means
     * automatic (deviation, ratio) or no limit (edge length), per the setter docs.
     */
    private double faceterDevSurface = 0.001;

    private double faceterDevNormal = 40;

    private double faceterGridRatio = 0;

    private double faceterMaxEdgeLength = 0;

    private int faceterMaxGrid = 1;

    private int faceterMinUGrid = 3;

    /**
     * The three grid defaults and the mesh type are checked by checkInput only when set; the
     * initial values bypass it.
     */
    private int faceterMinVGrid = 3;

    /**
     * 0 = Face count optimized mesh. Smooth shading. There is no
     * subdivision(exactly as AutoCAD 2D)", 1 "Vertex optimized mesh. Smooth
     * shading", 2 = "Vertex and face optimized mesh. Smooth shading", 3 =
     * "Optimized quad mesh. Smooth shading", 4 = "Triangular mesh. Smooth
     * shading", 5 = "Optimized quad mesh. Flat shading", 6 = "Triangular mesh.
     * Flat shading", 7 = "Third party/ACIS/SAT optimized polyhedral mesh e.g.
     * 5x6x8", 8 = "Third party/ACIS/SAT optimized quad mesh e.g. 8x5 or 5x7".
     */
    private int faceterMeshType = 2;

    /**
     * Returns the maximum deviation from surface, this method normally used for
     * surfaces, 0 tells the rendering system to figure out the deviations
     * according to the surface dimensions.
     * 
     * @return the maximum deviation from surface
     */
    public double getFaceterDevSurface() {
        return faceterDevSurface;
    }

    /**
     * Returns the maximum deviation of adjacent normals. This is only used with
     * smooth shading mesh types (0, 1, 2). It is used to determine where the
     * mesh can subdivide and where it can't. Again, 40 lets the engine say,
     * this has good results (you always want this value to be between 0 and
     * 180).
     * 
     * @return the maximum deviation of adjacent normals
     */
    public double getFaceterDevNormal() {
        return faceterDevNormal;
    }

    /**
     * Returns the grid ratio to specify the relation between U and V. Used to
     * determine an aspect ratio. The default value of 0 lets the system
     * automatically determine a ratio by calculating the aspect ratio of the
     * entity's bounding box(that is, width and height).
     * 
     * @return the grid ratio
     */
    public double getFaceterGridRatio() {
        return faceterGridRatio;
    }

    /**
     * Returns the maximum edge length to tell AutoCAD that any edge of the face
     * may not be longer than the given number of units. To have this parameter
     * used, simply set a nonzero value.
     * 
     * @return the maximum edge length
     */
    public double getFaceterMaxEdgeLength() {
        return faceterMaxEdgeLength;
    }

    /**
     * Returns the maximum number of grid lines that will be put in each
     * direction (i.e., max for mesh M and max for mesh N).
     * 
     * @return the maximum number of grid lines
     */
    public int getFaceterMaxGrid() {
        return faceterMaxGrid;
    }

    /**
     * Returns the minimum number of subdivisions around the u axis for surfaces
     * or along the line for lines. Unsigned integer in the range 0..64K.
     * 
     * @return the minimum number of u subdivisions
     */
    public int getFaceterMinUGrid() {
        return faceterMinUGrid;
    }

    /**
     * Returns the minimum number of subdivisions around the v axis for surfaces
     * or along the line for lines. Unsigned integer in the range 0..64K.
     * 
     * @return the minimum number of v subdivisions
     */
    public int getFaceterMinVGrid() {
        return faceterMinVGrid;
    }

    /**
     * Returns the faceter mesh type.
     * 
     * @return the faceter mesh type
     */
    public int getFaceterMeshType() {
        return faceterMeshType;
    }

    /**
     * Sets the maximum deviation from surface. A value of 0 lets's the
     * rendering engine determine deviation according to the shape and size of
     * the entity. A value of greater than 0 tells the system that any surface
     * may not move more than the specified number of units from the correct
     * shape.
     * 
     * @param faceterDevSurface
     */
    public void setFaceterDevSurface(double faceterDevSurface) {
        this.faceterDevSurface = faceterDevSurface;
    }

    /**
     * Sets the maximum deviation of adjacent normals. This is only used with
     * smooth shading mesh types (0, 1, 2). It is used to determine where the
     * mesh can subdivide and where it can't. Again, 40 lets the engine say,
     * this has good results (you always want this value to be between 0 and
     * 180).
     * 
     * @param faceterDevNormal
     */
    public void setFaceterDevNormal(double faceterDevNormal) {
        // Not range-checked here; the docs ask for a value between 0 and 180.
        this.faceterDevNormal = faceterDevNormal;
    }

    /**
     * Sets the grid ratio. Used to specify the relation between U and V. It
     * is used to determine an aspect ratio. If set to 0, the system will
     * automatically determine a ratio by calculating the aspect ratio of the
     * entity's bounding box (i.e., width and height). A grid ratio of 0.5 (for
     * example) tells the system there should be twice as many V subdivisions as
     * U subdivisions. This is obviously only meaningful if the surface can be
     * subdivided in U and V. Moreover, previous values to fce_min_ugrid and
     * fce_min_vgrid impose a minimum number of u and v grid lines, and
     * consequently, a minimum subdivided mesh size.
     * 
     * @param faceterGridRatio
     */
    public void setFaceterGridRatio(double faceterGridRatio) {
        // Not range-checked. Example: 0.5 asks for twice as many V subdivisions as U.
        this.faceterGridRatio = faceterGridRatio;
    }

    /**
     * Sets the maximum edge length. It tells that any edge of the face may not
     * be longer than the number of units given. To make use of this parameter,
     * a nonzero value must be used.
     * 
     * @param faceterMaxEdgeLength
     */
    public void setFaceterMaxEdgeLength(double faceterMaxEdgeLength) {
        this.faceterMaxEdgeLength = faceterMaxEdgeLength;
    }

    /**
     * Sets the maximum number of grid lines. It will be put in each direction
     * (i.e. max for mesh M and for mesh N).
     * 
     * @param faceterMaxGrid
     * @throws RealDWGException if not in range [0, 65535]
     */
    public void setFaceterMaxGrid(int faceterMaxGrid) {
        checkInput(faceterMaxGrid);
        this.faceterMaxGrid = faceterMaxGrid;
    }

    /**
     * Sets the minimum number of subdivisions around the u axis for surfaces or
     * along the line for lines. Unsigned integer in the range 0..64K.
     * 
     * @param faceterMinUGrid
     * @throws RealDWGException if not in range [0, 65535]
     */
    public void setFaceterMinUGrid(int faceterMinUGrid) {
        checkInput(faceterMinUGrid);
        this.faceterMinUGrid = faceterMinUGrid;
    }

    /**
     * Sets the minimum number of subdivisions around the v axis for surfaces or
     * along the line for lines. Unsigned integer in the range 0..64K.
     * 
     * @throws RealDWGException if not in range [0, 65535]
     */
    public void setFaceterMinVGrid(int faceterMinVGrid) {
        checkInput(faceterMinVGrid);
        this.faceterMinVGrid = faceterMinVGrid;
    }

    /**
     * @param faceterMeshType
     *            the faceterMeshType to set
     * @throws RealDWGException if not in range [0, 65535]
     */
    public void setFaceterMeshType(int faceterMeshType) {
        // Only the 16-bit range is enforced, not the list of documented types 0 to 8.
        checkInput(faceterMeshType);
        this.faceterMeshType = faceterMeshType;
    }

    /**
     * Sanity check for input range.
     * 
     * @throws RealDWGException if not in range [0, 65535]
     */
    private void checkInput(int parameter) {
        // The bounds are the unsigned 16-bit range, 0 to 65535. The value is rejected before the
        // field changes, so a failed set leaves the old value in place.
        if (parameter < 0 || parameter > 65535) {
            throw new RealDWGException(
                    "The parameter value is out of range(0 <= value <= 65535.");

        }
    }

    /**
     * The unit K-value associated with it.
     */
    private int unitKvalue = 1;

    /**
     * Gets the unit k value.
     * 
     * @return the unit k value
     */
    public int getUnitKvalue() {
        return unitKvalue;
    }

    /**
     * Sets the unit k value.
     * 
     * @param unitKvalue
     *            the new unit k value
     */
    public void setUnitKvalue(int unitKvalue) {
        this.unitKvalue = unitKvalue;
    }

}
