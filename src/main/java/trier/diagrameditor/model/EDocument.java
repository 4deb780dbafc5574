/*
 * Keeps the index of EElements for one diagram, each pairing a model TElement with a diagram
 * DElement. Two maps are kept in step. One maps a TElement to the list of its EElements, since a
 * model element can appear in several views or as a placeholder with no view. The other maps a
 * DElement to its single EElement. The constructor builds the index from the diagram document and
 * drops diagram elements whose model element no longer exists; adds, removals and lookups then go
 * through the methods here.
 */
package trier.diagrameditor.model;

import diagrammodelfw.model.DDocument;
import diagrammodelfw.model.DElement;
import diagrammodelfw.model.DNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import trier.model.core.TDocument;
import trier.model.core.TElement;
import trier.model.core.TModelElement;

/**
 * ダイアグラムを構成する要素を持つクラス。
 * DElementとTElementのペアリストを持ちDocumentの変更を行う
 * 
 *
 */
public abstract class EDocument extends EElement {

	private static final Logger logger = Logger.getLogger(EDocument.class);

	/**
	 * TElementをキーとして対となるEElementインスタンスのリストを格納する
	 */
	private Map elementsByTElement = new HashMap();

	private Map elementsByDElement = new HashMap();

	public EDocument(TElement tModel, DElement dModel) {
		super(tModel, dModel);

		buildupElementStructure();
	}

	protected void buildupElementStructure() {

		this.elementsByTElement.clear();

		// Each diagram element is looked up in the model by its id; if no model element is found,
		// the diagram element is removed from the diagram document instead of being indexed.
		List dElements = getDDocument().getAllElements();
		for (Iterator i = dElements.iterator(); i.hasNext();) {
			DElement dElement = (DElement) i.next();

			TElement tElement = getTDocument().getTElement(dElement.getId());
			EElement eElement = new EElement(tElement, dElement);
			if (tElement != null) {
				addEElement(eElement);
			} else {
				logger.warn("TElement has been removed. dElement=" + dElement
						+ " ID=" + dElement.getId());
				getDDocument().removeElement(dElement);
			}

		}
	}

	public TDocument getTDocument() {
		return (TDocument) getTModel();
	}

	public DDocument getDDocument() {
		return (DDocument) getDModel();
	}

	public List getAllElements() {
		// Built from the DElement map, so elements without a DElement are not in this list; each
		// call returns a new list.
		return new ArrayList(this.elementsByDElement.values());
	}

	public EElement createNodeElement(TElement tElement) {
		return new EElement(tElement,
				getDDocument().createNode(tElement.getId()));
	}

	public abstract EElement createNodeElement(String elementType);

	public abstract EElement createConnectionEElement(String elementType, DNode source, DNode target);

	public void addEElement(EElement element) {
		// The membership check uses getAllElements, so only elements that have a DElement are
		// caught as duplicates.
		if (getAllElements().contains(element)) { return; }

		logger.info("EDocument#addEElement(TElement-Id="
				+ element.getTModel().getId() + " Type="
				+ element.getTModel().getElementType() + ")");

		// TDocument#comeBackを呼び出す
		// TElementがリモーブ状態になっている場合のみ呼び出す
		if (element.getTModel().isRemoved()) {
			getTDocument().comeBack((TModelElement) element.getTModel());
		}

		List eElements = (List) this.elementsByTElement.get(element.getTModel());
		if (eElements == null) {
			eElements = new ArrayList();
			this.elementsByTElement.put(element.getTModel(), eElements);
		}

		eElements.add(element);

		// A placeholder without a DElement goes only into the TElement map.
		if (element.getDModel() != null) {
			this.elementsByDElement.put(element.getDModel(), element);
		}
	}

	public void removeEElement(EElement element) {
		// An element without a DElement is never in getAllElements, so removing it returns here
		// without change.
		if (!getAllElements().contains(element)) {
			return;
		}
		// Only this element leaves its TElement's list; the list goes when it is empty.
		List eElements = (List) this.elementsByTElement.get(element.getTModel());
		eElements.remove(element);
		if (eElements.isEmpty()) {
			this.elementsByTElement.remove(element.getTModel());
		}
		this.elementsByDElement.remove(element.getDModel());
	}

	public List getAllNodeElements() {
		return getElementsByDElements(getDDocument().getAllNodes());
	}

	public List getAllLabelElements() {
		return getElementsByDElements(getDDocument().getAllLabels());
	}

	public List getAllConnectionElements() {
		return getElementsByDElements(getDDocument().getAllConnections());
	}

	public EElement getElement(DElement dElement) {
		return (EElement) this.elementsByDElement.get(dElement);
	}

	public List getElementsByDElements(Collection dElements) {
		List elements = new ArrayList();
		for (Iterator i = dElements.iterator(); i.hasNext();) {
			// A DElement with no indexed EElement adds null at its position.
			elements.add(getElement((DElement) i.next()));
		}
		return elements;
	}

	public List getElementsByTElement(TElement tElement) {
		List list = (List) this.elementsByTElement.get(tElement);
		if (list == null) {
			return Collections.EMPTY_LIST;
		} else {
			// This is the live list held in the map, not a copy.
			return list;
		}
	}
	
	public List getElementsByTElementsWithCreate(List tElements) {
		List list = new ArrayList();
		for (int i = 0; i < tElements.size(); i++) {
			TElement tElement = (TElement)tElements.get(i);
			// Example: two TElements, one with two views and one not yet indexed, give three
			// elements, namely the two views and a new placeholder.
			list.addAll(getElementsByTElementWithCreate(tElement));
		}
		return list;
	}

	public List getElementsByTElementWithCreate(TElement tElement) {
		if (tElement == null) {
			return Collections.EMPTY_LIST;
		}
		if (!this.elementsByTElement.containsKey(tElement)) {
			// A missing entry gets a placeholder EElement with no DElement, so the list returned
			// for a non-null TElement is never empty.
			addEElement(createEmptyElement(tElement));
		}
		return (List)this.elementsByTElement.get(tElement);
	}
	
	private EElement createEmptyElement(TElement tElement) {
		return new EElement(tElement, null);
	}

	public abstract TElement getDiagramOwner();
	
}
