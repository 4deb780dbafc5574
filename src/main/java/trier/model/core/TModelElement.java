/*
 * Base of named model elements: it stores the id given at creation, the name, the owning
 * namespace, the meta class's stereotype and the anchors that refer to the element. Removal sets a
 * flag rather than deleting anything: remove sets the flag and drops the element from its
 * namespace's owned list, and comeBack clears the flag and re-adds it. The element therefore keeps
 * its id and fields for undo. setName fires a property change with the old and new values; the
 * other mutators fire structure changes.
 */
package trier.model.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Named model element. remove and comeBack flag the element and keep its namespace's list in
 * step; the contains guards make a second call harmless.
 */
public abstract class TModelElement extends TElement
{
    private String id;
    private String name;
    private TNamespace namespace;
    private TStereoType stereoType;
    private List referedAnchors = new ArrayList();
    private boolean removed = false;

    public TModelElement(TMetaClass metaClass, String xmiID)
    {
        this.id = xmiID;
        // Taken from the meta class, so every element of one meta class shares a single stereotype
        // object.
        this.stereoType = metaClass.getStereoType();
    }

    protected void remove()
    {
        // The flag is set before the namespace fires its event, so listeners already see
        // isRemoved() as true.
        removed = true;
        if(namespace != null && namespace.getOwnedElements().contains(this)) namespace.removeOwnedElement(this);
        fireStructureChange("TModelElement removed");
    }

    protected void comeBack()
    {
        // The flag is cleared before the namespace re-adds the element, so listeners see it as
        // live.
        removed = false;
        if(namespace != null) namespace.addOwnedElement(this);
        fireStructureChange("TModelElement created");
    }

    public boolean isRemoved()
    {
        return removed;
    }

    /**
     * A new list each call, so callers may extend it; empty unless a subclass has children.
     */
    public List getModelChildren()
    {
        return new ArrayList();
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        String oldName = this.name;
        this.name = name;
        firePropertyChange("TModelElement changed", oldName, name);
    }

    public TNamespace getNamespace()
    {
        return namespace;
    }

    public void setNamespace(TNamespace namespace)
    {
        this.namespace = namespace;
        fireStructureChange("TModelElement changed");
    }

    public TStereoType getStereoType()
    {
        return stereoType;
    }

    public List getReferedAnchors()
    {
        return referedAnchors;
    }

    public void addReferedAnchor(TAnchor anchor)
    {
        // Adding an anchor twice leaves one entry, but the change event fires either way.
        if(!referedAnchors.contains(anchor)) referedAnchors.add(anchor);
        fireStructureChange("TModelElement changed");
    }

    public void removeReferedAnchor(TAnchor anchor)
    {
        referedAnchors.remove(anchor);
        fireStructureChange("TModelElement changed");
    }

    public String getTagName()
    {
        return getElementType();
    }

    public String toString()
    {
        // An element with a null name prints as its element type.
        return getName() == null ? getElementType() : getName();
    }
}
