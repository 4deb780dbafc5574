/*
 * Holds the owning class and the visibility shared by attributes and association ends; each setter
 * stores the value and then fires a "TModelElement changed" structure event.
 */
package trier.model.core;

/**
 * A part of a class: an attribute or an association end.
 */
public abstract class TFeature extends TModelElement
{
    /**
     * TDocument.addTElement sets this first and then calls addAttribute on it, so the owner must
     * be set before the class learns of the attribute.
     */
    private TClass owner;
    private TVisibilityKind visibilityKind;

    public TFeature(TMetaClass metaClass, String xmiID)
    {
        super(metaClass, xmiID);
    }

    public TClass getOwner()
    {
        return owner;
    }

    public void setOwner(TClass owner)
    {
        this.owner = owner;
        fireStructureChange("TModelElement changed");
    }

    public TVisibilityKind getVisibilityKind()
    {
        return visibilityKind;
    }

    public void setVisibilityKind(TVisibilityKind visibilityKind)
    {
        this.visibilityKind = visibilityKind;
        fireStructureChange("TModelElement changed");
    }
}
