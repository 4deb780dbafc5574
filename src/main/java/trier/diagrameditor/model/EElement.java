/*
 * Links one model TElement with one diagram DElement. It registers itself as a listener on both
 * and re-fires every property change it receives with the same name and old and new values, so
 * listeners of the EElement hear changes from either side.
 */
package trier.diagrameditor.model;

import diagrammodelfw.model.DElement;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import jp.ac.keio.sfc.crew.model.ModelObject;

import trier.model.core.TElement;

/**
 * DiagramとModelの関連を保持するクラス。
 * 
 *
 */
public class EElement extends ModelObject
		implements PropertyChangeListener {

	private TElement tModel;

	private DElement dModel;

	public EElement(TElement tModel, DElement dModel) {
		setTModel(tModel);
		setDModel(dModel);
	}

	public TElement getTModel() {
		return tModel;
	}

	public DElement getDModel() {
		return dModel;
	}

	public String getType() {
		return getTModel().getElementType();
	}

	protected void setTModel(TElement tModel) {
		// The old model is detached before the new one is attached, so swapping models leaves no
		// stale listener behind; passing null leaves none attached.
		if (this.tModel != null) {
			this.tModel.removeModelEventListener(this);
		}
		this.tModel = tModel;
		if (this.tModel != null) {
			this.tModel.addModelEventListener(this);
		}
	}

	protected void setDModel(DElement dModel) {
		if (this.dModel != null) {
			this.dModel.removePropertyChangeListener(this);
		}
		this.dModel = dModel;
		if (this.dModel != null) {
			this.dModel.addPropertyChangeListener(this);
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
		firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt
				.getNewValue());
	}

}
