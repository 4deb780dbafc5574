/*
 * Model element that links a source element to a target element, optionally flagged as a
 * dependency. Each endpoint keeps a list of the anchors that refer to it, and remove and comeBack
 * take the anchor out of both lists and put it back. Every setter fires a structure change so
 * listeners see the edit.
 */
package trier.model.core;

import org.apache.log4j.Logger;

public class TAnchor extends TModelElement
{
    private static final Logger logger = Logger.getLogger(TAnchor.class.getName());

    private TModelElement source;
    private TModelElement target;
    private boolean isDependency = false;

    protected TAnchor(TMetaClass metaClass, String xmiID)
    {
        super(metaClass, xmiID);
    }

    /**
     * Source and target must both be set before removal, or the endpoint calls fail on null.
     */
    protected void remove()
    {
        super.remove();
        
        source.removeReferedAnchor(this);
        target.removeReferedAnchor(this);
    }

    protected void comeBack()
    {
        super.comeBack();

        source.addReferedAnchor(this);
        target.addReferedAnchor(this);
    }

    public TModelElement getSource() {
        return source;
    }

    public TModelElement getTarget() {
        return target;
    }

    public void setSource(TModelElement source) {
        this.source = source;
        fireStructureChange("TModelElement changed");
    }

    public void setTarget(TModelElement target) {
        this.target = target;
        fireStructureChange("TModelElement changed");
    }

    public boolean isDependency() {
        return isDependency;
    }

    public void setDependency(boolean dependency) {
        isDependency = dependency;
        fireStructureChange("TModelElement changed");
    }

    /**
     * The dependency flag changes only the element type; getTagName stays "Anchor" in both cases.
     */
    public String getElementType()
    {
        if(isDependency) return "Dependency";
        else return "Anchor";
    }

    public String getTagName()
    {
        return "Anchor";
    }
}
