package zallatra.process_bean;

/**
 * Callbacks a process browser source invokes; the two navigate methods receive no event.
 */
public interface IProcessBrowserEventListener {

	void processSelected(ProcessBrowserEvent event);

	void attributeSelected(ProcessBrowserEvent event);

	void itemSelected(ProcessBrowserEvent event);

	void navigateByBP();

	void navigateByLC();
}
