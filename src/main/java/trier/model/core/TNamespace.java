/*
 * Holds the elements a namespace owns, without duplicates, and fires a structure change on each
 * add or remove. TModelElement.remove and comeBack call into it, so the owned list tracks which
 * elements are not removed.
 */
package trier.model.core;

import java.util.ArrayList;
import java.util.List;

public class TNamespace extends TModelElement
{
    private List ownedElements = new ArrayList();

    public TNamespace(TMetaClass metaClass, String xmiID)
    {
        super(metaClass, xmiID);
    }

    public List getOwnedElements()
    {
        return ownedElements;
    }

    public void addOwnedElement(TModelElement element)
    {
        // The guard lets comeBack re-add an element without listing it twice.
        if(!ownedElements.contains(element)) ownedElements.add(element);
        fireStructureChange("TModelElement changed");
    }

    public void removeOwnedElement(TModelElement element)
    {
        ownedElements.remove(element);
        fireStructureChange("TModelElement changed");
    }

    public List getModelChildren()
    {
        // A copy, so callers are not affected by later changes to the owned list.
        return new ArrayList(ownedElements);
    }

    public String getElementType()
    {
        return "Namespace";
    }
}
