/*
 * GEF edit domain for the diagram editor. It ties one EDocument to three command factories, one
 * each for the model document, the diagram document and the EElement index, and builds compound
 * commands that change all three layers together. The figure and edit part factories are created
 * once in the constructor. The command factories are created by setDocument, so a document must be
 * set before any create method is called, or the factory fields are still null. Removal commands
 * first gather the connections and labels attached to an element and remove them before the
 * element itself, recursing through the same methods.
 */
package trier.diagrameditor.model;

import diagrammodelfw.command.DCommandFactory;
import diagrammodelfw.model.DConnection;
import diagrammodelfw.model.DDocument;
import diagrammodelfw.model.DNode;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.ui.IEditorPart;

import trier.diagrameditor.figure.EConnectionFigureFactory;
import trier.model.command.TCommandFactory;
import trier.model.core.TDocument;
import trier.model.core.TElement;
import trier.model.core.TNamespace;

/**
 * GEFグラフィカルエディタのEditDomainクラス。 複合コマンド(CompoundCommand)による各モデルの更新作成機能を有する。
 * 
 *
 */
public abstract class EEditDomain extends DefaultEditDomain {

	
	private EDocument document = null;

	private ECommandFactory eCommandFactory = null;
	
	private DCommandFactory dCommandFactory = null;
	
	private TCommandFactory tCommandFactory = null;

	private EConnectionFigureFactory connectionFigureFactory = null;
	
	private EditPartFactory editPartFactory = null;
	
	
	/**
	 * DiagramEditorとしてインスタンスを初期化するコンストラクタ。
	 * 
	 * @param editorPart
	 */
	public EEditDomain(IEditorPart editorPart) {
		super(editorPart);
		
		// The abstract create methods run here, during construction, before any fields declared in
		// a subclass have been initialised.
		initializeFactories();
	}
	
	private void initializeFactories() {
		this.connectionFigureFactory = createConnectionFigureFactory();
		this.editPartFactory = createEditPartFactory();
	}

	/**
	 * Documentレイヤ
	 * 
	 * @return
	 */
	public EDocument getDocument() {
		return document;
	}

	public void setDocument(EDocument document) {
		this.document = document;
		
		// Setting a new document rebuilds all three command factories, replacing any set through
		// the protected setters.
		initializeCommandFactories();
	}
	
	protected void initializeCommandFactories() {
		TDocument tDocument = getDocument().getTDocument();
		this.tCommandFactory = new TCommandFactory(tDocument);
		DDocument dDocument = getDocument().getDDocument();
		this.dCommandFactory = new DCommandFactory(dDocument);
		this.eCommandFactory = new ECommandFactory(getDocument());
	}
	
	/**
	 * @return Returns the dCommandFactory.
	 */
	public DCommandFactory getDCommandFactory() {
		return dCommandFactory;
	}
	/**
	 * @return Returns the eCommandFactory.
	 */
	public ECommandFactory getECommandFactory() {
		return eCommandFactory;
	}
	/**
	 * @return Returns the tCommandFactory.
	 */
	public TCommandFactory getTCommandFactory() {
		return tCommandFactory;
	}

	public EditPartFactory getEditPartFactory() {
		return this.editPartFactory;
	}

	public abstract EditPartFactory createEditPartFactory();

	public EConnectionFigureFactory getConnectionFigureFactory() {
		return this.connectionFigureFactory;
	}

	public abstract EConnectionFigureFactory createConnectionFigureFactory();
	
	public Command createAddEElementCommand(TElement parent, EElement child) {

		// The order is: add to the model under parent, then to the index, then to the diagram.
		// CompoundCommand undoes in reverse, so on undo the diagram element is removed first.
		CompoundCommand commands = new CompoundCommand();
		
		commands.add(new ECommand(tCommandFactory.createAddTElementCommand(parent, child.getTModel())));
		commands.add(eCommandFactory.createAddEElementCommand(child));
		commands.add(dCommandFactory.createAddElementCommand(child.getDModel()));
		
		return commands;
	}

	public Command createAddEElementCommand(EElement element) {

		// Unlike the overload above, this leaves the model as it is; only the index entry and the
		// diagram element are added.
		CompoundCommand commands = new CompoundCommand();
		
		commands.add(eCommandFactory.createAddEElementCommand(element));
		commands.add(dCommandFactory.createAddElementCommand(element.getDModel()));
		
		return commands;
	}
	
	/**
	 * TElementの削除を実行します。
	 * TElementに関連付けられているDElementおよびConnectionが削除されます。
	 * @param element
	 * @return
	 */
	public Command createRemoveEElementFromModelCommand(TElement element) {

		CompoundCommand commands = new CompoundCommand();
		
		// This is the live index list; it is only read here, because these commands are built now
		// and executed later.
		List removeEElements = this.getDocument().getElementsByTElement(element);
		
		//1. 接続線の削除
		//Node 関連 Connection
		// One set for all node views, so a self-loop, or a connection between two views of the
		// element, is removed only once.
		Set connections = new HashSet();
		for (Iterator i = removeEElements.iterator(); i.hasNext(); ) {
			
			EElement eElement = (EElement)i.next();
			
			if (eElement.getDModel() instanceof DNode) {
				DNode node = (DNode)eElement.getDModel();
				connections.addAll(node.getSourceConnections());
				connections.addAll(node.getTargetConnections());
			}
		}
		// Each connection's own model element is removed, with all its views, through a recursive
		// call. Example: node A linked to B by connection c gives, in order, the commands for c's
		// labels, c's diagram and index entries and c's model element, then A's diagram and index
		// entries, and last A's model element.
		createRemoveAllElementsFromModelCommand(commands, connections);

		// Views that are connections lose their labels, and each label's model element is removed
		// as well.
		for (Iterator i = removeEElements.iterator(); i.hasNext(); ) {
			
			EElement eElement = (EElement)i.next();
			
			if (eElement.getDModel() instanceof DConnection) {
				DConnection connection = (DConnection)eElement.getDModel();
				createRemoveAllElementsFromModelCommand(commands, connection.getLabels());
			}
		}
		
		for (Iterator i = removeEElements.iterator(); i.hasNext(); ) {
			
			EElement eElement = (EElement)i.next();
			
			// DElementの削除
			commands.add(dCommandFactory.createRemoveElementCommand(eElement.getDModel()));
			// EElementの削除
			commands.add(eCommandFactory.createRemoveEElementCommand(eElement));
		}

		// The model removal is added last, and not for an element already removed from the model.
		if (!element.isRemoved()) {
			commands.add(new ECommand(tCommandFactory.createRemoveTElementCommand(element)));
		}
		
		return commands;
	}
	
	/**
	 * TElementの表示と関連するEElementの削除を実行します。
	 * @param element
	 * @return
	 */
	public Command createRemoveEElementCommand(EElement element) {

		CompoundCommand commands = new CompoundCommand();
		
		// Every view sharing the passed element's TElement is removed, not only the passed one.
		List removeEElements = this.getDocument().getElementsByTElement(element.getTModel());
		
		//1. 接続線の削除
		//Node 関連 Connection
		Set connections = new HashSet();
		for (Iterator i = removeEElements.iterator(); i.hasNext(); ) {
			
			EElement eElement = (EElement)i.next();
			
			if (eElement.getDModel() instanceof DNode) {
				DNode node = (DNode)eElement.getDModel();
				connections.addAll(node.getSourceConnections());
				connections.addAll(node.getTargetConnections());
			}
		}
		// Connections and labels are also removed as views, through createRemoveEElementCommand;
		// no model element is removed anywhere in this command.
		createRemoveAllElementsCommand(commands, connections);

		for (Iterator i = removeEElements.iterator(); i.hasNext(); ) {
			
			EElement eElement = (EElement)i.next();
			
			if (eElement.getDModel() instanceof DConnection) {
				DConnection connection = (DConnection)eElement.getDModel();
				createRemoveAllElementsCommand(commands, connection.getLabels());
			}
		}
		
		for (Iterator i = removeEElements.iterator(); i.hasNext(); ) {
			
			EElement eElement = (EElement)i.next();
			
			// DElementの削除
			commands.add(dCommandFactory.createRemoveElementCommand(eElement.getDModel()));
			// EElementの削除
			commands.add(eCommandFactory.createRemoveEElementCommand(eElement));
		}

		return commands;
	}
	
	private void createRemoveAllElementsFromModelCommand(CompoundCommand commands, Collection dElements) {
		// Each collected DElement must have an indexed EElement, since a null entry from
		// getElementsByDElements fails on getTModel.
		List eElements = this.getDocument().getElementsByDElements(dElements);

		for (Iterator i = eElements.iterator(); i.hasNext(); ) {
			EElement eElement = (EElement)i.next();
			commands.add(createRemoveEElementFromModelCommand(eElement.getTModel()));
		}
	}

	
	private void createRemoveAllElementsCommand(CompoundCommand commands, Collection dElements) {
		Collection eElements = getDocument().getElementsByDElements(dElements);
		
		for (Iterator i = eElements.iterator(); i.hasNext(); ) {
			EElement eElement = (EElement)i.next();
			commands.add(createRemoveEElementCommand(eElement));
		}
	}
	
	/**
	 * The diagram connection is attached to the source and target nodes first, and then the model
	 * relation is recorded in namespace. The DModels of source and target must be DNodes, and that
	 * of connection a DConnection, or the casts fail.
	 */
	public Command createConnectCommand(TNamespace namespace, EElement connection, EElement source, EElement target) {
		CompoundCommand commands = new CompoundCommand();
		
		DConnection dConnection = (DConnection)connection.getDModel();
	
		commands.add(dCommandFactory.createReconnectConnectionCommand(dConnection, (DNode)source.getDModel(), (DNode)target.getDModel()));
		
		commands.add(new ECommand(tCommandFactory.createRelateCommand(namespace, connection.getTModel(), source.getTModel(), target.getTModel())));
		
		return commands;
	}
	
	public Command createReconnectSourceCommand(EElement connection, EElement source) {
		// Only the source changes: the model reconnect is added first, then the diagram connection
		// is reattached to the new source node and keeps its current target.
		CompoundCommand commands = new CompoundCommand();
		
		commands.add(new ECommand(tCommandFactory.createReconnectSourceCommand( 
				connection.getTModel(), source.getTModel())));
		
		DConnection dConnection = (DConnection)connection.getDModel();
		
		commands.add(dCommandFactory.createReconnectConnectionCommand(dConnection, (DNode)source.getDModel(), dConnection.getTarget()));
		
		return commands;
	}
	
	public Command createReconnectTargetCommand(EElement connection, EElement target) {
		// This mirrors the source case: the diagram connection keeps its current source and gets
		// the new target node.
		CompoundCommand commands = new CompoundCommand();
		
		commands.add(new ECommand(tCommandFactory.createReconnectTargetCommand(
				connection.getTModel(), target.getTModel())));
		
		DConnection dConnection = (DConnection)connection.getDModel();
		
		commands.add(dCommandFactory.createReconnectConnectionCommand(dConnection, dConnection.getSource(), (DNode)target.getDModel()));
		
		return commands;
	}
	
	/**
	 * These replace a single factory until the next setDocument, which rebuilds all three.
	 */
	protected void setDCommandFactory(DCommandFactory factory) {
		this.dCommandFactory = factory;
	}
	
	protected void setECommandFactory(ECommandFactory factory) {
		this.eCommandFactory = factory;
	}
	
	protected void setTCommandFactory(TCommandFactory factory) {
		this.tCommandFactory = factory;
	}
	
}
