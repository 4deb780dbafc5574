/*
 * Exercises the class diagram editor end to end through a GEF viewer. Tests build classes and
 * connections with the same create and connection requests the palette sends, and run the
 * resulting commands on the edit domain's command stack. They then check three layers together:
 * the T model (owned elements, removed flags, association ends), the D diagram (nodes,
 * connections, labels) and the edit parts registered for each element. Undo and redo are checked
 * against the same layers, so a command that restores only one layer fails. JUnit makes a new
 * instance for each test, so each test starts from a fresh document opened by the base
 * constructor.
 */
package trier.diagrameditor;

import static org.junit.Assert.*;

import diagrammodelfw.model.DConnection;
import diagrammodelfw.model.DDocument;
import diagrammodelfw.model.DLabel;
import diagrammodelfw.model.DNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gef.requests.ReconnectRequest;
import org.junit.Test;

import trier.diagrameditor.editpart.ENodeEditPart;
import trier.diagrameditor.figure.EConnectionFigureFactory;
import trier.diagrameditor.model.EElement;
import trier.diagrameditor.model.ENodeDelayEElement;
import trier.model.core.TAnchor;
import trier.model.core.TAssociation;
import trier.model.core.TClass;
import trier.model.core.TDocument;
import trier.model.core.TNamespace;

public class EDiagramTest extends EDiagramTestCase {

	/**
	 * The diagram owner is the namespace that new classes land in; tests read its owned elements
	 * to see model-level adds and removes.
	 */
	private TNamespace owner() {
		return (TNamespace) document.getDiagramOwner();
	}

	/**
	 * Covers the document's lookups and a save/read round trip: a delayed element makes its
	 * diagram object once, and a class removed from the model but still drawn loses its node when
	 * the pair is read back.
	 */
	@Test
	public void documentPairsLooksUpAndMakesElements() throws Exception {
		ENodeDelayEElement lazy = new ENodeDelayEElement(document, "Class");
		assertEquals("Class", lazy.getType());
		// The same D object comes back on each call, so it is made once and then kept.
		assertSame(lazy.getDModel(), lazy.getDModel());
		assertEquals(lazy.getTModel().getId(), lazy.getDModel().getId());

		EElement a = addClass(10, 10), b = addClass(200, 10);
		assertSame(a, document.getElement(a.getDModel()));
		assertEquals(Arrays.asList(a), document.getElementsByTElement(a.getTModel()));
		// The list compare is order-sensitive: nodes come back in creation order, a then b.
		assertEquals(Arrays.asList(a, b), document.getAllNodeElements());

		// a model element with no view gets one placeholder
		TClass hidden = (TClass) document.getTDocument().createTElement("Class");
		// The class is passed twice, but only one element is made for it, because the second
		// lookup finds the first placeholder.
		List placeholders = document.getElementsByTElementsWithCreate(Arrays.asList(hidden, hidden));
		assertEquals(1, document.getElementsByTElement(hidden).size());
		assertNull(((EElement) placeholders.get(0)).getDModel());

		// saved with the class b removed from the model only: its node is dropped on reading
		new trier.model.command.TCommandFactory(document.getTDocument()).createRemoveTElementCommand(b.getTModel()).execute();
		// Both documents go into one stream, so objects they share are written once and stay
		// shared when read back.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(document.getTDocument());
		out.writeObject(document.getDDocument());
		out.close();
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		// open builds a new editor document over the read pair and resets the viewer contents, so
		// the parts and lookups below refer to the copies.
		open((TDocument) in.readObject(), (DDocument) in.readObject());

		// Only a survives; b's node was dropped because its model element is flagged removed.
		assertEquals(1, document.getDDocument().getAllNodes().size());
		EElement read = (EElement) document.getAllNodeElements().get(0);
		assertEquals(a.getTModel().getId(), read.getTModel().getId());
		assertTrue(part(read) instanceof ENodeEditPart);
	}

	/**
	 * Creating a class adds it to the model, the diagram and the viewer in one command, and undo
	 * and redo move all three together.
	 */
	@Test
	public void classIsAddedOnTheCommandStack() {
		EElement a = addClass(30, 40);
		assertTrue(owner().getOwnedElements().contains(a.getTModel()));
		assertEquals(new Point(30, 40), ((DNode) a.getDModel()).getBounds().getLocation());
		// The node figure is a Label showing the class's toString, which is its name.
		assertEquals(a.getTModel().toString(), ((org.eclipse.draw2d.Label) ((GraphicalEditPart) part(a)).getFigure()).getText());

		CommandStack stack = domain.getCommandStack();
		stack.undo();
		assertTrue(owner().getOwnedElements().isEmpty());
		assertTrue(document.getDDocument().getAllElements().isEmpty());
		assertNull(part(a));
		stack.redo();
		// getTElement returns null for removed elements, so this shows that redo brought back the
		// same object under its old id with the removed flag cleared.
		assertSame(a.getTModel(), document.getTDocument().getTElement(a.getTModel().getId()));
		assertNotNull(part(a));
	}

	/**
	 * Links classes with both connection kinds, then checks undo and redo of the last connection
	 * and a reconnect with its undo, in the model, the diagram and the edit parts.
	 */
	@Test
	public void classesAreConnectedAndReconnected() {
		EElement a = addClass(10, 10), b = addClass(200, 10), c = addClass(10, 200);
		EElement association = connect("Association", a, b);
		EElement dependency = connect("Dependency", b, c);

		TAssociation tAssociation = (TAssociation) association.getTModel();
		// The source end is owned by the class where the drag started, and the target end by the
		// class where it ended.
		assertSame(a.getTModel(), tAssociation.getSourceAssociationEnd().getOwner());
		assertSame(b.getTModel(), tAssociation.getTargetAssociationEnd().getOwner());
		assertSame(c.getTModel(), ((TAnchor) dependency.getTModel()).getTarget());
		ConnectionEditPart line = (ConnectionEditPart) part(association);
		assertSame(part(a), line.getSource());
		assertSame(part(b), line.getTarget());

		CommandStack stack = domain.getCommandStack();
		// Undo reverts only the last command, the dependency; the association stays.
		stack.undo();
		assertNull(part(dependency));
		assertTrue(((DNode) c.getDModel()).getTargetConnections().isEmpty());
		assertTrue(dependency.getTModel().isRemoved());
		stack.redo();
		assertEquals(Arrays.asList(dependency.getDModel()), ((DNode) c.getDModel()).getTargetConnections());
		assertNotNull(part(dependency));

		// A drag of the association's target end onto c, sent to c's part as a real drop would be.
		ReconnectRequest request = new ReconnectRequest(RequestConstants.REQ_RECONNECT_TARGET);
		request.setConnectionEditPart(line);
		request.setTargetEditPart(part(c));
		execute(part(c).getCommand(request));
		assertSame(c.getTModel(), tAssociation.getTargetAssociationEnd().getOwner());
		assertSame(c.getDModel(), ((DConnection) association.getDModel()).getTarget());
		assertSame(part(c), line.getTarget());
		// Undoing the reconnect restores b both as the model end's owner and as the line's target
		// part.
		stack.undo();
		assertSame(b.getTModel(), tAssociation.getTargetAssociationEnd().getOwner());
		assertSame(part(b), line.getTarget());
	}

	/**
	 * Deleting a node from the diagram removes its view and the view of its attached connection,
	 * but neither model element is flagged removed.
	 */
	@Test
	public void deletingFromTheDiagramKeepsTheModel() {
		EElement a = addClass(10, 10), b = addClass(200, 10);
		EElement association = connect("Association", a, b);
		GroupRequest delete = new GroupRequest(RequestConstants.REQ_DELETE);
		delete.setEditParts(part(a));
		execute(part(a).getCommand(delete));

		// Only b's node is left; the association's connection went with a's node.
		assertEquals(Arrays.asList(b.getDModel()), document.getDDocument().getAllElements());
		assertNull(part(association));
		assertFalse(a.getTModel().isRemoved());
		assertFalse(association.getTModel().isRemoved());
		domain.getCommandStack().undo();
		assertNotNull(part(association));
	}

	/**
	 * Deleting from the model removes the class, its association and the association's label from
	 * the diagram. Undo puts the label back on the connection.
	 */
	@Test
	public void deletingFromTheModelRemovesConnectionsAndLabels() {
		EElement a = addClass(10, 10), b = addClass(200, 10);
		EElement association = connect("Association", a, b);
		// A label for the source end, attached to the association line at (100, 30).
		EElement label = new EElement(((TAssociation) association.getTModel()).getSourceAssociationEnd(),
				new DLabel("label", (DConnection) association.getDModel(), new Point(100, 30)));
		execute(domain.createAddEElementCommand(label));
		assertNotNull(part(label));

		execute(domain.createRemoveEElementFromModelCommand(a.getTModel()));
		assertEquals(Arrays.asList(b.getDModel()), document.getDDocument().getAllElements());
		assertTrue(a.getTModel().isRemoved());
		assertTrue(association.getTModel().isRemoved());
		// b no longer lists the association, so removing it also took its end off b.
		assertTrue(((TClass) b.getTModel()).getReferedAssociations().isEmpty());
		assertEquals(Arrays.asList(b.getTModel()), owner().getOwnedElements());

		domain.getCommandStack().undo();
		assertEquals(Arrays.asList(label.getDModel()), ((DConnection) association.getDModel()).getLabels());
		assertNotNull(part(label));
		// After undo, b's end list yields the association again.
		assertEquals(Arrays.asList(association.getTModel()), ((TClass) b.getTModel()).getReferedAssociations());
	}

	/**
	 * An extra view of a is added and then undone. It must not linger: a is left with one element,
	 * so deleting a from the model leaves the diagram empty.
	 */
	@Test
	public void undoingASecondViewKeepsTheFirstForDeletingFromTheModel() {
		EElement a = addClass(10, 10);
		execute(domain.createAddEElementCommand(document.createNodeElement(a.getTModel())));
		domain.getCommandStack().undo();
		assertEquals(Arrays.asList(a), document.getElementsByTElement(a.getTModel()));

		execute(domain.createRemoveEElementFromModelCommand(a.getTModel()));
		assertTrue(document.getDDocument().getAllElements().isEmpty());
	}

	/**
	 * Both classes joined by one association are deleted in one compound command; undo must
	 * restore the connection once, not once per deleted node.
	 */
	@Test
	public void deletingTwoJoinedClassesAndUndoingBringsTheirConnectionBackOnce() {
		EElement a = addClass(10, 10), b = addClass(200, 10);
		EElement association = connect("Association", a, b);
		GroupRequest delete = new GroupRequest(RequestConstants.REQ_DELETE);
		delete.setEditParts(Arrays.asList(part(a), part(b)));
		// Each part gives its own delete command, and both run as one stack entry, so a single
		// undo reverses both.
		CompoundCommand both = new CompoundCommand();
		both.add(part(a).getCommand(delete));
		both.add(part(b).getCommand(delete));
		execute(both);
		assertTrue(document.getDDocument().getAllElements().isEmpty());

		domain.getCommandStack().undo();
		// Exactly one connection, with one source entry on a and one target entry on b, in both
		// the diagram and the edit parts.
		assertEquals(Arrays.asList(association.getDModel()), document.getDDocument().getAllConnections());
		assertEquals(1, ((DNode) a.getDModel()).getSourceConnections().size());
		assertEquals(1, ((DNode) b.getDModel()).getTargetConnections().size());
		assertEquals(1, ((GraphicalEditPart) part(a)).getSourceConnections().size());
		assertSame(part(b), ((ConnectionEditPart) part(association)).getTarget());
	}

	/**
	 * Target feedback changes the node's border while a connection or a node drag is over it, but
	 * not while only labels are dragged.
	 */
	@Test
	public void nodeIsHighlightedUnderADragButNotUnderLabelsOnly() {
		EElement a = addClass(10, 10);
		GraphicalEditPart node = (GraphicalEditPart) part(a);
		IFigure figure = node.getFigure();
		Object border = figure.getBorder();

		CreateConnectionRequest connection = new CreateConnectionRequest();
		connection.setType(RequestConstants.REQ_CONNECTION_END);
		node.showTargetFeedback(connection);
		assertNotSame(border, figure.getBorder());
		// Shown twice and erased once, the original border still comes back, so feedback does not
		// stack.
		node.showTargetFeedback(connection);
		node.eraseTargetFeedback(connection);
		assertSame(border, figure.getBorder());

		EElement b = addClass(200, 10);
		EElement association = connect("Association", a, b);
		EElement label = new EElement(((TAssociation) association.getTModel()).getSourceAssociationEnd(),
				new DLabel("label", (DConnection) association.getDModel(), new Point(100, 30)));
		execute(domain.createAddEElementCommand(label));
		ChangeBoundsRequest add = new ChangeBoundsRequest(RequestConstants.REQ_ADD);
		add.setEditParts(part(label));
		// A drag holding only the label leaves the border as it was.
		node.showTargetFeedback(add);
		assertSame(border, figure.getBorder());
		// With a node in the drag as well, the feedback shows.
		add.setEditParts(Arrays.asList(part(label), part(b)));
		node.showTargetFeedback(add);
		assertNotSame(border, figure.getBorder());
	}

	/**
	 * Each connection type maps to a line style and child figures: associations are solid with
	 * none, dependencies dashed with one, anchors dashed with none.
	 */
	@Test
	public void connectionFiguresFollowTheElementType() {
		EConnectionFigureFactory factory = domain.getConnectionFigureFactory();
		PolylineConnection association = (PolylineConnection) factory.createConnectionFigure("Association");
		PolylineConnection dependency = (PolylineConnection) factory.createConnectionFigure("Dependency");
		PolylineConnection anchor = (PolylineConnection) factory.createConnectionFigure("Anchor");
		assertEquals(Graphics.LINE_SOLID, association.getLineStyle());
		assertEquals(Collections.EMPTY_LIST, association.getChildren());
		assertEquals(Graphics.LINE_DASH, dependency.getLineStyle());
		assertEquals(1, dependency.getChildren().size());
		assertEquals(Graphics.LINE_DASH, anchor.getLineStyle());
		assertEquals(Collections.EMPTY_LIST, anchor.getChildren());
	}
}
