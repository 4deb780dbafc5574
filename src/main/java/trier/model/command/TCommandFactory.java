/*
 * Builds undoable model edits as TCommand objects that all act on one TDocument. Adding and
 * relating go through the document and its association and anchor helpers. Undo removes through
 * document.remove, while redo and undo restore through document.comeBack, so each command keeps
 * working on the same element object. Reconnect commands record the old end during execute, so
 * their undo relies on execute having run first.
 */
package trier.model.command;

import trier.model.core.TAnchor;
import trier.model.core.TAssociation;
import trier.model.core.TAttribute;
import trier.model.core.TClass;
import trier.model.core.TDocument;
import trier.model.core.TElement;
import trier.model.core.TModelElement;
import trier.model.core.TNamespace;

/**
 * Makes the undoable edits of a document's model; each acts through the document and its helpers.
 */
public class TCommandFactory
{
    /**
     * The document that every command built here reads and changes.
     */
    private TDocument document;

    public TCommandFactory(TDocument document)
    {
        this.document = document;
    }

    /**
     * Adds a new element to its parent; undo removes it, redo brings the same element back.
     */
    public TCommand createAddTElementCommand(final TElement parent, final TElement child)
    {
        return new TCommand()
        {
            // The child must be a TModelElement, because it is cast before being added.
            public void execute() { document.addTElement(parent, (TModelElement) child); }
            public void undo() { document.remove((TModelElement) child); }
            // Redo uses comeBack rather than adding again, so the removed object itself returns
            // instead of being added anew.
            public void redo() { document.comeBack((TModelElement) child); }
        };
    }

    /**
     * Removes an element; undo brings it back, an attribute at its former index.
     */
    public TCommand createRemoveTElementCommand(final TElement element)
    {
        return new TCommand()
        {
            // -1 marks an element that is not an attribute; undo then restores it without an
            // index.
            private int index = -1;

            public void execute()
            {
                // The index is read before removal, while the attribute is still in its owner's
                // list; for example, the third attribute gives 2, and undo puts it back at 2.
                if(element instanceof TAttribute) index = ((TAttribute) element).getOwner().getAttributes().indexOf(element);
                document.remove((TModelElement) element);
            }

            public void undo()
            {
                if(index >= 0) document.comeBack((TAttribute) element, index);
                else document.comeBack((TModelElement) element);
            }
        };
    }

    /**
     * Relates an association between two classes, or an anchor between two model elements.
     * Relate runs once: undo removes the connection and redo brings it back.
     */
    public TCommand createRelateCommand(final TNamespace namespace, final TElement connection, final TElement source, final TElement target)
    {
        return new TCommand()
        {
            public void execute()
            {
                // Any connection that is not a TAssociation is treated as a TAnchor: an
                // association needs classes at both ends, while an anchor takes any model
                // elements.
                if(connection instanceof TAssociation)
                    document.getAssociationDocumentHelper().relateAssociation(namespace, (TAssociation) connection, (TClass) source, (TClass) target);
                else
                    document.getAnchorDocumentHelper().relateAnchor(namespace, (TAnchor) connection, (TModelElement) source, (TModelElement) target);
            }
            // Undo and redo never relate again; they remove and restore the connection object that
            // was already related.
            public void undo() { document.remove((TModelElement) connection); }
            public void redo() { document.comeBack((TModelElement) connection); }
        };
    }

    public TCommand createReconnectSourceCommand(TElement connection, TElement source)
    {
        // true selects the source end; the target factory passes false.
        return new ReconnectCommand(connection, source, true);
    }

    public TCommand createReconnectTargetCommand(TElement connection, TElement target)
    {
        return new ReconnectCommand(connection, target, false);
    }

    /**
     * Moves one end of an anchor or an association; undo moves it back to the old element.
     */
    private class ReconnectCommand extends TCommand
    {
        private TElement connection;
        private TElement newEnd;
        /**
         * Set by execute from the connection's current end.
         */
        private TElement oldEnd;
        private boolean isSource;

        ReconnectCommand(TElement connection, TElement newEnd, boolean isSource)
        {
            this.connection = connection;
            this.newEnd = newEnd;
            this.isSource = isSource;
        }

        public void execute()
        {
            if(connection instanceof TAssociation)
            {
                TAssociation association = (TAssociation) connection;
                // For an association, the recorded end is the class that owns the association end,
                // the same kind of element that reconnect receives.
                oldEnd = (isSource ? association.getSourceAssociationEnd() : association.getTargetAssociationEnd()).getOwner();
            }
            else
            {
                TAnchor anchor = (TAnchor) connection;
                oldEnd = isSource ? anchor.getSource() : anchor.getTarget();
            }
            // The old end is read before reconnecting, since afterwards it would already be the
            // new end.
            reconnect(newEnd);
        }

        public void undo()
        {
            // Moves the end back to the element that execute recorded.
            reconnect(oldEnd);
        }

        /**
         * Chooses the association or anchor helper by the connection's type, and the source or
         * target call by the isSource flag.
         */
        private void reconnect(TElement end)
        {
            if(connection instanceof TAssociation)
            {
                if(isSource) document.getAssociationDocumentHelper().reconnectSource((TAssociation) connection, (TClass) end);
                else document.getAssociationDocumentHelper().reconnectTarget((TAssociation) connection, (TClass) end);
            }
            else
            {
                if(isSource) document.getAnchorDocumentHelper().reconnectSource((TAnchor) connection, (TModelElement) end);
                else document.getAnchorDocumentHelper().reconnectTarget((TAnchor) connection, (TModelElement) end);
            }
        }
    }
}
