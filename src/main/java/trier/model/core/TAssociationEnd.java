/*
 * One end of an association, bound to an owning class, with a role, a multiplicity, an aggregation
 * kind and a navigability flag. Role and multiplicity are objects that report isNull() when empty
 * rather than being Java null. Those parts are removed, restored or listed as model children only
 * when isNull() is false. Removing and restoring the end also takes it out of, or puts it back
 * into, its owner's list of referring ends. Each setter fires a property change carrying the old
 * and new values.
 */
package trier.model.core;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TAssociationEnd extends TFeature
{
    private static final Logger logger = Logger.getLogger(TAssociationEnd.class.getName());

    private TAssociation association;
    private TRole role;
    private TAggregationKind aggregationKind;

    private TMultiplicity multiplicity;
    private boolean navigable = false;

    protected TAssociationEnd(TMetaClass metaClass, String xmiID)
    {
        super(metaClass, xmiID);
        // New ends start with no aggregation; navigability starts false.
        this.aggregationKind = TAggregationKind.NONE;
    }

    /**
     * The owner, role and multiplicity must be set, since each is dereferenced. The containment
     * check stops a second removal from the owner.
     */
    protected void remove()
    {
        super.remove();

        TClass owner = getOwner();

        if(!getMultiplicity().isNull()) getMultiplicity().remove();
        if(!getRole().isNull()) getRole().remove();

        if(owner.getReferedAssociatitonEnds().contains(this))owner.removeReferedAssociationEnd(this);
    }

    protected void comeBack()
    {
        super.comeBack();

        TClass owner = getOwner();

        if(!getMultiplicity().isNull()) getMultiplicity().comeBack();
        if(!getRole().isNull()) getRole().comeBack();

        // Re-adds only when absent, so restoring twice does not duplicate the end in the owner's
        // list.
        if(!owner.getReferedAssociatitonEnds().contains(this)) owner.addReferedAssociationEnd(this);
    }

    /**
     * Starts from an empty list rather than the inherited children, adding multiplicity then role,
     * each followed by its own children.
     */
    public List getModelChildren()
    {
        List children = new ArrayList();

        if(!multiplicity.isNull())
        {
            children.add(multiplicity);
            children.addAll(multiplicity.getModelChildren());
        }
        if(!role.isNull())
        {
            children.add(role);
            children.addAll(role.getModelChildren());
        }

        return children;
    }

    public String getElementType()
    {
        return "AssociationEnd";
    }

    public TAssociation getAssociation() {
        return association;
    }

    /**
     * Can be called only once; the old value sent with the event is therefore always null.
     */
    protected void setAssociation(TAssociation association)
    {
        assert (this.association == null);
        TAssociation oldAssociation = this.association;
        this.association = association;
        super.firePropertyChange("TModelElement changed", oldAssociation, this.association);
    }

    public TAggregationKind getAggregationKind()
    {
        return aggregationKind;
    }

    protected void setAggregationKind(TAggregationKind aggregationKind)
    {
        TAggregationKind oldAggregationKind = this.aggregationKind;
        this.aggregationKind = aggregationKind;
        super.firePropertyChange("TModelElement changed", oldAggregationKind, this.aggregationKind);
    }

    public TMultiplicity getMultiplicity() { return multiplicity;}

    protected void setMultiplicity(TMultiplicity multiplicity)
    {
        TMultiplicity oldMultiplicity = this.multiplicity;
        this.multiplicity = multiplicity;
        super.firePropertyChange("TModelElement changed", oldMultiplicity, this.multiplicity);
    }

    public TRole getRole()
    {
        return role;
    }

    protected void setRole(TRole role)
    {
        TRole oldRole = this.role;
        this.role = role;
        super.firePropertyChange("TModelElement changed", oldRole, this.role);
    }


    public boolean isNavigable() {
        return navigable;
    }

    protected void setNavigable(boolean navigable)
    {
        boolean oldNavigable = this.navigable;
        this.navigable = navigable;
        // Boxes both flags, because the property change takes objects.
        super.firePropertyChange("TModelElement changed", new Boolean(oldNavigable), new Boolean(this.navigable));
    }

    public String getTagName()
    {
        return "AssociationEnd";
    }
}
