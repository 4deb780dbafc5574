/*
 * Replaces an association end's role or multiplicity and records navigability and aggregation
 * kind. Each change goes through the end's protected setters and is then checked with assertions.
 */
package trier.model.core;

import org.apache.log4j.Logger;

public class TAssociationEndDocumentHelper extends TDocumentHelper
{
    private static final Logger logger = Logger.getLogger(TAssociationEndDocumentHelper.class.getName());

    protected TAssociationEndDocumentHelper(TDocument document)
    {
        super(document);
    }

    /**
     * Removes the previous role only if it exists and is not empty. Only a non-empty role is
     * registered and added to its stereotype. Even an empty role is linked back to the end, so
     * both sides always point at each other.
     */
    public void setRole(TAssociationEnd associationEnd, TRole role)
    {
        TRole oldRole = associationEnd.getRole();

        if(oldRole != null && !oldRole.isNull()) oldRole.remove();
        if(!role.isNull())
        {
            super.addInstanceToModelCore(role);
            if(!role.getStereoType().getStereoTypedElements().contains(role))
                role.getStereoType().addStereoTypedElements(role);
        }

        associationEnd.setRole(role);
        role.setAssociationEnd(associationEnd);

        assert (role.getAssociationEnd() == associationEnd);
        assert (associationEnd.getRole() == role);
    }

    public void setNavigable(TAssociationEnd associationEnd, boolean navigable)
    {
        associationEnd.setNavigable(navigable);

        assert (associationEnd.isNavigable() == navigable);
    }

    /**
     * Same sequence as setRole, but the current multiplicity must not be Java null, because
     * isNull() is called on it without a null check.
     */
    public void setMultiplicity(TAssociationEnd associationEnd, TMultiplicity multiplicity)
    {
        TMultiplicity oldMultiplicity = associationEnd.getMultiplicity();

        if(!oldMultiplicity.isNull()) oldMultiplicity.remove();
        if(!multiplicity.isNull())
        {
            super.addInstanceToModelCore(multiplicity);

            if(!multiplicity.getStereoType().getStereoTypedElements().contains(multiplicity))
                multiplicity.getStereoType().addStereoTypedElements(multiplicity);
        }
        associationEnd.setMultiplicity(multiplicity);
        multiplicity.setAssociationEnd(associationEnd);

        assert (associationEnd.getMultiplicity() == multiplicity);
        assert (multiplicity.getAssociationEnd() == associationEnd);
    }

    public void setAggregationKind(TAssociationEnd associationEnd, TAggregationKind aggregationKind)
    {
        associationEnd.setAggregationKind(aggregationKind);

        assert (associationEnd.getAggregationKind() == aggregationKind);
    }
}
