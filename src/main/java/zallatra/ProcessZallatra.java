/*
 * Abstract panel that keeps a list of process browser listeners and passes selection and
 * navigation notifications to them in the order they were added. Each fire method walks the whole
 * list and calls one listener method on every entry. setViewVisible does nothing and isViewVisible
 * always returns false.
 */
package zallatra;

import java.util.ArrayList;

import zallatra.process_bean.IProcessBrowserEventListener;
import zallatra.process_bean.IProcessBrowserEventSource;
import zallatra.process_bean.ProcessBrowserEvent;

public abstract class ProcessZallatra extends Zallatra implements IProcessBrowserEventSource {
	/**
	 * Raw list of IProcessBrowserEventListener instances; every loop casts each element back to
	 * that type.
	 */
	ArrayList listeners = new ArrayList();

	public ProcessZallatra() {

	}

	public void addProcessBrowserEventListener(IProcessBrowserEventListener listener) {

		// Skips a listener already present by equals, so it does not receive each event twice.
		if (listeners.contains(listener)) {
			return;
		}
		listeners.add(listener);
	}

	public void removeProcessBrowserEventListener(IProcessBrowserEventListener listener) {

		listeners.remove(listener);
	}

	public void fireProcessSelected(ProcessBrowserEvent event) {

		for (int i = 0; i < listeners.size(); i++) {
			((IProcessBrowserEventListener) listeners.get(i)).processSelected(event);
		}
	}

	public void sendProcessEvent(Object source, int processID) {

		// Builds the event from the source and id, then delivers it as a process selection, the
		// same way fireProcessSelected does.
		ProcessBrowserEvent event = new ProcessBrowserEvent(source, processID);

		for (int i = 0; i < listeners.size(); i++) {
			((IProcessBrowserEventListener) listeners.get(i)).processSelected(event);
		}
	}

	public void fireAttributeSelected(ProcessBrowserEvent event) {

		for (int i = 0; i < listeners.size(); i++) {
			((IProcessBrowserEventListener) listeners.get(i)).attributeSelected(event);
		}
	}

	public void fireItemSelected(ProcessBrowserEvent event) {

		for (int i = 0; i < listeners.size(); i++) {
			((IProcessBrowserEventListener) listeners.get(i)).itemSelected(event);
		}
	}

	public boolean isViewVisible() {

		return false;
	}

	public void setViewVisible(boolean booleen) {

	}

	public void fireNavigateByBP() {

		for (int i = 0; i < listeners.size(); i++) {
			((IProcessBrowserEventListener) listeners.get(i)).navigateByBP();
		}
	}

	public void fireNavigateByLC() {

		for (int i = 0; i < listeners.size(); i++) {
			((IProcessBrowserEventListener) listeners.get(i)).navigateByLC();
		}
	}

}
