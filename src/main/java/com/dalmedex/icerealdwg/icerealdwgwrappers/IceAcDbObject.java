package com.dalmedex.icerealdwg.icerealdwgwrappers;

import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Base class of the AutoCAD object wrappers. Holds the object id and
 * provides the general methods shared by all wrappers.
 *
 */
public class IceAcDbObject {
    
    private static Logger logger = Logger.getLogger(IceAcDbObject.class);
    private long objectId;
    
    /**
     * Create object with id.
     */
    public IceAcDbObject(long objectId) {
        this.objectId = objectId;
    }

    public long getObjectId() {
        return objectId;
    }
    
    /**
     * Changing the id after addToObjectMap does not move the entry already stored under the old
     * key.
     */
    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }
   
    /**
     * This adds the AutoCAD Object to the Map. If an old value was set,
     * then this is overwritten.
     * @param map - The <code>Map</code> to which it will be added.
     */
    public void addToObjectMap(Map<Long, IceAcDbObject> map) {
        map.put(objectId, this);
    }
    
    public String getName() {
        // Calls Object.toString, the class name plus hash, not the detailed toString below.
        return super.toString();
    }
    
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("\n[Class Name:] " + getClass().getSimpleName() + "\n");
        sb.append("[Hash Code:] " + hashCode() + "\n");
        sb.append("[Object ID:] " + objectId);
        return sb.toString();
    }
    
    /**
     * A collection of IceAcDbObject's, which depends on the cast of the object.
     * Method can be used for different operations, i.e. printing out,
     * cleaning of etc.
     */
    public Set<? extends IceAcDbObject> getChildren() {
    	// Null marks a leaf; showChildrenInfo treats null as having no children.
    	return null;
    }
    
    /**
     * Logs the human-readable info of the <code>IceAcDbObject</code> and
     * of its children.
     */
    public void showInfo() {
        logger.info(this);
        // Recurses depth-first through getChildren, so output depth follows the object tree.
        showChildrenInfo();
    }
    
    /**
     * Show all children for the AutoCAD object. Used to recurse through the
     * AutoCAD list, in order to show human-readable text of the object and all
     * of its children.
     */
    public void showChildrenInfo() {
        if (getChildren() == null) {
            return;
        }
        // getChildren is called again here, so subclasses that build a new set per call do that
        // work twice.
        for (IceAcDbObject child : this.getChildren()) {
            logger.info("\t");
            child.showInfo();
        }
    }
}
