package trier.model.core;

/**
 * Base of the helpers that change a document's model; they share its model core.
 */
public class TDocumentHelper
{
    private TDocument document;

    public TDocumentHelper(TDocument document)
    {
        this.document = document;
    }

    /**
     * Lets helper subclasses reach the document's package-private core registration.
     */
    protected void addInstanceToModelCore(TElement element)
    {
        document.addInstanceToModelCore(element);
    }
}
