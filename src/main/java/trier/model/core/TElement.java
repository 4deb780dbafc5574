/*
 * Declares the id, element type and removed flag that every model object supplies. It exposes the
 * inherited property-change listener registration as model-event listeners.
 */
package trier.model.core;

import java.beans.PropertyChangeListener;

import jp.ac.keio.sfc.crew.model.ModelObject;

/**
 * Base of every model object; listeners receive the "TModelElement ..." events.
 */
public abstract class TElement extends ModelObject
{
    public abstract String getId();

    public abstract String getElementType();

    public abstract boolean isRemoved();

    public void addModelEventListener(PropertyChangeListener listener)
    {
        addPropertyChangeListener(listener);
    }

    public void removeModelEventListener(PropertyChangeListener listener)
    {
        removePropertyChangeListener(listener);
    }
}
