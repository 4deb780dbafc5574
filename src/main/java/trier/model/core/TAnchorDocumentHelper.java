/*
 * Wires anchors into the document model and keeps both directions of each link in step. An
 * anchor's link to an endpoint and that endpoint's list of referring anchors are always changed
 * together here.
 */
package trier.model.core;

public class TAnchorDocumentHelper extends TDocumentHelper
{
    protected TAnchorDocumentHelper(TDocument document)
    {
        super(document);
    }

    /**
     * Registers the anchor with the model core, adds it to its stereotype's list only if absent,
     * puts it in the namespace both ways, then links source and target both ways.
     */
    public void relateAnchor(TNamespace namespace, TAnchor anchor, TModelElement source, TModelElement target)
    {
        assert (source != null);
        assert (target != null);
        assert (anchor != null);

        super.addInstanceToModelCore(anchor);

        if(!anchor.getStereoType().getStereoTypedElements().contains(anchor)) anchor.getStereoType().addStereoTypedElements(anchor);

        namespace.addOwnedElement(anchor);
        anchor.setNamespace(namespace);

        anchor.setSource(source);
        source.addReferedAnchor(anchor);

        anchor.setTarget(target);
        target.addReferedAnchor(anchor);
    }

    /**
     * Detaches the anchor from the old source first, so that element does not keep a stale
     * reference. A missing old source is allowed.
     */
    public void reconnectSource(TAnchor anchor, TModelElement source)
    {
        assert (anchor != null);
        assert (source != null);

        TModelElement oldSource = anchor.getSource();
        if(oldSource != null) oldSource.removeReferedAnchor(anchor);
        
        anchor.setSource(source);
        source.addReferedAnchor(anchor);
    }

    public void reconnectTarget(TAnchor anchor, TModelElement target)
    {
        assert (anchor != null);
        assert (target != null);

        TModelElement oldTarget = anchor.getTarget();
        if(oldTarget != null) oldTarget.removeReferedAnchor(anchor);
        
        anchor.setTarget(target);
        target.addReferedAnchor(anchor);

    }

    public void setDependency(TAnchor anchor, boolean dependency)
    {
        anchor.setDependency(dependency);
    }
}
