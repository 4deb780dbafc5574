/*
 * Edits a TDocument directly, without commands: classes go into the root namespace, associations
 * and anchors are related through the document's helpers, and elements leave with remove and
 * return with comeBack. After each edit the tests check the back references classes keep (referred
 * associations, anchors, typed elements), the namespace's owned elements and the id lookup. Others
 * cover association end properties, aggregation kinds parsed from text, and a document written and
 * read back by Java serialization, whose read elements still fire events.
 */
package trier.model.core;

import static org.junit.Assert.*;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * The model's edits through TDocument and its helpers, as the editor's commands use them.
 */
public class TModelTest
{
    private TDocument document = new TDocument();
    private TNamespace namespace = document.getRootNamespace();

    /**
     * Adds a new class to the root namespace directly, without a command.
     */
    private TClass addClass()
    {
        TClass tClass = (TClass) document.createTElement("Class");
        document.addTElement(namespace, tClass);
        return tClass;
    }

    /**
     * The helper relates a new association from source to target in the root namespace and gives
     * it its two ends.
     */
    private TAssociation relateAssociation(TClass source, TClass target)
    {
        TAssociation association = (TAssociation) document.createTElement("Association");
        document.getAssociationDocumentHelper().relateAssociation(namespace, association, source, target);
        return association;
    }

    @Test
    public void associationIsRelatedRemovedAndBroughtBack()
    {
        TClass a = addClass(), b = addClass();
        TAssociation association = relateAssociation(a, b);
        TAssociationEnd end = association.getSourceAssociationEnd();

        assertSame(a, end.getOwner());
        assertSame(b, association.getTargetAssociationEnd().getOwner());
        assertEquals(Arrays.asList(association), a.getReferedAssociations());
        assertEquals(Arrays.asList(association), b.getReferedAssociations());
        // A fresh end's role and multiplicity are objects answering isNull, not null references.
        assertTrue(end.getRole().isNull() && end.getMultiplicity().isNull());
        assertTrue(namespace.getOwnedElements().contains(association));

        // Removal unlists the association from both classes, the namespace and the id lookup, its
        // end too; comeBack restores every list and returns the same end object by id.
        document.remove(association);
        assertTrue(a.getReferedAssociations().isEmpty());
        assertTrue(b.getReferedAssociatitonEnds().isEmpty());
        assertNull(document.getTElement(association.getId()));
        assertNull(document.getTElement(end.getId()));
        assertFalse(namespace.getOwnedElements().contains(association));

        document.comeBack(association);
        assertEquals(Arrays.asList(association), a.getReferedAssociations());
        assertEquals(Arrays.asList(association), b.getReferedAssociations());
        assertSame(end, document.getTElement(end.getId()));
        assertTrue(namespace.getOwnedElements().contains(association));
    }

    @Test
    public void removingTwiceAndComingBackTwiceListsOnce()
    {
        TClass a = addClass(), b = addClass();
        TAssociation association = relateAssociation(a, b);
        TAnchor anchor = (TAnchor) document.createTElement("Anchor");
        document.getAnchorDocumentHelper().relateAnchor(namespace, anchor, a, b);
        // Owned by a but typed by b, so it shows in a's attributes and b's typed elements.
        TAttribute attribute = document.createAttribute("x", b);
        document.addTElement(a, attribute);

        // Every element is removed twice, then brought back twice; each list still holds it once,
        // and the namespace keeps the order a, b, association, anchor.
        for(TModelElement e : new TModelElement[] {association, anchor, attribute, association, anchor, attribute}) document.remove(e);
        for(TModelElement e : new TModelElement[] {association, anchor, attribute, association, anchor, attribute}) document.comeBack(e);

        assertEquals(Arrays.asList(association), a.getReferedAssociations());
        assertEquals(Arrays.asList(anchor), a.getReferedAnchors());
        assertEquals(Arrays.asList(anchor), b.getReferedAnchors());
        assertEquals(Arrays.asList(attribute), a.getAttributes());
        assertEquals(Arrays.asList(attribute), b.getTypedElements());
        assertEquals(Arrays.asList(a, b, association, anchor), namespace.getOwnedElements());
    }

    @Test
    public void associationEndPropertiesAreSet()
    {
        TAssociation association = relateAssociation(addClass(), addClass());
        TAssociationEnd end = association.getTargetAssociationEnd();
        TAssociationEndDocumentHelper helper = document.getAssociationEndDocumentHelper();

        TRole role = document.createRole("owner");
        TMultiplicity multiplicity = document.createMultiplicity("0..*");
        // Setting the role registers it by id and links it back to the end.
        helper.setRole(end, role);
        helper.setMultiplicity(end, multiplicity);
        helper.setNavigable(end, true);
        helper.setAggregationKind(end, TAggregationKind.COMPOSITION);

        assertSame(end, role.getAssociationEnd());
        assertSame(multiplicity, end.getMultiplicity());
        assertTrue(end.isNavigable());
        assertSame(TAggregationKind.COMPOSITION, end.getAggregationKind());
        assertSame(role, document.getTElement(role.getId()));
        // The end's model children list the multiplicity before the role.
        assertEquals(Arrays.asList(multiplicity, role), end.getModelChildren());

        // replacing a real role or multiplicity removes the old one from the model
        helper.setRole(end, document.createRole("parent"));
        helper.setMultiplicity(end, document.createMultiplicity("1"));
        assertTrue(role.isRemoved() && multiplicity.isRemoved());
        assertNull(document.getTElement(role.getId()));
        assertNull(document.getTElement(multiplicity.getId()));
    }

    @Test
    public void nullObjectRoleStaysOutOfTheModel()
    {
        TAssociation association = relateAssociation(addClass(), addClass());
        TAssociationEnd end = association.getSourceAssociationEnd();

        // The lookup finds neither null object by id, and the association's model children are
        // just its two ends.
        assertNull(document.getTElement(end.getRole().getId()));
        assertNull(document.getTElement(end.getMultiplicity().getId()));
        assertEquals(Arrays.asList(end, association.getTargetAssociationEnd()), association.getModelChildren());
    }

    @Test
    public void anchorIsRelatedReconnectedAndMadeADependency()
    {
        TClass a = addClass(), b = addClass(), c = addClass();
        TAnchor anchor = (TAnchor) document.createTElement("Anchor");
        TAnchorDocumentHelper helper = document.getAnchorDocumentHelper();
        helper.relateAnchor(namespace, anchor, a, b);
        assertEquals(Arrays.asList(anchor), a.getReferedAnchors());
        // A new anchor's element type is "Anchor".
        assertEquals("Anchor", anchor.getElementType());

        // Reconnecting source to c and target to a leaves b without the anchor and lists it under
        // c.
        helper.reconnectSource(anchor, c);
        helper.reconnectTarget(anchor, a);
        assertSame(c, anchor.getSource());
        assertSame(a, anchor.getTarget());
        assertTrue(b.getReferedAnchors().isEmpty());
        assertEquals(Arrays.asList(anchor), c.getReferedAnchors());

        // Making it a dependency changes the element type to "Dependency" while the tag name stays
        // "Anchor".
        helper.setDependency(anchor, true);
        assertEquals("Dependency", anchor.getElementType());
        assertEquals("Anchor", anchor.getTagName());
    }

    @Test
    public void attributeShowsItsTextAndIsRemovedFromItsClassOnly()
    {
        TClass owner = addClass(), type = addClass();
        type.setName("int");
        TAttribute attribute = document.createAttribute("count", type);
        document.addTElement(owner, attribute);
        // toString reads "+ name : type name"; with the type renamed to "int" this gives "+ count
        // : int".
        assertEquals("+ count : int", attribute.toString());
        assertEquals(Arrays.asList(attribute), type.getTypedElements());

        // Only the attribute leaves: both classes stay in the id lookup, while the owner's
        // attributes and the type's typed elements lose it.
        document.remove(attribute);
        assertTrue(owner.getAttributes().isEmpty());
        assertTrue(type.getTypedElements().isEmpty());
        assertSame(owner, document.getTElement(owner.getId()));
        assertSame(type, document.getTElement(type.getId()));
    }

    @Test
    public void aggregationKindsAreListedAndParsed()
    {
        // Order is composition, aggregation, none; each string form parses back to a kind whose
        // toString equals it.
        assertEquals(Arrays.asList(TAggregationKind.COMPOSITION, TAggregationKind.AGGREGATION, TAggregationKind.NONE),
                     TAggregationKind.getAllAggregationKind());
        for(Object name : TAggregationKind.getAllAggregationKindStringExpressions())
            assertEquals(name, TAggregationKind.getAggregationKind((String) name).toString());
        // Parsing is exact: other case, another word or the empty string must throw
        // IllegalArgumentException, else fail runs.
        for(String text : new String[] {"Composition", "composite", ""})
        {
            try
            {
                TAggregationKind.getAggregationKind(text);
                fail(text);
            }
            catch(IllegalArgumentException expected) {}
        }
    }

    @Test
    public void savedDocumentIsReadBack() throws Exception
    {
        TAssociation association = relateAssociation(addClass(), addClass());
        document.getAssociationEndDocumentHelper().setAggregationKind(association.getSourceAssociationEnd(), TAggregationKind.AGGREGATION);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Java serialization writes the whole document to bytes and reads back a new object graph.
        new ObjectOutputStream(bytes).writeObject(document);
        TDocument read = (TDocument) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        TAssociation readAssociation = (TAssociation) read.getTElement(association.getId());
        TAggregationKind kind = readAssociation.getSourceAssociationEnd().getAggregationKind();
        // The read kind is a new object, not the constant, but a HashSet of the listed kinds holds
        // it, so kinds read back match by equals and hashCode, not identity.
        assertNotSame(TAggregationKind.AGGREGATION, kind);
        assertTrue(new HashSet(TAggregationKind.getAllAggregationKind()).contains(kind));

        final List events = new ArrayList();
        // The listener set on the read association still gets notice of its removal, and that
        // single event is "TModelElement removed".
        readAssociation.addModelEventListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt) { events.add(evt.getPropertyName()); }
        });
        read.remove(readAssociation);
        assertEquals(Arrays.asList("TModelElement removed"), events);
        // Removal after reading also unlists it from the read document's root namespace.
        assertFalse(read.getRootNamespace().getOwnedElements().contains(readAssociation));
    }
}
