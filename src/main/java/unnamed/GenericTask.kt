package unnamed

// MainActivity's and MyApp's name for the dispatching state machine (kind 4: the app query's sync, kind 6: the auto-sync schedule).
typealias GenericTask = DispatchingSuspendLambda
