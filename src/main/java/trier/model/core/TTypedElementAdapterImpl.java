package trier.model.core;

import java.io.Serializable;

/**
 * Holds the type for a typed element.
 */
public class TTypedElementAdapterImpl implements TTypedElement, Serializable
{
    private TClassifier type;

    public TClassifier getType()
    {
        return type;
    }

    public void setType(TClassifier type)
    {
        // Only stores the type; the classifier's typed-element list is not updated here.
        this.type = type;
    }
}
