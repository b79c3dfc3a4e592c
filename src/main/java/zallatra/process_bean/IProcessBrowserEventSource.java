/*
 * Contract for adding and removing listeners and for sending process, attribute and item
 * selections and two navigation notifications to each of them.
 */
package zallatra.process_bean;

public interface IProcessBrowserEventSource {

	void addProcessBrowserEventListener(IProcessBrowserEventListener listener);

	void removeProcessBrowserEventListener(IProcessBrowserEventListener listener);

	void fireProcessSelected(ProcessBrowserEvent event);

	void fireAttributeSelected(ProcessBrowserEvent event);

	void fireItemSelected(ProcessBrowserEvent event);

	void fireNavigateByBP();

	void fireNavigateByLC();

}
