/*
 * Base for services that both emit and receive process state events. It keeps its own listener
 * list and, acting as a listener, passes every event it receives on to that list unchanged. The
 * event's source therefore stays the original CommandProcess, so a listener on a service can
 * observe every process the service is registered with.
 */
package cybernetics.process;

import java.util.ArrayList;

public abstract class AbstractService
    implements Service, ProcessEventSource, ProcessEventListener {
    /**
     * Raw list of ProcessEventListener; adding the same listener twice makes it notified twice,
     * and remove drops only the first occurrence.
     */
    private ArrayList listeners = new ArrayList();

    public void addProcessEventListener(ProcessEventListener processEventListener) {
        listeners.add(processEventListener);
    }

    public void fireProcessStateChanging(ProcessStateEvent processStateEvent) {
        for(int i=0;i<listeners.size();i++){
            ((ProcessEventListener)listeners.get(i)).processStateChanged(processStateEvent);
        }
    }

    public void removeProcessEventListener(ProcessEventListener processEventListener) {
        listeners.remove(processEventListener);
    }

    /**
     * Relays an event from a watched process to this service's own listeners, synchronously on the
     * thread that fired it.
     */
    public void processStateChanged(ProcessStateEvent processStateEvent) {
        fireProcessStateChanging(processStateEvent);
    }

}
