package unnamed;

public interface ActionHandler {
    boolean isAvailable();
    TaskResult resolve(ActionRequest action);
}
