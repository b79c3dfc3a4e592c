/*
 * Selection event that carries its source object and an integer process id, which setProcessID can
 * change after construction.
 */
package zallatra.process_bean;

import java.util.EventObject;

public class ProcessBrowserEvent extends EventObject {

	int processID;

	public ProcessBrowserEvent(Object source, int processID) {

		super(source);
		this.processID = processID;
	}

	public int getProcessID() {

		return processID;
	}

	public void setProcessID(int processID) {

		this.processID = processID;
	}

}
