package trier.model.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The model: its core (every element added, by id), the root namespace that owns the diagram's
 * elements, and the factory of new elements, which are not in the model until a helper or
 * addTElement adds them.
 */
public class TDocument extends TElement
{
    /**
     * Removed elements stay here so comeBack can restore them; getTElement hides them.
     */
    private Map modelCore = new HashMap();
    private Map metaClasses = new HashMap();
    /**
     * Counter behind createId; ids and default class names both come from it.
     */
    private int lastId = 0;
    private TNamespace rootNamespace;

    public TDocument()
    {
        // The root namespace takes id T1 and is never put into the model core.
        rootNamespace = new TNamespace(getMetaClass("Namespace"), createId());
        rootNamespace.setName("Model");
    }

    public String getId()
    {
        // Fixed id; createId ids all start with "T", so they never equal it.
        return "Document";
    }

    public String getElementType()
    {
        return "Document";
    }

    public boolean isRemoved()
    {
        return false;
    }

    public TNamespace getRootNamespace()
    {
        return rootNamespace;
    }

    /**
     * Null for an unknown id and for a removed element.
     */
    public TElement getTElement(String id)
    {
        TElement element = (TElement) modelCore.get(id);
        if(element == null || element.isRemoved()) return null;
        return element;
    }

    void addInstanceToModelCore(TElement element)
    {
        modelCore.put(element.getId(), element);
    }

    /**
     * Adds a new element to its parent: an attribute to its class (and to its type's list), any
     * other element to a namespace.
     */
    public void addTElement(TElement parent, TModelElement child)
    {
        // Keyed by id, so adding an element whose id is already present replaces the earlier
        // entry.
        addInstanceToModelCore(child);
        // The stereotype list has no guard of its own, so this check keeps one entry when an
        // element is added again.
        if(!child.getStereoType().getStereoTypedElements().contains(child)) child.getStereoType().addStereoTypedElements(child);

        if(child instanceof TAttribute)
        {
            TAttribute attribute = (TAttribute) child;
            // The casts throw ClassCastException when an attribute's parent is not a TClass or
            // another element's parent is not a namespace; the element is already in the core by
            // then.
            attribute.setOwner((TClass) parent);
            attribute.getOwner().addAttribute(attribute);
            // The type must be set; createAttribute sets it from its argument.
            attribute.getType().addTypedElement(attribute);
        }
        else
        {
            child.setNamespace((TNamespace) parent);
            child.getNamespace().addOwnedElement(child);
        }
    }

    public void remove(TModelElement element)
    {
        element.remove();
    }

    public void comeBack(TModelElement element)
    {
        element.comeBack();
    }

    /**
     * Brings a removed attribute back at its former index in its class.
     */
    public void comeBack(TAttribute attribute, int index)
    {
        attribute.comeBack(index);
    }

    public TAnchorDocumentHelper getAnchorDocumentHelper()
    {
        // A new helper on each call.
        return new TAnchorDocumentHelper(this);
    }

    public TAssociationDocumentHelper getAssociationDocumentHelper()
    {
        return new TAssociationDocumentHelper(this);
    }

    public TAssociationEndDocumentHelper getAssociationEndDocumentHelper()
    {
        return new TAssociationEndDocumentHelper(this);
    }

    /**
     * Makes a new element of an editor type: "Class" (with a fresh name), "Association" (with two
     * ends), "Anchor" or "Dependency".
     */
    public TModelElement createTElement(String elementType)
    {
        // elementType must not be null, since equals is called on it.
        if(elementType.equals("Class"))
        {
            TClass tClass = new TClass(getMetaClass("Class"), createId());
            // The name reuses the id number: the first element made in a new document gets id T2,
            // so a class made then is named Class2.
            tClass.setName("Class" + lastId);
            return tClass;
        }
        if(elementType.equals("Association"))
        {
            TAssociation association = new TAssociation(getMetaClass("Association"), createId());
            // Each end takes three ids (end, role, multiplicity), so a first association in a new
            // document takes T2 to T8.
            getAssociationDocumentHelper().setSourceAssociationEnd(association, createAssociationEnd());
            getAssociationDocumentHelper().setTargetAssociationEnd(association, createAssociationEnd());
            return association;
        }
        // Every other type, unknown ones included, becomes an anchor; only "Dependency" sets the
        // dependency flag.
        TAnchor anchor = new TAnchor(getMetaClass("Anchor"), createId());
        anchor.setDependency(elementType.equals("Dependency"));
        return anchor;
    }

    /**
     * A new end with a null-object role and multiplicity.
     */
    private TAssociationEnd createAssociationEnd()
    {
        TAssociationEnd associationEnd = new TAssociationEnd(getMetaClass("AssociationEnd"), createId());
        // Null objects, so a new end never holds a null role or multiplicity; neither is added to
        // the model core.
        TRole role = new TRole(getMetaClass("Role"), createId(), true);
        associationEnd.setRole(role);
        role.setAssociationEnd(associationEnd);
        TMultiplicity multiplicity = new TMultiplicity(getMetaClass("Multiplicity"), createId(), true);
        associationEnd.setMultiplicity(multiplicity);
        multiplicity.setAssociationEnd(associationEnd);
        return associationEnd;
    }

    public TAttribute createAttribute(String name, TClassifier type)
    {
        TAttribute attribute = new TAttribute(getMetaClass("Attribute"), createId());
        attribute.setName(name);
        attribute.setType(type);
        return attribute;
    }

    public TRole createRole(String name)
    {
        TRole role = new TRole(getMetaClass("Role"), createId(), false);
        role.setName(name);
        return role;
    }

    /**
     * A multiplicity named by its expression, such as "0..*".
     */
    public TMultiplicity createMultiplicity(String expression)
    {
        TMultiplicity multiplicity = new TMultiplicity(getMetaClass("Multiplicity"), createId(), false);
        multiplicity.setName(expression);
        return multiplicity;
    }

    private TMetaClass getMetaClass(String name)
    {
        // One meta class per name for the document's life, so all elements of a kind share one
        // default stereotype.
        if(!metaClasses.containsKey(name)) metaClasses.put(name, new TMetaClass(name));
        return (TMetaClass) metaClasses.get(name);
    }

    private String createId()
    {
        // Pre-increment: the first id is T1, which goes to the root namespace.
        return "T" + (++lastId);
    }
}
