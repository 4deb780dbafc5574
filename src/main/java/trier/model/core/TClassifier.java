/*
 * Keeps a duplicate-free list of the elements typed by this classifier; unlike the other model
 * lists, adding or removing one fires no change event.
 */
package trier.model.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A type; it lists the typed elements, such as attributes, that use it.
 */
public abstract class TClassifier extends TNamespace
{
    private List typedElements = new ArrayList();

    public TClassifier(TMetaClass metaClass, String xmiID)
    {
        super(metaClass, xmiID);
    }

    public List getTypedElements()
    {
        return typedElements;
    }

    public void addTypedElement(TTypedElement typedElement)
    {
        // The contains check means adding the same attribute twice leaves one entry.
        if(!typedElements.contains(typedElement)) typedElements.add(typedElement);
    }

    public void removeTypedElement(TTypedElement typedElement)
    {
        typedElements.remove(typedElement);
    }
}
