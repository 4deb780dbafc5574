/*
 * Builds and rewires associations in the document model. The ends are attached first with
 * setSourceAssociationEnd and setTargetAssociationEnd, which link end and association both ways.
 * relateAssociation then registers all three objects, records each in its stereotype and ties each
 * end to its class. The association goes into the namespace last. Reconnecting moves an end from
 * one class to another and updates the end's owner and the old and new class's lists of referring
 * ends together.
 */
package trier.model.core;

import org.apache.log4j.Logger;

public class TAssociationDocumentHelper extends TDocumentHelper
{
    private static final Logger logger = Logger.getLogger(TAssociationDocumentHelper.class.getName());

    protected TAssociationDocumentHelper(TDocument document)
    {
        super(document);
    }

    /**
     * Requires both ends to be attached already and not yet owned by any class.
     */
    public void relateAssociation(TNamespace namespace,
                                  TAssociation association,
                                  TClass source,
                                  TClass target)
    {
        assert (association.getSourceAssociationEnd().getOwner() == null);
        assert (association.getTargetAssociationEnd().getOwner() == null);

        // add to model
        super.addInstanceToModelCore(association);
        super.addInstanceToModelCore(association.getSourceAssociationEnd());
        super.addInstanceToModelCore(association.getTargetAssociationEnd());


        // Each stereotype list is appended to only when it does not already hold the element, so
        // repeated relating does not duplicate entries.
        if(!association.getStereoType().getStereoTypedElements().contains(association))
            association.getStereoType().addStereoTypedElements(association);
        if(!association.getSourceAssociationEnd().getStereoType().getStereoTypedElements().contains(association.getSourceAssociationEnd()))
            association.getSourceAssociationEnd().getStereoType().addStereoTypedElements(association.getSourceAssociationEnd());
        if(!association.getTargetAssociationEnd().getStereoType().getStereoTypedElements().contains(association.getTargetAssociationEnd()))
            association.getTargetAssociationEnd().getStereoType().addStereoTypedElements(association.getTargetAssociationEnd());


        // connect association ends to classes
        association.getSourceAssociationEnd().setOwner(source);
        source.addReferedAssociationEnd(association.getSourceAssociationEnd());

        association.getTargetAssociationEnd().setOwner(target);
        target.addReferedAssociationEnd(association.getTargetAssociationEnd());

        association.setNamespace(namespace);
        namespace.addOwnedElement(association);

        // The class-side association lists are expected to reflect the ends registered just above.
        assert (source.getReferedAssociations().contains(association));
        assert (target.getReferedAssociations().contains(association));
        assert (namespace.getOwnedElements().contains(association));
    }

    /**
     * The end must not belong to another association yet; the setter on the association also
     * asserts its slot is empty.
     */
    public void setTargetAssociationEnd(TAssociation association, TAssociationEnd associationEnd)
    {
        assert (associationEnd.getAssociation() == null);
        association.setTargetAssociationEnd(associationEnd);
        associationEnd.setAssociation(association);
    }

    public void setSourceAssociationEnd(TAssociation association, TAssociationEnd associationEnd)
    {
        assert (associationEnd.getAssociation() == null);
        association.setSourceAssociationEnd(associationEnd);
        associationEnd.setAssociation(association);
    }

    /**
     * Moves the association's source end to another class.
     */
    public void reconnectSource(TAssociation association, TClass source)
    {
        updateOwner(association.getSourceAssociationEnd(), source);
    }

    public void reconnectTarget(TAssociation association, TClass target)
    {
        updateOwner(association.getTargetAssociationEnd(), target);
    }

    /**
     * Compares by reference and does nothing when the owner is unchanged, so reconnecting to the
     * same class neither drops nor duplicates the end in its list. Otherwise the end leaves the
     * old owner's list, joins the new one, and then gets its new owner.
     */
    private void updateOwner(TAssociationEnd associationEnd, TClass owner)
    {
        TClass oldOwner = associationEnd.getOwner();
        if(oldOwner != owner)
        {
            if(oldOwner != null) oldOwner.removeReferedAssociationEnd(associationEnd);
            owner.addReferedAssociationEnd(associationEnd);
            associationEnd.setOwner(owner);
        }
    }
}
