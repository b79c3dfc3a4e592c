/*
 * Declares a lifecycle contract covering subsystem binding, initialization, start, pause, stop and
 * reset, with status queries.
 */
package cybernetics;

public interface Manager {
    public void boundSubsystems();
    
    public void initialize();
    public boolean isInitialized();

    public void start();
    public void pause();
    public void stop();
    public boolean isStarted();
    public void reset();

}
