package com.dalmedex.icerealdwg.dwgdxfimport;

/**
 * The Enum IceAcDbUnit as defined in AcDb.
 */
public enum IceAcDbUnit {

    /**
     * factor is inches per unit, e.g. meter 39.37… = 1/0.0254 and feet 12. kValue is the AcDb
     * units code, 0 to 20.
     */
    unspecified("Unspecified(No units)", 1.0, 0),
    inch("Inches", 1.0, 1),
    feet("Feet", 12.0, 2),
    mile("Miles", 63360.0, 3),
    millimeter("Millimeters", 0.03937007874015748, 4),
    centimeter("Centimeters", 0.3937007874015748, 5),
    meter("Meters", 39.37007874015748, 6),
    kilometer("Kilometers", 39370.078740157485, 7),
    microinche("Microinches", 0.000001, 8),
    mil("Mils", 0.001, 9),
    yard("Yards", 36.0, 10),
    angstrom("Angstroms", 3.937007874015748e-09, 11),
    nanometer("Nanometers", 3.937007874015748e-08, 12),
    micron("Microns", 3.9370078740157485e-05, 13),
    decimeter("Decimeters", 3.937007874015748, 14),
    decamerer("Decameters", 393.7007874015748, 15),
    hectometer("Hectometers", 3937.0078740157483, 16),
    gigameter("Gigameters", 3.9370078740157486E10, 17),
    astromicalUnit("Astronomical units", 5.889679948464566E12, 18),
    lightYear("Light years", 3.722147620270866E17, 19),
    parsec("Parsecs", 1.2148337007874015E18, 20);

    private final String name;
    private final double factor;
    private final int kValue;

    IceAcDbUnit(String name, double factor, int kValue) {
        this.name = name;
        this.factor = factor;
        this.kValue = kValue;
    }

    /**
     * Gets the name.
     * 
     * @return the name
     */
    public final String getName() {
        return name;
    }

    /**
     * Gets the factor.
     * 
     * @return the factor
     */
    public final double getFactor() {
        return factor;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Enum#toString()
     */
    @Override
    public final String toString() {
        // Returns the display name, so logs show "Meters"; valueOf still expects the constant
        // name.
        return name;
    }

    /**
     * Gets the IceAcDbUnit by the corresponding K value.
     * 
     * @param kValue
     *            the K value
     * @return the the IceAcDbUnit by the corresponding K value, or inch if
     *         none matches
     */
    public static IceAcDbUnit getUnitByKValue(int kValue) {
        // Linear scan over 21 constants. An unmatched value returns inch rather than unspecified.
        for (IceAcDbUnit unit : values()) {
            if (unit.kValue == kValue) {
                return unit;
            }
        }
        return inch;
    }

}
