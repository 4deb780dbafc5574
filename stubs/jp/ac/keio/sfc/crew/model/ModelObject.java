/*
 * Stand-in for the outside library class jp.ac.keio.sfc.crew.model.ModelObject, which no package
 * registry serves: a serializable model base with property change support. Written from its
 * callers in this project.
 */
package jp.ac.keio.sfc.crew.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

public class ModelObject implements Serializable {

	/**
	 * Listeners are not saved with the model; the support is made again on first use after reading.
	 */
	private transient PropertyChangeSupport listeners;

	private PropertyChangeSupport getListeners() {
		if (listeners == null) {
			listeners = new PropertyChangeSupport(this);
		}
		return listeners;
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		getListeners().addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		getListeners().removePropertyChangeListener(l);
	}

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		getListeners().firePropertyChange(propertyName, oldValue, newValue);
	}

	/**
	 * Tells that the object's structure changed; with no values the event is always fired.
	 */
	protected void fireStructureChange(String propertyName) {
		firePropertyChange(propertyName, null, null);
	}
}
