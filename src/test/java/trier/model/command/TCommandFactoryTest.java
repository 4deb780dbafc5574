/*
 * Runs the commands TCommandFactory makes through execute, undo and redo, checking after each step
 * both the document's id lookup and the lists that own or refer to the element. Cases are adding
 * and removing a class, relating an association and reconnecting its source, reconnecting a
 * dependency's target, and putting a removed attribute back at its old index. JUnit makes a new
 * instance per test, so the document, namespace and factory fields start fresh each time.
 */
package trier.model.command;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import trier.model.core.TAnchor;
import trier.model.core.TAssociation;
import trier.model.core.TAttribute;
import trier.model.core.TClass;
import trier.model.core.TDocument;
import trier.model.core.TNamespace;

public class TCommandFactoryTest
{
    private TDocument document = new TDocument();
    private TNamespace namespace = document.getRootNamespace();
    private TCommandFactory factory = new TCommandFactory(document);

    /**
     * Adds a new class to the root namespace by executing an add command that is then dropped.
     */
    private TClass addClass()
    {
        TClass tClass = (TClass) document.createTElement("Class");
        factory.createAddTElementCommand(namespace, tClass).execute();
        return tClass;
    }

    @Test
    public void addAndRemoveAreUndoneAndRedone()
    {
        // createTElement only makes the class; it is found by id once the add command runs.
        TClass a = (TClass) document.createTElement("Class");
        TCommand add = factory.createAddTElementCommand(namespace, a);
        add.execute();
        assertSame(a, document.getTElement(a.getId()));
        add.undo();
        assertNull(document.getTElement(a.getId()));
        assertTrue(namespace.getOwnedElements().isEmpty());
        add.redo();
        assertEquals(Arrays.asList(a), namespace.getOwnedElements());

        TCommand remove = factory.createRemoveTElementCommand(a);
        remove.execute();
        assertNull(document.getTElement(a.getId()));
        remove.undo();
        assertSame(a, document.getTElement(a.getId()));
        remove.redo();
        assertTrue(namespace.getOwnedElements().isEmpty());
    }

    @Test
    public void relateAndReconnectAreUndoneAndRedone()
    {
        TClass a = addClass(), b = addClass(), c = addClass();
        TAssociation association = (TAssociation) document.createTElement("Association");
        // Relating a to b lists the association in b's referred associations; undo also drops it
        // from the id lookup.
        TCommand relate = factory.createRelateCommand(namespace, association, a, b);
        relate.execute();
        assertEquals(Arrays.asList(association), b.getReferedAssociations());
        relate.undo();
        assertNull(document.getTElement(association.getId()));
        assertTrue(b.getReferedAssociations().isEmpty());
        relate.redo();
        assertEquals(Arrays.asList(association), b.getReferedAssociations());

        // Reconnecting the source moves the association from a's list to c's, and undo moves it
        // back.
        TCommand source = factory.createReconnectSourceCommand(association, c);
        source.execute();
        assertSame(c, association.getSourceAssociationEnd().getOwner());
        assertTrue(a.getReferedAssociations().isEmpty());
        source.undo();
        assertSame(a, association.getSourceAssociationEnd().getOwner());
        assertTrue(c.getReferedAssociations().isEmpty());
        source.redo();
        assertEquals(Arrays.asList(association), c.getReferedAssociations());

        // createTElement("Dependency") gives a TAnchor, related by the same kind of command as the
        // association.
        TAnchor dependency = (TAnchor) document.createTElement("Dependency");
        factory.createRelateCommand(namespace, dependency, a, b).execute();
        TCommand target = factory.createReconnectTargetCommand(dependency, c);
        target.execute();
        assertSame(c, dependency.getTarget());
        assertTrue(b.getReferedAnchors().isEmpty());
        target.undo();
        assertSame(b, dependency.getTarget());
        assertTrue(c.getReferedAnchors().isEmpty());
    }

    @Test
    public void undoingAnAttributesRemovalRestoresItsIndex()
    {
        // Removing the middle of a0, a1, a2 leaves [a0, a2]; undo must reinsert a1 at index 1, not
        // append it.
        TClass owner = addClass();
        TAttribute[] attributes = new TAttribute[3];
        for(int i = 0; i < 3; i++)
        {
            attributes[i] = document.createAttribute("a" + i, owner);
            factory.createAddTElementCommand(owner, attributes[i]).execute();
        }
        TCommand remove = factory.createRemoveTElementCommand(attributes[1]);
        remove.execute();
        assertEquals(Arrays.asList(attributes[0], attributes[2]), owner.getAttributes());
        remove.undo();
        assertEquals(Arrays.asList(attributes), owner.getAttributes());
        // Undo also relists it among its type's typed elements, the owner being its type too.
        assertTrue(owner.getTypedElements().contains(attributes[1]));
    }
}
