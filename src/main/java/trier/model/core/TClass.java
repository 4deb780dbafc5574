/*
 * Keeps a class's attributes in display order and the association ends it owns. Each add or remove
 * fires a "TModelElement changed" structure event so listeners can refresh. Associations are not
 * stored: getReferedAssociations walks the end list and collects each end's association, so the
 * two always agree.
 */
package trier.model.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TClass extends TClassifier
{
    /**
     * Duplicates are not checked here, unlike the typed-element and owned-element lists.
     */
    private List referedAssociationEnds = new ArrayList();
    private List attributes = new ArrayList();

    public TClass(TMetaClass metaClass, String xmiID)
    {
        super(metaClass, xmiID);
    }

    public List getReferedAssociatitonEnds()
    {
        return referedAssociationEnds;
    }

    public void addReferedAssociationEnd(TAssociationEnd associationEnd)
    {
        referedAssociationEnds.add(associationEnd);
        fireStructureChange("TModelElement changed");
    }

    public void removeReferedAssociationEnd(TAssociationEnd associationEnd)
    {
        referedAssociationEnds.remove(associationEnd);
        fireStructureChange("TModelElement changed");
    }

    /**
     * Derived from the ends: the association of each end this class owns.
     */
    public List getReferedAssociations()
    {
        List associations = new ArrayList();
        for(Iterator i = referedAssociationEnds.iterator(); i.hasNext();)
        {
            associations.add(((TAssociationEnd) i.next()).getAssociation());
        }
        return associations;
    }

    public List getAttributes()
    {
        return attributes;
    }

    public void addAttribute(TAttribute attribute)
    {
        // Appends by inserting at the current size: with two attributes the new one goes to index
        // 2, and the same change event fires as for an insert.
        insertAttribute(attribute, attributes.size());
    }

    public void insertAttribute(TAttribute attribute, int index)
    {
        // index must lie in 0..size; otherwise ArrayList throws IndexOutOfBoundsException and no
        // event fires.
        attributes.add(index, attribute);
        fireStructureChange("TModelElement changed");
    }

    public void removeAttribute(TAttribute attribute)
    {
        attributes.remove(attribute);
        fireStructureChange("TModelElement changed");
    }

    public List getModelChildren()
    {
        // A copy, so later adds or removes do not change a list a caller is iterating.
        return new ArrayList(attributes);
    }

    public String getElementType()
    {
        return "Class";
    }
}
