/*
 * Carries a state transition of a CommandProcess. The process is the EventObject source, and the
 * old and new states are public, mutable fields. The old state is null on a process's first
 * transition.
 */
package cybernetics.process;

import cybernetics.process.state.ProcessState;

public class ProcessStateEvent extends java.util.EventObject{
    public ProcessState oldState =null;
    public ProcessState newState = null;
    public ProcessStateEvent(CommandProcess commandProcess,ProcessState oldState,ProcessState newState) {
        // The source must be a CommandProcess, so AbstractService can relay these events but not
        // create them through this constructor.
        super(commandProcess);
        this.oldState = oldState;
        this.newState = newState;
    }

    public ProcessState getOldState() {
        return oldState;
    }

    public void setOldState(ProcessState oldState) {
        this.oldState = oldState;
    }

    public ProcessState getNewState() {
        return newState;
    }

    public void setNewState(ProcessState newState) {
        this.newState = newState;
    }
}
