package com.dalmedex.icerealdwg;

/**
 * The root exception for RealDWG native methods.
 * <p>
 * Unchecked, so native methods and callers may throw it without declaring it; the throws
 * clauses elsewhere only document it.
 */
public class RealDWGException extends RuntimeException {

    private static final long serialVersionUID = 1531519856598239215L;

    /**
     * Constructor.
     *
     * @param message
     */
    public RealDWGException(String message) {
        super(message);
    }

    /**
     * Constructor.
     *
     * @param message
     * @param causedBy
     */
    public RealDWGException(String message, Throwable causedBy) {
        super(message, causedBy);
    }
}
