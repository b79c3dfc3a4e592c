/*
 * Base for process states that carry a label, which both getLabel and toString return.
 */
package cybernetics.process.state;

public abstract class AbstractProcessState implements ProcessState {
    private String label;

    public AbstractProcessState(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String toString() {
        return label;
    }
}
