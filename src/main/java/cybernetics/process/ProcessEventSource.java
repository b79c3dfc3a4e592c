/*
 * Declares registration, removal and broadcasting of ProcessStateEvents, as implemented by
 * CommandProcess and AbstractService.
 */
package cybernetics.process;

public interface ProcessEventSource {
    public void addProcessEventListener(ProcessEventListener processEventListener);
    public void removeProcessEventListener(ProcessEventListener processEventListener);
    public void fireProcessStateChanging(ProcessStateEvent processStateChangingEvent);
}
