/*
 * Model element joining two classes through a source and a target association end, which it owns.
 * Removing or restoring the association cascades to both ends, and the ends' own parts are
 * included in the association's model children. Each end may be set only once.
 */
package trier.model.core;

import java.util.List;

import org.apache.log4j.Logger;

public class TAssociation extends TModelElement
{
    private static final Logger logger = Logger.getLogger(TAssociation.class.getName());

    private TAssociationEnd sourceAssociationEnd;
    private TAssociationEnd targetAssociationEnd;

    public TAssociation(TMetaClass metaClass, String xmiID)
    {
        super(metaClass, xmiID);
    }

    /**
     * Both ends must be set, because each is removed after the association itself.
     */
    protected void remove()
    {
        super.remove();


        // remove assocations ends
        sourceAssociationEnd.remove();
        targetAssociationEnd.remove();
    }

    protected void comeBack()
    {
        super.comeBack();

        this.getSourceAssociationEnd().comeBack();
        this.getTargetAssociationEnd().comeBack();
    }

    /**
     * Builds a flat list: the inherited children, then the source end followed by its children,
     * then the target end followed by its children.
     */
    public List getModelChildren()
    {
        List children = super.getModelChildren();

        children.add(sourceAssociationEnd);
        children.addAll(sourceAssociationEnd.getModelChildren());
        children.add(targetAssociationEnd);
        children.addAll(targetAssociationEnd.getModelChildren());

        return children;
    }

    /**
     * Asserts the slot is still empty, so an end cannot be swapped in place; the target setter
     * follows the same rule.
     */
    protected void setSourceAssociationEnd(TAssociationEnd sourceAssociationEnd)
    {
        assert (this.sourceAssociationEnd == null);
        this.sourceAssociationEnd = sourceAssociationEnd;
        fireStructureChange("TModelElement changed");
    }

    public TAssociationEnd getSourceAssociationEnd()
    {
        return sourceAssociationEnd;
    }

    protected void setTargetAssociationEnd(TAssociationEnd targetAssociationEnd)
    {
        assert (this.targetAssociationEnd == null);
        this.targetAssociationEnd = targetAssociationEnd;
        super.fireStructureChange("TModelElement changed");
    }

    public TAssociationEnd getTargetAssociationEnd()
    {
        return targetAssociationEnd;
    }

    public String getElementType()
    {
        return "Association";
    }

    public String getTagName()
    {
        return "Association";
    }
}
