package trier.model.core;

/**
 * Part of an association end; a null object (isNull) stands for none and stays out of the model.
 */
public class TMultiplicity extends TModelElement
{
    private TAssociationEnd associationEnd;
    private boolean isNull;

    public TMultiplicity(TMetaClass metaClass, String xmiID, boolean isNull)
    {
        super(metaClass, xmiID);
        // Fixed at construction; TDocument makes null objects only for new association ends and
        // named ones through createMultiplicity.
        this.isNull = isNull;
    }

    public boolean isNull()
    {
        return isNull;
    }

    public TAssociationEnd getAssociationEnd()
    {
        return associationEnd;
    }

    public void setAssociationEnd(TAssociationEnd associationEnd)
    {
        this.associationEnd = associationEnd;
        fireStructureChange("TModelElement changed");
    }

    public String getElementType()
    {
        return "Multiplicity";
    }
}
