/*
 * Class feature with a type, held in a typed-element adapter. Removing or restoring the attribute
 * keeps two lists in step with it: the owning class's attributes and the type's typed elements. An
 * index-based restore can put the attribute back at its earlier position.
 */
package trier.model.core;

import org.apache.log4j.Logger;

public class TAttribute extends TFeature implements TTypedElement
{
    private static final Logger logger = Logger.getLogger(TAttribute.class.getName());

    private TTypedElementAdapterImpl typedElementAdapter;

    /**
     * New attributes default to public visibility; the type starts as whatever the fresh adapter
     * holds.
     */
    protected TAttribute(TMetaClass metaClass, String xmiID)
    {
        super(metaClass, xmiID);

        typedElementAdapter = new TTypedElementAdapterImpl();
        this.setVisibilityKind(TVisibilityKind.PUBLIC);
    }

    /**
     * Requires an owner and a type. The owner check skips an attribute already gone, and the type
     * always drops the attribute.
     */
    protected void remove()
    {
        super.remove();

        TClass owner = getOwner();

        // remove from owner
        if(owner.getAttributes().contains(this)) owner.removeAttribute(this);

        // remove from refered attributes of type
        getType().removeTypedElement(this);
    }

    protected void comeBack()
    {
        super.comeBack();

        TClass owner = getOwner();

        if(!owner.getAttributes().contains(this)) owner.addAttribute(this);
        getType().addTypedElement(this);
    }

    /**
     * Inserts at the given index instead of appending, so undoing a removal keeps the class's
     * attribute order.
     */
    protected void comeBack(int index)
    {
        super.comeBack();

        TClass owner = getOwner();

        if(!owner.getAttributes().contains(this)) owner.insertAttribute(this, index);
        getType().addTypedElement(this);
    }

    /**
     * Joins the visibility sign, name and type name; with sign "+", name "x" and type "int" it
     * gives "+ x : int".
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getVisibilityKind().getSign() + " ");
        buffer.append(getName() + " : ");
        buffer.append(getType().getName());

        return buffer.toString();
    }

    public TClassifier getType() {
        return typedElementAdapter.getType();
    }

    protected void setType(TClassifier type)
    {
        TClassifier oldType = getType();
        typedElementAdapter.setType(type);
        super.firePropertyChange("TModelElement changed", oldType, getType());
    }

    public String getElementType()
    {
        return "Attribute";
    }

    public String getTagName()
    {
        return "Attribute";
    }
}
