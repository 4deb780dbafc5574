/*
 * Collects the elements that carry this stereotype. add does not check for duplicates, so
 * TDocument.addTElement checks contains before calling it.
 */
package trier.model.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TStereoType implements Serializable
{
    private List stereoTypedElements = new ArrayList();

    public List getStereoTypedElements()
    {
        return stereoTypedElements;
    }

    public void addStereoTypedElements(TModelElement element)
    {
        stereoTypedElements.add(element);
    }
}
